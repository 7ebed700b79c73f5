/*
 * Shows the screen that follows a successful check-in and celebrates the finished challenge.
 * initData reads a GoalSuccessBean from the launch extras, fills the name, goal and stats texts,
 * and shows a random success image. It also deletes the stored invitation, supervision and
 * calendar entries for that challenge and adds a repurchase record. The first time the window
 * gains focus, it plays a sound and may offer a rating popup, then either animates the earned gold
 * onto the avatar or shows a share-for-gold popup. Sharing captures the screen through the decor
 * view's drawing cache. Leaving by back goes to GoalFugouSuccessOneActivity, while the go button
 * starts GoalStartActivity.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalSuccessBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.dao.GoalFugouDao;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouSuccessOneActivity;
import com.sybevik.jhqd.view.activity.settings.OpinionActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.elseview.PingFenPopupwindow;
import com.sybevik.jhqd.view.elseview.SignShareGoldPopupwindow;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Random;

/**
 * 打卡成功页面
 */
public class SignSuccessActivity extends BaseActivity<DefaultPresenter> implements IBaseView {
    private ImageView img_share,img_back;
    private ImageView img_anim_three,img_anim_two;
    private ImageView img_success;

    private LinearLayout ly_anim_one,ly_share,btn_goal_go;
    private TextView text_anim_one;
    private ImageView img_user_icon,img_user_icon_two;

    private TextView text_user;//我是XX

    private TextView text_user_name;//用户名字
    private TextView text_goal;//目标

    private TextView text_zan_days;//坚持XX天，获得XX个赞
    private TextView text_weiguan;//XX人围观

    /**
     * Set from the launch extras in initData; the calendar cleanup, the click handlers and
     * backGoToGoalFugou all read its challenge id, title or repeat count afterwards.
     */
    private GoalSuccessBean goalSuccessBean;
    /**
     * Set at the end of the first focused pass, so regaining focus later (for example after
     * returning from sharing) skips the sound, popups and animations.
     */
    private boolean isShowActivity;//保证弹窗只弹出一次

