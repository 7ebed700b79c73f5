// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Messages: chat account, whether one may send, notice settings, push aliases, activity and guide info;
 * system notices sent through the chat (from the system_* accounts, with ext "tag" and "data") when others like a
 * check-in or onlook a goal; verification notices (from system_verify) when someone applies to supervise a goal, is
 * invited to supervise one, or the supervisor declares it failed.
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

    /** ZixunBean. */
    static Map<String, Object> info(State.Info i) {
        return m("informationId", i.id, "title", i.title, "intro", i.intro, "pic", i.pic, "targetType", i.targetType,
                "targetValue", i.targetValue, "targetUrl", i.targetUrl);
    }
}
