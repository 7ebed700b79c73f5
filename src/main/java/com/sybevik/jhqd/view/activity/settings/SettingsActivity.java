/*
 * Runs the settings screen: rows that open other screens, a cache-clearing row, a logout button,
 * and two switches for notifications and night quiet mode. Each switch change sends one
 * userSetNoticeSettings request that carries only that setting. A successful reply is copied into
 * the global user info held by MvpAppliaction, saved through the presenter, and applied to the
 * push quiet window. In onRequestFinal the switches are redrawn from that global user info with
 * their listeners detached, so the redraw sends no new request. Cache clearing and logout do their
 * file, storage and account work on a new thread and touch views only back on the main thread.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserNoticeSettingBean;
import com.sybevik.jhqd.bean.user.UserNoticeSettingBeanCache;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.push.getui.GetTuiUtils;
import com.sybevik.jhqd.push.xiaomi.MiPushUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.utils.UmengPushApi;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.blacklist.BlackListActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @文件名： SettingsActivity.java
 * @描述： 设置界面
 */

public class SettingsActivity extends BaseActivity<SettingsPresenter> implements ISettingsView, CompoundButton.OnCheckedChangeListener {

    private LinearLayout ly_account, ly_guanyu, ly_time_zone, ly_blacklist;
    private TextView text_time_zone;
    private LinearLayout ly_cache;
    private TextView btn_login_out;
    /**
     * Both switches show the global user info values of receiveNotification and nightFree.
     * showCheckButton sets them, and onCheckedChanged turns a user change into a request.
     */
    private Switch cb_push, cb_night;
    private TextView text_cache;
    private PromptDialog promptDialog;
    /**
     * Shared by cache clearing and logout. It is shown before each background job and dismissed in
     * that job's main-thread callback.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_settings;
    }

    @Override
    protected String setTitleText() {
        return "设置";
    }

    @Override
    protected void initView() {
        ly_account = (LinearLayout) findViewById(R.id.ly_account);//账号设置
        ly_guanyu = (LinearLayout) findViewById(R.id.ly_guanyu);// 关于
        ly_time_zone = (LinearLayout) findViewById(R.id.ly_time_zone);//时区设置
        ly_blacklist = (LinearLayout) findViewById(R.id.ly_blacklist);
        text_time_zone = (TextView) findViewById(R.id.text_time_zone);
        //活动提醒与静音模式
        cb_push = (Switch) findViewById(R.id.cb_push);
        cb_night = (Switch) findViewById(R.id.cb_night);
        ly_cache = (LinearLayout) findViewById(R.id.ly_cache);
        btn_login_out = (TextView) findViewById(R.id.btn_login_out);
        text_cache = (TextView) findViewById(R.id.text_cache);
    }

    @Override
    protected void initData() {
        promptDialog = new PromptDialog(this);
        loadingDialog = new LoadingDialog(this);

        // Runs before the switch listeners are attached below, so setting the initial checked
        // state does not fire onCheckedChanged and send a request.
        showCheckButton();
        ly_account.setOnClickListener(this);
        ly_guanyu.setOnClickListener(this);
        ly_cache.setOnClickListener(this);
        btn_login_out.setOnClickListener(this);
        ly_blacklist.setOnClickListener(this);
        ly_time_zone.setOnClickListener(this);
        ly_blacklist.setOnClickListener(this);
        cb_push.setOnCheckedChangeListener(this);
        cb_night.setOnCheckedChangeListener(this);
        // Shows the current size of the cache directory. The cache row sets this text again after
        // clearing.
        text_cache.setText(FileUtils.sdCardSize(AppConstant.CACHE_PATH));

    }

    @Override
    public void onErrorContent(String errorStr) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.ly_blacklist:
                startActivity(BlackListActivity.class);
                break;
            case R.id.ly_account: //安全设置
                startActivity(SafetyContentActivity.class);
                break;
            case R.id.ly_time_zone:
                // Only shows a notice that time zone setting is not supported; no setting is
                // changed.
                promptDialog.showPromptDialog(true, true, false, "", "暂不支持设置时区，敬请期待！", "确定", "", null);
                break;
            case R.id.ly_guanyu: //关于
                startActivity(AboutActivity.class);
                break;
            case R.id.ly_cache://缓存图片
                loadingDialog.showLoadingDialog();
                // subscribeOn moves the deletion onto a new thread, while observeOn brings the
                // size update and dialog dismissal back to the main thread.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        FileUtils.deleteFile(AppConstant.CACHE_PATH);//删除本地缓存
                        // The cache directory is recreated after deletion only when external
                        // storage is mounted; otherwise it stays deleted here.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            File path = new File(AppConstant.CACHE_PATH);//缓存
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                        }
                        // Emits a single null item without onCompleted. The item only signals that
                        // deletion is done, and the Action1 below ignores its value.
                        subscriber.onNext(null);
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String imgPath) {
                        text_cache.setText(FileUtils.sdCardSize(AppConstant.CACHE_PATH));
                        loadingDialog.dismissLoadingDialog();
                    }
                });
                break;
            case R.id.btn_login_out://退出登录
                promptDialog.showPromptDialog(false, false, false, "", "确定退出当前账号？", "确定", "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        loadingDialog.showLoadingDialog("正在清除数据");
                        Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // Order matters here: both push unbind calls read the user id from
                                // the global user info, so they must run before clearUserInfo
                                // empties it a few steps later.
                                presenter.deleteUserInfo();//删除存储用户信息
                                SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils();
                                // The token is blanked both in shared preferences here and in the
                                // global field below, so neither the stored nor the in-memory copy
                                // keeps it.
                                preferencesUtils.saveString("token", "");
                                // Both push services use the same alias form, "push_name_"
                                // followed by the user id, for example push_name_42 for user 42.
                                MiPushUtils.unsetUserAccount(SettingsActivity.this, "push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId());//反注册小米号
                                GetTuiUtils.unBindAlias("push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId(),false);
                                MvpAppliaction.getInstance().clearUserInfo();//删除APP缓存的用户信息
                                presenter.loginOutEasemob();//注销环信
                                MvpAppliaction.getInstance().token = "";//全局变量存储token
                                CalendarUtils.deleteCalendarByALl(SettingsActivity.this);//清空所有清单提醒
                                subscriber.onNext(null);
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String imgPath) {
                                loadingDialog.dismissLoadingDialog();
                                // Back on the main thread, the login screen is opened and this
                                // screen is finished, so Back does not return to settings after
                                // logout.
                                VersionUtils.startUserLoginActivity(SettingsActivity.this);
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the checked state to 1 for on and 0 for off. For example, turning cb_night on sends
        // nightFree=1.
        switch (buttonView.getId()) {
            case R.id.cb_push:
                userSetNoticeSettings("receiveNotification", isChecked == false ? 0 : 1);
                break;
            case R.id.cb_night:
                userSetNoticeSettings("nightFree", isChecked == false ? 0 : 1);
                break;
            default:
                break;
        }
    }

    /**
     * 用户设置各项通知设置
     */
    private void userSetNoticeSettings(String type, int bool) {
        // Starts from the token parameter map and adds exactly one setting key. A type other than
        // the two handled adds nothing, so the request then carries only the token parameters.
        Map<String, Object> params = SignUtils.getParametersToken();
        switch (type) {
            case "receiveNotification":
                params.put("receiveNotification", bool);
                break;
            case "nightFree":
                params.put("nightFree", bool);
                break;
            default:
                break;
        }
        // The map is attached to the userSetNoticeSettings action, which sendRequest sends; the
        // reply comes back through onRequestSuccess and onRequestFinal.
        RequestAction.userSetNoticeSettings.setParams(params);
        sendRequest(RequestAction.userSetNoticeSettings);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userSetNoticeSettings:
                // The reply object is cast to UserNoticeSettingBeanCache, which selects the
                // overload of selectUserSetting that checks each field by hand rather than the
                // reflection one.
                final UserNoticeSettingBeanCache userNoticeSettingBean = (UserNoticeSettingBeanCache) success.getHttpBean().getObject();
                selectUserSetting(userNoticeSettingBean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userSetNoticeSettings:
                // Listeners are removed before showCheckButton and restored after it, so redrawing
                // the switches does not trigger onCheckedChanged and loop into another request.
                // Each switch shows whatever the global user info holds at this point, so a toggle
                // the user info did not take on is reverted.
                cb_push.setOnCheckedChangeListener(null);
                cb_night.setOnCheckedChangeListener(null);
                showCheckButton();
                cb_push.setOnCheckedChangeListener(this);
                cb_night.setOnCheckedChangeListener(this);
                showLongToast(finals.getHttpBean().getMessage());
                break;
            default:
                break;
        }
    }

