/*
 * Shows one video sign-in entry, chosen by the "sign_id" extra, over a full-window TXVodPlayer
 * bound to tvv_video. initData creates the player and the call-state listener, then asks the
 * presenter for selectSignInfo. On success, onRequestSuccess stores goalInfoBean, fills the
 * overlay views through initSignInfoBean, and then plays a stored local file, shows a transcoding
 * prompt, or plays the remote address. Every click action except close returns early until
 * goalInfoBean is set. Taps on the video go through a touch listener that separates single taps
 * (pause/resume) from double taps (zan with a floating icon). Lifecycle callbacks pause, resume
 * and release the player, and incoming calls mute it.
 */
package com.sybevik.jhqd.video.view.activity;

import android.animation.ValueAnimator;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.change.SelectSignInfo;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.download.OnProgressListener;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.VideoInstanceUtils;
import com.sybevik.jhqd.video.view.fragment.VideoCommentFragment;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.io.File;

/**
 * 短视频详情
 */

public class VideoPlayerActivity extends BaseActivity<VideoPresenter> implements IVideoView {

    /**
     * Cover image shown while the video loads; the play listener hides it once the player reports
     * it is playing.
     */
    private ImageView img_video_loading;//视频加载界面
    /**
     * Switches between ic_video_zan and ic_video_zan_yes to follow the sign's isZan value.
     */
    private ImageView img_video_zan;
    private TXCloudVideoView tvv_video;//视频播放控件
    /**
     * Visible while playback is paused or stopped; restartPlay hides it again.
     */
    private ImageView img_video_stop;//视频当前状态

    private ImageView img_close;
    private ImageView img_user_icon;
    private ImageView img_user_guanzhu;
    private TextView text_sign_zan, text_sign_pinglun, text_sign_weiguan;
    private TextView text_user_name, text_sign_content, text_music_name;
    private LinearLayout ly_sign_zan, ly_sign_pinglun, ly_sign_share, ly_sign_weiguan, ly_video_comment;
    private RelativeLayout rl_music;

    private LoadingDialog loadingDialog;

    /**
     * Read from the "sign_id" extra; 0 means the extra is missing, and initData then finishes the
     * activity.
     */
    private int signId;
    private VideoCommentFragment videoCommentFragment;
    /**
     * Null until selectSignInfo succeeds; after that it holds the challenge info, with its
     * lastSignInfo replaced by the sign that was fetched.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * Read from the "from" extra; 1 makes a tap on the content text close this screen instead of
     * opening SignViewPagerActivity.
     */
    private int from;

    /**
     * Created lazily in initPhoneListener and unregistered and nulled in onDestroy.
     */
    private PhoneStateListener mPhoneListener = null;
    /**
     * Created only when signId is non-zero and set to null in onDestroy, so every use checks for
     * null first.
     */
    private TXVodPlayer txVodPlayer;

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_video_player;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        ly_video_comment = findViewById(R.id.ly_video_comment);
        img_video_loading = findViewById(R.id.img_video_loading);
        img_video_zan = findViewById(R.id.img_video_zan);
        tvv_video = findViewById(R.id.tvv_video);
        img_video_stop = findViewById(R.id.img_video_stop);

        img_close = findViewById(R.id.img_close);
        img_user_icon = findViewById(R.id.img_user_icon);
        img_user_guanzhu = findViewById(R.id.img_user_guanzhu);
        text_sign_zan = findViewById(R.id.text_sign_zan);
        text_sign_pinglun = findViewById(R.id.text_sign_pinglun);
        text_sign_weiguan = findViewById(R.id.text_sign_weiguan);
        text_user_name = findViewById(R.id.text_user_name);
        text_sign_content = findViewById(R.id.text_sign_content);
        text_music_name = findViewById(R.id.text_music_name);
        ly_sign_zan = findViewById(R.id.ly_sign_zan);
        ly_sign_pinglun = findViewById(R.id.ly_sign_pinglun);
        ly_sign_share = findViewById(R.id.ly_sign_share);
        ly_sign_weiguan = findViewById(R.id.ly_sign_weiguan);
        rl_music = findViewById(R.id.rl_music);

