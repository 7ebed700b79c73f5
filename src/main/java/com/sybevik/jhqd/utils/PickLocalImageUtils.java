/*
 * Static helpers that launch screens for dialing, picking images or files, taking photos and
 * cropping. Each screen is started for a result under one of the request codes below, so the
 * caller's onActivityResult can tell the replies apart. Most launchers first check permissions
 * through AppUtils.checkPermission and do nothing when it returns false; a failure to start shows
 * a toast. toUri and getPath convert between files, Uris and file paths for the camera and crop
 * flows.
 */
package com.sybevik.jhqd.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.SelectModel;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.view.activity.photo.PhotoPickerIntent;

import java.io.File;
import java.util.List;

/**
 * Request codes are distinct values from 2000 to 2005. toAlbum's system picker uses
 * CODE_FOR_ALBUM, and the three in-app multi-select pickers use CODE_FOR_ALBUMS.
 */
public class PickLocalImageUtils {

    //打开相册无改变原图
    public final static int CODE_FOR_ALBUM = 2000;
    //打开相机
    public final static int CODE_FOR_CAMERA = 2001;
    //打开裁剪图片
    public final static int CODE_FOR_CROP = 2002;
    //打开视频
    public final static int CODE_FOR_VIDEO = 2003;
    //打开文件
    public final static int CODE_FOR_FILE = 2004;

    //打开新的相册
    public final static int CODE_FOR_ALBUMS = 2005;

