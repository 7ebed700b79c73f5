// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import java.util.Map;

/**
 * The web pages the app opens in a WebView (agreement, protocol, help answers, information, about,
 * lottery, share pages): simple HTML built from the state.
 */
class Pages {

    static String page(State st, String path, Map<String, String> q) {
        synchronized (st) {
            if (path.endsWith("queryHelpQuestionInfo")) {
                for (State.Help h : st.helps)
                    if (String.valueOf(h.id).equals(q.get("questionId")))
                        return html(h.title, h.html);
                return html("帮助", "没有找到这个问题");
            }
            if (path.endsWith("selectInformationInfo")) {
                String id = q.containsKey("infoId") ? q.get("infoId") : q.get("informationId");
                for (State.Info i : st.infos)
                    if (String.valueOf(i.id).equals(id))
                        return html(i.title, i.intro);
                return html("资讯", "活动已结束");
            }
            if (path.contains("selectChallengeAgreement") || path.endsWith("agreement.html"))
                return html("挑战协议", "创建挑战即表示同意：按时签到，未完成挑战的挑战金不退回。");
            if (path.contains("selectProtocol") || path.endsWith("private.html") || path.endsWith("standard.html"))
                return html("用户协议", "请遵守社区规范，文明发言。我们会保护您的个人信息。");
            if (path.contains("queryTitleDescPage") || path.contains("queryAboutUsInfo"))
                return html("关于我们", "一个帮助你坚持小目标的应用。");
            if (path.contains("initLottery"))
                return LOTTERY;
            if (path.contains("selectSignInfoPage")) {
                String token = path.substring(path.lastIndexOf('/') + 1);
                for (State.Sign s : st.signs.values())
                    if (token.equals(s.token))
                        return html("签到 第" + s.day + "天", s.content == null ? "" : s.content);
                return html("签到", "签到不存在");
            }
            if (path.contains("selectChallengeInfoForWeb")) {
                String token = path.substring(path.lastIndexOf('/') + 1);
                for (State.Goal g : st.goals.values())
                    if (token.equals(g.token))
                        return html(g.title, "已坚持 " + g.doneDays.size() + " / " + g.targetDays + " 天");
                return html("挑战", "挑战不存在");
            }
            if (path.startsWith("v1/") || path.startsWith("v2/") || path.endsWith(".html"))
                return html("页面", path);
            return null;
        }
    }

    /** The lottery: the app hands the token in through resUsToken; a draw spends gold on the backend
     *  (MoneyRoutes "v1/lotter/draw") and reports back through the app's "appnative" bridge. */
    static final String LOTTERY = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>幸运大转盘</title></head><body>"
            + "<h3>幸运大转盘</h3><p>每次抽奖消耗" + MoneyRoutes.LOTTERY_GOLD + "金币，奖品为VIP会员天数</p>"
            + "<button id=\"draw\" onclick=\"draw()\">抽奖</button><p id=\"result\"></p><script>"
            + "var token='';function resUsToken(t){token=t;}"
            + "function draw(){var x=new XMLHttpRequest();x.open('POST','draw');"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);document.getElementById('result').innerText=r.message;"
            + "if(r.statusCode==200){appnative.refreshVipDays(r.object.vipDays);}else if(r.statusCode==206){appnative.goldLack();}};"
            + "x.send('token='+encodeURIComponent(token));}"
            + "</script></body></html>";

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + esc(body) + "</p></body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
