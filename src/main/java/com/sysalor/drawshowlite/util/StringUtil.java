/*
 * Text helpers for checking and cleaning input: email, digit and password patterns, collapsing
 * repeated line breaks or blanks, an EditText filter that rejects special characters, and
 * conversion between hex strings and byte arrays. The email and password patterns are compiled
 * once into static fields; the others are compiled on each call.
 */
package com.sysalor.drawshowlite.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    static Pattern regex = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    private static final String HEX_CHARS = "0123456789abcdef";

    /**
     * @param mail
     * @return
     */
    public static boolean isValidMail(String mail) {
        try {
            // A null mail makes matcher throw; the exception is caught and the result is false.
            return regex.matcher(mail).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 检查邮箱是否有效
     */
    public static boolean compEmail(String email) {
        // Allows whitespace around the address and requires a last dotted label of letters. A null
        // email throws NullPointerException here, because nothing catches it.
        Pattern pattern = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /*
     * 检查是否为数字（非0开头）或0
     */
    public static boolean compPhone(String phone) {
        // With matches() each alternative must cover the whole input: "123" and "0" pass, while
        // "012", "-1" and "" fail.
        Pattern pattern = Pattern.compile("^[1-9]\\d*|0$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    //密码的正则表达式：长度6-20位，必须包含字母和数字
    private static Pattern isValidPasswordRegex = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{6,20}$");

    /**
     * 判断字符串是否符合密码的正则表达式
     *
     * @param password
     * @return
     */
    public static boolean isValidPassword(String password) {
        try {
            // The lookaheads require a digit, a letter and no whitespace, with a length of 6 to
            // 20. "abc123" passes, while "abcdef" and "abc 123" fail.
            return isValidPasswordRegex.matcher(password).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断字符串不为空, return true valid, return false invalid
     *
     * @param str
     * @return
     */
    public static boolean isValidString(String str) {
        return !TextUtils.isEmpty(str);
    }

    //合并连续的换行符
    public static String repaceWhiteEnter(String str) {
        StringBuilder builder = new StringBuilder();
        boolean repeatEnter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only the first '\n' of a run is kept, so "a\n\n\nb" becomes "a\nb". '\r' counts as
            // an ordinary character and breaks a run.
            if (c == '\n') {
                if (!repeatEnter) {
                    builder.append(c);
                    repeatEnter = true;
                }
            } else {
                repeatEnter = false;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    //合并连续的空格与Tab
    public static String repaceWhiteSapce(String str) {
        StringBuilder builder = new StringBuilder();
        boolean repeatEnter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // A run of mixed spaces and tabs keeps only its first character, so " \t x" becomes "
            // x".
            if (c == ' ' || c == '\t') {
                if (!repeatEnter) {
                    builder.append(c);
                    repeatEnter = true;
                }
            } else {
                repeatEnter = false;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 禁止输入特殊字符
     */
    public static InputFilter setEditTextInhibitInputSpeChat() {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_\n]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // Returning "" drops the whole inserted chunk when any character matches, so
                // pasting "ab!" inserts nothing. Returning null keeps the input unchanged.
                if (matcher.find()) return "";
                else return null;
            }
        };
        return filter;
    }

    /**
     * edittext 不能为空
     *
     * @param editText
     * @return
     */
    public static String getEditTextContent(EditText editText) {
        String content = "";
        // A null view or null text yields ""; otherwise the result is the trimmed text.
        if (editText != null && editText.getText() != null) {
            content = editText.getText().toString().trim();
            if (!isValidString(content)) {
                content = "";
            }
        }
        return content;
    }

    /**
     * String转byte数组
     *
     * @param s
     * @return
     */
    public static byte[] toByteArray(String s) {
        // Two hex digits make one byte, high nibble first: "0aff" gives {0x0a, (byte) 0xff}. A
        // trailing odd character is ignored.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) | (Character.digit(s.charAt(2 * i + 1), 16)));
        }
        return bytes;
    }

    /**
     * byte数组转String
     *
     * @param raw
     * @return
     */
    public static String toHexString(byte[] raw) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < raw.length; i++) {
            // raw[i] is widened to a signed int before >>> 4, and the 0x0F mask keeps only the
            // high nibble, so -1 gives "ff". The output is lowercase.
            hex.append(HEX_CHARS.charAt((raw[i] >>> 4) & 0x0F));
            hex.append(HEX_CHARS.charAt(raw[i] & 0x0F));
        }
        return hex.toString();
    }

}
