// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Wallet, orders and payments (balance and zero-amount payments go through; Alipay/WeChat stay unpaid),
 * pay password, withdrawal, Alipay binding, gold, VIP, red packets, rewards, fen-qian.
 */
class MoneyRoutes {

    static final int[] VIP_DAYS = {0, 30, 90, 365};
    static final double[] VIP_PRICE = {0, 12, 30, 98};
    static final int VIP_GOLD = 5000; // a month of VIP for gold (GoldVipActivity)
    static final int[] GOLD_TASKS = {8, 9, 12, 17, 18, 19};
    /** Gold one lottery draw costs, and the VIP days it wins. */
    static final int LOTTERY_GOLD = 100, LOTTERY_VIP_DAYS = 1;

    static void register(Backend b) {
        State st = b.state;

        // ---------------------------------------------------------------- pay password
        b.auth("sendYzmForSetPaypwd", r -> {
            if (r.user.phone == null)
                return r.user.email != null ? sendTo(st, r.user, r.user.email) : Reply.fail(201, "请先绑定手机号");
            return sendTo(st, r.user, r.user.phone);
        });
        b.auth("sendYzmForPaypwdChangeToEmail", r -> r.user.email == null ? Reply.fail(201, "未绑定邮箱") : sendTo(st, r.user, r.user.email));
        Backend.Handler sub = r -> st.codeOk(r.user, r.str("yzm")) ? Reply.msg("验证成功") : Reply.fail(201, "验证码错误");
        b.auth("userSetPaypwdSubYzm", sub);
        b.auth("userSetPaypwdSubEmailYzm", sub);
        b.auth("doUserResetPaypwd", r -> {
            if (!st.codeOk(r.user, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            if (r.str("paypwd") == null)
                return Reply.fail(201, "请输入支付密码");
            r.user.payPwd = r.str("paypwd");
            return Reply.msg("支付密码设置成功");
        });
        b.auth("userResetPayPwdByOld", r -> {
            if (r.user.payPwd == null || !r.user.payPwd.equalsIgnoreCase(r.str("oldPaypwd", "")))
                return Reply.fail(201, "原支付密码错误");
            if (r.str("newPaypwd") == null)
                return Reply.fail(201, "请输入新支付密码");
            r.user.payPwd = r.str("newPaypwd");
            return Reply.msg("支付密码修改成功");
        });
        b.auth("sendYzmForBindInSetPaypwd", r -> {
            String phone = r.str("userName");
            if (phone == null)
                return Reply.fail(201, "请输入手机号");
            State.User other = st.byPhone(phone);
            if (other != null && other != r.user)
                return Reply.fail(201, "该手机号已绑定其他账号");
            return sendTo(st, r.user, phone);
        });
        b.auth("doUserBindInSetPaypwd", r -> {
            String phone = r.str("userName");
            if (!st.codeOk(phone, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            State.User other = st.byPhone(phone);
            if (other != null && other != r.user)
                return Reply.fail(201, "该手机号已绑定其他账号");
            r.user.phone = phone;
            r.user.nationCode = r.str("nationCode", "86");
            return Reply.msg("绑定成功");
        });

        // ---------------------------------------------------------------- wallet
        b.auth("selectUserBalance", r -> Reply.ok(m("balance", r.user.balance, "fenbalance", r.user.fenbalance)));
        b.auth("queryUserBalanceRecord", r -> {
            List<String> types = r.values("fkTypes");
            List<Object> rows = new ArrayList<>();
            for (int i = st.balanceRecords.size() - 1; i >= 0; i--) {
                State.BalanceRecord x = st.balanceRecords.get(i);
                if (x.userId == r.user.id && (types.isEmpty() || types.contains(String.valueOf(x.fkType))))
                    rows.add(m("fkType", x.fkType, "fkId", x.fkId, "recordMoney", x.money, "recordDesc", x.desc,
                            "businessNo", x.businessNo, "status", x.status, "createTime", State.fmt(x.time)));
            }
            return Paging.page(rows, r);
        });
        b.open("withdraw_tips", r -> Reply.ok(m("tips", "提现将在1-3个工作日内到账，如有疑问请联系客服。", "phone", st.kefuNumber)));
        b.auth("userBalanceWithdraw", r -> {
            Reply bad = checkPayPwd(r);
            if (bad != null)
                return bad;
            if (r.user.openId == null)
                return Reply.fail(217, "请先绑定微信");
            return withdraw(st, r.user, "wechat");
        });
        b.auth("userBalanceWithdrawForZfb", r -> {
            Reply bad = checkPayPwd(r);
            if (bad != null)
                return bad;
            if (r.user.zfbUserId == null)
                return Reply.fail(201, "请先绑定支付宝");
            return withdraw(st, r.user, "alipay");
        });
        b.auth("getAlipayAuthForInfoStr", r -> Reply.ok("apiname=com.alipay.account.auth&app_id=stand-in&target_id=" + r.user.id));
        b.auth("userBindZfb", r -> {
            if (r.str("zfbCode") == null)
                return Reply.fail(201, "支付宝授权失败");
            // This stub makes up the Alipay user ID from the hash of the auth code without
            // contacting Alipay. A real Alipay binding exchanges the code with Alipay's OAuth
            // service for the account's user ID.
            r.user.zfbUserId = "2088" + Math.abs(r.str("zfbCode").hashCode());
            r.user.zfbNick = "支付宝用户";
            return Reply.of(200, "绑定成功", Views.self(st, r.user));
        });
        b.auth("initUserUnbindZfb", r -> {
            if (r.user.zfbUserId == null)
                return Reply.fail(201, "未绑定支付宝");
            if (r.user.phone != null) {
                st.sendCode("unbindZfb", r.user.phone, r.user);
                return Reply.of(200, "验证码已发送至" + r.user.phone, m("ext", 0, "ret", r.user.email));
            }
            if (r.user.email == null)
                return Reply.fail(201, "请先绑定手机号");
            st.sendCode("unbindZfb", r.user.email, r.user);
            return Reply.of(200, "验证码已发送至" + r.user.email, m("ext", 1, "ret", r.user.email));
        });
        b.auth("userUnBindZfbSendYzmToEmail", r -> r.user.email == null ? Reply.fail(201, "未绑定邮箱") : sendTo(st, r.user, r.user.email));
        b.auth("doUserUnbindZfb", r -> {
            if (!st.codeOk(r.user, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            r.user.zfbUserId = null;
            r.user.zfbNick = null;
            return Reply.msg("解绑成功");
        });

        // ---------------------------------------------------------------- orders and payment
        b.auth("userPayForBalance", r -> {
            State.Order o = st.orders.get(r.str("payNo", ""));
            if (o == null || o.userId != r.user.id || o.payType == 4)
                return Reply.fail(201, "订单不存在");
            if (o.status == 1)
                return Reply.fail(201, "订单已支付");
            Reply bad = checkPayPwd(r);
            if (bad != null)
                return bad;
            if (r.user.balance < o.money)
                return Reply.fail(201, "余额不足");
            pay(st, o, r.user);
            return Reply.msg("支付成功");
        });
        b.auth("userPayFor0", r -> {
            State.Order o = st.orders.get(r.str("payNo", ""));
            if (o == null || o.userId != r.user.id)
                return Reply.fail(201, "订单不存在");
            if (o.status == 1)
                return Reply.fail(201, "订单已支付");
            if (o.money != 0)
                return Reply.fail(201, "订单金额不为0");
            pay(st, o, r.user);
            return Reply.msg("创建成功");
        });
        b.auth("goldPayCallBack", r -> {
            State.Order o = st.orders.get(r.str("payNo", ""));
            if (o == null || o.userId != r.user.id || o.payType != 4)
                return Reply.fail(201, "订单不存在");
            if (o.status == 1)
                return Reply.fail(201, "订单已支付");
            if (r.user.payPwd != null && !r.user.payPwd.equalsIgnoreCase(r.str("payPassword", "")))
                return Reply.fail(212, "支付密码错误");
            if (r.user.goldNum < o.money)
                return Reply.fail(201, "元宝不足");
            pay(st, o, r.user);
            return Reply.msg("兑换成功");
        });
        b.auth("insertChallengeReward", r -> {
            State.Goal g = st.goal(r.i("challengeId"));
            double money = State.round(r.d("rewardMoney"));
            if (g == null || !g.paid)
                return Reply.fail(201, "挑战不存在");
            if (g.userId == r.user.id)
                return Reply.fail(201, "不能打赏自己的挑战");
            if (money <= 0)
                return Reply.fail(201, "请输入打赏金额");
            State.Order o = st.newOrder(r.user, "reward", g.id, money, Math.max(0, r.i("payType")));
            o.desc = r.str("rewardDesc");
            return Reply.ok(Views.pay(o));
        });
        b.auth("selectChallengeRewardList", r -> {
            double total = 0;
            List<Object> rows = new ArrayList<>();
            for (int i = st.rewards.size() - 1; i >= 0; i--) {
                State.RewardRow w = st.rewards.get(i);
                if (w.challengeId != r.i("challengeId"))
                    continue;
                total += w.money;
                State.User u = st.users.get(w.userId);
                rows.add(m("userId", u.id, "userNick", u.nick, "userAvatar", u.avatar, "userSex", u.sex,
                        "vipExpireTime", Views.vip(st, u), "rewardDesc", w.desc, "rewardMoney", w.money));
            }
            List<Object> page = Paging.slice(rows, r);
            if (page.isEmpty() && r.page() > 1)
                return Reply.fail(205, "没有更多数据了");
            return Reply.ok(m("totalMoney", State.round(total), "challengeRewardList", page));
        });
        b.auth("challengeSuccessFenQian", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            double money = State.round(r.d("fenMoney"));
            if (g == null || g.status != 1)
                return Reply.fail(201, "只有成功的挑战可以分钱");
            if (st.onlookCount(g.id) == 0)
                return Reply.fail(201, "该挑战没有围观者");
            if (money <= 0)
                return Reply.fail(201, "请输入分钱金额");
            State.Order o = st.newOrder(r.user, "fenqian", g.id, money, Math.max(0, r.i("payType")));
            o.desc = r.str("fenDesc");
            return Reply.ok(Views.pay(o));
        });

        // ---------------------------------------------------------------- VIP
        b.auth("createVipOrder", r -> {
            int shop = r.i("vipShopId", 1);
            if (shop < 1 || shop > 3)
                return Reply.fail(201, "套餐不存在");
            int payType = Math.max(0, r.i("payType"));
            double money = payType == 4 ? VIP_GOLD : VIP_PRICE[shop]; // the server sets the price, in gold too
            State.Order o = st.newOrder(r.user, "vip", shop, money, payType);
            o.vipShopId = shop;
            return Reply.ok(Views.pay(o));
        });
        b.auth("selectUserVipInfo", r -> Reply.ok(r.user.vipExpire > 0 ? State.fmt(r.user.vipExpire) : ""));

        // ---------------------------------------------------------------- gold
        b.auth("selectUserGoldNum", r -> Reply.ok(m("userId", r.user.id, "totalGoldNum", r.user.totalGoldNum,
                "goldNum", r.user.goldNum, "maxOnLookerCount", r.user.maxOnLookerCount,
                "convertOnLookerCountNeedGoldNum", st.onlookerTicketGold)));
        b.auth("selectUserGoldRecord", r -> gold(st, r, -1));
        b.auth("selectOnLookerConvertRecord", r -> gold(st, r, 101));
        b.auth("selectHolidayConvertRecord", r -> gold(st, r, 102));
        b.auth("selectUserGoldRecordForProgress", r -> {
            Map<String, Object> m = m();
            for (int t : GOLD_TASKS)
                m.put(String.valueOf(t), st.goldTaskDoneToday(r.user, t) ? 1 : 0);
            return Reply.ok(m);
        });
        b.auth("insertUserGoldRecordCallBack", r -> {
            int type = r.i("type");
            if (st.goldTaskDoneToday(r.user, type))
                return Reply.fail(201, "今天已经领取过了");
            st.addGold(r.user, st.goldPerTask, type, "完成任务奖励");
            return Reply.msg("恭喜获得" + st.goldPerTask + "金币");
        });
        b.auth("createOnLookerOrder", r -> {
            State.Order o = st.newOrder(r.user, "onlookerTicket", 0, st.onlookerTicketGold, 4);
            return Reply.ok(Views.pay(o));
        });
        b.auth("selectHolidayConvertCondition", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            if (g == null)
                return Reply.fail(201, "挑战不存在");
            return Reply.ok(m("userId", r.user.id, "title", g.title, "challengeId", g.id, "targetDays", g.targetDays,
                    "holidayDays", g.holidayDays, "surplusHolidays", g.surplusHolidays, "signDays", g.doneDays.size(),
                    "totalGoldNum", r.user.totalGoldNum, "goldNum", r.user.goldNum,
                    "maxOnLookerCount", r.user.maxOnLookerCount, "convertHolidays", convertHolidays(st, r.user, g),
                    "convertHolidayNeedGoldNum", st.holidayTicketGold));
        });
        b.auth("createHolidayOrder", r -> {
            State.Goal g = GoalRoutes.own(st, r);
            if (g == null || g.status != 0)
                return Reply.fail(201, "挑战不存在或已结束");
            if (convertHolidays(st, r.user, g) == 2)
                return Reply.fail(201, "开通会员后可继续兑换假期");
            State.Order o = st.newOrder(r.user, "holidayTicket", g.id, st.holidayTicketGold, 4);
            return Reply.ok(Views.pay(o));
        });
        b.auth("v1/lotter/draw", r -> {
            if (r.user.goldNum < LOTTERY_GOLD)
                return Reply.fail(206, "金币不足");
            st.addGold(r.user, -LOTTERY_GOLD, 104, "幸运大转盘");
            r.user.vipExpire = Math.max(st.now(), r.user.vipExpire) + LOTTERY_VIP_DAYS * State.DAY;
            return Reply.of(200, "恭喜抽中" + LOTTERY_VIP_DAYS + "天VIP会员", m("vipDays", LOTTERY_VIP_DAYS));
        });
        b.auth("userGetReward", r -> {
            List<Double> list = st.redPackets.get(r.user.id);
            if (list == null || list.isEmpty())
                return Reply.fail(205, "暂无可领取的红包");
            double money = list.remove(0);
            st.addBalance(r.user, money, 12, 0, "红包", null);
            return Reply.ok(m("rewardMoney", money, "tips", "红包已存入余额"));
        });
    }

    // ------------------------------------------------------------------ helpers

    static Reply sendTo(State st, State.User u, String to) {
        st.sendCode("payPwd", to, u);
        return Reply.msg("验证码已发送至" + to);
    }

    static Reply checkPayPwd(Req r) {
        if (r.user.payPwd == null)
            return Reply.fail(212, "请先设置支付密码");
        if (!r.user.payPwd.equalsIgnoreCase(r.str("payPassword", "")))
            return Reply.fail(212, "支付密码错误");
        return null;
    }

    /** The whole balance leaves the wallet as a withdrawal (fkType 4); the payout itself is kept in st.withdraws. */
    static Reply withdraw(State st, State.User u, String to) {
        if (u.balance <= 0)
            return Reply.fail(201, "余额不足");
        State.Withdraw w = new State.Withdraw();
        w.userId = u.id;
        w.money = u.balance;
        w.to = to;
        w.time = st.now();
        st.withdraws.add(w);
        st.addBalance(u, -w.money, 4, 0, "提现到" + ("alipay".equals(to) ? "支付宝" : "微信"), null);
        return Reply.of(200, "提现申请已提交，将在1-3个工作日内到账", u.balance);
    }

    static Reply gold(State st, Req r, int type) {
        List<Object> rows = new ArrayList<>();
        for (int i = st.goldRecords.size() - 1; i >= 0; i--) {
            State.GoldRecord x = st.goldRecords.get(i);
            if (x.userId == r.user.id && (type < 0 || x.type == type))
                rows.add(m("recordAmount", x.amount, "recordDesc", x.desc, "status", x.status, "createTime", State.fmt(x.time)));
        }
        return Paging.page(rows, r);
    }

    /** convertHolidays: 1 may convert gold into a holiday; 2 VIP first (a non-VIP converts one holiday a goal). */
    static int convertHolidays(State st, State.User u, State.Goal g) {
        if (st.isVip(u))
            return 1;
        for (State.Order o : st.orders.values())
            if ("holidayTicket".equals(o.kind) && o.targetId == g.id && o.status == 1)
                return 2;
        return 1;
    }

    /** Marks an order paid (from balance, gold or as a zero order) and does what it bought. */
    static void pay(State st, State.Order o, State.User u) {
        o.status = 1;
        State.Goal g = st.goals.get(o.targetId);
        String what;
        int fkType;
        switch (o.kind) {
            case "goal":
                st.startGoal(g);
                what = "挑战金支付";
                fkType = 5;
                break;
            case "append":
                g.appendMoney = State.round(g.appendMoney + o.money);
                State.Append a = new State.Append();
                a.challengeId = g.id;
                a.money = o.money;
                a.payNo = o.payNo;
                a.time = st.now();
                st.appends.add(a);
                what = "追加挑战金";
                fkType = 6;
                break;
            case "reward":
                g.rewardMoney = State.round(g.rewardMoney + o.money);
                State.RewardRow w = new State.RewardRow();
                w.challengeId = g.id;
                w.userId = u.id;
                w.money = o.money;
                w.desc = o.desc;
                w.time = st.now();
                st.rewards.add(w);
                State.User owner = st.users.get(g.userId);
                if (owner != null)
                    st.addBalance(owner, o.money, 9, g.id, "收到打赏", o.payNo);
                MessageRoutes.onlookers(st, g, "challengeReward", "的目标「" + g.title + "」", m("desc", u.nick + " 打赏了 " + o.money + " 元"));
                what = "打赏";
                fkType = 7;
                break;
            case "fenqian":
                List<State.Onlook> looks = SocialRoutes.onlookersOf(st, g.id);
                // the platform keeps 20%, the onlookers share the other 80% (as GoalFenqianActivity tells the user)
                double each = looks.isEmpty() ? 0 : State.round(o.money * 0.8 / looks.size());
                for (State.Onlook l : looks) {
                    State.User x = st.users.get(l.userId);
                    st.addBalance(x, each, 2, g.id, "围观分钱", o.payNo);
                    x.fenbalance = State.round(x.fenbalance + each);
                }
                what = "挑战成功分钱";
                fkType = 10;
                break;
            case "vip":
                long from = Math.max(st.now(), u.vipExpire);
                u.vipExpire = from + VIP_DAYS[o.vipShopId] * State.DAY;
                what = "开通会员";
                fkType = 11;
                break;
            case "onlookerTicket":
                u.maxOnLookerCount++;
                what = "兑换围观券";
                fkType = 8;
                break;
            default: // holidayTicket
                g.surplusHolidays++;
                g.holidayDays++;
                what = "兑换请假券";
                fkType = 8;
                break;
        }
        if (o.payType == 4)
            st.addGold(u, (int) -o.money, "onlookerTicket".equals(o.kind) ? 101 : "holidayTicket".equals(o.kind) ? 102 : 103, what);
        else if (o.money > 0)
            st.addBalance(u, -o.money, fkType, g == null ? 0 : g.id, what, o.payNo);
    }
}