    /**
     * Does nothing for a null or empty number. ACTION_DIAL opens the dialer with the number filled
     * in but does not place the call. When no SIM is ready, or starting the dialer throws, the
     * user is told to dial by hand.
     */
    public static void toTel(Activity context, CharSequence phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                if (isTelephonyEnabled(context)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    final Uri uri = Uri.parse("tel:" + phone);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "拨打电话失败，请手动拨打", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "拨打电话失败，请手动拨打", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static boolean isTelephonyEnabled(Activity activity) {
        TelephonyManager tm =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Telephony counts as usable only when the service exists and the SIM reports
        // SIM_STATE_READY; an absent or locked SIM returns false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 跳转相册纯图片（可选择继续拍照）
     */
    public static void toAlbums(Activity activity, int maxNum) {
        // Camera permission is checked as well because the picker is told to show a camera entry.
        if (AppUtils.checkPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            ImageConfig imageConfig = new ImageConfig();
            imageConfig.minHeight = 1;
            imageConfig.minSize = 1024L;
            imageConfig.minWidth = 1;
            // Static image types plus GIF are allowed, and minSize, minWidth and minHeight are
            // passed to the picker as its minimum settings.
            String[] mimes = {"image/jpeg", "image/png", "image/jpg", "image/3gp", "image/bmp", "image/webp", "image/gif"};
            imageConfig.mimeType = mimes;
            PhotoPickerIntent intent = new PhotoPickerIntent(activity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            // maxNum caps how many images can be chosen in multi-select mode.
            intent.setMaxTotal(maxNum);
            intent.setImageConfig(imageConfig);
            activity.startActivityForResult(intent, CODE_FOR_ALBUMS);
        }
    }

    /**
     * 跳转相册纯GIF图（不能继续拍照）
     */
    public static void toAlbumsByGIF(Activity activity, int maxNum) {
        // Only storage permissions are checked here because setShowCarema(false) hides the camera
        // entry.
        if (AppUtils.checkPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImageConfig imageConfig = new ImageConfig();
            imageConfig.minHeight = 1;
            imageConfig.minWidth = 1;
            imageConfig.minSize = 1024L;
            String[] mimes = {"image/gif"};
            imageConfig.mimeType = mimes;
            PhotoPickerIntent intent = new PhotoPickerIntent(activity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(false);
            intent.setMaxTotal(maxNum);
            intent.setImageConfig(imageConfig);
            activity.startActivityForResult(intent, CODE_FOR_ALBUMS);
        }
    }

    /**
     * 跳转相册图片，不含GIF（可选择继续拍照）
     */
    public static void toAlbumsNoGif(Activity activity, int maxNum) {
        if (AppUtils.checkPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            ImageConfig imageConfig = new ImageConfig();
            imageConfig.minHeight = 1;
            imageConfig.minWidth = 1;
            // The same list as toAlbums without image/gif; unlike the two methods above, no
            // minSize is set here.
            String[] mimes = {"image/jpeg", "image/png", "image/jpg", "image/3gp", "image/bmp", "image/webp"};
            imageConfig.mimeType = mimes;
            PhotoPickerIntent intent = new PhotoPickerIntent(activity);
            intent.setSelectModel(SelectModel.MULTI);
            intent.setShowCarema(true);
            intent.setMaxTotal(maxNum);
            intent.setImageConfig(imageConfig);
            activity.startActivityForResult(intent, CODE_FOR_ALBUMS);
        }
    }

    public static void toAlbum(Activity activity) {
        if (AppUtils.checkPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setType("image/*");
                activity.startActivityForResult(getAlbum, CODE_FOR_ALBUM);
            } catch (Exception e) {
                ToastUtils.INSTANCE.showErrorToast(activity, "打开相册失败");
            }
        }
    }

    public static void toCamera(Activity activity, String image_name) {
        if (AppUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
            try {
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to image_name inside AppConstant.CACHE_IMG_PATH. EXTRA_OUTPUT
                // makes the camera write the full image there, so the caller needs the same name
                // to read the result.
                File mTmpFile = new File(AppConstant.CACHE_IMG_PATH, image_name);
                Uri uri = toUri(activity, mTmpFile);
                // toUri returns null on any failure, so this branch covers a file that cannot be
                // turned into a Uri.
                if (uri == null) {
                    Toast.makeText(activity, "调用相机失败", Toast.LENGTH_SHORT).show();
                } else {
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.startActivityForResult(getImageByCamera, CODE_FOR_CAMERA);
                }
            } catch (Exception e) {
                Toast.makeText(activity, "调用相机失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static Uri toUri(Context context, File mTmpFile) {
        Uri uri = null;
        try {
            // Below Android 6.0 a plain file Uri is used; from 6.0 on, the Uri comes from
            // MyProvider.getUriForFile with the authority string shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                uri = Uri.fromFile(mTmpFile);
            } else {
                uri = MyProvider.getUriForFile(context, "com.sybevik.jhqd.fileProvider", mTmpFile);
            }
            Uri.decode(uri.toString());
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

    /**
     * A variant for a caller that already built the output Uri, for example with toUri. A null uri
     * throws inside the try and ends in the toast.
     */
    public static void toCamera(Activity activity, Uri uri) {
        if (AppUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
            try {
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri.decode(uri.toString());
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(getImageByCamera, CODE_FOR_CAMERA);
            } catch (Exception e) {
                Toast.makeText(activity, "调用相机失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * cla is an activity class started directly, and its result arrives under CODE_FOR_VIDEO.
     */
    public static void toVideo(Activity activity, Class cla) {
        Intent getVideo = new Intent(activity, cla);
        activity.startActivityForResult(getVideo, CODE_FOR_VIDEO);
    }

    public static void toFile(Activity activity) {
        Intent getFile = new Intent(Intent.ACTION_PICK, null);
        getFile.setType("file/*");
        activity.startActivityForResult(getFile, CODE_FOR_FILE);
    }

    /**
     * Starting from the fragment delivers the result to the fragment's own onActivityResult.
     */
    public static void toFile(Fragment fragment) {
        Intent getFile = new Intent(Intent.ACTION_PICK, null);
        getFile.setType("file/*");
        fragment.startActivityForResult(getFile, CODE_FOR_FILE);
    }

    /**
     * Get the path information on the fetching absolute address Uri
     *
     * @param uri When requesting an external terminal, this places the external terminal identifies the data is meaningful in the URI
     * @return The address path information
     */
    public static String getPath(android.net.Uri uri, ContentResolver contentResolver) {
        // Returns the DATA column of the first row. When the resolver gives no cursor or no row, it
        // returns the Uri's own path.
        Uri.decode(uri.toString());

        // Asks the provider for the DATA column, which holds a file path for media-store Uris.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                // getColumnIndexOrThrow throws if the provider has no such column; the finally
                // block still closes the cursor as the exception leaves.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
                return uri.getPath();
            } finally {
                cursor.close();
            }
        } else {
            return uri.getPath();
        }
    }

    /**
     * Opens a crop screen on uri and has it write a square 560 by 560 JPEG to the file at path
     * tompUri. Because return-data is false, the result is read from that file rather than from
     * the returned intent.
     */
    public static void toCrop(Activity activity, Uri uri, String tompUri) {
        File file = new File(tompUri);
        Uri.decode(uri.toString());

        Uri imageUri = Uri.fromFile(file);
        if (imageUri == null) {
            ToastUtils.INSTANCE.showErrorToast(activity, "剪裁图片失败，请重试");
            return;
        }
        Uri.decode(imageUri.toString());

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // These grant flags let the crop app read uri and write its output for this launch.
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 560);
        cropIntent.putExtra("outputY", 560);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                activity.startActivityForResult(cropIntent, CODE_FOR_CROP);
            } catch (Exception e) {
                ToastUtils.INSTANCE.showErrorToast(activity, "没有可用的剪裁程序");
            }
        } else {
            // From Android 6.0 on, the first activity that handles the crop action gets read and
            // write access to uri before the launch. With no handler, a toast is shown and nothing
            // starts.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null && resInfoList.size() > 0) {
                try {
                    ResolveInfo resolveInfo = resInfoList.get(0);
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(cropIntent, CODE_FOR_CROP);
                } catch (Exception e) {
                    ToastUtils.INSTANCE.showErrorToast(activity, "没有可用的剪裁程序");
                }
            } else {
                ToastUtils.INSTANCE.showErrorToast(activity, "没有可用的剪裁程序");
            }
        }
    }

}
