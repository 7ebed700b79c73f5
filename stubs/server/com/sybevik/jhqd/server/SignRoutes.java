// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Check-ins (signs) and holidays, sign lists and details, sign videos, likes and comments.
 */
class SignRoutes {

    static void register(Backend b) {
        State st = b.state;

        b.auth("selectSignTips", r -> Reply.ok(st.signTips));
        b.auth("insertSign", r -> addSign(st, r, 1));
        b.auth("insertHoliday", r -> addSign(st, r, 2));
        b.auth("editSignContent", r -> {
            State.Sign s = st.signs.get(r.i("signId"));
            if (s == null || s.deleted || s.userId != r.user.id)
                return Reply.fail(201, "签到不存在");
            s.title = r.str("title", s.title);
            s.content = r.str("content");
            s.lon = r.d("pointLon");
            s.lat = r.d("pointLat");
            s.address = r.str("signAddress");
            s.musicId = r.str("musicId");
            if (r.i("deleteVod") == 1)
                unbindVideo(st, s);
            s.attaches = attaches(st, r.list("signAttachInfoList"));
            s.editTime = st.now();
            return Reply.ok(success(st, st.goal(s.challengeId), s, r));
        });
        b.auth("signInserSuccessCallBack", r -> {
            State.Sign s = st.signs.get(r.i("fkId"));
            State.Video v = st.videos.get(r.str("fileId", ""));
            if (s == null || v == null)
                return Reply.fail(201, "视频不存在");
            s.vodFileId = v.fileId;
            s.isVod = 1;
            v.signId = s.id;
            return Reply.ok();
        });
        b.auth("deleteVideo", r -> {
            State.Sign s = st.signs.get(r.i("signId"));
            if (s == null || s.userId != r.user.id)
                return Reply.fail(201, "签到不存在");
            unbindVideo(st, s);
            return Reply.msg("删除成功");
        });
        b.auth("selectLastSignId", r -> {
            State.Sign s = st.lastSign(r.i("challengeId"));
            return s == null ? Reply.fail(205, "暂无签到") : Reply.ok(s.id);
        });

        // ---------------------------------------------------------------- sign lists
        b.auth("selectSignInfo", r -> {
            State.Sign s = st.signs.get(r.i("signId"));
            if (s == null || s.deleted)
                return Reply.fail(201, "签到已删除");
            return Reply.ok(m("signInfo", Views.sign(st, s, r.user), "challengeInfo", Views.goal(st, st.goal(s.challengeId), r.user)));
        });
        b.auth("selectSignInfoListForSingle", r -> {
            List<Object> rows = new ArrayList<>();
            List<State.Sign> list = st.signsOf(r.i("challengeId"));
            for (int i = list.size() - 1; i >= 0; i--)
                rows.add(Views.sign(st, list.get(i), r.user));
            return Paging.page(rows, r);
        });
        b.auth("selectSignInfoList", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (r.i("groupChallengeId") > 0 && r.i("repeatNum") > 0)
                for (State.Goal x : st.group(r.i("groupChallengeId")))
                    if (x.repeatNum == r.i("repeatNum"))
                        g = x;
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            List<Object> rows = new ArrayList<>();
            List<State.Sign> list = st.signsOf(g.id);
            for (int i = list.size() - 1; i >= 0; i--)
                if (!(r.i("noReadHoliday") == 1 && list.get(i).signType == 2))
                    rows.add(Views.sign(st, list.get(i), r.user));
            List<Object> page = Paging.slice(rows, r);
            Map<String, Object> info = m("challengeId", g.id, "groupChallengeId", g.groupId, "startTime", State.fmt(g.startDay),
                    "targetTime", State.fmt(g.endTime), "repeatNum", g.repeatNum, "status", g.status, "isOpen", g.isOpen);
            Map<String, Object> obj = m("signInfoList", page, "challengeInfo", info);
            return page.isEmpty() ? Reply.of(205, "没有更多数据了", obj) : Reply.ok(obj);
        });

