// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Onlookers and supervisors of goals; follows, fans, user search, blacklist, followed users' dynamics.
 */
class SocialRoutes {

    static void register(Backend b) {
        State st = b.state;

        // ---------------------------------------------------------------- onlookers
        b.auth("onLookerForChallenge", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null || !g.paid)
                return Reply.fail(201, "挑战不存在");
            if (g.userId == r.user.id)
                return Reply.fail(201, "不能围观自己的挑战");
            State.Onlook o = st.onlook(g.id, r.user.id);
            if (o != null || r.i("isFlag") == 1) {
                if (o != null)
                    o.removed = true;
                return Reply.msg("已取消围观").ext(m("isFlag", 1));
            }
            if (g.status != 0)
                return Reply.fail(201, "挑战已结束");
            if (st.blocked(g.userId, r.user.id))
                return Reply.fail(218, "对方已将你拉黑，不能围观");
            int mine = 0;
            for (State.Onlook x : st.onlooks) {
                State.Goal xg = st.goals.get(x.challengeId);
                if (x.userId == r.user.id && !x.removed && xg != null && xg.status == 0)
                    mine++;
            }
            if (mine >= r.user.maxOnLookerCount)
                return Reply.fail(218, "围观数量已达上限，可用元宝兑换围观券");
            o = new State.Onlook();
            o.id = st.nextId();
            o.challengeId = g.id;
            o.userId = r.user.id;
            o.time = st.now();
            st.onlooks.add(o);
            return Reply.msg("围观成功").ext(m("isFlag", 0));
        });
        b.auth("removeChallengeOnLooker", r -> {
            int n = 0;
            for (State.Onlook o : st.onlooks) {
                State.Goal g = st.goals.get(o.challengeId);
                if (o.userId == r.i("lookerId") && !o.removed && g != null && g.userId == r.user.id) {
                    o.removed = true;
                    n++;
                }
            }
            return n == 0 ? Reply.fail(201, "该用户没有围观你的挑战") : Reply.msg("已移除");
        });
        b.auth("selectChallengeOnLookerCount", r -> Reply.ok(st.onlookCount(r.i("challengeId"))));
        b.auth("selectUserListForOnLooker", r -> {
            List<Object> rows = new ArrayList<>();
            for (State.Onlook o : onlookersOf(st, r.i("challengeId"))) {
                Map<String, Object> u = Views.user(st, st.users.get(o.userId), r.user);
                u.put("onLookerTime", State.fmt(o.time));
                u.put("isJiandu", isSupervisor(st, o.challengeId, o.userId) ? 1 : 0);
                rows.add(u);
            }
            return Paging.page(rows, r);
        });
        b.auth("selectUserListForOnLookerByChangeIndex", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            List<Object> rows = new ArrayList<>();
            for (State.Onlook o : onlookersOf(st, g.id)) {
                State.User u = st.users.get(o.userId);
                rows.add(m("userId", u.id, "userNick", u.nick, "userAvatar", u.avatar, "selfDesc", u.selfDesc,
                        "recentTarget", u.recentTarget, "isJiandu", isSupervisor(st, g.id, u.id) ? 1 : 0,
                        "onLookerTime", State.fmt(o.time), "vipExpireTime", Views.vip(st, u), "challengeId", g.id));
            }
            List<Object> page = Paging.slice(rows, r);
            if (page.isEmpty())
                return Reply.fail(205, "没有更多数据了");
            return Reply.ok(m("selectOnLookerTime", m("selectOnLookerTime", State.fmt(st.now()), "challengeId", g.id),
                    "userInfoList", page));
        });
        b.auth("selectMyLookChallenges", r -> circusee(st, r, lookedBy(st, r.user.id, g -> g.status == r.i("status"))));
        b.auth("selectMyLookChallengesIndex", r -> Paging.page(Views.goals(st, lookedBy(st, r.user.id, g -> g.status == 0), r.user), r));
        b.auth("myOnlookerChallenges", r -> Paging.page(Views.goals(st, lookedBy(st, r.user.id, g -> g.status == 0), r.user), r));
        b.auth("myOnLookerChallengesForHistory", r -> Paging.page(Views.goals(st, lookedBy(st, r.user.id, g -> g.status != 0), r.user), r));
        b.auth("hisOnLookerChallenges", r -> Paging.page(Views.goals(st, lookedBy(st, r.i("hisUserId"), g -> g.status == 0), r.user), r));
        b.auth("hisOnLookerChallengesForHistory", r -> Paging.page(Views.goals(st, lookedBy(st, r.i("hisUserId"), g -> g.status != 0), r.user), r));
        b.auth("inviteOnLooker", r -> {
            List<State.User> list = new ArrayList<>();
            for (State.Follow f : st.follows) {
                int other = f.userId == r.user.id ? f.followUserId : f.followUserId == r.user.id ? f.userId : 0;
                State.User u = st.users.get(other);
                if (u != null && !list.contains(u))
                    list.add(u);
            }
            List<Object> rows = new ArrayList<>();
            for (State.User u : list) {
                Map<String, Object> m = Views.user(st, u, r.user);
                m.put("isInvited", 0);
                rows.add(m);
            }
            return Paging.page(rows, r);
        });

        // ---------------------------------------------------------------- supervisors
        b.auth("selectChallengeSupervise", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            State.Supervise s = st.supervisorOf(g.id);
            return Reply.ok(m("challengeId", g.id, "isSupervise", g.isSupervise, "commissionRate", g.commissionRate,
                    "payMoney", g.payMoney, "appendMoney", g.appendMoney,
                    "superviceCreateTime", s == null ? null : State.fmt(s.time),
                    "superviseUser", s == null ? null : Views.user(st, st.users.get(s.userId), r.user)));
        });
        b.auth("superviseSetting", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            g.isSupervise = r.i("isSupervise");
            g.commissionRate = r.i("commissionRate", g.commissionRate);
            return Reply.msg("设置成功");
        });
        b.auth("superviseApply", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null || g.status != 0)
                return Reply.fail(201, "挑战不存在或已结束");
            if (g.userId == r.user.id)
                return Reply.fail(201, "不能监督自己的挑战");
            if (st.supervisorOf(g.id) != null)
                return Reply.fail(201, "该挑战已有监督人");
            if (pending(st, g.id, r.user.id, 0) != null)
                return Reply.fail(201, "已申请，请等待对方同意");
            addSupervise(st, g.id, r.user.id, 0, r.str("applyDesc"));
            return Reply.msg("申请已发送");
        });
        b.auth("superviseInvit", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            int uid = r.i("applyUserId");
            if (g == null || st.users.get(uid) == null)
                return Reply.fail(201, "挑战或用户不存在");
            if (pending(st, g.id, uid, 1) != null || isSupervisor(st, g.id, uid))
                return Reply.fail(205, "已邀请");
            addSupervise(st, g.id, uid, 1, r.str("applyDesc"));
            return Reply.msg("邀请已发送");
        });
        b.auth("agreeChallengeSupervise", r -> answerSupervise(st, r, r.i("agreeType"), 1));
        b.auth("rejectChallengeSupervise", r -> answerSupervise(st, r, r.i("rejectType"), 2));
        b.auth("deleteChallengeSupervise", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            State.Supervise s = g == null ? null : st.supervisorOf(g.id);
            if (s == null || s.userId != r.i("superViseUserId") || r.user.id != g.userId && r.user.id != s.userId)
                return Reply.fail(201, "监督关系不存在");
            s.status = 3;
            return Reply.msg("已解除监督");
        });
        b.auth("superviseActionChallengeFail", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            if (g == null || g.status != 0)
                return Reply.fail(201, "挑战不存在或已结束");
            if (!isSupervisor(st, g.id, r.user.id))
                return Reply.fail(201, "你不是该挑战的监督人");
            State.FailRequest f = new State.FailRequest();
            f.challengeId = g.id;
            f.actionUserId = r.user.id;
            f.desc = r.str("actionDesc");
            f.time = st.now();
            st.failRequests.add(f);
            return Reply.msg("已发起，等待挑战者确认");
        });
        b.auth("agreeSuperviseActionChallengeFail", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            State.FailRequest f = failRequest(st, r.i("challengeId"), r.i("userId"));
            if (g == null || f == null || g.status != 0)
                return Reply.fail(208, "该请求已失效");
            f.status = 1;
            st.failGoal(g, 3, st.now());
            return Reply.ok(Views.goal(st, g, r.user));
        });
        b.auth("rejectSuperviseActionChallengeFail", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            State.FailRequest f = failRequest(st, r.i("challengeId"), r.i("actionUserId"));
            if (g == null || f == null || g.status != 0)
                return Reply.fail(208, "该请求已失效");
            f.status = 2;
            return Reply.msg("已拒绝");
        });
        b.auth("selectMySuperviseChallenges", r -> circusee(st, r, supervisedBy(st, r.user.id, g -> g.status == r.i("status"))));
        b.auth("selectMySuperviseChallengesIndex", r -> Paging.page(Views.goals(st, supervisedBy(st, r.user.id, g -> g.status == 0), r.user), r));

        // ---------------------------------------------------------------- follows
        b.auth("userFollowAnOther", r -> {
            int id = r.i("followUserId");
            if (st.users.get(id) == null || id == r.user.id)
                return Reply.fail(201, "用户不存在");
            if (st.blocked(id, r.user.id))
                return Reply.fail(201, "对方已将你拉黑");
            if (st.follow(r.user.id, id) == null) {
                State.Follow f = new State.Follow();
                f.userId = r.user.id;
                f.followUserId = id;
                f.time = st.now();
                st.follows.add(f);
            }
            return Reply.of(200, "关注成功", id);
        });
        b.auth("userUnFollowAnOther", r -> {
            State.Follow f = st.follow(r.user.id, r.i("followUserId"));
            if (f == null)
                return Reply.fail(201, "未关注该用户");
            st.follows.remove(f);
            return Reply.msg("已取消关注");
        });
        b.auth("selectIsFollow", r -> Reply.ok(st.follow(r.user.id, r.i("userId")) != null ? 1 : 0));
        b.auth("setFollowUserRemark", r -> {
            State.Follow f = st.follow(r.user.id, r.i("followUserId"));
            if (f == null)
                return Reply.fail(201, "未关注该用户");
            f.remark = r.str("remark");
            return Reply.msg("设置成功");
        });
        b.auth("setFollowUserDynamic", r -> {
            State.Follow f = st.follow(r.user.id, r.i("followUserId"));
            if (f == null)
                return Reply.fail(201, "未关注该用户");
            f.dynamic = r.i("dynamic");
            return Reply.msg("设置成功");
        });
        b.auth("selectMyFollowedUsers", r -> users(st, r, following(st, r.user.id), null));
        b.auth("selectFollowedMeUsers", r -> users(st, r, fans(st, r.user.id), r.str("userName")));
        b.auth("selectUserFollows", r -> users(st, r, following(st, r.i("userId", r.user.id)), null));
        b.auth("selectFollowedUsers", r -> users(st, r, mutual(st, r.i("userId", r.user.id)), null));
        b.auth("fuzzySearchFromFollowedMeUsers", r -> users(st, r, fans(st, r.user.id), r.str("userName")));
        b.auth("fuzzySearchFromMyFollowedUsers", r -> users(st, r, following(st, r.user.id), r.str("userName")));
        b.auth("fuzzySearchFromAllFollowedUsers", r -> {
            List<Object> a = view(st, r, Paging.slice(match(fans(st, r.user.id), r.str("userName")), r));
            List<Object> c = view(st, r, Paging.slice(match(following(st, r.user.id), r.str("userName")), r));
            if (a.isEmpty() && c.isEmpty())
                return Reply.fail(205, "没有找到相关用户");
            return Reply.ok(m("followedMeUsers", a, "myFollowedUsers", c));
        });
        b.auth("exactSearchFromAllUsers", r -> {
            String name = r.str("userName", "");
            List<State.User> list = new ArrayList<>();
            for (State.User u : st.users.values())
                if (u != r.user && (name.equals(u.userName) || name.equals(u.phone) || name.equals(u.nick)))
                    list.add(u);
            return users(st, r, list, null);
        });
        b.auth("indexSearchUserList", r -> {
            List<State.User> list = new ArrayList<>(st.users.values());
            list.remove(r.user);
            return users(st, r, list, r.str("keyword"));
        });
        b.auth("selectUserFromMyContactBook", r -> {
            String name = r.str("userName", "");
            List<State.User> list = new ArrayList<>();
            for (State.User u : st.users.values())
                if (u != r.user && (name.equals(u.phone) || name.equals(u.userName) || u.nick != null && u.nick.contains(name)))
                    list.add(u);
            return users(st, r, list, null);
        });
        b.auth("selectFollowedUserDynamic", r -> {
            List<Object> rows = new ArrayList<>();
            List<State.Sign> list = new ArrayList<>(st.signs.values());
            for (int i = list.size() - 1; i >= 0; i--) {
                State.Sign s = list.get(i);
                State.Follow f = st.follow(r.user.id, s.userId);
                State.Goal g = st.goals.get(s.challengeId);
                if (s.deleted || f == null || f.dynamic == 1 || g == null || g.isOpen == 2)
                    continue;
                State.User u = st.users.get(s.userId);
                int looks = st.onlookCount(g.id);
                rows.add(m("dynaType", 4, "dyType", "4", "dyContent", s.content, "userId", u.id, "userNick", u.nick,
                        "userAvatar", u.avatar, "userInfo", Views.user(st, u, r.user), "challengeId", g.id,
                        "challengeName", g.title, "targetTitle", g.title, "groupChallengeId", g.groupId,
                        "repeatNum", g.repeatNum, "targetDays", g.targetDays, "targetPayMoney", g.payMoney,
                        "appendMoney", g.appendMoney, "rewardMoney", g.rewardMoney, "signDays", s.day,
                        "signContent", s.content, "signData", Views.sign(st, s, r.user),
                        "isZan", st.signZans.getOrDefault(s.id, java.util.Set.of()).contains(r.user.id) ? 1 : -1,
                        "isOnLooker", st.onlook(g.id, r.user.id) != null ? 1 : 0, "onLookerCount", looks,
                        "onlookerCount", looks, "isHidForIndex", s.isHidForIndex, "createTime", State.fmt(s.createTime),
                        "searchToken", s.token));
            }
            return Paging.page(rows, r);
        });

        // ---------------------------------------------------------------- blacklist
        b.auth("selectUserRelationIsBlack", r -> {
            int other = r.i("blackUserId");
            if (st.blocked(other, r.user.id))
                return Reply.of(207, "对方已将你拉黑", 1);
            if (st.blocked(r.user.id, other))
                return Reply.of(207, "你已将对方拉黑", 0);
            return Reply.ok();
        });
        b.auth("setUserToBlackList", r -> {
            int id = r.i("userId");
            if (st.users.get(id) == null || id == r.user.id)
                return Reply.fail(201, "用户不存在");
            st.blacklist.add(r.user.id + ":" + id);
            return Reply.msg("已加入黑名单");
        });
        b.auth("moveUserOutFromBlackList", r -> {
            st.blacklist.remove(r.user.id + ":" + r.i("userId"));
            return Reply.msg("已移出黑名单");
        });
        b.auth("selectMyBlackUserList", r -> {
            List<State.User> list = new ArrayList<>();
            for (String k : st.blacklist)
                if (k.startsWith(r.user.id + ":"))
                    list.add(st.users.get(Integer.parseInt(k.substring(k.indexOf(':') + 1))));
            return users(st, r, list, null);
        });
    }

    // ------------------------------------------------------------------ helpers

    static List<State.Onlook> onlookersOf(State st, int challengeId) {
        List<State.Onlook> out = new ArrayList<>();
        for (State.Onlook o : st.onlooks)
            if (o.challengeId == challengeId && !o.removed && st.users.get(o.userId) != null)
                out.add(0, o);
        return out;
    }

    static boolean isSupervisor(State st, int challengeId, int userId) {
        State.Supervise s = st.supervisorOf(challengeId);
        return s != null && s.userId == userId;
    }

    static State.Supervise pending(State st, int challengeId, int userId, int applyType) {
        for (State.Supervise s : st.supervises)
            if (s.challengeId == challengeId && s.userId == userId && s.applyType == applyType && s.status == 0)
                return s;
        return null;
    }

    static void addSupervise(State st, int challengeId, int userId, int applyType, String desc) {
        State.Supervise s = new State.Supervise();
        s.challengeId = challengeId;
        s.userId = userId;
        s.applyType = applyType;
        s.applyDesc = desc;
        s.time = st.now();
        st.supervises.add(s);
    }

    /** type 1: the invited user answers (userId = me); type 2: the owner answers an applicant. 208 when stale. */
    static Reply answerSupervise(State st, Req r, int type, int status) {
        State.Goal g = st.goal(r.i("challengeId"));
        if (g == null || g.status != 0)
            return Reply.fail(208, "该请求已失效");
        State.Supervise s;
        if (type == 1) {
            s = pending(st, g.id, r.user.id, 1);
        } else {
            s = g.userId == r.user.id ? pending(st, g.id, r.i("userId"), 0) : null;
        }
        if (s == null || status == 1 && st.supervisorOf(g.id) != null)
            return Reply.fail(208, "该请求已失效");
        s.status = status;
        s.time = st.now();
        if (status == 1)
            g.isSupervise = 1;
        return Reply.msg(status == 1 ? "已同意" : "已拒绝");
    }

    static State.FailRequest failRequest(State st, int challengeId, int actionUserId) {
        for (State.FailRequest f : st.failRequests)
            if (f.challengeId == challengeId && f.actionUserId == actionUserId && f.status == 0)
                return f;
        return null;
    }

    static List<State.Goal> lookedBy(State st, int userId, Predicate<State.Goal> p) {
        List<State.Goal> out = new ArrayList<>();
        for (State.Onlook o : st.onlooks) {
            State.Goal g = st.goals.get(o.challengeId);
            if (o.userId == userId && !o.removed && g != null && g.paid && p.test(g) && !out.contains(g))
                out.add(0, g);
        }
        return out;
    }

    static List<State.Goal> supervisedBy(State st, int userId, Predicate<State.Goal> p) {
        List<State.Goal> out = new ArrayList<>();
        for (State.Supervise s : st.supervises) {
            State.Goal g = st.goals.get(s.challengeId);
            if (s.userId == userId && s.status == 1 && g != null && p.test(g) && !out.contains(g))
                out.add(0, g);
        }
        return out;
    }

    static Reply circusee(State st, Req r, List<State.Goal> goals) {
        List<Object> rows = new ArrayList<>();
        for (State.Goal g : goals)
            rows.add(Views.circusee(st, g, r.user));
        return Paging.page(rows, r);
    }

    static List<State.User> following(State st, int userId) {
        List<State.User> out = new ArrayList<>();
        for (State.Follow f : st.follows)
            if (f.userId == userId && st.users.get(f.followUserId) != null)
                out.add(0, st.users.get(f.followUserId));
        return out;
    }

    static List<State.User> fans(State st, int userId) {
        List<State.User> out = new ArrayList<>();
        for (State.Follow f : st.follows)
            if (f.followUserId == userId && st.users.get(f.userId) != null)
                out.add(0, st.users.get(f.userId));
        return out;
    }

    static List<State.User> mutual(State st, int userId) {
        List<State.User> out = new ArrayList<>();
        for (State.User u : following(st, userId))
            if (st.follow(u.id, userId) != null)
                out.add(u);
        return out;
    }

    static List<State.User> match(List<State.User> list, String text) {
        if (text == null)
            return list;
        List<State.User> out = new ArrayList<>();
        for (State.User u : list)
            if (u.nick != null && u.nick.contains(text) || text.equals(u.userName) || text.equals(u.phone))
                out.add(u);
        return out;
    }

    /** Users as UserInfoBeanNew; with a challengeId, isInvited tells who was asked to supervise it. */
    static List<Object> view(State st, Req r, List<State.User> list) {
        List<Object> rows = new ArrayList<>();
        int cid = r.i("challengeId");
        for (State.User u : list) {
            Map<String, Object> m = Views.user(st, u, r.user);
            if (cid > 0) {
                int invited = pending(st, cid, u.id, 1) != null || isSupervisor(st, cid, u.id) ? 1 : 0;
                m.put("isInvited", invited);
                m.put("isJiandu", isSupervisor(st, cid, u.id) ? 1 : 0);
            }
            rows.add(m);
        }
        return rows;
    }

    static Reply users(State st, Req r, List<State.User> list, String filter) {
        return Paging.page(view(st, r, match(list, filter)), r);
    }
}
