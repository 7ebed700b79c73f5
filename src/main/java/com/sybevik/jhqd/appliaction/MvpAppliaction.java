/*
 * Application singleton that holds app-wide state and starts the SDKs and the network receiver
 * once in onCreate. Other classes reach it through getInstance and read its public fields, such as
 * the two goal DAOs and the cached user. The cached user is loaded lazily from UserInfoDao, merged
 * from login data, and dropped by clearUserInfo. A video upload record is saved to VideoUploadDao,
 * then published on a worker thread and reported to the server by backVideo. On cancel or give-up
 * it is removed through deleteVideo, and each of these steps retries every 30 s within its budget.
 * Network and chat connection changes are posted as beans on RxBus.
 */
package com.sybevik.jhqd.appliaction;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.getui.gs.sdk.GsManager;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ugc.TXUGCBase;
import com.umeng.UmengStatisticsUtils;
import com.umeng.analytics.MobclickAgent;
import com.sybevik.jhqd.bean.chat.EasemobBean;
import com.sybevik.jhqd.bean.network.NetworkBean;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.bean.video.VideoUploadBean;
import com.sybevik.jhqd.bean.video.VideoUploadDbBean;
import com.sybevik.jhqd.db.dao.GoalJianduDao;
import com.sybevik.jhqd.db.dao.GoalYaoqingDao;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.db.dao.VideoUploadDao;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.utils.LogUtils;
import com.sybevik.jhqd.utils.NetworkConnectChangedReceiver;
import com.sybevik.jhqd.utils.StatisticsUtils;
import com.sybevik.jhqd.utils.UmengPushApi;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.video.videoupload.TXUGCPublishTypeDef;
import com.sybevik.jhqd.video.view.VideoInstanceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MvpAppliaction extends MultiDexApplication {

    /**
     * 是否 统计 false/true   false不是测试模式   true是测试模式
     */
    public static final boolean IS_TEST = false;

    /**
     * Set by the first onCreate and null before it, so getInstance must not be used earlier.
     */
    private static MvpAppliaction instance;

    public static MvpAppliaction getInstance() {
        return instance;
    }

    /**
     * Null means not loaded yet; getUserInfo fills it from the database on demand and
     * clearUserInfo resets it.
     */
    public UserInfoBeanNew userInfoBean;

    public String token = "YOUR_TOKEN";

    /**
     * One shared instance: each network change mutates and reposts this same object, so a
     * subscriber holding it will see later changes.
     */
    public NetworkBean networkBean = new NetworkBean();

    public int titleBarHeight;

    public List<String> commentTipsList = new ArrayList<>();

    public int jinbiNum;

    public OssBean ossBean;

    public boolean isMiPushRegister;
    public boolean isNewUserTargetMessage;

    private RefWatcher refWatcher;

    public long loginTime;
    public int newFansNum;

    public int getJinbiNum() {
        return jinbiNum;
    }

    public void setJinbiNum(int jinbiNum) {
        this.jinbiNum = jinbiNum;
    }

    /**
     * Created in onCreate and null before it; SupervisionAdapter queries them for its
     * per-challenge invite counts.
     */
    public GoalJianduDao goalJianduDao;
    public GoalYaoqingDao goalYaoqingDao;

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }

    /**
     * Never returns null. On the first call it loads the stored user from UserInfoDao, and if none
     * is stored it caches an empty UserInfoBeanNew. Later calls return that placeholder until
     * setUserInfo or clearUserInfo replaces it. The method is synchronized, so concurrent first
     * calls load only once.
     */
    public synchronized UserInfoBeanNew getUserInfo() {
        if (userInfoBean == null) {
            synchronized (UserInfoBeanNew.class) {
                UserInfoDao appDao = new UserInfoDao();
                UserInfoBeanNew userInfo = appDao.queryUserInfo();
                if (userInfo != null) {
                    userInfoBean = userInfo;
                } else {
                    userInfoBean = new UserInfoBeanNew();
                }
            }
        }
        return userInfoBean;
    }

    /**
     * A null argument is ignored and the current cached user stays.
     */
    public void setUserInfo(UserInfoBeanNew userInfo) {
        if (userInfo != null) {
            userInfoBean = userInfo;
        }
    }

    /**
     * Merges login data into the cached user instead of replacing it. Only non-empty strings and a
     * positive userId are copied, so fields the login data leaves blank keep their earlier values.
     * If nothing is cached yet, a new bean is created without reading the database.
     */
    public void setUserInfo(UserLoginBean userLoginBean) {
        if (userLoginBean != null) {
            if (userInfoBean == null) {
                userInfoBean = new UserInfoBeanNew();
            }

            if (!TextUtils.isEmpty(userLoginBean.getHxUserName())) {
                userInfoBean.setHxUserName(userLoginBean.getHxUserName());
            }
            if (!TextUtils.isEmpty(userLoginBean.getUserName())) {
                userInfoBean.setUserName(userLoginBean.getUserName());
            }
            if (!TextUtils.isEmpty(userLoginBean.getPassword())) {
                userInfoBean.setPassword(userLoginBean.getPassword());
            }
            if (userLoginBean.getUserId() > 0) {
                userInfoBean.setUserId(userLoginBean.getUserId());
            }
            if (!TextUtils.isEmpty(userLoginBean.getPhone())) {
                userInfoBean.setPhone(userLoginBean.getPhone());
            }
            if (!TextUtils.isEmpty(userLoginBean.getEmail())) {
                userInfoBean.setEmail(userLoginBean.getEmail());
            }
            // Both unionId and openId are written to openId; when both are non-empty the openId
            // value stays, because it is applied second.
            if (!TextUtils.isEmpty(userLoginBean.getUnionId())) {
                userInfoBean.setOpenId(userLoginBean.getUnionId());
            }
            if (!TextUtils.isEmpty(userLoginBean.getOpenId())) {
                userInfoBean.setOpenId(userLoginBean.getOpenId());
            }
            if (!TextUtils.isEmpty(userLoginBean.getNationCode())) {
                userInfoBean.setNationCode(userLoginBean.getNationCode());
            }
            if (!TextUtils.isEmpty(userLoginBean.getUserAvatar())) {
                userInfoBean.setUserAvatar(userLoginBean.getUserAvatar());
            }
        }
    }

    /**
     * The next getUserInfo call reloads the user from the database.
     */
    public void clearUserInfo() {
        userInfoBean = null;
    }

    /**
     * Checks only the in-memory field, so it reports empty after clearUserInfo even while a stored
     * user exists.
     */
    public boolean isUserInfoEmpty() {
        return (userInfoBean == null);
    }


    /**
     * The instance check makes the setup run at most once. The DAOs are created first so the list
     * adapters can reach them, and then crash reporting, the video licence, lifecycle callbacks,
     * statistics, the network receiver, and the push and analytics SDKs start in that order.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = this;
                    goalYaoqingDao = new GoalYaoqingDao();
                    goalJianduDao = new GoalJianduDao();

                    CrashHandler.getInstance().init(getApplicationContext());
                    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(instance);
                    // 当前渠道固定为 2
                    switch (2) {
                        case 0:
                            strategy.setAppChannel("new_damubiao"); //设置渠道
                            strategy.setAppVersion("damubiao_38"); //App版本
                            break;
                        case 1:
                            strategy.setAppChannel("new_jsdk"); //设置渠道
                            strategy.setAppVersion("jsdk_38"); //App版本
                            break;
                        // With the switch fixed at 2, only this branch runs, setting channel
                        // new_jhqd and version jhqd_38.
                        case 2:
                            strategy.setAppChannel("new_jhqd"); //设置渠道
                            strategy.setAppVersion("jhqd_38"); //App版本
                            break;
                        case 3:
                            strategy.setAppChannel("new_xgdk"); //设置渠道
                            strategy.setAppVersion("xgdk_38"); //App版本
                            break;
                        case 4:
                            strategy.setAppChannel("new_rctx"); //设置渠道
                            strategy.setAppVersion("rctx_38"); //App版本
                            break;
                    }
                    strategy.setAppPackageName("com.sybevik.jhqd"); //设置包名
                    strategy.setUploadProcess(true);
                    CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", IS_TEST, strategy);

                    // Both licence values come from the array returned by
                    // VersionUtils.getVideoKey, which is read twice.
                    TXUGCBase.getInstance().setLicence(instance, VersionUtils.getVideoKey()[0], VersionUtils.getVideoKey()[1]);

                    registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
                    StatisticsUtils.getInstance().init();
                    registerNetWork();

                    GsManager.getInstance().init(this);

                    //umeng
                    UmengStatisticsUtils.getInstance().initStatistics(this);
                    UmengPushApi.getInstance(this);
                    MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
                    // 1000 * 60 * 10 = 600000 ms, a ten-minute session continuation interval.
                    MobclickAgent.setSessionContinueMillis(1000 * 60 * 10);
                    MobclickAgent.enableEncrypt(true);
                }
            }
        }
    }

    /**
     * 判断当前进程是否为主进程
     */
    public boolean shouldInit() {
        // Returns true only when a running process has this pid and is named after the package. A
        // null process list throws inside the loop and, like any other exception, yields false.
        try {
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Registers a receiver for Wi-Fi state and connectivity broadcasts. Each status change sets
     * the flag and networkId 1 on the shared networkBean and posts it on RxBus, while type changes
     * are ignored. A registration failure is only logged, which leaves the app without network
     * updates.
     */
    protected void registerNetWork() {
        NetworkConnectChangedReceiver networkConnectChangedReceiver = new NetworkConnectChangedReceiver(new NetworkConnectChangedReceiver.OnNetWorkChange() {
            @Override
            public void onStatus(boolean isNetwork) {
                networkBean.setNetWork(isNetwork);
                networkBean.setNetworkId(1);
                RxBus.getDefault().post(networkBean);
            }

            @Override
            public void onType(String typeStr) {

            }
        });
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkConnectChangedReceiver, filter);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * 链接监听
     */
    public void addConnectionListener() {
        // onConnected does nothing; only disconnects are acted on.
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // 连接断开后须重新登录环信（BaseHomeActivity.loginEaseMob在网络恢复时登录）
                AppConstant.IS_EASE_SUCCESS = false;
                // All three branches store the same raw code, so subscribers tell 207 from 206 by
                // the value itself.
                EasemobBean easemobBean = new EasemobBean();
                if (error == 207) {
                    // 显示帐号已经被移除
                    easemobBean.setError(error);
                } else if (error == 206) {
                    // 显示帐号在其他设备登录
                    easemobBean.setError(error);
                } else {
                    easemobBean.setError(error);
                }
                RxBus.getDefault().post(easemobBean);
            }
        });
    }

    /**
     * 开始上传视频
     */
    public void startUploadVideo(int signId, int fkType, String keyStr, String videoPath) {
        // The record is stored before uploading so that uploadFailureVideo can resume it later if
        // this attempt does not finish.
        VideoUploadDao videoUploadDao = new VideoUploadDao();
        VideoUploadDbBean videoUploadDbBean = new VideoUploadDbBean();
        videoUploadDbBean.setUserid(getUserInfo().getUserId());
        videoUploadDbBean.setSignid(signId);
        videoUploadDbBean.setFktype(fkType);
        videoUploadDbBean.setKey(keyStr);
        videoUploadDbBean.setVideopath(videoPath);
        videoUploadDao.insert(videoUploadDbBean);

        uploadVideo(signId, fkType, keyStr, videoPath);
    }

    /**
     * Resumes every stored record of the current user. A non-empty video path is uploaded again,
     * and a non-empty videoId has its server callback sent again; a record with both gets both.
     */
    public void uploadFailureVideo() {
        VideoUploadDao videoUploadDao = new VideoUploadDao();
        List<VideoUploadDbBean> list = videoUploadDao.queryByAll(getUserInfo().getUserId());
        if (list != null && list.size() != 0) {
            for (VideoUploadDbBean videoUploadDbBean : list) {
                if (!TextUtils.isEmpty(videoUploadDbBean.getVideopath())) {
                    uploadVideo(videoUploadDbBean.getSignid(), videoUploadDbBean.getFktype(), videoUploadDbBean.getKey(), videoUploadDbBean.getVideopath());
                }
                if (!TextUtils.isEmpty(videoUploadDbBean.getVideoid())) {
                    backVideo(videoUploadDbBean.getSignid(), videoUploadDbBean.getVideoid(), videoUploadDbBean.getFktype());
                }
            }
        }
    }

    private void uploadVideo(int signId, int fkType, String keyStr, String videoPath) {
        // A missing file cannot be published, so its record is dropped and nothing is sent.
        if (!new File(videoPath).exists()) {
            VideoUploadDao videoUploadDao = new VideoUploadDao();
            videoUploadDao.deleteById(signId);
        } else {
            // Publishing runs on a new thread; a null keyStr is passed as an empty string.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VideoInstanceUtils videoUploadUtils = new VideoInstanceUtils();
                    videoUploadUtils.startPublish(instance, keyStr == null ? "" : keyStr, videoPath, new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                        @Override
                        public void onPublishProgress(long uploadBytes, long totalBytes) {
                            // Float math avoids integer division truncating to 0: 512 of 2048
                            // bytes gives 0.25 * 100 = 25.
                            int pro = (int) ((float) uploadBytes / (float) totalBytes * 100);
                            VideoUploadBean videoUploadBean = new VideoUploadBean();
                            videoUploadBean.setPro(pro);
                            RxBus.getDefault().post(videoUploadBean);
                        }

                        @Override
                        public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                            // Success clears this signId's retry entry, so a later failure of the
                            // same signId starts from the full budget. It also stores the returned
                            // videoId against the record before reporting it.
                            if (result.retCode == 0) {//上传成功
                                uploadRetryMap.remove(signId);
                                String videoId = result.videoId;
                                VideoUploadDao videoUploadDao = new VideoUploadDao();
                                videoUploadDao.insertByVideoId(signId, videoId);
                                backVideo(signId, videoId, fkType);
                            } else if (result.retCode == 1002) {//取消上传
                                // Cancellation skips retries and removes the video at once.
                                deleteVideo(signId);
                            } else {//上传失败
                                // Any other code uses up one retry. While the budget lasts, the
                                // same upload is posted again after 30 s; otherwise the video is
                                // deleted on the server and locally. new Handler() binds to the
                                // calling thread's Looper, so this callback must arrive on a
                                // thread that has one.
                                if (takeUploadRetry(signId)) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadVideo(signId, fkType, keyStr, videoPath);
                                        }
                                    }, 30000);//每隔30秒
                                } else {
                                    deleteVideo(signId);
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Counts down a budget per signId that starts from uploadVideoNum. Starting from 3, a missing
     * entry gives 2, which is stored and returns true; the next calls give 1 and then 0, both
     * true. The fourth call computes -1, removes the entry and returns false. Being synchronized
     * keeps the read and the write of one entry together.
     */
    private synchronized boolean takeUploadRetry(int signId) {
        Integer left = uploadRetryMap.get(signId);
        int remain = (left == null ? uploadVideoNum : left) - 1;
        if (remain >= 0) {
            uploadRetryMap.put(signId, remain);
            return true;
        }
        uploadRetryMap.remove(signId);
        return false;
    }

    /**
     * 删除视频信息
     */
    private void deleteVideo(int signId) {
        // Asks the server to drop the video for signId. On success the local file and record are
        // deleted and the budget is reset to 3.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        RequestAction.deleteVideo.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.deleteVideo, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                VideoUploadDao videoUploadDao = new VideoUploadDao();
                VideoUploadDbBean videoUploadDbBean = videoUploadDao.queryById(signId);
                if (videoUploadDbBean != null) {
                    FileUtils.deleteFile(videoUploadDbBean.getVideopath());
                }
                videoUploadDao.deleteById(signId);
                deleteVideoNum = 3;
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                // While the decremented budget stays non-negative, another request is scheduled in
                // 30 s. Once it goes negative, the file and record are removed locally anyway and
                // the budget resets.
                deleteVideoNum--;
                if (deleteVideoNum >= 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deleteVideo(signId);
                        }
                    }, 30000);//每隔30秒
                } else {
                    deleteVideoNum = 3;
                    VideoUploadDao videoUploadDao = new VideoUploadDao();
                    VideoUploadDbBean videoUploadDbBean = videoUploadDao.queryById(signId);
                    if (videoUploadDbBean != null) {
                        FileUtils.deleteFile(videoUploadDbBean.getVideopath());
                    }
                    videoUploadDao.deleteById(signId);
                }
            }
        });
    }

    /**
     * 回调服务器
     */
    private void backVideo(int signId, String videoId, int fkType) {
        // Reports the uploaded file id to the server, with signId sent as fkId and fkType passed
        // through. Success removes the local record, so uploadFailureVideo will not resend it, and
        // it resets the budget.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("fileId", videoId);
        params.put("fkType", fkType);
        params.put("fkId", signId);
        params.put("packageName", "com.sybevik.targetlist");
        RequestAction.signInserSuccessCallBack.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.signInserSuccessCallBack, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                VideoUploadDao videoUploadDao = new VideoUploadDao();
                videoUploadDao.deleteById(signId);
                backVideoNum = 3;
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                // Same countdown as deleteVideo: starting from 3, the request is retried after 30
                // s while the value stays non-negative, and on give-up only the record is removed.
                backVideoNum--;
                if (backVideoNum >= 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backVideo(signId, videoId, fkType);
                        }
                    }, 30000);//每隔30秒
                } else {
                    backVideoNum = 3;
                    VideoUploadDao videoUploadDao = new VideoUploadDao();
                    videoUploadDao.deleteById(signId);
                }
            }
        });
    }

    /**
     * Retry budgets. uploadVideoNum is the starting upload budget of each video; the delete and
     * callback budgets are shared and start again at 3 after a success or a give-up. Starting at 3,
     * failures one to three each retry after 30 s and the fourth gives up.
     */
    private final Map<Integer, Integer> uploadRetryMap = new ConcurrentHashMap<>();
    /**
     * Read only when a signId has no entry yet, so a change here affects only videos that have not
     * failed so far.
     */
    private int uploadVideoNum = 3;
    private int deleteVideoNum = 3;
    private int backVideoNum = 3;
}
