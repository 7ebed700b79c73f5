/*
 * Collects the string keys used to put values into an Android Bundle and read them back, plus one
 * display string. The sender and the receiver must use the same constant. Most values equal their
 * field name, but several do not, so a key typed by hand may silently miss its value. A Bundle
 * lookup with an unknown key returns null or the type's default. The class has no private
 * constructor, unlike AppConstant, so it can be instantiated even though it holds only static
 * constants.
 */
package com.sybevik.jhqd.constances;

/**
 * Describe:打包传递键值常量类
 */
public class BundleConstant {
    public static final String Phone = "Phone";

    /**
     * Keys named after a bean type carry that name as the key; the object stored under such a key
     * must be Parcelable or Serializable to go into a Bundle.
     */
    public static final String SignInfoBean = "SignInfoBean";


    public static final String addMoney = "addMoney";

    public static final String msgCount = "msgCount";


    public static final String ChatCircuseeBean = "ChatCircuseeBean";

    public static final String GoalSuccessBean = "GoalSuccessBean";

    public static final String OtherInfoBean = "OtherInfoBean";

    public static final String UserInfoBean = "UserInfoBean";
    public static final String phoneLoginType = "phoneLoginType";
    public static final String GoalEvaluationBean = "GoalEvaluationBean";


    public static final String amount = "amount";

    public static final String thumb = "thumb";


    public static final String defaultUrl = "defaultUrl";
    public static final String vodInfo = "vodInfo";
    /**
     * Keys that look boolean, such as isSend, only name the slot; reading a missing one with
     * getBoolean returns false, so absence and false look alike.
     */
    public static final String isSend = "isSend";
    public static final String from = "from";
    public static final String atUserList = "atUserList";
    public static final String commentStr = "commentStr";
    public static final String questionId = "questionId";


    public static final String homeType = "homeType";


    public static final String webview_share_content = "webview_share_content";
    public static final String webview_share_title = "webview_share_title";
    public static final String shareContent = "shareContent";
    public static final String shareType = "shareType";
    public static final String goalType = "goalType";
    /**
     * Unlike its neighbours, this value is user-facing text rather than a key spelled after its
     * field name.
     */
    public static final String Shiyongshuoming_message = "常见问题点这里";


    public static final String tips = "tips";

    public static final String new_message_num = "new_message_num";

    /**
     * groupChallengeId and hitChallengeId are separate keys from challengeId below, and each is
     * found only under its own name.
     */
    public static final String groupChallengeId = "groupChallengeId";
    public static final String hitChallengeId = "hitChallengeId";

    public static final String title = "title";
    public static final String informationId = "informationId";

    public static final String userSex = "userSex";


    /**
     * The value starts with a lower-case u, unlike the field name, while UmengShareBean_tips keeps
     * the capital; all eight keys still differ, so each maps its own value.
     */
    public static final String UmengShareBean = "umengShareBean";
    public static final String UmengShareBean_url = "umengShareBean_url";
    public static final String UmengShareBean_img = "umengShareBean_img";
    public static final String UmengShareBean_tips = "UmengShareBean_tips";
    public static final String UmengShareBean_content = "umengShareBean_content";
    public static final String UmengShareBean_title = "umengShareBean_title";
    public static final String UmengShareBean_id = "umengShareBean_id";
    public static final String UmengShareBean_type = "umengShareBean_type";


    public static final String balanceInfoBean = "balanceInfoBean";
    public static final String balance_list_type = "balance_list_type";


    public static final String commentOrReply = "commentOrReply";
    public static final String replyId = "replyId";
    public static final String commentGetGold = "commentGetGold";
    public static final String sendReward = "sendReward";
    public static final String isZan = "isZan";
    public static final String isSuccess = "isSuccess";
    public static final String isComment = "isComment";
    public static final String isChange = "isChange";
    public static final String user_photo_num = "user_photo_num";
    public static final String codeByStatus = "codeByStatus";

    public static final String motiveType = "motiveType";
    public static final String motiveContent = "motiveContent";
    public static final String repeatNum = "repeatNum";
    /**
     * For int keys such as pageNum, getInt returns 0 when the key is absent, so callers cannot
     * tell a missing value from 0 unless they check containsKey.
     */
    public static final String pageNum = "pageNum";
    public static final String moreDay = "moreDay";


    /**
     * The value "sign_id" differs from the field name SignId, so a receiver must read it with this
     * constant.
     */
    public static final String SignId = "sign_id";
    public static final String SignTitle = "SignTitle";
    public static final String GoalInfoBean = "GoalInfoBean";


    public static final String UserName = "UserName";
    public static final String UserDataType = "UserDataType";

