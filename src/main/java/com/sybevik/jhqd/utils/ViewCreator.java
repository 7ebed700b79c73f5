/*
 * Builds the views of one image cell in a picture grid. A FrameLayout wrapper gets right and
 * bottom margins, a square center-cropped image is sized so four cells fit across the screen, and
 * a delete icon is pinned to the top right. Callers add the image and delete views to the frame.
 * The frame's margins match the per-column spacing that getImageSize subtracts.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sybevik.jhqd.R;

/**
 * 选图区里的图片格子：外层 FrameLayout，里面是图片和右上角的删除按钮
 */
public class ViewCreator {

    /**
     * 一行放4张图
     */
    private static final int COLUMN = 4;

    public static FrameLayout createShopCommentFrameLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These 6dp margins are the gap that getImageSize counts once per column, so changing one
        // without the other breaks the four-per-row fit.
        layoutParams.rightMargin = DisplayUtils.dip2px(context, 6.0F);
        layoutParams.bottomMargin = DisplayUtils.dip2px(context, 6.0F);
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    public static ImageView createShopCommentImageView(Context context, DisplayMetrics displayMetrics) {
        int size = getImageSize(context, displayMetrics);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public static ImageView createDelImageView(Context context, DisplayMetrics displayMetrics) {
        ImageView delImageView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Children of a FrameLayout stack, so this gravity places the icon over the image's top
        // right corner.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        delImageView.setLayoutParams(layoutParams);
        delImageView.setImageResource(R.drawable.ic_edit_comment_image_del);
        return delImageView;
    }

    /**
     * 屏幕宽度减去两边和格子间距后平分成4份
     */
    private static int getImageSize(Context context, DisplayMetrics displayMetrics) {
        // Example: on a 1080px wide screen where dip2px gives 45 for 15dp and 18 for 6dp, padding
        // is 90 + 72 = 162. Each cell is then (1080 - 162) / 4 = 229px, with integer division
        // dropping the remainder.
        int padding = DisplayUtils.dip2px(context, 15.0F) * 2 + DisplayUtils.dip2px(context, 6.0F) * COLUMN;
        return (displayMetrics.widthPixels - padding) / COLUMN;
    }
}
