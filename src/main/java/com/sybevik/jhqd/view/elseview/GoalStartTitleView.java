/*
 * Custom title bar that inflates its layout into itself and offers setters for the title text, the
 * left and right text and image menus, colours, text sizes and click listeners. A TitleMode value
 * picks which of the four menu views (left text, left image, right text, right image) are visible.
 * Each mode method sets all four views, so a later setTitleMode call fully replaces an earlier
 * one. Hidden menus use INVISIBLE rather than GONE, so they keep their layout space. A separate
 * toolbar_view is sized by setTitleBarHeight and coloured together with the bar.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 发布成功界面Title
 */
public class GoalStartTitleView extends LinearLayout {
    private LinearLayout ly_title;
    private View root;
    private LinearLayout ly_custom_root;
    private TextView text_title_left_menu, text_title_right_menu;
    private ImageView img_title_left_menu, img_title_right_menu;

    private AlwaysMarqueeTextView text_title_content;
    private View toolbar_view;

    /**
     * Default action for the left image: it finishes the hosting Activity. If the context is not
     * an Activity, the cast throws, the exception is swallowed and the click does nothing.
     */
    private NoDoubleClickListener toBack = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            try {
                ((Activity) getContext()).finish();
            } catch (Exception e) {
            }
        }
    };

    public View getRootTitle() {
        return ly_title;
    }

    public GoalStartTitleView(Context context) {
        super(context);
        initView(context);
    }

    public GoalStartTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoalStartTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because this view is passed as the parent, the layout is attached to this LinearLayout
        // and inflate returns this same view, so root and this are one object.
        root = LayoutInflater.from(context).inflate(R.layout.goal_start_titleview, this);
        ly_title = (LinearLayout) root.findViewById(R.id.ly_title);
        ly_custom_root = (LinearLayout) root.findViewById(R.id.ly_custom_root);
        text_title_left_menu = (TextView) root.findViewById(R.id.text_title_left_menu);
        text_title_right_menu = (TextView) root.findViewById(R.id.text_title_right_menu);
        img_title_left_menu = (ImageView) root.findViewById(R.id.img_title_left_menu);
        img_title_right_menu = (ImageView) root.findViewById(R.id.img_title_right_menu);

        text_title_content = (AlwaysMarqueeTextView)
                root.findViewById(R.id.text_title_content);

        // The back action stays in place until setLeftImageClick replaces it.
        img_title_left_menu.setOnClickListener(toBack);
        toolbar_view = root.findViewById(R.id.toolbar_view);
        // Every constructor leaves the bar in DEFAULT_TITLE mode, with only the left image
        // visible.
        setTitleMode(TitleMode.DEFAULT_TITLE);
    }

    public void setTitleBarHeight(int barHeight) {
        // The height becomes barHeight only on Lollipop or later and only when barHeight is
        // positive. Otherwise it is forced to 0. For example, 1 gives a 1-pixel strip on API 21
        // and above but 0 below that, and -5 gives 0 everywhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && barHeight > 0) {
            toolbar_view.getLayoutParams().height = barHeight;
        } else {
            toolbar_view.getLayoutParams().height = 0;
        }
    }

    public void setTitleColorResource(int i) {
        // The bar and toolbar_view get the same background, so together they read as one strip.
        ly_title.setBackgroundResource(i);
        toolbar_view.setBackgroundResource(i);
    }

    public void setTitleColor(int i) {
        ly_title.setBackgroundColor(i);
        toolbar_view.setBackgroundColor(i);
    }

    public void setTitleLeftImgResource(int i) {
        img_title_left_menu.setImageResource(i);
        // This hides the left text but does not make the image visible; the image's visibility
        // still comes from the title mode.
        text_title_left_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 没有返回没有menu
     */
    private void noBackNoMenuTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 默认没有menu
     */
    private void defaultTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 右上有文字
     */
    private void backTextTitle() {
        // Gives the same visibility as imageTextTitle: left image and right text.
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 没有返回右上有文字
     */
    private void noBackTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 右上有图片
     */
    private void backImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 右上有图片没有返回
     */
    private void noBackImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 右上有文字 左页有文字
     */
    private void textTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.VISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 右上有图片 左页有文字
     */
    private void textImageTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.VISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 左页有文字没有右菜单
     */
    private void textNoMenuTitle() {
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.VISIBLE);
        img_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 左页有图片 右页有文字
     */
    private void imageTextTitle() {
        text_title_right_menu.setVisibility(View.VISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * 左右都有图片
     */
    private void imageImageTitle() {
        // Gives the same visibility as backImageTitle: images on both sides and no text.
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 左有图片没有右菜单
     */
    private void imageNoMenuTitle() {
        // Gives the same visibility as defaultTitle: only the left image.
        text_title_right_menu.setVisibility(View.INVISIBLE);
        text_title_left_menu.setVisibility(View.INVISIBLE);
        img_title_left_menu.setVisibility(View.VISIBLE);
        img_title_right_menu.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No extra layout work is done here; LinearLayout places the children.
        super.onLayout(changed, l, t, r, b);
    }

    public String getTitleText() {
        return text_title_content.getText().toString();
    }

    public void setTitleText(String s) {
        // A null string and an empty string both leave the title blank.
        if (s == null || s.length() == 0) {
            text_title_content.setText("");
        } else {
            text_title_content.setText(s);
        }
    }

    public void setTitleTextDrawable(Drawable drawable) {
        // setCompoundDrawables draws with the bounds already on the drawable, so the bounds are
        // set first from its minimum width and height. The drawable must be non-null.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // The drawable goes on the right of the title, and any left, top or bottom compound
        // drawables are cleared.
        text_title_content.setCompoundDrawables(null,null,drawable,null);
    }

    public void setLeftImageClick(View.OnClickListener listener) {
        // This replaces the default back action set in initView.
        img_title_left_menu.setOnClickListener(listener);
    }

    public void setRightImageClick(View.OnClickListener listener) {
        img_title_right_menu.setOnClickListener(listener);
    }

    public void setLeftTextClick(View.OnClickListener listener) {
        text_title_left_menu.setOnClickListener(listener);
    }

    public void setRightTextClick(View.OnClickListener listener) {
        text_title_right_menu.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        img_title_right_menu.setImageResource(resId);
    }

    public ImageView getLeftImageView() {
        return img_title_left_menu;
    }

    public void setLeftTextContent(CharSequence s) {
        // A null or empty value leaves the left menu text blank.
        if (s == null || s.length() == 0) {
            text_title_left_menu.setText("");
        } else {
            text_title_left_menu.setText(s);
        }
    }

    public void setRightTextContent(CharSequence s) {
        if (s == null || s.length() == 0) {
            text_title_right_menu.setText("");
        } else {
            text_title_right_menu.setText(s);
        }
    }

    public TextView getRightTextView() {
        return text_title_right_menu;
    }

    public void setRightImageButtonEnabled(boolean bl) {
        img_title_right_menu.setEnabled(bl);
    }

    public void setRightTextButtonEnabled(boolean bl) {
        text_title_right_menu.setEnabled(bl);
    }

    public void setRightTextSize(int i, float random) {
        // The first argument is a TypedValue unit and the second is the size, as in
        // TextView.setTextSize(int, float). The left-text and title variants take an int size that
        // widens to float.
        text_title_right_menu.setTextSize(i, random);
    }

    public void setLeftTextSize(int i, int random) {
        text_title_left_menu.setTextSize(i, random);
    }

    public void setRightTextColor(int resourceId) {
        // The value goes straight to TextView.setTextColor(int), so callers pass an ARGB colour
        // value, not a resource id. The same holds for setLeftTextColor and setTitleTextColor.
        text_title_right_menu.setTextColor(resourceId);
    }

    public void setRightTextBackgroundResource(int resourceId) {
        text_title_right_menu.setBackgroundResource(resourceId);
    }

    public void setLeftTextColor(int resourceId) {
        text_title_left_menu.setTextColor(resourceId);
    }

    public void setTitleTextColor(int resourceId) {
        text_title_content.setTextColor(resourceId);
    }

    public void setTitleTextSize(int i, int random) {
        text_title_content.setTextSize(i, random);
    }

    public void setTitleMode(TitleMode titleMode) {
        // Each of the twelve TitleMode constants has its own case, so no constant reaches default.
        // A null mode throws a NullPointerException from the switch.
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

    public void goneTitleView() {
        // GONE removes the bar's layout space. toolbar_view is left as it is.
        if (ly_title != null) {
            ly_title.setVisibility(View.GONE);
        }
    }

    /**
     * 头部状态
     */
    public enum TitleMode {
        /**
         * In the mode names, the first part is the left side and the second part is the right
         * side. BACK or IMG means left image, TEXT means left text and NO_BACK means nothing on
         * the left. The second part is TEXT, IMG or nothing for the right side. DEFAULT_TITLE
         * shows only the left image, and NO_BACK_TITLE shows no menus at all.
         */
        DEFAULT_TITLE,
        BACK_TEXT_TITLE,
        BACK_IMG_TITLE,
        NO_BACK_TITLE,
        NO_BACK_TEXT_TITLE,
        NO_BACK_IMG_TITLE,
        TEXT_TEXT_TITLE,
        TEXT_IMG_TITLE,
        TEXT_NO_RIGHT_TITLE,
        IMG_TEXT_TITLE,
        IMG_IMG_TITLE,
        IMG_NO_RIGHT_TITLE
    }


}