        // ---------------------------------------------------------------- likes
        b.auth("signZan", r -> {
            State.Sign s = st.signs.get(r.i("signId"));
            if (s == null || s.deleted)
                return Reply.fail(201, "签到不存在");
            Set<Integer> z = st.signZans.computeIfAbsent(s.id, k -> new LinkedHashSet<>());
            if (!z.remove(r.user.id)) {
                z.add(r.user.id);
                return Reply.msg("点赞成功");
            }
            return Reply.msg("已取消点赞");
        });
        b.auth("selectSignZanList", r -> {
            List<Object> rows = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(st.signZans.getOrDefault(r.i("signId"), Set.of()));
            for (int i = ids.size() - 1; i >= 0; i--) {
                State.User u = st.users.get(ids.get(i));
                if (u != null)
                    rows.add(m("userId", u.id, "userNick", u.nick, "userAvatar", u.avatar, "selfDesc", u.selfDesc,
                            "vipExpireTime", Views.vip(st, u)));
            }
            return Paging.page(rows, r);
        });
        b.auth("signReplyZan", r -> {
            State.Comment c = st.comments.get(r.i("replyId"));
            if (c == null || c.deleted)
                return Reply.fail(201, "评论不存在");
            Set<Integer> z = st.replyZans.computeIfAbsent(c.id, k -> new LinkedHashSet<>());
            if (!z.remove(r.user.id))
                z.add(r.user.id);
            return Reply.ok();
        });

