// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Goals (challenges): create (an unpaid order until paid), details, lists, search, settings, motive,
 * append, copy-target info, end acknowledgement, create-page configuration.
 */
class GoalRoutes {

    static void register(Backend b) {
        State st = b.state;

        b.auth("selectHotMarks", r -> {
            List<Object> out = new ArrayList<>();
            for (String[] mk : st.hotMarks)
                out.add(m("markId", Integer.parseInt(mk[0]), "markValue", mk[1]));
            return Reply.ok(out);
        });
        b.auth("selectCreatePageInfo", r -> Reply.ok(m("tips1", "每天签到，坚持到底", "tips2", "挑战成功，挑战金全额退回")));
        b.auth("selectCreateChallengeLowerPay", r -> Reply.ok(st.lowestPay));
        b.auth("goalMoneyStyle", r -> Reply.ok(List.of(m("itemMoney", 10.0, "level", 1), m("itemMoney", 30.0, "level", 2),
                m("itemMoney", 50.0, "level", 3))));
        b.auth("selectCreateFirstReward", r -> {
            for (State.Goal g : st.goals.values())
                if (g.userId == r.user.id && g.paid)
                    return Reply.ok(0);
            return Reply.ok(1);
        });
        b.auth("selectChangeLunfan", r -> Reply.ok(List.of(m("indexs", 1, "thumburl", st.baseUrl + "banner/1.png",
                "targetUrl", st.baseUrl + "v1/about/queryTitleDescPage", "targetValue", 0, "targetType", 1))));
        b.auth("createChallengeStepCallback", r -> {
            st.callbacks.add(r.path + " " + r.params);
            return Reply.ok();
        });
        b.auth("replayRecord", r -> {
            st.callbacks.add(r.path + " " + r.params);
            return Reply.ok();
        });

        // ---------------------------------------------------------------- create
        b.auth("insertChallengeInfo", r -> {
            String title = r.str("title");
            int days = r.i("targetDays");
            double money = State.round(r.d("payMoney"));
            if (title == null)
                return Reply.fail(201, "请输入目标名称");
            if (days <= 0)
                return Reply.fail(201, "请选择目标天数");
            if (money < 0 || money > 0 && money < st.lowestPay)
                return Reply.fail(201, "挑战金不能低于" + st.lowestPay + "元");
            State.Goal g = new State.Goal();
            g.id = st.nextId();
            g.userId = r.user.id;
            g.title = title;
            g.targetDays = days;
            g.isTomStart = r.i("startTime", 1) == 2 ? 1 : 0;
            g.isOpen = r.i("isOpen", 0);
            g.isGoon = r.i("isGoon");
            g.isSupervise = r.i("isSupervise");
            g.commissionRate = r.i("commissionRate");
            g.holidayDays = r.i("holidayDays");
            g.surplusHolidays = g.holidayDays;
            g.payMoney = money;
            g.payType = Math.max(0, r.i("payType"));
            g.token = Long.toHexString(System.nanoTime()) + g.id;
            State.Goal last = st.goals.get(r.i("lastChallengeId"));
            if (last != null && last.userId == r.user.id) {
                g.lastChallengeId = last.id;
                g.groupId = last.groupId;
                g.repeatNum = last.repeatNum + 1;
            } else {
                g.groupId = g.id;
                g.repeatNum = 1;
            }
            g.createTime = st.now();
            st.goals.put(g.id, g);
            State.Order o = st.newOrder(r.user, "goal", g.id, money, g.payType);
            g.payNo = o.payNo;
            return Reply.ok(Views.pay(o));
        });
        b.auth("insertChallengeAppend", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            double money = State.round(r.d("appendMoney"));
            if (g == null || g.userId != r.user.id)
                return Reply.fail(201, "挑战不存在");
            if (g.status != 0)
                return Reply.fail(201, "挑战已结束");
            if (money <= 0)
                return Reply.fail(201, "请输入追加金额");
            State.Order o = st.newOrder(r.user, "append", g.id, money, Math.max(0, r.i("payType")));
            return Reply.ok(Views.pay(o));
        });
        b.auth("selectChallengeAppendList", r -> {
            List<Object> rows = new ArrayList<>();
            for (State.Append a : st.appends)
                if (a.challengeId == r.i("challengeId"))
                    rows.add(m("appendMoney", a.money, "createTime", State.fmt(a.time)));
            return Paging.page(rows, r);
        });

