/*
 * Binds the counter and action bar under one list item from either an attention record or a goal
 * record, folding either one into a single CacheGoalBean that every click handler reads. Each
 * HomeBy entry point picks a share token, fills the bean and calls showGoalComment, which resets
 * visibility, counts, selection states and click listeners. Likes and onlooker toggles are sent
 * through RetrofitManage; their callbacks update the bean's counters and the views, then report
 * the item position to the OnItemSignClickListener. Comment taps open either the reply pager or
 * the comment editor. Share taps pass the bean's data to UmengUtils and log the outcome to the
 * server, using the type set through addSearchType.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.attention.AttentionInfoBean;
import com.sybevik.jhqd.bean.goal.CacheGoalBean;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.sign.SignReplyInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.TextImgUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.util.List;
import java.util.Map;

/**
 * Binds the like, onlooker, comment and share bar of one list item. The like response updates the
 * bean it was sent for and touches the views only while that bean is still bound. The other
 * handlers read the cacheGoalBean field at the moment they run.
 */
public class ItemGoalCommentView {
    private LinearLayout ly_zan;
    private LinearLayout ly_onlooker;
    private LinearLayout ly_comment;
    private LinearLayout ly_search;
    private TextView text_zan;
    private TextView text_onlooker;
    private TextView text_comment;
    private TextView text_search;
    private ImageView img_zan;
    private ImageView img_onlooker;
    /**
     * Null until the first HomeBy call. OnZanClickListener checks it for null, but the onlooker,
     * comment and share handlers dereference it directly, so a bind must come before any of those
     * clicks.
     */
    private CacheGoalBean cacheGoalBean;
    private Activity activity;
    private OnItemSignClickListener onItemSignClickListener;
    /**
     * Sent as shareType with every share record; it stays 0 unless addSearchType has been called.
     */
    private int searchType;
    private TextView text_target_money;  //目标金额
    private TextView btn_onlooker_plus;
    private LinearLayout ly_target_money;

    //评论内容
    private LinearLayout ly_comment_content;
    /**
     * These two fields hold the first and second replies of the latest sign; they are only touched
     * when ly_comment_content was found in the layout.
     */
    private EditText text_comment_content_one;
    private EditText text_comment_content_two;
    /**
     * Created lazily the first time a reply is shown, then reused for both reply slots and for
     * later binds.
     */
    private TextImgUtils textImgUtils;

    /**
     * Looks up the child views once, so this instance stays tied to one layout. The activity is
     * used for intents, dialogs and toasts. The listener may be null, because every success
     * callback checks it before use.
     */
    public ItemGoalCommentView(Activity activity, View goal_comment_layout, OnItemSignClickListener onItemSignClickListener) {
        this.activity = activity;
        this.onItemSignClickListener = onItemSignClickListener;
        initView(goal_comment_layout);
    }

    /**
     * ly_target_money and ly_comment_content are null-checked later, so a layout may omit them.
     * text_target_money and btn_onlooker_plus are only used when ly_target_money exists, and the
     * two reply fields only when ly_comment_content exists.
     */
    private void initView(View goal_comment_layout) {
        ly_zan = (LinearLayout) goal_comment_layout.findViewById(R.id.ly_zan);
        ly_onlooker = (LinearLayout) goal_comment_layout.findViewById(R.id.ly_onlooker);
        ly_comment = (LinearLayout) goal_comment_layout.findViewById(R.id.ly_comment);
        ly_search = (LinearLayout) goal_comment_layout.findViewById(R.id.ly_search);

        text_zan = (TextView) goal_comment_layout.findViewById(R.id.text_zan);
        text_onlooker = (TextView) goal_comment_layout.findViewById(R.id.text_onlooker);
        text_comment = (TextView) goal_comment_layout.findViewById(R.id.text_comment);
        text_search = (TextView) goal_comment_layout.findViewById(R.id.text_search);
        img_zan = (ImageView) goal_comment_layout.findViewById(R.id.img_zan);
        img_onlooker = (ImageView) goal_comment_layout.findViewById(R.id.img_onlooker);


        text_target_money = (TextView) goal_comment_layout.findViewById(R.id.text_target_money);
        btn_onlooker_plus = (TextView) goal_comment_layout.findViewById(R.id.btn_onlooker_plus);
        ly_target_money = (LinearLayout) goal_comment_layout.findViewById(R.id.ly_target_money);
        ly_comment_content = (LinearLayout) goal_comment_layout.findViewById(R.id.ly_comment_content);
        text_comment_content_one = (EditText) goal_comment_layout.findViewById(R.id.text_comment_content_one);
        text_comment_content_two = (EditText) goal_comment_layout.findViewById(R.id.text_comment_content_two);
    }

