/*
 * Holds the string keys shared across the app, plus five integer login-type codes. Nothing here
 * runs; other code reads these fields by name. Most keys are plain names, but some are templates
 * with a literal [?] slot, and some are bracket fragments that only form a full key when joined
 * with other text. Several different constant names hold the identical string, so two names can
 * refer to one key.
 */
package com.sybevik.jhqd.constances;

public class HttpConstant {
    /**
     * app登录类型*
     * */
    public static final String loginType = "loginType";
        /**
         * Integer codes 1 through 5, one for each login route named in the suffix. All five
         * differ, so a code maps back to exactly one route. These are the only non-String
         * constants in the class.
         */
        public static final int loginType_code = 1;
        public static final int loginType_pwd = 2;
        public static final int loginType_wx = 3;
        public static final int loginType_qq = 4;
        public static final int loginType_token = 5;

    /**验证码类型*/
    public static final String yzmType = "yzmType";
    /**
     * Distinct from yzmType above. The two strings differ, so they are separate keys and not
     * aliases of each other.
     */
    public static final String type = "type";

    public static final String signId = "signId";
    public static final String lastSignId = "lastSignId";

    public static final String yzm = "yzm";
    public static final String phone = "phone";
    public static final String phoneId = "phoneId";
    public static final String nationCode = "nationCode";
    public static final String token = "token";
    /**
     * Constant names do not always match their values in case or spelling. For example, userid
     * holds userId, openid holds openId, and username holds userName. Search by the value when
     * tracing where a key is used.
     */
    public static final String userid = "userId";
    public static final String userNick = "userNick";
    public static final String userSex = "userSex";
    public static final String userAge = "userAge";
    public static final String userMoneyTop = "userMoneyTop";
    public static final String pages = "pages";
    /**
     * InformationId and informationId both hold informationId, so either name gives the same key.
     * Editing one literal without the other would make them diverge.
     */
    public static final String InformationId = "informationId";
    public static final String informationId = "informationId";

    public static final String toUserId = "toUserId";
    public static final String hisUserId = "hisUserId";
    public static final String bindWxPackage = "bindWxPackage";
    public static final String applyType = "applyType";
    public static final String agreeType = "agreeType";
    public static final String isStartActivity = "isStartActivity";
    public static final String fenMoney = "fenMoney";
    public static final String zfbCode = "zfbCode";
    public static final String fenDesc = "fenDesc";

    public static final String jobDegree = "jobDegree";
    public static final String job = "job";
    public static final String degree = "degree";
    public static final String school = "school";
    public static final String email = "email";
    public static final String hexUserStr = "hexUserStr";

    public static final String fkId = "fkId";
    public static final String fkTypes = "fkTypes";
    public static final String rewardMoney = "rewardMoney";
    public static final String appendMoney = "appendMoney";
    public static final String payNo = "payNo";
    /**
     * Holds the same string as recentTarget further down. Each is its own literal, so the two
     * match only by value.
     */
    public static final String recenttarget = "recentTarget";
    public static final String orderReplyId = "orderReplyId";
    public static final String openid = "openId";
    public static final String opennick = "openNick";
    public static final String unionId = "unionId";
    /**
     * These mirror the openid, opennick and unionId keys above with a qq_ prefix. The prefix keeps
     * the two sets of keys apart even where the rest of the name matches.
     */
    public static final String qq_openid = "qq_openId";
    public static final String qq_opennick = "qq_openNick";
    public static final String qq_unionId = "qq_unionId";
    public static final String isGoon = "isGoon";
    public static final String company = "company";
    public static final String recentTarget = "recentTarget";
    /**
     * Holds the same string as selfDesc further down, so the two names are interchangeable.
     */
    public static final String selfdesc = "selfDesc";

