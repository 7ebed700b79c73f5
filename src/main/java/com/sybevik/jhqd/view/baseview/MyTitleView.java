/*
 * Builds a reusable title bar by inflating a fixed layout into this LinearLayout and keeping
 * references to its title text, left and right text menus, left and right image menus, a
 * status-bar spacer, a custom-view container, a loading view and a network banner. The
 * constructors all run initView, which wires the children, shows only the left back image, and
 * gives the banner a default click that opens network settings. Callers pick which menus show
 * through setTitleMode. They then fill in text, images, colours and listeners through the setters,
 * each of which acts on one child view. The banner is toggled with showNoNetWork, which only
 * changes anything when the requested state differs from the current one.
 */
package com.sybevik.jhqd.view.baseview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.NetWorkUtils;

/**
 * 标题
 *
 */
public class MyTitleView extends LinearLayout {
    // 标题栏左边按钮默认关闭当前界面
    private NoDoubleClickListener toBack = new NoDoubleClickListener() {
        // The hosting Activity is found by unwrapping the view's context; if none is found,
        // the click does nothing.
        @Override
        public void onNoDoubleClick(View v) {
            // Any exception from the lookup or from finish is swallowed, so a failed close leaves
            // the screen as it was instead of crashing.
            try {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Walks the context wrapper chain, calling getBaseContext at each step, and returns the first
     * Activity it meets. For example, a theme wrapper around an Activity is unwrapped once and
     * that Activity is returned. The walk ends with null as soon as a context is not a
     * ContextWrapper, which is the case for a plain base context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    /**
     * Holds the return value of inflate with this view as parent and attachToRoot left at its
     * default of true, so it refers to this title view itself and not to the inflated layout's top
     * element.
     */
    private View root;
    /**
     * Returns the inner title bar layout, not the root field, so changes made through it leave the
     * spacer and the banner untouched.
     */
    public View getRootTitle(){
        return ly_title;
    }
    /**
     * Shows the main title. getTitleText and setTitleText read and write it, and setCustomLayout
     * hides it.
     */
    private AlwaysMarqueeTextView text_title_content;
    private TextView text_title_left_menu, text_title_right_menu;
    /**
     * Status-bar spacer above the title. setTitleBarHeight sizes it, and both colour setters paint
     * it with the same background as the bar.
     */
    private View toolbar_view;

    private LoadingView loadingView;
    public LoadingView getLoadingView() {
        return loadingView;
    }

    private LinearLayout ly_title, ly_custom_root;


    private ImageView img_title_right_menu, img_title_left_menu;

    /**
     * 初始化TitleBar的枚举
     *
     */
    public enum TitleMode {
        DEFAULT_TITLE, // 有返回按钮
        BACK_TEXT_TITLE, // 右边按钮有文本按钮
        BACK_IMG_TITLE, // 右边按钮有图片按钮
        NO_BACK_TITLE, // 没有返回按钮
        NO_BACK_TEXT_TITLE, // 右边按钮有文本按钮
        NO_BACK_IMG_TITLE, // 右边按钮有图片按钮
        TEXT_TEXT_TITLE, // 左右按钮有文本按钮
        TEXT_IMG_TITLE, // 左文字右图片
        TEXT_NO_RIGHT_TITLE, // 左边有文字，没有右侧菜单
        IMG_TEXT_TITLE,// 左边图片右边文字
        IMG_IMG_TITLE,// 左右图片菜单
        IMG_NO_RIGHT_TITLE// 左边图片，没有右侧菜单
    }

    public MyTitleView(Context context) {
        super(context);
        initView(context);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyTitleView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * 获取自定义布局的容器
     */
    public ViewGroup getCustomLayout() {
        return ly_custom_root;
    }
    /**
     * 隐藏标题文本，在标题栏中显示自定义布局，始终返回 null
     */
    public RadioButton setCustomLayout(View view) {
        // A null view leaves the bar unchanged. Each non-null call appends to the container, so
        // calling it twice shows both views side by side.
        if (view != null) {
            text_title_content.setVisibility(GONE);
            ly_custom_root.setVisibility(VISIBLE);
            ly_custom_root.addView(view);
        }
        return null;
    }



    /**
     * Network or connection banner, toggled by the two showNoNetWork overloads. Its click listener
     * is replaced each time it is shown.
     */
    private LinearLayout ly_no_network;
    private TextView text_network;

    /**
     * The order matters. Every child is looked up before setTitleMode runs, because the mode
     * helpers dereference the menu fields and would throw if they were still null.
     */
    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.base_titleview,
                this);
        ly_title = (LinearLayout) root.findViewById(R.id.ly_title);
        ly_custom_root = (LinearLayout) root
                .findViewById(R.id.ly_custom_root);
        text_title_left_menu = (TextView) root
                .findViewById(R.id.text_title_left_menu);
        text_title_right_menu = (TextView) root
                .findViewById(R.id.text_title_right_menu);
        img_title_left_menu = (ImageView) root
                .findViewById(R.id.img_title_left_menu);
        img_title_right_menu = (ImageView) root
                .findViewById(R.id.img_title_right_menu);
        text_title_content = (AlwaysMarqueeTextView) root
                .findViewById(R.id.text_title_content);
        // Default action is to close the hosting Activity. setLeftImageClick replaces this
        // listener, and no method in the shown code restores it.
        img_title_left_menu.setOnClickListener(toBack);

        toolbar_view = root.findViewById(R.id.toolbar_view);
        ly_no_network = (LinearLayout) root
                .findViewById(R.id.ly_no_network);
        text_network = (TextView) root.findViewById(R.id.text_network);

        // Starts in back-only mode, with the left image visible and both text menus and the right
        // image hidden.
        setTitleMode(TitleMode.DEFAULT_TITLE);

        loadingView = (LoadingView) root.findViewById(R.id.default_loading_view);

        // 假如 加载不到网络的时候，默认的点击事件是跳往系统的网络设置页面。
        ly_no_network.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // This is the default banner action. The two-argument showNoNetWork replaces it,
                // and the one-argument form puts the settings action back.
                NetWorkUtils.openSetting(root.getContext());
            }
        });
    }


    /**
     * A true argument hides the banner and a false one shows it. Each branch runs only when the
     * banner's visibility is the opposite of the target. Calling with false twice therefore resets
     * the text and listener once, and an INVISIBLE banner is left alone by both branches.
     */
    public void showNoNetWork(boolean showTitleBar) {
        if (showTitleBar && ly_no_network.getVisibility() == View.VISIBLE) {
            ly_no_network.setVisibility(View.GONE);
        } else if (!showTitleBar && ly_no_network.getVisibility() == View.GONE) {
            // Showing through this overload restores the network text and the settings action,
            // undoing whatever the two-argument form installed.
            text_network.setText("网络不给力,请检查网络设置。");
            ly_no_network.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                    NetWorkUtils.openSetting(root.getContext());
                }
            });
            ly_no_network.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works the same as the one-argument form, but shows the reconnect text and installs the
     * caller's listener. A null listener just clears the banner's click handler.
     */
    public void showNoNetWork(boolean showTitleBar, OnClickListener listener) {
        if (showTitleBar && ly_no_network.getVisibility() == View.VISIBLE) {
            ly_no_network.setVisibility(View.GONE);
        } else if (!showTitleBar && ly_no_network.getVisibility() == View.GONE) {
            ly_no_network.setVisibility(View.VISIBLE);
            text_network.setText("聊天服务器已断开，点击重连");
            ly_no_network.setOnClickListener(listener);
        }
    }

    /**
     * Only VISIBLE counts as shown. A banner set INVISIBLE elsewhere reports false.
     */
    public boolean isShowNoNetWork() {
        return ly_no_network.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the spacer height only on Lollipop or later and only when the height is positive. For
     * example, 72 on API 21 gives a height of 72, while 0, a negative value, or any pre-Lollipop
     * device collapses the spacer to 0.
     */
    public void setTitleBarHeight(int barHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && barHeight > 0) {
            toolbar_view.getLayoutParams().height = barHeight;
        } else {
            toolbar_view.getLayoutParams().height = 0;
        }
    }

    public View getToolbarHeightView() {
        return toolbar_view;
    }

    /**
     * Takes a resource id, while setTitleColor below takes a colour value. Both paint the bar and
     * the spacer together so they look like one surface.
     */
    public void setTitleColorResource(int color) {
        ly_title.setBackgroundResource(color);
        toolbar_view.setBackgroundResource(color);
    }

    public void setTitleColor(int color) {
        ly_title.setBackgroundColor(color);
        toolbar_view.setBackgroundColor(color);
    }

    /**
     * Hides the left text menu but does not make the left image visible. In a text-left mode the
     * image stays INVISIBLE until another mode shows it.
     */
    public void setLeftImageResource(int res) {
        img_title_left_menu.setImageResource(res);
        text_title_left_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 没有回退按钮和没有菜单
     *
     */
    private void noBackNoMenuTitle() {
        // Every mode helper uses INVISIBLE rather than GONE, so hidden menus keep their layout
        // space and the other children do not shift when the mode changes.
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 默认回退按钮和没有菜单
     *
     */
    private void defaultTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 回退按钮和文本菜单
     *
     */
    private void backTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 没有回退按钮和文本菜单
     *
     */
    private void noBackTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 回退按钮和图片菜单
     *
     */
    private void backImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 没有回退按钮和图片菜单
     *
     */
    private void noBackImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 支持左右文字菜单
     *
     */
    private void textTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.VISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 支持左文字右图片菜单
     *
     */
    private void textImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.VISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 支持左边文字，没有右边菜单
     *
     */
    private void textNoMenuTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.VISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 支持左边图片，右边文字
     *
     */
    private void imageTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 左右图片菜单
     *
     */
    private void imageImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 支持左边图片，没有右边菜单
     *
     */
    private void imageNoMenuTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 获取标题
     */
    public String getTitleText() {
        // Never returns null, because setTitleText writes an empty string for null or empty input.
        return text_title_content.getText().toString();
    }

    /**
     * 设置标题
     *
     * @param titleStr 标题文本
     */
    public void setTitleText(String titleStr) {
        // Both null and "" become an empty string, so the title always holds a real string.
        if (TextUtils.isEmpty(titleStr)) {
            text_title_content.setText("");
        } else {
            text_title_content.setText(titleStr);
        }
    }

    /**
     * 设置标题Drawable
     *
     * @param drawable 图片资源
     */
    public void setTitleTextDrawable(Drawable drawable) {
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // The drawable goes in the right slot, after the title text. setCompoundDrawables uses the
        // bounds set just above, and a null drawable throws at setBounds before reaching this
        // call.
        text_title_content
                .setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置左菜单点击事件
     *
     * @param listener OnClickListener
     */
    public void setLeftImageClick(OnClickListener listener) {
        // This replaces the default back-and-close listener set in initView. To keep closing the
        // screen, the new listener has to do that itself.
        img_title_left_menu.setOnClickListener(listener);
    }

    /**
     * 设置右菜单的点击事件
     *
     * @param listener OnClickListener
     */
    public void setRightImageClick(OnClickListener listener) {
        img_title_right_menu.setOnClickListener(listener);
    }

    /**
     * 设置左边文字按钮点击事件
     *
     * @param listener OnClickListener
     */
    public void setLeftTextClick(OnClickListener listener) {
        text_title_left_menu.setOnClickListener(listener);
    }

    /**
     * 设置右边文字按钮点击事件
     *
     * @param listener OnClickListener
     */
    public void setRightTextClick(OnClickListener listener) {
        text_title_right_menu.setOnClickListener(listener);
    }

    /**
     * 设置右边图片
     *
     * @param res 图片资源
     */
    public void setRightImageResource(int res) {
        // Hides the right text menu but does not make the right image visible. The current mode
        // decides whether the image shows.
        img_title_right_menu.setImageResource(res);
        text_title_right_menu.setVisibility(View.INVISIBLE);
    }

    public ImageView getLeftImageView() {
        return img_title_left_menu;
    }

    /**
     * 设置左边标题
     *
     * @param str 文字
     */
    public void setLeftTextContent(CharSequence str) {
        // Both null and empty input clear the left text to an empty string.
        if (TextUtils.isEmpty(str)) {
            text_title_left_menu.setText("");
        } else {
            text_title_left_menu.setText(str);
        }
    }

    /**
     * 设置右边标题
     *
     * @param str 文字
     */
    public void setRightTextContent(CharSequence str) {
        // Both null and empty input clear the right text to an empty string.
        if (TextUtils.isEmpty(str)) {
            text_title_right_menu.setText("");
        } else {
            text_title_right_menu.setText(str);
        }
    }

    public TextView getRightTextView() {
        return text_title_right_menu;
    }

    /**
     * 设置右边图片按钮是否可以触发点击事件
     *
     */
    public void setRightImageButtonEnabled(boolean enable) {
        // A disabled image stops delivering clicks to the listener set by setRightImageClick until
        // it is enabled again.
        img_title_right_menu.setEnabled(enable);
    }

    public ImageView getImg_title_right_menu() {
        return img_title_right_menu;
    }

    /**
     * 设置右边标题是否可以触发点击事件
     */
    public void setRightTextButtonEnabled(boolean enable) {
        // A disabled text menu stops delivering clicks to the listener set by setRightTextClick
        // until it is enabled again.
        text_title_right_menu.setEnabled(enable);
    }

    /**
     * 设置右文字按钮文字大小
     */
    public void setRightTextSize(int resId, float size) {
        // The first argument reaches TextView.setTextSize as the unit, so it must be a TypedValue
        // unit constant. For example, COMPLEX_UNIT_SP with 14 gives 14sp.
        text_title_right_menu.setTextSize(resId, size);
    }

    public void setLeftTextSize(int resId, int size) {
        // The first argument is used as the TypedValue unit, just as on the right side. The int
        // size is widened to float.
        text_title_left_menu.setTextSize(resId, size);
    }

    /**
     * 设置右边标题的颜色
     *
     * @param res 颜色值
     */
    public void setRightTextColor(int res) {
        // TextView.setTextColor(int) reads this as an ARGB colour, so a resource id passed here is
        // not resolved into a colour.
        text_title_right_menu.setTextColor(res);
    }

    /**
     * 设置右边标题的背景
     *
     * @param res 颜色资源
     */
    public void setRightTextBackgroundResource(int res) {
        text_title_right_menu.setBackgroundResource(res);
    }

    /**
     * 设置左边标题的颜色
     *
     * @param res 颜色值
     */
    public void setLeftTextColor(int res) {
        // The value is used as an ARGB colour, the same as on the right side.
        text_title_left_menu.setTextColor(res);
    }

    /**
     * 设置标题的字体颜色
     */
    public void setTitleTextColor(int resId) {
        // The argument is applied directly as an ARGB colour value.
        text_title_content.setTextColor(resId);
    }

    /**
     * 设置标题的字体大小 单位默认为 sp
     */
    public void setTitleTextSize(int resId) {
        // The value is always read as sp. For example, 18 gives an 18sp title whatever unit the
        // caller had in mind.
        text_title_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, resId);
    }

    public void setTitleMode(TitleMode titleMode) {
        // Passing a null mode throws NullPointerException at this switch. The default branch is
        // never reached by any of the twelve declared values.
        switch (titleMode) {
            case DEFAULT_TITLE:
                defaultTitle();
                break;
            case BACK_TEXT_TITLE:
                backTextTitle();
                break;
            case BACK_IMG_TITLE:
                backImageTitle();
                break;
            case NO_BACK_TITLE:
                noBackNoMenuTitle();
                break;
            case NO_BACK_TEXT_TITLE:
                noBackTextTitle();
                break;
            case NO_BACK_IMG_TITLE:
                noBackImageTitle();
                break;
            case TEXT_TEXT_TITLE:
                textTextTitle();
                break;
            case TEXT_IMG_TITLE:
                textImageTitle();
                break;
            case TEXT_NO_RIGHT_TITLE:
                textNoMenuTitle();
                break;
            case IMG_TEXT_TITLE:
                imageTextTitle();
                break;
            case IMG_IMG_TITLE:
                imageImageTitle();
                break;
            case IMG_NO_RIGHT_TITLE:
                imageNoMenuTitle();
                break;
            default:
                break;
        }
    }

    /**
     * Hides only the inner title layout. The spacer and the banner keep their current visibility.
     */
    public void goneTitleView(){
        if (ly_title != null){
            ly_title.setVisibility(GONE);
        }
    }
}
