/*
 * Static bitmap helpers: they put a watermark image or a line of text onto a picture at a corner
 * or the centre, scale bitmaps, save them as PNG files, size tutorial images from dimension
 * resources, pick random head icons and release an ImageView's bitmap. The corner helpers convert
 * their dp insets with dp2px. Each image placement goes through createWaterMaskBitmap and each
 * text placement through drawTextToBitmap, and both return a new bitmap rather than drawing into
 * the input. The size helpers read dimensions through App.getInstance().mContext and use div for
 * rounded decimal division.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.VipBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageUtil {
    //点赞动画
    public static void clickEffecttion(Context context, View target) {
        // Each call loads a fresh Animation from the praise resource, attaches it to the target
        // with setAnimation and starts it.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anime_praise);
        target.setAnimation(animation);
        animation.start();
    }

    /**
     * 生成水印bitmap
     *
     * @param src 总的图片
     * @param wm  水印图片
     * @return 水印后的bitmap
     */
    private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap wm, int paddingLeft, int paddingTop) {
        // A null source yields null. Otherwise the result is a new ARGB_4444 bitmap of the
        // source's size, so the source stays untouched and each output channel keeps four bits.
        // paddingLeft and paddingTop are the pixel position of the watermark's top-left corner,
        // and any part that falls outside the canvas, including at negative offsets, is clipped.
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        // 在指定坐标画入水印
        cv.drawBitmap(wm, paddingLeft, paddingTop, null);
        // 保存 全部图层 已经画好
        cv.save(Canvas.ALL_SAVE_FLAG);
        // 存储新合成的图片
        cv.restore();
        return newb;
    }


    /**
     * 加居中水印
     *
     * @param src 总的图片
     * @param wm  水印图片
     * @return 水印后的bitmap
     */
    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap wm) {
        // Centres the watermark by halving the leftover space on each axis: a 1000x800 source with
        // a 200x100 watermark gives offsets (400, 350). A watermark larger than the source gets
        // negative offsets and is cropped on both sides.
        return createWaterMaskBitmap(src, wm, (src.getWidth() - wm.getWidth()) / 2, (src.getHeight() - wm.getHeight()) / 2);
    }

    /***
     * 在左下角加水印
     *
     * @param context
     * @param src 总的图片
     * @param wm  水印图片
     * @param paddingLeft  距离左侧多少dp
     * @param paddingRight 距离底部多少dp
     * @return
     */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap wm, int paddingLeft, int paddingRight) {
        // x is the left inset in dp, converted to pixels. y puts the watermark's bottom edge
        // paddingRight dp above the source's bottom: source height 800, watermark height 100 and
        // 10 dp at density 2 give y = 800 - 100 - 20 = 680.
        return createWaterMaskBitmap(src, wm, dp2px(context, paddingLeft), src.getHeight() - wm.getHeight() - dp2px(context, paddingRight));

    }

    /***
     * 在左上角加水印
     *
     * @param context
     * @param src 总的图片
     * @param wm  水印图片
     * @param paddingLeft 距离左侧多少dp
     * @param paddingTop  距离顶部多少dp
     * @return
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap wm, int paddingLeft, int paddingTop) {
        // Both insets are dp, converted with dp2px and measured from the source's top-left corner.
        return createWaterMaskBitmap(src, wm, dp2px(context, paddingLeft), dp2px(context, paddingTop));

    }

    /***
     * 在右下角加水印
     *
     * @param context
     * @param src 总的图片
     * @param wm  水印图片
     * @param paddingLeft  距离右侧多少dp
     * @param paddingRight 距离底部多少dp
     * @return
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap wm, int paddingLeft, int paddingRight, String waterMarkText) {
        // The mark drawn here is built from waterMarkText by getWaterMarkBitmap. wm only supplies
        // the width used for the scale, and paddingLeft acts as the inset from the right edge.
        try {
            // The scale aims at a third of the source width, using integer division before div
            // rounds to one decimal. A source width of 1000 gives 333, and with a 200-pixel wm
            // that is 1.665, rounded half up to 1.7.
            double scale = div(src.getWidth() / 3, wm.getWidth(), 1);
            Matrix matrix = new Matrix();
            matrix.postScale((float) scale, (float) scale); //长和宽放大缩小的比例
            Bitmap bmp = getWaterMarkBitmap(waterMarkText, matrix);
            // Places the scaled mark so its bottom-right corner sits the two dp insets inside the
            // source's bottom-right corner. Any exception on the way, such as div dividing by a
            // zero wm width, leaves the original src returned.
            src = createWaterMaskBitmap(src, bmp, src.getWidth() - bmp.getWidth() - dp2px(context, paddingLeft), src.getHeight() - bmp.getHeight() - dp2px(context, paddingRight));
        } catch (Exception e) {

        }
        return src;

    }

    /****
     * 在右上角加水印
     *
     * @param context
     * @param src 总的图片
     * @param wm  水印图片
     * @param paddingRight 距离右侧多少dp
     * @param paddingTop   距离顶部多少dp
     * @return
     */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap wm, int paddingRight, int paddingTop) {
        // x puts the watermark's right edge paddingRight dp from the source's right edge, and y is
        // paddingTop dp below the top.
        return createWaterMaskBitmap(src, wm, src.getWidth() - wm.getWidth() - dp2px(context, paddingRight), dp2px(context, paddingTop));
    }

    /**
     * 除法运算
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精度，位小数
     * @return
     */
    public static double div(double v1, double v2, int scale) {
        // Works in BigDecimal built from Double.toString, so it rounds the printed decimal value
        // rather than its binary approximation. div(7, 3, 2) is 2.33, and div(2.675, 1, 2) is 2.68
        // where rounding the double itself gives 2.67. A zero divisor throws ArithmeticException,
        // and NaN or infinite inputs fail when the BigDecimal is built.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before the int cast, which rounds
        // positive values to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制文本到图片
     *
     * @param gContext
     * @param bitmap    原图
     * @param text      自定义文字
     * @param p         自定义画笔
     * @param rect      自定义文字文本
     * @param paddingX
     * @param paddingY
     * @return
     */
    private static Bitmap drawTextToBitmap(Context gContext,
                                           Bitmap bitmap,
                                           String text,
                                           Paint p,
                                           Rect rect,
                                           int paddingX,
                                           int paddingY) {
        // 画布介质
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // Dither and bitmap filtering are set on the caller's Paint object and stay set on it
        // after the call.
        p.setDither(true); // 获取跟清晰的图像采样
        p.setFilterBitmap(true);// 过滤一些
        // A bitmap whose config is reported as null is copied as ARGB_8888, so the copy below
        // always gets a concrete config.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // 复制一份可修改的位图
        bitmap = bitmap.copy(bitmapConfig, true);

        // Drawing goes to the mutable copy, so the input bitmap is unchanged. paddingX is the left
        // edge of the text and paddingY is its baseline, not its top.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, paddingX, paddingY, p);
        return bitmap;
    }

    /**
     * 中间添加文字
     *
     * @param context
     * @param bitmap
     * @param text
     * @param textSize
     * @param color
     * @return
     */
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text,
                                          int textSize, int color) {
        // Text size is in dp. The text is centred using its measured bounds, with the baseline at
        // half of height plus text height. A 400x300 bitmap and 100x40 bounds give x 150 and
        // baseline 170, so the glyphs span roughly 130 to 170.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(dp2px(context, textSize));
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        return drawTextToBitmap(context, bitmap, text, p, rect, (bitmap.getWidth() - rect.width()) / 2, (bitmap.getHeight() + rect.height()) / 2);
    }


    /**
     * 左下角添加文字
     *
     * @param context
     * @param bitmap
     * @param text
     * @param textSize
     * @param color
     * @return
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text,
                                              int textSize, int color, int paddingLeft, int paddingRight) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(dp2px(context, textSize));
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        // The baseline sits paddingRight dp above the bottom edge, so descenders can reach below
        // it.
        return drawTextToBitmap(context, bitmap, text, p, rect, dp2px(context, paddingLeft),
                bitmap.getHeight() - dp2px(context, paddingRight));

    }


    /***
     * 左上角添加文字
     *
     * @param context
     * @param bitmap
     * @param text
     * @param textSize padding文字大小
     * @param color    文字颜色
     * @param paddingLeft  padding坐标
     * @param paddingTop  padding坐标
     * @return
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String text,
                                           int textSize, int color, int paddingLeft, int paddingTop) {

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(dp2px(context, textSize));
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        // drawText takes a baseline, so adding the measured text height to the top inset puts the
        // tops of the glyphs near paddingTop dp below the top edge.
        return drawTextToBitmap(context, bitmap, text, p, rect, dp2px(context, paddingLeft),
                dp2px(context, paddingTop) + rect.height());
    }

    /***
     * 在右下角加文字
     *
     * @param context
     * @param bitmap
     * @param text
     * @param textSize padding 文字大小
     * @param color    文字颜色
     * @param paddingX padding坐标
     * @param paddingY padding坐标
     * @return
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text,
                                               int textSize, int color, int paddingX, int paddingY) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(dp2px(context, textSize));
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        // Right-aligns using the measured width: a 400-wide bitmap, 100-wide text and 8 dp at
        // density 2 give x = 400 - 100 - 16 = 284. The baseline sits paddingY dp above the bottom.
        return drawTextToBitmap(context, bitmap, text, p, rect,
                bitmap.getWidth() - rect.width() - dp2px(context, paddingX),
                bitmap.getHeight() - dp2px(context, paddingY));
    }

    /***
     * 在右上角加文字
     *
     * @param context
     * @param bitmap
     * @param text
     * @param textSize 文字大小
     * @param color    文字颜色
     * @param paddingX padding坐标
     * @param paddingY padding坐标
     * @return 水印后的bitmap
     */

    public static Bitmap drawTextToRightTop(Context context, Bitmap bitmap, String text,
                                            int textSize, int color, int paddingX, int paddingY) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(dp2px(context, textSize));
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        // Uses the same right alignment as drawTextToRightBottom, and places the baseline one text
        // height below the top inset as drawTextToLeftTop does.
        return drawTextToBitmap(context, bitmap, text, p, rect,
                bitmap.getWidth() - rect.width() - dp2px(context, paddingX),
                dp2px(context, paddingY) + rect.height());
    }

    /**
     * 获取header icon的资源
     * @param iconType
     * @return
     */
    public static int getHeaderIconRes(int iconType) {
        int iconResource;
        // Type 1 maps to 2, and every other type maps to 0.
        switch (iconType) {
            case 1:
                iconResource = 2;
                break;
            default:
                iconResource = 0;
                break;
        }
        return iconResource;
    }

    /**
     * 随机确定图像。
     * @return  drawable resource.
     */
    public static int randomSelectIcon() {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.mipmap.headicon101);
        icons.add(R.mipmap.headicon102);
        icons.add(R.mipmap.headicon103);
        icons.add(R.mipmap.headicon104);
        icons.add(R.mipmap.headicon105);
        icons.add(R.mipmap.headicon106);
        // Shuffling and taking the first element picks each of the six head icons with equal
        // chance. A new list is built on every call.
        Collections.shuffle(icons);
        return icons.get(0);
    }

    /**
     * 随机确定图像。
     * @return  drawable resource.
     */
    public static int randomSelectIcon2() {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.mipmap.headicon1001);
        icons.add(R.mipmap.headicon1002);
        icons.add(R.mipmap.headicon1003);
        icons.add(R.mipmap.headicon1004);
        icons.add(R.mipmap.headicon1005);
        icons.add(R.mipmap.headicon1006);
        // Makes the same uniform pick as randomSelectIcon, over a second set of six head icons.
        Collections.shuffle(icons);
        return icons.get(0);
    }


    /**
     * 缩放Bitmap
     *
     * @param origin    原图
     * @param newWidth  缩放后宽度
     * @param newHeight 缩放后高度
     * @return 缩放后的图
     */
    public static Bitmap scaleImage(Bitmap origin, int newWidth, int newHeight) {
        // A null input returns null. Each axis scales on its own, so the aspect ratio is not kept:
        // scaling 200x100 to 100x100 uses factors 0.5 and 1.0. Passing true to createBitmap
        // filters the resampled pixels.
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        // The original is recycled here, so callers must not use it after this call; not when
        // createBitmap handed back the original itself (an immutable one at its own size).
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * 保存bitmap文件
     *
     * @param folder   文件夹
     * @param fileName 文件名
     * @param bitmap   bitmap对象
     * @return
     * @throws IOException
     */
    public static File saveFile(Bitmap bitmap, String folder, String fileName)
            throws IOException {
        File file = null;
        // A null bitmap writes nothing and returns null. Otherwise any missing folders are
        // created, and an existing file of that name is overwritten.
        if (bitmap != null) {
            File folderFile = new File(folder);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            file = new File(folder, fileName);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value 90. The finally
                // block closes the stream even when compress or flush throws, and the IOException
                // still reaches the caller.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        }
        return file;
    }

    /**
     * 保存图片文件
     * @param mBitmap
     */
    public static void saveBitmap(Bitmap mBitmap, String strDirName, String strFileName){
        // Deletes any existing file first, then writes a PNG. The directory is not created here,
        // and open or write errors are printed, not rethrown, so the caller gets no signal of
        // failure.
        File f=new File(strDirName,strFileName);
        if(f.exists()){
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here strDirName is the complete file path, not a directory; apart from that it behaves like
     * the three-argument saveBitmap.
     */
    public static void saveBitmap(String strDirName, Bitmap mBitmap){
        File f=new File(strDirName);
        if(f.exists()){
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bounding box in pixels for getScaleBitmap's thumbnails, together with THUMB_HEIGHT.
     */
    private static int THUMB_WIDTH = 300;
    private static int THUMB_HEIGHT = 300;

    /***
     * 获取缩略图
     * */
    public static Bitmap getScaleBitmap(Bitmap src) {
        Bitmap newBitmap = src;
        int w = src.getWidth();
        int h = src.getHeight();
        // A source with zero width or height comes back as it is.
        if (w == 0 || h == 0) {
            return newBitmap;
        }
        Matrix matrix = new Matrix();
        float scale = 1.0f * THUMB_WIDTH / w;
        float scale2 = 1.0f * THUMB_HEIGHT / h;
        // Uses the smaller ratio for both axes, so the result fits inside 300x300 and keeps its
        // aspect ratio: 600x400 gives 0.5 and 0.75, so 300x200. Smaller images are enlarged, so
        // 100x50 becomes 300x150.
        if (scale > scale2)
            scale = scale2;
        else
            scale2 = scale;

        matrix.postScale(scale, scale2);
        // If createBitmap throws, the unscaled source is returned. The source is not recycled in
        // this method.
        try {
            newBitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
        }
        return newBitmap;
    }

    /**
     * 将图片缩放至指定的宽高度
     *
     * @param source
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleWithWH(Bitmap source, double newWidth, double newHeight) {
        // A zero target dimension or a null source returns the source unchanged. Otherwise each
        // axis is stretched to the exact target size, and the source is left unrecycled, unlike in
        // scaleImage.
        if (newWidth == 0 || newHeight == 0 || source == null) {
            return source;
        }
        // 得到图片的宽，高
        int width = source.getWidth();
        int height = source.getHeight();

        // 计算缩放比例
        float scaleWidth = (float) (newWidth / width);
        float scaleHeight = (float) (newHeight / height);

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBM = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

        return newBM;
    }

    /***
     * 获取教程原始图尺寸
     *
     * */
    public static double[] getTutorialImageSize(double width, double height) {
        // A zero width falls back to the y160 dimension and a zero height to y210.
        if( width == 0 )
            width = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);

        if( height == 0 )
            height = App.getInstance().mContext.getResources().getDimension(R.dimen.y210);
        double scaledHeight;
        double ratio;
        double []result = new double[2];
        try {
            // ratio is width over the x160 dimension at two decimals, and height divided by it
            // gives the height at that reference width; e.g. width 320 over 160 gives 2.00, so
            // height 420 becomes 210.
            ratio = div(width, App.getInstance().mContext.getResources().getDimension(R.dimen.x160), 2);
            scaledHeight = div( height, ratio, 2 );
            // The returned width is the y160 dimension in both the success and failure paths.
            result[0] = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);
            result[1] = scaledHeight;
        }
        catch(Exception e){
            // This path runs when div throws. For example, if width is so small next to x160 that
            // the two-decimal ratio rounds to 0.00, the second division is by zero, and the fixed
            // y160 by y200 pair is returned.
            result[0] = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);
            result[1] = App.getInstance().mContext.getResources().getDimension(R.dimen.y200);
        }
        return result;
    }

    /***
     * 获取教程原始图尺寸
     *
     * */
    public static double [] getPadTutorialImageSize(double width, double height) {
        if( width == 0 )
            width = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);

        if( height == 0 )
            height = App.getInstance().mContext.getResources().getDimension(R.dimen.y150);
        double scaledHeight;
        double ratio;
        double []result = new double[2];
        try {
            // Follows the same steps as getTutorialImageSize, but uses x150 as the reference width
            // and y150 as both the default and the fallback height.
            ratio = div(width, App.getInstance().mContext.getResources().getDimension(R.dimen.x150), 2);
            scaledHeight = div( height, ratio, 2 );
            result[0] = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);
            result[1] = scaledHeight;
        }
        catch(Exception e){
            result[0] = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);
            result[1] = App.getInstance().mContext.getResources().getDimension(R.dimen.y150);
        }
        return result;
    }

    /***
     * 获取原始图尺寸
     * */
    public static double[] getSize(double width, double height) {
        // Logs the height as it was passed, before the zero fallback is applied.
        xLog.e("height", ""+height);
        double x;
        double y;
        double []result = new double[2];
        try {
            if( width == 0 )
                width = App.getInstance().mContext.getResources().getDimension(R.dimen.y160);

            if( height == 0 )
                height = App.getInstance().mContext.getResources().getDimension(R.dimen.y210);

            x = div(width, App.getInstance().mContext.getResources().getDimension(R.dimen.x160), 2);
            y = div( height, x, 2 );

            result[1] = y;
            // The returned width is the x160 reference itself, and the height is rescaled to it:
            // width 240 against an x160 of 160 gives ratio 1.50, so height 300 becomes 200.
            x = App.getInstance().mContext.getResources().getDimension(R.dimen.x160);
            result[0] = x;
        }
        catch(Exception e){
            // On failure the width and height come back unscaled, with the zero defaults applied
            // only if that step ran before the exception.
            result[0] = width;
            result[1] = height;
        }
        return result;
    }

    /**
     * 判断是否显示水印
     * @return
     */
    public static boolean isNoWaterMark() {
        // Returns true only for a VIP user whose VIP info exists and whose noWaterMark value is
        // the string "1". A null value fails the equals check and gives false.
        if (App.getInstance().getsUser().isVip()) {
            VipBean.VipInfoBean vipBean = App.getInstance().getsUser().getVipBean();
            if (vipBean != null) {
                String noWaterMarkValue = vipBean.getNoWaterMark();
                if ("1".equals(noWaterMarkValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the watermark bitmap scaled by matrix. Empty text, or the text "DrawShow", uses only
     * the logo resource chosen by App.inChina. Any other text is rendered through the watermark
     * layout, at half opacity, with that region's logo and text gravity.
     */
    public static Bitmap getWaterMarkBitmap(String waterMarkText, Matrix matrix) {
        Bitmap newBitmap;
        if (TextUtils.isEmpty(waterMarkText) || "DrawShow".equals(waterMarkText)) {
            if (App.inChina) {
                newBitmap = BitmapFactory.decodeResource(App.getInstance().mContext.getResources(), R.mipmap.wm_cn);
            } else {
                newBitmap = BitmapFactory.decodeResource(App.getInstance().mContext.getResources(), R.mipmap.wm);
            }
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
        } else {
            View waterView = LayoutInflater.from(App.getInstance().mContext).inflate(R.layout.layout_watermark, null);
            TextView waterTextView = waterView.findViewById(R.id.waterMarkText);
            ImageView waterImage = waterView.findViewById(R.id.waterMarkImg);
            waterView.setAlpha(0.5f);
            if (App.inChina) {
                waterImage.setImageResource(R.mipmap.wm_cn);
            } else {
                waterImage.setImageResource(R.mipmap.wm_jp);
            }
            waterTextView.setText(waterMarkText);
            if (App.inChina) {
                waterTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            } else {
                waterTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            waterView.destroyDrawingCache();
            // An inflated view that was never attached to a window has no size. Measuring with
            // UNSPECIFIED lets it take its content size, and layout applies that size, so
            // getDrawingCache has something to capture.
            waterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            waterView.layout(0, 0, waterView.getMeasuredWidth(), waterView.getMeasuredHeight());
            waterView.setDrawingCacheEnabled(true);
            // The cached bitmap belongs to the view, and the returned scaled bitmap is made from
            // it by createBitmap with the matrix.
            Bitmap bmp = waterView.getDrawingCache(true);
            newBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        }
        return newBitmap;
    }

    /**
     * 回收ImageView
     * @param imageView
     */
    public static void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // Recycles the bitmap behind a BitmapDrawable, so any other view or cache that holds
            // the same bitmap can no longer draw it. The image is then cleared and the drawable's
            // callback dropped so it no longer points back at the view. Drawables of other kinds
            // are only detached.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap.recycle();
            }
            imageView.setImageBitmap(null);
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }
}