        // ---------------------------------------------------------------- details
        b.auth("selectChallengeInfo", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null && r.str("payNo") != null) {
                State.Order o = st.orders.get(r.str("payNo"));
                if (o != null && "goal".equals(o.kind))
                    g = st.goal(o.targetId);
            }
            if (g == null || !visible(st, g, r.user))
                return Reply.fail(201, "挑战不存在");
            return Reply.ok(Views.goal(st, g, r.user));
        });
        b.auth("selectChallengeMotive", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            return Reply.ok(m("challengeId", g.id, "motive", g.motive, "isMotive", g.isMotive));
        });
        b.auth("selectLastChallengeMotive", r -> {
            State.Order o = st.orders.get(r.str("payNo", ""));
            State.Goal g = o == null ? null : st.goal(o.targetId);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            State.Goal withMotive = null;
            for (State.Goal x : st.group(g.groupId))
                if (x.motive != null)
                    withMotive = x;
            return Reply.ok(body(st, withMotive != null ? withMotive : g));
        });
        b.auth("updateChallengeMotive", r -> {
            State.Goal g;
            if (r.i("byType") == 1) {
                State.Order o = st.orders.get(r.str("payNo", ""));
                g = o == null ? null : st.goal(o.targetId);
            } else {
                g = st.goal(r.i("challengeId"));
            }
            if (g == null || g.userId != r.user.id)
                return Reply.fail(201, "挑战不存在");
            g.motive = r.str("motive");
            g.isMotive = r.i("isMotive");
            return Reply.msg("保存成功");
        });
        b.auth("selectChallengeTargetInfo", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            int groupId = r.i("groupChallengeId", g == null ? 0 : g.groupId);
            List<State.Goal> grp = st.group(groupId);
            if (grp.isEmpty())
                return Reply.fail(201, "挑战不存在");
            State.Goal head = g != null ? g : grp.get(grp.size() - 1);
            Map<String, Object> full = Views.goal(st, head, r.user);
            State.User u = st.users.get(head.userId);
            Map<String, Object> header = m("userId", head.userId, "challengeId", head.id, "title", head.title,
                    "userNick", u.nick, "userAvatar", u.avatar, "userName", u.userName, "hxUserName", u.hxUserName,
                    "userSex", u.sex, "z_startTime", State.fmt(grp.get(0).startDay),
                    "z_targetTime", State.fmt(grp.get(grp.size() - 1).endTime), "z_signDays", full.get("z_signDays"),
                    "repeatCount", grp.size(), "z_onLookerCount", full.get("z_onLookerCount"),
                    "z_rewardMoney", full.get("z_rewardMoney"), "z_zanCount", full.get("z_zanCount"));
            List<Object> bodies = new ArrayList<>();
            for (int i = grp.size() - 1; i >= 0; i--)
                bodies.add(body(st, grp.get(i)));
            List<Object> page = Paging.slice(bodies, r);
            if (page.isEmpty() && r.page() > 1)
                return Reply.fail(205, "没有更多数据了");
            return Reply.ok(m("header", header, "body", page));
        });

        // ---------------------------------------------------------------- settings
        b.auth("challengeSetIsOPen", r -> {
            State.Goal g = own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            g.isOpen = r.i("isOpen");
            return Reply.msg("设置成功");
        });
        b.auth("selectIsUpdateChallengeTit", r -> {
            State.Goal g = own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            if (g.status != 0)
                return Reply.fail(201, "挑战已结束，不能修改名称");
            return g.titleEdits > 0 ? Reply.fail(201, "目标名称只能修改一次") : Reply.msg("可以修改");
        });
        b.auth("upateChallengeTit", r -> {
            State.Goal g = own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            if (g.titleEdits > 0 || g.status != 0)
                return Reply.fail(201, "目标名称只能修改一次");
            if (r.str("title") == null)
                return Reply.fail(201, "请输入目标名称");
            g.title = r.str("title");
            g.titleEdits++;
            return Reply.msg("修改成功");
        });
        b.auth("handFail", r -> {
            State.Goal g = own(st, r);
            if (g == null || !g.paid)
                return Reply.fail(201, "挑战不存在");
            if (g.status != 0)
                return Reply.fail(201, "挑战已结束");
            st.failGoal(g, 2, st.now());
            return Reply.msg("挑战已终止");
        });
        b.auth("updateChallengeEndForIsAction", r -> {
            State.Goal g = own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            if (g.isAction == 1)
                return Reply.fail(215, "已处理");
            g.isAction = 1;
            return Reply.ok();
        });
        b.auth("deleteMyEndChallenge", r -> {
            State.Goal g = own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            if (g.status == 0 && g.paid)
                return Reply.fail(201, "进行中的挑战不能删除");
            g.deleted = true;
            return Reply.msg("删除成功");
        });

        // ---------------------------------------------------------------- lists
        b.auth("selectChallengeListForLoginWarn", r -> {
            List<Object> out = new ArrayList<>();
            for (State.Goal g : st.goals.values())
                if (g.userId == r.user.id && g.paid && g.status != 0 && g.isAction == 0 && !g.deleted && !g.warned) {
                    out.add(Views.goalStatus(st, g));
                    g.warned = true; // each ended goal is warned of once
                }
            return Reply.ok(out);
        });
        b.auth("selectMyChallengesListForIng", r -> Paging.page(Views.goals(st,
                mine(st, r.user.id, g -> g.status == 0), r.user), r));
        b.auth("selectMyChallengeListForEnd", r -> {
            int status = r.i("status", -1);
            return Paging.page(Views.goals(st, mine(st, r.user.id, g -> g.status == status && !g.deleted), r.user), r);
        });
        b.auth("selectUserChallengesByStatus", r -> {
            int uid = r.i("userId", r.user.id);
            int status = r.i("status");
            return Paging.page(Views.goals(st, mine(st, uid, g -> g.status == status && !g.deleted
                    && (uid == r.user.id || g.isOpen != 2)), r.user), r);
        });
        b.auth("hisChallengesList", r -> {
            int uid = r.i("hisUserId");
            return Paging.page(Views.goals(st, mine(st, uid, g -> !g.deleted && (uid == r.user.id || g.isOpen != 2)), r.user), r);
        });
        b.auth("myChallengesListForIng", r -> {
            List<Object> rows = new ArrayList<>();
            // ended goals stay (再来一次, red packet) until the user removes them (updateChallengeEndForIsAction)
            for (State.Goal g : mine(st, r.user.id, g -> g.status == 0 || g.isAction == 0 && !g.deleted))
                rows.add(change(st, g));
            return Paging.page(rows, r);
        });
        b.auth("selectAllGoingChallenges", r -> {
            List<Object> rows = new ArrayList<>();
            for (State.Goal g : all(st, g -> g.status == 0 && g.isOpen != 2 && !blockedFor(st, g, r.user)))
                rows.add(m("oType", 0, "challengeInfo", Views.goal(st, g, r.user)));
            return Paging.page(rows, r);
        });
        b.auth("indexHomeNew", r -> {
            List<State.Goal> list = all(st, g -> g.isOpen != 2 && st.lastSign(g.id) != null && !blockedFor(st, g, r.user));
            list.sort(Comparator.comparingLong((State.Goal g) -> st.lastSign(g.id).createTime).reversed());
            return Paging.page(Views.goals(st, list, r.user), r);
        });
        b.auth("indexSearchChallengeList", r -> {
            String kw = r.str("keyword", "");
            return Paging.page(Views.goals(st, all(st, g -> g.isOpen != 2 && g.title.contains(kw)), r.user), r);
        });
        b.auth("insexSearchChallengeAdnUser", r -> {
            String kw = r.str("keyword", "");
            List<State.Goal> goals = all(st, g -> g.isOpen != 2 && g.status == 0 && g.title.contains(kw));
            List<State.User> users = new ArrayList<>();
            for (State.User u : st.users.values())
                if (u != r.user && (kw.isEmpty() || u.nick != null && u.nick.contains(kw) || kw.equals(u.userName)))
                    users.add(u);
            return Reply.ok(m("resultChallengeList", Views.goals(st, goals.subList(0, Math.min(10, goals.size())), r.user),
                    "resultUserList", Views.users(st, users.subList(0, Math.min(10, users.size())), r.user)));
        });
    }

    // ------------------------------------------------------------------ helpers

    static boolean visible(State st, State.Goal g, State.User viewer) {
        return g.paid && (g.isOpen != 2 || viewer != null && (viewer.id == g.userId || st.onlook(g.id, viewer.id) != null))
                || viewer != null && viewer.id == g.userId;
    }

    static boolean blockedFor(State st, State.Goal g, State.User viewer) {
        return viewer != null && (st.blocked(g.userId, viewer.id) || st.blocked(viewer.id, g.userId));
    }

    static State.Goal own(State st, Req r) {
        State.Goal g = st.goal(r.i("challengeId"));
        return g != null && g.userId == r.user.id ? g : null;
    }

    /** Paid goals of a user, newest first. */
    static List<State.Goal> mine(State st, int userId, Predicate<State.Goal> p) {
        return all(st, g -> g.userId == userId && p.test(g));
    }

    /** Paid goals, newest first. */
    static List<State.Goal> all(State st, Predicate<State.Goal> p) {
        List<State.Goal> out = new ArrayList<>();
        for (State.Goal g : st.goals.values())
            if (g.paid && p.test(g))
                out.add(0, g);
        return out;
    }

    /** GoalBodyBean. */
    static Map<String, Object> body(State st, State.Goal g) {
        return m("challengeId", g.id, "targetDays", g.targetDays, "groupChallengeId", g.groupId, "isOpen", g.isOpen,
                "status", g.status, "repeatNum", g.repeatNum, "startTime", State.fmt(g.startDay),
                "targetTime", State.fmt(g.endTime), "signDays", g.doneDays.size(), "onLookerCount", st.onlookCount(g.id),
                "rewardMoney", g.rewardMoney, "payMoney", g.payMoney, "appendMoney", g.appendMoney,
                "zanCount", st.zanCount(g.id), "motive", g.motive);
    }

    /** ChangeChallengeBean. */
    static Map<String, Object> change(State st, State.Goal g) {
        Map<String, Object> full = Views.goal(st, g, null);
        StringBuilder avatars = new StringBuilder();
        int n = 0;
        for (State.Onlook o : st.onlooks) {
            if (o.challengeId != g.id || o.removed)
                continue;
            State.User u = st.users.get(o.userId);
            if (u != null && u.avatar != null && n++ < 5)
                avatars.append(avatars.length() > 0 ? "," : "").append(u.avatar);
        }
        int sup = 0;
        for (State.Supervise s : st.supervises)
            if (s.challengeId == g.id && s.status == 1)
                sup++;
        Map<String, Object> m = m("challengeId", g.id, "title", g.title, "isTomStart", g.isTomStart,
                "shareUrl", full.get("shareUrl"), "surplusHolidays", g.surplusHolidays, "noSelectOnLookerCount", 0,
                "isTodaySign", full.get("isTodaySign"), "sysNowTime", full.get("sysNowTime"), "status", g.status,
                "groupChallengeId", g.groupId, "repeatNum", g.repeatNum, "onlookerUserAvatars", avatars.toString(),
                "payMoney", g.payMoney, "realPayMoney", State.round(g.payMoney + g.appendMoney), "motive", g.motive,
                "onLookerCount", st.onlookCount(g.id), "isSupervise", g.isSupervise, "fenCount", 0,
                "isOpen", g.isOpen, "commissionRate", g.commissionRate, "superviseCount", sup);
        for (String k : new String[]{"z_onLookerCount", "z_rewardMoney", "z_signDays", "z_targetDays", "z_zanCount"})
            m.put(k, full.get(k));
        return m;
    }
}
