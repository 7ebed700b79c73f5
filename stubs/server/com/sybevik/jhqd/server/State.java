// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The backend's memory for one run: plain public tables that tests may read and seed.
 * Handlers run one at a time (Backend locks on this object).
 */
public class State {

    public static final long DAY = 24L * 60 * 60 * 1000;
    public static final String[] NOTICE_FLAGS = {"receiveNotification", "nightFree", "myTargetFree", "myTargetOnLooker",
            "myTargetZan", "myOnLookerFree", "replyFree", "replyAtOnce", "goldReceiveNotification", "verifyFree", "systemMsgFree"};

    // ------------------------------------------------------------------ rows

    public static class User {
        public int id;
        public String userName, password, phone, nationCode, email;
        public String openId, unionId, openNick, qqOpenId, qqUnionId, qqOpenNick;
        public String nick, avatar, selfDesc, school, degree, job, jobDegree, company, areaStr, recentTarget;
        public int sex, age, country, province, city, refereeUserId, loginTimes;
        public String hxUserName;
        public int isRegHx;
        public String payPwd;
        public double balance, fenbalance;
        public int goldNum, totalGoldNum, maxOnLookerCount = 10;
        public long vipExpire; // ms, 0 = never VIP
        public String zfbUserId, zfbNick;
        public String regPackage, phoneId, getuiAlias, xiaomiAlias, refereeHexStr;
        public long createTime;
        /** One of NOTICE_FLAGS -> 0/1. */
        public Map<String, Integer> notice = new LinkedHashMap<>();
        /** May not send chat messages (selectIsSendMsg answers 218). */
        public boolean muted;
        /** Others may not comment on this user's signs (insertSignReply answers 218). */
        public boolean noReply;
    }

    public static class Goal {
        public int id, userId, groupId, repeatNum, lastChallengeId;
        public String title, payNo, motive, token;
        public int targetDays, isTomStart, isOpen, isGoon, isSupervise, commissionRate, holidayDays, surplusHolidays;
        public double payMoney, appendMoney, rewardMoney;
        public int payType;
        public boolean paid, deleted;
        /** 0 going, 1 success, -1 failed. */
        public int status;
        public int failType, isMotive, isAction, isEssence, titleEdits, step;
        public long createTime, startDay, failTime, endTime, updateTime;
        /** Listed once by selectChallengeListForLoginWarn after it ended. */
        public boolean warned;
        /** Day numbers (1-based) covered by a sign or a holiday. */
        public Set<Integer> doneDays = new LinkedHashSet<>();
    }

    public static class Attach {
        public int id, type;
        public String url;
    }

    public static class Sign {
        public int id, challengeId, userId, day;
        /** 1 sign, 2 holiday. */
        public int signType = 1;
        public String title, content, address, token, musicId;
        public double lon, lat;
        public int isVod, isClose, isEssence, isHidForIndex;
        public String vodFileId;
        public long createTime, editTime;
        public boolean deleted;
        public List<Attach> attaches = new ArrayList<>();
    }

    public static class Comment {
        public int id, signId, challengeId, userId, toUserId, parentId;
        public String content;
        public long time;
        public boolean deleted;
        public List<Attach> attaches = new ArrayList<>();
    }

    public static class Onlook {
        public int id, challengeId, userId;
        public long time;
        public boolean removed;
    }

    public static class Supervise {
        public int challengeId, userId, applyType;
        public String applyDesc;
        /** 0 pending, 1 agreed, 2 rejected, 3 removed. */
        public int status;
        public long time;
    }

    public static class FailRequest {
        public int challengeId, actionUserId;
        public String desc;
        /** 0 pending, 1 agreed, 2 rejected. */
        public int status;
        public long time;
    }

    public static class Follow {
        public int userId, followUserId;
        public String remark;
        public int dynamic;
        public long time;
    }

