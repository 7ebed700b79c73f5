/*
 * Shows the user's invite screen, where the user id in hexadecimal serves as the invite code and
 * fills two text views, one of them inside a share panel drawn over a bitmap background. Tapping
 * the invite button captures that panel as a bitmap and passes it to the share utility together
 * with the listener below, whose onStart asks the presenter to record the share. The red-packet
 * link either closes this screen or opens the red-packet index. initData also sends one signed
 * request each time the screen is set up.
 */
package com.sybevik.jhqd.view.activity.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.hongbao.HongbaoIndexActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

public class UserInviteActivity extends BaseActivity<DefaultPresenter> implements IBaseView{
    private ImageView img_back;
    private TextView text_hongbao;
    private TextView btn_yaoqing;
    private TextView text_code;
    private LinearLayout ly_share;
    private TextView text_share_code;
    private ImageView img_top;
    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_yaoqing;
    }

    @Override
    protected String setTitleText() {
        return "邀请好友";
    }

    @Override
    protected void initView() {
        img_back=(ImageView)findViewById(R.id.img_back);
        text_hongbao=(TextView)findViewById(R.id.text_hongbao);
        btn_yaoqing=(TextView)findViewById(R.id.btn_yaoqing);
        text_code=(TextView)findViewById(R.id.text_code);
        ly_share=(LinearLayout)findViewById(R.id.ly_share);
        text_share_code=(TextView)findViewById(R.id.text_share_code);
        img_top=(ImageView)findViewById(R.id.img_top);

        // Decodes the share background through BitmapUtils and wraps it as a drawable, so the
        // panel captured later for sharing carries this image.
        BitmapDrawable bd = new BitmapDrawable(getResources(),BitmapUtils.readBitMap(this,R.drawable.ic_user_yaoqing_share_bg));
        ly_share.setBackgroundDrawable(bd);

        img_top.setImageBitmap( BitmapUtils.readBitMap(this,R.drawable.ic_user_yaoqing_share_top));
    }

    @Override
    protected void initData() {
        // On Lollipop and later, when the application has recorded a positive title bar height,
        // the back arrow and the red-packet link are pushed down by that height, written straight
        // into their existing layout params objects.
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP&& MvpAppliaction.getInstance().titleBarHeight>0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_back.getLayoutParams();
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) text_hongbao.getLayoutParams();
            layoutParams.topMargin=MvpAppliaction.getInstance().titleBarHeight;
            layoutParams1.topMargin= MvpAppliaction.getInstance().titleBarHeight;
        }
        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Example: a user id of 255 gives the code ff, and the same string fills both the
        // on-screen code and the code inside the share panel.
        int code=MvpAppliaction.getInstance().getUserInfo().getUserId();
        String hex = Integer.toHexString(code);
        text_code.setText(hex);
        btn_yaoqing.setOnClickListener(this);
        text_hongbao.setOnClickListener(this);
        text_share_code.setText(hex);
        recomTakeMoneyCallBack();
    }
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()){
            case R.id.btn_yaoqing:
                // The image is built at click time from the share panel's current drawing cache,
                // so it shows the hex code set in initData.
                UmengUtils.getInstance(this).shareImage(this,"分享你的邀请码给好友","分享一个APP\""+AppConstant.APP_NAME+"\"给你",saveCurrentImage(),onUMShareListener);
                break;
            case R.id.text_hongbao:
                // If a HongbaoIndexActivity is already held by the activity collector, this screen
                // finishes instead of starting another copy.
                if(ActivityCollector.isContain(HongbaoIndexActivity.class)){
                    finish();
                }else {
                    startActivity(HongbaoIndexActivity.class);
                }
                break;
        }
    }


    private Bitmap saveCurrentImage(){
        // The drawing cache is enabled and rebuilt on every call, and the panel's cache bitmap is
        // returned for sharing.
        ly_share.setDrawingCacheEnabled(true);
        ly_share.buildDrawingCache();
        Bitmap temBitmap=ly_share.getDrawingCache();
        return temBitmap;
    }
    /**
     * Only onStart and onError act: the start of a share is reported to the presenter with type 13
     * and the chosen platform, and an error shows the throwable's message as a long toast.
     */
    private UMShareListener onUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //记录分享
            presenter.shareRecord(13,platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showLongToast( t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * The signed token parameters are attached to the shared RequestAction entry and then sent
     * through the base activity, so they must be set before each send.
     */
    public void recomTakeMoneyCallBack() {
        RequestAction.recomTakeMoneyCallBack.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.recomTakeMoneyCallBack);
    }
}