        // The video view gets a touch listener rather than a click listener, so single and double
        // taps can be told apart on ACTION_UP timing.
        tvv_video.setOnTouchListener(new OnVideoDoubleClickListener());

        img_close.setOnClickListener(this);
        img_user_icon.setOnClickListener(this);
        img_user_guanzhu.setOnClickListener(this);
        ly_sign_zan.setOnClickListener(this);
        ly_sign_pinglun.setOnClickListener(this);
        ly_sign_share.setOnClickListener(this);
        ly_sign_weiguan.setOnClickListener(this);
        text_sign_content.setOnClickListener(this);
        text_music_name.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With no sign id there is nothing to load, so the activity closes before the player or
        // listeners are created.
        signId = getInt("sign_id", 0);
        if (signId == 0) {
            finish();
        } else {
            // Starts hidden because playback begins as soon as a URL is given to startPlay.
            img_video_stop.setVisibility(View.GONE);
            from = getInt("from", 0);
            VideoInstanceUtils videoInstanceUtils = new VideoInstanceUtils();
            txVodPlayer = videoInstanceUtils.instantiateVodPlayer(this, false);
            // The view and the listener are attached before playerVideo can call startPlay, so the
            // first frames and events are not lost.
            txVodPlayer.setPlayerView(tvv_video);
            txVodPlayer.setVodListener(new OnTXVodPlayListener());
            initPhoneListener();

            // Kept in a field so that both the success path and the failure path for
            // selectSignInfo can dismiss it.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.showLoadingDialog();
            presenter.selectSignInfo(signId);
        }
    }

    /**
     * Fills the overlay from goalInfoBean and does nothing while it is null. It only writes views;
     * it starts no playback and sends no requests.
     */
    private void initSignInfoBean() {
        if (goalInfoBean != null) {
            GlideUtils.showCircleImage(img_user_icon, goalInfoBean.getUserAvatar());
            // The follow button is hidden for the viewer's own sign and for authors already
            // followed (isFollowed == 1); any other isFollowed value shows it.
            if (goalInfoBean.getLastSignInfo().getSignUserInfo().getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                img_user_guanzhu.setVisibility(View.GONE);
            } else {
                if (goalInfoBean.getLastSignInfo().getSignUserInfo().getIsFollowed() == 1) {
                    img_user_guanzhu.setVisibility(View.GONE);
                } else {
                    img_user_guanzhu.setVisibility(View.VISIBLE);
                }
            }

            // An isZan of 1 disables ly_sign_zan. zan() itself acts only when isZan is -1, so any
            // other value shows the plain icon but zan() ignores it.
            if (goalInfoBean.getLastSignInfo().getIsZan() == 1) {
                img_video_zan.setImageResource(R.drawable.ic_video_zan_yes);
                ly_sign_zan.setEnabled(false);
            } else {
                img_video_zan.setImageResource(R.drawable.ic_video_zan);
                ly_sign_zan.setEnabled(true);
            }
            // Concatenating with "" turns the numeric counts into text for setText.
            text_sign_weiguan.setText(goalInfoBean.getOnLookerCount() + "");
            text_sign_zan.setText(goalInfoBean.getLastSignInfo().getSignZanNum() + "");
            text_sign_pinglun.setText(goalInfoBean.getLastSignInfo().getSignReplyNum() + "");
            text_user_name.setText("@" + UserInfoUtils.getUserName(goalInfoBean));

            // When the sign has no content (null or ""), the challenge title is shown instead.
            if (TextUtils.isEmpty(goalInfoBean.getLastSignInfo().getContent())) {
                text_sign_content.setText(goalInfoBean.getTitle());
            } else {
                text_sign_content.setText(goalInfoBean.getLastSignInfo().getContent());
            }
            // The music row is hidden when there is no video info or no music object.
            if (goalInfoBean.getLastSignInfo().getVodInfo() == null || goalInfoBean.getLastSignInfo().getVodInfo().getMusicObj() == null) {
                rl_music.setVisibility(View.GONE);
            } else {
                rl_music.setVisibility(View.VISIBLE);
                text_music_name.setText(goalInfoBean.getLastSignInfo().getVodInfo().getMusicObj().getMusicName());
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // Each branch below handles one presenter action; actions not listed are left to the base
        // class.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userFollowAnOther://用户关注
                // Setting isFollowed to 1 as well keeps the button hidden if initSignInfoBean runs
                // again.
                img_user_guanzhu.setVisibility(View.GONE);
                goalInfoBean.getLastSignInfo().getSignUserInfo().setIsFollowed(1);
                break;
            case onLookerForChallenge://围观挑战
                // The count is raised locally instead of being fetched again; for example, 7
                // becomes 8 and the label shows "8".
                goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() + 1);
                text_sign_weiguan.setText(goalInfoBean.getOnLookerCount() + "");
                break;
            case selectSignInfo://选择视频签到信息
                loadingDialog.dismissLoadingDialog();
                SelectSignInfo selectSignInfo = (SelectSignInfo) success.getHttpBean().getObject();

                // From here on, every getLastSignInfo call refers to the requested sign, because
                // its info overwrites the challenge's lastSignInfo.
                goalInfoBean = selectSignInfo.getChallengeInfo();
                goalInfoBean.setLastSignInfo(selectSignInfo.getSignInfo());
                initSignInfoBean();

                // A sign with isClose == 1 shows a toast and is not played, and the activity stays
                // open.
                if (goalInfoBean.getLastSignInfo().getIsClose() == 1) {
                    ToastUtils.INSTANCE.showErrorToast(this, "签到内容已被系统屏蔽");
                } else {
                    //自己的视频在本地查找播放
                    if (MvpAppliaction.getInstance().getUserInfo().getUserId() == goalInfoBean.getUserId()) {
                        // For the viewer's own challenge, a video file stored on the device for
                        // this sign id is played first, with the same path passed as the cover.
                        // The return skips the remote checks below.
                        if (!TextUtils.isEmpty(AppUtils.querySignVideoFilePath(goalInfoBean.getLastSignInfo().getSignId()))) {
                            playerVideo(AppUtils.querySignVideoFilePath(goalInfoBean.getLastSignInfo().getSignId()),
                                    AppUtils.querySignVideoFilePath(goalInfoBean.getLastSignInfo().getSignId()));
                            return;
                        }
                    }

                    //播放url为空
                    if (goalInfoBean.getLastSignInfo().getVodInfo() == null || TextUtils.isEmpty(goalInfoBean.getLastSignInfo().getVodInfo().getVodUrl())) {
                        // The prompt has only a confirm action, which closes the screen, because
                        // there is nothing to play yet.
                        PromptDialog promptDialog = new PromptDialog(this);
                        promptDialog.showPromptDialog(false, true, false, "", "视频转码中暂时无法播放", "确定", "", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        return;
                    }

                    // Plays video_url_hdpi with the server cover. The check above tests vodUrl,
                    // not this field.
                    playerVideo(goalInfoBean.getLastSignInfo().getVodInfo().getVideo_url_hdpi(), goalInfoBean.getLastSignInfo().getVodInfo().getCoverUrl());
                }
                break;
        }
    }

    /**
     * Shows the cover in the loading image, then plays at once on Wi-Fi. On any other network it
     * first asks: confirming starts playback and cancelling closes the activity. url is final so
     * the dialog callback can use it.
     */
    private void playerVideo(final String url, String coverUrl) {
        GlideUtils.showImage(img_video_loading, coverUrl, GlideUtils.IMAGE_CENTER_TYPE_FIT);

        if (NetWorkUtils.isWifi(this)) {
            txVodPlayer.startPlay(url);
        } else {
            PromptDialog promptDialog = new PromptDialog(this);
            promptDialog.showPromptDialog(false, false, false, "", "你的手机没有连接WIFI网络，播放短视频会使用你的数据流量", "流量播放", "取消", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    txVodPlayer.startPlay(url);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        // Failures for follow and for the onLooker request share one branch that shows the server
        // message.
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userFollowAnOther://用户关注
            case onLookerForChallenge://围观挑战
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case selectSignInfo://选择视频签到信息
                // The loading dialog must be closed here too, or it would stay up after a failed
                // load. goalInfoBean stays null, so only the close button still works.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }
    }

    /**
     * Saves the hdpi video to AppConstant.VIDEO_PATH under a name built from the current time in
     * FORMAT_FULL. The loading dialog is reused or created, since initData may have skipped it.
     */
    private void downloadVideo() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showLoadingDialog();

        String path = AppConstant.VIDEO_PATH + "video_down_" + DateUtils.getNow(DateUtils.FORMAT_FULL) + ".mp4";
        File downloadFile = new File(path);
        // If a file with that name already exists, the dialog is simply closed and nothing is
        // downloaded.
        if (downloadFile.exists()) {
            loadingDialog.dismissLoadingDialog();
        } else {
            // Download progress is ignored; both the success and the failure callback close the
            // dialog and show a toast.
            RetrofitManage.getInstance().downloadFile(path, goalInfoBean.getLastSignInfo().getVodInfo().getVideo_url_hdpi(), new OnProgressListener() {
                @Override
                public void onProgress(double progress, double total, long networkSpeed) {
                }
            }, new RetrofitManage.OnHttpResponse() {
                @Override
                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showSuccessToast(VideoPlayerActivity.this, "下载成功");
                }

                @Override
                public void httpFinal(ResponseFinalAction responseFinalAction) {
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showErrorToast(VideoPlayerActivity.this, responseFinalAction.getHttpBean().getMessage());
                }
            });
        }
    }

    @Override
    protected void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Until selectSignInfo succeeds only closing works, since the other actions read goalInfoBean.
        if (goalInfoBean == null && v.getId() != R.id.img_close) {
            return;
        }
        switch (v.getId()) {
            // Opens the author's profile, passing the challenge owner's id as "userId".
            case R.id.img_user_icon://用户头像
                Bundle bundle = new Bundle();
                bundle.putInt("userId", goalInfoBean.getUserId());
                startActivity(OthersContentActivity.class, bundle);
                break;
            case R.id.tvv_video:
                // Toggles playback by the player's own isPlaying state rather than by
                // img_video_stop.
                if (txVodPlayer != null) {
                    if (txVodPlayer.isPlaying()) {
                        pausePlay();
                    } else {
                        restartPlay();
                    }
                }
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.text_sign_content:
                // When this screen was opened with from == 1, closing it returns to the caller
                // instead of stacking another SignViewPagerActivity.
                if (from == 1) {
                    finish();
                } else {
                    bundle = new Bundle();
                    bundle.putInt("sign_id", goalInfoBean.getLastSignInfo().getSignId());
                    startActivity(SignViewPagerActivity.class, bundle);
                }
                break;
            case R.id.img_user_guanzhu:
                // Only sends the request; the button is hidden in onRequestSuccess once the follow
                // succeeds.
                presenter.userFollowAnOther(goalInfoBean.getUserId());
                break;
            case R.id.ly_sign_zan:
                zan();
                break;
            case R.id.ly_sign_pinglun:
                // Opens the comment panel. Its height is set to 0 and then grown to the full
                // window height. The fragment is created, configured and added only once, and
                // later taps reuse it.
                if (goalInfoBean != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly_video_comment.getLayoutParams();
                    layoutParams.height = 0;

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (videoCommentFragment == null) {
                        videoCommentFragment = new VideoCommentFragment();
                        videoCommentFragment.setOnSelectListener(new VideoCommentFragment.OnSelectListener() {
                            @Override
                            public void onClose() {
                                // Closing animates the panel height from the full window height
                                // down to 0 over 1000 ms; the fragment stays attached.
                                ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
                                anim.setDuration(1000);
                                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float currentValue = (float) animation.getAnimatedValue();
                                        int tempHeight = (int) (getWindowHeight() * currentValue);
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly_video_comment.getLayoutParams();
                                        layoutParams.height = tempHeight;
                                        ly_video_comment.requestLayout();
                                    }
                                });
                                anim.start();
                            }
                        });
                        // The fragment gets the challenge id, the owner id, the current reply
                        // count and the sign id before it is added, so it can load and post
                        // comments for this sign.
                        videoCommentFragment.setChallengeId(goalInfoBean.getChallengeId());
                        videoCommentFragment.setGoalUserId(goalInfoBean.getUserId());
                        videoCommentFragment.setCommentNum(goalInfoBean.getLastSignInfo().getSignReplyNum());
                        videoCommentFragment.setSignId(goalInfoBean.getLastSignInfo().getSignId());
                        transaction.add(R.id.ly_video_comment, videoCommentFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    transaction.show(videoCommentFragment);

                    // Height is the window height times the animated fraction; for example, with a
                    // window height of 1920 and a fraction of 0.5 the panel is 960 px tall.
                    // requestLayout applies each step.
                    ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
                    anim.setDuration(1000);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (float) animation.getAnimatedValue();
                            int tempHeight = (int) (getWindowHeight() * currentValue);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly_video_comment.getLayoutParams();
                            layoutParams.height = tempHeight;
                            ly_video_comment.requestLayout();
                        }
                    });
                    anim.start();
                }
                break;
            case R.id.ly_sign_weiguan:
                // Owners cannot use ly_sign_weiguan on their own challenge, and isOnLooker == 1
                // blocks a repeat request. Otherwise the request goes out, and the count is raised
                // in onRequestSuccess.
                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                    ToastUtils.INSTANCE.showErrorToast(VideoPlayerActivity.this, "不能围观自己");
                } else {
                    if (goalInfoBean.getIsOnLooker() == 1) {
                        ToastUtils.INSTANCE.showErrorToast(VideoPlayerActivity.this, "已经围观");
                    } else {
                        presenter.onLookerForChallenge(goalInfoBean.getChallengeId(), 0);
                    }
                }
                break;
            case R.id.ly_sign_share:
                shareSign();
                break;
        }
    }

    /**
     * Runs only when isZan is -1. It raises the count, sets isZan to 1, swaps the icon and
     * disables the button before the requests are sent, so the UI changes without waiting for a
     * reply. Later calls do nothing because isZan is no longer -1.
     */
    private void zan() {
        if (goalInfoBean != null && goalInfoBean.getLastSignInfo().getIsZan() == -1) {
            goalInfoBean.getLastSignInfo().setSignZanNum(goalInfoBean.getLastSignInfo().getSignZanNum() + 1);
            goalInfoBean.getLastSignInfo().setIsZan(1);
            img_video_zan.setImageResource(R.drawable.ic_video_zan_yes);
            ly_sign_zan.setEnabled(false);
            text_sign_zan.setText(goalInfoBean.getLastSignInfo().getSignZanNum() + "");
            presenter.signZan(goalInfoBean.getChallengeId(), goalInfoBean.getLastSignInfo().getSignId());
            presenter.signZanCallBack(goalInfoBean.getLastSignInfo().getSignId(), 0);
        }
    }

    /**
     * Shares the challenge through UmengUtils, passing the owner's id, nickname, title, money
     * fields, sign days, avatar and challenge token. It does nothing until goalInfoBean and its
     * lastSignInfo are present.
     */
    private void shareSign() {
        if (goalInfoBean != null && goalInfoBean.getLastSignInfo() != null) {
            UmengUtils.getInstance(this).shareSign(this, goalInfoBean.getUserId(), goalInfoBean.getUserNick(),
                    goalInfoBean.getTitle(), goalInfoBean.getAppendMoney() + goalInfoBean.getPayMoney() + goalInfoBean.getRewardMoney(),
                    goalInfoBean.getLastSignInfo().getSignDays(), goalInfoBean.getUserAvatar(),
                    goalInfoBean.getChallengeToken(), new UmengShare.OnUMShareListener() {
                        @Override
                        public void onEaseMessage(UmengShareBean umengShareBean) {
                            // Forwards the share to UserContactsActivity as message_type 1,
                            // carrying the challenge id and the avatar, so a contact can be picked
                            // in-app.
                            Bundle bundle = new Bundle();
                            umengShareBean.setMessage_type(1);
                            umengShareBean.setId(goalInfoBean.getChallengeId());
                            umengShareBean.setImg(goalInfoBean.getUserAvatar());
                            bundle.putParcelable("umengShareBean", umengShareBean);
                            startActivity(UserContactsActivity.class, bundle);
                        }

                        @Override
                        public void onSMS(UmengShareBean umengShareBean) {
                            // Sends a fixed text that names the app and records the share with the
                            // arguments (5, 6).
                            AppUtils.sendSMS("我在" + AppUtils.getAppName() +
                                    "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd");
                            presenter.shareRecord(5, 6);
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // The share is recorded when the chosen platform starts, before its
                            // result is known.
                            presenter.shareRecord(5, share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Only a successful result reports the share back for this challenge
                            // and shows a toast.
                            presenter.challengeShareBack(goalInfoBean.getChallengeId());
                            showLongToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            showLongToast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
        }
    }

    /**
     * Resumes only a player that exists and is not playing, and then hides the pause indicator; in
     * every other case it does nothing.
     */
    private void restartPlay() {
        if (txVodPlayer != null && !txVodPlayer.isPlaying()) {
            txVodPlayer.resume();
            img_video_stop.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses only a playing player and shows the pause indicator, so repeated calls change
     * nothing.
     */
    private void pausePlay() {
        if (txVodPlayer != null && txVodPlayer.isPlaying()) {
            txVodPlayer.pause();
            img_video_stop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the player whether it is playing or paused.
     */
    private void stopPlay() {
        if (txVodPlayer != null) {
            // Leaves the pause indicator visible after stopping.
            txVodPlayer.stopPlay(false);
            img_video_stop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles ACTION_UP on the video. A second up within 400 ms of the first is a double tap;
     * otherwise a delayed runnable treats the first up as a single tap and toggles playback.
     * Example: ups at 1000 ms and 1250 ms differ by 250 ms, which is under 400, so it is a double
     * tap. Ups at 1000 ms and 1500 ms are two single taps, because the runnable fires at 1400 ms
     * and clears firstClickTime.
     */
    private class OnVideoDoubleClickListener implements View.OnTouchListener {

        private final int totalTime = 400;//双击事件的有效时间
        private long firstClickTime = 0, secondClickTime = 0;//记录第一次点击和第二次点击的时间
        private boolean isDoubleClick;
        private int count;
        /**
         * Created with the listener in initView, so its runnables run on that thread's looper, the
         * UI thread.
         */
        private Handler handler = new Handler();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                count++;
                // firstClickTime is 0 when no earlier tap is pending, either at first or after the
                // delayed runnable has reset it.
                if (firstClickTime > 0) {
                    secondClickTime = System.currentTimeMillis();
                    if (secondClickTime - firstClickTime < totalTime) {
                        //双击事件
                        zan();
                        // Adds a 50 dp icon to the decor view with its top-left corner at the raw
                        // touch point. For example, a tap at (300, 800) puts the icon's corner at
                        // margins 300 and 800.
                        final ImageView imageView = new ImageView(VideoPlayerActivity.this);
                        imageView.setImageResource(R.drawable.ic_video_zan_yes);
                        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                        rootView.addView(imageView);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.width = DisplayUtil.dip2px(VideoPlayerActivity.this, 50);
                        lp.height = DisplayUtil.dip2px(VideoPlayerActivity.this, 50);
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        lp.leftMargin = x;
                        lp.topMargin = y;

                        imageView.setLayoutParams(lp);

                        //组合动画
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
                        // Fades in from alpha 0 to 1 while scaling from 1.0 to 1.5 around the
                        // icon's center over 500 ms. setFillAfter keeps the final state until
                        // OnAnimationListener starts the fade-out.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        AnimationSet doubleClickAnim = new AnimationSet(false);

                        doubleClickAnim.setFillAfter(true);
                        doubleClickAnim.addAnimation(alphaAnimation);
                        doubleClickAnim.addAnimation(scaleAnimation);
                        doubleClickAnim.setRepeatCount(0);

                        doubleClickAnim.setDuration(500);

                        doubleClickAnim.setAnimationListener(new OnAnimationListener(imageView));

                        imageView.startAnimation(doubleClickAnim);

                        isDoubleClick = false;

                        // Removing the pending runnable stops this double tap from also toggling
                        // playback. Returning here skips setting firstClickTime.
                        handler.removeCallbacksAndMessages(null);

                        return true;
                    }
                }
                firstClickTime = System.currentTimeMillis();

                // Runs once the 400 ms window ends with no second tap. It resets firstClickTime
                // and then pauses or resumes by the player's current state.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstClickTime = 0;
                        if (!isDoubleClick) {//说明首次点击后一个totalTime内无第二次点击，该事件认定为单击事件
                            if (txVodPlayer != null && txVodPlayer.isPlaying()) {
                                pausePlay();
                            } else {
                                restartPlay();
                            }
                        }
                        isDoubleClick = false;
                    }
                }, totalTime);
            }
            // Consuming every event stops the view's own click handling, so taps are interpreted
            // only here.
            return true;
        }
    }

    /**
     * Finishes the double-tap icon: after the pop-in animation ends, it fades the icon out over
     * 500 ms and then removes it from its parent.
     */
    private class OnAnimationListener implements Animation.AnimationListener {

        private ImageView imageView;

        private OnAnimationListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setRepeatCount(0);

            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);

            imageView.startAnimation(alphaAnimation);
            // The removal is posted 500 ms later so that it happens after the fade-out has run.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) imageView.getParent()).removeView(imageView);
                }
            }, 500);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Responds to player events by code. 2013 resumes the player if the event comes from this
     * activity's player, 2004 hides the cover once playing, 2006 calls restartPlay, and negative
     * codes show an error toast.
     */
    private class OnTXVodPlayListener implements ITXVodPlayListener {

        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            if (event == 2013) {
                if (txVodPlayer == player) {
                    txVodPlayer.resume();
                }
            } else if (event == 2004) {
                if (txVodPlayer != null && txVodPlayer.isPlaying()) {
                    img_video_loading.setVisibility(View.GONE);
                }
            } else if (event == 2006) {
                restartPlay();
            } else if (event < 0) {
                // Unlisted negative codes show the number itself; for example, -9999 gives
                // "播放失败：-9999", while -2303 gives "播放失败：文件不存在".
                String desc = String.valueOf(event);
                // Events from any other player instance are ignored.
                if (txVodPlayer == player) {
                    switch (event) {
                        case -2306:
                            desc = "获取点播文件信息失败";
                            break;
                        case -2302:
                            desc = "获取加速拉流地址失败";
                            break;
                        case -2303:
                            desc = "文件不存在";
                            break;
                        case -2305:
                            desc = "HLS解密key获取失败";
                            break;
                        case -2304:
                            desc = "h265解码失败";
                            break;
                    }

                    ToastUtils.INSTANCE.showErrorToast(VideoPlayerActivity.this, "播放失败：" + desc);
                }
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        }
    }

    /**
     * Mutes the player while the phone rings or a call is active and unmutes it when the line is
     * idle. Playback itself keeps running.
     */
    private class TXPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (txVodPlayer != null) {
                        txVodPlayer.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (txVodPlayer != null) {
                        txVodPlayer.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (txVodPlayer != null) {
                        txVodPlayer.setMute(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers for call-state changes through the application context's TelephonyManager.
     * onDestroy unregisters the same listener object with LISTEN_NONE.
     */
    private void initPhoneListener() {
        if (mPhoneListener == null) {
            mPhoneListener = new TXPhoneStateListener();
        }
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the view and the player whenever the activity returns, even if the user had
        // paused with a tap; img_video_stop is not updated here.
        if (tvv_video != null) {
            tvv_video.onResume();
        }
        if (txVodPlayer != null) {
            txVodPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player whenever the activity leaves the foreground; img_video_stop is not
        // updated here either.
        if (tvv_video != null) {
            tvv_video.onPause();
        }
        if (txVodPlayer != null) {
            txVodPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The video view is destroyed before the player is stopped, and both references are
        // cleared so later null checks turn into no-ops.
        if (tvv_video != null) {
            tvv_video.onDestroy();
            tvv_video = null;
        }

        // stopPlay runs while txVodPlayer is still set; nulling it afterwards makes late play
        // events or taps skip the player.
        stopPlay();
        txVodPlayer = null;

        // 取消来电状态监听
        if (mPhoneListener != null) {
            // Unregistering with LISTEN_NONE stops call-state callbacks from reaching this
            // activity after it is destroyed.
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
    }
}
