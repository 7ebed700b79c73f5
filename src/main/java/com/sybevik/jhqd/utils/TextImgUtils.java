/*
 * Turns comment text carrying inline image marks and mention marks into styled text for a
 * TextView, and can also strip those marks to plain text. showCommentImageText first replaces each
 * image mark with a short placeholder and removes each mention mark, collecting image paths and
 * user ids with nicknames. It then styles the placeholders and the matching "@nick" occurrences
 * with spans. With a listener, the spans are clickable and route taps through OnClickableSpan to
 * OnImgClick or OnAtClick. Without one, they are only coloured. checkAtAndImgContent is the static
 * counterpart that deletes the marks outright.
 */
package com.sybevik.jhqd.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.sign.SignCommentAtBean;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextImgUtils {
    /**
     * An image mark has the form ![](path), and a mention mark has the form <![A[id#nick]]>. The
     * at and atUser pairs hold identical strings, so both pairs describe the same mark.
     */
    public static final String imgSpanStart = "![](";
    public static final String imgSpanEnd = ")";
    public static final String atSpanStart = "<![A[";
    public static final String atSpanEnd = "]]>";
    public static final String atUserSpanStart = "<![A[";
    public static final String atUserSpanEnd = "]]>";
    /**
     * Placeholder shown in place of each image: the longer text when the image is clickable, the
     * shorter one when it is not.
     */
    private static final String imgContent1 = "-查看图片";
    private static final String imgContent2 = "-图片";
    /**
     * Held per instance and read only when a span is tapped. A later call that passes another
     * listener therefore redirects taps on spans this instance made earlier.
     */
    private OnTextViewSpanClickListener onTextViewSpanClickListener;

    private OnTextViewSpanClickListener getOnTextViewSpanClickListener() {
        return onTextViewSpanClickListener;
    }

    private void setOnTextViewSpanClickListener(OnTextViewSpanClickListener onTextViewSpanClickListener) {
        this.onTextViewSpanClickListener = onTextViewSpanClickListener;
    }

    public void showCommentImageText(TextView textView, String content) {
        // Status 1 appends to the view's existing text; any other status replaces it.
        showCommentImageText(1, textView, content, null);
    }

    public void showCommentImageText(int stauts, TextView textView, String content,
                                     OnTextViewSpanClickListener onTextViewImgClickLister) {

        if (!TextUtils.isEmpty(content)) {
            content = AppUtils.toDBC(content);
            // A transparent highlight colour hides the background flash that appears when a
            // clickable span is pressed.
            textView.setHighlightColor(textView.getContext().getResources().getColor(R.color.transparent));
            ArrayList<SignCommentAtBean> ats = new ArrayList<>();
            ArrayList<String> imgs = new ArrayList<>();
            String imgContent = imgContent2;
            if (onTextViewImgClickLister != null) {
                setOnTextViewSpanClickListener(onTextViewImgClickLister);
                imgContent = imgContent1;
            }
            if (content.contains(imgSpanStart)) {
                Pattern pattern = Pattern.compile(Pattern.quote(imgSpanStart));
                Matcher matcher = pattern.matcher(content);
                // After each replacement, the matcher is rebuilt over the new string, so find
                // restarts at the beginning and picks up the first mark still left. For example,
                // "a![](x.png)b" gives imgs [x.png] and, without a listener, content "a-图片b". A
                // start mark with no ")" after it ends the loop and stays in the text.
                while (matcher.find()) {
                    String imageString = content.substring(matcher.start());
                    Pattern pattern1 = Pattern.compile(Pattern.quote(imgSpanEnd));
                    Matcher matcher1 = pattern1.matcher(imageString);
                    if (matcher1.find()) {
                        String imagePath = imageString.substring(0, matcher1.start() + imgSpanEnd.length());
                        String path = imagePath.substring(imgSpanStart.length(), imagePath.length() - imgSpanEnd.length());
                        imgs.add(path);
                        content = content.substring(0, matcher.start()) + imgContent + content.substring(matcher.start() + imagePath.length());
                        matcher = pattern.matcher(content);
                    } else {
                        break;
                    }
                }
            }
            if (content.contains(atUserSpanStart)) {
                Pattern pattern = Pattern.compile(Pattern.quote(atUserSpanStart));
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String atString = content.substring(matcher.start());
                    Pattern pattern1 = Pattern.compile(Pattern.quote(atUserSpanEnd));
                    Matcher matcher1 = pattern1.matcher(atString);
                    if (matcher1.find()) {
                        String atPath = atString.substring(0, matcher1.start() + atUserSpanEnd.length());
                        String path = atPath.substring(atUserSpanStart.length(), atPath.length() - atUserSpanEnd.length());
                        String[] split = path.split("#");
                        // The mark body must be "id#nick" with an integer id. A non-numeric id
                        // throws NumberFormatException, and a body without "#" throws
                        // ArrayIndexOutOfBoundsException.
                        int userid = Integer.parseInt(split[0]);
                        String usernick = split[1];
                        ats.add(new SignCommentAtBean(userid, usernick));
                        // replace removes every identical copy of this mark at once. The "@nick"
                        // text written after a mark is left in place so it can be styled below.
                        content = content.replace(atPath, "");
                        matcher = pattern.matcher(content);
                    } else {
                        break;
                    }
                }
            }
            SpannableString spannable = new SpannableString(content);
            if (imgs.size() > 0) {
                Pattern pattern = Pattern.compile(Pattern.quote(imgContent));
                Matcher matcher = pattern.matcher(spannable);
                int imgInt = 0;
                // Each placeholder occurrence, in order, is paired with the image at the same
                // index in imgs, so the first placeholder reports position 0. The ImageSpan covers
                // only the placeholder's first character, drawing the icon over it. The colour or
                // click span covers the whole placeholder.
                while (matcher.find()) {
                    Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.ic_text_img);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new CenterImageSpan(drawable);
                    spannable.setSpan(imageSpan, matcher.start(), matcher.start() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int startIndex = matcher.start();
                    int endIndex = matcher.end();
                    if (onTextViewImgClickLister != null) {
                        OnImgClick onImgClick = new OnImgClick(imgInt, imgs);
                        OnClickableSpan onClickableSpan = new OnClickableSpan(onImgClick, textView.getContext().getResources().getColor(R.color.main_color));
                        spannable.setSpan(onClickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.main_color));
                        spannable.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    imgInt++;
                }
            }
            if (ats.size() > 0) {
                for (SignCommentAtBean signCommentAtBean : ats) {
                    Pattern pattern = Pattern.compile(Pattern.quote("@" + signCommentAtBean.getUsernick()));
                    // Matching runs on content, whose indexes are the same as spannable's. Each
                    // entry styles only the first "@nick" found, so two mentions of one nickname
                    // both land on that first occurrence.
                    Matcher matcher = pattern.matcher(content);
                    if (matcher.find()) {
                        int startIndex = matcher.start();
                        int endIndex = matcher.end();
                        if (onTextViewImgClickLister != null) {
                            OnAtClick onAtClick = new OnAtClick(signCommentAtBean.getUserid());
                            OnClickableSpan onClickableSpan = new OnClickableSpan(onAtClick, textView.getContext().getResources().getColor(R.color.main_color));
                            spannable.setSpan(onClickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.main_color));
                            spannable.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // LinkMovementMethod is what lets ClickableSpans receive taps. It is set even when the
            // spans are only coloured, and cleared when nothing was styled.
            if (imgs.size() > 0 || ats.size() > 0) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setMovementMethod(null);
            }
            if (stauts == 1) {
                textView.append(spannable);
            } else {
                textView.setText(spannable);
            }
        }
    }

    /**
     * Appends the reply content to the view's text; image placeholders are clickable and report
     * the image list and the tapped index to the listener.
     */
    public void showImgEvaluationText(TextView textView, String content, final OnTextViewImgClickLister onTextViewImgClickLister) {
        // Adapts the two-method span listener to the single image callback, and mention taps are
        // ignored.
        showCommentImageText(1, textView, content, new OnTextViewSpanClickListener() {
            @Override
            public void onImageClick(ArrayList<String> imgs, int position) {
                onTextViewImgClickLister.onClick(imgs, position);
            }

            @Override
            public void onAtClick(int userId) {
            }
        });
    }

    /**
     * content must not be null. Unlike showCommentImageText, images leave no placeholder here, and
     * each mention mark is removed together with the nickname text after it.
     */
    public static String checkAtAndImgContent(String content) {
        if (content.contains(imgSpanStart)) {
            Matcher matcher;
            Pattern pattern = Pattern.compile(Pattern.quote(imgSpanStart));
            Matcher imgSpanStartMatcher = pattern.matcher(content);
            while (imgSpanStartMatcher.find()) {
                int imgStartStart = imgSpanStartMatcher.start();

                Pattern pattern1 = Pattern.compile(Pattern.quote(imgSpanEnd));
                matcher = pattern1.matcher(content);
                // the closing mark is searched after the opening mark
                if (matcher.find(imgStartStart)) {
                    int imgEndLength = matcher.start() + imgSpanEnd.length();
                    String imagePath = content.substring(imgStartStart, imgEndLength);
                    // replace drops every copy of the same mark, and the start matcher is rebuilt
                    // over the shorter string. The loop ends when no start mark is left or when
                    // one has no closing mark after it.
                    content = content.replace(imagePath, "");
                    imgSpanStartMatcher = pattern.matcher(content);
                } else {
                    break;
                }
            }
        }

        if (content.contains(atSpanStart)) {
            Matcher matcher;
            Pattern pattern = Pattern.compile(Pattern.quote(atSpanStart));
            Matcher atSpanStartMatcher = pattern.matcher(content);
            while (atSpanStartMatcher.find()) {
                int atStart = atSpanStartMatcher.start();

                Pattern pattern1 = Pattern.compile(Pattern.quote(atSpanEnd));
                matcher = pattern1.matcher(content);
                if (matcher.find(atStart)) {
                    int atAllEndLength = matcher.start() + atSpanEnd.length();
                    String atAllPath = content.substring(atStart, atAllEndLength);
                    String atPath = atAllPath.substring(atSpanStart.length(), atAllPath.length() - atSpanEnd.length());
                    String atUsername = atPath.split("#")[1];
                    // also drop the "@nick" text that follows the mark
                    atAllEndLength += atUsername.length() + 1;
                    // For example, "<![A[12#bob]]>@bob hi" yields atUsername "bob", the end index
                    // grows by 4, and "<![A[12#bob]]>@bob" is removed, leaving " hi". If fewer
                    // characters than the nickname plus one follow the mark, substring throws
                    // StringIndexOutOfBoundsException.
                    String delAtPath = content.substring(atStart, atAllEndLength);
                    content = content.replace(delAtPath, "");
                    atSpanStartMatcher = pattern.matcher(content);
                } else {
                    break;
                }
            }
        }
        return content;
    }

    public interface OnTextViewImgClickLister {
        void onClick(ArrayList<String> imgs, int position);
    }

    public interface OnTextViewSpanClickListener {
        void onImageClick(ArrayList<String> imgs, int position);

        void onAtClick(int userId);
    }

    /**
     * Clickable span that forwards taps to a View.OnClickListener and draws its text in the given
     * colour without the default underline.
     */
    private class OnClickableSpan extends ClickableSpan {
        private View.OnClickListener mListener;
        private int color;

        OnClickableSpan(View.OnClickListener l, int color) {
            mListener = l;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    /**
     * Remembers which image index its placeholder stands for and the shared path list, and passes
     * both to the listener's onImageClick.
     */
    private class OnImgClick extends NoDoubleClickListener {
        int postion;
        ArrayList<String> imgs;

        OnImgClick(int postion, ArrayList<String> imgs) {
            this.postion = postion;
            this.imgs = imgs;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (getOnTextViewSpanClickListener() != null) {
                getOnTextViewSpanClickListener().onImageClick(imgs, postion);
            }
        }
    }

    /**
     * Carries the mentioned user's id to the listener's onAtClick.
     */
    private class OnAtClick extends NoDoubleClickListener {
        int userid;

        OnAtClick(int userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (getOnTextViewSpanClickListener() != null) {
                getOnTextViewSpanClickListener().onAtClick(userid);
            }
        }
    }
}
