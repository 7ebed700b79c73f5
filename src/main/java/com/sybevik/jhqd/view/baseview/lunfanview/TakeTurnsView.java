/*
 * An auto-advancing image carousel with one dot per page along the bottom. setImageUrls builds a
 * centre-cropped ImageView for each bean, loaded from its thumb url, plus a 6dp dot, installs a
 * fresh adapter, highlights dot 0 and schedules advancing. A Handler runnable moves to the next
 * page every sleepTime ms, wrapping to the first, and reposts itself. onPause stops it and
 * onResume restarts it, and the shared isPause flag stops a list set while paused from starting
 * it. Page changes recolour the dots and reach the optional UpdateUI, which also gets image
 * clicks.
 */
package com.sybevik.jhqd.view.baseview.lunfanview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.bean.change.ChangeLunfanBean;
import com.sybevik.jhqd.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮番图：图片自动轮播，底部圆点指示当前页
 */
public class TakeTurnsView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout ly_point;

    private List<ChangeLunfanBean> imageUrls;
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * The interval is in milliseconds, so the default of 3000 means one page change every 3
     * seconds.
     */
    private int sleepTime = 3000;          // 轮播间隔
    /**
     * Only the sign of this value is used here: above zero the pager scrolls smoothly, while zero
     * or less jumps straight to the page.
     */
    private int viewpagerScrollTime = 200;  // 切页动画时间
    private boolean isPause;

    private OnTouchListener touchListener;
    private UpdateUI updateUI;

    /**
     * The Handler is bound to the looper of the thread that builds the view, so the runnable runs
     * on that thread.
     */
    private Handler handler = new Handler();

    private Runnable turnsRunnable = new Runnable() {
        @Override
        public void run() {
            // The page index wraps around: with 4 images on page 3, (3+1)%4 is 0. The runnable
            // keeps reposting itself until removeCallbacks is called.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), viewpagerScrollTime > 0);
            handler.postDelayed(this, sleepTime);
        }
    };

    public TakeTurnsView(Context context) {
        super(context);
        initView();
    }

    public TakeTurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeTurnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        viewPager = new ViewPager(getContext());
        // The pager fills the frame. The dot row is added after it, so it draws on top, centred
        // 8dp above the bottom edge.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ly_point = new LinearLayout(getContext());
        ly_point.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dip(8);
        addView(ly_point, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(position);
                if (updateUI != null) {
                    updateUI.onUpdateUI(position);
                }
            }
        });
    }

    private int dip(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * This has an effect only once the view has layout params, meaning it has been added to a
     * parent; otherwise nothing changes.
     */
    public void setTakeTurnsHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setViewpagerScrollTime(int viewpagerScrollTime) {
        this.viewpagerScrollTime = viewpagerScrollTime;
    }

    /**
     * The listener is applied to the current images and also stored, so images built by a later
     * setImageUrls get it too.
     */
    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
        for (ImageView imageView : imageViews) {
            imageView.setOnTouchListener(touchListener);
        }
    }

    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    public List<ChangeLunfanBean> getImageUrls() {
        return imageUrls;
    }

    /**
     * 设置轮播的图片并开始轮播
     */
    public void setImageUrls(List<ChangeLunfanBean> imageUrls) {
        // The list must not be null. The previous pages and dots are thrown away and rebuilt from
        // it.
        this.imageUrls = imageUrls;
        imageViews.clear();
        ly_point.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            // The index is captured as a final so each click callback reports its own page.
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.showUrlImageDontAnimate(getContext(), imageView, imageUrls.get(i).getThumburl());
            imageView.setOnTouchListener(touchListener);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateUI != null) {
                        updateUI.onItemClick(position, imageView);
                    }
                }
            });
            imageViews.add(imageView);

            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(6), dip(6));
            params.leftMargin = dip(3);
            params.rightMargin = dip(3);
            ly_point.addView(point, params);
        }
        // A new adapter makes the pager reload from the rebuilt image list.
        viewPager.setAdapter(new TakeTurnsAdapter());
        showPoint(0);
        // startTurns first removes any pending runnable, so calling setImageUrls repeatedly never
        // stacks several loops.
        startTurns();
    }

    /**
     * 多于一张图且未暂停时轮播
     */
    private void startTurns() {
        handler.removeCallbacks(turnsRunnable);
        // With zero or one image, no rotation is scheduled, which also keeps the runnable's modulo
        // from ever running with a size of zero.
        if (!isPause && imageViews.size() > 1) {
            handler.postDelayed(turnsRunnable, sleepTime);
        }
    }

    /**
     * Each call gives every dot a new oval drawable, white for the selected page and gray for the
     * rest; a position past the dot count leaves all of them gray.
     */
    private void showPoint(int position) {
        for (int i = 0; i < ly_point.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.GRAY);
            ly_point.getChildAt(i).setBackgroundDrawable(drawable);
        }
    }

    public void onResume() {
        isPause = false;
        startTurns();
    }

    /**
     * The flag is set so that setImageUrls called while paused does not restart the rotation.
     */
    public void onPause() {
        isPause = true;
        handler.removeCallbacks(turnsRunnable);
    }

    private class TakeTurnsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is the prebuilt ImageView from the list, and it is returned as the page
            // key; isViewFromObject then matches pages by identity.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮番图的回调
     */
    public interface UpdateUI {
        void onUpdateUI(int position);

        void onItemClick(int position, ImageView imageView);
    }
}