        // ---------------------------------------------------------------- comments
        b.auth("selectCommentTips", r -> Reply.ok(Arrays.asList(st.commentTips)));
        b.auth("selectSimpleReplyList", r -> Reply.ok(st.simpleReplies));
        b.auth("insertSignReply", r -> {
            State.Sign s = st.signs.get(r.i("signId"));
            if (s == null || s.deleted)
                return Reply.fail(201, "签到已删除");
            State.User owner = st.users.get(s.userId);
            int to = r.i("toUserId");
            if (owner != null && owner != r.user && (owner.noReply || st.blocked(owner.id, r.user.id))
                    || to > 0 && to != r.user.id && st.blocked(to, r.user.id))
                return Reply.fail(218, "对方设置了不允许评论");
            if (r.str("content") == null && r.list("signReplyAttachList").isEmpty())
                return Reply.fail(201, "请输入评论内容");
            State.Comment c = new State.Comment();
            c.id = st.nextId();
            c.signId = s.id;
            c.challengeId = s.challengeId;
            c.userId = r.user.id;
            c.toUserId = to;
            c.parentId = r.i("parentId");
            c.content = r.str("content");
            c.time = st.now();
            c.attaches = attaches(st, r.list("signReplyAttachList"));
            st.comments.put(c.id, c);
            return Reply.of(200, "评论成功", Views.comment(st, c, r.user));
        });
        b.auth("replyDel", r -> {
            State.Comment c = st.comments.get(r.i("replyId"));
            if (c == null || c.deleted)
                return Reply.fail(201, "评论不存在");
            State.Sign s = st.signs.get(c.signId);
            if (c.userId != r.user.id && (s == null || s.userId != r.user.id))
                return Reply.fail(201, "不能删除别人的评论");
            c.deleted = true;
            return Reply.msg("删除成功");
        });
        b.auth("selectSignReplyListForSignDetail", r -> {
            List<State.Comment> list = new ArrayList<>();
            for (State.Comment c : st.comments.values())
                if (c.signId == r.i("signId") && !c.deleted)
                    list.add(c);
            State.Comment first = st.comments.get(r.i("orderReplyId"));
            if (first != null && list.remove(first))
                list.add(0, first);
            List<Object> rows = new ArrayList<>();
            for (State.Comment c : list)
                rows.add(Views.comment(st, c, r.user));
            return Paging.page(rows, r);
        });
        b.auth("selectSignReplyListForDialog", r -> {
            State.Sign s = st.signs.get(r.i("signId"));
            if (s == null)
                return Reply.fail(500, "签到不存在");
            int a = r.i("userId"), bUser = r.i("toUserId");
            List<Object> rows = new ArrayList<>();
            for (State.Comment c : st.comments.values()) {
                if (c.signId != s.id || c.deleted)
                    continue;
                int to = c.toUserId > 0 ? c.toUserId : s.userId; // a comment that names no one speaks to the sign's owner
                boolean pair = c.userId == a && to == bUser || c.userId == bUser && to == a
                        || c.id == r.i("replyId") || c.parentId > 0 && c.parentId == r.i("replyId");
                if (pair)
                    rows.add(Views.comment(st, c, r.user));
            }
            return Paging.page(rows, r);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** insertSign (type 1) / insertHoliday (type 2). 206 = this one completed the goal; 210 = goal over. */
    static Reply addSign(State st, Req r, int type) {
        State.Goal g = st.goal(r.i("challengeId"));
        if (g == null || g.userId != r.user.id)
            return Reply.fail(201, "挑战不存在");
        if (!g.paid)
            return Reply.fail(201, "挑战未支付");
        if (g.status != 0)
            return Reply.fail(210, "挑战已结束");
        int day = st.dayNo(g, st.now());
        if (type == 2 && r.i("isToday") == 1)
            day++;
        if (day < 1)
            return Reply.fail(201, "挑战还未开始");
        if (day > g.targetDays)
            return Reply.fail(210, "挑战已结束");
        if (g.doneDays.contains(day))
            return Reply.fail(201, type == 1 ? "今天已经签到了" : "这一天已经签到或请假了");
        if (type == 2 && g.surplusHolidays <= 0)
            return Reply.fail(201, "请假天数已用完");
        State.Sign s = new State.Sign();
        s.id = st.nextId();
        s.challengeId = g.id;
        s.userId = r.user.id;
        s.day = day;
        s.signType = type;
        s.title = r.str("title", g.title);
        s.content = r.str("content");
        s.musicId = r.str("musicId");
        s.lon = r.d("pointLon");
        s.lat = r.d("pointLat");
        s.address = r.str(type == 1 ? "signAddress" : "holidayAddress");
        s.createTime = st.now();
        s.token = Long.toHexString(System.nanoTime()) + s.id;
        s.attaches = attaches(st, r.list(type == 1 ? "signAttachInfoList" : "holidayAttachInfoList"));
        st.signs.put(s.id, s);
        g.doneDays.add(day);
        if (type == 2)
            g.surplusHolidays--;
        int gold = 0;
        if (type == 1 && st.goldPerSign > 0) {
            st.addGold(r.user, st.goldPerSign, 1, "签到奖励");
            gold = st.goldPerSign;
        }
        if (type == 1)
            MessageRoutes.onlookers(st, g, "signSuccess", "签到了「" + g.title + "」", m("signId", s.id, "signContent", s.content, "signType", 0));
        Map<String, Object> ok = success(st, g, s, r);
        ok.put("amount", gold);
        if (g.doneDays.size() >= g.targetDays) {
            st.succeedGoal(g);
            return Reply.of(206, "恭喜你，挑战成功", ok);
        }
        return Reply.of(200, type == 1 ? "签到成功" : "请假成功", ok);
    }

    /** GoalSuccessBean; uploadSignStr is the token the background video upload signs with. */
    static Map<String, Object> success(State st, State.Goal g, State.Sign s, Req r) {
        return m("title", g.title, "targetDays", g.targetDays, "zanCount", st.zanCount(g.id),
                "onLookerCount", st.onlookCount(g.id), "replyCount", st.replyCount(g.id), "repeatNum", g.repeatNum,
                "challengeId", g.id, "amount", 0, "uploadSignStr", r.params.get("token"),
                "signId", s.signType == 1 ? s.id : 0, "holidayId", s.signType == 2 ? s.id : 0);
    }

    static List<State.Attach> attaches(State st, List<Map<String, String>> rows) {
        List<State.Attach> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (row.get("attachUrl") == null)
                continue;
            State.Attach a = new State.Attach();
            a.id = row.get("attachId") != null ? AccountRoutes.parseInt(row.get("attachId")) : st.nextId();
            a.type = AccountRoutes.parseInt(row.get("attachType"));
            a.url = row.get("attachUrl");
            out.add(a);
        }
        return out;
    }

    static void unbindVideo(State st, State.Sign s) {
        State.Video v = s.vodFileId == null ? null : st.videos.get(s.vodFileId);
        if (v != null)
            v.signId = 0;
        s.vodFileId = null;
        s.isVod = 0;
    }
}