    public static class Order {
        public String payNo;
        public int userId;
        /** goal, append, reward, fenqian, vip, onlookerTicket, holidayTicket. */
        public String kind;
        public int targetId, payType, vipShopId;
        public double money;
        public String desc;
        /** 0 unpaid, 1 paid. */
        public int status;
        public long time;
    }

    public static class BalanceRecord {
        public int id, userId, fkType, fkId;
        public double money;
        public String desc, businessNo;
        /** -1 out, 1 in. */
        public int status;
        public long time;
    }

    public static class GoldRecord {
        public int id, userId, type, amount;
        public String desc;
        /** -1 out, 1 in. */
        public int status;
        public long time;
    }

    public static class Append {
        public int challengeId;
        public double money;
        public String payNo;
        public long time;
    }

    public static class RewardRow {
        public int challengeId, userId;
        public double money;
        public String desc;
        public long time;
    }

    public static class Album {
        public int userId, imgIndex;
        public String uniqueIndex, imgPath;
    }

    public static class Sent {
        public String to, code, purpose;
        public long time;

        public String toString() {
            return purpose + " -> " + to + ": " + code;
        }
    }

    public static class Info {
        public int id, targetType, targetValue, rudderType;
        public String title, intro, pic, targetUrl;
    }

    public static class Help {
        public int id;
        public String title, html;
    }

    public static class Video {
        public String fileId, objectKey;
        public int userId, signId;
    }

    public static class Feedback {
        public int userId;
        public String content, images, contacts, device;
        public long time;
    }

    public static class Report {
        public int userId, exposeUserId, exposeType;
        public String content, images;
        public long time;
    }

    public static class Withdraw {
        public int userId;
        public double money;
        public String to;
        public long time;
    }

    // ------------------------------------------------------------------ tables

    public String baseUrl;
    public final Path files;
    public final List<String> requestLog = new ArrayList<>();
    public final List<Sent> outbox = new ArrayList<>();

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** token -> userId. */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** token -> expiry (server time ms). */
    public final Map<String, Long> tokenExpiry = new HashMap<>();
    public long tokenTtl = 30 * DAY;
    /** destination (phone/email) or "u<userId>" -> last code sent. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Long> codeTimes = new HashMap<>();
    public static final long CODE_TTL = 10 * 60 * 1000;
    public final Map<Integer, Goal> goals = new LinkedHashMap<>();
    public final Map<Integer, Sign> signs = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** signId -> userIds who liked it. */
    public final Map<Integer, Set<Integer>> signZans = new HashMap<>();
    /** replyId -> userIds who liked it. */
    public final Map<Integer, Set<Integer>> replyZans = new HashMap<>();
    public final List<Onlook> onlooks = new ArrayList<>();
    public final List<Supervise> supervises = new ArrayList<>();
    public final List<FailRequest> failRequests = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    /** "userId:blackUserId". */
    public final Set<String> blacklist = new LinkedHashSet<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<BalanceRecord> balanceRecords = new ArrayList<>();
    public final List<GoldRecord> goldRecords = new ArrayList<>();
    public final List<Append> appends = new ArrayList<>();
    public final List<RewardRow> rewards = new ArrayList<>();
    public final List<Album> albums = new ArrayList<>();
    public final List<Info> infos = new ArrayList<>();
    public final List<Help> helps = new ArrayList<>();
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Withdraw> withdraws = new ArrayList<>();
    /** Pending red packets: userId -> amounts to open. */
    public final Map<Integer, List<Double>> redPackets = new HashMap<>();
    /** Call-backs, logs and counters the app reports (path + params), newest last. */
    public final List<String> callbacks = new ArrayList<>();
    /** phoneId/device activations. */
    public final List<String> activations = new ArrayList<>();

