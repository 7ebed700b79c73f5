package com.sybevik.jhqd.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Messages: chat account, whether one may send, notice settings, push aliases, activity and guide info.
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
    }

    /** ZixunBean. */
    static Map<String, Object> info(State.Info i) {
        return m("informationId", i.id, "title", i.title, "intro", i.intro, "pic", i.pic, "targetType", i.targetType,
                "targetValue", i.targetValue, "targetUrl", i.targetUrl);
    }
}
