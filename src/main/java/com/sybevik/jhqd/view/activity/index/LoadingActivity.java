/*
 * Launch screen that holds app setup until storage permissions are granted, then chooses between
 * the home screen and the login screen. On the first window focus it checks storage permissions.
 * Once none are missing, it initializes networking, chat, folders and the database, and asks the
 * presenter for activation and the server time. The server-time response records the service and
 * login times, then either loads the full user info for the stored login or opens login. A
 * user-info success saves the user and opens home after 500 ms. A server-time failure shows a
 * service-error popup with a retry, and a user-info failure clears the user and opens login.
 */
package com.sybevik.jhqd.view.activity.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.easemob.helper.EasemobHelper;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.db.base.BaseDBHelper;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.index.AppPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.file.FileInit;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.elseview.ServiceErrorPopupwindow;
import com.sybevik.jhqd.view.interfaces.index.IAppView;

/**
 * 加载进入应用，软件的入口
 */
public class LoadingActivity extends BaseActivity<AppPresenter> implements IAppView {
    /**图片控件*/
    private ImageView app_loading_img;
    /**token*/
    private String token;
    /**默认权限判断*/
    private static final String[] PERMISSIONS = new String[]
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**权限工具*/
    private PermissionsChecker mPermissionsChecker;
    /**缺少得权限判断*/
    private String[] shenqingPERMISSIONS;
    /**权限申请标志*/
    private int callBack = 123;
    /**判断是否加载过window窗口*/
    private boolean isWindowLoad = false;

    @Override
    protected AppPresenter initPresenter() {
        return new AppPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_loading;
    }

    @Override
    protected String setTitleText() {return null;}

    @Override
    protected void initView() {
        app_loading_img = (ImageView) findViewById(R.id.app_loading_img);
        try {
            // BitmapUtils decodes the loading image resource; if that throws, the resource is set
            // directly instead.
            app_loading_img.setImageBitmap(BitmapUtils.readBitMap(this,VersionUtils.getLoadingRes()));
        }catch (Exception e){
            app_loading_img.setImageResource(VersionUtils.getLoadingRes());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate, because title and fullscreen features must
        // be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // If the app's task already exists and the launcher opens this activity again on top of
        // it, the new instance finishes, so the existing task is shown as it was.
        if (!isTaskRoot()){
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void initData() {
        // The token is only read here. It reaches the application object in initApp, after the
        // permission check has passed.
        token = new SharedPreferencesUtils().getString("token","YOUR_DEFAULT_TOKEN");
    }

    /**应用初始化啊*/
    private void initApp(){
        // Runs only from checkAuthority once no storage permission is missing, so the folders
        // below are created after storage access has been granted.
        MvpAppliaction.getInstance().token = token;
        //网络初始化啊
        RetrofitManage.getInstance().initRetrofit();
        //初始化环信数据 开放环信
        EasemobHelper.initEMOptions(MvpAppliaction.getInstance());
        //创建所有的文件夹啊
        FileInit fileInitUtils =  new FileInit();
        fileInitUtils.createSaveImage();
        fileInitUtils.createLog();
        fileInitUtils.createCacheImage();
        fileInitUtils.createMusic();
        fileInitUtils.createVideo();
        //初始化数据库啊
        BaseDBHelper.getInstance(this);
    }

    /**开始进入主界面啊*/
    private void startHome(){
        // Home opens after 500 ms. This screen then finishes, and overridePendingTransition(0,0)
        // removes the transition animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VersionUtils.startHomeActivity(LoadingActivity.this);
                finish();
                overridePendingTransition(0,0);
            }
        },500);
    }