    /**
     * Binds from an attention record. The share token is the sign's token when sign data is
     * present and its token is non-empty, otherwise the record's search token. When there is no
     * sign data, signId, like count, reply count and isZan all become 0. Status is passed as 0, so
     * the onlooker control depends only on the owner differing from the signed-in user.
     */
    public void HomeByGoalAttention(int position, AttentionInfoBean attentionInfoBean) {
        String searchUrl;
        SignInfoBean signInfoBean = attentionInfoBean.getSignData();
        if (signInfoBean != null) {
            if (TextUtils.isEmpty(signInfoBean.getSignToken())) {
                searchUrl = attentionInfoBean.getSearchToken();
            } else {
                searchUrl = signInfoBean.getSignToken();
            }
        } else {
            searchUrl = attentionInfoBean.getSearchToken();
        }
        // Money is the sum of the pay, append and reward amounts, e.g. 10 + 5 + 2 gives 17.
        // getUserInfo() on the record must not be null here.
        cacheGoalBean = new CacheGoalBean(attentionInfoBean.getUserId(), attentionInfoBean.getUserInfo().getUserName(), attentionInfoBean.getUserInfo().getUserAvatar()
                , attentionInfoBean.getChallengeId(), signInfoBean==null?0:signInfoBean.getSignId(), attentionInfoBean.getGroupChallengeId(), attentionInfoBean.getTargetTitle(), 0
                , attentionInfoBean.getTargetDays(), signInfoBean==null?0:signInfoBean.getSignZanNum(), attentionInfoBean.getOnlookerCount(), signInfoBean==null?0:signInfoBean.getSignReplyNum(),
                signInfoBean==null?0:signInfoBean.getIsZan(), attentionInfoBean.getIsOnLooker(), attentionInfoBean.getTargetPayMoney() + attentionInfoBean.getAppendMoney() + attentionInfoBean.getRewardMoney(), position, searchUrl);
        // showGoalComment hides the reply block and makes like and comment visible. For that
        // reason, showing the replies and hiding like and comment for items without sign data must
        // both come after this call.
        showGoalComment(cacheGoalBean, false);
        //显示评论内容
        if (attentionInfoBean.getSignData() != null) {
            showCommentContent(attentionInfoBean.getSignData().getSignReplyInfoList());
        }
        //无签到评论和点赞不显示
        if (signInfoBean == null) {
            // INVISIBLE rather than GONE keeps the space of both controls, so the onlooker and
            // share controls stay in place for items without a sign.
            ly_zan.setVisibility(View.INVISIBLE);
            ly_comment.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示目标基本数据
     */
    public void HomeByGoalItemOther(int position, final GoalInfoBean goalInfoBean) {
        // Passes from 0 and no target amount, so comment taps use the default routing and the
        // amount row stays hidden.
        HomeByGoal(position, goalInfoBean, 0 ,false);
    }

    public void HomeByGoalOnLooker(int position, GoalInfoBean goalInfoBean) {
        HomeByGoal(position, goalInfoBean, 0 ,false);
    }

    /**
     * 最新列表 显示目标基本数据
     */
    public void HomeByGoalNew(int position, final GoalInfoBean goalInfoBean) {
        // Same as the other lists, but the target amount row is shown.
        HomeByGoal(position, goalInfoBean, 0 ,true);
    }

    /**
     * 推荐列表 显示目标基本数据
     */
    public void HomeByGoalExcellent(int position, final GoalInfoBean goalInfoBean) {
        // The only entry point that passes from 1. It routes comment taps with the
        // recommended-list flag and also shows the amount row.
        HomeByGoal(position, goalInfoBean, 1 ,true);
    }

    /**
     * 目标基本数据
     *
     * @param from               是否是推荐页的
     * @param isShowTargetLayout 是否显示目标金额
     */
    private void HomeByGoal(int position, final GoalInfoBean goalInfoBean, final int from ,boolean isShowTargetLayout) {
        // Takes the data from the goal's latest sign where it can, falling back to the goal field
        // by field. For example, a sign with userId 42 and an empty nick gives userId 42 with the
        // goal's nick. signUserInfo must be non-null whenever a sign is present. Unlike the
        // attention path, status comes from the goal, so a nonzero status hides the onlooker
        // control.
        int userid;
        String userName;
        String useravatar;
        SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
        String searchUrl;
        if (signInfoBean != null) {
            if (TextUtils.isEmpty(signInfoBean.getSignToken())) {
                searchUrl = goalInfoBean.getChallengeToken();
            } else {
                searchUrl = signInfoBean.getSignToken();
            }
            if (signInfoBean.getUserId() == 0) {
                userid = goalInfoBean.getUserId();
            } else {
                userid = signInfoBean.getUserId();
            }
            if (TextUtils.isEmpty(signInfoBean.getSignUserInfo().getUserNick())) {
                userName = goalInfoBean.getUserNick();
            } else {
                userName = signInfoBean.getSignUserInfo().getUserNick();
            }
            if (TextUtils.isEmpty(signInfoBean.getSignUserInfo().getUserAvatar())) {
                useravatar = goalInfoBean.getUserAvatar();
            } else {
                useravatar = signInfoBean.getSignUserInfo().getUserAvatar();
            }
        } else {
            searchUrl = goalInfoBean.getChallengeToken();
            userid = goalInfoBean.getUserId();
            userName = goalInfoBean.getUserNick();
            useravatar = goalInfoBean.getUserAvatar();
        }

        cacheGoalBean = new CacheGoalBean(userid, userName, useravatar, goalInfoBean.getChallengeId(), signInfoBean==null?0:signInfoBean.getSignId(), goalInfoBean.getGroupChallengeId(), goalInfoBean.getTitle()
                , goalInfoBean.getStatus(), goalInfoBean.getTargetDays(), signInfoBean==null?0:signInfoBean.getSignZanNum(), goalInfoBean.getOnLookerCount(), signInfoBean==null?0:signInfoBean.getSignReplyNum(),
                signInfoBean==null?0:signInfoBean.getIsZan(), goalInfoBean.getIsOnLooker(), goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney() + goalInfoBean.getRewardMoney(), position, searchUrl);
        // showGoalComment installs a plain OnCommentClickListener. The from == 1 replacement below
        // must run after it, or the recommended flag would be overwritten.
        showGoalComment(cacheGoalBean, isShowTargetLayout);
        //推荐页面评论跳转
        if (from == 1) {
            ly_comment.setOnClickListener(new OnCommentClickListener().getHomeTuijian());
        }
        // Here the like control is removed with GONE while comment keeps its space. The reply
        // block stays hidden, because this path never calls showCommentContent.
        if (signInfoBean == null) {
            ly_zan.setVisibility(View.GONE);
            ly_comment.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 评论区显示
     */
    private void showGoalComment(CacheGoalBean cacheGoalBean, boolean isShowTargetLayout) {
        // Stores the same reference the caller built, so the bean the handlers mutate is the one
        // just created for this item.
        this.cacheGoalBean = cacheGoalBean;
        // Hides any replies left from an earlier bind; only the attention path shows them again.
        if (ly_comment_content != null) {
            ly_comment_content.setVisibility(View.GONE);
        }
        // Both the selected state and the enabled state are set on every bind. An already-liked
        // item is shown selected and cannot be tapped, while an unliked one is enabled again even
        // if an earlier tap had disabled the bar.
        img_zan.setSelected(cacheGoalBean.getIsZan() == 1);
        ly_zan.setVisibility(View.VISIBLE);
        ly_comment.setVisibility(View.VISIBLE);
        //赞没有数量显示默认赞
        ly_zan.setEnabled(cacheGoalBean.getIsZan() == 1 ? false : true);
        // A count of 0 shows the placeholder word; any other count is formatted by
        // UserInfoUtils.getOptimizeNum.
        text_zan.setText(cacheGoalBean.getZanNum() == 0 ? "赞" : UserInfoUtils.getOptimizeNum(cacheGoalBean.getZanNum()));
        // A new listener is attached on each bind, because a successful like clears the listener
        // for the bound bean.
        ly_zan.setOnClickListener(new OnZanClickListener());
        // The onlooker control appears only when the item's owner is not the signed-in user and
        // its status is 0. The application's user info must be loaded before any bind.
        if (cacheGoalBean.getUserId() != MvpAppliaction.getInstance().getUserInfo().getUserId() && cacheGoalBean.getStatus() == 0) {
            ly_onlooker.setVisibility(View.VISIBLE);
            ly_onlooker.setOnClickListener(new OnOnLookerClickListener());
            img_onlooker.setSelected(cacheGoalBean.getIsOnLooker() == 1 ? true : false);
            text_onlooker.setText(cacheGoalBean.getCircuseeNum() == 0 ? "围观" : UserInfoUtils.getOptimizeNum(cacheGoalBean.getCircuseeNum()));
        } else {
            ly_onlooker.setVisibility(View.GONE);
            // The listener is cleared as well as hidden, so a hidden control keeps no handler from
            // an earlier item.
            ly_onlooker.setOnClickListener(null);
        }
        //判断推荐页开启目标金额
        if (ly_target_money != null) {
            if (isShowTargetLayout) {
                boolean checkOnLookerNum = AppUtils.checkOnLookerNum();
                ly_target_money.setVisibility(View.VISIBLE);
                // The money value is concatenated as-is between the currency sign and the unit,
                // e.g. 17 gives "￥ 17 元".
                text_target_money.setText("￥ " + cacheGoalBean.getMoney() + " 元");
                if (cacheGoalBean.getUserId() != MvpAppliaction.getInstance().getUserInfo().getUserId() && cacheGoalBean.getStatus() == 0) {
                    // The plus button repeats the onlooker action, but only while not yet
                    // onlooking; the onlooker success callback later hides or shows it as the
                    // state flips.
                    if (cacheGoalBean.getIsOnLooker() == 0) {
                        btn_onlooker_plus.setVisibility(View.VISIBLE);
                        btn_onlooker_plus.setOnClickListener(new OnOnLookerClickListener());
                    } else {
                        btn_onlooker_plus.setVisibility(View.GONE);
                    }
                } else {
                    btn_onlooker_plus.setVisibility(View.GONE);
                }
            } else {
                ly_target_money.setVisibility(View.GONE);
            }
        }
        // Installed last in this method; HomeByGoal may replace it afterwards with the
        // recommended-list variant.
        ly_comment.setOnClickListener(new OnCommentClickListener());
        text_comment.setText(cacheGoalBean.getCommmentNum() == 0 ? "评论" : UserInfoUtils.getOptimizeNum(cacheGoalBean.getCommmentNum()));
        // The share control is always wired, whether or not the item has a sign; the handler picks
        // the share kind from signId.
        ly_search.setOnClickListener(new OnSearchClickListener());
    }

    /**
     * 评论内容显示
     */
    private void showCommentContent(List<SignReplyInfoBean> signReplyInfoList) {
        if (ly_comment_content != null) {
            if (signReplyInfoList != null && signReplyInfoList.size() != 0) {
                ly_comment_content.setVisibility(View.VISIBLE);
                // Tapping the reply block follows the same routing as the comment button, with
                // from left at 0.
                ly_comment_content.setOnClickListener(new OnCommentClickListener());
                if (signReplyInfoList.get(0) == null) {
                    text_comment_content_one.setVisibility(View.GONE);
                } else {
                    text_comment_content_one.setVisibility(View.VISIBLE);
                    SignReplyInfoBean signReplyInfoBean = signReplyInfoList.get(0);
                    String otherContent = signReplyInfoBean.getContent();
                    // The formatted Spanned, built from the reply and the reply it answers, is set
                    // first. The raw content is then passed separately to TextImgUtils for the
                    // same view.
                    Spanned evaluationStr = UserInfoUtils.showEvaluationContent(signReplyInfoBean, signReplyInfoBean.getToSignReplyInfo());
                    text_comment_content_one.setText(evaluationStr);
                    if (textImgUtils == null) {
                        textImgUtils = new TextImgUtils();
                    }
                    textImgUtils.showCommentImageText(text_comment_content_one, otherContent);
                }
                if (signReplyInfoList.size() > 1) {
                    if (signReplyInfoList.get(1) == null) {
                        text_comment_content_two.setVisibility(View.GONE);
                    } else {
                        text_comment_content_two.setVisibility(View.VISIBLE);
                        SignReplyInfoBean signReplyInfoBean = signReplyInfoList.get(1);
                        String otherContent = signReplyInfoBean.getContent();
                        Spanned evaluationStr = UserInfoUtils.showEvaluationContent(signReplyInfoBean, signReplyInfoBean.getToSignReplyInfo());
                        text_comment_content_two.setText(evaluationStr);
                        if (textImgUtils == null) {
                            textImgUtils = new TextImgUtils();
                        }
                        textImgUtils.showCommentImageText(text_comment_content_two, otherContent);
                    }
                } else {
                    text_comment_content_two.setVisibility(View.GONE);
                }
            } else {
                ly_comment_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点赞
     */
    private class OnZanClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Items bound without a sign carry signId 0 from both builders, so taps on them send
            // nothing. A missing bean or challenge id also ends the tap here.
            if (cacheGoalBean == null || cacheGoalBean.getChallangeId() == 0 || cacheGoalBean.getSignId() == 0) {
                return;
            }
            Map<String, Object> parameters = SignUtils.getParametersToken();
            parameters.put("challengeId", cacheGoalBean.getChallangeId());
            parameters.put("signId", cacheGoalBean.getSignId());
            RequestAction.signZan.setParams(parameters);
            // The response object captures the bean that was bound at tap time, not whichever bean
            // is bound when the reply arrives.
            RetrofitManage.getInstance().sendRequest(RequestAction.signZan, new OnZanHttpResponse(cacheGoalBean));
            // The bar stays disabled while the request is pending, so repeated taps cannot send
            // more like requests.
            ly_zan.setEnabled(false);
        }

        private class OnZanHttpResponse implements RetrofitManage.OnHttpResponse {
            /**
             * This field is the bean the like was sent for; its counters are updated even if the
             * row has been rebound since.
             */
            private final CacheGoalBean zanBean;

            private OnZanHttpResponse(CacheGoalBean zanBean) {
                this.zanBean = zanBean;
            }

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                switch (responseSuccessAction.getRequestAction()) {
                    case signZan://点赞成功，更新赞数
                        // Example: a bean with 4 likes becomes 5 and is marked as liked, so a
                        // later rebind of it shows 5 and a disabled bar.
                        zanBean.setZanNum(zanBean.getZanNum() + 1);
                        zanBean.setIsZan(1); //是否赞过
                        // The identity check keeps a reply for an earlier item from changing views
                        // that now show a different bean.
                        if (zanBean == cacheGoalBean) {
                            img_zan.setSelected(true);
                            // Clearing the listener means further taps on this bound item send
                            // nothing, even if the bar is enabled again.
                            ly_zan.setOnClickListener(null);
                            text_zan.setText(UserInfoUtils.getOptimizeNum(zanBean.getZanNum()));
                        }
                        if (onItemSignClickListener != null) {
                            // Reports the position stored in the captured bean, which is the
                            // position given when that bean was bound.
                            onItemSignClickListener.onZanSuccess(zanBean.getPosition());
                        }
                      break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case signZan:
                        // Re-enables the bar disabled at tap time and shows the response message
                        // from the http bean as an error toast.
                        ly_zan.setEnabled(true);
                        ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }
    }

    /**
     * 围观
     */
    private class OnOnLookerClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // isFlag is 1 while the item is being watched, meaning the request cancels onlooking,
            // and 0 when it starts it. The params are put on the shared request action before any
            // dialog opens.
            Map<String, Object> parameters = SignUtils.getParametersToken();
            parameters.put("challengeId", cacheGoalBean.getChallangeId());
            parameters.put("isFlag", cacheGoalBean.getIsOnLooker() == 1 ? 1 : 0);
            RequestAction.onLookerForChallenge.setParams(parameters);
            // Cancelling asks for confirmation first, and the request goes out only from
            // onDetermine. Starting sends immediately. Either way the control is disabled until a
            // callback re-enables it.
            if (cacheGoalBean.getIsOnLooker() == 1) {
                PromptDialog promptDialog = new PromptDialog(activity);
                promptDialog.showPromptDialog(false, false, false, "", "确定取消围观吗？", "确定", "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        ly_onlooker.setEnabled(false);
                        RetrofitManage.getInstance().sendRequest(RequestAction.onLookerForChallenge, new OnGoalCommentOnHttpResponse());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ly_onlooker.setEnabled(false);
                RetrofitManage.getInstance().sendRequest(RequestAction.onLookerForChallenge, new OnGoalCommentOnHttpResponse());
            }
        }

        private class OnGoalCommentOnHttpResponse implements RetrofitManage.OnHttpResponse {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                switch (responseSuccessAction.getRequestAction()) {
                    case onLookerForChallenge://围观目标
                        // The flag is flipped first, and the branch below follows the new state.
                        // Example: 0 becomes 1, the count rises by one, and the plus button is
                        // hidden if the amount row is showing.
                        cacheGoalBean.setIsOnLooker(cacheGoalBean.getIsOnLooker() == 1 ? 0 : 1); //是否围观过
                        if (cacheGoalBean.getIsOnLooker() == 1) {
                            img_onlooker.setSelected(true);
                            cacheGoalBean.setCircuseeNum(cacheGoalBean.getCircuseeNum() + 1);
                            if (ly_target_money != null && ly_target_money.getVisibility() == View.VISIBLE) {
                                if (btn_onlooker_plus.getVisibility() == View.VISIBLE) {
                                    btn_onlooker_plus.setVisibility(View.GONE);
                                }
                            }
                            //登录次数不超过5次，围观达到5次时
                            if (MvpAppliaction.getInstance().getUserInfo().getLoginTimes() <= 5 && MvpAppliaction.getInstance().getUserInfo().getOnLookNum() == 5) {
                                WeiguanSharePopupwondow weiguanSharePopupwondow = new WeiguanSharePopupwondow(activity);
                                weiguanSharePopupwondow.show(activity.findViewById(android.R.id.content), 1);
                            }
                            if (onItemSignClickListener != null) {
                                onItemSignClickListener.onOnLookerSuccess(cacheGoalBean.getPosition());
                            }
                        } else {
                            img_onlooker.setSelected(false);
                            if (ly_target_money != null && ly_target_money.getVisibility() == View.VISIBLE) {
                                if (btn_onlooker_plus.getVisibility() == View.GONE) {
                                    btn_onlooker_plus.setVisibility(View.VISIBLE);
                                }
                            }
                            // Undoing onlooking lowers the count by one and shows the plus button
                            // again when the amount row is visible.
                            cacheGoalBean.setCircuseeNum(cacheGoalBean.getCircuseeNum() - 1);
                            if (onItemSignClickListener != null) {
                                onItemSignClickListener.onOnClearLookerSuccess(cacheGoalBean.getPosition());
                            }
                        }
                        // After a toggle the label shows the number even when it is 0; the
                        // placeholder word comes back only on the next bind.
                        text_onlooker.setText(UserInfoUtils.getOptimizeNum(cacheGoalBean.getCircuseeNum()));
                        // Passes 0 when the item is now being watched and 1 when it is not.
                        UserInfoUtils.showOnLookerStatus(activity,cacheGoalBean.getIsOnLooker() == 1 ? 0 : 1);
                        ly_onlooker.setEnabled(true);
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case onLookerForChallenge:
                        // A status code of 218 goes to showOnLookerStatus with -2 and the server
                        // message, instead of the toast path.
                        if(responseFinalAction.getHttpBean().getStatusCode() == 218){
                            UserInfoUtils.showOnLookerStatus(activity,-2,responseFinalAction.getHttpBean().getMessage());
                        }else {
                            // Other codes show the server message as a toast while the user's
                            // onlooker count is below AppUtils.maxUserOnLookerNum(); at or above
                            // that limit, status -1 is shown instead.
                            if (MvpAppliaction.getInstance().getUserInfo().getOnLookNum() < AppUtils.maxUserOnLookerNum()) {
                                ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                            } else {
                                UserInfoUtils.showOnLookerStatus(activity,-1);
                            }
                        }
                        // Re-enabled for every code, matching the disable done when the request
                        // was sent.
                        ly_onlooker.setEnabled(true);
                        break;
                }
            }
        }
    }

    /**
     * 查看评论及跳转
     */
    private class OnCommentClickListener extends NoDoubleClickListener {
        /**
         * Defaults to 0. getHomeTuijian sets it to 1 and returns the same listener, so it can be
         * chained where the listener is attached.
         */
        private int from;

        private OnCommentClickListener getHomeTuijian() {
            from = 1;
            return this;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, SignViewPagerActivity.class);
            // With at least one reply, the tap opens the reply pager with sign_id, isComment 1 and
            // from. With none, it opens the comment editor with sign_id and a GoalEvaluationBean
            // carrying the challenge, sign and owner ids. In the editor case, from is not passed.
            if (cacheGoalBean.getCommmentNum() > 0) {
                bundle.putInt("sign_id", cacheGoalBean.getSignId());
                bundle.putInt("isComment", 1);
                bundle.putInt("from", from);
            } else {
                intent = new Intent(activity, EditCommentActivity.class);
                bundle.putInt("sign_id", cacheGoalBean.getSignId());
                GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
                goalEvaluationBean.setChallengeId(cacheGoalBean.getChallangeId());
                goalEvaluationBean.setSignId(cacheGoalBean.getSignId());
                goalEvaluationBean.setUserId(cacheGoalBean.getUserId());
                bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 分享到其他平台
     */
    private class OnSearchClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // A positive signId shares the sign with title, money and days. Otherwise the goal is
            // shared with only owner, money, avatar and token. Both cases use the token chosen
            // when the item was bound.
            if (cacheGoalBean.getSignId() > 0) {
                UmengUtils.getInstance(activity).shareSign(activity, cacheGoalBean.getUserId(), cacheGoalBean.getUsername(), cacheGoalBean.getGoalTitle(), cacheGoalBean.getMoney(),
                        cacheGoalBean.getGoalDay(), cacheGoalBean.getUsericon(), cacheGoalBean.getSearchUrl(), new OnUmengShareListener());
            } else {
                UmengUtils.getInstance(activity).shareGoal(activity, cacheGoalBean.getUserId(), cacheGoalBean.getUsername(), cacheGoalBean.getMoney(), cacheGoalBean.getUsericon(), cacheGoalBean.getSearchUrl(), new OnUmengShareListener());
            }
        }

        /**
         * A new listener is created for each share, but it reads cacheGoalBean when its callbacks
         * run rather than at tap time.
         */
        private class OnUmengShareListener implements UmengShare.OnUMShareListener {

            @Override
            public void onEaseMessage(UmengShareBean umengShareBean) {
                // Marks the share bean with message type 1, the challenge id and the owner's
                // avatar, then hands it to the contacts screen as a Parcelable.
                Intent intent = new Intent(activity, UserContactsActivity.class);
                Bundle bundle = new Bundle();
                umengShareBean.setMessage_type(1);
                umengShareBean.setId(cacheGoalBean.getChallangeId());
                umengShareBean.setImg(cacheGoalBean.getUsericon());
                bundle.putParcelable("umengShareBean", umengShareBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }

            @Override
            public void onSMS(UmengShareBean umengShareBean) {
                // Builds the message around the app name, sends it through AppUtils.sendSMS, then
                // logs target type 6, the same value onStart uses for the SMS platform.
                String info = "我在" + AppUtils.getAppName() + "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd";
                AppUtils.sendSMS(info);
                shareRecord(6);
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Each listed platform maps to a fixed target type code. Any other platform
                // returns here without logging a share record.
                int targetType;
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    targetType = 4;
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    targetType = 5;
                } else if (share_media == SHARE_MEDIA.QQ) {
                    targetType = 2;
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    targetType = 3;
                } else if (share_media == SHARE_MEDIA.SINA) {
                    targetType = 1;
                } else if (share_media == SHARE_MEDIA.SMS) {
                    targetType = 6;
                } else {
                    return;
                }
                shareRecord(targetType);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Reports the share for the current challenge id before showing the success toast;
                // the toast does not wait for that request.
                challengeShareBack();
                ToastUtils.INSTANCE.showSuccessToast(activity, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Shows the throwable's own message as the error toast.
                ToastUtils.INSTANCE.showErrorToast(activity, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

            /**
             * Fire-and-forget: the null callback means no result is handled. The same searchType
             * is sent for every platform.
             */
            private void shareRecord(int targetType) {
                Map<String, Object> parameters = SignUtils.getParametersToken();
                parameters.put("shareType", searchType);
                parameters.put("targetType", targetType);
                RequestAction.shareRecord.setParams(parameters);
                RetrofitManage.getInstance().sendRequest(RequestAction.shareRecord, null);
            }

            /**
             * Also sent with a null callback, carrying only the token parameters and the challenge
             * id of the bean bound when the share finished.
             */
            private void challengeShareBack() {
                Map<String, Object> parameters = SignUtils.getParametersToken();
                parameters.put("challengeId", cacheGoalBean.getChallangeId());
                RequestAction.challengeShareBack.setParams(parameters);
                RetrofitManage.getInstance().sendRequest(RequestAction.challengeShareBack, null);
            }
        }
    }

    /**
     * Affects every later share record sent from this instance, since shareRecord reads the field
     * on each call.
     */
    public void addSearchType(int type) {
        this.searchType = type;
    }
}
