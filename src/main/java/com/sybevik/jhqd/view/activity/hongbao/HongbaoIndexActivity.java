/*
 * Runs the red-packet screen: tapping the packet asks the presenter for a reward, and the result
 * arrives through onRequestSuccess or onRequestFinal depending on the response. A successful reply
 * opens a reusable HongbaoPopupwindow that shows the tips and amount, and its own open callback
 * repeats the same request. A final reply with status code 205 offers an invite prompt instead,
 * which shares an image of the ly_share panel through UmengUtils. The loading dialog created in
 * initData is shown before each request and dismissed in both result paths.
 */
package com.sybevik.jhqd.view.activity.hongbao;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.hongbao.ChaiHongbaoBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.hongbao.HongbaoPresenter;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.UserInviteActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.HongbaoPopupwindow;
import com.sybevik.jhqd.view.interfaces.hongbao.IHongbaoView;

public class HongbaoIndexActivity extends BaseActivity<HongbaoPresenter> implements IHongbaoView {
    /**
     * False until onWindowFocusChanged first sizes the packet views, then true, so regaining focus
     * later does not redo the layout.
     */
    boolean isShowActivity;
    private LinearLayout ly_root, ly_share;
    private RelativeLayout rl_hongbao;
    private TextView text_hongbao_help;
    private ImageView img_chai, img_top;
    private LoadingDialog loadingDialog;
    /**
     * Created on the first successful reward reply and reused for later ones, so the listener
     * inside it is registered only once.
     */
    private HongbaoPopupwindow hongbaoPopupwindow;
    private PromptDialog promptDialog;

    @Override
    protected HongbaoPresenter initPresenter() {
        return new HongbaoPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_hongbao_index;
    }

    @Override
    protected String setTitleText() {
        return "拆红包";
    }

    @Override
    protected void initView() {
        ly_root = (LinearLayout) findViewById(R.id.ly_root);
        rl_hongbao = (RelativeLayout) findViewById(R.id.rl_hongbao);
        text_hongbao_help = (TextView) findViewById(R.id.text_hongbao_help);
        img_chai = (ImageView) findViewById(R.id.img_chai);
        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        TextView shareCodeText = (TextView) findViewById(R.id.text_share_code);
        Integer integer = MvpAppliaction.getInstance().getUserInfo().getUserId();
        // The share code shown to the user is the user id written in lowercase hex; for example,
        // id 255 is shown as "ff".
        String shareCode = Integer.toHexString(MvpAppliaction.getInstance().getUserInfo().getUserId());
        shareCodeText.setText(shareCode);
        text_hongbao_help.setOnClickListener(this);
        img_chai.setOnClickListener(this);
        // The packet and page backgrounds are decoded through BitmapUtils.readBitMap and wrapped
        // in BitmapDrawables instead of being set as resource ids.
        Drawable hongbaoDrawable = new BitmapDrawable(BitmapUtils.readBitMap(this, R.drawable.ic_hongbao_index_hongbao));
        rl_hongbao.setBackgroundDrawable(hongbaoDrawable);
        Drawable bgDrawable = new BitmapDrawable(BitmapUtils.readBitMap(this, R.drawable.ic_hongbao_index_bg));
        ly_root.setBackgroundDrawable(bgDrawable);

        img_top = (ImageView) findViewById(R.id.img_top);
        // ly_share is laid out with its own background and top image because this panel is later
        // captured as the image that gets shared.
        BitmapDrawable bd = new BitmapDrawable(getResources(), BitmapUtils.readBitMap(this, R.drawable.ic_user_yaoqing_share_bg));
        ly_share.setBackgroundDrawable(bd);
        img_top.setImageBitmap(BitmapUtils.readBitMap(this, R.drawable.ic_user_yaoqing_share_top));
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_chai:
                // The loading dialog goes up before the request, and onRequestSuccess or
                // onRequestFinal takes it down again.
                loadingDialog.showLoadingDialog();
                presenter.userGetReward();
                break;
            case R.id.text_hongbao_help:
                // If ActivityCollector reports UserInviteActivity as already present, this screen
                // finishes so the user returns to it, rather than stacking a second copy on top.
                if (ActivityCollector.isContain(UserInviteActivity.class)) {
                    finish();
                } else {
                    startActivity(UserInviteActivity.class);
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once after the window first gains focus. The values are computed with integer
        // division before multiplying. With a 1080x1920 window, the width is 1080/8*7 = 945 and
        // the height is 1920/3*2 = 1280.
        if (hasFocus && !isShowActivity) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_hongbao.getLayoutParams();
            layoutParams.width = getWindowWidth() / 8 * 7;
            layoutParams.height = getWindowHeight() / 3 * 2;
            rl_hongbao.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img_chai.getLayoutParams();
            // The margin scales with the packet height; with a height of 1280 it becomes 1280/7*2
            // = 182*2 = 364, keeping the open button at the same relative spot on any screen.
            layoutParams1.bottomMargin = layoutParams.height / 7 * 2;
            img_chai.setLayoutParams(layoutParams1);
            isShowActivity = true;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userGetReward:
                loadingDialog.dismissLoadingDialog();
                // The response object for userGetReward is cast to ChaiHongbaoBean; its tips and
                // reward amount feed the popup below.
                ChaiHongbaoBean chaiHongbaoBean = (ChaiHongbaoBean) success.getHttpBean().getObject();
                if (hongbaoPopupwindow == null) {
                    hongbaoPopupwindow = new HongbaoPopupwindow(this, new HongbaoPopupwindow.OnHongBaoListener() {
                        @Override
                        public void chai() {
                            // Opening again from inside the popup goes through the same
                            // loading-dialog-and-request path as tapping img_chai, so its result
                            // comes back to this method.
                            loadingDialog.showLoadingDialog();
                            presenter.userGetReward();
                        }
                    });
                }
                hongbaoPopupwindow.show(root, chaiHongbaoBean.getTips(),
                        chaiHongbaoBean.getRewardMoney());
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userGetReward:
                // The loading dialog is dismissed here as well as in onRequestSuccess.
                loadingDialog.dismissLoadingDialog();
                // Status code 205 is handled by offering an invite share instead of an error. Any
                // other status code shows the response message as an error toast.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    promptDialog.showPromptDialog(true, false, false, "",
                            "去邀请好友前来发目标可以获得拆红包的机会", "邀请", "取消", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    // Turning on the drawing cache and building it turns the
                                    // current on-screen ly_share panel into a Bitmap. That bitmap
                                    // is passed straight to the share call.
                                    ly_share.setDrawingCacheEnabled(true);
                                    ly_share.buildDrawingCache();
                                    Bitmap temBitmap = ly_share.getDrawingCache();
                                    UmengUtils.getInstance(HongbaoIndexActivity.this).shareImage(HongbaoIndexActivity.this, "分享你的邀请码给好友", "分享一个APP\"" + AppConstant.APP_NAME + "\"给你", temBitmap, new UMShareListener());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    ToastUtils.INSTANCE.showErrorToast(this,
                            finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * Of the share callbacks, only onStart does anything: it reports the platform to the
     * presenter's shareRecord together with the fixed value 13.
     */
    private class UMShareListener implements UmengShare.OnUMShareListener {

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            presenter.shareRecord(13, platform);
        }

        @Override
        public void onSMS(UmengShareBean shareBean) {

        }

        @Override
        public void onEaseMessage(UmengShareBean shareBean) {

        }
    }

}