    /**权限申请*/
    private void checkAuthority(){
        // lacksPermissions returns null when nothing is missing; in that case, or below Android M,
        // setup runs directly. Otherwise the missing permissions are requested with callBack (123)
        // as the request code, and onRequestPermissionsResult calls this method again.
        if (mPermissionsChecker ==null){mPermissionsChecker = new PermissionsChecker();}
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this, PERMISSIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            ActivityCompat.requestPermissions(this, shenqingPERMISSIONS, callBack);
        }else {
            initApp();
            /**激活*/
            presenter.appActivation();
            /**判断时间*/
            presenter.selectCurrentTimeStamp();
        }
    }

    /**查询本地保存的用户登录信息*/
    public UserLoginBean queryUserLoginInfo(){
        UserInfoDao userInfoDao = new UserInfoDao();
        UserLoginBean userInfoBean = userInfoDao.queryUserLoginInfo();
        return userInfoBean==null?null:userInfoBean;
    }

    /**判断是否有登录信息，有则获取用户信息，否则跳转到登录页*/
    private void userLogin(){
        UserLoginBean userInfoBean = queryUserLoginInfo();
        // A stored login is put into the application at once, then myUserInfo fetches the full
        // profile. Without a stored login the login screen opens and this screen finishes.
        if (userInfoBean!=null){
            //如果不为空，说明有用户的信息,直接插入用户基本信息
            MvpAppliaction.getInstance().setUserInfo(userInfoBean);
            //直接获取用户完整信息，判断用户的用户名
            presenter.myUserInfo();
        }else {
            VersionUtils.startUserLoginActivity(this);
            finish();
        }
    }

    /**权限申请回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If a storage permission is denied, the loading screen closes. Otherwise the check re-runs,
        // so setup runs only once both are granted.
        if (requestCode ==callBack){
            if (grantResults.length == 0) {finish(); return;}
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {finish(); return;}
            }
            //执行操作
            checkAuthority();
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case selectCurrentTimeStamp:
                // The server timestamp is handed to DateUtils, and loginTime is stamped from
                // DateUtils.getSystemTime. HomeActivityByXgdk ignores onlooker messages older than
                // this loginTime.
                long serviceTime = (Long) success.getHttpBean().getObject();
                //设置服务器享用时间
                DateUtils.setServiceTime(serviceTime);
                //设置登录时间
                MvpAppliaction.getInstance().loginTime = DateUtils.getSystemTime();
                //判断是否存在用户的登录信息
                userLogin();
                break;
            case  myUserInfo:
                // The fetched profile replaces the one loaded from the database, and the presenter
                // writes it back before home opens.
                UserInfoBeanNew userInfoBean = (UserInfoBeanNew) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().setUserInfo(userInfoBean);
                //插入数据库
                presenter.insertUserInfo(userInfoBean);
                startHome();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isWindowLoad limits the check to the first time the window gains focus. Later focus
        // changes, such as the permission dialog closing, don't start it again.
        if (hasFocus && !isWindowLoad){
            isWindowLoad = true;
            checkAuthority();
        }
    }

    /**显示服务器繁忙*/
    private void showServiceWindow(){
        //判断当前activity正常
        if (AppUtils.isActivityRunning(this)){
            //说明对应的话，需要启动弹框
            ServiceErrorPopupwindow serviceErrorPopupwindow = new ServiceErrorPopupwindow(this);
            // The popup opens only if the activity is still running. onRefresh retries the
            // server-time request, which restarts the success chain, and toTel dials the given
            // number.
            serviceErrorPopupwindow.show(root, new ServiceErrorPopupwindow.ServiceErrorListener() {
                @Override
                public void onRefresh() {
                    if (presenter!=null){presenter.selectCurrentTimeStamp();}
                }
                @Override
                public void toTel(String tel) {
                    PickLocalImageUtils.toTel(LoadingActivity.this,tel);
                }
            });
        }
    }

    @Override
    public void loginEasemob(boolean isSu) {
        //暂无操作
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        // A server-time failure offers a retry through the popup. A user-info failure shows the
        // server message, clears the stored user and falls back to the login screen.
        switch (finals.getRequestAction()){
            case selectCurrentTimeStamp:
                showServiceWindow();
                break;
            case  myUserInfo:
                //停止程序，直接转到登录页面
                showLongToast(finals.getHttpBean().getMessage());
                MvpAppliaction.getInstance().clearUserInfo();
                VersionUtils.startUserLoginActivity(this);
                finish();
                break;
        }
    }
}
