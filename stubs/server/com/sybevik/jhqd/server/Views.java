// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON shapes of the app's beans (UserInfoBeanNew, GoalInfoBean, SignInfoBean, GoalEvaluationBean ...),
 * built as maps from the state rows.
 */
class Views {

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2)
            if (kv[i + 1] != null)
                m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String vip(State s, State.User u) {
        return u.vipExpire > 0 ? State.fmt(u.vipExpire) : null;
    }

    /** UserInfoBeanNew as another user sees it. */
    static Map<String, Object> user(State s, State.User u, State.User viewer) {
        if (u == null)
            return null;
        Map<String, Object> m = m("userId", u.id, "userName", u.userName, "userNick", u.nick, "userAvatar", u.avatar,
                "userSex", u.sex, "userAge", u.age, "selfDesc", u.selfDesc, "hxUserName", u.hxUserName,
                "recentTarget", u.recentTarget, "areaStr", u.areaStr, "school", u.school, "degree", u.degree,
                "job", u.job, "jobDegree", u.jobDegree, "company", u.company, "country", u.country,
                "province", u.province, "city", u.city, "vipExpireTime", vip(s, u), "createTime", State.fmt(u.createTime));
        int fans = 0, followsN = 0;
        for (State.Follow f : s.follows) {
            if (f.followUserId == u.id)
                fans++;
            if (f.userId == u.id)
                followsN++;
        }
        m.put("fansNum", fans);
        m.put("followNum", followsN);
        int total = 0, success = 0, fail = 0, going = 0;
        for (State.Goal g : s.goals.values()) {
            if (g.userId != u.id || !g.paid)
                continue;
            total++;
            if (g.status == 1) success++;
            else if (g.status == -1) fail++;
            else going++;
        }
        m.put("totalTarget", total);
        m.put("realTotalTarget", total);
        m.put("successGoalNum", success);
        m.put("finalGoalNum", fail);
        m.put("cgNum", going);
        int zan = 0;
        for (State.Sign sg : s.signs.values())
            if (sg.userId == u.id && !sg.deleted)
                zan += s.signZans.getOrDefault(sg.id, Set.of()).size();
        m.put("zanNum", zan);
        int vod = 0;
        for (State.Video v : s.videos.values())
            if (v.userId == u.id && v.signId > 0)
                vod++;
        m.put("vodNum", vod);
        int album = 0;
        for (State.Album a : s.albums)
            if (a.userId == u.id)
                album++;
        m.put("albumNum", album);
        int look = 0, lookHistory = 0;
        for (State.Onlook o : s.onlooks) {
            if (o.userId != u.id || o.removed)
                continue;
            State.Goal g = s.goals.get(o.challengeId);
            if (g != null && g.status == 0) look++;
            else lookHistory++;
        }
        m.put("onLookNum", look);
        m.put("onLookHistoryNum", lookHistory);
        m.put("maxOnLookerCount", u.maxOnLookerCount);
        if (viewer != null && viewer.id != u.id) {
            State.Follow f = s.follow(viewer.id, u.id);
            m.put("isFollowed", f != null ? 1 : 0);
            if (f != null) {
                if (f.remark != null) {
                    m.put("remark", f.remark);
                    m.put("userAlias", f.remark);
                }
                m.put("dynamic", f.dynamic);
            }
        }
        return m;
    }

    /** UserInfoBeanNew for its owner: everything, with the stored MD5 password (token refresh needs it). */
    static Map<String, Object> self(State s, State.User u) {
        Map<String, Object> m = user(s, u, null);
        m.putAll(m("password", u.password, "phone", u.phone, "email", u.email, "nationCode", u.nationCode,
                "openId", u.openId, "unionId", u.unionId, "openNick", u.openNick, "qq_openId", u.qqOpenId,
                "qq_unionId", u.qqUnionId, "qq_openNick", u.qqOpenNick, "isRegHx", u.isRegHx,
                "balance", u.balance, "isPayPwd", u.payPwd != null ? 1 : 0, "zfbUserId", u.zfbUserId,
                "zfbNick", u.zfbNick, "refereeUserId", u.refereeUserId, "loginTimes", u.loginTimes,
                "allowSignNum", 1));
        m.putAll(u.notice);
        m.put("isTuijian", u.refereeUserId == 0 ? 1 : 0); // 1 while a referral code may still be entered
        return m;
    }

    static List<Object> users(State s, List<State.User> list, State.User viewer) {
        List<Object> out = new ArrayList<>();
        for (State.User u : list)
            out.add(user(s, u, viewer));
        return out;
    }

    static List<Map<String, Object>> attaches(State.Sign sg) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Attach a : sg.attaches)
            out.add(m("id", a.id, "attachId", a.id, "challengeId", sg.challengeId, "signId", sg.id,
                    "attachType", a.type, "attachUrl", a.url));
        return out;
    }

    /** SignInfoBean. */
    static Map<String, Object> sign(State s, State.Sign sg, State.User viewer) {
        if (sg == null)
            return null;
        State.Goal g = s.goals.get(sg.challengeId);
        State.User u = s.users.get(sg.userId);
        Set<Integer> zans = s.signZans.getOrDefault(sg.id, Set.of());
        List<Map<String, Object>> replies = new ArrayList<>();
        int replyNum = 0;
        for (State.Comment c : s.comments.values()) {
            if (c.signId != sg.id || c.deleted)
                continue;
            replyNum++;
            if (replies.size() < 3) {
                State.User cu = s.users.get(c.userId);
                replies.add(m("replyId", c.id, "signId", c.signId, "challengeId", c.challengeId, "userId", c.userId,
                        "userNick", cu == null ? null : cu.nick, "userAvatar", cu == null ? null : cu.avatar,
                        "content", c.content, "createTime", State.fmt(c.time),
                        "toSignReplyInfo", c.toUserId > 0 ? user(s, s.users.get(c.toUserId), null) : null));
            }
        }
        List<String> avatars = new ArrayList<>();
        for (Integer id : zans) {
            State.User zu = s.users.get(id);
            if (zu != null && zu.avatar != null)
                avatars.add(zu.avatar);
        }
        List<State.Sign> all = s.signsOf(sg.challengeId);
        int idx = all.indexOf(sg);
        Map<String, Object> m = m("signId", sg.id, "userId", sg.userId, "challengeId", sg.challengeId,
                "signType", sg.signType, "signInfoType", sg.signType, "title", sg.title, "content", sg.content,
                "signDays", sg.day, "showSignDays", sg.day, "createTime", State.fmt(sg.createTime),
                "lastEditTime", State.fmt(sg.editTime), "signUserInfo", user(s, u, viewer),
                "signZanNum", zans.size(), "signReplyNum", replyNum,
                "isZan", viewer != null && zans.contains(viewer.id) ? 1 : -1, "isClose", sg.isClose,
                "isEssence", sg.isEssence, "isHidForIndex", sg.isHidForIndex, "signAttachInfoList", attaches(sg),
                "signReplyInfoList", replies, "pointLon", sg.lon, "pointLat", sg.lat, "signAddress", sg.address,
                "zanUserAvatarList", avatars, "vipExpireTime", u == null ? null : vip(s, u),
                "preSignId", idx > 0 ? all.get(idx - 1).id : 0,
                "nextSignId", idx >= 0 && idx + 1 < all.size() ? all.get(idx + 1).id : 0,
                "maxSignDays", g == null ? 0 : g.doneDays.size(), "signToken", sg.token,
                "shareUrl", s.baseUrl + "v2/sign/selectSignInfoPage/signToken/" + sg.token);
        if (g != null)
            m.putAll(m("targetDays", g.targetDays, "groupChallengeId", g.groupId, "startTime", State.fmt(g.startDay),
                    "targetTime", State.fmt(g.endTime), "repeatNum", g.repeatNum, "recommendTitle", g.title));
        if (sg.vodFileId != null) {
            State.Video v = s.videos.get(sg.vodFileId);
            String url = v == null ? null : s.baseUrl + v.objectKey;
            // vodUrl: the three transcoded qualities (mdpi, dpi, hdpi), each "url_WxH"; this stand-in does not
            // transcode, so all three serve the uploaded file, sized as a portrait 360/540/720 ladder
            String vodUrl = url == null ? null : url + "_360x640," + url + "_540x960," + url + "_720x1280";
            m.put("vodInfo", m("fileId", sg.vodFileId, "vodUrl", vodUrl, "videoStatus", 0,
                    "musicObj", sg.musicId == null ? null : bgm(s, sg.musicId)));
        }
        return m;
    }

    static Map<String, Object> bgm(State s, String musicId) {
        int id = 0;
        try {
            id = Integer.parseInt(musicId);
        } catch (NumberFormatException e) {
            return null;
        }
        return id <= 0 ? null : m("musicId", id, "musicName", "音乐" + id, "musicUser", "佚名",
                "musicUrl", s.baseUrl + "music/" + id + ".mp3", "coverPicUrl", s.baseUrl + "music/" + id + ".png");
    }

    /** GoalInfoBean. */
    /** 1 not signed today, 2 signed today, 3 a rest day (today or tomorrow is a holiday). */
    static int todaySign(State s, State.Goal g, int today) {
        if (!g.doneDays.contains(today))
            return 1;
        for (State.Sign x : s.signsOf(g.id))
            if (x.signType == 2 && (x.day == today || x.day == today + 1))
                return 3;
        return 2;
    }

    static Map<String, Object> goal(State s, State.Goal g, State.User viewer) {
        if (g == null)
            return null;
        State.User u = s.users.get(g.userId);
        long now = s.now();
        int today = s.dayNo(g, now);
        State.Supervise sup = s.supervisorOf(g.id);
        int onlookers = s.onlookCount(g.id);
        int zans = s.zanCount(g.id);
        int replies = s.replyCount(g.id);
        Map<String, Object> m = m("challengeId", g.id, "userId", g.userId, "groupChallengeId", g.groupId,
                "repeatNum", g.repeatNum, "lastChallengeId", g.lastChallengeId, "isTomStart", g.isTomStart,
                "title", g.title, "targetDays", g.targetDays, "signDays", g.doneDays.size(),
                "startTime", State.fmt(g.startDay), "targetTime", State.fmt(g.endTime), "isOpen", g.isOpen,
                "isSupervise", g.isSupervise, "isSupervision", sup != null ? 1 : 0,
                "commissionRate", g.commissionRate, "payMoney", g.payMoney, "appendMoney", g.appendMoney,
                "rewardMoney", g.rewardMoney, "onLookerCount", onlookers, "payType", g.payType, "payNo", g.payNo,
                "failTime", State.fmt(g.failTime), "failType", g.failType, "holidayDays", g.holidayDays,
                "surplusHolidays", g.surplusHolidays, "createTime", State.fmt(g.createTime),
                "updateTime", State.fmt(g.updateTime), "status", g.status,
                "isTodaySign", todaySign(s, g, today), "isAction", g.isAction,
                "zanCount", zans, "replyCount", replies, "motive", g.motive, "isMotive", g.isMotive,
                "sysNowTime", State.fmt(now), "isReStarted", g.repeatNum > 1 ? 1 : 0,
                "lastSignInfo", sign(s, s.lastSign(g.id), viewer), "isEssence", g.isEssence,
                "challengeToken", g.token,
                "shareUrl", s.baseUrl + "v1/challenge/selectChallengeInfoForWeb/challengeToken/" + g.token,
                "noSelectOnLookerCount", 0);
        if (u != null)
            m.putAll(m("userName", u.userName, "userNick", u.nick, "userAvatar", u.avatar, "hxUserName", u.hxUserName,
                    "selfDesc", u.selfDesc, "userSex", String.valueOf(u.sex), "vipExpireTime", vip(s, u)));
        if (viewer != null) {
            m.put("isOnLooker", s.onlook(g.id, viewer.id) != null ? 1 : 0);
            // 1 the owner, 3 the supervisor, 2 anyone else (GoalOtherContentActivity's buttons)
            m.put("viewType", viewer.id == g.userId ? 1 : sup != null && sup.userId == viewer.id ? 3 : 2);
            State.Follow f = s.follow(viewer.id, g.userId);
            if (f != null && f.remark != null) {
                m.put("remark", f.remark);
                m.put("userAlias", f.remark);
            }
            int apply = 0;
            for (State.Supervise sv : s.supervises)
                if (sv.challengeId == g.id && sv.userId == viewer.id && sv.status == 0)
                    apply = 1;
            m.put("isApply", apply);
        }
        if (sup != null)
            m.put("superviseUser", user(s, s.users.get(sup.userId), viewer));
        // z_: totals over the repeat group
        List<State.Goal> grp = s.group(g.groupId);
        int zOn = 0, zSign = 0, zDays = 0, zZan = 0;
        double zReward = 0;
        for (State.Goal x : grp) {
            zOn += s.onlookCount(x.id);
            zSign += x.doneDays.size();
            zDays += x.targetDays;
            zZan += s.zanCount(x.id);
            zReward += x.rewardMoney;
        }
        m.putAll(m("repeatCount", grp.size(), "z_onLookerCount", zOn, "z_signDays", zSign, "z_targetDays", zDays,
                "z_zanCount", zZan, "z_rewardMoney", State.round(zReward)));
        return m;
    }

    static List<Object> goals(State s, List<State.Goal> list, State.User viewer) {
        List<Object> out = new ArrayList<>();
        for (State.Goal g : list)
            out.add(goal(s, g, viewer));
        return out;
    }

    /** GoalEvaluationBean (a comment). */
    static Map<String, Object> comment(State s, State.Comment c, State.User viewer) {
        State.User u = s.users.get(c.userId);
        Set<Integer> zans = s.replyZans.getOrDefault(c.id, Set.of());
        State.Supervise sup = s.supervisorOf(c.challengeId);
        List<Map<String, Object>> att = new ArrayList<>();
        for (State.Attach a : c.attaches)
            att.add(m("id", a.id, "attachId", a.id, "challengeId", c.challengeId, "signId", c.signId,
                    "attachType", a.type, "attachUrl", a.url));
        int children = 0;
        for (State.Comment x : s.comments.values())
            if (x.parentId == c.id && !x.deleted)
                children++;
        return m("replyId", c.id, "signId", c.signId, "challengeId", c.challengeId, "userId", c.userId,
                "userNick", u == null ? null : u.nick, "userAvatar", u == null ? null : u.avatar,
                "userSex", u == null ? 0 : u.sex, "vipExpireTime", u == null ? null : vip(s, u),
                "content", c.content, "createTime", State.fmt(c.time), "status", c.deleted ? -1 : 0,
                "isZan", viewer != null && zans.contains(viewer.id) ? 1 : -1, "replyZanNum", zans.size(),
                "isSuperviseSay", sup != null && sup.userId == c.userId ? 1 : 0,
                "toSignReplyInfo", c.toUserId > 0 ? user(s, s.users.get(c.toUserId), viewer) : null,
                "amount", children, "isRelpyComment", c.parentId > 0 ? 1 : 0, "signReplyAttachList", att);
    }

    /** GoalStatusBean. */
    static Map<String, Object> goalStatus(State s, State.Goal g) {
        Map<String, Object> full = goal(s, g, null);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"challengeId", "title", "targetDays", "repeatNum", "payMoney", "appendMoney",
                "rewardMoney", "z_rewardMoney", "z_onLookerCount", "z_zanCount", "signDays", "z_signDays", "status"})
            if (full.containsKey(k))
                m.put(k, full.get(k));
        return m;
    }

    /** CircuseeOtherBean. */
    static Map<String, Object> circusee(State s, State.Goal g, State.User viewer) {
        State.User u = s.users.get(g.userId);
        return m("challengeId", g.id, "title", g.title, "userId", g.userId, "userNick", u == null ? null : u.nick,
                "userAvatar", u == null ? null : u.avatar, "createTime", State.fmt(g.createTime),
                "targetDays", g.targetDays, "targetTime", State.fmt(g.endTime), "signDays", g.doneDays.size(),
                "payMoney", g.payMoney, "onLookerCount", s.onlookCount(g.id),
                "isOnLooker", viewer != null && s.onlook(g.id, viewer.id) != null ? 1 : 0,
                "lastSignInfo", sign(s, s.lastSign(g.id), viewer));
    }

    /** PayInfoBean. */
    static Map<String, Object> pay(State.Order o) {
        Map<String, Object> m = m("payNo", o.payNo, "payType", o.payType, "money", o.money);
        // The orderStr built here carries only the app id, trade number and amount, unsigned. An
        // Alipay app-payment order string also carries a method, biz_content and an RSA sign
        // field.
        if (o.payType == 1)
            m.put("orderStr", "app_id=stand-in&out_trade_no=" + o.payNo + "&total_amount=" + o.money);
        if (o.payType == 2)
            m.putAll(m("appid", "wx-stand-in", "partnerid", "0000000", "prepayid", "prepay_" + o.payNo,
                    "noncestr", Long.toHexString(o.time), "timestamp", String.valueOf(o.time / 1000),
                    "packages", "Sign=WXPay", "sign", Backend.md5(o.payNo)));
        return m;
    }
}
