// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.sybevik.jhqd.server.Views.m;

/**
 * App start (activation, server time, version), upload config and the file store, logs and
 * call-backs, help, feedback, reports, customer service, BGM, ad marks, videos.
 */
class MiscRoutes {

    /** Call-backs that are only recorded. */
    static final String[] CALLBACKS = {"challengeShareBack", "copyTargetCallBack", "joinActivityCallBack", "yaoqingBack",
            "buttonForLijikaishiCallback", "activityPushCallBack", "challengeInfoCallBack", "signInfoCallBack",
            "recomTakeMoneyCallBack", "signZanCallBack", "signReplyCallBack", "createChallengeForHotMarkCallBack",
            "shareRecord"};

    static final String OSS_KEY_ID = "jhqd-sts";
    static final String OSS_BUCKET = "jhqd";

    /** The temporary secret that goes with a security token (so the token alone lets the server check a signature). */
    static String ossSecret(String token) {
        return Backend.md5(Backend.SECRET_VALUE + token);
    }

    /** Writes a file into the store under its key; false for a key outside it. */
    static boolean store(State st, String key, byte[] data) throws IOException {
        Path to = st.files.resolve(key).normalize();
        if (!to.startsWith(st.files) || to.equals(st.files))
            return false;
        Files.createDirectories(to.getParent());
        Files.write(to, data);
        return true;
    }

    /**
     * The OSS object upload as the Aliyun OSS SDK sends it to an IP endpoint: PUT /bucket/objectKey, signed
     * "OSS keyId:signature" (HMAC-SHA1 of verb, Content-MD5, Content-Type, Date, x-oss-* headers, /bucket/key)
     * with the secret of a security token that selectOssUploadConfig handed out within the hour.
     */
    static int putObject(State st, String key, Headers h, byte[] data) throws Exception {
        if (key == null)
            return 404;
        String auth = h.getFirst("Authorization");
        String token = h.getFirst("x-oss-security-token");
        // Unlike Aliyun OSS, which checks a security token with its STS service, this stub accepts
        // any token of the form token-<digits>-<millis> that is under an hour old. It then derives
        // the signing secret from the token alone through ossSecret.
        if (auth == null || token == null || !token.matches("token-\\d+-\\d+")
                || Long.parseLong(token.substring(token.lastIndexOf('-') + 1)) + 3600_000 < st.now())
            return 403;
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : h.entrySet())
            if (e.getKey().toLowerCase().startsWith("x-oss-"))
                ossHeaders.put(e.getKey().toLowerCase(), e.getValue().get(0));
        StringBuilder text = new StringBuilder("PUT\n");
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"})
            text.append(h.getFirst(name) == null ? "" : h.getFirst(name)).append('\n');
        for (Map.Entry<String, String> e : ossHeaders.entrySet())
            text.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        text.append('/').append(OSS_BUCKET).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(ossSecret(token).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        if (!auth.equals("OSS " + OSS_KEY_ID + ":" + sign))
            return 403;
        return store(st, key, data) ? 200 : 400;
    }