    // 将返回的非空通知设置写入全局用户信息
    private void selectUserSetting(UserNoticeSettingBeanCache userNoticeSettingBean) {
        // A null field leaves the global value as it was, so only the fields the server sent are
        // overwritten. This overload also sets the quiet window and saves the user info.
        if (userNoticeSettingBean.getMyOnLookerFree() != null) {
            MvpAppliaction.getInstance().getUserInfo().setMyOnLookerFree(userNoticeSettingBean.getMyOnLookerFree());
        }
        if (userNoticeSettingBean.getMyTargetFree() != null) {
            MvpAppliaction.getInstance().getUserInfo().setMyTargetFree(userNoticeSettingBean.getMyTargetFree());
        }
        if (userNoticeSettingBean.getMyTargetOnLooker() != null) {
            MvpAppliaction.getInstance().getUserInfo().setMyTargetOnLooker(userNoticeSettingBean.getMyTargetOnLooker());
        }
        if (userNoticeSettingBean.getMyTargetZan() != null) {
            MvpAppliaction.getInstance().getUserInfo().setMyTargetZan(userNoticeSettingBean.getMyTargetZan());
        }
        if (userNoticeSettingBean.getNightFree() != null) {
            MvpAppliaction.getInstance().getUserInfo().setNightFree(userNoticeSettingBean.getNightFree());
            setNoDisturbMode(userNoticeSettingBean.getNightFree());
        }
        // receiveNotification is only stored here; unlike nightFree it triggers no push call, and
        // showCheckButton reads it later.
        if (userNoticeSettingBean.getReceiveNotification() != null) {
            MvpAppliaction.getInstance().getUserInfo().setReceiveNotification(userNoticeSettingBean.getReceiveNotification());
        }
        if (userNoticeSettingBean.getSystemMsgFree() != null) {
            MvpAppliaction.getInstance().getUserInfo().setSystemMsgFree(userNoticeSettingBean.getSystemMsgFree());
        }
        if (userNoticeSettingBean.getReplyFree() != null) {
            MvpAppliaction.getInstance().getUserInfo().setReplyFree(userNoticeSettingBean.getReplyFree());
        }
        if (userNoticeSettingBean.getReplyAtOnce() != null) {
            MvpAppliaction.getInstance().getUserInfo().setReplyAtOnce(userNoticeSettingBean.getReplyAtOnce());
        }
        if (userNoticeSettingBean.getVerifyFree() != null) {
            MvpAppliaction.getInstance().getUserInfo().setVerifyFree(userNoticeSettingBean.getVerifyFree());
        }
        presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
    }