    public static final String username = "userName";
    public static final String oldPaypwd = "oldPaypwd";
    public static final String newPaypwd = "newPaypwd";
    public static final String newpwd = "newpwd";
    public static final String receiveType = "receiveType";
    public static final String payPassword = "payPassword";
    public static final String password = "password";
    public static final String groupId = "groupId";
    public static final String groupChallengeId = "groupChallengeId";
    public static final String applyUserId = "applyUserId";
    public static final String superViseUserId = "superViseUserId";
    public static final String actionUserId = "actionUserId";
    public static final String actionDesc = "actionDesc";
    public static final String isFlag = "isFlag";
    public static final String isToday = "isToday";
    /**
     * paypwd and payPassword are different strings, and so are password and newpwd. They are
     * separate keys, not two spellings of one key.
     */
    public static final String paypwd = "paypwd";
    public static final String content = "content";
    public static final String exposeUserId = "exposeUserId";
    public static final String questionId = "questionId";
    public static final String infoId = "infoId";
    /**
     * The value contains a literal [?]. Nothing in this class fills that slot, so any substitution
     * is left to the code that reads the key.
     */
    public static final String uniqueIndexs = "uniqueIndexs[?]";
    public static final String time = "time";
    public static final String fileId = "fileId";
    public static final String challengeId = "challengeId";
    public static final String replyId = "replyId";
    public static final String parentId = "parentId";
    public static final String signAddress = "signAddress";
    public static final String exposeContent = "exposeContent";
    public static final String exposeType = "exposeType";
    public static final String exposeImgStr = "exposeImgStr";
    public static final String areaStr = "areaStr";

    public static final String pointLon = "pointLon";
    public static final String pointLat = "pointLat";
    public static final String rewardDesc = "rewardDesc";
    public static final String holidayDays = "holidayDays";
    public static final String holidayAddress = "holidayAddress";
    public static final String noReadHoliday = "noReadHoliday";
    public static final String applyDesc = "applyDesc";
    /**
     * These are element-field templates of the form listName[?].field. They use the same [?] slot
     * as uniqueIndexs, followed by a dotted field name, for example
     * holidayAttachInfoList[?].attachUrl.
     */
    public static final String holidayAttachInfoList_type = "holidayAttachInfoList[?].attachType";
    public static final String holidayAttachInfoList_url = "holidayAttachInfoList[?].attachUrl";
    public static final String step = "step";

    /**
     * These five fields share the prefix signAttachInfoList[?]. The constant names use a
     * lower-cased form of that prefix, but the values keep its camel case, e.g.
     * signattachinfolist_url holds signAttachInfoList[?].attachUrl.
     */
    public static final String signattachinfolist_signId = "signAttachInfoList[?].signId";
    public static final String signattachinfolist_challengeId = "signAttachInfoList[?].challengeId";
    public static final String signattachinfolist_type = "signAttachInfoList[?].attachType";
    public static final String signattachinfolist_url = "signAttachInfoList[?].attachUrl";
    public static final String signattachinfolist_attachId = "signAttachInfoList[?].attachId";