    // configuration (tests may change)
    /** The version offered to the app's update check: system property backend.version (default 0, no update). */
    public int latestVersionNo = Integer.getInteger("backend.version", 0);
    public String latestVersionShow = "1.0.0", latestVersionDesc = "修复已知问题", latestDownUrl = "apk/app.apk";
    public int latestVersionMust = 0;
    public String kefuNumber = "400-000-0000";
    public double lowestPay = 0;
    public int goldPerSign = 5, goldPerTask = 200;
    public int onlookerTicketGold = 50, holidayTicketGold = 100;
    public String[] commentTips = {"加油！", "坚持就是胜利", "真棒"};
    public String[] simpleReplies = {"加油", "棒棒哒", "继续努力", "为你点赞"};
    public String signTips = "记录今天的进步吧";
    public final List<String[]> hotMarks = new ArrayList<>();
    public final List<String[]> exposeTypes = new ArrayList<>();
    /** clock offset (ms) added to the real time: tests move days forward with it. */
    public long clockOffset;

    private int seq = 1000;
    private final Random random = new Random();

    State(Path files) {
        this.files = files;
        String[] marks = {"早起", "跑步", "读书", "英语", "健身", "减肥"};
        for (int i = 0; i < marks.length; i++)
            hotMarks.add(new String[]{String.valueOf(i + 1), marks[i]});
        String[] types = {"色情低俗", "广告骚扰", "欺诈骗钱", "侮辱谩骂", "其他"};
        for (int i = 0; i < types.length; i++)
            exposeTypes.add(new String[]{String.valueOf(i + 1), types[i]});
        String[][] qs = {{"如何创建目标？", "在首页点击“立即开始”，填写目标名称、天数和挑战金即可创建。"},
                {"如何签到？", "进入进行中的目标，点击“签到”，写下今天的内容并上传图片。"},
                {"什么是围观？", "围观别人的目标，可以为他点赞评论，目标成功后可能获得分钱。"},
                {"如何请假？", "每个目标有一定的请假天数，在签到页面选择请假即可。"},
                {"如何提现？", "在“我的钱包”中设置支付密码并绑定微信或支付宝后即可提现。"},
                {"元宝有什么用？", "元宝可以兑换围观券、请假券和会员。"},
                {"挑战失败了怎么办？", "挑战失败后挑战金不退回，可以重新开始新的挑战。"}};
        for (int i = 0; i < qs.length; i++) {
            Help h = new Help();
            h.id = i + 1;
            h.title = qs[i][0];
            h.html = qs[i][1];
            helps.add(h);
        }
        // 官方账号的公开目标：新手引导（UserOneStartPopupwindowByJhqd）的“围观”一步围观的就是它
        User official = newUser();
        official.userName = "official";
        official.nick = "官方小助手";
        Goal tour = new Goal();
        tour.id = tour.groupId = 508702;
        tour.userId = official.id;
        tour.title = "每天进步一点点";
        tour.targetDays = 365;
        tour.repeatNum = 1;
        tour.token = "tour508702";
        startGoal(tour);
        goals.put(tour.id, tour);
    }

    public synchronized int nextId() {
        return ++seq;
    }

    // ------------------------------------------------------------------ time

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String fmt(long t) {
        return t <= 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** Day number of the goal at time t (1 = first day; 0 or less = not started). */
    public int dayNo(Goal g, long t) {
        return (int) ((dayStart(t) - g.startDay) / DAY) + 1;
    }

    // ------------------------------------------------------------------ users, tokens, codes

    public User newUser() {
        User u = new User();
        u.id = nextId();
        u.hxUserName = "jhqd" + u.id;
        u.createTime = now();
        u.nick = "用户" + u.id;
        u.avatar = "smalltarget/app/image/defaultAvatar.jpg";
        u.areaStr = "中国";
        for (String f : NOTICE_FLAGS)
            u.notice.put(f, "nightFree".equals(f) ? 0 : 1);
        users.put(u.id, u);
        return u;
    }

    public User userForToken(String token) {
        Integer id = tokens.get(token);
        if (id == null)
            return null;
        Long exp = tokenExpiry.get(token);
        if (exp != null && exp < now()) {
            tokens.remove(token);
            tokenExpiry.remove(token);
            return null;
        }
        return users.get(id);
    }

    public String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        tokenExpiry.put(t, now() + tokenTtl);
        u.loginTimes++;
        return t;
    }

