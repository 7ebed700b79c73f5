/*
 * Prepares images for upload by writing a downscaled thumbnail (at most 720 px wide, quality 70)
 * and a high-definition copy (at most 1440 px wide, quality 90) into fixed upload directories. It
 * also offers scaling, cropping and saving helpers. getBitmapName builds one base name that
 * carries the source size. compress reads the source with power-of-two sampling, scales it down to
 * exactly the width limit, and writes PNG for .png sources and JPEG otherwise. GIFs go to
 * FileUtils.copyFile instead of being re-encoded.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * 图片处理：压缩上传用的缩略图/高清图、缩放、裁剪、保存
 */
public class BitmapUtils {

    /**
     * 缩略图最大宽度和质量
     */
    private static final int THUMB_MAX_WIDTH = 720;
    private static final int THUMB_QUALITY = 70;
    /**
     * 高清图最大宽度和质量
     */
    private static final int HD_MAX_WIDTH = 1440;
    private static final int HD_QUALITY = 90;
    /**
     * GIF 上传上限 5M
     */
    private static final long GIF_MAX_SIZE = 5 * 1024 * 1024;

    public static boolean isGifImg(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".gif");
    }

    /**
     * GIF 是否超过上传大小
     */
    public static boolean gifSizeIsOut(String path) {
        // A missing file has length 0, so it never counts as too large.
        return new File(path).length() > GIF_MAX_SIZE;
    }

    /**
     * 本地缓存文件的后缀
     */
    public static String getSdCaCheFileName(String suffix) {
        return suffix;
    }

    /**
     * 为 path 生成缓存名（时间加随机数_宽_高）：{缩略图名, 高清图名}，没有后缀时返回 null
     */
    public static String[] getBitmapName(String path) {
        // The suffix starts at the last dot anywhere in the path, so a dot in a directory name
        // still counts when the file itself has no extension.
        int index = path.lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        String suffix = path.substring(index);
        // 名字带上原图宽高（name_宽_高），列表按它排单图（GlideUtils.getImageWidth/getImageHeight）
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // inJustDecodeBounds reads only the size, and an unreadable file leaves -1, which is
        // clamped to 0 here. E.g. a 3000x2000 .jpg gives <millis><0-999>_3000_2000.jpg, and the HD
        // name inserts AppConstant.img_hd before the suffix.
        String name = System.currentTimeMillis() + "" + new Random().nextInt(1000)
                + "_" + Math.max(0, options.outWidth) + "_" + Math.max(0, options.outHeight);
        return new String[]{name + suffix, name + AppConstant.img_hd + suffix};
    }

    /**
     * 生成缩略图和高清图，返回 {缩略图路径, 高清图路径}，失败的为 ""
     */
    public static String[] getSmallBitmapByFile(String path) {
        String[] names = getBitmapName(path);
        if (names == null) {
            return new String[]{"", ""};
        }
        // Both outputs share one base name, and each is "" on its own when its compress fails.
        return new String[]{getSmallBitmapByFileByThumb(path, names[0]), getSmallBitmapByFileByHD(path, names[1])};
    }

    /**
     * 缩略图保存到 UPLOAD_IMAGE_PATH/fileName，失败返回 ""
     */
    public static String getSmallBitmapByFileByThumb(String path, String fileName) {
        return compress(path, AppConstant.UPLOAD_IMAGE_PATH + "/" + fileName, THUMB_MAX_WIDTH, THUMB_QUALITY);
    }

    /**
     * 高清图保存到 UPLOAD_HD_IMAGE_PATH/fileName，失败返回 ""
     */
    public static String getSmallBitmapByFileByHD(String path, String fileName) {
        return compress(path, AppConstant.UPLOAD_HD_IMAGE_PATH + "/" + fileName, HD_MAX_WIDTH, HD_QUALITY);
    }

    public static String compressImage(Context context, String path) {
        String[] names = getBitmapName(path);
        return names == null ? "" : getSmallBitmapByFileByThumb(path, names[0]);
    }

    public static String compressHDImage(Context context, String path) {
        String[] names = getBitmapName(path);
        return names == null ? "" : getSmallBitmapByFileByHD(path, names[1]);
    }

    /**
     * 按最大宽度压缩保存；GIF 原样复制
     */
    private static String compress(String path, String newPath, int maxWidth, int quality) {
        if (!new File(path).exists()) {
            return "";
        }
        File newFile = new File(newPath);
        // getParentFile is non-null here because both callers build newPath with a '/' separator.
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        if (isGifImg(path)) {
            File file = FileUtils.copyFile(new File(path), newPath);
            return file == null ? "" : file.getPath();
        }
        // A reqHeight of 0 makes sampling look at width only. The sampled bitmap ends up below
        // 2*maxWidth, and one wider than maxWidth is then scaled to exactly maxWidth; e.g. 3000 px
        // with a limit of 720 samples by 4 to 750, then shrinks to 720.
        Bitmap bitmap = decodeSampledBitmapFromFile(path, maxWidth, 0);
        if (bitmap == null) {
            return "";
        }
        if (bitmap.getWidth() > maxWidth) {
            bitmap = zoomBitmap(bitmap, maxWidth);
        }
        // The format follows only the source extension, so every non-.png source is written as
        // JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
            return newFile.getPath();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    /**
     * 按需要的宽高采样读取图片（reqHeight 为0时只看宽度）
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while a further halving would still meet both limits. A reqWidth
        // of 0 or less keeps the sample size at 1 whatever the height.
        while ((reqWidth > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (inSampleSize * 2) >= reqHeight)) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取资源图片（RGB_565，省内存）
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * 按宽度等比缩放
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth) {
        // Both axes get the same factor, e.g. 750 px down to 720 gives 0.96.
        float scale = ((float) newWidth) / bitmap.getWidth();
        return zoom(bitmap, scale, scale);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return zoom(bitmap, ((float) newWidth) / bitmap.getWidth(), ((float) newHeight) / bitmap.getHeight());
    }

    private static Bitmap zoom(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // With filter set to true the scaled pixels are smoothed, not just picked from the nearest
        // source pixel.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 从左上角裁剪
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        // The requested size is clamped to the bitmap; a result of zero or less returns the
        // original bitmap unchanged instead of throwing.
        width = Math.min(width, bitmap.getWidth());
        height = Math.min(height, bitmap.getHeight());
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            // A failed write deletes the file, which is what lets saveBitmapByFile return false.
            file.delete();
        }
    }

    /**
     * 保存图片，成功返回 true
     */
    public static boolean saveBitmapByFile(Bitmap bitmap, String path) {
        saveBitmap(bitmap, path, 100);
        // Success is judged by whether the file exists after the save, because saveBitmap only
        // logs its errors.
        return new File(path).exists();
    }
}