    // 所需的全部权限
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR};

    /**
     * Deletes the calendar entries for this challenge, asking for calendar permissions first if
     * any are missing; the deletion then runs from onRequestPermissionsResult once both are
     * granted.
     */
    protected void checkAuthorityByCalendar(){
        //日历权限查询申请
        if (mPermissionsChecker == null){
            mPermissionsChecker = new PermissionsChecker();
        }
        // A null result is treated as nothing missing; a non-null array lists the permissions
        // still to request.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this,PERMISSIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            // The request code 123 is matched in onRequestPermissionsResult to resume the cleanup.
            ActivityCompat.requestPermissions(this, shenqingPERMISSIONS, 123);
        } else {
            // Reached on devices below Android M, or on M and above when no permission is missing.
            CalendarUtils.deleteCalendarByGoal(this,goalSuccessBean.getChallengeId());
        }
    }

    //权限管理
    private PermissionsChecker mPermissionsChecker;
    /**
     * Holds the latest missing-permission list and is recomputed both before the request and in
     * the result callback.
     */
    private String[] shenqingPERMISSIONS;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the real permission state instead of reading grantResults; if anything is still
        // missing, nothing more happens and the calendar entries stay.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this,PERMISSIONS);
        if (requestCode == 123 && shenqingPERMISSIONS == null){
            // With everything granted, this second call takes the else branch and performs the
            // deletion.
            checkAuthorityByCalendar();
        }
    }

    @Override
    protected DefaultPresenter initPresenter() { return new DefaultPresenter(this); }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_success;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        ly_anim_one = (LinearLayout) findViewById(R.id.ly_anim_one);
        text_anim_one = (TextView) findViewById(R.id.text_anim_one);

        img_anim_two = (ImageView) findViewById(R.id.img_anim_two);

        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        btn_goal_go = (LinearLayout) findViewById(R.id.btn_goal_go);

        img_user_icon= (ImageView) findViewById(R.id.img_user_icon);
        img_user_icon_two= (ImageView) findViewById(R.id.img_user_icon_two);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);

        text_user = (TextView) findViewById(R.id.text_user);

        text_user_name = (TextView) findViewById(R.id.text_user_name);
        text_goal = (TextView) findViewById(R.id.text_goal);

        text_zan_days = (TextView) findViewById(R.id.text_zan_days);
        text_weiguan = (TextView) findViewById(R.id.text_circusee);

        img_success = (ImageView) findViewById(R.id.img_success);
        // The field img_anim_three is bound to the img_user_anim view, which is spun around once
        // the gold reaches the avatar.
        img_anim_three = (ImageView) findViewById(R.id.img_user_anim);
    }

    @Override
    protected void initData() {
        // Notifies RxBus subscribers with an AppShowBean of value 2 as soon as the screen opens.
        RxBus.getDefault().post(new AppShowBean(2));
        // Clicks on these three views are handled by the switch in onNoDoubleClick.
        btn_goal_go.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);

        // Everything below dereferences this bean, so the launching screen must supply the
        // "GoalSuccessBean" extra.
        goalSuccessBean = (GoalSuccessBean) getParcelable("GoalSuccessBean");

        text_user_name.setText(UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        // The name is wrapped in a big tag so it renders larger than the prefix text.
        text_user.setText(Html.fromHtml("我是<big>"+UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo())+"</big>"));
        text_goal.setText(Html.fromHtml(goalSuccessBean.getTitle()));

        // Builds the stats line from two independent checks. With 21 days and 5 likes it reads
        // "坚持21天，获得5个赞"; with 0 days and 5 likes only "，获得5个赞"; with both 0 it stays empty and the
        // view is hidden.
        String zan_days_str="";
        if (goalSuccessBean.getTargetDays() > 0){
            zan_days_str = "坚持"+goalSuccessBean.getTargetDays()+"天";
        }if (goalSuccessBean.getZanCount() > 0) {
            zan_days_str+="，获得" + goalSuccessBean.getZanCount() + "个赞";
        }
        if (TextUtils.isEmpty(zan_days_str)){
            text_zan_days.setVisibility(View.GONE);
        }else{
            text_zan_days.setText(zan_days_str);
        }
        if (goalSuccessBean.getOnLookerCount() > 0){
            text_weiguan.setText(goalSuccessBean.getOnLookerCount()+"人围观见证了你的努力与成功");
        }else{
            text_weiguan.setVisibility(View.GONE);
        }
        // Both avatar views get the same image; the second one is the target of the gold-flight
        // animation.
        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        GlideUtils.showCircleImage(img_user_icon_two, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        showImageBitmap();

        // Removes the locally stored invitation and supervision records for this challenge now
        // that it is complete.
        MvpAppliaction.getInstance().goalYaoqingDao.deleteYaoqingBean(goalSuccessBean.getChallengeId());
        MvpAppliaction.getInstance().goalJianduDao.deleteJianduBean(goalSuccessBean.getChallengeId());

        // Runs after goalSuccessBean is assigned because the deletion uses its challenge id.
        checkAuthorityByCalendar();

        //新手引导
        if (MvpAppliaction.getInstance().getUserInfo().getSuccessGoalNum() == 0){
            // Only for users with no successful goal yet: requests a type 5 newcomer guide, whose
            // reply is handled in onRequestSuccess.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("type",5);
            RequestAction.selectNewUserRudder.setParams(params);
            sendRequest(RequestAction.selectNewUserRudder);
        }

        //加入复购
        GoalFugouDao goalFugouDao = new GoalFugouDao();
        // Records the finished challenge, with its title and repeat count, in the repurchase
        // table.
        goalFugouDao.insert(goalSuccessBean.getChallengeId(), goalSuccessBean.getTitle(), 1, goalSuccessBean.getRepeatNum());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // The newcomer-guide reply is cast to a ZixunBean and shown as an activity message, and
        // the home screen's message count is then refreshed.
        switch (success.getRequestAction()) {
            case selectNewUserRudder:
                ZixunBean zixunBean = (ZixunBean) success.getHttpBean().getObject();
                EaseReceiveHelper.getInstance().showHuodongMessage(zixunBean);
                //接收成功后，刷新消息数
                ActivityCollector.refreshHomeMessageNum();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Nothing extra is needed when the guide request finishes, whatever its outcome.
        switch (finals.getRequestAction()) {
            case selectNewUserRudder:
                break;
        }
    }

    /**
     * 显示图片
     */
    private void showImageBitmap(){
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving memory for a
        // full-screen image; the purgeable flags let older platforms reclaim the pixel memory.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getFileImageIs();
        // With no downloaded images available, one of five bundled drawables is chosen at random
        // instead.
        if (is == null){//读取资源下的基础图片
            img_success.setImageBitmap(BitmapUtils.readBitMap(this,getWarImageIs()));
        }else{
            //获取文件图片
            try {
                img_success.setImageBitmap(BitmapFactory.decodeStream(is, null, opt));
            } finally {
                try {
                    // Closes the stream whether or not decoding succeeded; a failure on close is
                    // ignored.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Opens a random file from the GOAL_SUCCESS_PATH directory. It returns null when the directory
     * is absent, cannot be listed, is empty, or the chosen file cannot be opened, and the caller
     * must close the stream it gets.
     */
    private InputStream getFileImageIs(){
        File file = new File(AppConstant.GOAL_SUCCESS_PATH);
        if (file.exists()){
            File[] images = file.listFiles();
            if (images != null){
                int size = images.length;
                if (size > 0) {
                    int signSuccessType;
                    // A single file is taken directly; with 3 files nextInt(3) yields 0, 1 or 2,
                    // each equally likely.
                    if (size == 1){
                        signSuccessType = 0;
                    }else{
                        Random rand = new Random();
                        signSuccessType = rand.nextInt(size);
                    }
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    //获取文件图片
                    try {
                        return new FileInputStream(images[signSuccessType]);
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the resource id of one of five bundled success images: nextInt(5) yields 0 to 4, 0
     * falls to the default case, and each image has a one-in-five chance.
     */
    private int getWarImageIs(){
        int imageRes;
        Random rand = new Random();
        int signSuccessType = rand.nextInt(5);
        switch (signSuccessType) {
            case 1:
                imageRes = R.drawable.ic_goal_success_two;
                break;
            case 2:
                imageRes = R.drawable.ic_goal_success_three;
                break;
            case 3:
                imageRes = R.drawable.ic_goal_success_four;
                break;
            case 4:
                imageRes = R.drawable.ic_goal_success_five;
                break;
            default:
                imageRes = R.drawable.ic_goal_success_one;
                break;
        }
        return imageRes;
    }

    /**
     * Runs the celebration on the first focus gain, when the views are laid out, so popups can
     * anchor on root and getLocationInWindow returns real positions.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isShowActivity){
            // AppUtils.isGoPingfen decides whether to offer rating; its two callbacks open the
            // store rating flow or the feedback screen with opinion_type 1.
            if (AppUtils.isGoPingfen(this,2)){
                PingFenPopupwindow pingFenPopupwindow = new PingFenPopupwindow(this);
                pingFenPopupwindow.showGoalSuccess(root, new PingFenPopupwindow.OnPingFenClickListener() {
                    @Override
                    public void onPingfen() {
                        AppUtils.goPingfen(SignSuccessActivity.this);
                    }
                    @Override
                    public void onToCao() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("opinion_type",1);
                        startActivity(OpinionActivity.class,bundle);
                    }
                });
            }
            //声音
            MultimediaUtils.getInstance().toVoice(R.raw.music_goal_success);
            // Amount of gold earned, passed in the extras; 0 (also the default) skips both the
            // animation and the share popup. With 10 the label reads "+10g".
            int signStatus = getInt("is_save_jinbi",0);
            if (signStatus > 0){
                text_anim_one.setText("+"+signStatus+"g");
                // One branch plays the gold-flight animation straight away; the other first offers
                // a popup to share for gold.
                if (AppUtils.isSignTipsJinbiShare()){
                    // The label fades in over 700 ms; the flight is posted 800 ms later so it
                    // starts after the fade has finished.
                    AlphaAnimation appearAnimation=new AlphaAnimation(0,1);
                    appearAnimation.setDuration(700);
                    ly_anim_one.startAnimation(appearAnimation);
                    ly_anim_one.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] start_location = new int[2];
                            img_anim_two.getLocationInWindow(start_location);
                            int[] end_location = new int[2];
                            img_user_icon_two.getLocationInWindow(end_location);
                            // Offsets from the coin to the avatar in window coordinates; with the
                            // coin at (100,400) and the avatar at (300,900), it moves by 200
                            // across and 500 down.
                            int endX = end_location[0] - start_location[0];
                            int endY = end_location[1] - start_location[1];

                            // A linear horizontal move combined with an accelerating vertical one
                            // bends the path into a curve instead of a straight line.
                            TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
                            translateAnimationX.setInterpolator(new LinearInterpolator());
                            translateAnimationX.setRepeatCount(0);  // 不循环
                            translateAnimationX.setFillAfter(true);

                            TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
                            translateAnimationY.setInterpolator(new AccelerateInterpolator());
                            translateAnimationY.setRepeatCount(0);  // 不循环
                            translateAnimationX.setFillAfter(true);

                            // Shrinks the coin to 20% around its own centre while it travels.
                            ScaleAnimation aa_3 = new ScaleAnimation(
                                    1f, 0.2f, 1f, 0.2f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                            // False lets each child keep its own interpolator, which the curved
                            // path depends on.
                            AnimationSet anim = new AnimationSet(false);
                            anim.setFillAfter(false);
                            anim.addAnimation(aa_3); //缩放与位移同时执行
                            anim.addAnimation(translateAnimationX);
                            anim.addAnimation(translateAnimationY);

                            // The set's duration is applied to all three children, so they start
                            // and end together.
                            anim.setDuration(800);// 动画的执行时间

                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { ly_anim_one.setVisibility(View.INVISIBLE); }
                                @Override
                                public void onAnimationRepeat(Animation animation) {}
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // After the coin lands it disappears, and the avatar overlay
                                    // spins once through 360° around its centre for 800 ms, then
                                    // hides.
                                    img_anim_two.setVisibility(View.INVISIBLE);
                                    RotateAnimation anim = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                                    anim.setFillAfter(false);
                                    anim.setDuration(800); // 设置动画时间
                                    anim.setInterpolator(new AccelerateInterpolator());

                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            img_anim_three.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    img_anim_three.setVisibility(View.VISIBLE);
                                    img_anim_three.startAnimation(anim);
                                }
                            });
                            img_anim_two.setVisibility(View.VISIBLE);
                            img_anim_two.startAnimation(anim);
                        }
                    },800);
                }else{
                    // This popup shows the earned amount and offers sharing, dismissing, or a help
                    // page.
                    SignShareGoldPopupwindow signShareGoldPopupwindow = new SignShareGoldPopupwindow(this);
                    signShareGoldPopupwindow.setOnCustomClickListener(new SignShareGoldPopupwindow.OnCustomClickListener() {
                        @Override
                        public void onShare() {
                            // The screenshot is taken synchronously before the share starts;
                            // onStart logs the share with type 3 through the presenter.
                            UmengUtils.getInstance(SignSuccessActivity.this).shareImage(SignSuccessActivity.this,"把你的进步分享给朋友","我的挑战成功啦！", saveCurrentImage(), new UMShareListener() {//保存当前图片
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    //分享－3
                                    presenter.shareRecord(3, share_media);
                                }
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {}
                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {}
                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {}
                            });
                        }
                        @Override
                        public void onCancel() { }
                        @Override
                        public void onHelp() {
                            Bundle bundle = new Bundle();
                            // The help page address is built from the api.base.url system
                            // property, or the default given when that property is unset.
                            bundle.putString("defaultUrl",System.getProperty("api.base.url", "https://api.example/") + "v1/information/selectInformationInfo?infoId=888");
                            startActivity(DefaultUrlActivity.class,bundle);
                        }
                    });
                    signShareGoldPopupwindow.show(root,signStatus);
                }
            }
            // Placed after every branch, so the whole sequence runs once even when no gold was
            // earned.
            isShowActivity = true;
        }
    }

    /**
     * 保存当前图片
     */
    private Bitmap saveCurrentImage(){
        //获取根视图
        View view = getWindow().getDecorView().getRootView();
        // Back, share and go buttons are hidden and ly_share is shown only for the capture, then
        // restored, so the shared image differs from the visible screen.
        img_back.setVisibility(View.INVISIBLE);
        img_share.setVisibility(View.INVISIBLE);
        btn_goal_go.setVisibility(View.INVISIBLE);
        ly_share.setVisibility(View.VISIBLE);
        //开启view截图
        view.setDrawingCacheEnabled(true);
        //开始截图，此方法将已经缓存的视图强制执行绘制view
        view.buildDrawingCache();
        //调用getDrawingCache()方法，返回视图的缓冲图像，并保存到bitmap对象中
        Bitmap temBitmap = view.getDrawingCache();
        img_back.setVisibility(View.VISIBLE);
        img_share.setVisibility(View.VISIBLE);
        ly_share.setVisibility(View.INVISIBLE);
        btn_goal_go.setVisibility(View.VISIBLE);
        // Returns the decor view's own drawing-cache bitmap.
        return temBitmap;
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // Back from the title bar both closes this screen and opens the repurchase screen,
                // the same as the system back key.
                finish();
                backGoToGoalFugou();
                break;
            case R.id.img_share:
                // The same capture and share flow as in the gold popup, again logged with type 3
                // when sharing starts.
                UmengUtils.getInstance(this).shareImage(this,"把你的进步分享给朋友","我的挑战成功啦！", saveCurrentImage(), new UMShareListener() {//保存当前图片
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        //分享－3
                        presenter.shareRecord(3, share_media);
                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {}
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {}
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {}
                });
                break;
            case R.id.btn_goal_go:
                // Starts a new goal for the same challenge, with goal_Type 2, is_BuFuZaiZhan 0 and
                // the current repeat count, then closes this screen.
                Bundle bundle = new Bundle();
                bundle.putInt("goal_Type",2);
                bundle.putInt("is_BuFuZaiZhan",0);
                bundle.putInt("challengeId",goalSuccessBean.getChallengeId());
                bundle.putInt("repeatNum",goalSuccessBean.getRepeatNum());
                startActivity(GoalStartActivity.class,bundle);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen; the repurchase screen is then opened on top.
        super.onBackPressed();
        backGoToGoalFugou();
    }

    private void backGoToGoalFugou(){
        // Hands the challenge's title, id and repeat count to GoalFugouSuccessOneActivity.
        Bundle bundle = new Bundle();
        bundle.putString("title",goalSuccessBean.getTitle());
        bundle.putInt("challengeId",goalSuccessBean.getChallengeId());
        bundle.putInt("repeatNum",goalSuccessBean.getRepeatNum());
        startActivity(GoalFugouSuccessOneActivity.class,bundle);
    }
}
