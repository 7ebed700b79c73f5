// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Messages: chat account, whether one may send, notice settings, push aliases, activity and guide info;
 * system notices sent through the chat (from the system_* accounts, with ext "tag" and "data") when others like a
 * check-in or onlook a goal; verification notices (from system_verify) when someone applies to supervise a goal, is
 * invited to supervise one, or the supervisor declares it failed; comment notices (system_reply) when someone comments
 * on or replies to one's check-in; notices to the onlookers of a goal (system_myonlooker) when its owner checks in, is
 * tipped, succeeds, fails or starts a new stage; money notices (system_balance) when the balance changes.
 */
class MessageRoutes {

    static void register(Backend b) {
        State st = b.state;

        b.auth("regHuanxinByToken", r -> {
            r.user.isRegHx = 1;
            return Reply.ok(m("hxUserName", r.user.hxUserName));
        });
        b.auth("selectIsSendMsg", r -> {
            if (r.user.muted)
                return Reply.fail(218, "你已被禁言，暂时不能发送消息");
            return st.users.get(r.i("userId")) == null ? Reply.fail(201, "用户不存在") : Reply.ok();
        });
        b.auth("userSetNoticeSettings", r -> {
            for (String f : State.NOTICE_FLAGS)
                if (r.str(f) != null)
                    r.user.notice.put(f, r.i(f));
            Map<String, Object> all = new LinkedHashMap<>(r.user.notice);
            return Reply.of(200, "设置成功", all);
        });
        b.auth("setUserPushMarkInfo", r -> {
            if (r.str("getuiRegAlias") != null)
                r.user.getuiAlias = r.str("getuiRegAlias");
            if (r.str("xiaomiRegAlias") != null)
                r.user.xiaomiAlias = r.str("xiaomiRegAlias");
            return Reply.ok();
        });
        b.auth("selectNewActivity", r -> {
            for (int i = st.infos.size() - 1; i >= 0; i--)
                if (st.infos.get(i).rudderType == 0)
                    return Reply.ok(info(st.infos.get(i)));
            return Reply.fail(205, "暂无活动");
        });
        b.open("selectNewUserRudder", r -> {
            for (State.Info i : st.infos)
                if (i.rudderType > 0 && i.rudderType == r.i("type"))
                    return Reply.ok(info(i));
            return Reply.fail(205, "暂无引导");
        });

        Backend.Handler zan = b.handler("signZan");
        b.auth("signZan", r -> {
            Reply reply = zan.handle(r);
            State.Sign s = st.signs.get(r.i("signId"));
            State.User owner = s == null ? null : st.users.get(s.userId);
            if (reply.statusCode == 200 && "点赞成功".equals(reply.message) && owner != null && owner.id != r.user.id)
                notice(owner, "system_mytarget", "getZan", "赞了你的签到", m("zanUserId", r.user.id,
                        "zanUserNick", r.user.nick, "zanUserAvatar", r.user.avatar, "zanDesc", "赞了你的签到",
                        "signId", s.id, "challengeId", s.challengeId, "signContent", s.content,
                        "dateTime", State.fmt(st.now())));
            return reply;
        });
        Backend.Handler onlook = b.handler("onLookerForChallenge");
        b.auth("onLookerForChallenge", r -> {
            Reply reply = onlook.handle(r);
            State.Goal g = st.goal(r.i("challengeId"));
            State.User owner = g == null ? null : st.users.get(g.userId);
            if (reply.statusCode == 200 && "围观成功".equals(reply.message) && owner != null)
                notice(owner, "system_mytarget", "getOnLooker", r.user.nick + "围观了你的目标", m("onLookerUserId", r.user.id,
                        "onLookerUserNick", r.user.nick, "onLookerUserAvatar", r.user.avatar, "onLookerDesc", "围观了你的目标",
                        "challengeId", g.id, "target", g.title, "targetTitle", g.title, "dateTime", State.fmt(st.now())));
            return reply;
        });

        Backend.Handler comment = b.handler("insertSignReply");
        b.auth("insertSignReply", r -> {
            Reply reply = comment.handle(r);
            if (reply.statusCode != 200)
                return reply;
            State.Sign s = st.signs.get(r.i("signId"));
            State.Comment c = st.comments.get((Integer) ((Map<?, ?>) reply.object).get("replyId"));
            Set<State.User> to = new LinkedHashSet<>(Arrays.asList(st.users.get(s.userId), st.users.get(c.toUserId)));
            to.remove(null);
            to.remove(r.user);
            for (State.User u : to) {
                String desc = r.user.nick + (u.id == c.toUserId && c.parentId > 0 ? " 回复了你" : " 评论了你的签到");
                notice(u, "system_reply", "评论", "reply", desc + "：" + c.content, m("signId", s.id,
                        "challengeId", s.challengeId, "replyId", c.id, "replyUserId", r.user.id, "replyUserNick", r.user.nick,
                        "replyUserAvatar", r.user.avatar, "replyDesc", desc, "replyContent", c.content,
                        "dateTime", State.fmt(c.time)));
            }
            return reply;
        });

        Backend.Handler apply = b.handler("superviseApply");
        b.auth("superviseApply", r -> {
            Reply reply = apply.handle(r);
            State.Goal g = st.goal(r.i("challengeId"));
            if (reply.statusCode == 200)
                verify(st, st.users.get(g.userId), r.user, g, "applySupervise", "申请成为你的目标「" + g.title + "」的监督人",
                        "desc", r.str("applyDesc"));
            return reply;
        });
        Backend.Handler invite = b.handler("superviseInvit");
        b.auth("superviseInvit", r -> {
            Reply reply = invite.handle(r);
            State.Goal g = st.goal(r.i("challengeId"));
            if (reply.statusCode == 200)
                verify(st, st.users.get(r.i("applyUserId")), r.user, g, "inviteSupervise", "邀请你成为TA的目标「" + g.title + "」的监督人",
                        "desc", r.str("applyDesc"));
            return reply;
        });
        Backend.Handler declare = b.handler("superviseActionChallengeFail");
        b.auth("superviseActionChallengeFail", r -> {
            Reply reply = declare.handle(r);
            State.Goal g = st.goal(r.i("challengeId"));
            if (reply.statusCode == 200)
                verify(st, st.users.get(g.userId), r.user, g, "challengeFailBySupervise", "判定你的目标「" + g.title + "」挑战失败",
                        "actionDesc", r.str("actionDesc"));
            return reply;
        });
    }