    // 通过反射将非空通知设置写入全局用户信息并保存
    private void selectUserSetting(UserNoticeSettingBean userNoticeSettingBean) {
        // 获取所有字段名称
        Field[] field = userNoticeSettingBean.getClass().getDeclaredFields();
        // Each declared field name becomes a getter and setter name by capitalizing its first
        // letter; for example, field nightFree gives getNightFree and setNightFree.
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
            String name = field[j].getName(); // 获取属性的名字
            name = name.substring(0, 1).toUpperCase() + name.substring(1); // 将属性的首字符大写，方便构造get，set方法
            try {
                Method m = userNoticeSettingBean.getClass().getMethod("get" + name);
                // The getter result is cast to Integer. A field of another type throws
                // ClassCastException, and a missing getter throws NoSuchMethodException; the catch
                // below handles both, so that field is skipped and the loop goes on.
                Integer value = (Integer) m.invoke(userNoticeSettingBean); // 调用getter方法获取属性值
                if (value != null) {
                    // The setter is looked up with an Integer parameter, so getMethod matches only
                    // a setter declared with exactly that parameter type.
                    Method m1 = MvpAppliaction.getInstance().getUserInfo().getClass().getMethod("set" + name, Integer.class);
                    m1.invoke(MvpAppliaction.getInstance().getUserInfo(), value);
                    // name is already capitalized at this point, so the case-insensitive compare
                    // is what matches NightFree against nightFree.
                    if (name.equalsIgnoreCase("nightFree")) {
                        setNoDisturbMode(value);
                    }
                }
            } catch (Exception e) {
                // A failure only prints a stack trace. The remaining fields are still processed,
                // and the user info is still saved after the loop.
                e.printStackTrace();
            }
        }
        // Saved once after the loop, with whichever fields were set.
        presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
    }

    /**
     * A value of 1 passes 22, 0, 10, 0 to the push quiet-window call. Any other value, such as 0,
     * passes all zeros. Callers pass a non-null Integer, which is unboxed here.
     */
    private void setNoDisturbMode(int nightFree) {
        if (nightFree == 1) {
            UmengPushApi.getInstance().setNoDisturbMode(22, 0, 10, 0);//夜间模式
        } else {
            UmengPushApi.getInstance().setNoDisturbMode(0, 0, 0, 0);
        }
    }

    /**
     * 显示内容
     */
    private void showCheckButton() {
        // Each switch is checked only when its stored value is exactly 1; any other number shows
        // it as off.
        cb_push.setChecked(MvpAppliaction.getInstance().getUserInfo().getReceiveNotification() == 1);
        cb_night.setChecked(MvpAppliaction.getInstance().getUserInfo().getNightFree() == 1);
    }
}
