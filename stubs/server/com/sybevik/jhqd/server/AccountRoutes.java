// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.sybevik.jhqd.server.Views.m;

/**
 * Accounts: register, log in (password, code, WeChat, QQ, token refresh), codes, bind/unbind,
 * passwords, profile, album, address lists.
 */
class AccountRoutes {

    static void register(Backend b) {
        State st = b.state;

        // ---------------------------------------------------------------- register
        b.open("checkUserNameValidity", r -> {
            String name = r.str("userName");
            if (name == null)
                return Reply.fail(201, "请输入用户名");
            return st.byAccount(name) != null ? Reply.fail(201, "用户名已存在") : Reply.msg("用户名可以使用");
        });
        b.open("sendPhoneYzmForRegAftupt", r -> {
            String phone = r.str("phone");
            if (phone == null)
                return Reply.fail(201, "请输入手机号");
            st.sendCode("register", phone, null);
            return Reply.msg("验证码已发送");
        });
        b.open("sendEmailYzmForRegAftupt", r -> {
            String email = r.str("email");
            if (email == null)
                return Reply.fail(201, "请输入邮箱");
            st.sendCode("register", email, null);
            return Reply.msg("验证码已发送");
        });
        b.open("checkPhoneIsBindUser", r -> checkBound(st, r.str("phone"), r.str("yzm"), st.byPhone(r.str("phone"))));
        b.open("checkEmailIsBindUser", r -> checkBound(st, r.str("email"), r.str("yzm"), st.byEmail(r.str("email"))));
        b.open("doUserRegist", r -> {
            String phone = r.str("phone"), email = r.str("email"), name = r.str("userName"), yzm = r.str("yzm");
            if (yzm != null && !st.codeOk(phone, yzm) && !st.codeOk(email, yzm))
                return Reply.fail(201, "验证码错误");
            if (phone == null && email == null && name == null)
                return Reply.fail(201, "请输入账号");
            if (phone != null && st.byPhone(phone) != null)
                return Reply.fail(201, "该手机号已注册");
            if (email != null && st.byEmail(email) != null)
                return Reply.fail(201, "该邮箱已注册");
            if (name != null && st.byAccount(name) != null)
                return Reply.fail(201, "用户名已存在");
            State.User u = st.newUser();
            u.phone = phone;
            u.email = email;
            u.userName = name;
            u.nationCode = r.str("nationCode", phone != null ? "86" : null);
            u.password = r.str("password");
            if (r.str("userNick") != null)
                u.nick = r.str("userNick");
            u.avatar = r.str("userAvatar");
            u.regPackage = r.str("regPackage");
            u.phoneId = r.str("phoneId");
            return login(st, u, "注册成功");
        });
        b.auth("setUserName", r -> {
            String name = r.str("userName");
            if (name == null)
                return Reply.fail(201, "请输入用户名");
            State.User other = st.byAccount(name);
            if (other != null && other != r.user)
                return Reply.fail(201, "用户名已存在");
            r.user.userName = name;
            return Reply.msg("设置成功");
        });
        b.open("userRegisterForThird", r -> {
            String openId = r.str("openId");
            if (openId == null)
                return Reply.fail(201, "微信授权失败");
            if (st.byOpenId(openId) != null)
                return Reply.fail(201, "该微信已注册");
            if (r.str("userName") != null && st.byAccount(r.str("userName")) != null)
                return Reply.fail(201, "用户名已存在");
            State.User u = st.newUser();
            u.openId = openId;
            u.unionId = r.str("unionId");
            u.openNick = r.str("openNick");
            u.nick = r.str("userNick", r.str("openNick", u.nick));
            u.avatar = r.str("userAvatar");
            u.userName = r.str("userName");
            u.password = r.str("password");
            u.regPackage = r.str("regPackage");
            return login(st, u, "注册成功");
        });
        b.open("userRegisterForQQ", r -> {
            String openId = r.str("qq_openId");
            if (openId == null)
                return Reply.fail(201, "QQ授权失败");
            if (st.byQq(openId) != null)
                return Reply.fail(201, "该QQ已注册");
            State.User u = st.newUser();
            u.qqOpenId = openId;
            u.qqUnionId = r.str("qq_unionId");
            u.qqOpenNick = r.str("qq_openNick");
            u.nick = r.str("userNick", r.str("qq_openNick", u.nick));
            u.avatar = r.str("userAvatar");
            return login(st, u, "注册成功");
        });

        // ---------------------------------------------------------------- log in
        b.open("userLoginForNormal", r -> {
            State.User u = st.byAccount(r.str("userName"));
            if (u == null)
                return Reply.fail(201, "账号不存在");
            if (u.password == null || !u.password.equalsIgnoreCase(r.str("password", "")))
                return Reply.fail(201, "账号或密码错误");
            return login(st, u, "登录成功");
        });
        b.open("userLoginForThird", r -> {
            State.User u = st.byOpenId(r.str("openId"));
            if (u == null)
                return Reply.fail(202, "该微信未注册");
            return login(st, u, "登录成功");
        });
        b.open("userLoginForQQ", r -> {
            State.User u = st.byQq(r.str("qq_openId"));
            if (u == null)
                return Reply.fail(202, "该QQ未注册");
            return login(st, u, "登录成功");
        });
        b.open("userSendYzmForLogin", r -> {
            String account = r.str("userName");
            if (account == null)
                return Reply.fail(201, "请输入账号");
            State.User u = st.byAccount(account);
            if (u == null && account.contains("@"))
                return Reply.fail(202, "你的邮箱未注册");
            st.sendCode("login", account, null);
            return Reply.of(200, "验证码已发送", u == null ? 0 : 1);
        });
        b.open("userLoginForYzm", r -> {
            String account = r.str("userName");
            if (!st.codeOk(account, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            State.User u = st.byAccount(account);
            if (u == null)
                return Reply.fail(202, "该账号未注册");
            return login(st, u, "登录成功");
        });

        // ---------------------------------------------------------------- find password (not logged in)
        b.open("userFindPwdCheckInput", r -> checkInput(st, r, false));
        b.open("wxBindExistUserCheckInput", r -> checkInput(st, r, true));
        b.open("userFindPwdChangeToEmail", r -> {
            State.User u = st.byAccount(r.str("userName"));
            if (u == null || u.email == null)
                return Reply.fail(201, "该账号未绑定邮箱");
            st.sendCode("findPwd", u.email, u);
            return Reply.msg("验证码已发送至邮箱" + u.email);
        });
        b.open("wxBindExistUserChangeToEmail", r -> {
            String email = r.str("email");
            State.User u = st.byEmail(email);
            if (u == null)
                return Reply.fail(201, "该邮箱未注册");
            st.sendCode("wxBind", email, u);
            return Reply.msg("验证码已发送至邮箱" + email);
        });
        Backend.Handler subYzm = r -> {
            State.User u = st.byAccount(r.str("userName"));
            if (u == null)
                return Reply.fail(201, "账号不存在");
            return st.codeOk(u, r.str("yzm")) ? Reply.msg("验证成功") : Reply.fail(201, "验证码错误");
        };
        b.open("userFindPwdSubYzm", subYzm);
        b.open("userFindPwdSubEmailYzm", subYzm);
        b.open("doUserFindPwd", r -> {
            State.User u = st.byAccount(r.str("userName"));
            if (u == null)
                return Reply.fail(201, "账号不存在");
            if (!st.codeOk(u, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            if (r.str("newpwd") == null)
                return Reply.fail(201, "请输入新密码");
            u.password = r.str("newpwd");
            return Reply.msg("密码修改成功");
        });
        b.open("thirdAuthBindExistUser", r -> {
            State.User u = st.byAccount(r.str("userName"));
            if (u == null)
                return Reply.fail(201, "账号不存在");
            if (!st.codeOk(u, r.str("yzm")) && !st.codeOk(r.str("userName"), r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            State.User other = st.byOpenId(r.str("openId"));
            if (other != null && other != u)
                return Reply.fail(201, "该微信已绑定其他账号");
            u.openId = r.str("openId");
            u.unionId = r.str("unionId");
            u.openNick = r.str("openNick");
            return login(st, u, "绑定成功");
        });

        // ---------------------------------------------------------------- bind / unbind (logged in)
        b.auth("loggedUserBindWeiXin", r -> {
            State.User other = st.byOpenId(r.str("openId"));
            if (r.str("openId") == null)
                return Reply.fail(201, "微信授权失败");
            if (other != null && other != r.user)
                return Reply.fail(201, "该微信已绑定其他账号");
            r.user.openId = r.str("openId");
            r.user.unionId = r.str("unionId");
            r.user.openNick = r.str("openNick");
            return Reply.msg("绑定成功");
        });
        b.auth("initUserUnbindWechat", r -> {
            State.User u = r.user;
            if (u.openId == null)
                return Reply.fail(201, "未绑定微信");
            if (u.phone == null && u.email == null)
                return Reply.fail(201, "请先绑定手机号");
            String to = u.phone != null ? u.phone : u.email;
            st.sendCode("unbindWechat", to, u);
            return Reply.of(200, "验证码已发送至" + to, u.email);
        });
        b.auth("userUnBindWechatChangeToEmail", r -> sendToEmail(st, r.user, "unbindWechat"));
        Backend.Handler unbindWx = r -> {
            if (!st.codeOk(r.user, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            r.user.openId = null;
            r.user.unionId = null;
            r.user.openNick = null;
            return Reply.msg("解绑成功");
        };
        b.auth("doUserUnbindWechat", unbindWx);
        b.auth("doUserUnbindWechatByEmail", unbindWx);
        b.auth("initUserUnbindPhoneNo", r -> {
            if (r.user.phone == null)
                return Reply.fail(201, "未绑定手机号");
            if (r.user.email == null)
                return Reply.fail(201, "请先绑定邮箱");
            st.sendCode("unbindPhone", r.user.email, r.user);
            return Reply.msg("验证码已发送至" + r.user.email);
        });
        b.auth("doUserUnbindPhoneNo", r -> {
            if (!st.codeOk(r.user, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            r.user.phone = null;
            return Reply.msg("解绑成功");
        });
        b.auth("userSendYzmForBindPhoneNo", r -> {
            String phone = r.str("phone");
            if (phone == null)
                return Reply.fail(201, "请输入手机号");
            State.User other = st.byPhone(phone);
            if (other != null && other != r.user) {
                if (hasGoing(st, other) || other.balance > 0)
                    return Reply.fail(219, "该手机号已绑定其他账号");
                return Reply.fail(220, "该手机号已注册其他账号，是否注销原账号并绑定到当前账号？");
            }
            st.sendCode("bindPhone", phone, r.user);
            return Reply.msg("验证码已发送");
        });
        b.auth("userCancelSendYzm", r -> {
            String phone = r.str("phone");
            if (phone == null)
                return Reply.fail(201, "请输入手机号");
            st.sendCode("bindPhone", phone, r.user);
            return Reply.msg("验证码已发送");
        });
        b.auth("doUserBindPhoneNo", r -> {
            String phone = r.str("phone");
            if (!st.codeOk(phone, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            State.User other = st.byPhone(phone);
            if (other != null && other != r.user) {
                if (r.i("isCancel") != 1)
                    return Reply.fail(219, "该手机号已绑定其他账号");
                other.phone = null; // the old account gives the phone up
            }
            r.user.phone = phone;
            r.user.nationCode = r.str("nationCode", "86");
            return Reply.msg("绑定成功");
        });
        b.auth("initUserUnbindEmail", r -> {
            if (r.user.email == null)
                return Reply.fail(201, "未绑定邮箱");
            if (r.user.phone == null)
                return Reply.fail(201, "请先绑定手机号");
            st.sendCode("unbindEmail", r.user.phone, r.user);
            return Reply.msg("验证码已发送至" + r.user.phone);
        });
        b.auth("doUserUnbindEmail", r -> {
            if (!st.codeOk(r.user, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            r.user.email = null;
            return Reply.msg("解绑成功");
        });
        b.auth("userSendYzmForBindEmail", r -> {
            String email = r.str("email");
            if (email == null)
                return Reply.fail(201, "请输入邮箱");
            State.User other = st.byEmail(email);
            if (other != null && other != r.user)
                return Reply.fail(201, "该邮箱已绑定其他账号");
            st.sendCode("bindEmail", email, r.user);
            return Reply.msg("验证码已发送至" + email);
        });
        b.auth("doUserBindEmail", r -> {
            String email = r.str("email");
            if (!st.codeOk(email, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            State.User other = st.byEmail(email);
            if (other != null && other != r.user)
                return Reply.fail(201, "该邮箱已绑定其他账号");
            r.user.email = email;
            return Reply.msg("绑定成功");
        });

        // ---------------------------------------------------------------- password (logged in)
        b.auth("sendPhoneYzmForResetPwd", r -> {
            if (r.user.phone == null)
                return r.user.email != null ? Reply.fail(201, "未绑定手机号，请使用邮箱验证") : Reply.fail(201, "未绑定手机号");
            st.sendCode("resetPwd", r.user.phone, r.user);
            return Reply.of(200, "验证码已发送至" + r.user.phone, r.user.email);
        });
        b.auth("sendEmailYzmForResetPwd", r -> sendToEmail(st, r.user, "resetPwd"));
        b.auth("doUserResetPwd", r -> {
            if (!st.codeOk(r.user, r.str("yzm")))
                return Reply.fail(201, "验证码错误");
            if (r.str("newpwd") == null)
                return Reply.fail(201, "请输入新密码");
            r.user.password = r.str("newpwd");
            return Reply.msg("密码修改成功");
        });

        // ---------------------------------------------------------------- profile
        b.auth("myUserInfo", r -> Reply.ok(Views.self(st, r.user)));
        b.auth("hisUserInfo", r -> {
            State.User u = st.users.get(r.i("hisUserId"));
            return u == null ? Reply.fail(201, "用户不存在") : Reply.ok(Views.user(st, u, r.user));
        });
        b.auth("queryUserCenterData", r -> {
            State.User u = st.users.get(r.i("userId"));
            if (u == null)
                return Reply.fail(201, "用户不存在");
            return Reply.ok(u == r.user ? Views.self(st, u) : Views.user(st, u, r.user));
        });
        Backend.Handler edit = r -> {
            State.User u = r.user;
            String name = r.str("userName");
            if (name != null && !name.equals(u.userName)) {
                if (st.byAccount(name) != null)
                    return Reply.fail(201, "用户名已存在");
                u.userName = name;
            }
            if (r.has("userSex")) u.sex = r.i("userSex");
            if (r.has("userAge")) u.age = r.i("userAge");
            if (r.has("recentTarget")) u.recentTarget = r.str("recentTarget");
            if (r.has("country")) u.country = r.i("country");
            if (r.has("province")) u.province = r.i("province");
            if (r.has("city")) u.city = r.i("city");
            if (r.str("userAvatar") != null) u.avatar = r.str("userAvatar");
            if (r.str("userNick") != null) u.nick = r.str("userNick");
            if (r.has("selfDesc")) u.selfDesc = r.str("selfDesc");
            if (r.has("school")) u.school = r.str("school");
            if (r.has("degree")) u.degree = r.str("degree");
            if (r.has("job")) u.job = r.str("job");
            if (r.has("company")) u.company = r.str("company");
            if (r.has("jobDegree")) u.jobDegree = r.str("jobDegree");
            if (r.has("areaStr")) u.areaStr = r.str("areaStr");
            return Reply.msg("保存成功");
        };
        b.auth("userInfoForEdit", edit);
        b.auth("userInformationUpgrade", edit);
        b.auth("userRefereeSetting", r -> {
            // the code is the referee's user id in hex, as UserInviteActivity shows it
            State.User referee = null;
            try {
                referee = st.users.get(Integer.parseInt(r.str("hexUserStr"), 16));
            } catch (NumberFormatException e) {
                // not a code
            }
            if (referee == null || referee == r.user)
                return Reply.fail(201, "推荐码不存在");
            if (r.user.refereeUserId > 0)
                return Reply.fail(201, "已填写过推荐码");
            r.user.refereeHexStr = r.str("hexUserStr");
            r.user.refereeUserId = referee.id;
            return Reply.msg("设置成功");
        });
        b.open("selectUserAgreementStatus", r -> Reply.ok("1"));

        // ---------------------------------------------------------------- album
        b.auth("batchAddAlbumList", r -> {
            for (Map<String, String> row : r.list("userAlbumList")) {
                State.Album a = new State.Album();
                a.userId = r.user.id;
                a.imgIndex = parseInt(row.get("imgIndex"));
                a.imgPath = row.get("imgPath");
                a.uniqueIndex = row.get("uniqueIndex");
                st.albums.removeIf(x -> x.userId == a.userId && a.uniqueIndex != null && a.uniqueIndex.equals(x.uniqueIndex));
                st.albums.add(a);
            }
            return Reply.msg("同步成功");
        });
        b.auth("batchDelAlbumList", r -> {
            List<String> keys = r.values("uniqueIndexs");
            st.albums.removeIf(a -> a.userId == r.user.id && keys.contains(a.uniqueIndex));
            return Reply.msg("删除成功");
        });
        b.auth("selectAlbumList", r -> {
            int uid = r.i("userId", r.user.id);
            List<Object> rows = new ArrayList<>();
            for (State.Album a : st.albums)
                if (a.userId == uid)
                    rows.add(m("id", a.imgIndex, "imgIndex", a.imgIndex, "imgPath", a.imgPath, "imgOnlyIndex", a.uniqueIndex));
            return Paging.page(rows, r);
        });

        // ---------------------------------------------------------------- address lists
        b.auth("selectCountrys", r -> Reply.ok(List.of(m("country", 1, "chName", "中国", "enName", "China"),
                m("country", 2, "chName", "美国", "enName", "United States"),
                m("country", 3, "chName", "日本", "enName", "Japan"))));
        b.auth("selectProvinces", r -> Reply.ok(List.of(m("addId", 11, "addName", "北京"),
                m("addId", 31, "addName", "上海"), m("addId", 44, "addName", "广东"), m("addId", 33, "addName", "浙江"))));
        b.auth("selectCitys", r -> {
            int p = r.i("provinceId");
            List<Object> out = new ArrayList<>();
            String[] names = p == 44 ? new String[]{"广州", "深圳", "珠海"} : p == 33 ? new String[]{"杭州", "宁波"}
                    : p == 31 ? new String[]{"上海"} : new String[]{"北京"};
            for (int i = 0; i < names.length; i++)
                out.add(m("addId", p * 100 + i + 1, "addName", names[i]));
            return Reply.ok(out);
        });
        b.open("selectNationCodeList", r -> Reply.ok(List.of(
                m("areaId", 1, "countryNameZ", "中国", "countryNameE", "China", "countryCode", "CN", "nationCode", "86"),
                m("areaId", 2, "countryNameZ", "中国香港", "countryNameE", "Hong Kong", "countryCode", "HK", "nationCode", "852"),
                m("areaId", 3, "countryNameZ", "美国", "countryNameE", "United States", "countryCode", "US", "nationCode", "1"),
                m("areaId", 4, "countryNameZ", "日本", "countryNameE", "Japan", "countryCode", "JP", "nationCode", "81"))));
    }

    /** Logged in: a fresh token in the envelope, the full user (with its MD5 password) as object. */
    static Reply login(State st, State.User u, String message) {
        String token = st.issueToken(u);
        return Reply.of(200, message, Views.self(st, u)).token(token);
    }

    private static Reply checkBound(State st, String to, String yzm, State.User u) {
        if (!st.codeOk(to, yzm))
            return Reply.fail(201, "验证码错误");
        if (u != null)
            return Reply.of(203, "该账号已注册", Views.user(st, u, null));
        return Reply.fail(202, "该账号未注册");
    }

    private static Reply checkInput(State st, Req r, boolean forWechat) {
        State.User u = st.byAccount(r.str("userName"));
        if (u == null)
            return Reply.fail(201, "账号不存在");
        if (forWechat && u.openId != null)
            return Reply.fail(201, "该账号已绑定微信");
        String to = u.phone != null ? u.phone : u.email;
        if (to == null)
            return Reply.fail(201, "该账号未绑定手机号或邮箱");
        st.sendCode(forWechat ? "wxBind" : "findPwd", to, u);
        return Reply.of(200, "验证码已发送至" + to, u.email).ext(m("nationCode", u.nationCode));
    }

    private static Reply sendToEmail(State st, State.User u, String purpose) {
        if (u.email == null)
            return Reply.fail(201, "未绑定邮箱");
        st.sendCode(purpose, u.email, u);
        return Reply.msg("验证码已发送至" + u.email);
    }

    private static boolean hasGoing(State st, State.User u) {
        for (State.Goal g : st.goals.values())
            if (g.userId == u.id && g.paid && g.status == 0)
                return true;
        return false;
    }

    static int parseInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