    static void register(Backend b) {
        State st = b.state;

        b.open("appActivation", r -> {
            st.activations.add(r.str("phoneId") + " " + r.str("packageName") + " " + r.str("deviceVersion"));
            return Reply.msg("激活成功");
        });
        b.open("selectCurrentTimeStamp", r -> Reply.ok(st.now()));
        b.open("androidVersionUp", r -> {
            if (st.latestVersionNo <= r.i("versionNo"))
                return Reply.msg("已是最新版本");
            if (!Files.exists(st.files.resolve(st.latestDownUrl))) // the new version's package, served from the file store
                store(st, st.latestDownUrl, ("jhqd " + st.latestVersionShow + " (stand-in package)").getBytes(StandardCharsets.UTF_8));
            return Reply.ok(m("versionNo", st.latestVersionNo, "versionShow", st.latestVersionShow,
                    "versionDesc", st.latestVersionDesc, "downUrl", st.latestDownUrl, "isMust", st.latestVersionMust));
        });

        // ---------------------------------------------------------------- uploads
        b.auth("selectOssUploadConfig", r -> {
            String token = "token-" + r.user.id + "-" + st.now();
            String json = b.gson.toJson(m("accessKeyId", OSS_KEY_ID, "accessKeySecret", ossSecret(token),
                    "securityToken", token, "expiration", State.fmt(st.now() + 3600_000),
                    "bucketName", OSS_BUCKET, "endpoint", st.baseUrl));
            String inner = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
            String outer = Base64.getEncoder().encodeToString(("jhqdOSS" + inner + "jhqdOSS").getBytes(StandardCharsets.UTF_8));
            return Reply.ok(outer);
        });
        // TXUGCPublish 的视频上传（VOD 的上传服务器）
        b.auth("ossUploadFile", r -> {
            String key = r.str("objectKey");
            Req.Upload up = r.files.get("file");
            if (key == null || up == null || !store(st, key, up.data))
                return Reply.fail(201, "上传失败");
            State.Video v = new State.Video();
            v.fileId = "vod" + st.nextId();
            v.objectKey = key;
            v.userId = r.user.id;
            st.videos.put(v.fileId, v);
            return Reply.of(200, "上传成功", v.fileId);
        });
        b.auth("subLogFileCommon", r -> {
            for (Req.Upload up : r.files.values())
                store(st, "smalltarget/app/android_log/" + st.nextId() + "_" + up.filename, up.data);
            return Reply.msg("上传成功");
        });
        b.auth("getUpdateUserIcon", r -> {
            for (Req.Upload up : r.files.values()) {
                String key = "smalltarget/app/image/avatar/" + st.nextId() + "_" + up.filename;
                store(st, key, up.data);
                r.user.avatar = key;
            }
            return Reply.of(200, "上传成功", r.user.avatar);
        });

        // ---------------------------------------------------------------- logs and call-backs
        for (String name : CALLBACKS)
            b.auth(name, r -> {
                st.callbacks.add(r.path + " " + r.params);
                return Reply.ok();
            });
        b.open("appUseLogs", r -> {
            st.callbacks.add(r.path + " " + r.params);
            return Reply.ok();
        });
        b.auth("appPlusActionLog", r -> {
            st.callbacks.add(r.path + " " + r.params);
            return Reply.ok();
        });
        b.auth("selectAdBgMark", r -> Reply.ok(0));

        // ---------------------------------------------------------------- help, feedback, reports
        b.auth("queryHelpQuestions", r -> {
            List<Object> out = new ArrayList<>();
            for (State.Help h : st.helps)
                out.add(m("questionId", h.id, "questionTitle", h.title));
            return Reply.ok(out);
        });
        b.auth("userSubmitFeedback", r -> {
            if (r.str("feedContent") == null)
                return Reply.fail(201, "请输入反馈内容");
            State.Feedback f = new State.Feedback();
            f.userId = r.user.id;
            f.content = r.str("feedContent");
            f.images = r.str("feedImgsStr");
            f.contacts = r.str("contacts");
            f.device = r.str("deviceVersion");
            f.time = st.now();
            st.feedbacks.add(f);
            return Reply.msg("感谢您的反馈");
        });
        b.auth("selectExposeTypeList", r -> {
            List<Object> out = new ArrayList<>();
            for (String[] t : st.exposeTypes)
                out.add(m("typeId", Integer.parseInt(t[0]), "typeName", t[1]));
            return Reply.ok(out);
        });
        b.auth("exposeUser", r -> {
            if (st.users.get(r.i("exposeUserId")) == null)
                return Reply.fail(201, "用户不存在");
            State.Report p = new State.Report();
            p.userId = r.user.id;
            p.exposeUserId = r.i("exposeUserId");
            p.exposeType = r.i("exposeType");
            p.content = r.str("exposeContent");
            p.images = r.str("exposeImgStr");
            p.time = st.now();
            st.reports.add(p);
            return Reply.msg("举报成功，我们会尽快处理");
        });
        b.open("selectKefuNumber", r -> Reply.ok(st.kefuNumber));
        b.open("selectAppForCompany", r -> Reply.ok(b.gson.toJson(m("company", "示例科技有限公司"))));
        b.open("yzm_tips", r -> Reply.ok(m("tips", "收不到验证码？请检查手机号是否正确，或联系客服。", "phone", st.kefuNumber)));

        // ---------------------------------------------------------------- media
        b.auth("selectBGMList", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = 1; i <= 5; i++)
                rows.add(Views.bgm(st, String.valueOf(i)));
            return Paging.page(rows, r);
        });
        b.auth("selectVodList", r -> {
            int uid = r.i("userId", r.user.id);
            List<Object> rows = new ArrayList<>();
            List<State.Video> list = new ArrayList<>(st.videos.values());
            java.util.Collections.reverse(list);
            for (State.Video v : list) {
                State.Sign s = st.signs.get(v.signId);
                if (v.userId != uid || s == null || s.deleted)
                    continue;
                rows.add(m("uploadId", s.id, "signId", s.id, "coverUrl", coverOf(s),
                        "signZanNum", st.signZans.getOrDefault(s.id, java.util.Set.of()).size()));
            }
            return Paging.page(rows, r);
        });
    }

    static String coverOf(State.Sign s) {
        for (State.Attach a : s.attaches)
            if (a.type != 2)
                return a.url;
        return null;
    }
}
