/*
 * Shows a paged list of replies on the sign given by signId and lets the user post a comment or an
 * emoji comment. A per-row menu offers reply, copy, conversation list and delete. The host sets
 * signId, challengeId, goalUserId and commentNum before the view is built, because initView calls
 * initData, which shows the count and requests page 1 right away. Page requests go through
 * VideoPresenter. Their results arrive in onRequestSuccess or onRequestFinal, which fill the
 * shared data list and adjust pageNum. Comments sent from the popup are appended through
 * OnCommentBackListener. The header count is recomputed from data.size() after each page load and
 * each new comment.
 */
package com.sybevik.jhqd.video.view.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.TextImgUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.elseview.VideoCommentPopupwindow;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignUserListActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频 评论
 */

public class VideoCommentFragment extends BaseListFragment<VideoPresenter> implements IVideoView {

    private TextView text_comment_num;
    private ImageView img_close;
    private TextView text_comment;
    private TextImgUtils textImgUtils;
    private ImageView img_emogi;
    private ListPopupWindow listPopupWindow;
    /**
     * These labels are both the menu text and the case keys in
     * OnReplyListItemClickListener.onItems, so the shown text and the matched key must stay
     * identical; a switch on strings needs them to be compile-time constants like these.
     */
    private final String item_huifu = "回复";
    private final String item_copy = "复制内容";
    private final String item_list = "查看对话列表";
    private final String item_del = "删除该条评论";
    /**
     * Selects whose replies are loaded, and is sent with new comments and likes; it must be set
     * before initView runs.
     */
    private int signId;
    /**
     * Owner of the sign: the delete action is offered when the logged-in user matches this id or
     * the comment's author.
     */
    private int goalUserId;
    /**
     * Seeded by setCommentNum, then replaced by data.size() after every page load or posted
     * comment, so after paging it counts only the rows loaded so far.
     */
    private int commentNum;
    private View view_top;
    /**
     * Called by both the close button and the top spacer, so it must be set before either can be
     * tapped.
     */
    private OnSelectListener onSelectListener;
    private int challengeId;
    private PromptDialog promptDialog;
    /**
     * One input popup serves new comments, emoji comments and replies; each use passes a fresh
     * OnCommentBackListener.
     */
    private VideoCommentPopupwindow videoCommentPopupwindow;



    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Lets the host dismiss this comment panel.
     */
    public interface OnSelectListener {
        void onClose();
    }

    /**
     * These setters must run before the fragment's view is created, since initView leads straight
     * into initData, which reads them.
     */
    public void setGoalUserId(int goalUserId) {
        this.goalUserId = goalUserId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    /**
     * Every row uses the same layout whatever its position or item type.
     */
    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_sign_comment;
    }

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_video_pinglun;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    /**
     * Resets to page 1; onRequestSuccess clears the list when pageNum is 1, so the result replaces
     * the rows instead of appending.
     */
    @Override
    protected void refresh() {
        pageNum = 1;
        presenter.selectSignReplyListForSignDetail(signId, pageNum);
    }

    /**
     * pageNum is advanced before the request, and onRequestFinal steps it back on a non-205
     * failure. Example: on page 2, loadMore asks for 3; a failed response returns pageNum to 2, so
     * the next call asks for 3 again.
     */
    @Override
    public void loadMore() {
        pageNum++;
        presenter.selectSignReplyListForSignDetail(signId, pageNum);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        text_comment_num = (TextView) parentView.findViewById(R.id.text_comment_num);
        img_close = (ImageView) parentView.findViewById(R.id.img_close);
        text_comment = (TextView) parentView.findViewById(R.id.text_comment);
        img_emogi = (ImageView) parentView.findViewById(R.id.img_emogi);
        view_top = parentView.findViewById(R.id.view_top);
        view_top.setOnClickListener(this);
        img_close.setOnClickListener(this);
        text_comment.setOnClickListener(this);
        img_emogi.setOnClickListener(this);
        // The top spacer takes two fifths of the window height (1920 px gives 768), leaving the
        // rest for the panel; tapping the spacer closes it.
        int height = getWindowHeight() * 2 / 5;
        // The cast assumes view_top's parent in fragment_video_pinglun is a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_top.getLayoutParams();
        layoutParams.height = height;
        view_top.requestLayout();
        // initData is called only after the lookups above, because it writes into
        // text_comment_num.
        initData();
    }