    /** A system notice from the chat account `from` to the user, delivered at once when the user is signed in to the chat. */
    static void notice(State.User to, String from, String tag, String text, Map<String, Object> data) {
        notice(to, from, "我的目标", tag, text, data);
    }

    static void notice(State.User to, String from, String nick, String tag, String text, Map<String, Object> data) {
        EMMessage msg = EMMessage.createTxtSendMessage(text, to.hxUserName);
        msg.setFrom(from);
        msg.setAttribute("tag", tag);
        msg.setAttribute("data", new Gson().toJson(data));
        msg.setAttribute("userNick", nick);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    /** A verification notice about goal g from user `by` (DataBean: who, which goal, content; plus one more field). */
    static void verify(State st, State.User to, State.User by, State.Goal g, String tag, String content, String key, String value) {
        notice(to, "system_verify", "验证消息", tag, by.nick + content, m("userId", by.id, "userNick", by.nick,
                "userAvatar", by.avatar, "hxUserName", by.hxUserName, "userSex", by.sex, "userAge", by.age, "userArea", by.areaStr,
                "challengeId", g.id, "title", g.title, "content", content, key, value, "dateTime", State.fmt(st.now())));
    }

    /**
     * A notice to each onlooker of goal g (and, for a check-in, signSuccessForSupervise to its supervisor): the
     * ChatCircuseeBean fields of the owner and the goal, plus the given ones.
     */
    static void onlookers(State st, State.Goal g, String tag, String text, Map<String, Object> more) {
        State.User owner = st.users.get(g.userId);
        Map<String, Object> data = m("challengeId", g.id, "challengeUserId", owner.id, "challengeUserNick", owner.nick,
                "challengeUserAvatar", owner.avatar, "challengeUser", m("userId", owner.id, "userNick", owner.nick,
                        "userAvatar", owner.avatar, "hxUserName", owner.hxUserName, "isSuccess", g.status == 1 ? 1 : 0),
                "target", owner.nick + " " + text, "targetTitle", g.title, "targetDays", g.targetDays,
                "repeatNum", g.repeatNum, "payMoney", g.payMoney, "dateTime", State.fmt(st.now()));
        data.putAll(more);
        State.Supervise sup = "signSuccess".equals(tag) ? st.supervisorOf(g.id) : null;
        if (sup != null)
            notice(st.users.get(sup.userId), "system_myonlooker", "围观", "signSuccessForSupervise", owner.nick + " " + text, data);
        for (State.Onlook o : SocialRoutes.onlookersOf(st, g.id))
            if (sup == null || o.userId != sup.userId)
                notice(st.users.get(o.userId), "system_myonlooker", "围观", tag, owner.nick + " " + text, data);
    }

    /** The system_balance card MessageListActivity draws for a balance record (fkType as BalanceListTypePopupwindow). */
    static void balance(State st, State.User u, State.BalanceRecord rec) {
        State.Goal g = st.goal(rec.fkId);
        Map<String, Object> data = m("balance", rec.money, "title", rec.desc, "getWhy", rec.desc, "desc", rec.desc,
                "challengeId", rec.fkId, "dateTime", State.fmt(rec.time), "date", State.fmt(rec.time));
        String tag;
        if (rec.fkType == 1) { // 挑战成功退回挑战金：卡片引向给围观者发红包（分钱）
            tag = "getBalance";
            data.put("mark", 1);
            data.put("title", "挑战成功，挑战金已退回");
        } else if (rec.fkType == 2 && g != null) {
            State.User owner = st.users.get(g.userId);
            State.Order o = st.orders.get(rec.businessNo);
            tag = "getBalanceFenQian";
            data.put("title", "你围观的目标「" + g.title + "」挑战成功，给你发了红包");
            data.put("amessage", o == null || o.desc == null ? "谢谢你的围观" : o.desc);
            data.put("challengeUser", m("userId", owner.id, "userNick", owner.nick, "userAvatar", owner.avatar,
                    "hxUserName", owner.hxUserName, "isSuccess", 1));
        } else if (rec.fkType == 4) {
            tag = "takeBalance";
            data.put("getType", rec.desc.endsWith("支付宝") ? "支付宝" : "微信");
        } else if (rec.fkType == 9) {
            tag = "getBalance";
        } else if (rec.fkType == 12) {
            tag = "rewardGetMoney";
        } else {
            return;
        }
        notice(u, "system_balance", "余额通知", tag, rec.desc + " ￥" + rec.money, data);
    }

    /** ZixunBean. */
    static Map<String, Object> info(State.Info i) {
        return m("informationId", i.id, "title", i.title, "intro", i.intro, "pic", i.pic, "targetType", i.targetType,
                "targetValue", i.targetValue, "targetUrl", i.targetUrl);
    }
}
