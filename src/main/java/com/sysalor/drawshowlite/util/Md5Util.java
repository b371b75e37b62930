/*
 * Computes MD5 digests of strings and returns them as hexadecimal text. The two variants differ in
 * how the string becomes bytes and in how the digest bytes are formatted.
 */
package com.sysalor.drawshowlite.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Hashes the bytes produced by the platform default charset. If no MD5 provider exists, the
     * empty string is returned.
     */
    public static String encoder(String s) {
        String out = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte b[] = digest.digest(s.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte anB : b) {
                // Masking with 0xff stops negative bytes from sign-extending, and a single hex
                // digit gets a leading zero. Byte 0x0a becomes "0a", so the result is 32 lowercase
                // hex characters.
                int i = anB & 0xff;
                String byteStr = Integer.toHexString(i);
                if (byteStr.length() < 2) {
                    sb.append('0');
                }
                sb.append(byteStr);
            }
            out = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     *
     * Description MD5的算法在RFC1321 中定义在RFC 1321中，给出了Test suite用来检验你的实现是否正确：
     * MD5 ("") = d41d8cd98f00b204e9800998ecf8427e
     * MD5 ("a") = 0cc175b9c0f1b6a831c399e269772661
     * MD5 ("abc") = 900150983cd24fb0d6963f7d28e17f72
     * MD5 ("message digest") = f96b697d7cb7938d525a2f31aaf161d0
     * MD5 ("abcdefghijklmnopqrstuvwxyz") = c3fcd3d76192e4007dfb496cca67e13b
     */
    public static String encoderByMd5(String str) {
        // Encodes as UTF-8 explicitly, so the digest does not depend on the device charset.
        // StringUtil.toHexString does the hex formatting, and either checked exception leaves the
        // empty string as the result.
        String newstr = "";
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            messageDigest.update(str.getBytes("UTF-8"));

            // 获得密文
            byte[] md = messageDigest.digest();
            // 把密文转换成十六进制的字符串形式，构建新的密码字符串
            newstr = StringUtil.toHexString(md);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newstr;
    }
}
