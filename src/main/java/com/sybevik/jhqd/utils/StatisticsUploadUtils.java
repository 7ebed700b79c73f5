/*
 * Uploads locally stored app-usage statistics and deletes each record once its upload succeeds.
 * uploadUserAppTongji reads the stored records on a background thread, takes the group key of the
 * last one and sends every record in that group through tongji. tongji flattens a record and its
 * page visits into request parameters. The listener deletes the record by id on success, and for a
 * first attempt it sends the record once more from httpFinal.
 */
package com.sybevik.jhqd.utils;

import android.text.TextUtils;

import com.sybevik.jhqd.bean.statistics.ActivityStatisticsBean;
import com.sybevik.jhqd.bean.statistics.StatisticsInfoBean;
import com.sybevik.jhqd.db.dao.StatisticsDao;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class StatisticsUploadUtils {

    public void uploadUserAppTongji() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StatisticsDao statisticsDao = new StatisticsDao();
                List<StatisticsInfoBean> statisticsInfoBeans = statisticsDao.queryAll();
                if (statisticsInfoBeans != null && statisticsInfoBeans.size() > 0) {
                    // Only the group of the last record in queryAll's order is sent; records of
                    // other groups stay stored until a later call picks their group.
                    String groupKery = statisticsInfoBeans.get(statisticsInfoBeans.size() - 1).getGroupKey();
                    List<StatisticsInfoBean> statisticsInfoBeanList = statisticsDao.queryByGroupKey(groupKery);
                    for (StatisticsInfoBean statisticsInfoBean : statisticsInfoBeanList) {
                        tongji(statisticsInfoBean, true);
                    }
                }
            }
        }).start();
    }

    public void tongji(final StatisticsInfoBean statisticsInfoBean, boolean isReUpload) {
        Collection<ActivityStatisticsBean> values = statisticsInfoBean.getList();
        List<ActivityStatisticsBean> activityStatisticsBeans = new ArrayList<>(values);
        Map<String, Object> params = SignUtils.getParameters();
        // device 0 and the fixed package name are the same for every record.
        params.put("device", 0);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        params.put("packageName", "com.sybevik.targetlist");
        params.put("startTime", statisticsInfoBean.getStart_time());
        // A duration of zero or less is sent as 999, so useTime is always positive.
        params.put("useTime", statisticsInfoBean.getTime() > 0 ? statisticsInfoBean.getTime() : 999L);
        params.put("phoneId", statisticsInfoBean.getAndroid_id());
        params.put("groupKey", statisticsInfoBean.getGroupKey());
        params.put("groupId", statisticsInfoBean.getGroupId());
        params.put("userId", statisticsInfoBean.getUserId());
        params.put("isStartActivity", statisticsInfoBean.getIsStartActivity());

        // Each page becomes indexed keys such as pages[0].curPageName and pages[1].curPageName,
        // numbered in the order the record's collection iterates. Empty or null names are sent as
        // empty_activity.
        for (int i = 0; i < activityStatisticsBeans.size(); i++) {
            ActivityStatisticsBean activityStatisticsBean = activityStatisticsBeans.get(i);
            params.put("pages[" + i + "].prePageName",
                    !TextUtils.isEmpty(activityStatisticsBean.getPrePageName()) ? activityStatisticsBean.getPrePageName() : "empty_activity");
            params.put("pages[" + i + "].curPageName",
                    !TextUtils.isEmpty(activityStatisticsBean.getCurPageName()) ? activityStatisticsBean.getCurPageName() : "empty_activity");
            params.put("pages[" + i + "].nexPageName",
                    !TextUtils.isEmpty(activityStatisticsBean.getNexPageName()) ? activityStatisticsBean.getNexPageName() : "empty_activity");
            params.put("pages[" + i + "].intoCurPageTime", activityStatisticsBean.getIntoCurPageTime());
            params.put("pages[" + i + "].curUseTime", activityStatisticsBean.getCurUseTime());
            params.put("pages[" + i + "].indexId", activityStatisticsBean.getIndexId());
        }

        // appUseLogs is a shared request object, so its parameters are set on it right before
        // sendRequest.
        RequestAction.appUseLogs.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.appUseLogs, new OnTongjiRequestListener1(isReUpload, statisticsInfoBean));

    }

    private class OnTongjiRequestListener1 implements RetrofitManage.OnHttpResponse {

        private StatisticsInfoBean statisticsInfoBean;
        private boolean isReUpload;

        private OnTongjiRequestListener1(boolean isReUpload, StatisticsInfoBean statisticsInfoBean) {
            this.statisticsInfoBean = statisticsInfoBean;
            this.isReUpload = isReUpload;
        }

        @Override
        public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
            StatisticsDao statisticsDao = new StatisticsDao();
            statisticsDao.removeStatistics(statisticsInfoBean.getId());
        }

        @Override
        public void httpFinal(ResponseFinalAction responseFinalAction) {
            // A first attempt carries isReUpload true, so reaching here resends the record once
            // with false; that resend's listener does not resend again.
            if (isReUpload) {
                tongji(statisticsInfoBean, false);
            }
        }
    }

}
