/*
 * Builds a title bar by inflating base_titleview_new into this LinearLayout. Callers pick which
 * left and right items show through setTitleMode, then style them through setters that mostly
 * ignore empty strings and zero ids. Click listeners attach only to items visible at call time, so
 * mode and image setters must run first. Two alternative frames can take over: setCustomLayout
 * swaps title_root for a caller layout, while setCustomLayoutByMenu adds one in title_custom_two
 * and hides the title text. A separate banner reports lost connectivity, and toolbar_view is a
 * strip whose height and background follow the bar.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.utils.NetWorkUtils;

/**
 * 标题View
 */
public class MyTitleViewNew extends LinearLayout {

    /**
     * Holds what inflate returns in initView; because this view is passed as parent and attached,
     * that is this view itself, and the other methods take their Context from it.
     */
    private View root;
    private TextView title_left_text;
    private AlwaysMarqueeTextView title_content;
    private TextView title_right_text;
    private ImageView title_left_img;
    private ImageView title_right_img;
    private TextView title_left_btn;
    private TextView title_right_btn;
    private LoadingView loadingView;

    private TextView text_network;
    private LinearLayout ly_title;
    private LinearLayout ly_no_network;

    //自定义布局
    private FrameLayout title_custom;
    //菜单
    private FrameLayout title_custom_two;
    /**
     * Frame that setCustomLayout hides and setCustomLayoutByMenu shows again.
     */
    private FrameLayout title_root;
    private View title_hour;

    /**
     * Strip whose height only setTitleBarHeight changes and whose background follows both
     * setTitleBackgroundColor overloads.
     */
    private View toolbar_view;

    public MyTitleViewNew(Context context) {
        super(context);
        initView(context);
    }


    public MyTitleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyTitleViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; it receives no AttributeSet, so it reads no XML
     * attributes, and every instance starts in the same default state.
     */
    private void initView(Context context) {
        //初始化标题布局
        root = LayoutInflater.from(context).inflate(R.layout.base_titleview_new, this);
        ly_title = (LinearLayout) root.findViewById(R.id.ly_title);
        title_custom = (FrameLayout) root.findViewById(R.id.title_custom);
        title_custom_two = (FrameLayout) root.findViewById(R.id.title_custom_two);
        title_root = (FrameLayout) root.findViewById(R.id.title_root);

        title_left_img = (ImageView) root.findViewById(R.id.title_left_img);
        title_left_text = (TextView) root.findViewById(R.id.title_left_text);
        title_left_btn = (TextView) root.findViewById(R.id.title_left_btn);
        title_content = (AlwaysMarqueeTextView) root.findViewById(R.id.title_content);
        title_right_img = (ImageView) root.findViewById(R.id.title_right_img);
        title_right_text = (TextView) root.findViewById(R.id.title_right_text);
        title_right_btn = (TextView) root.findViewById(R.id.title_right_btn);
        title_hour = root.findViewById(R.id.title_hour);
        toolbar_view = root.findViewById(R.id.toolbar_view);

        ly_no_network = (LinearLayout) root.findViewById(R.id.ly_no_network);
        text_network = (TextView) root.findViewById(R.id.text_network);
        loadingView = (LoadingView) root.findViewById(R.id.default_loading_view);

        // Hides all six side items and shows only the left image with the back icon; callers
        // override this by calling setTitleMode again.
        setTitleMode(TitleViewModelMenu.IMG_NO_TITLE);
        title_left_img.setImageResource(R.drawable.ic_new_back);

    }

