/*
 * Shows a comment input popup over a video page and posts the typed text as a reply. showComment
 * must run before sending, because it sets the evaluation bean and listener that the send path
 * reads; it stamps the current user's nick, sex and avatar on that bean, clears the input, picks a
 * hint and opens either the keyboard or the emoji pager. A text watcher enables the send button
 * only for acceptable text. Pressing send disables the button and posts an insertSignReply
 * request. On success, reply id, time and flags from the response are copied onto the same bean,
 * which goes to the listener before the popup closes. On failure the button is re-enabled and a
 * toast shows the server message.
 */
package com.sybevik.jhqd.video.view.elseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.utils.emoji.adapter.EmojiVpAdapter;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.Map;

/**
 * 功能:评论弹出框
 */
public class VideoCommentPopupwindow extends BasePopupwindow {

    /**
     * Root of the inflated layout; it is built by initView and handed to defaultSettings as the
     * popup content.
     */
    private View view;
    private Context context;
    private EditText et_comment;
    private ImageView img_emogi;
    private ImageView img_send;
    private FrameLayout fl_emoji;
    private LinearLayout ll_point;
    private ViewPager vp_emoji;
    private InputMethodManager imm;
    private GoalEvaluationBean goalEvaluationBean;
    private OnVideoCommentListener onVideoCommentListener;
    /**
     * Text captured at the moment of sending, so the success callback writes back exactly what was
     * posted even if the input has changed since.
     */
    private String content;

    @SuppressLint("WrongConstant")
    public VideoCommentPopupwindow(Context context) {
        super(context);
        this.context = context;
        // initView must run before defaultSettings, since it is what assigns view.
        initView(context);
        defaultSettings(context, view);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.popupwindow_video_comment, null);
        et_comment = view.findViewById(R.id.et_comment);
        img_emogi = view.findViewById(R.id.img_emogi);
        img_send = view.findViewById(R.id.img_send);
        fl_emoji = view.findViewById(R.id.fl_emoji);
        vp_emoji = view.findViewById(R.id.vp_emoji);
        ll_point = view.findViewById(R.id.ll_point);
        // Both buttons share one listener class, which dispatches on the clicked view's id.
        img_send.setOnClickListener(new OnNoDoubleClickListener());
        img_emogi.setOnClickListener(new OnNoDoubleClickListener());
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        initViewPager();

