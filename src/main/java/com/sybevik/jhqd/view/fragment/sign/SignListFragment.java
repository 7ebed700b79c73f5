/*
 * Shows one sign entry in a detail page hosted by SignViewPagerActivity: a header with the goal
 * and the sign's text, video or images, and below it a list holding either comment rows
 * (GoalEvaluationBean) or zan rows (GoalZanBean). initData, getVisible and refresh call
 * presenter.selectSignInfo(signId). Its success stores goalInfoBean, fills the header through
 * initHeaderView and then requests page 1 of the selected list. A page-1 success calls loadMore
 * once, so page 2 follows straight away. The selected tab is kept in two pairs of views that must
 * agree: the header's ly_comment_list1/ly_zan_list1 and the activity's floating
 * ly_comment_list/ly_zan_list, which shows once the header scrolls past headViewHeight. Per-list
 * caches let a tab switch redisplay rows without a request.
 */
package com.sybevik.jhqd.view.fragment.sign;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.change.SelectSignInfo;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.zan.GoalZanBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.ColorUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.utils.TextImgUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignUserListActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.CommentGoldPopupwindow;
import com.sybevik.jhqd.view.elseview.ItemGoalSignView;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All rows live in the inherited `data` list. getItemViewType, getViewHolder and getItemView must
 * agree: a GoalZanBean row is type 1 with item_goal_zan, and any other row is type 0 with
 * item_sign_comment.
 */
public class SignListFragment extends BaseListFragment<SignPresenter> implements ISignView {
    private ItemGoalSignView itemGoalSignView;
    private LinearLayout ly_header_root;
    private RelativeLayout ly_comment_zan_header1;

    private EditText text_goal_name;
    private TextView text_goal_day, text_sign_time, text_dongji;
    private TextView text_comment_num1, text_zan_num1, text_no_comment;
    private TextView text_goal_money;
    private LinearLayout btn_dingtong, btn_weiguan, ly_comment_list1, ly_zan_list1;

    /**
     * onItems switches on these labels, so the text shown in the popup also picks the action.
     * Changing a label changes both, and the case labels follow because these are compile-time
     * constants.
     */
    private final String item_huifu = "回复", item_copy = "复制内容",
            item_list = "查看对话列表", item_del = "删除该条评论";

    /**
     * replyId comes from the "replyId" argument in initData. It is sent with every comment-list
     * request and is used to flag a matching first row for the flash. signId is only set through
     * setSignId.
     */
    private int replyId, signId;
    /**
     * Request codes for startActivityForResult. attentionCode is used for EditCommentActivity,
     * both for new comments and for replies. editSignCode is used for SignIssueActivity.
     */
    private final int attentionCode = 2017, editSignCode = 2018;

    private ListPopupWindow listPopupWindow;
    private PromptDialog promptDialog;
    private SignViewPagerActivity signViewPagerActivity;

    /**
     * True while text_dongji shows the shortened motive text. A click on text_dongji flips it
     * through upDongjiText/downDongjiText.
     */
    private boolean isDown = true;
    /**
     * cacheTwoEnd is the character offset where the second laid-out line of the motive ends,
     * measured once. headViewHeight is the scroll distance in pixels past which the floating tab
     * bar appears. It stays 0 until measured, and while it is 0 handleTitleBarColorEvaluate does
     * nothing.
     */
    private int cacheTwoEnd, headViewHeight;
    /**
     * 0 while the list's first visible item is position 0 (the header), 1 otherwise. It is set in
     * onScroll and read in onScrollStateChanged.
     */
    private int isHeader;
    /**
     * The motive with newline runs and space runs collapsed. downDongjiText truncates this string,
     * not the raw motive.
     */
    private String cacheDongjiStr;
    private GoalInfoBean goalInfoBean;
    private TextImgUtils textImgUtils;
    /**
     * Rows from every page loaded so far for each list. A page-1 success clears the matching cache
     * before refilling it, and selectCommitList/selectZanList show a non-empty cache instead of
     * requesting.
     */
    private List<GoalEvaluationBean> cacheCommentList = new ArrayList<>();
    private List<GoalZanBean> cacheZanList = new ArrayList<>();

    @Override
    public void OnEditSignError(String msg) {
        // ISignView callback. It only shows the message as an error toast.
        ToastUtils.INSTANCE.showErrorToast(activity, msg);
    }

    public boolean isLoadSuccess() {
        // Becomes true after the first selectSignInfo success. Nothing in this class sets
        // goalInfoBean back to null.
        return goalInfoBean != null;
    }