    @Override
    protected void initData() {
        listPopupWindow = new ListPopupWindow(getContext());
        textImgUtils = new TextImgUtils();
        promptDialog = new PromptDialog(getContext());
        text_comment_num.setText(commentNum + "条");
        videoCommentPopupwindow = new VideoCommentPopupwindow(getContext());
        // Loading ends through loadSuccess in onRequestSuccess, or in onRequestFinal for a 205 on
        // page 1.
        showLoading();
        refresh();
    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.text_comment:
                // The bean carries the sign, challenge and owner ids but no reply target, unlike
                // the bean built for the reply menu item.
                GoalEvaluationBean evaluationBean = new GoalEvaluationBean();
                evaluationBean.setSignId(signId);
                evaluationBean.setChallengeId(challengeId);
                evaluationBean.setUserId(goalUserId);
                videoCommentPopupwindow.showComment(root, evaluationBean, new OnCommentBackListener());
                // The keyboard request runs 200 ms after showComment returns rather than at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showSoftInputFromWindow(root);
                    }
                }, 200);
                break;
            // The close button and the top spacer share one action.
            case R.id.img_close:
            case R.id.view_top:
                onSelectListener.onClose();
                break;
            case R.id.img_emogi:
                // Same bean as the text path, but uses the showComment overload that takes an
                // extra argument 1, and no keyboard is requested.
                GoalEvaluationBean evaluationBean1 = new GoalEvaluationBean();
                evaluationBean1.setSignId(signId);
                evaluationBean1.setChallengeId(challengeId);
                evaluationBean1.setUserId(goalUserId);
                videoCommentPopupwindow.showComment(root, evaluationBean1, 1, new OnCommentBackListener());
                break;
        }
    }


    /**
     * Holds the row views of item_sign_comment, looked up once in initItemView so getItemData can
     * reuse them when rows are recycled.
     */
    private class ViewHolder extends BaseViewHolder {
        ImageView img_comment_icon, img_zan;
        TextView text_comment_name, text_comment_time, text_comment_content, text_comment_supervision;
        TextView text_zan;
        LinearLayout ly_vip;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_comment_icon = (ImageView) itemView.findViewById(R.id.img_comment_icon);
            text_comment_name = (TextView) itemView.findViewById(R.id.text_comment_name);
            text_comment_time = (TextView) itemView.findViewById(R.id.text_comment_time);
            text_comment_content = (TextView) itemView.findViewById(R.id.text_comment_content);
            text_zan = (TextView) itemView.findViewById(R.id.text_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
            text_comment_supervision = (TextView) itemView.findViewById(R.id.text_comment_supervision);
            ly_vip = (LinearLayout) itemView.findViewById(R.id.ly_vip);
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(position);
        // Both branches set the badge visibility and the name colour, so a recycled row never
        // keeps the previous item's VIP look.
        if (VipUtils.isVip(goalEvaluationBean.getVipExpireTime())) {
            viewHolder.ly_vip.setVisibility(View.VISIBLE);
            viewHolder.text_comment_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
        } else {
            viewHolder.ly_vip.setVisibility(View.GONE);
            viewHolder.text_comment_name.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
        }
        // The trailing space separates the nick from the sex drawable drawn at its end.
        String usernick = goalEvaluationBean.getUserNick() + " ";
        viewHolder.text_comment_name.setText(usernick);
        viewHolder.text_comment_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(getContext(), goalEvaluationBean.getUserSex()), null);
        GlideUtils.showCircleImage(viewHolder.img_comment_icon, goalEvaluationBean.getUserAvatar());
        viewHolder.img_comment_icon.setOnClickListener(new OnUserIconClickListener(goalEvaluationBean.getUserId()));
        viewHolder.text_comment_time.setText(goalEvaluationBean.getCreateTime());
        // Zero likes show a single space instead of 0; a count of 3 shows "3".
        viewHolder.text_zan.setText(goalEvaluationBean.getReplyZanNum() == 0 ? " " : "" + goalEvaluationBean.getReplyZanNum());
        // isZan 1 means already liked: the icon is selected and its click listeners are removed.
        // -1 means not liked: the views are re-enabled and bound to this position. Any other value
        // leaves the row's previous state.
        if (goalEvaluationBean.getIsZan() == 1) {
            viewHolder.img_zan.setSelected(true);
            viewHolder.text_zan.setOnClickListener(null);
            viewHolder.img_zan.setOnClickListener(null);
        } else if (goalEvaluationBean.getIsZan() == -1) {
            viewHolder.text_zan.setEnabled(true);
            viewHolder.img_zan.setEnabled(true);
            viewHolder.text_zan.setOnClickListener(new OnZanCheckLister(position));
            viewHolder.img_zan.setOnClickListener(new OnZanCheckLister(position));
            viewHolder.img_zan.setSelected(false);
        }
        String content = goalEvaluationBean.getContent();
        // Status -2 shows the raw content in red, with no reply prefix and no image or mention
        // handling.
        if (goalEvaluationBean.getStatus() == -2) {
            viewHolder.text_comment_content.setText(content);
            viewHolder.text_comment_content.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            viewHolder.text_comment_content.setTextColor(getResources().getColor(R.color.text_gray));
            // A reply gets a prefix naming its target in blue; otherwise the text is cleared so a
            // recycled row does not show old content before showCommentImageText runs.
            if (goalEvaluationBean.getToSignReplyInfo() != null)
                viewHolder.text_comment_content.setText(Html.fromHtml("回复 <font color='#1fb7f5'>" + goalEvaluationBean.getToSignReplyInfo().getUserNick() + " </font>: "));
            else
                viewHolder.text_comment_content.setText("");
            // Collapses newline runs to a single newline. The alternatives are tried longest
            // first, so a run of up to seven becomes one match; longer runs split, e.g. nine
            // newlines match as seven plus two and end as two newlines.
            String temp = content.replaceAll("\n\n\n\n\n\n\n|" + "\n\n\n\n\n\n|" + "\n\n\n\n\n|" + "\n\n\n\n|" + "\n\n\n|" + "\n\n|" + "\n", "\n");
            // Space runs of two to six become one space, and single spaces are left alone. Seven
            // spaces match six, leaving one that no alternative fits, so they end as two spaces.
            String temp1 = temp.replaceAll("      |" + "     |" + "    |" + "   |" + "  ", " ");
            textImgUtils.showCommentImageText(1, viewHolder.text_comment_content, temp1, new TextImgUtils.OnTextViewSpanClickListener() {
                @Override
                public void onImageClick(ArrayList<String> imgs, int position) {
                    // A tapped image opens the full-screen viewer at the tapped index of the
                    // comment's image list.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", imgs);
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", position);
                    startActivity(LookImageActivity.class, bundle);
                    // Called right after startActivity so this entry animation replaces the
                    // default transition.
                    getActivity().overridePendingTransition(R.anim.image_in_anim, 0);
                }

                @Override
                public void onAtClick(int useid) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", useid);
                    startActivity(OthersContentActivity.class, bundle);
                }
            });
        }
        if (goalEvaluationBean.getIsSuperviseSay() == 1) {
            viewHolder.text_comment_supervision.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so row layout does not shift
            // between supervised and plain comments.
            viewHolder.text_comment_supervision.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onNoDoubleItemCLick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id is used directly as the index into data, and negative ids are ignored.
        int dataId = (int) id;
        if (dataId >= 0) {
            GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(dataId);
            // Copy and reply are always offered. The conversation list is offered only for a
            // reply. Delete is offered only when the current user owns the sign or wrote the
            // comment.
            List<String> items = new ArrayList<>();
            items.add(item_copy);
            items.add(item_huifu);
            if (goalEvaluationBean.getToSignReplyInfo() != null)
                items.add(item_list);
            if (goalUserId == MvpAppliaction.getInstance().getUserInfo().getUserId() || goalEvaluationBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId())
                items.add(item_del);
            // The index and the bean are captured now, so the chosen action works on this row.
            listPopupWindow.showPopupwindow(root, "操作", items, new OnReplyListItemClickListener(dataId, goalEvaluationBean));
        }
    }


    /**
     * Runs the chosen menu action for one captured comment; position is the data index removed
     * after a successful delete.
     */
    private class OnReplyListItemClickListener implements ListPopupWindow.OnListItemClickListener {
        private int position;
        private GoalEvaluationBean goalEvaluationBean;

        OnReplyListItemClickListener(int position, GoalEvaluationBean goalEvaluationBean) {
            this.position = position;
            this.goalEvaluationBean = goalEvaluationBean;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onItems(int item, Object itemName) {
            // Dispatches on the label text, which stays the same because onItemShow returns it
            // unchanged.
            switch (itemName.toString()) {
                case item_huifu:
                    // The local bean shadows the field, so the tapped comment is read through
                    // this.goalEvaluationBean.
                    GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
                    UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                    // The reply target copies the tapped comment's author and replyId. A bean
                    // whose toSignReplyInfo is set is what getItemData renders with a reply prefix
                    // and OnCommentBackListener answers with the reply toast.
                    userInfoBeanNew.setUserId(this.goalEvaluationBean.getUserId());
                    userInfoBeanNew.setUserNick(this.goalEvaluationBean.getUserNick());
                    userInfoBeanNew.setUserAvatar(this.goalEvaluationBean.getUserAvatar());
                    userInfoBeanNew.setUserSex(this.goalEvaluationBean.getUserSex());
                    userInfoBeanNew.setReplyId(this.goalEvaluationBean.getReplyId());

                    goalEvaluationBean.setChallengeId(this.goalEvaluationBean.getChallengeId());
                    goalEvaluationBean.setSignId(this.goalEvaluationBean.getSignId());
                    goalEvaluationBean.setUserId(this.goalEvaluationBean.getUserId());
                    goalEvaluationBean.setToSignReplyInfo(userInfoBeanNew);
                    videoCommentPopupwindow.showComment(root, goalEvaluationBean, new OnCommentBackListener());
                    break;
                case item_copy:
                    // Copies the comment's raw text, before the newline and space collapsing done
                    // for display.
                    ClipboardManager cm = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE));
                    cm.setText(this.goalEvaluationBean.getContent());
                    showLongToast("评论内容复制成功");
                    break;
                case item_list:
                    // The conversation screen gets the whole comment as a Parcelable plus the sign
                    // id.
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("GoalEvaluationBean", this.goalEvaluationBean);
                    bundle1.putInt("sign_id", signId);
                    startActivity(SignUserListActivity.class, bundle1);
                    break;
                case item_del:
                    promptDialog.showPromptDialog(true, false, false, "", "确定删除该评论？", "删除", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            // The delete request uses the captured comment's replyId, and runs
                            // only after the user confirms the dialog.
                            presenter.replyDel(OnReplyListItemClickListener.this.goalEvaluationBean.getReplyId(), new RetrofitManage.OnHttpResponse() {
                                @Override
                                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                                    // Removes the row at the index captured when the menu opened,
                                    // then redraws the list.
                                    data.remove(position);
                                    notifyDataChange();
                                    ToastUtils.INSTANCE.showSuccessToast(getContext(), "删除成功");
                                }

                                @Override
                                public void httpFinal(ResponseFinalAction responseFinalAction) {
                                    // A failure shows the server's message, and the row stays in
                                    // the list.
                                    ToastUtils.INSTANCE.showErrorToast(getContext(),responseFinalAction.getHttpBean().getMessage());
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
     * Opens the profile of the user id bound when the row was drawn.
     */
    private class OnUserIconClickListener extends NoDoubleClickListener {
        private int userId;

        OnUserIconClickListener(int userid) {
            userId = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userId);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    /**
     * Likes a comment once: it updates the cached bean, sends signReplyZan and disables the tapped
     * view.
     */
    private class OnZanCheckLister extends NoDoubleClickListener {
        int position;

        OnZanCheckLister(int i) {
            this.position = i;
        }

        @Override
        public void onNoDoubleClick(View v) {

            // A disabled view is ignored, so a second tap on the same view sends nothing.
            if (v.isEnabled()) {
                GoalEvaluationBean bean = (GoalEvaluationBean) data.get(position);
                if (bean != null) {
                    // Only an unliked bean (-1) changes: it becomes liked and its count rises
                    // locally, e.g. 4 to 5, before the request. The row shows the new count the
                    // next time getItemData binds it.
                    if (bean.getIsZan() == -1) {
                        bean.setIsZan(1);
                        bean.setReplyZanNum(bean.getReplyZanNum() + 1);
                        presenter.signReplyZan(challengeId, signId, bean.getReplyId());
                    }
                }
                // Only the tapped view is marked. Its sibling icon or text keeps its listener
                // until the row is rebound, but a tap on it finds isZan already 1 and sends no
                // request.
                v.setSelected(true);
                v.setEnabled(false);
            }
        }
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectSignReplyListForSignDetail:
                // The response payload is cast to a list of comments without a check.
                List<GoalEvaluationBean> goalEvaluationBeans = (List<GoalEvaluationBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list and later pages append to it.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(goalEvaluationBeans);
                loadSuccess();
                // The header shows the rows loaded so far: pages of 10 and 7 rows give 17.
                commentNum = data.size();
                text_comment_num.setText(commentNum + "条");
                break;

        }
    }


    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case selectSignReplyListForSignDetail:
                // The pull-to-refresh indicator is closed only when this was a refresh.
                if (isRefresh()) {
                    baseListView.closeRefreshView();
                }
                int statecode = finals.getHttpBean().getStatusCode();
                // 205: no comments
                if (statecode == 205) {
                    baseListView.footView.onFootViewAll();
                    baseListView.footView.setMoreText("暂无评论，发表第一条评论吧！");
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // An empty first page still calls loadSuccess, ending loading as a successful
                // response does.
                if (finals.getHttpBean().getStatusCode() == 205 && pageNum == 1) {
                    loadSuccess();
                }
                break;
        }
    }

    /**
     * Receives the comment or reply the popup just sent and appends it to the list.
     */
    private class OnCommentBackListener implements VideoCommentPopupwindow.OnVideoCommentListener {
        @Override
        public void onSendComment(GoalEvaluationBean response) {
            // The new entry goes to the end of data, after any loaded pages.
            data.add(response);
            loadSuccess();
            String toastMsg;
            // A reply target on the returned bean selects the reply toast; otherwise the comment
            // toast is shown.
            if (response.getToSignReplyInfo() != null)
                toastMsg = "回复成功";
            else
                toastMsg = "评论成功";
            ToastUtils.INSTANCE.showSuccessToast(getContext(),toastMsg);
            // Hides the keyboard that the text path asked for.
            hideSoftInputFromWindow(root);
            // The count is taken from the list again, so it goes up by one, e.g. 17 to 18.
            commentNum = data.size();
            text_comment_num.setText(commentNum + "条");
        }
    }
}
