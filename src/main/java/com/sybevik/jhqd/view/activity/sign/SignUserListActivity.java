/*
 * Shows a paged list of the replies in one conversation thread under a sign-in, identified by the
 * sign id and the GoalEvaluationBean passed in the start bundle. refresh and loadMore set pageNum
 * and then call setGoalEvaluationBean, which asks SignPresenter for that page. Results come back
 * through onRequestSuccess under selectSignReplyListForDialog, where page 1 replaces the rows and
 * later pages append. onRequestFinal adjusts pageNum and shows an error state. getItemData binds
 * each row: avatar, nickname with a sex icon, time, an optional reply prefix, content with image
 * and @ links, and a supervision label.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.TextImgUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.util.ArrayList;
import java.util.List;

public class SignUserListActivity extends BaseListActivity<SignPresenter> implements ISignView {
    /**
     * Read from bundle key "sign_id" with a default of 0, and sent with every page request.
     */
    private int signId;//签到id
    /**
     * Thread anchor: its userId, plus its ToSignReplyInfo's userId and replyId, select which
     * conversation is fetched.
     */
    private GoalEvaluationBean goalEvaluationBean;
    private TextImgUtils textImgUtils;

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "对话列表";
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        signId = getInt("sign_id", 0);
        goalEvaluationBean = (GoalEvaluationBean) getParcelable("GoalEvaluationBean");
        textImgUtils = new TextImgUtils();
        showLoading();
        refresh();
    }

    @Override
    protected void refresh() {
        // Resetting to 1 makes onRequestSuccess clear the old rows before adding the fetched ones.
        pageNum = 1;
        setGoalEvaluationBean();
    }

    @Override
    public void loadMore() {
        // Incremented before the request is sent; onRequestFinal may step it back so a later
        // loadMore asks for the same page again.
        pageNum++;
        setGoalEvaluationBean();
    }

    @Override
    public void OnEditSignError(String msg) {
        ToastUtils.INSTANCE.showErrorToast(this, msg);
    }

    //请求当前页的对话回复列表
    private void setGoalEvaluationBean() {
        // Without the anchor or its reply info, no request is sent at all, whether on refresh or
        // on loadMore.
        if (goalEvaluationBean != null && goalEvaluationBean.getToSignReplyInfo() != null) {
            presenter.getEvaluationReplyList(signId, pageNum, goalEvaluationBean.getUserId(),
                    goalEvaluationBean.getToSignReplyInfo().getUserId(),
                    goalEvaluationBean.getToSignReplyInfo().getReplyId());
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // This local shadows the field of the same name: it is the row's item, not the thread
        // anchor. It is final because the click listeners below capture it.
        final GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(position);

        // The like count and icon are hidden on every row of this list.
        viewHolder.text_zan.setVisibility(View.GONE);
        viewHolder.img_zan.setVisibility(View.GONE);

        // The trailing space separates the nickname from the sex drawable placed to its right.
        viewHolder.text_comment_name.setText(goalEvaluationBean.getUserNick() + " ");
        viewHolder.text_comment_name.setCompoundDrawables(null, null,
                UserInfoUtils.getUserSex(this, goalEvaluationBean.getUserSex()), null);
        GlideUtils.showCircleImage(viewHolder.img_comment_icon, goalEvaluationBean.getUserAvatar());
        viewHolder.img_comment_icon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", goalEvaluationBean.getUserId());
                startActivity(OthersContentActivity.class, bundle);
            }
        });

        viewHolder.text_comment_time.setText(goalEvaluationBean.getCreateTime());
        final String content = goalEvaluationBean.getContent();
        if (goalEvaluationBean.getToSignReplyInfo() != null) {
            // The nickname is HTML-encoded before it goes into the Html markup, so characters such
            // as < or & in a nick show as text. String.valueOf turns a null nick into the text
            // "null".
            viewHolder.text_comment_content.
                    setText(Html.fromHtml("回复 <font color='#1fb7f5'>"
                            + TextUtils.htmlEncode(String.valueOf(goalEvaluationBean.getToSignReplyInfo().getUserNick()))
                            + " </font>: "));
        } else {
            // Cleared explicitly because row views are reused, and an old reply prefix would
            // otherwise remain.
            viewHolder.text_comment_content.setText("");
        }

        // Called after the reply prefix is set on the view. An image tap opens LookImageActivity
        // at the tapped index of the URL list, and an @ tap opens that user's profile.
        textImgUtils.showCommentImageText(1, viewHolder.text_comment_content, content, new TextImgUtils.OnTextViewSpanClickListener() {
            @Override
            public void onImageClick(ArrayList<String> strings, int position) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", strings);
                bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", position);
                startActivity(LookImageActivity.class, bundle);
                overridePendingTransition(R.anim.image_in_anim, 0);
            }

            @Override
            public void onAtClick(int userId) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                startActivity(OthersContentActivity.class, bundle);
            }
        });

        // A value of 1 shows the supervision label; INVISIBLE rather than GONE keeps its space, so
        // the row layout does not shift.
        if (goalEvaluationBean.getIsSuperviseSay() == 1) {
            viewHolder.text_comment_supervision.setVisibility(View.VISIBLE);
        } else {
            viewHolder.text_comment_supervision.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_sign_comment;
    }

    protected class ViewHolder extends BaseViewHolder {
        ImageView img_comment_icon;
        TextView text_comment_name;
        TextView text_comment_time;
        TextView text_comment_content;
        TextView text_zan;
        ImageView img_zan;
        TextView text_comment_supervision;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_comment_icon = itemView.findViewById(R.id.img_comment_icon);
            text_comment_name = itemView.findViewById(R.id.text_comment_name);
            text_comment_time = itemView.findViewById(R.id.text_comment_time);
            text_comment_content = itemView.findViewById(R.id.text_comment_content);
            text_zan = itemView.findViewById(R.id.text_zan);
            img_zan = itemView.findViewById(R.id.img_zan);
            text_comment_supervision = itemView.findViewById(R.id.text_comment_supervision);
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction actionSuccess) {
        super.onRequestSuccess(actionSuccess);
        switch (actionSuccess.getRequestAction()) {
            case selectSignReplyListForDialog://得到回复列表
                // Unchecked cast: the response object is assumed to be a list of
                // GoalEvaluationBean for this action.
                List<GoalEvaluationBean> goalEvaluationBeans = (List<GoalEvaluationBean>) actionSuccess.getHttpBean().getObject();
                // Page 1 replaces the list (refresh); any later page is appended after the
                // existing rows.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(goalEvaluationBeans);
                loadSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction actionFinal) {
        super.onRequestFinal(actionFinal);
        switch (actionFinal.getRequestAction()) {
            case selectSignReplyListForDialog://得到回复列表请求
                // For any status other than 205, past page 1, pageNum is decremented. For example,
                // pageNum 3 with status 500 becomes 2, and the error state is shown.
                if (actionFinal.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                // Status 500 shows an error state carrying the server's message; other statuses
                // show nothing extra here.
                if (actionFinal.getHttpBean().getStatusCode() == 500) {
                    showErrorLoadingByNoClick(actionFinal.getHttpBean().getMessage());
                }
                break;
            default:
                break;
        }
    }
}