    /**
     * Unlike the [?] templates, this is an open fragment that ends in an opening bracket. It
     * carries no index and no closing bracket of its own.
     */
    public static final String pages_ = "pages[";
    public static final String isCancel = "isCancel";
    public static final String resultCount = "resultCount";
    public static final String useTime = "useTime";
    public static final String payMoney = "payMoney";
    public static final String payType = "payType";
    public static final String mark = "mark";
    public static final String markId = "markId";
    public static final String repeatNum = "repeatNum";
    /**
     * These four fields follow the same listName[?].field scheme as the attachment lists above,
     * here under userAlbumList.
     */
    public static final String userAlbumList_userId = "userAlbumList[?].userId";
    public static final String userAlbumList_uniqueIndex = "userAlbumList[?].uniqueIndex";
    public static final String userAlbumList_imgPath = "userAlbumList[?].imgPath";
    public static final String userAlbumList_imgIndex = "userAlbumList[?].imgIndex";
    public static final String shareType = "shareType";
    public static final String commissionRate = "commissionRate";
    public static final String isNew = "isNew";
    public static final String isStage = "isStage";
    public static final String byType = "byType";
    public static final String businessType = "businessType";
    public static final String deleteVod = "deleteVod";
    public static final String lastChallengeId = "lastChallengeId";
    public static final String title = "title";
    public static final String startTime = "startTime";
    public static final String isOpen = "isOpen";
    public static final String status = "status";
    public static final String musicId = "musicId";
    public static final String motive = "motive";
    public static final String isVod = "isVod";
    public static final String targetType = "targetType";
    public static final String groupKey = "groupKey";
    public static final String contacts = "contacts";
    public static final String feedImgsStr = "feedImgsStr";
    public static final String feedContent = "feedContent";
    public static final String rejectType = "rejectType";
    /**
     * These six values begin with a closing bracket and a dot, matching the open end of pages_.
     * Joining pages_, an index and one suffix gives a whole key: "pages[" + 2 + "].curUseTime" is
     * pages[2].curUseTime.
     */
    public static final String intoCurPageTime = "].intoCurPageTime";
    public static final String curUseTime = "].curUseTime";
    public static final String curPageName = "].curPageName";
    public static final String nexPageName = "].nexPageName";
    public static final String prePageName = "].prePageName";
    public static final String indexId = "].indexId";
    public static final String versionNo = "versionNo";
    public static final String from = "from";
    public static final String selfDesc = "selfDesc";
    public static final String deviceVersion = "deviceVersion";
    public static final String packageName = "packageName";
    public static final String device = "device";
    public static final String vipShopId = "vipShopId";


    //消息
    public static final String keyword = "keyword";
    /**
     * This key and the ones down to nightFree fall under the message heading above. Each plain key
     * holds its own name, apart from fktype.
     */
    public static final String pageNum = "pageNum";
    public static final String country = "country";
    public static final String province = "province";
    public static final String provinceId = "provinceId";
    public static final String city = "city";
    /**
     * fktype holds the singular fkType, while fkTypes earlier holds the plural fkTypes. They are
     * two distinct keys.
     */
    public static final String fktype = "fkType";
    public static final String remark = "remark";
    public static final String replyAtOnce = "replyAtOnce";
    public static final String replyFree = "replyFree";
    public static final String replyTop = "replyTop";
    public static final String verifyFree = "verifyFree";
    public static final String myTargetOnLooker = "myTargetOnLooker";
    public static final String myTargetFree = "myTargetFree";
    public static final String myTargetTop = "myTargetTop";
    public static final String myOnLookerTop = "myOnLookerTop";
    public static final String myOnLookerFree = "myOnLookerFree";
    public static final String myTargetZan = "myTargetZan";
    public static final String receiveNotification = "receiveNotification";
    public static final String goldReceiveNotification = "goldReceiveNotification";
    public static final String targetDays = "targetDays";
    public static final String systemMsgFree = "systemMsgFree";
    public static final String nightFree = "nightFree";

    //推送通知

    /**注册包名*/
    public static final String regPackage = "regPackage";
    /**注册别名*/
    public static final String getuiRegAlias = "getuiRegAlias";
    /**
     * There are two alias keys, one for each push service named in the constant. Both are separate
     * from regPackage and loginPackage.
     */
    public static final String xiaomiRegAlias = "xiaomiRegAlias";
    public static final String loginPackage = "loginPackage";

    public static final String listIndex = "listIndex";
    public static final String lookerId = "lookerId";
    public static final String dynamic = "dynamic";
    public static final String blackUserId = "blackUserId";
    public static final String isSupervise = "isSupervise";
    public static final String followUserId = "followUserId";
    public static final String isMotive = "isMotive";
    /**
     * The name and value differ entirely here. Code that reads the string userAvatar and code that
     * uses icon refer to the same key.
     */
    public static final String icon = "userAvatar";   //用户头像
}
