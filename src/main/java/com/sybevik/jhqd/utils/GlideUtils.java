/*
 * Builds and starts Glide 3 image requests for ImageViews and a SubsamplingScaleImageView, with
 * shared placeholder, error, caching and scaling choices. Most public methods first pass the url
 * through checkImageUrl, then pick the Glide scope in the order activity, fragment, view context.
 * Some helpers read the width and height encoded in a file name to size a view before loading.
 * Others derive an "_HD" url for a second, sharper load. Private transformations round or
 * circle-crop bitmaps, and private targets handle results that need more than a plain drawable
 * swap.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sybevik.jhqd.R;

import java.io.File;
import java.util.regex.Pattern;

public class GlideUtils {
    /**
     * Values for the centerType parameters; any other value makes showImage and showRoundImage
     * apply neither CenterCrop nor FitCenter.
     */
    public static final int IMAGE_CENTER_TYPE_CROP = 0;//CenterCrop
    public static final int IMAGE_CENTER_TYPE_FIT = 1;//FitCenter

    /**
     * Returned by checkImageUrl for null, empty or short input; it is returned as is, without the
     * https replacement.
     */
    private static final String default_icon = "https://oss.imagehost.example/smalltarget/app/image/defaultAvatar.jpg";
    /**
     * Passed to skipMemoryCache by many requests here; it is never assigned in this class, so
     * while false those requests keep using Glide's memory cache.
     */
    private static boolean isSkipMemoryCache = false;

    /**
     * Prefixes relative image paths with the image host and falls back to the default avatar
     * for empty or too short urls.
     */
    public static String checkImageUrl(String url, boolean isRemoveHttps) {
        // "Too short" means fewer than five characters. A url counts as relative only if it
        // contains the image path segment and has no "http:" or "https:"; the base comes from the
        // "oss.base.url" system property, or the built-in default when that property is unset.
        if (!TextUtils.isEmpty(url) && url.length() >= 5) {
            if (url.contains("smalltarget/app/image/") && !url.contains("https:") && !url.contains("http:")) {
                url = System.getProperty("oss.base.url", "https://oss.imagehost.example/") + url;
                if (isRemoveHttps) {

                    // replaceAll changes every "https" substring, not only the scheme, so a path
                    // containing that text changes too.
                    url = Pattern.compile("https").matcher(url).replaceAll("http");
                }
            } else {
                // Absolute urls and any other strings, such as local file paths, keep their text
                // and only get the optional https replacement.
                if (isRemoveHttps) {
                    url = Pattern.compile("https").matcher(url).replaceAll("http");
                }
            }
        } else {
            url = default_icon;
        }
        return url;
    }

    /**
     * Same normalization as checkImageUrl, wrapped in a GlideUrl that Glide accepts as a load
     * model.
     */
    public static GlideUrl checkImageGlideUrl(String url, boolean isRemoveHttps) {
        String s = checkImageUrl(url, isRemoveHttps);
        GlideUrl glideUrl = new GlideUrl(s);
        return glideUrl;
    }

    /**
     * Reads the image width encoded in the url, e.g. name_600_900.jpg gives 600.
     *
     * @param url
     * @return the width, or 0 if it can't be parsed
     */
    public static int getImageWidth(String url) {
        // The first "_" in the whole string is used, so an underscore earlier in the path shifts
        // which part gets parsed. With no second "_" after it, indexOf gives -1, substring throws
        // and the catch returns 0; a non-numeric part also ends in 0.
        int viewWidth = 0;
        if (!TextUtils.isEmpty(url) && url.contains("_")) {
            try {
                int indexof = url.indexOf("_");
                url = url.substring(indexof + 1, url.length());
                url = url.substring(0, url.indexOf("_"));
                viewWidth = Integer.parseInt(url);
            } catch (Exception e) {
                viewWidth = 0;
            }
        }
        return viewWidth;
    }

    /**
     * Reads the image height encoded in the url, e.g. name_600_900.jpg gives 900.
     *
     * @param url
     * @return the height, or 0 if it can't be parsed
     */
    public static int getImageHeight(String url) {
        // Skips past two underscores, then cuts at a third "_" if present, so "name_600_900_b.jpg"
        // also gives 900; otherwise it cuts at the first ".". When that cut finds no "." substring
        // throws, and the catch returns 0, as it does for text that is not a number.
        int viewHeigth = 0;
        if (!TextUtils.isEmpty(url) && url.contains("_")) {
            try {
                int indexof = url.indexOf("_");
                url = url.substring(indexof + 1, url.length());
                url = url.substring(url.indexOf("_") + 1, url.length());
                if (url.contains("_")) {
                    url = url.substring(0, url.indexOf("_"));
                } else {
                    url = url.substring(0, url.indexOf("."));
                }
                viewHeigth = Integer.parseInt(url);
            } catch (Exception e) {
                viewHeigth = 0;
            }
        }
        return viewHeigth;
    }

    /**
     * Inserts "_HD" before the last ".", e.g. "a/b.jpg" becomes "a/b_HD.jpg". Null, empty or
     * dot-free input returns null.
     */
    public static String getUrlByHd(String url) {
        String hdUrl = null;
        if (!TextUtils.isEmpty(url)) {
            int indexof = url.lastIndexOf(".");
            if (indexof != -1) {
                String urlName = url.substring(0, indexof);
                String urluSffix = url.substring(indexof, url.length());
                hdUrl = urlName + "_HD" + urluSffix;
            }
        }
        return hdUrl;
    }

    /**
     * These overloads fill the general showImage with null scopes, a null uri, or "" as url when a
     * resource id is meant.
     */
    public static void showImage(ImageView imageView, String url, int centerType) {
        showImage(null, null, imageView, url, null, 0, centerType);
    }

    public static void showImage(ImageView imageView, Uri uri, int centerType) {
        showImage(null, null, imageView, null, uri, 0, centerType);
    }

    /**
     * Passing "" makes the general method skip the url branch and load res.
     */
    public static void showImage(ImageView imageView, int res, int centerType) {
        showImage(null, null, imageView, "", null, res, centerType);
    }

    public static void showImage(FragmentActivity activity, ImageView imageView, String url, int centerType) {
        showImage(activity, null, imageView, url, null, 0, centerType);
    }

    public static void showImage(Fragment fragment, ImageView imageView, String url, int centerType) {
        showImage(null, fragment, imageView, url, null, 0, centerType);

    }

    public static void showImage(FragmentActivity activity, ImageView imageView, int res, int centerType) {

        showImage(activity, null, imageView, "", null, res, centerType);
    }

    public static void showImage(Fragment fragment, ImageView imageView, int res, int centerType) {
        showImage(null, fragment, imageView, "", null, res, centerType);
    }

    /**
     * A non-null uri wins over url and res. It is loaded with fitCenter whatever centerType is,
     * with no disk cache strategy set, and always scoped to the view's context.
     */
    public static void showImage(FragmentActivity activity, Fragment fragment, ImageView imageView, String url, Uri uri, int res, int centerType) {
        if (uri != null) {
            Glide.with(imageView.getContext())
                    .load(uri)
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.color.main_color_tow)
                    .error(R.color.main_color_tow)
                    .into(imageView);
        } else {
            // Raw DrawableTypeRequest so url and resource loads can share the scaling and caching
            // chain below.
            DrawableTypeRequest drawableTypeRequest;
            if (!TextUtils.isEmpty(url)) {
                int res_local = 0;
                // Only strings with the image path segment or "http" go through checkImageUrl;
                // other non-empty strings, such as local paths, are loaded unchanged.
                if (url.contains("smalltarget/app/image/") || url.contains("http")) {
                    url = checkImageUrl(url, false);
                }
                // Activity scope first, then fragment, then the view's context; Glide.with on an
                // activity or fragment ties the request to that component's lifecycle.
                if (activity != null) {
                    drawableTypeRequest = Glide.with(activity)
                            .load(res_local == 0 ? url : res_local);
                } else if (fragment != null) {
                    drawableTypeRequest = Glide.with(fragment).load(res_local == 0 ? url : res_local);
                } else {
                    drawableTypeRequest = Glide
                            .with(imageView.getContext()).load(res_local == 0 ? url : res_local);
                }
            } else {
                // An empty or null url falls back to the resource id, scoped to the view's context
                // even when an activity or fragment was passed.
                drawableTypeRequest = Glide.with(imageView.getContext())
                        .load(res);
            }
            // Glide 3 builder methods modify and return the same request, so the unused return
            // values here lose nothing.
            if (centerType == IMAGE_CENTER_TYPE_CROP) {
                drawableTypeRequest.centerCrop();
            } else if (centerType == IMAGE_CENTER_TYPE_FIT) {
                drawableTypeRequest.fitCenter();

            }
            // SOURCE keeps only the downloaded original on disk, so views of different sizes reuse
            // one download.
            drawableTypeRequest
                    .skipMemoryCache(isSkipMemoryCache)
                    .placeholder(R.color.main_color_tow)
                    .error(R.color.main_color_tow)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    /**
     * Shows a thumbnail at 20% of the size first, then the full image cropped and rounded by 5 dp
     * into a fixed box of windowWidth/2.5 by windowWidth/2; for windowWidth 1080 that is 432 by
     * 540 pixels.
     */
    public static void showImageMessageCrop(ImageView imageView, String url, int windowWidth) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.color.main_color_tow)
                .error(R.color.main_color_tow)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.2f)
                .centerCrop()
                .transform(new CenterCrop(imageView.getContext()), new GlideRoundTransform(imageView.getContext(), 5))
                .override((int) (windowWidth / 2.5), windowWidth / 2)
                .into(imageView);
    }

    /**
     * Reuses the drawable the view already shows as placeholder and error, so the old picture
     * stays until the new one arrives or the load fails. ALL caches both the original and the
     * fitted result.
     */
    public static void showLookImage(final FragmentActivity fragmentActivity, final ImageView imageView, String url) {
        String s = checkImageUrl(url, false);
        Glide.with(fragmentActivity)
                .load(s)
                .fitCenter()
                .error(imageView.getDrawable())
                .placeholder(imageView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * The first load goes into OnLoadHDImageListener, which hides the progress bar and then starts
     * a second load of the "_HD" variant of the same normalized url.
     */
    public static void showLookImage(final FragmentActivity fragmentActivity, final ProgressBar progressBar, final ImageView imageView, String url) {
        String s = checkImageUrl(url, false);
        Glide.with(fragmentActivity)
                .load(s)
                .fitCenter()
                .error(R.drawable.ic_more_img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new OnLoadHDImageListener(imageView, progressBar, getUrlByHd(s)));
    }

    /**
     * getUrlByHd runs before checkImageUrl, so a url without a "." becomes null and then the
     * default avatar. The progress bar shown here is hidden by OnSimpleTargetLong on success or
     * failure.
     */
    public static void showLookImageLong(final ProgressBar pb_loading, SubsamplingScaleImageView img_long_look, String url) {
        String s = checkImageUrl(getUrlByHd(url), false);
        pb_loading.setVisibility(View.VISIBLE);

        SimpleTarget target = (SimpleTarget) new OnSimpleTargetLong(img_long_look, pb_loading);
        Glide
                .with(img_long_look.getContext())
                .load(s)
                .error(R.drawable.ic_img_load_error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .into(target);
    }

    /**
     * Each scope branch normalizes the url the same way, and asGif forces GIF decoding; no
     * placeholder or error drawable is set.
     */
    public static void showLookImageGif(FragmentActivity fragmentActivity, Fragment fragment, ImageView imageView, final String url) {
        DrawableTypeRequest<String> drawableTypeRequest;
        if (fragmentActivity != null) {
            drawableTypeRequest = Glide.with(fragmentActivity)
                    .load(checkImageUrl(url, false));
        } else if (fragment != null) {
            drawableTypeRequest = Glide.with(fragment)
                    .load(checkImageUrl(url, false));
        } else {
            drawableTypeRequest = Glide.with(imageView.getContext())
                    .load(checkImageUrl(url, false));
        }
        drawableTypeRequest
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Short form of checkImageGlideUrl without the https replacement.
     */
    public static GlideUrl checkImgUrl(String url) {
        return checkImageGlideUrl(url, false);
    }

    /**
     * Delegates with no activity or fragment, so the view's context scopes the request.
     */
    public static void showImageByGoalSignMore(ImageView imageView, String url) {
        showImageByGoalSignMore(null, null, imageView, url);
    }

    /**
     * Same as the 6-argument form; the long/wide/gif marker goes to a view that is not shown.
     */
    public static void showImageByGoalSignOne(ImageView imageView, String url, int windowWidth) {
        // The extra ImageView is created here and never added to a layout, so the long, wide or
        // gif marker it receives is not shown.
        showImageByGoalSignOne(null, null, imageView, new ImageView(imageView.getContext()), url, windowWidth);
    }

    /**
     * Every branch center-crops, rounds corners by 3 dp and caches with ALL. A url that
     * BitmapUtils.isGifImg accepts animates only when NetWorkUtils.isWifi returns true; otherwise
     * asBitmap loads a still image.
     */
    public static void showImageByGoalSignMore(FragmentActivity fragmentActivity, Fragment fragment, ImageView imageView, String url) {
        url = checkImageUrl(url, false);
        DrawableTypeRequest<String> drawableTypeRequest;

        if (fragmentActivity != null) {
            drawableTypeRequest = Glide.with(fragmentActivity).load(url);
        } else if (fragment != null) {
            drawableTypeRequest = Glide.with(fragment).load(url);
        } else {
            drawableTypeRequest = Glide.with(imageView.getContext())
                    .load(url);
        }
        if (BitmapUtils.isGifImg(url)) {
            if (NetWorkUtils.isWifi(imageView.getContext())) {
                // transformFrame applies the crop and rounding to every GIF frame rather than to
                // the drawable as a whole.
                drawableTypeRequest
                        .asGif()
                        .dontAnimate()
                        .skipMemoryCache(isSkipMemoryCache)
                        .placeholder(R.drawable.ic_more_img_default)
                        .error(R.drawable.ic_more_img_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transformFrame(new CenterCrop(imageView.getContext()), new GlideRoundTransform(imageView.getContext(), 3))
                        .into(imageView);
            } else {
                // asBitmap decodes a single still frame of the GIF, so no animation data is loaded
                // off Wi-Fi.
                drawableTypeRequest
                        .asBitmap()
                        .dontAnimate()
                        .skipMemoryCache(isSkipMemoryCache)
                        .placeholder(R.drawable.ic_more_img_default)
                        .error(R.drawable.ic_more_img_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CenterCrop(imageView.getContext()), new GlideRoundTransform(imageView.getContext(), 3))
                        .into(imageView);
            }
            // Stops here so the generic chain below does not start a second request for the same
            // view.
            return;
        }
        drawableTypeRequest
                .dontAnimate()
                .skipMemoryCache(isSkipMemoryCache)
                .placeholder(R.drawable.ic_more_img_default)
                .error(R.drawable.ic_more_img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(imageView.getContext()), new GlideRoundTransform(imageView.getContext(), 3))
                .into(imageView);
    }

    /**
     * Sizes the view from the dimensions encoded in the url and loads a single image into it.
     *
     * @param fragmentActivity
     * @param fragment
     * @param imageView
     * @param img_long_img
     * @param url
     * @param windowWidth
     */
    public static void showImageByGoalSignOne(FragmentActivity fragmentActivity, Fragment fragment, final ImageView imageView, ImageView img_long_img, String url, int windowWidth) {
        // imgStatus is 0 for a normal image, 1 for a very wide or very tall one that gets
        // center-cropped, 2 for a GIF. maxHeight counts the pixels a too-tall normal image loses
        // after loading.
        int imgStatus = 0;
        // Dimensions are read from the raw url before normalization, so only the file name's own
        // numbers matter.
        int viewWidth = getImageWidth(url);
        int viewHeigth = getImageHeight(url);
        int maxHeight = 0;
        url = checkImageUrl(url, false);


        // The cast requires FrameLayout params on the view; any other layout params make it throw
        // ClassCastException.
        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Without both dimensions the view is hidden and nothing is loaded.
        if (viewWidth == 0 || viewHeigth == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            if (viewWidth > viewHeigth) {
                // Wider than five times the height counts as very wide. The image fills the window
                // width and keeps its ratio: 3000 by 500 with windowWidth 1080 gives bili of about
                // 2.78 and a 1080 by 180 box.
                if (viewHeigth * 5 < viewWidth) {
                    //very wide image
                    img_long_img.setVisibility(View.VISIBLE);
                    img_long_img.setImageResource(R.drawable.ic_img_kuan);

                    imgStatus = 1;
                    double bili = ((double) viewWidth) / windowWidth;
                    viewWidth = windowWidth;
                    viewHeigth = (int) (viewHeigth / bili);
                } else {
                    imgStatus = 0;
                    // Other landscape images get 55% of the window width and keep their ratio: 800
                    // by 600 with windowWidth 1080 gives a 594 by 445 box.
                    double maxImageWidth = windowWidth * 0.55;
                    double bili = viewWidth / maxImageWidth;
                    viewWidth = (int) maxImageWidth;
                    viewHeigth = (int) (viewHeigth / bili);
                }
            } else {
                // Square and portrait images come here.
                if (viewHeigth >= viewWidth) {
                    // Taller than three times the width counts as very tall. Width shrinks only
                    // when above 55% of the window, and height is capped at 1.4 times that width
                    // without keeping the ratio, which the center crop absorbs. For 300 by 1200
                    // with windowWidth 1080, width stays 300 and the 831.6 cap gives a 300 by 831
                    // box.
                    if (viewWidth * 3 < viewHeigth) {
                        imgStatus = 1;
                        //very tall image
                        img_long_img.setVisibility(View.VISIBLE);
                        img_long_img.setImageResource(R.drawable.ic_img_long);

                        double maxImageWidth = windowWidth * 0.55;
                        double bili = viewWidth / maxImageWidth;
                        if (viewWidth > maxImageWidth) {
                            viewWidth = (int) maxImageWidth;
                            viewHeigth = (int) (viewHeigth / bili);
                        }
                        double maxImageHeight = maxImageWidth * 1.4;
                        if (viewHeigth > maxImageHeight) {
                            viewHeigth = (int) maxImageHeight;
                        }
                    } else {
                        // Normal portrait images get 55% of the window width, and the height
                        // scales to match. For 600 by 900 with windowWidth 1080 the box is about
                        // 594 by 891. Against the 831.6 cap, maxHeight becomes about 59, so the
                        // bitmap is later cropped to about 832.
                        imgStatus = 0;
                        double maxImageWidth = windowWidth * 0.55;
                        double maxImageHeight = maxImageWidth * 1.4;
                        double bili = viewWidth / maxImageWidth;
                        viewWidth = (int) maxImageWidth;
                        viewHeigth = (int) (viewHeigth / bili);
                        //height beyond the maximum, cropped once loaded
                        if (viewHeigth > maxImageHeight) {
                            maxHeight = (int) (viewHeigth - maxImageHeight);
                        }

                    }
                }
            }

            // A GIF overrides the status, so it keeps the computed box size but is never
            // center-cropped or sent to OnLoadItemOneImageListener.
            if (BitmapUtils.isGifImg(url)) {
                imgStatus = 2;
            }
            // The box is sized before loading so the item keeps its final size while the
            // placeholder shows.
            para.height = viewHeigth;
            para.width = viewWidth;
            imageView.setLayoutParams(para);
            DrawableTypeRequest<String> drawableTypeRequest;
            if (fragmentActivity != null) {
                drawableTypeRequest = Glide.with(fragmentActivity).load(url);
            } else if (fragment != null) {
                // Only the fragment scope is guarded; if Glide.with(fragment) throws, the method
                // returns after the view was already resized.
                try {
                    drawableTypeRequest = Glide.with(fragment).load(url);
                } catch (Exception e) {
                    return;
                }
            } else {
                drawableTypeRequest = Glide
                        .with(imageView.getContext()).load(url);
            }

            if (imgStatus == 1) {
                drawableTypeRequest.centerCrop();
            } else if (imgStatus == 2) {
                // On Wi-Fi the marker is hidden and the shared chain below plays the GIF. Off
                // Wi-Fi the gif marker is shown, and a still bitmap is loaded with its own full
                // chain. The return then skips the shared chain.
                if (NetWorkUtils.isWifi(imageView.getContext())) {
                    img_long_img.setVisibility(View.GONE);
                    drawableTypeRequest
                            .asGif()
                            .fitCenter();
                } else {
                    img_long_img.setVisibility(View.VISIBLE);
                    img_long_img.setImageResource(R.drawable.ic_img_gif);
                    drawableTypeRequest
                            .asBitmap()
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache)
                            .dontAnimate()
                            .placeholder(R.color.main_color_tow)
                            .error(R.color.main_color_tow)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                    return;
                }
            } else {
                drawableTypeRequest.fitCenter();
            }

            drawableTypeRequest
                    .skipMemoryCache(isSkipMemoryCache)
                    .dontAnimate()
                    .placeholder(R.color.main_color_tow)
                    .error(R.color.main_color_tow)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Only a normal image taller than its cap goes to OnLoadItemOneImageListener, with the
            // capped height viewHeigth - maxHeight; every other case loads straight into the view.
            if (maxHeight != 0 && imgStatus == 0) {
                drawableTypeRequest.into((Target) new OnLoadItemOneImageListener(imageView, viewWidth, viewHeigth - maxHeight));
            } else {
                drawableTypeRequest.into(imageView);
            }
        }
    }


    /**
     * dont animate  for url
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void showUrlImageDontAnimate(Context context, ImageView imageView, String url) {
        // Any exception while building or starting the request is caught here.
        try {
            url = checkImageUrl(url, false);

            Glide.with(context)
                    .load(url)
                    .placeholder(R.color.main_color_tow)
                    .error(R.color.main_color_tow)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e) {
            // Shows the same color the placeholder and error would have used.
            imageView.setImageResource(R.color.main_color_tow);
        }
    }

    /**
     * Loads the image with rounded corners; corner is in dp.
     *
     * @param imageView
     * @param res
     * @param corner
     */
    public static void showRoundImage(ImageView imageView, int res, int corner, int centerType) {
        // An empty url with a positive res takes the resource branch of the general method.
        showRoundImage(imageView, res, "", corner, centerType);
    }

    /**
     * Loads the image with rounded corners; corner is in dp.
     *
     * @param imageView
     * @param url
     * @param corner
     */
    public static void showRoundImage(ImageView imageView, String url, int corner, int centerType) {
        // res 0 sends the general method to the url branch.
        showRoundImage(imageView, 0, url, corner, centerType);
    }

    /**
     * A positive res wins. Otherwise a url that names an existing file is loaded as a path, and
     * anything else is normalized as a remote url. The final transform applies CenterCrop and then
     * the corner rounding.
     */
    private static void showRoundImage(ImageView imageView, int res, String url, int corner, int centerType) {
        DrawableTypeRequest drawableTypeRequest;
        if (res > 0) {
            drawableTypeRequest = Glide.with(imageView.getContext())
                    .load(res);
        } else {
            // File.exists separates local paths from server paths, so local files skip
            // checkImageUrl and keep their text.
            if (new File(url).exists()) {
                //local file
                drawableTypeRequest = Glide.with(imageView.getContext())
                        .load(url);
            } else {
                //remote url
                url = checkImageUrl(url, false);
                drawableTypeRequest = Glide.with(imageView.getContext())
                        .load(url);
            }

        }
        // centerType is handled like in showImage; other values apply neither scaling.
        if (centerType == IMAGE_CENTER_TYPE_FIT) {
            drawableTypeRequest.fitCenter();
        } else if (centerType == IMAGE_CENTER_TYPE_CROP) {
            drawableTypeRequest.centerCrop();
        }
        drawableTypeRequest
                .skipMemoryCache(isSkipMemoryCache)
                .placeholder(R.drawable.ic_more_img_default)
                .error(R.drawable.ic_more_img_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(imageView.getContext()), new GlideRoundTransform(imageView.getContext(), corner))
                .into(imageView);
    }

    /**
     * Rounded corners (dp), center crop.
     */
    public static void showRoundImageCrop(ImageView imageView, String url, int corner) {
        showRoundImage(imageView, url, corner, IMAGE_CENTER_TYPE_CROP);
    }

    public static void showCircleImage(ImageView imageView, int res) {
        showCircleImage(imageView, "", res);
    }

    public static void showCircleImage(ImageView imageView, String url) {
        showCircleImage(imageView, url, 0);
    }

    /**
     * Returns without touching the view when neither a resource nor a url is given. A non-zero res
     * takes priority over any url.
     */
    private static void showCircleImage(ImageView imageView, String url, int res) {
        if (res == 0 && TextUtils.isEmpty(url)) {
            return;
        }
        DrawableTypeRequest drawableTypeRequest;
        if (res != 0) {
            drawableTypeRequest = Glide.with(imageView.getContext())
                    .load(res);
        } else if (!TextUtils.isEmpty(url) && new File(url).exists()) {
            drawableTypeRequest = Glide.with(imageView.getContext())
                    .load(url);
        } else {
            // Remote avatars are normalized with https replaced by http and then wrapped in a
            // GlideUrl for loading.
            url = checkImageUrl(url, true);
            drawableTypeRequest = Glide.with(imageView.getContext())
                    .load(checkImageGlideUrl(url, true));
        }
        // The user-avatar drawable covers both loading and failure, and the circle transform runs
        // on the center-cropped bitmap.
        drawableTypeRequest
                .centerCrop()
                .skipMemoryCache(isSkipMemoryCache)
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    /**
     * Draws the source into a bitmap of the same size, with all four corners rounded by a radius
     * fixed at construction.
     */
    private static class GlideRoundTransform extends BitmapTransformation {
        private float radius = 0f;

        /**
         * @param dp corner radius in dp
         */
        private GlideRoundTransform(Context context, int dp) {
            super(context);
            // Uses the system display density, e.g. 5 dp at density 3.0 gives a 15-pixel radius.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the result always has the source's size.
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // The pool returns null when it holds no matching bitmap, so a new one is allocated.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // With a shader rect matching the source, pixels map one to one, and only the rounded
            // rectangle is painted.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in cache keys; including the rounded radius keeps results with
            // different radii apart.
            return getClass().getName() + Math.round(radius);
        }
    }

    /**
     * Crops the centered square of the source and paints it as a circle filling that square.
     */
    private static class GlideCircleTransform extends BitmapTransformation {

        private GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Example: a 400 by 300 source gives size 300, x 50 and y 0, so the middle 300-pixel
            // square is kept and the circle radius is 150.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The transform has no parameters, so a fixed id is enough to key its cached results.
            return getClass().getName();
        }
    }

    /**
     * Shows the normal image first, then loads the HD version over it.
     */
    private static class OnLoadHDImageListener extends GlideDrawableImageViewTarget {

        private ProgressBar progressBar;
        private String urlHD;

        private OnLoadHDImageListener(ImageView view, ProgressBar progressBar, String urlHD) {
            super(view);
            this.progressBar = progressBar;
            this.urlHD = urlHD;
        }

        /**
         * Left empty so no placeholder is set when the load starts, and the view keeps its current
         * drawable.
         */
        @Override
        public void onLoadStarted(Drawable placeholder) {
        }


        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // Even after a failure the HD version is still tried, with the error drawable as its
            // placeholder and error image.
            progressBar.setVisibility(View.GONE);
            loadHDImage(errorDrawable);
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            progressBar.setVisibility(View.GONE);
            getView().setImageDrawable(resource);
            // The normal image becomes the placeholder and error image of the HD request. It stays
            // visible until the HD version arrives and remains if that fails.
            loadHDImage(resource);
        }

        /**
         * A new request scoped to the view's context, loading the stored HD url into the same
         * view.
         */
        private void loadHDImage(Drawable resource) {
            Glide.with(getView().getContext())
                    .load(urlHD)
                    .fitCenter()
                    .placeholder(resource)
                    .skipMemoryCache(isSkipMemoryCache)
                    .dontAnimate()
                    .error(resource)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(getView());
        }
    }

    /**
     * Receives the decoded bitmap and hands it to a SubsamplingScaleImageView, which a plain
     * ImageView target can't drive.
     */
    private static class OnSimpleTargetLong extends SimpleTarget<GlideBitmapDrawable> {
        private SubsamplingScaleImageView img_long_look;
        private ProgressBar pb_loading;

        OnSimpleTargetLong(SubsamplingScaleImageView img_long_look, ProgressBar pb_loading) {
            this.img_long_look = img_long_look;
            this.pb_loading = pb_loading;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            pb_loading.setVisibility(View.GONE);
        }

        @Override
        public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {

            // The ImageViewState gives a starting scale of 0.5, center point (0,0) and orientation
            // 0.
            img_long_look.setImage(ImageSource.cachedBitmap(resource.getBitmap()), new ImageViewState(0.5F, new PointF(0, 0), 0));

            pb_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the loaded bitmap to the new width and crops it to the new height.
     */
    private static class OnLoadItemOneImageListener extends SimpleTarget<GlideBitmapDrawable> {
        private ImageView view;
        private int newHeight;
        private int newWidth;

        /**
         * newWidth is the box width and newHeight the capped height computed by
         * showImageByGoalSignOne.
         */
        private OnLoadItemOneImageListener(ImageView view, int newWidth, int newHeight) {
            this.view = view;
            this.newHeight = newHeight;
            this.newWidth = newWidth;
        }

        @Override
        public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
            Bitmap bitmap = resource.getBitmap();
            // The params are changed in place; the requestLayout at the end makes the new size
            // take effect.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = newHeight;
            layoutParams.width = newWidth;
            // zoomBitmap is given the target width, then cropBitmap keeps the resulting width and
            // uses newHeight as the height.
            bitmap = BitmapUtils.zoomBitmap(bitmap, newWidth);
            bitmap = BitmapUtils.cropBitmap(bitmap, bitmap.getWidth(), newHeight);
            view.setImageBitmap(bitmap);
            view.requestLayout();
        }
    }

}