        // Tapping the input hides the emoji panel so the panel and the keyboard are not open
        // together.
        et_comment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                fl_emoji.setVisibility(View.GONE);
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    sendNo();
                } else {
                    String content = editable.toString();
                    // Send is enabled only when the text is non-empty, is not exactly "加油" and has
                    // at most 50000 characters; for example "加油" disables it while "加油!" enables
                    // it.
                    if (!TextUtils.isEmpty(content) && !"加油".equals(content) && content.length() <= 50000) {
                        sendYes();
                    } else {
                        sendNo();
                    }
                }
            }
        });
    }

    /**
     * Grey icon plus disabled state; also used as an in-flight guard while a post is pending.
     */
    private void sendNo() {
        img_send.setImageResource(R.drawable.ic_video_comment_send);
        img_send.setEnabled(false);
    }

    private void sendYes() {
        img_send.setImageResource(R.drawable.ic_video_comment_send_yes);
        img_send.setEnabled(true);
    }

    /**
     * 功能:隐藏键盘
     */
    public void hideSoftInputFromWindow() {
        //隐藏软键盘
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
    }

    /**
     * 功能:显示键盘
     */
    public void showSoftInputFromWindow() {
        // Focuses the input and forces the keyboard open once the popup's window has been attached.
        et_comment.requestFocus();
        // requestFocus runs first so the posted showSoftInput targets a view that already holds
        // focus.
        et_comment.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * 功能:分页初始化
     */
    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(context);
        vp_emoji.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String content) {
                // The adapter reports its delete key as "del"; it is replayed as a DEL key-down so
                // the EditText removes the character before the cursor like a backspace.
                if ("del".equals(content)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    et_comment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    // Other emoji strings are inserted at the selection start; a selected range is
                    // not replaced, the emoji goes in before it.
                    int start = et_comment.getSelectionStart();
                    et_comment.getEditableText().insert(start, content);
                }
            }
        });
        vp_emoji.setCurrentItem(0);
        // Called after setAdapter so the page dots in ll_point match the adapter's pages.
        adapter.setupWithPagerPoint(vp_emoji, ll_point);
    }

    /**
     * 功能:显示评论
     * param view 视频当前页布局
     * param goalEvaluationBean 被评论的评论者
     * param onVideoCommentListener 评论监听器
     */
    public void showComment(View view, GoalEvaluationBean goalEvaluationBean, OnVideoCommentListener onVideoCommentListener) {
        // Passes 0 for isShowEmgio, so this overload opens the keyboard rather than the emoji
        // panel.
        showComment(view, goalEvaluationBean, 0, onVideoCommentListener);
    }

    /**
     * 功能:显示评论
     * param view 视频当前页布局
     * param goalEvaluationBean 被评论的评论者
     * param isShowEmgio = 1 显示表情布局 0 不显示
     * param onVideoCommentListener 评论监听器
     */
    public void showComment(View view, GoalEvaluationBean goalEvaluationBean, int isShowEmgio, OnVideoCommentListener onVideoCommentListener) {
        // The caller's bean is changed in place, and that same instance is later returned to the
        // listener with the current user's profile on it.
        goalEvaluationBean.setUserNick(MvpAppliaction.getInstance().getUserInfo().getUserNick());
        goalEvaluationBean.setUserSex(MvpAppliaction.getInstance().getUserInfo().getUserSex());
        goalEvaluationBean.setUserAvatar(MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        this.goalEvaluationBean = goalEvaluationBean;
        this.onVideoCommentListener = onVideoCommentListener;
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        // Clearing the text fires afterTextChanged with empty text, which puts send back into the
        // disabled state.
        et_comment.setText("");
        // Hint choice: a reply target with nick "abc" gives "回复：abc", a target with an empty nick
        // gives "回复", and no target gives "评论".
        if (goalEvaluationBean.getToSignReplyInfo() != null) {
            if (TextUtils.isEmpty(goalEvaluationBean.getToSignReplyInfo().getUserNick())) {
                et_comment.setHint("回复");
            } else {
                et_comment.setHint("回复：" + goalEvaluationBean.getToSignReplyInfo().getUserNick());
            }
        } else {
            et_comment.setHint("评论");
        }

        // Only the value 1 shows the emoji panel, hiding the keyboard first; any other value opens
        // the keyboard and hides the panel.
        if(isShowEmgio==1){
            hideSoftInputFromWindow();
            fl_emoji.setVisibility(View.VISIBLE);
        }else{
            showSoftInputFromWindow();
            fl_emoji.setVisibility(View.GONE);
        }
    }

    /**
     * 功能: 回复评论
     */
    private void insertSignReply() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalEvaluationBean.getChallengeId());
        params.put("signId", goalEvaluationBean.getSignId());
        // parentId is the target reply's id, or 0 when the bean has no reply target, meaning a
        // top-level comment on the sign.
        params.put("parentId", goalEvaluationBean.getToSignReplyInfo()!= null ? goalEvaluationBean.getToSignReplyInfo().getReplyId() : 0);
        // toUserId is read before the success callback overwrites the bean's userId with the
        // current user's id.
        params.put("toUserId", goalEvaluationBean.getUserId());
        // The text is sent as typed, without trimming, matching the exact-string check in the text
        // watcher.
        content = et_comment.getText().toString();
        params.put("content",content);//内容
        // Parameters are stored on a shared RequestAction constant, so they must be set right
        // before sendRequest.
        RequestAction.insertSignReply.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.insertSignReply, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                sendYes();
                // The response object is cast to GoalEvaluationBean; only its reply id, create
                // time and supervise flag are copied over.
                GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) responseSuccessAction.getHttpBean().getObject();
                VideoCommentPopupwindow.this.goalEvaluationBean.setContent(content);
                VideoCommentPopupwindow.this.goalEvaluationBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
                VideoCommentPopupwindow.this.goalEvaluationBean.setReplyId(goalEvaluationBean.getReplyId());
                VideoCommentPopupwindow.this.goalEvaluationBean.setCreateTime(goalEvaluationBean.getCreateTime());
                VideoCommentPopupwindow.this.goalEvaluationBean.setIsSuperviseSay(goalEvaluationBean.getIsSuperviseSay());
                // 当前用户未点赞
                VideoCommentPopupwindow.this.goalEvaluationBean.setIsZan(-1);
                // The listener receives the instance given to showComment, now carrying the posted
                // content and the server's ids.
                onVideoCommentListener.onSendComment(VideoCommentPopupwindow.this.goalEvaluationBean);
                hideSoftInputFromWindow();
                dismiss();
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                // Re-enabling lets the user retry; the typed text is kept in the input.
                sendYes();
                ToastUtils.INSTANCE.showErrorToast(context,responseFinalAction.getHttpBean().getMessage());
            }
        });
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.img_send:
                    // The button is disabled before the request starts, so a second tap cannot
                    // post the same text again while the first is in flight.
                    sendNo();
                    insertSignReply();
                    break;
                case R.id.img_emogi:
                    hideSoftInputFromWindow();
                    // The panel is shown 100 ms after the keyboard is told to hide rather than at
                    // once, so it appears after the keyboard has begun to close.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fl_emoji.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    break;
            }
        }
    }

    /**
     * 功能:视频评论监听器
     */
    public interface OnVideoCommentListener {
        /**
         * Called only after a successful post, with the bean filled from the server response.
         */
        void onSendComment(GoalEvaluationBean goalEvaluationBean);
    }
}