    public static final String UserInfoStatus = "UserInfoStatus";


    public static final String user_data_edit_status = "user_data_edit_status";
    public static final String user_data_edit_one = "user_data_edit_one";
    public static final String user_data_edit_two = "user_data_edit_two";

    public static final String InputAccountType = "InputAccountType";
    public static final String AccountType = "AccountType";
    public static final String UserRegisterType = "UserRegisterType";
    public static final String Surplus_Holidays = "Surplus_Holidays";
    public static final String applyContent = "applyContent";
    public static final String isBlackList = "isBlackList";
    /**
     * USER_ID maps to "userId", not to its own name.
     */
    public static final String USER_ID = "userId";
    public static final String fugou_content_one = "fugou_content_one";
    public static final String fugou_content_two = "fugou_content_two";
    public static final String fugou_content_three = "fugou_content_three";
    public static final String changeChallengeBean = "changeChallengeBean";
    /**
     * This key is lower case, while AppConstant.IS_EMPTY_SIGN is upper case; the two strings are
     * different keys.
     */
    public static final String is_empty_sign = "is_empty_sign";
    public static final String sign_stitle = "sign_stitle";
    public static final String sign_video_upload_cover_path = "sign_video_upload_cover_path";
    public static final String UserNick = "userNick";
    public static final String UserAvatar = "userAvatar";

    public static final String FriendId = "friendId";
    public static final String FriendNick = "friendNick";
    public static final String FriendAvatar = "friendAvatar";
    public static final String GoalRequestBean = "GoalRequestBean";
    public static final String is_save_jinbi = "is_save_jinbi";//开启目标保存输入的金币
    public static final String isGoalWeiguan = "isGoalWeiguan";
    public static final String is_give_goal = "is_give_goal";
    public static final String start_goal_xiangtong = "start_goal_xiangtong";
    public static final String start_goal_xiangtong_name = "start_goal_xiangtong_name";
    public static final String payStatusType = "payStatusType";
    public static final String goalStatus = "goalStatus";

    public static final String payMoney = "payMoney";
    public static final String receiveType = "receiveType";//免打扰类型
    public static final String attentionType = "attentionType";//关注类型

    public static final String nationCode = "nationCode";

    public static final String bufu_status = "bufu_status";
    public static final String bufu_str = "bufu_str";
    public static final String goal_new_money = "goal_new_money";//最新的金币
    public static final String IN_SIGN_TYPE = "IN_SIGN_TYPE";//签到类型
    /**
     * IN_SIGN_TYPE and SIGN_TYPE are separate keys, "IN_SIGN_TYPE" and "sign_type", so a value put
     * under one is not found under the other.
     */
    public static final String SIGN_TYPE = "sign_type";
    public static final String jinbi_weiguan_number = "jinbi_weiguan_number";//亲密值选择的数量
    /**
     * The stored key is "junbi_weiguan_max", spelled differently from the field name, so only this
     * constant reliably finds the value.
     */
    public static final String jinbi_weiguan_max = "junbi_weiguan_max";//最大的数量


    public static final String SIGN_STATUS = "SIGN_STATUS";


    /**
     * goal_Type and goalType are different keys and hold separate values.
     */
    public static final String goal_Type = "goal_Type";
    public static final String goal_title = "goal_title";
    public static final String yzm = "yzm";


    public static final String newFansNum = "newFansNum";//添加几个围观人
    public static final String searchType = "searchType";
    public static final String isMessageShareWebview = "isMessageShareWebview";

    public static final String payNo = "payNo";
    public static final String payPwdActivityName = "payPwdActivityName";
    public static final String isRemoveSupervisionSuccess = "isRemoveSupervisionSuccess";
    public static final String isRemoveSupervisionSuccessContent = "isRemoveSupervisionSuccessContent";

    public static final String isGoStatus = "isGoStatus";

    public static final String circuseeType = "circuseeType";
    public static final String applyStatus = "applyStatus";

    public static final String biaoqianId = "biaoqianId";
    public static final String markId = "markId";

    public static final String is_BuFuZaiZhan = "is_BuFuZaiZhan";

    public static final String challengeId = "challengeId";
    /**
     * Its value "challenge_type" differs from the field name challengeType, while challengeId
     * above uses its own name.
     */
    public static final String challengeType = "challenge_type";
    public static final String userForbiddenLookNotice = "userForbiddenLookNotice";
    public static final String userForbiddenWordsNotice = "userForbiddenWordsNotice";
    /**
     * A new key needs a value not already used here, since two constants sharing a string would
     * overwrite each other in one Bundle.
     */
    public static final String opinion_type = "opinion_type";

}
