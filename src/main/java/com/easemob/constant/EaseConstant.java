/*
 * Collects shared constants for the Easemob chat layer: the app keys, chat type codes, message
 * attribute names and the string tags that identify each kind of system notification. Most values
 * are compile-time string constants, so code elsewhere that matches a tag compares against the
 * literal text. Two collections group some of these tags: a fixed array of seven system tags and a
 * lazily filled list of four tags returned by getMessageTop.
 */
package com.easemob.constant;

import java.util.ArrayList;
import java.util.List;

public class EaseConstant {

    public final static String EASEMOB_APP_KEY_TEST = "TEST_APP_KEY_PLACEHOLDER";
    /**
     * EasemobHelper.initEMOptions passes this key, not the test key above, to the SDK options.
     */
    public final static String EASEMOB_APP_KEY = "APP_KEY_PLACEHOLDER";
    /**
     * Not final, so any code can switch this flag at run time, and every reader sees the shared
     * value.
     */
    public static boolean IS_OPEN_VIDEO = true;
    /**
     * Chat type codes start at 1, so a value of 0 matches none of the three types.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String easeType = "easeType";
    public static final String system_message = "system_message";
    //标识系统消息类型
    public static final String system_type = "system_type";
    public static final String system_tag="tag";
    public static final String system_data="data";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    //----------------------------------环信系统通知类型----------------------------------
    //1.观众模块
    //大家都是兄弟
    public static final String system_message_brother = "system_message_brother";
    //系统消息（警告，目标的关注，被拉黑之类的）
    public static final String system_myonlooker = "system_myonlooker";
    //监督者相关（目标申请监督者到同意，拒绝，已中途退出）
    public static final String system_mytarget = "system_mytarget";
    //目标与目标回复
    public static final String system_mytarget2 = "system_mytarget2";
    public static final String diy_notice = "diy_notice";
    public static final String targetCopy = "targetCopy";
    //各种有人给自己点赞的通知
    public static final String system_reply = "system_reply";
    //余额相关(只是使用，但余额不会说负数)，激励点赞自己得奖励（给自己分钟数，送的现金奖励）
    public static final String system_balance = "system_balance";
    //----------------------------------监督者认证功能----------------------------------
    //申请成为监督者
    public static final String applySupervise = "applySupervise";
    //监督者申请同意
    public static final String applySuperviseYes = "applySuperviseYes";
    //监督者申请拒绝
    public static final String applySuperviseNo = "applySuperviseNo";
    //监督者申请结束
    public static final String applySuperviseEnd = "applySuperviseEnd";
    //监督者申请失败
    public static final String applySuperviseError = "applySuperviseError";
    //监督者最终结果
    public static final String applySuperviseFinal = "applySuperviseFinal";
    //邀请他人申请
    public static final String inviteSupervise = "inviteSupervise";
    //申请决定终止
    public static final String applyDecideYes = "applyDecideYes";
    public static final String applyDecideNo = "applyDecideNo";
    //解除监督关系
    public static final String delSupervise = "delSupervise";
    //监督关系同意起作用
    public static final String agreeSupervise = "agreeSupervise";
    //监督关系拒绝，放弃
    public static final String rejectSupervise = "rejectSupervise";
    public static final String signSuccessForSupervise = "signSuccessForSupervise";
    //----------------------------------签到拍视频功能----------------------------------
    //签到成功，消息自己会收到
    public static final String signSuccess = "signSuccess";
    //签到通知回复功能
    public static final String signReply = "signReply";
    //关注通知
    public static final String userFollow = "userFollow";
    //----------------------------------拉黑功能----------------------------------
    //拉黑结果通知
    public static final String noticeForBlack = "noticeForBlack";
    //----------------------------------目标挑战功能----------------------------------
    //创建挑战
    public static final String challengeCreate = "challengeCreate";
    //挑战失败，失败人接收
    public static final String challengeFail = "challengeFail";
    //挑战由于被举报反馈
    public static final String challengeFailBySupervise = "challengeFailBySupervise";
    //10分钟倒计时，挑战获胜
    public static final String challengeSuccess = "challengeSuccess";
    //挑战奖励，挑战发表者接收
    public static final String challengeReward = "challengeReward";
    //----------------------------------余额变更----------------------------------
    //使用余额
    public static final String payBalance = "payBalance";
    //返现系列
    public static final String takeBalance = "takeBalance";
    public static final String getBalanceForTakeBalance = "getBalanceForTakeBalance";
    //分钱的时候
    public static final String rewardGetMoney = "rewardGetMoney";
    public static final String getBalanceFenQian = "getBalanceFenQian";
    //----------------------------------一元夺宝----------------------------------
    //抽签结果
    public static final String lotteryGet = "lotteryGet";
    //一元夺宝分钱钱（余额需要更新，信息需要显示）
    public static final String oneStartApp = "oneStartApp";
    //----------------------------------属性变更----------------------------------
    //观众信息
    //观看到通知，谁查看了我
    public static final String getOnLooker = "getOnLooker";
    public static final String getOnLookersAndZans = "getOnLookersAndZans";
    //点赞我到通知，分钟获取通知
    public static final String getZan = "getZan";
    //冻结积分获取通知
    public static final String getGold = "getGold";
    public static final String replyGetZan = "replyGetZan";
    /**
     * Holds the same text as getGold, so a tag check against either constant matches the same
     * notifications.
     */
    public static final String jinbi = "getGold";
    public static final String keyMsg = "keyMsg";
    //存储钱钱属性
    public static final String getBalance = "getBalance";
    //是否允许添加黑名单
    public static final String blackList="blackList";

    /**
     * system_verify and system_silence are declared further down, but because they are constant
     * strings reached by qualified name their values are inlined here, so the array holds no
     * nulls.
     */
    public static final String[] systems = {system_myonlooker, system_mytarget,system_reply,system_balance,EaseConstant.system_verify,EaseConstant.system_silence,system_message_brother};
    /**
     * The reference is final but the list itself is mutable and shared by every caller of
     * getMessageTop.
     */
    public static final List<String> messageTop=new ArrayList<String>();
    /**
     * Fills the list only when it is empty, so the first call adds four tags in the order
     * myonlooker, mytarget, reply, silence and later calls return the same list; if a caller
     * clears it, the next call refills it, while entries a caller adds itself block the refill.
     */
    public static List<String> getMessageTop(){
        if(messageTop.size()==0){
            messageTop.add(EaseConstant.system_myonlooker);
            messageTop.add(EaseConstant.system_mytarget);
            messageTop.add(EaseConstant.system_reply);
            messageTop.add(EaseConstant.system_silence);
        }
        return messageTop;
    }
    /**
     * Listed in systems but not added by getMessageTop, so it is grouped as a system tag without
     * being one of the top tags.
     */
    public static final String system_verify = "system_verify";
    public static final String em_ignore_notification = "em_ignore_notification";
    //禁言：加入黑名单本地
    public static final String system_silence = "system_silence";
}