    public GoalInfoBean getGoalInfoBean() {
        return goalInfoBean;
    }

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int itemViewType) {
        // Type 1 is a zan row; every other type gets the comment holder, matching getItemViewType.
        return itemViewType == 1 ? new ViewHolderZan(convertView) : new ViewHolderComment(convertView);
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not a GoalZanBean is treated as a comment row and later cast to
        // GoalEvaluationBean in getItemData.
        return data.get(position) instanceof GoalZanBean ? 1 : 0;
    }

    @Override
    public int getItemView(int i, int itemViewType) {
        return itemViewType == 1 ? R.layout.item_goal_zan : R.layout.item_sign_comment;
    }

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_sign_content;
    }

    /**
     * Binds the header views once. Their clicks go to this fragment's onNoDoubleClick, while
     * ly_comment_list1 and ly_zan_list1 only get listeners later, in initHeaderView.
     */
    @Override
    protected void getHeaderView(View headerView) {
        text_goal_name = headerView.findViewById(R.id.text_goal_name);
        text_dongji = headerView.findViewById(R.id.text_dongji);
        text_goal_money = headerView.findViewById(R.id.text_goal_money);
        btn_dingtong = headerView.findViewById(R.id.btn_dingtong);
        btn_weiguan = headerView.findViewById(R.id.btn_weiguan);
        // ItemGoalSignView wraps the header's sign content views and is sized from the window
        // width. pauseVideo relies on it being non-null, so it only acts after this runs.
        itemGoalSignView = new ItemGoalSignView(headerView, getWindowWidth());

        text_sign_time = headerView.findViewById(R.id.text_sign_time);
        text_goal_day = headerView.findViewById(R.id.text_goal_day);
        ly_comment_zan_header1 = headerView.findViewById(R.id.ly_comment_zan_header1);
        ly_comment_list1 = headerView.findViewById(R.id.ly_comment_list1);
        text_comment_num1 = headerView.findViewById(R.id.text_comment_num1);
        ly_zan_list1 = headerView.findViewById(R.id.ly_zan_list1);
        text_zan_num1 = headerView.findViewById(R.id.text_zan_num1);
        text_no_comment = headerView.findViewById(R.id.text_no_comment);
        ly_header_root = headerView.findViewById(R.id.ly_header_root);

        text_goal_name.setOnClickListener(this);
        btn_weiguan.setOnClickListener(this);
        btn_dingtong.setOnClickListener(this);
        text_dongji.setTextColor(getResources().getColor(R.color.sign_list_item_zan_color));
        text_goal_money.setTextColor(getResources().getColor(R.color.jin_color));
        text_goal_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        btn_weiguan.setBackgroundResource(R.drawable.bg_default_nine_btn);
    }

    /**
     * Needs goalInfoBean with lastSignInfo set, as done just before the call in the selectSignInfo
     * success. If lastSignInfo is null, nothing is changed. Besides the header, it also writes the
     * activity's floating counts, zan state and attention button, so both views show the same
     * numbers.
     */
    protected void initHeaderView() {
        SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
        if (signInfoBean != null) {
            // Counts pass through UserInfoUtils.getOptimizeNum, and the same text goes to the
            // header and to the activity's copy so both tab bars read alike.
            text_comment_num1.setText(new StringBuilder("评论 ").append(UserInfoUtils.getOptimizeNum(signInfoBean.getSignReplyNum())));
            text_zan_num1.setText(new StringBuilder("点赞 ").append(UserInfoUtils.getOptimizeNum(signInfoBean.getSignZanNum())));

            signViewPagerActivity.text_comment_num.setText(new StringBuilder("评论 ").append(UserInfoUtils.getOptimizeNum(signInfoBean.getSignReplyNum())));
            signViewPagerActivity.text_zan_num.setText(new StringBuilder("点赞 ").append(UserInfoUtils.getOptimizeNum(signInfoBean.getSignZanNum())));
            // Marks the comment tab selected as a default. The selectSignInfo success sets the
            // real tab from the "isZan" argument right after this method returns.
            ly_comment_list1.setSelected(true);
            ly_comment_list1.setOnClickListener(this);
            ly_zan_list1.setOnClickListener(this);
            //目标挑战金
            text_goal_money.setText(Html.fromHtml("目标挑战金<big>" + " ￥" + (goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney()) + " " +
                    "</big>元"));

            //动机 还是 监督人
            if (goalInfoBean.getViewType() == 1) {//监督人
                // viewType 1 hides both action buttons, and the motive is shown only when it is
                // non-empty.
                btn_weiguan.setVisibility(View.GONE);
                btn_dingtong.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(goalInfoBean.getMotive())) {
                    text_dongji.setVisibility(View.VISIBLE);
                    // The alternatives are listed longest first, so each run of up to seven
                    // newlines is matched as one piece and removed. showDongji on the next lines
                    // sets the text again from the raw motive.
                    Pattern pattern = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n");
                    Matcher matcher = pattern.matcher(goalInfoBean.getMotive());
                    String new_str = matcher.replaceAll("");
                    text_dongji.setText(new_str);
                    showDongji();
                } else {
                    text_dongji.setVisibility(View.GONE);
                }
            } else {
                btn_dingtong.setVisibility(View.VISIBLE);
                // The weiguan button shows only when isOnLooker is not 1 and status is 0.
                btn_weiguan.setVisibility(goalInfoBean.getIsOnLooker() == 1 || goalInfoBean.getStatus() != 0 ? View.GONE : View.VISIBLE);
                // Any non-zero isMotive shows the motive, and showDongji then formats it and
                // decides whether it can be shortened.
                text_dongji.setVisibility(goalInfoBean.getIsMotive() != 0 ? View.VISIBLE : View.GONE);
                if (goalInfoBean.getIsMotive() != 0) showDongji();
            }

            // The sign line gives the shortened time, the sign's day number and one of two labels
            // chosen by signType == 2. For example, day 5 with signType 2 gets the first label.
            text_goal_name.setText(goalInfoBean.getTitle());
            //时间
            text_sign_time.setText(new StringBuilder(DateUtils.getTimeReduction(signInfoBean.getLastEditTime()))
                    .append(" (第").append(signInfoBean.getSignDays()).append("天 ").append(signInfoBean.getSignType() == 2 ? "休假" : "签到").append(")"));
            //目标做到第 ？ 天
            text_goal_day.setText(new StringBuilder("已坚持 ").append(goalInfoBean.getSignDays())
                    .append("/").append(goalInfoBean.getTargetDays()).append(" 天"));
            // The activity's zan count and button state mirror this sign. isZan 1 marks the button
            // selected.
            signViewPagerActivity.text_zan.setText("" + signInfoBean.getSignZanNum());
            signViewPagerActivity.img_zan.setSelected(signInfoBean.getIsZan() == 1);

            // Attention button state: 3 when the sign's author is the logged-in user, 2 when the
            // author is not followed, 1 otherwise.
            if (signInfoBean.getSignUserInfo().getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                signViewPagerActivity.btnAttentionType(3);
            } else if (signInfoBean.getSignUserInfo().getIsFollowed() == 0) {
                signViewPagerActivity.btnAttentionType(2);
            } else
                signViewPagerActivity.btnAttentionType(1);

            itemGoalSignView.showSignListContent(signInfoBean);
            itemGoalSignView.text_sign_content().setTextColor(getResources().getColor(R.color.sign_list_item_zan_color));
            itemGoalSignView.text_sign_content().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            itemGoalSignView.text_sign_title().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

            // isClose 1 shows the empty placeholder and removes the content click listener, so
            // closed content cannot be copied.
            if (signInfoBean.getIsClose() == 1) {//是否被屏蔽
                itemGoalSignView.showSignEmpty();
                itemGoalSignView.setOnSignListContentClickListener(null);
            } else {
                //签到内容
                itemGoalSignView.setOnSignListContentClickListener(new OnSignContentClickListener(signInfoBean.getContent()));
                // Picks the media in this order: the server's vodInfo when it has a URL, then a
                // locally stored video file while isHidForIndex is 2, then the attached images.
                if (signInfoBean.getVodInfo() != null && !TextUtils.isEmpty(signInfoBean.getVodInfo().getVodUrl())) {//服务器上面已经转码好的签到视频
                    itemGoalSignView.tvv_video().setVisibility(View.VISIBLE);
                    itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean.getVodInfo());
                    itemGoalSignView.txVodPlayer().startPlay(signInfoBean.getVodInfo().getVideo_url_mdpi());
                    // On Wi-Fi, playback resumes and the play button is marked selected. Otherwise
                    // playback stops (stopPlay(false)) and the button shows unselected, leaving
                    // the start to the user.
                    if (NetWorkUtils.isWifi(activity)) {
                        itemGoalSignView.txVodPlayer().resume();
                        itemGoalSignView.img_video_player().setSelected(true);
                    } else {
                        itemGoalSignView.txVodPlayer().stopPlay(false);
                        itemGoalSignView.img_video_player().setSelected(false);
                    }
                } else if (signInfoBean.getIsHidForIndex() == 2 &&
                        !TextUtils.isEmpty(AppUtils.querySignVideoFilePath(signInfoBean.getSignId()))) {//服务器上面还未转码好的视频
                    itemGoalSignView.tvv_video().setVisibility(View.VISIBLE);
                    // Builds a vodInfo from the local file path and stores it on the bean, so
                    // showSignVideo and startPlay read the same object. This branch plays the hdpi
                    // URL and resumes with no network check.
                    signInfoBean.setVodInfo(UserInfoUtils.getVideoFilePathByVodInfo(AppUtils.querySignVideoFilePath(signInfoBean.getSignId())));
                    itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean.getVodInfo());
                    itemGoalSignView.txVodPlayer().startPlay(signInfoBean.getVodInfo().getVideo_url_hdpi());
                    itemGoalSignView.txVodPlayer().resume();
                    itemGoalSignView.img_video_player().setSelected(true);
                } else {
                    itemGoalSignView.showSignImageBySignContent(null, this, signInfoBean.getSignAttachInfoList());
                }
            }
            //算出当前顶部的内容距离顶部的高度
            selectHeaderViewHeight();
        }
    }

    //修改签到
    public void editSignContent() {
        // Editing is refused while isHidForIndex is 2 or while the sign is closed. Otherwise
        // sign_type 4 is sent for signType 2 and 3 for any other type, and the result returns
        // through editSignCode.
        if (goalInfoBean != null && goalInfoBean.getLastSignInfo() != null) {
            if (goalInfoBean.getLastSignInfo().getIsHidForIndex() == 2) {
                ToastUtils.INSTANCE.showErrorToast(activity, "视频转码中，不可编辑签到");
            } else if (goalInfoBean.getLastSignInfo().getIsClose() == 1) {
                ToastUtils.INSTANCE.showErrorToast(activity, "该签到内容已被屏蔽，不能编辑");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("sign_type", goalInfoBean.getLastSignInfo().getSignType() == 2 ? 4 : 3);
                bundle.putParcelable("SignInfoBean", goalInfoBean.getLastSignInfo());
                startActivityForResult(SignIssueActivity.class, bundle, editSignCode);
            }
        }
    }

    //评论签到
    public void commentSign() {
        // Expects lastSignInfo to be set, which holds after a completed selectSignInfo success.
        // "from" becomes 2 when this fragment's own "from" argument is 1, else 0. The new comment
        // comes back through attentionCode in onActivityResult.
        if (goalInfoBean != null) {
            Bundle bundle = new Bundle();
            GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
            goalEvaluationBean.setSignId(goalInfoBean.getLastSignInfo().getSignId());
            goalEvaluationBean.setChallengeId(goalInfoBean.getChallengeId());
            goalEvaluationBean.setUserId(goalInfoBean.getUserId());
            bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
            bundle.putInt("IN_SIGN_TYPE", 1);
            bundle.putInt("from", getInt("from", 0) == 1 ? 2 : 0);
            startActivityForResult(EditCommentActivity.class, bundle, attentionCode);
        }
    }

    /**
     * Every newline run becomes one space, then runs of two to six spaces become one space.
     * "a\n\nb" becomes "a b". Runs longer than six are replaced in pieces, so seven spaces become
     * two. The result is kept in cacheDongjiStr for the collapsed view.
     */
    private void showDongji() {
        Pattern pattern = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n");
        Matcher matcher = pattern.matcher(goalInfoBean.getMotive());
        String new_str = matcher.replaceAll(" ");

        pattern = Pattern.compile("      |     |    |   |  ");//连续的空格 都替换成一个空格
        matcher = pattern.matcher(new_str);
        new_str = matcher.replaceAll(" ");
        cacheDongjiStr = new_str;
        text_dongji.setText(new_str);
        // The 50 ms delay lets the TextView lay out the new text; before layout getLineCount is 0.
        // Only text over two lines gets the click toggle and starts collapsed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (text_dongji.getLineCount() > 2) {
                    text_dongji.setOnClickListener(SignListFragment.this);
                    downDongjiText();
                }
            }
        }, 50);
    }


    /**
     * 收起状态-TextView
     */
    private void downDongjiText() {
        // On the first call the layout still holds the full collapsed-whitespace text, so
        // getLineEnd(1) gives where its second line ends. Later calls keep that offset even though
        // the text is now shortened.
        if (cacheTwoEnd == 0) {
            Layout layout = text_dongji.getLayout();
            cacheTwoEnd = layout.getLineEnd(1);
        }
        // Three lines leave room for the truncated two lines plus the dots and tip.
        text_dongji.setMaxLines(3);
        text_dongji.setText(getDongji(cacheDongjiStr, 2));
        isDown = true;
    }

    /**
     * 展开状态-TextView
     */

    private void upDongjiText() {
        // Expands to the raw motive, newlines included, not to cacheDongjiStr.
        text_dongji.setMaxLines(Integer.MAX_VALUE);
        text_dongji.setText(getDongji(goalInfoBean.getMotive(), 1));
        isDown = false;
    }

    /**
     * Type 1 is the expanded form, content plus the collapse tip. Any other type keeps the first
     * cacheTwoEnd - 3 - 3 characters of content and adds "..." and the expand tip; cacheTwoEnd 40
     * keeps 34 characters, for 40 in all. The tip is colored #5579A5, and its last character "-"
     * is covered by an icon ImageSpan.
     */
    private Spannable getDongji(String content, int type) {
        String dongjiTips;
        if (type == 1) {
            dongjiTips = "收起-";
        } else {
            dongjiTips = "展开-";
        }
        String dianTips = "...";

        String s;
        if (type == 1) {
            s = content + dongjiTips;
        } else {
            // Assumes cacheTwoEnd is already measured, so only downDongjiText calls this with type
            // 2.
            s = content.substring(0, cacheTwoEnd - dongjiTips.length() - dianTips.length()) + dianTips + dongjiTips;
        }
        Spannable spannable = new SpannableString(s);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5579A5")), s.length() - dongjiTips.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        Bitmap mBitmap;
        try {
            // ic_dongji_down goes with the expanded text and ic_dongji_up with the collapsed text,
            // scaled through BitmapUtils.zoomBitmap with 50 and 30.
            mBitmap = BitmapUtils.zoomBitmap(((BitmapDrawable) getResources().getDrawable(type == 1 ? R.drawable
                    .ic_dongji_down : R.drawable.ic_dongji_up)).getBitmap(), 50, 30);

            // Alignment 1 is ImageSpan.ALIGN_BASELINE. If the bitmap can't be built, the exception
            // is swallowed and the plain "-" stays at the end of the tip.
            ImageSpan imgSpan = new ImageSpan(activity, mBitmap, 1);
            spannable.setSpan(imgSpan, s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        return spannable;
    }

    /**
     * Retries every 200 ms until the header root, the activity title and the header tab bar all
     * report a non-zero height. It then sets headViewHeight to root minus title minus tab bar; for
     * example 900 - 150 - 120 gives 630. Below Lollipop the app's titleBarHeight is subtracted as
     * well.
     */
    private void selectHeaderViewHeight() {
        //ly_header_root.getHeight() == 0 显示没有出来。所以延迟200ms
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int title0 = ly_header_root.getHeight();
                int title1 = signViewPagerActivity.getTitleHeight();
                int title2 = ly_comment_zan_header1.getHeight();

                if (title0 != 0 && title1 != 0 && title2 != 0) {
                    headViewHeight = title0 - title1 - title2;
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                        headViewHeight = headViewHeight - MvpAppliaction.getInstance().titleBarHeight;//5.0之前
                } else {
                    selectHeaderViewHeight();
                }
            }
        }, 200);
    }


    /**
     * Only sets the id while it is still 0, so after the first non-zero value the fragment stays
     * bound to one sign.
     */
    public void setSignId(int signId) {
        if (this.signId == 0)
            this.signId = signId;
    }


    /**
     * The host activity is cast to SignViewPagerActivity, whose floating views this fragment
     * drives, so this fragment only runs inside that activity.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        baseListView.listView.setDividerHeight(0);
        signViewPagerActivity = (SignViewPagerActivity) activity;
        listPopupWindow = new ListPopupWindow(activity);
        textImgUtils = new TextImgUtils();

        //！！上下滑动，判断不能滑动到头了，再显示
        baseListView.getOnScollListener().setSidingStatusListener(new OnScollListener.SidingStatusListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the header as the first visible item, the floating tab
                // bar is hidden.
                if (scrollState == 0 && isHeader == 0) {
                    hintHeaderView();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // If the whole list fits on screen, the floating bar is hidden. The header's
                // window Y then goes negative once it moves above the window's top, and that value
                // decides the bar in handleTitleBarColorEvaluate.
                isHeader = firstVisibleItem == 0 ? 0 : 1;

                if (firstVisibleItem == 0 && totalItemCount == visibleItemCount)
                    hintHeaderView();
                int cacheY[] = new int[2];
                headerView.getLocationInWindow(cacheY);
                handleTitleBarColorEvaluate(cacheY[1]);
            }
        });
        promptDialog = new PromptDialog(activity);
        // The loading view stays until the selectSignInfo success or failure closes or replaces
        // it.
        showLoading();
    }

    @Override
    protected void getVisible() {
        // Loads on becoming visible only while nothing has loaded, the sign id is known and the
        // base class's isLoaded flag is set, so an already loaded page is not requested again.
        if (goalInfoBean == null && signId > 0 && isLoaded) {
            showLoading();
            presenter.selectSignInfo(signId);
        }
    }

    @Override
    protected void initData() {
        // Reads the launch arguments only when a sign id is set. An amount above 0 shows the gold
        // popup and adds it to the app's coin total. An amount of exactly 0 shows a success toast,
        // its text chosen by "commentOrReply". A missing amount (-1) shows nothing.
        if (signId != 0) {
            replyId = getInt("replyId", 0);//回复的人

            int amount = getInt("amount", -1);//打赏的金币数量
            if (amount > 0) {
                CommentGoldPopupwindow commentGoldPopupwindow = new CommentGoldPopupwindow(activity);
                commentGoldPopupwindow.show(root, amount);
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + amount);//总的金币数
            } else if (amount == 0) {
                ToastUtils.INSTANCE.showSuccessToast(activity, getInt("commentOrReply", 0) == 0 ? "评论成功" : "回复成功");
            }
            presenter.selectSignInfo(signId);
        }
    }

    //隐藏顶部悬浮布局
    private void hintHeaderView() {
        signViewPagerActivity.ly_comment_zan_header.setVisibility(View.GONE);
    }

    //显示顶部悬浮布局
    private void showHeaderView() {
        signViewPagerActivity.ly_comment_zan_header.setVisibility(View.VISIBLE);
    }

    /**
     * 当listView滚动时，要达到显示条件了，重新显示顶部悬浮内容
     */
    private void handleTitleBarColorEvaluate(int scrollY) {
        // With headViewHeight 630, a header Y of -700 gives 700 and shows the floating bar, while
        // -300 hides it. A Y of 0 or more, or an unmeasured height, leaves the bar as it is.
        if (scrollY < 0 && headViewHeight > 0) {
            float height = Math.abs(scrollY) * 1.0f;
            if (height >= headViewHeight)
                showHeaderView();
            else if (height < headViewHeight)
                hintHeaderView();
        }
    }


    @Override
    protected void refresh() {
        // Reloading the sign info also resets pageNum to 1 and reloads the selected list from its
        // success handler.
        presenter.selectSignInfo(signId);
    }

    @Override
    public void loadMore() {
        // pageNum is raised before the request. A failure on a later page lowers it again in
        // onRequestFinal. The list comes from the zan tab being selected in either bar; otherwise
        // the comments are loaded.
        pageNum++;
        if (presenter != null) {
            if (signViewPagerActivity.ly_zan_list.isSelected() || ly_zan_list1.isSelected())//赞列表
                presenter.selectSignZanList(signId, pageNum);
            else//评论列表
                presenter.selectSignReplyListForSignDetail(signId, pageNum, replyId);

        }
    }


    /**
     * Empties the shown rows and the cache of the chosen list (type 1 zan, else comments), hides
     * the load-more text and shows the matching empty message in the header.
     */
    private void showEmptyMoreData(int type) {
        baseListView.footView.showMoreText(false);
        baseListView.listView.setDividerHeight(0);
        text_no_comment.setVisibility(View.VISIBLE);
        clearAll();
        if (type == 1) {
            cacheZanList.clear();
            text_no_comment.setText("暂无点赞，快去给TA点个赞吧");
        } else {
            cacheCommentList.clear();
            text_no_comment.setText("暂无评论，欢迎你发表评论");
        }
    }

    private void hindEmptyMoreData() {
        text_no_comment.setVisibility(View.GONE);
        // Rows get a 0.5 dp divider only when the list has content; the empty state sets it back
        // to 0.
        baseListView.listView.setDividerHeight(DisplayUtil.dip2px(activity, 0.5f));
    }

    //点击评论/和赞 列表的时候，移动到顶部
    private void scrollHeaderListView() {
        // Position 0 is the header, so selection 1 puts the first row at the top. Thirty
        // milliseconds later the list is moved back by the header tab bar's height, so that bar
        // shows above the first row. Below KitKat the same move goes through
        // AppUtils.getListViewScrollByY with "trackMotionScroll".
        baseListView.listView.setSelection(1);
        baseListView.listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = -ly_comment_zan_header1.getHeight();
                if (null == baseListView.listView || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    AppUtils.getListViewScrollByY(listView, "trackMotionScroll", new Object[]{-y, -y}, new Class[]{int.class, int.class});
                } else {
                    // android 4.4终于添加了scrollListBy方法
                    baseListView.listView.scrollListBy(y);
                }
            }
        }, 30);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Handles clicks on the header views that registered this fragment.
        switch (v.getId()) {
            case R.id.text_goal_name:
                // With "isGoStatus" 1 the activity is closed instead of opening another goal page.
                // Otherwise the challengeId travels through GoalContentSession, not through
                // extras.
                if (getInt("isGoStatus", 0) == 1)
                    signViewPagerActivity.finish();
                else {
                    if (goalInfoBean != null) {
                        GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
                        startActivity(GoalOtherContentActivity.class);
                    }
                }
                break;
            case R.id.text_dongji:
                if (isDown)//收起状态
                    upDongjiText();
                else//展开状态
                    downDongjiText();
                break;
            case R.id.btn_dingtong:
                // Opens GoalStartWebviewActivity with this goal's challengeId and title.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("hitChallengeId", goalInfoBean.getChallengeId());
                bundle1.putInt("start_goal_xiangtong", 1);
                bundle1.putString("start_goal_xiangtong_name", goalInfoBean.getTitle());
                startActivity(GoalStartWebviewActivity.class, bundle1);
                break;
            case R.id.btn_weiguan:
                // Sends the onlooker request only for a non-viewType-1 goal that isn't watched
                // yet. The success handler flips the flag and reloads.
                if (goalInfoBean != null && goalInfoBean.getViewType() != 1 && goalInfoBean.getIsOnLooker() != 1) {
                    presenter.onLookerForChallenge(goalInfoBean.getChallengeId(), 0);
                }
                break;

            case R.id.ly_comment_list1:
                selectCommitList();
                break;
            case R.id.ly_zan_list1:
                selectZanList();
                break;
        }
    }

    //选择评论列表
    public void selectCommitList() {
        // Tapping the tab that is already selected in either bar reloads page 1. Otherwise both
        // bars switch to comments, and cached comment rows are shown and scrolled to, or page 1 is
        // requested when the cache is empty.
        if (ly_comment_list1.isSelected() || signViewPagerActivity.ly_comment_list.isSelected()) {
            //重新加载
            pageNum = 1;
            presenter.selectSignReplyListForSignDetail(signId, pageNum, replyId);
        } else {
            signViewPagerActivity.ly_comment_list.setSelected(true);
            ly_comment_list1.setSelected(true);
            signViewPagerActivity.ly_zan_list.setSelected(false);
            ly_zan_list1.setSelected(false);
            //缓存有值，先显示缓存内容
            if (cacheCommentList != null && cacheCommentList.size() > 0) {
                hindEmptyMoreData();
                data.clear();
                data.addAll(cacheCommentList);
                notifyDataChange();
                scrollHeaderListView();
            } else {
                pageNum = 1;
                presenter.selectSignReplyListForSignDetail(signId, pageNum, replyId);
            }

        }
    }

    //选择点赞列表
    public void selectZanList() {
        // Same as selectCommitList for the zan list: an already selected tab reloads page 1;
        // otherwise both bars switch and the cache is shown or page 1 requested.
        if (ly_zan_list1.isSelected() || signViewPagerActivity.ly_zan_list.isSelected()) {
            //重新加载
            pageNum = 1;
            presenter.selectSignZanList(signId, pageNum);
        } else {
            signViewPagerActivity.ly_zan_list.setSelected(true);
            ly_zan_list1.setSelected(true);
            signViewPagerActivity.ly_comment_list.setSelected(false);
            ly_comment_list1.setSelected(false);

            //缓存有值，先显示缓存内容
            if (cacheZanList != null && cacheZanList.size() > 0) {
                hindEmptyMoreData();
                data.clear();
                data.addAll(cacheZanList);
                notifyDataChange();
                scrollHeaderListView();
            } else {
                pageNum = 1;
                presenter.selectSignZanList(signId, pageNum);
            }

        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The base class handles the response first, then each action is handled here by name.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case onLookerForChallenge:
                // The flag is flipped locally, then the sign is reloaded so the header button
                // visibility is recomputed from fresh data.
                goalInfoBean.setIsOnLooker(goalInfoBean.getIsOnLooker() == 1 ? 0 : 1);
                presenter.selectSignInfo(signId);
                break;
            case selectSignInfo://第1步刷新
                closeLoading();
                SelectSignInfo selectSignInfo = (SelectSignInfo) success.getHttpBean().getObject();
                //目标相关内容
                goalInfoBean = selectSignInfo.getChallengeInfo();
                goalInfoBean.setLastSignInfo(selectSignInfo.getSignInfo());

                if (presenter != null)
                    presenter.signInfoCallBack(selectSignInfo.getSignInfo().getSignId(), signViewPagerActivity.getFrom());


                // Registers neighbouring signs with the activity by day number. Day 5 with a next
                // id gives setSignMap(6, next), and a previous id gives setSignMap(4, pre), so the
                // pager can move between days.
                if (goalInfoBean.getLastSignInfo().getNextSignId() > 0)//如果有下一天签到
                    signViewPagerActivity.setSignMap(goalInfoBean.getLastSignInfo().getSignDays() + 1, goalInfoBean.getLastSignInfo().getNextSignId());
                if (goalInfoBean.getLastSignInfo().getPreSignId() > 0)//如果有前一天签到
                    signViewPagerActivity.setSignMap(goalInfoBean.getLastSignInfo().getSignDays() - 1, goalInfoBean.getLastSignInfo().getPreSignId());


                initHeaderView();//第一步生成部分内容


                // Each sign reload starts the list at page 1. The tab comes from the "isZan"
                // argument, and both tab bars are set to match before the request.
                pageNum = 1;
                //刷新完了之后，请求默认显示的页数
                if (presenter != null) {
                    if (getInt("isZan", 0) == 1) {//1.赞列表
                        signViewPagerActivity.ly_comment_list.setSelected(false);
                        ly_comment_list1.setSelected(false);
                        signViewPagerActivity.ly_zan_list.setSelected(true);
                        ly_zan_list1.setSelected(true);
                        presenter.selectSignZanList(signId, pageNum);
                    } else {//2.评论列表
                        signViewPagerActivity.ly_comment_list.setSelected(true);
                        ly_comment_list1.setSelected(true);
                        signViewPagerActivity.ly_zan_list.setSelected(false);
                        ly_zan_list1.setSelected(false);
                        presenter.selectSignReplyListForSignDetail(signId, pageNum, replyId);
                    }
                }

                // Ends the refresh, enables paging in the activity and hands it goalInfoBean so
                // its own views refresh.
                baseListView.closeRefreshView();
                signViewPagerActivity.setViewPagerSceroll(true);
                signViewPagerActivity.setGoalInfoBean(goalInfoBean);
                signViewPagerActivity.refreshView();
                break;

            case selectSignReplyListForSignDetail:
                List<GoalEvaluationBean> goalEvaluationBeans = (List<GoalEvaluationBean>) success.getHttpBean().getObject();
                // Page 1 replaces the shown rows and the cache. When opened for a reply and the
                // first row has that replyId, the row is flagged so getItemData flashes it once.
                if (pageNum == 1) {
                    clearAll();
                    cacheCommentList.clear();
                    hindEmptyMoreData();

                    if (replyId > 0 && replyId == goalEvaluationBeans.get(0).getReplyId()) {//查看对话列表，默认排第一位
                        goalEvaluationBeans.get(0).setIsRelpyComment(1);//闪烁
                    }
                }

                addAll(goalEvaluationBeans);
                notifyDataChange();
                closeLoading();
                if (isRefresh()) baseListView.closeRefreshView();

                // With the "isComment" argument set, page 1 scrolls the list so the rows start
                // under the tab bar.
                if (pageNum == 1 && getInt("isComment", 0) == 1) {//移动到布局
                    scrollHeaderListView();
                }
                cacheCommentList.addAll(goalEvaluationBeans);
                // Page 1 immediately requests page 2 through loadMore. Later pages don't call it
                // again, so only those two load without user action.
                if (pageNum == 1) loadMore();
                break;

            case selectSignZanList:
                List<GoalZanBean> goalZanBeans = (List<GoalZanBean>) success.getHttpBean().getObject();
                // Same flow as the comment list: page 1 replaces rows and cache, "isZan" scrolls
                // to the rows, and page 1 triggers one loadMore.
                if (pageNum == 1) {
                    clearAll();
                    cacheZanList.clear();
                    hindEmptyMoreData();
                }

                addAll(goalZanBeans);
                notifyDataChange();
                closeLoading();
                if (isRefresh()) baseListView.closeRefreshView();

                if (pageNum == 1 && getInt("isZan", 0) == 1) {//移动到布局
                    scrollHeaderListView();
                }
                cacheZanList.addAll(goalZanBeans);
                if (pageNum == 1) loadMore();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // The onlooker request's failure only shows the server message.
            case onLookerForChallenge:
                ToastUtils.INSTANCE.showErrorToast(activity, finals.getHttpBean().getMessage());
                break;
            case selectSignInfo:
                // A failed sign load replaces the page with the server message and a button that
                // shows the loading view and calls refresh.
                showErrorLoadingAndBtn(finals.getHttpBean().getMessage(), "刷新", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        showLoading();
                        refresh();
                    }
                });
                break;
            case selectSignReplyListForSignDetail:
                // Status 205 on page 1 shows the empty-list text. On
                // later pages it marks the footer as fully loaded with the server's message. Other
                // failures on a later page step pageNum back, so the next load asks for that page.
                if (finals.getHttpBean().getStatusCode() == 205) {//处理上拉加载更多
                    if (pageNum == 1) {
                        showEmptyMoreData(0);

                        notifyDataChange();
                        closeLoading();
                        if (isRefresh()) baseListView.closeRefreshView();
                    } else
                        baseListView.footView.onFootViewAll(finals.getHttpBean().getMessage());
                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;
            case selectSignZanList:
                // Same handling as the comment list, with showEmptyMoreData(1) clearing the zan
                // rows and zan cache.
                if (finals.getHttpBean().getStatusCode() == 205) {//处理上拉加载更多
                    if (pageNum == 1) {
                        showEmptyMoreData(1);
                        notifyDataChange();
                        closeLoading();
                        if (isRefresh()) baseListView.closeRefreshView();
                    } else
                        baseListView.footView.onFootViewAll(finals.getHttpBean().getMessage());
                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled; canceled edits and comments change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case attentionCode://评论
                    if (intent != null) {
                        final GoalEvaluationBean goalEvaluationBean = intent.getParcelableExtra("GoalEvaluationBean");
                        final String conent;
                        // A returned amount above 0 shows the gold popup and adds to the coin
                        // total instead of a toast. Otherwise the toast text depends on whether
                        // the bean has a reply target, and the toast is posted 200 ms later.
                        if (goalEvaluationBean.getAmount() > 0) {
                            CommentGoldPopupwindow commentGoldPopupwindow = new CommentGoldPopupwindow(activity);
                            commentGoldPopupwindow.show(root, goalEvaluationBean.getAmount());
                            MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + goalEvaluationBean.getAmount());//总的金币数
                        } else {
                            conent = goalEvaluationBean.getToSignReplyInfo() != null ? "回复成功" : "评论成功";
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.INSTANCE.showSuccessToast(activity, conent);
                                }
                            }, 200);
                        }
                        // While the comment tab is shown, the returned comment is appended to the
                        // end of the displayed rows and to the cache, and the empty-list text is
                        // hidden. Otherwise the cache is emptied, so the comment tab loads again.
                        if (ly_comment_list1.isSelected() || signViewPagerActivity.ly_comment_list.isSelected()) {
                            cacheCommentList.add(goalEvaluationBean);
                            data.add(goalEvaluationBean);
                            loadSuccess();
                            text_no_comment.setVisibility(View.GONE);
                        } else {
                            cacheCommentList.clear();
                        }
                    }
                    break;
                case editSignCode://编辑
                    if (intent != null) {
                        // EditSignStatus 1 shows success and reloads the sign so the header shows
                        // the edited content. Any other value, including a missing extra, shows
                        // the failure toast.
                        final int status = intent.getIntExtra("EditSignStatus", 0);
                        //修改签到完成
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (status == 1) {
                                    ToastUtils.INSTANCE.showSuccessToast(activity, "编辑成功");
                                    refresh();
                                } else
                                    ToastUtils.INSTANCE.showErrorToast(activity, "编辑失败");
                            }
                        }, 200);
                    }
                    break;
            }
        }
    }

    //Item数据相关的
    @Override
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int viewType) {
        // viewType 0 binds a comment row; the else branch binds a zan row.
        if (viewType == 0) {
            final ViewHolderComment viewHolderComment = (ViewHolderComment) baseViewHolder;
            final GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(position);
            // A flagged row fades its background over 1500 ms in 100 ms ticks, and the flag is
            // cleared so a later rebind doesn't flash again. Unflagged rows reset the background,
            // because recycled views may still hold the flash color.
            if (goalEvaluationBean.getIsRelpyComment() == 1) {
                TimeCount mTimeCount = new TimeCount(1500, 100, position, viewHolderComment.ly_root);
                mTimeCount.start();
                goalEvaluationBean.setIsRelpyComment(0);
            } else viewHolderComment.ly_root.setBackgroundResource(R.color.transparent);

            // The admin id gets the admin label and the VIP name color without a VIP check. Other
            // users get the VIP badge and color only while VipUtils.isVip accepts their expiry
            // time.
            if (goalEvaluationBean.getUserId() == AppConstant.ADMIN_ID) {//管理员账号
                viewHolderComment.text_admin.setVisibility(View.VISIBLE);
                viewHolderComment.text_comment_name.setTextColor(ContextCompat.getColor(activity, R.color.user_vip_color));
            } else {
                viewHolderComment.text_admin.setVisibility(View.GONE);
                viewHolderComment.text_comment_name.setTextColor(ContextCompat.getColor(activity, R.color.black));
                if (VipUtils.isVip(goalEvaluationBean.getVipExpireTime())) {
                    viewHolderComment.ly_vip.setVisibility(View.VISIBLE);
                    viewHolderComment.text_comment_name.setTextColor(ContextCompat.getColor(activity, R.color.user_vip_color));
                } else {
                    viewHolderComment.ly_vip.setVisibility(View.GONE);
                    viewHolderComment.text_comment_name.setTextColor(ContextCompat.getColor(activity, R.color.black));
                }
            }
            String usernick = goalEvaluationBean.getUserNick() + " ";
            viewHolderComment.text_comment_name.setText(usernick);
            GlideUtils.showCircleImage(viewHolderComment.img_comment_icon, goalEvaluationBean.getUserAvatar());
            viewHolderComment.img_comment_icon.setOnClickListener(new OnUserIconClickListener(goalEvaluationBean.getUserId()));
            viewHolderComment.text_comment_time.setText(DateUtils.getTimeReduction(goalEvaluationBean.getCreateTime()));

            // A zero count shows a blank. isZan 1 shows selected with no click. -1 enables a click
            // that sends the zan. Any other value leaves the view as the previous binding left it.
            viewHolderComment.text_zan.setText(goalEvaluationBean.getReplyZanNum() == 0 ? " " : "" + goalEvaluationBean.getReplyZanNum());
            if (goalEvaluationBean.getIsZan() == 1) {//1=已点赞
                viewHolderComment.img_zan.setSelected(true);
                viewHolderComment.ly_zan.setOnClickListener(null);
            } else if (goalEvaluationBean.getIsZan() == -1) {//-1=未点赞
                viewHolderComment.ly_zan.setEnabled(true);
                viewHolderComment.ly_zan.setOnClickListener(new OnZanClickLister(position));
                viewHolderComment.img_zan.setSelected(false);
            }

            String content = goalEvaluationBean.getContent();
            viewHolderComment.text_comment_content.setOnClickListener(new OnCommentContentClick(position, goalEvaluationBean));
            // Returning true consumes long presses on the content text, so they have no effect.
            viewHolderComment.text_comment_content.setOnLongClickListener(new View.OnLongClickListener() {//屏蔽长按
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

            // Status -2 shows the content unchanged in main_red, skipping the reply prefix and the
            // image/@ processing.
            if (goalEvaluationBean.getStatus() == -2) {//自己删除了 状态
                viewHolderComment.text_comment_content.setText(content);
                viewHolderComment.text_comment_content.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                // The content view is hidden only when there is no text and no reply target.
                viewHolderComment.text_comment_content.setVisibility(TextUtils.isEmpty(content) && goalEvaluationBean
                        .getToSignReplyInfo() == null ? View.GONE : View.VISIBLE);
                viewHolderComment.text_comment_content.setTextColor(getResources().getColor(R.color.sign_list_item_zan_color));
                // Replies start with a prefix that colors the target's nick via a font tag; plain
                // comments start empty. The text itself is then passed to TextImgUtils.
                if (goalEvaluationBean.getToSignReplyInfo() != null) {
                    viewHolderComment.text_comment_content.setText(Html.fromHtml("回复 <font color='#1fb7f5'>" + goalEvaluationBean.getToSignReplyInfo()
                            .getUserNick() + " </font>: "));
                } else
                    viewHolderComment.text_comment_content.setText("");

                if (!TextUtils.isEmpty(content)) {
                    // Unlike the motive, newline runs here collapse to a single newline, keeping
                    // line breaks. Space runs of two to six collapse to one space.
                    Pattern pattern = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n");
                    Matcher matcher = pattern.matcher(content);
                    String new_str = matcher.replaceAll("\n");
                    pattern = Pattern.compile("      |     |    |   |  ");//连续的空格 都替换成一个空格
                    matcher = pattern.matcher(new_str);
                    new_str = matcher.replaceAll(" ");
                    textImgUtils.showCommentImageText(1, viewHolderComment.text_comment_content, new_str, new TextImgUtils
                            .OnTextViewSpanClickListener() {
                        @Override
                        public void onImageClick(ArrayList<String> imgs, int position) {
                            // Opens LookImageActivity at the tapped image's index with the image
                            // URL list and the image_in_anim entry animation.
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", imgs);
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", position);
                            startActivity(LookImageActivity.class, bundle);
                            getActivity().overridePendingTransition(R.anim.image_in_anim, 0);
                        }

                        @Override
                        public void onAtClick(int userId) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", userId);
                            startActivity(OthersContentActivity.class, bundle);
                        }
                    });
                }
            }

            viewHolderComment.text_comment_supervision.setVisibility(goalEvaluationBean.getIsSuperviseSay() == 1 ? View.VISIBLE : View.GONE);//是否是监督发言
            // The owner label shows when the commenter is the goal's userId; it stays hidden until
            // goalInfoBean has loaded.
            viewHolderComment.text_comment_user.setVisibility(goalInfoBean != null && goalEvaluationBean.getUserId() == goalInfoBean.getUserId() ?
                    View.VISIBLE : View.GONE);//是否是发起者
            //图片
            viewHolderComment.itemGoalSignView.showSignListImage(null, this, goalEvaluationBean.getSignReplyAttachList());
        } else {//点赞列表
            ViewHolderZan viewHolderZan = (ViewHolderZan) baseViewHolder;
            GoalZanBean goalZanBean = (GoalZanBean) data.get(position);
            // Zan rows get the VIP badge and color only while the expiry time counts as VIP. The
            // self description is hidden when it is empty.
            if (VipUtils.isVip(goalZanBean.getVipExpireTime())) {
                viewHolderZan.ly_vip.setVisibility(View.VISIBLE);
                viewHolderZan.text_circusee_name.setTextColor(ContextCompat.getColor(activity, R.color.user_vip_color));
            } else {
                viewHolderZan.ly_vip.setVisibility(View.GONE);
                viewHolderZan.text_circusee_name.setTextColor(ContextCompat.getColor(activity, R.color.text_gray));
            }

            GlideUtils.showCircleImage(viewHolderZan.img_circusee_icon, goalZanBean.getUserAvatar());
            viewHolderZan.text_circusee_name.setText(goalZanBean.getUserNick());
            if (TextUtils.isEmpty(goalZanBean.getSelfDesc()))
                viewHolderZan.text_circusee_sign.setVisibility(View.GONE);
            else {
                viewHolderZan.text_circusee_sign.setVisibility(View.VISIBLE);
                viewHolderZan.text_circusee_sign.setText(goalZanBean.getSelfDesc());
            }

        }
    }

    /**
     * Acts only on rows still at isZan -1 once the goal has loaded. It marks the row as zanned and
     * adds one to the count (3 becomes 4) before the request, and the row is redrawn at once.
     * Nothing here reverts the change if the request fails.
     */
    private void setItemZan(int position) {
        GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(position);
        if (goalEvaluationBean != null && goalEvaluationBean.getIsZan() == -1 && goalInfoBean != null) {
            goalEvaluationBean.setIsZan(1);
            goalEvaluationBean.setReplyZanNum(goalEvaluationBean.getReplyZanNum() + 1);
            presenter.signReplyZan(goalInfoBean.getChallengeId(), goalInfoBean.getLastSignInfo().getSignId(), goalEvaluationBean
                    .getReplyId());
            notifyDataChange();
        }
    }

    /**
     * Comment row holder. The base class gets the window width and activity, for the row's
     * ItemGoalSignView that shows attached images.
     */
    private class ViewHolderComment extends BaseSignListViewHolder {
        private ImageView img_comment_icon, img_zan;
        private TextView text_comment_name, text_comment_content, text_zan, text_comment_time, text_comment_user, text_comment_supervision;
        private LinearLayout ly_root, ly_vip, ly_zan;
        private TextView text_admin;

        private ViewHolderComment(View convertView) {
            super(convertView, getWindowWidth(), activity,null);
        }

        @Override
        public void initItemView(View convertView) {
            img_comment_icon = convertView.findViewById(R.id.img_comment_icon);
            text_comment_name = convertView.findViewById(R.id.text_comment_name);
            text_comment_time = convertView.findViewById(R.id.text_comment_time);
            text_comment_content = convertView.findViewById(R.id.text_comment_content);

            text_zan = convertView.findViewById(R.id.text_zan);
            img_zan = convertView.findViewById(R.id.img_zan);
            ly_root = convertView.findViewById(R.id.ly_root);
            text_comment_supervision = convertView.findViewById(R.id.text_comment_supervision);
            text_comment_user = convertView.findViewById(R.id.text_comment_user);
            ly_vip = convertView.findViewById(R.id.ly_vip);

            text_admin = convertView.findViewById(R.id.text_admin);
            ly_zan = convertView.findViewById(R.id.ly_zan);
        }
    }

    /**
     * Zan row holder. It calls initItemView itself in the constructor to bind its four views.
     */
    private class ViewHolderZan extends BaseViewHolder {
        private ImageView img_circusee_icon;
        private TextView text_circusee_name, text_circusee_sign;
        private LinearLayout ly_vip;

        private ViewHolderZan(View convertView) {
            super(convertView);
            initItemView(convertView);
        }

        @Override
        public void initItemView(View convertView) {
            ly_vip = convertView.findViewById(R.id.ly_vip);
            img_circusee_icon = convertView.findViewById(R.id.img_circusee_icon);
            text_circusee_name = convertView.findViewById(R.id.text_circusee_name);
            text_circusee_sign = convertView.findViewById(R.id.text_circusee_sign);
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // The row index is taken from the id, not from the list position; negative ids are
        // ignored.
        int positon = (int) id;
        if (positon >= 0) {
            if (data.get(positon) instanceof GoalEvaluationBean) {//评论
                final GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(positon);

                // Copy and reply are always offered, the conversation list only for replies, and
                // delete only when the logged-in user owns the goal or wrote the comment.
                List<String> items = new ArrayList<>();
                items.add(item_copy);
                items.add(item_huifu);
                if (goalEvaluationBean.getToSignReplyInfo() != null) items.add(item_list);
                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId() || goalEvaluationBean.getUserId() ==
                        MvpAppliaction.getInstance().getUserInfo().getUserId())//是发起者 或者是评论者
                    items.add(item_del);
                listPopupWindow.showPopupwindow(root, "操作", items, new OnReplyListItemClickListener(positon, goalEvaluationBean));
            } else { //点赞人
                // Tapping a zan row opens that user's profile.
                final GoalZanBean goalZanBean = (GoalZanBean) data.get(positon);
                Bundle bundle = new Bundle();
                bundle.putInt("userId", goalZanBean.getUserId());
                startActivity(OthersContentActivity.class, bundle);
            }
        }
    }

    /**
     * Builds the same menu as onNoDoubleItemCLick for taps on the comment text; a change to the
     * menu rules has to be made in both places.
     */
    private class OnCommentContentClick extends NoDoubleClickListener {
        private GoalEvaluationBean goalEvaluationBean;
        private int position;

        private OnCommentContentClick(int position, GoalEvaluationBean goalEvaluationBean) {
            this.goalEvaluationBean = goalEvaluationBean;
            this.position = position;
        }

        @Override
        public void onNoDoubleClick(View v) {
            List<String> items = new ArrayList<>();
            items.add(item_copy);
            items.add(item_huifu);
            if (goalEvaluationBean.getToSignReplyInfo() != null) items.add(item_list);
            if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId() || goalEvaluationBean.getUserId() ==
                    MvpAppliaction.getInstance().getUserInfo().getUserId())//是发起者 或者是评论者
                items.add(item_del);
            listPopupWindow.showPopupwindow(root, "操作", items, new OnReplyListItemClickListener(position, goalEvaluationBean));
        }
    }

    //回复弹出框点击事件
    private class OnReplyListItemClickListener implements ListPopupWindow.OnListItemClickListener {
        private GoalEvaluationBean goalEvaluationBean;
        private int position;

        OnReplyListItemClickListener(int position, GoalEvaluationBean goalEvaluationBean) {
            this.position = position;
            this.goalEvaluationBean = goalEvaluationBean;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onItems(int item, Object itemName) {
            switch (itemName.toString()) {
                case item_copy:
                    ClipboardManager cm = (ClipboardManager) signViewPagerActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw comment content, not the reformatted text shown in the row.
                    cm.setText(goalEvaluationBean.getContent());
                    showLongToast("评论内容复制成功");
                    break;
                case item_huifu:
                    // Builds a fresh bean whose toSignReplyInfo describes the comment being
                    // answered. The non-null toSignReplyInfo later picks the reply toast in
                    // onActivityResult. "from" comes from the activity's getFrom, not from this
                    // fragment's arguments.
                    Bundle bundle = new Bundle();
                    GoalEvaluationBean goalEvaluationBean1 = new GoalEvaluationBean();
                    //评论信息
                    UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                    userInfoBeanNew.setUserId(goalEvaluationBean.getUserId());
                    userInfoBeanNew.setUserNick(goalEvaluationBean.getUserNick());
                    userInfoBeanNew.setUserAvatar(goalEvaluationBean.getUserAvatar());
                    userInfoBeanNew.setUserSex(goalEvaluationBean.getUserSex());
                    userInfoBeanNew.setReplyId(goalEvaluationBean.getReplyId());

                    goalEvaluationBean1.setChallengeId(goalEvaluationBean.getChallengeId());
                    goalEvaluationBean1.setSignId(goalEvaluationBean.getSignId());
                    goalEvaluationBean1.setUserId(goalEvaluationBean.getUserId());
                    goalEvaluationBean1.setToSignReplyInfo(userInfoBeanNew);

                    bundle.putInt("IN_SIGN_TYPE", 1);
                    bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean1);
                    bundle.putInt("from", signViewPagerActivity.getFrom() == 1 ? 2 : 0);
                    startActivityForResult(EditCommentActivity.class, bundle, attentionCode);
                    break;
                case item_list:
                    // Opens SignUserListActivity with the comment and this sign's id.
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("GoalEvaluationBean", goalEvaluationBean);
                    bundle1.putInt("sign_id", signId);
                    startActivity(SignUserListActivity.class, bundle1);
                    break;
                case item_del://删除评论
                    promptDialog.showPromptDialog(true, false, false, "", "确定删除该评论？", "删除", "取消", new PromptDialog
                            .OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            // After confirmation, a success removes the row by the captured
                            // position and the cached copy by object; a failure shows the server
                            // message.
                            presenter.replyDel(goalEvaluationBean.getReplyId(), new RetrofitManage.OnHttpResponse() {
                                @Override
                                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                                    data.remove(position);
                                    cacheCommentList.remove(goalEvaluationBean);
                                    notifyDataChange();
                                    ToastUtils.INSTANCE.showSuccessToast(activity, "删除成功");
                                }

                                @Override
                                public void httpFinal(ResponseFinalAction responseFinalAction) {
                                    ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
            }
        }

        @Override
        public String onItemShow(int item, Object itemName, View itemView) {
            return itemName.toString();
        }
    }

    /**
     * Fades a row's background over its countdown. onTick divides the time left by 1500, so 750 ms
     * left gives 0.5, and ColorUtils mixes transparent and transparent_xx by that share.
     */
    private class TimeCount extends CountDownTimer {
        private LinearLayout ly_root;
        private int position;

        private TimeCount(long millisInFuture, long countDownInterval, int position, LinearLayout ly_root) {
            super(millisInFuture, countDownInterval);
            this.ly_root = ly_root;
            this.position = position;
        }

        @Override
        public void onFinish() {
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            float remain = millisUntilFinished / 1500f;
            ly_root.setBackgroundColor(ColorUtils.getNewColorByStartEndColor(activity, remain, R.color.transparent, R.color.transparent_xx));
        }
    }

    /**
     * The view is disabled after the first tap so another tap sends nothing. setItemZan also only
     * acts while isZan is -1.
     */
    private class OnZanClickLister extends NoDoubleClickListener {
        private int position;

        private OnZanClickLister(int position) {
            this.position = position;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (v.isEnabled()) {
                setItemZan(position);
                v.setSelected(true);
                v.setEnabled(false);
            }
        }
    }

    /**
     * Opens the profile of the user captured when the row was bound.
     */
    private class OnUserIconClickListener extends NoDoubleClickListener {
        private int userId;

        OnUserIconClickListener(int userid) {
            this.userId = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userId);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    /**
     * Keeps the header sign's content from when the listener was made. The copy action uses that
     * stored text, not the content argument passed to onSignContentCopy.
     */
    private class OnSignContentClickListener implements ItemGoalSignView.OnSignListContentClickListener {
        private String content;

        private OnSignContentClickListener(String content) {
            this.content = content;
        }

        @Override
        public void onSignContentCopy(String content) {
            listPopupWindow.showPopupwindow(root, "操作", new String[]{"复制内容"}, new ListPopupWindow.OnListItemClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onItems(int item, Object itemName) {
                    switch (item) {
                        case 0://复制内容
                            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(OnSignContentClickListener.this.content);
                            showLongToast("签到内容复制成功");
                            break;
                    }
                }

                @Override
                public String onItemShow(int i, Object o, View view) {
                    return o.toString();
                }
            });
        }
    }


    @Override
    protected void onInvisible() {
        // Video is paused both when the page turns invisible and when the fragment pauses.
        pauseVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    public void pauseVideo() {
        // The guard covers calls made before getHeaderView has created the view.
        if (itemGoalSignView != null)
            itemGoalSignView.pauseVideo();
    }

}