    public View getTitle_hour() {
        return title_hour;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public ImageView getTitle_left_img() {
        return title_left_img;
    }

    /**
     * Inflates the layout into title_custom and hides title_root, returning the inflated view so
     * the caller can find its widgets; id 0 changes nothing and returns null. Each call appends
     * another child and keeps the earlier ones.
     */
    public View setCustomLayout(int id) {
        View cunstomView = null;
        if (0 != id) {
            title_root.setVisibility(GONE);
            title_custom.setVisibility(VISIBLE);
            // Inflated with a null parent, so layout_* attributes on the custom layout's root are
            // not applied, and addView gives it default FrameLayout params.
            cunstomView = LayoutInflater.from(root.getContext()).inflate(id, null);
            title_custom.addView(cunstomView);
        }
        return cunstomView;
    }

    /**
     * Shows title_root and title_custom_two, hides title_custom and the title text, and appends
     * the layout to title_custom_two; id 0 is a no-op returning null. The left and right items
     * stay as setTitleMode left them.
     */
    public View setCustomLayoutByMenu(int id) {
        View cunstomView = null;
        if (0 != id) {
            title_custom.setVisibility(GONE);
            title_content.setVisibility(GONE);
            title_root.setVisibility(VISIBLE);
            title_custom_two.setVisibility(VISIBLE);
            cunstomView = LayoutInflater.from(root.getContext()).inflate(id, null);
            title_custom_two.addView(cunstomView);
        }
        return cunstomView;
    }


    /**
     * 网路是否显示
     *
     * @return 是否显示
     */
    public boolean isShowNoNetWork() {
        // INVISIBLE counts as not shown.
        return ly_no_network.getVisibility() == VISIBLE;
    }


    /**
     * 无网络提示方案
     *
     * @param hasNet  是否有网
     * @param tipMsg  提示语
     * @param onClick 点击事件
     */
    public void showNoNetWork(boolean hasNet, String tipMsg, OnClickListener onClick) {
        // Acts only on a change of state: with a connection it hides a visible banner, and without
        // one it shows a GONE banner. A call while the banner is already in the wanted state, or
        // INVISIBLE, does nothing, so a new message or listener passed while it is shown is
        // ignored until it has been hidden once.
        if (hasNet && ly_no_network.getVisibility() == VISIBLE) {
            ly_no_network.setVisibility(GONE);
        } else if (!hasNet && ly_no_network.getVisibility() == GONE) {
            ly_no_network.setVisibility(VISIBLE);
            //设置文字
            if (TextUtils.isEmpty(tipMsg)) {
                // Null or empty tipMsg falls back to a fixed built-in message.
                text_network.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
            } else {
                text_network.setText(tipMsg);
            }
            //没有点击事件跳转到设置
            if (onClick != null) {
                ly_no_network.setOnClickListener(onClick);
            } else {
                // Without a caller listener, a tap calls NetWorkUtils.openSetting with this view's
                // Context, and NoDoubleClickListener drops repeat taps inside its delay.
                ly_no_network.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        NetWorkUtils.openSetting(root.getContext());
                    }
                });
            }
        }
    }


    public void setTitleBarHeight(int height) {
        // Height applies only on API 21 and up with a positive value; otherwise the strip
        // collapses to 0. Example: 60 on API 23 sets 60, while the same call on API 19 sets 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && height > 0) {
            toolbar_view.getLayoutParams().height = height;
        } else {
            toolbar_view.getLayoutParams().height = 0;
        }
    }


    /**
     * 设置标题背景颜色
     *
     * @param color 颜色资源
     */
    public void setTitleBackgroundColor(int color) {
        // color is a resource id passed to setBackgroundResource; the bar and toolbar_view both
        // get it so they read as one block.
        ly_title.setBackgroundResource(color);
        toolbar_view.setBackgroundResource(color);
    }

    public void setTitleBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on text it cannot parse; null or empty is ignored, as in
            // every String color setter here.
            ly_title.setBackgroundColor(Color.parseColor(color));
            toolbar_view.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * 设置标题内容
     *
     * @param title 文案
     */
    public void setTitleText(String title) {
        // Unlike the left and right text setters, null or empty here clears the title instead of
        // keeping the old text.
        if (TextUtils.isEmpty(title)) {
            title_content.setText("");
        } else {
            title_content.setText(title);
        }
    }

    public void setTitleClickListener(OnClickListener onClickListener) {
        title_content.setOnClickListener(onClickListener);
    }

    public void setTitleTextRightDrawable(int id) {
        if (id != 0) {
            // setCompoundDrawables needs bounds set beforehand, so they come from the drawable's
            // minimum size; the left, top and bottom slots are cleared to null. id 0 leaves the
            // drawables unchanged.
            Drawable drawable = ContextCompat.getDrawable(root.getContext(), id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title_content.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 颜色
     */
    public void setTitleTextColor(int color) {
        if (color != 0) {
            // color is a color resource id resolved to a ColorStateList, so state-dependent colors
            // work; a raw ARGB int would be looked up as an id. 0 is ignored, and every int color
            // setter here follows the same rule.
            title_content.setTextColor(ContextCompat.getColorStateList(root.getContext(), color));
        }
    }

    public void setTitleTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            title_content.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 设置标题文字大小
     *
     * @param size 大小号
     */
    public void setTitleTextSize(int size) {
        if (size != 0) {
            // Size is in sp and 0 keeps the current size; the other int size setters follow the
            // same rule.
            title_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 左边菜单是否可以点击
     *
     * @param enable 是否可以点击
     */
    public void setLeftMenuEnabled(boolean enable) {
        // Toggles all three left items whether or not they are visible, so the state carries over
        // a later setTitleMode.
        title_left_img.setEnabled(enable);
        title_left_text.setEnabled(enable);
        title_left_btn.setEnabled(enable);
    }

    public void setRightMenuEnabled(boolean enable) {
        title_right_img.setEnabled(enable);
        title_right_text.setEnabled(enable);
        title_right_btn.setEnabled(enable);
    }


    /**
     * 显示并设置左边图片
     *
     * @param resId 资源id
     */
    public void setLeftImageResource(int resId) {
        if (resId != 0) {
            // Also makes the image visible even if the current mode hid it; 0 leaves both the
            // image and its visibility alone. setRightImageResource does the same on the right.
            title_left_img.setVisibility(VISIBLE);
            title_left_img.setImageResource(resId);
        }
    }

    public void setLeftTextContent(String content) {
        // Null or empty text is ignored, so this setter and the other left and right content
        // setters cannot clear a label.
        if (!TextUtils.isEmpty(content)) {
            title_left_text.setText(content);
        }
    }

    public void setLeftTextSize(int size) {
        if (size != 0) {
            title_left_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setLeftTextColor(int color) {
        if (color != 0) {
            title_left_text.setTextColor(ContextCompat.getColorStateList(root.getContext(), color));
        }
    }

    public void setLeftTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            title_left_text.setTextColor(Color.parseColor(color));
        }
    }

    public void setLeftBtnContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            title_left_btn.setText(content);
        }
    }

    public void setLeftBtnSize(int size) {
        if (size != 0) {
            title_left_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setLeftBtnColor(int color) {
        if (color != 0) {
            title_left_btn.setTextColor(ContextCompat.getColorStateList(root.getContext(), color));
        }
    }

    public void setLeftBtnColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            title_left_btn.setTextColor(Color.parseColor(color));
        }
    }

    public void setLeftBtnBackground(int redisId) {
        if (redisId != 0) {
            title_left_btn.setBackgroundResource(redisId);
        }
    }

    /**
     * Arguments come as left, right, top, bottom; each is converted with DisplayUtil.dip2px and
     * reordered into View.setPadding's left, top, right, bottom order.
     */
    public void setLeftBtnPadding(int left, int right, int top, int bottom) {
        Context context = root.getContext();
        title_left_btn.setPadding(DisplayUtil.dip2px(context, left), DisplayUtil.dip2px(context, top)
                , DisplayUtil.dip2px(context, right), DisplayUtil.dip2px(context, bottom));
    }

    public void setRightImageResource(int resId) {
        if (resId != 0) {
            title_right_img.setVisibility(VISIBLE);
            title_right_img.setImageResource(resId);
        }
    }

    public void setRightTextContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            title_right_text.setText(content);
        }
    }

    public void setRightTextSize(int size) {
        if (size != 0) {
            title_right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setRightTextColor(int color) {
        if (color != 0) {
            title_right_text.setTextColor(ContextCompat.getColorStateList(root.getContext(), color));
        }
    }

    public void setRightTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            title_right_text.setTextColor(Color.parseColor(color));
        }
    }

    public void setRightBtnContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            title_right_btn.setText(content);
        }
    }

    public void setRightBtnSize(int size) {
        if (size != 0) {
            title_right_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Same argument order and conversion as setLeftBtnPadding.
     */
    public void setRightBtnPadding(int left, int right, int top, int bottom) {
        Context context = root.getContext();
        title_right_btn.setPadding(DisplayUtil.dip2px(context, left), DisplayUtil.dip2px(context, top)
                , DisplayUtil.dip2px(context, right), DisplayUtil.dip2px(context, bottom));
    }

    public void setRightBtnColor(int color) {
        if (color != 0) {
            title_right_btn.setTextColor(ContextCompat.getColorStateList(root.getContext(), color));
        }
    }

    public void setRightBtnColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            title_right_btn.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * redisId is a drawable resource id; 0 is ignored.
     */
    public void setRightBtnBackground(int redisId) {
        if (redisId != 0) {
            title_right_btn.setBackgroundResource(redisId);
        }
    }

    /**
     * 设置右边菜单的事件处理
     *
     * @param onClickListener listener
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        // Only the right items visible at this moment get the listener, so call this after
        // setTitleMode or setRightImageResource. An item shown later stays without it, and hidden
        // items keep whatever listener they had.
        if (title_right_btn.getVisibility() == VISIBLE) {
            title_right_btn.setOnClickListener(onClickListener);
        }
        if (title_right_img.getVisibility() == VISIBLE) {
            title_right_img.setOnClickListener(onClickListener);
        }
        if (title_right_text.getVisibility() == VISIBLE) {
            title_right_text.setOnClickListener(onClickListener);
        }

    }

    /**
     * 设置左边的事件监听
     *
     * @param onClickListener listener
     */
    public void setLeftClickListener(OnClickListener onClickListener) {
        // Same visibility rule as setRightClickListener: the left item must already be shown.
        if (title_left_btn.getVisibility() == VISIBLE) {
            title_left_btn.setOnClickListener(onClickListener);
        }
        if (title_left_img.getVisibility() == VISIBLE) {
            title_left_img.setOnClickListener(onClickListener);
        }
        if (title_left_text.getVisibility() == VISIBLE) {
            title_left_text.setOnClickListener(onClickListener);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }


    /**
     * 设置菜单的模式
     *
     * @param type 枚举类型
     */
    public void setTitleMode(TitleViewModelMenu type) {
        // All six side items are hidden first, so a mode shows exactly what it names and nothing
        // from a previous mode remains. The first part of the constant picks the left item and the
        // second the right, with NO meaning none: IMG_BTN_TITLE shows the left image and right
        // button, and NO_TEXT_TITLE only the right text. A constant without a case leaves both
        // sides hidden, and the title text, frames and listeners are untouched.
        hindLeftMenu();
        hindRightMenu();
        switch (type) {
            case IMG_NO_TITLE:
                title_left_img.setVisibility(VISIBLE);
                break;
            case BTN_NO_TITLE:
                title_left_btn.setVisibility(VISIBLE);
                break;
            case TEXT_NO_TITLE:
                title_left_text.setVisibility(VISIBLE);
                break;
            case NO_IMG_TITLE:
                title_right_img.setVisibility(VISIBLE);
                break;
            case NO_TEXT_TITLE:
                title_right_text.setVisibility(VISIBLE);
                break;
            case NO_BTN_TITLE:
                title_right_btn.setVisibility(VISIBLE);
                break;
            case IMG_IMG_TITLE:
                title_left_img.setVisibility(VISIBLE);
                title_right_img.setVisibility(VISIBLE);
                break;
            case IMG_TEXT_TITLE:
                title_left_img.setVisibility(VISIBLE);
                title_right_text.setVisibility(VISIBLE);
                break;
            case IMG_BTN_TITLE:
                title_left_img.setVisibility(VISIBLE);
                title_right_btn.setVisibility(VISIBLE);
                break;
            case TEXT_IMG_TITLE:
                title_left_text.setVisibility(VISIBLE);
                title_right_img.setVisibility(VISIBLE);
                break;
            case TEXT_BTN_TITLE:
                title_left_text.setVisibility(VISIBLE);
                title_right_btn.setVisibility(VISIBLE);
                break;
            case TEXT_TEXT_TITLE:
                title_left_text.setVisibility(VISIBLE);
                title_right_text.setVisibility(VISIBLE);
                break;
            case BTN_IMG_TITLE:
                title_left_btn.setVisibility(VISIBLE);
                title_right_img.setVisibility(VISIBLE);
                break;
            case BTN_TEXT_TITLE:
                title_left_btn.setVisibility(VISIBLE);
                title_right_text.setVisibility(VISIBLE);
                break;
            case BTN_BTN_TITLE:
                title_left_btn.setVisibility(VISIBLE);
                title_right_btn.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 隐藏所有的左边菜单
     */
    public void hindLeftMenu() {
        // GONE frees the items' space for the rest of the row.
        title_left_text.setVisibility(GONE);
        title_left_img.setVisibility(GONE);
        title_left_btn.setVisibility(GONE);
    }

    /**
     * 隐藏所有的右边菜单
     */
    public void hindRightMenu() {
        title_right_text.setVisibility(GONE);
        title_right_img.setVisibility(GONE);
        title_right_btn.setVisibility(GONE);
    }
}