    /** A user by login name: userName, phone or email. */
    public User byAccount(String account) {
        if (account == null)
            return null;
        for (User u : users.values())
            if (account.equals(u.userName) || account.equals(u.phone) || account.equalsIgnoreCase(nz(u.email)))
                return u;
        return null;
    }

    public User byPhone(String phone) {
        for (User u : users.values())
            if (phone != null && phone.equals(u.phone))
                return u;
        return null;
    }

    public User byEmail(String email) {
        for (User u : users.values())
            if (email != null && email.equalsIgnoreCase(nz(u.email)))
                return u;
        return null;
    }

    public User byOpenId(String openId) {
        for (User u : users.values())
            if (openId != null && openId.equals(u.openId))
                return u;
        return null;
    }

    public User byQq(String qqOpenId) {
        for (User u : users.values())
            if (qqOpenId != null && qqOpenId.equals(u.qqOpenId))
                return u;
        return null;
    }

    /** "Sends" a 6-digit code to a phone/email: kept for checking, put in the outbox and printed. */
    public String sendCode(String purpose, String to, User forUser) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        codeTimes.put(to, now());
        if (forUser != null) {
            codes.put("u" + forUser.id, code);
            codeTimes.put("u" + forUser.id, now());
        }
        Sent s = new Sent();
        s.to = to;
        s.code = code;
        s.purpose = purpose;
        s.time = now();
        outbox.add(s);
        System.out.println("[backend] code " + s);
        return code;
    }

    /** The last code sent to this phone/email (tests). */
    public String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--)
            if (outbox.get(i).to.equals(to))
                return outbox.get(i).code;
        return null;
    }

    /** A code is good for CODE_TTL after it was sent. */
    public boolean codeOk(String to, String code) {
        return code != null && to != null && code.equals(codes.get(to)) && now() - codeTimes.get(to) < CODE_TTL;
    }

    public boolean codeOk(User u, String code) {
        return u != null && codeOk("u" + u.id, code);
    }

    public boolean isVip(User u) {
        return u.vipExpire > now();
    }

    public boolean blocked(int userId, int blackUserId) {
        return blacklist.contains(userId + ":" + blackUserId);
    }

    public Follow follow(int userId, int followUserId) {
        for (Follow f : follows)
            if (f.userId == userId && f.followUserId == followUserId)
                return f;
        return null;
    }

    // ------------------------------------------------------------------ goals

    public Goal goal(int id) {
        return goals.get(id);
    }

    public List<Sign> signsOf(int challengeId) {
        List<Sign> out = new ArrayList<>();
        for (Sign s : signs.values())
            if (s.challengeId == challengeId && !s.deleted)
                out.add(s);
        return out;
    }

    public Sign lastSign(int challengeId) {
        Sign last = null;
        for (Sign s : signsOf(challengeId))
            last = s;
        return last;
    }

    public Onlook onlook(int challengeId, int userId) {
        for (Onlook o : onlooks)
            if (o.challengeId == challengeId && o.userId == userId && !o.removed)
                return o;
        return null;
    }

    public int onlookCount(int challengeId) {
        int n = 0;
        for (Onlook o : onlooks)
            if (o.challengeId == challengeId && !o.removed)
                n++;
        return n;
    }

    public Supervise supervisorOf(int challengeId) {
        for (Supervise s : supervises)
            if (s.challengeId == challengeId && s.status == 1)
                return s;
        return null;
    }

    public int zanCount(int challengeId) {
        int n = 0;
        for (Sign s : signsOf(challengeId))
            n += signZans.getOrDefault(s.id, Set.of()).size();
        return n;
    }

    public int replyCount(int challengeId) {
        int n = 0;
        for (Comment c : comments.values())
            if (c.challengeId == challengeId && !c.deleted)
                n++;
        return n;
    }

    /** Goals of one repeat group (a goal and its continuations), oldest first. */
    public List<Goal> group(int groupId) {
        List<Goal> out = new ArrayList<>();
        for (Goal g : goals.values())
            if (g.groupId == groupId && g.paid)
                out.add(g);
        return out;
    }

    /** Starts a paid goal. */
    public void startGoal(Goal g) {
        g.paid = true;
        g.status = 0;
        g.createTime = now();
        g.startDay = dayStart(now()) + (g.isTomStart == 1 ? DAY : 0);
        g.endTime = g.startDay + g.targetDays * DAY - 1;
        Goal last = goal(g.lastChallengeId);
        if (last != null)
            MessageRoutes.onlookers(this, last, "challengeCreate", "的目标「" + g.title + "」开启了新阶段", Views.m("challengeId", g.id,
                    "repeatNum", g.repeatNum, "targetDays", g.targetDays, "payMoney", g.payMoney, "content", "第" + g.repeatNum + "阶段"));
    }

    /** Day checks: a day passed with neither sign nor holiday fails the goal. */
    public void tick() {
        long now = now();
        for (Goal g : goals.values()) {
            if (!g.paid || g.status != 0)
                continue;
            int today = dayNo(g, now);
            for (int d = 1; d < today && d <= g.targetDays; d++) {
                if (!g.doneDays.contains(d)) {
                    failGoal(g, 1, g.startDay + d * DAY - 1);
                    break;
                }
            }
        }
    }

    public void failGoal(Goal g, int failType, long when) {
        g.status = -1;
        g.failType = failType;
        g.failTime = when;
        g.updateTime = now();
        MessageRoutes.onlookers(this, g, "challengeFail", "的目标「" + g.title + "」挑战失败",
                Views.m("failWhy", failType == 1 ? "有一天没有签到，挑战失败了" : "挑战失败了"));
    }

    /** Target reached: the pledge comes back to the balance. */
    public void succeedGoal(Goal g) {
        g.status = 1;
        g.updateTime = now();
        MessageRoutes.onlookers(this, g, "challengeSuccess", "的目标「" + g.title + "」挑战成功", Views.m());
        User u = users.get(g.userId);
        double back = g.payMoney + g.appendMoney;
        if (u != null && back > 0)
            addBalance(u, back, 1, g.id, "挑战金退回", null);
    }

    // ------------------------------------------------------------------ money

    public BalanceRecord addBalance(User u, double money, int fkType, int fkId, String desc, String businessNo) {
        u.balance = round(u.balance + money);
        BalanceRecord r = new BalanceRecord();
        r.id = nextId();
        r.userId = u.id;
        r.fkType = fkType;
        r.fkId = fkId;
        r.money = round(Math.abs(money));
        r.desc = desc;
        r.businessNo = businessNo != null ? businessNo : "B" + r.id;
        r.status = money < 0 ? -1 : 1;
        r.time = now();
        balanceRecords.add(r);
        MessageRoutes.balance(this, u, r);
        return r;
    }

    public GoldRecord addGold(User u, int amount, int type, String desc) {
        u.goldNum += amount;
        if (amount > 0)
            u.totalGoldNum += amount;
        GoldRecord r = new GoldRecord();
        r.id = nextId();
        r.userId = u.id;
        r.type = type;
        r.amount = Math.abs(amount);
        r.desc = desc;
        r.status = amount < 0 ? -1 : 1;
        r.time = now();
        goldRecords.add(r);
        return r;
    }

    public boolean goldTaskDoneToday(User u, int type) {
        long day = dayStart(now());
        for (GoldRecord r : goldRecords)
            if (r.userId == u.id && r.type == type && r.time >= day)
                return true;
        return false;
    }

    public Order newOrder(User u, String kind, int targetId, double money, int payType) {
        Order o = new Order();
        o.payNo = "P" + System.currentTimeMillis() + nextId();
        o.userId = u.id;
        o.kind = kind;
        o.targetId = targetId;
        o.money = round(money);
        o.payType = payType;
        o.time = now();
        orders.put(o.payNo, o);
        return o;
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
