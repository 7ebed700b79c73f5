/*
 * Gathers app-wide constants: storage directories built from the external-storage root,
 * SharedPreferences and flag key names, web addresses, and share, balance, pay-password and
 * request-code numbers. It also holds third-party login field keys and two mutable process-wide
 * flags. Most members are compile-time String or int constants, which the compiler copies into
 * callers. The directory paths, KEY_SMS, DEFAULT_LANGUAGE and APP_NAME are instead computed once,
 * when the class is first initialized. IS_APP_TOP and IS_EASE_SUCCESS are plain static fields that
 * any code can change.
 */
package com.sybevik.jhqd.constances;

import android.os.Environment;

import com.sybevik.jhqd.utils.AppUtils;

import java.util.Locale;

/**
 * <pre>
 *     desc   : app 相关常量
 * </pre>
 */
public class AppConstant {
    /**
     * Throwing here makes even reflective instantiation fail; the class serves only as a namespace
     * for static members.
     */
    private AppConstant() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Queries Environment on every call, but the path fields below call it only once, during class
     * initialization, so they keep the root seen at that moment even if it later changes.
     */
    public static String getSDPath() {
        // 获取外部存储卡目录
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static final String IS_DOWN_APK = "IS_DOWN_APK";
    /**
     * Reading this field, unlike a literal String constant, triggers class initialization, which
     * also runs AppUtils.getAppName() for KEY_SMS and APP_NAME. A file name can be appended
     * directly to a path that ends in a slash; for example, CACHE_IMG_PATH is APP_PATH +
     * "Cache/cacheImage/".
     */
    public static final String APP_PATH = AppConstant.getSDPath() + "/DaMuBiao/";//SD卡
    public static final String APK_PATH = AppConstant.APP_PATH + "download/";//apk临时路径
    public static final String CACHE_PATH = AppConstant.APP_PATH + "Cache/";//在SDfk中新建文件夹
    public static final String CACHE_IMG_PATH = AppConstant.CACHE_PATH + "cacheImage/";
    public static final String SAVE_IMG_PATH = AppConstant.APP_PATH + "damubiaoImage/";//保存图片的绝对路径
    /**
     * These two paths have no trailing slash, so a file name appended to them needs a separator
     * added first, or it becomes part of the directory name.
     */
    public static final String UPLOAD_HD_IMAGE_PATH = AppConstant.APP_PATH + "uploadHDImage";
    public static final String UPLOAD_IMAGE_PATH = AppConstant.APP_PATH + "uploadImage";
    public static final String GOAL_SIGN_PATH = AppConstant.APP_PATH + "goal/sign/";//目标签到的内容
    public static final String GOAL_SUCCESS_PATH = AppConstant.APP_PATH + "goal/success/";//目标成功利的照片分享
    public final static String LOG_PATH = AppConstant.APP_PATH + "log/";//日志存放路径
    public final static String MUSIC_PATH = AppConstant.APP_PATH + "music/";//音乐
    public final static String VIDEO_PATH = AppConstant.APP_PATH + "video/";//视频
    /**
     * Nested under VIDEO_PATH, so it resolves to APP_PATH + "video/video_ok/"; the cover and cache
     * paths below follow the same pattern.
     */
    public final static String VIDEO_OK_PATH = AppConstant.VIDEO_PATH + "video_ok/";//视频
    public final static String VIDEO_COVER_PATH = AppConstant.VIDEO_PATH + "cover/";//视频封面
    public final static String VIDEO_CACHE_PATH = AppConstant.VIDEO_PATH + "cache_video/";//视频缓存


    /**
     * These three are prefixes ending in an underscore rather than complete keys; each full key is
     * the prefix plus whatever text is appended to it.
     */
    public static final String SIGN_VIDEO_FILE_PATH_KEY = "SIGN_VIDEO_FILE_PATH_";
    public static final String SIGN_VIDEO_PATH = "SIGN_VIDEO_PATH_";
    public static final String VIDEO_MUSIC_PATH = "VIDEO_MUSIC_PATH_";

    public static final String VIDEO_PLAYER_URL = "http://vod.app-host.example";
    public static final String KEY_SAVE_IMAGE_PATH = "KEY_SAVE_IMAGE_PATH";
    public static final String IS_ONE_HOME_LOAD_SUCCESS = "is_one_start_home_load_success";
    public static final String IS_SHOW_NOTICATION_NUM = "IS_SHOW_NOTICATION_NUM";
    public static final String IS_SHOW_NOTICATION = "IS_SHOW_NOTICATION";
    public static final String IS_EMPTY_SIGN = "IS_EMPTY_SIGN";//查看签到是否显示空

    public static final String app_guifan = "https://oss.app-host.example//smalltarget/app/page/com.example.targetlist/standard.html";//小目标规范
    public static final String app_xieyi = "https://oss.app-host.example//smalltarget/app/page/com.example.targetlist/agreement.html";//用户协议
    public static final String app_yinsi = "https://oss.app-host.example//smalltarget/app/page/com.example.targetlist/private.html";//隐私条款
    public static final String app_down_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd";//应用宝下载地址
    public static final String sybevik = "http://app-host.example/";//小目标URL
    public static final String naozhong_str = "设置提醒";
    public static final String yaoqing_str = "邀请围观";
    public static final String str_goal = "阶段详情";
    public static final String str_setting = "编辑目标";
    public static final String str_duihuan = "兑换假期";
    public static final String clear_str = "取消目标";

    /**
     * Not final, so it holds in-memory state shared by the whole process; it starts as true on
     * each process start and is not persisted.
     */
    public static boolean IS_APP_TOP = true;


    /**
     * Splitting on the bars yields seven pieces holding seven, six, five, four, three, two and one
     * newline in turn; String.split takes a regular expression, so the bar must be escaped,
     * written "\\|" in Java source.
     */
    public static final String enterStr = "\n\n\n\n\n\n\n|" +
            "\n\n\n\n\n\n|" +
            "\n\n\n\n\n|" +
            "\n\n\n\n|" +
            "\n\n\n|" +
            "\n\n|" +
            "\n";
    /**
     * Uses the same bar-separated layout as enterStr, but holds five runs of spaces, each run one
     * space shorter than the one before.
     */
    public static final String emptyStr = "      |     |    |   |  ";

    /**
     * A SimpleDateFormat-style pattern using only hyphens and an underscore as separators, so
     * formatted times contain no colons or spaces and can go into file names.
     */
    public static final String log_time = "yyyy-MM-dd_HH-mm-ss";
    public static final String img_hd = "_HD";

    public static final String TAG = "appjson";
    public static final String _ONE = "_ONE_";
    public static final String _TWO = "_TWO_";
    public static final String _THREE = "_THREE_";
    public static final String PUSH_NAME = "push_name_";
    /**
     * Evaluated once at class initialization, which fixes the app name into the string between the
     * bracket characters 【 and 】.
     */
    public static final String KEY_SMS = "【" + AppUtils.getAppName()+ "】";
    public static final String IS_ONE_HOME = "is_one_start_home";
    public static final String IS_TWO_HOME = "is_two_start_home";
    public static final String IS_ONE_START = "is_one_start_app";
    public static final String COMMENT_REPETITION_KEY = "COMMENT_REPETITION_KEY";
    public static final String IS_GO_PINGFEN = "is_go_pingfen";
    public static final String IS_GO_GOAL_SUCCESS_PINGFEN = "is_go_goal_success_pingfen";
    public static final String SIGN_IMAGE_INDEX = "SIGN_IMAGE_INDEX";
    public static final String BUNDLE_KEY_IMAGEPOSITION = "BUNDLE_KEY_IMAGEPOSITION";
    public static final String BUNDLE_KEY_IMAGEURLS = "BUNDLE_KEY_IMAGEURLS";
    public static final String BUNDLE_KEY_IMAGEURLS_DRAWABLE = "BUNDLE_KEY_IMAGEURLS_DRAWABLE";
    public static final String IS_ONE_REGISTER_INTEGER = "IS_ONE_REGISTER_INTEGER";
    public static final String IS_ONE_UPDATE_DATA = "is_one_update_data_1";
    public static final String IS_ONE_SART_GOAL = "is_one_start_goal";
    public static final String IS_ONE_SIGN = "IS_ONE_SIGN";
    public static final String IS_WEIGUAN_SIGN = "IS_WEIGUAN_SIGN";
    public static final String IS_SIGN_SHARE_JINBI = "IS_SIGN_SHARE_JINBI";
    public static final String SIGN_BUMBER = "SIGN_BUMBER";
    public static final String SAVE_SIGN_CONTENT_ID = "SAVE_SIGN_CONTENT_ID_";
    public static final String VIP_FUNCTION_STATUS = "VIP_FUNCTION_STATUS";
    public static final String IS_ONE_SIGN_HINT = "IS_ONE_SIGN_HINT";

    public static final String IS_ONE_activate="IS_ONE_activate";
    public static final String IS_LOGIN_NUMBER="is_login_number";//是否登陆了

    /**
     * Share type numbers run from 1 to 11 and then 13; no constant here has the value 12.
     */
    public static final int share_type_goal_start = 1;//开启目标的分享
    public static final int share_type_sign_success = 2;//签到成功的分享（弹分享的页面和分享内容）
    public static final int share_type_goal_success = 3;//目标成功的分享
    public static final int share_type_goal_content = 4;//目标成功的分享朋友圈
    public static final int share_type_sign_content = 5;//签到的内容分享
    public static final int share_type_goal_list = 6;
    public static final int share_type_html = 7;
    public static final int share_type_screenshots =8;
    public static final int share_type_home_goal =9;//首页目标
    public static final int share_type_weiguan_five_goal =10;//目标围观用户
    public static final int share_type_html_zongjie =11;
    public static final int share_type_yaoqing =13;//邀请围观

    public static final String YAOQING_WEIGUAN_TIME = "YAOQING_WEIGUAN_TIME";
    public static final String YAOQING_WEIGUAN_NUM = "YAOQING_WEIGUAN_NUM";
    public static final String YAOQING_WEIGUAN_TWO = "YAOQING_WEIGUAN_TWO";
    public static final String IS_ONE_GOAL_START = "IS_ONE_GOAL_START";

    public static final String zhengwen_url = "https://apis.app-host.example/v2/periphery/selectInformationInfo?infoId=1279";
    public static final String jinbi_help_url = "https://apis.app-host.example/v1/information/selectInformationInfo?infoId=888";//金币相关帮助文档

    public static final String APP_SHARE = "app_share_preferences";//SharedPreferences文件名
    public static final String CALENDAR_DEFAULT_TIME = "CALENDAR_DEFAULT_TIME";//日历默认时间时间yyyy-MM
    public static final String APP_LANGUAGE = "app_language";//APP语言
    /**
     * Locale.CHINA.getLanguage() returns "zh", so the default is a bare language code with no
     * country part.
     */
    public static final String DEFAULT_LANGUAGE = Locale.CHINA.getLanguage();//APP语言
    public static final String APP_NAME = AppUtils.getAppName();


    public static final String APP_VERSION_CODE = "APP_VERSION_CODE";

    public static final String EasemobPwd = "_abc";
    public static final int MaxContentLength = 50000;//文本框最大长度

    public static final int PAY_PWD_TYPE_SETTING = 1;//设置密码
    public static final int PAY_PWD_TYPE_WANGJI = 2;//忘记密码
    public static final int PAY_PWD_TYPE_UPDATE = 3;//修改密码
    public static final int PAY_PWD_TYPE_NO_PHONE = 4;//未绑定手机


    /**
     * 余额明细 成功
     */
    public static final int balance_type_goal_success = 1;
    /**
     * 余额明细 失败
     */
    public static final int balance_type_goal_fail = 2;
    /**
     * 余额明细 监督
     */
    public static final int balance_type_goal_jiandu = 3;
    /**
     * 余额明细 提现
     */
    public static final int balance_type_out = 4;
    /**
     * 余额明细 目标开启支出
     */
    public static final int balance_type_pay_start = 5;
    /**
     * 余额明细 目标追加支出
     */
    public static final int balance_type_pay_add = 6;
    /**
     * 余额明细 目标打赏支出
     */
    public static final int balance_type_pay_dashang = 7;
    /**
     * 余额明细 获得好友推荐奖励
     */
    public static final int balance_type_tuijian = 8;
    /**
     * 余额明细 目标成功 收益金币
     */
    public static final int balance_type_goal_success_money = 9;
    /**
     * 余额明细 VIP
     */
    public static final int balance_type_vip = 10;
    /**
     * 余额明细 红包
     */
    public static final int balance_type_hongbao = 11;
    /**
     * 余额明细 抽奖
     */
    public static final int balance_type_choujiang = 12;
    /**
     * 余额明细 围观赚取金币
     */
    public static final int balance_type_goal_onlooker_money = 13;


    public static final int ADMIN_ID = 10428;                      //官方管理员id

    /**
     * The platform broadcast action delivered when an SMS arrives.
     */
    public static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";//Action： 系统广播消息

    /**
     * These request codes are distinct, so a callback receiving one can tell which request it
     * answers; a new code must not reuse any of these five values.
     */
    public static final int callBackCreame = 123;
    public static final int callBackLocation = 124;
    public static final int callBackVideo = 125;
    public static final int callBackPhone = 126;
    public static final int callBackPermissions = 2018;

    public static final String no_pay_pwd = "您未设置支付密码，是否前往设置支付密码？";
    public static final String closeSign = "签到内容已被系统屏蔽";


    /**
     * The wx_ and qq_ key sets share "openid", "name", "gender" and "iconurl"; only the union id
     * key differs, "unionid" versus "uid".
     */
    public static final String wx_unionid = "unionid";
    public static final String wx_openid = "openid";
    public static final String wx_name = "name";
    public static final String wx_sex = "gender";
    public static final String wx_icon = "iconurl";

    public static final String qq_openid = "openid";
    public static final String qq_unionid = "uid";
    public static final String qq_name = "name";
    public static final String qq_sex = "gender";
    public static final String qq_icon = "iconurl";

    /**
     * These two values equal the field names receiveNotification and nightFree in
     * UserNoticeSettingBeanCache.
     */
    public static final String receiveNotification = "receiveNotification";
    public static final String nightFree = "nightFree";
    /**
     * A compile-time constant, so code guarded by it is compiled in and its value cannot change at
     * run time.
     */
    public static final boolean IS_DEBUG = true;

    public static final String GOAL_IMAGE_INDEX = "GOAL_IMAGE_INDEX";
    /**
     * Mutable like IS_APP_TOP, and starts as false each time the process starts.
     */
    public static boolean IS_EASE_SUCCESS = false;
    public static final int MIN_CLICK_DELAY_TIME = 500;
}
