/*
 * Records the pages a user visits during one app run. On exit, it packs them into batches that are
 * either uploaded or stored. One shared instance holds the run's start time, the record list and a
 * DAO. init must run first, because onResume and onPause do nothing while the list is null.
 * onResume appends a record and links it to the previous one, and onPause fills in the time spent
 * on that page. onExit processes the list on a background thread and then clears it, so later page
 * events are dropped until init runs again.
 */
package com.sybevik.jhqd.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.statistics.ActivityStatisticsBean;
import com.sybevik.jhqd.bean.statistics.StatisticsInfoBean;
import com.sybevik.jhqd.db.dao.StatisticsDao;

import java.util.ArrayList;
import java.util.List;

public class StatisticsUtils {

    /**
     * Page records in visit order. The list is null before init and after exit, and that null is
     * what switches recording off.
     */
    private List<ActivityStatisticsBean> list;
    private StatisticsDao statisticsDao;
    private long appStartTime;

    /**
     * Holder class: the instance is built the first time getInstance touches this class, so the
     * JVM's class-initialisation locking creates it exactly once.
     */
    private static class OnStatisticsUtils {
        private static StatisticsUtils statisticsUtils = new StatisticsUtils();
    }

    private StatisticsUtils() {
    }

    public static StatisticsUtils getInstance() {
        return OnStatisticsUtils.statisticsUtils;
    }

    public synchronized void onResume(String id, String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            return;
        }
        if (list != null) {
            ActivityStatisticsBean activityStatisticsBean = new ActivityStatisticsBean();
            activityStatisticsBean.setId(id);
            activityStatisticsBean.setIntoCurPageTime(DateUtils.getSystemTime());
            // indexId is the record's 1-based position in the run, so the third page visited gets
            // 3.
            activityStatisticsBean.setIndexId(list.size() + 1);
            activityStatisticsBean.setCurPageName(name);
            // The run's first record gets the fixed predecessor "start_activity", which exit later
            // uses to flag the opening batch. Each later record takes the previous page's name and
            // writes its own name back as that page's next page.
            if (list.size() == 0) {
                activityStatisticsBean.setPrePageName("start_activity");
            } else {
                ActivityStatisticsBean startAc = list.get(list.size() - 1);
                activityStatisticsBean.setPrePageName(startAc.getCurPageName());
                startAc.setNexPageName(name);
            }
            list.add(activityStatisticsBean);
        }
    }

    public synchronized void onPause(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Searches from the newest record backwards so that, when the same id was resumed more
        // than once, only its latest visit receives the duration.
        for (int i = list.size() - 1; i >= 0; i--) {
            ActivityStatisticsBean activityStatisticsBean = list.get(i);
            if (activityStatisticsBean == null) {
                continue;
            }
            if (id.equals(activityStatisticsBean.getId())) {
                long endTime = DateUtils.getSystemTime();
                long time = endTime - activityStatisticsBean.getIntoCurPageTime();
                // A clock that moved backwards would give a negative span, so the span is stored
                // as 0 instead.
                if (time < 0) {
                    time = 0;
                }
                activityStatisticsBean.setCurUseTime(time);
                return;
            }
        }
    }

    /**
     * 初始化
     */
    public void init() {
        appStartTime = DateUtils.getSystemTime();
        list = new ArrayList<>();
        statisticsDao = new StatisticsDao();
    }

    /**
     * 异步执行
     */
    public void onExit() {
        // exit runs on a new thread, and any exception it throws is reported through Bugly's
        // CrashReport instead of propagating.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    exit();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        }).start();
    }

    /**
     * 退出应用
     */
    private synchronized void exit() {
        StatisticsUploadUtils statisticsUploadUtils = new StatisticsUploadUtils();
        // Run length and start time are both measured from init. The groupKey (device id, user id,
        // current time) is shared by every batch of this exit so the batches can be tied together.
        long appTime = DateUtils.getSystemTime() - appStartTime;
        final String startTime = DateUtils.format(appStartTime, DateUtils.FORMAT_LONG);
        final String androidId = Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID);
        final String groupKey = androidId + "_" + MvpAppliaction.getInstance().getUserInfo().getUserId() + "_" + DateUtils.getSystemTime();
        if (list != null && list.size() > 0) {
            // The last page has no successor, so it is closed with "end_activity".
            list.get(list.size() - 1).setNexPageName("end_activity");

            // This is the ceiling of size/20. For example, 45 records give 2 + 1 = 3 batches
            // covering indexes 0–20, 20–40 and 40–45. The clamps below keep the last endIndex at
            // the list size.
            int num = list.size() / 20 + (list.size() % 20 > 0 ? 1 : 0);
            for (int i = 0; i < num; i++) {
                StatisticsInfoBean statisticsInfoBean = new StatisticsInfoBean();
                statisticsInfoBean.setStart_time(startTime);
                statisticsInfoBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
                statisticsInfoBean.setAndroid_id(androidId);
                statisticsInfoBean.setTime(appTime);
                statisticsInfoBean.setGroupKey(groupKey);
                statisticsInfoBean.setGroupId(i + 1);

                int startIndex = i * 20;
                if (startIndex >= list.size()) {
                    startIndex = list.size();
                }
                int endIndex = i * 20 + 20;
                if (endIndex >= list.size()) {
                    endIndex = list.size();
                }
                // subList returns a view backed by list, not a copy. The batches keep pointing at
                // the backing ArrayList after the field is set to null below.
                List<ActivityStatisticsBean> statisticsInfoBeans = list.subList(startIndex, endIndex);
                for (ActivityStatisticsBean activityStatisticsBean : statisticsInfoBeans) {
                    // A batch is flagged as the session start when any of its records has the
                    // predecessor "start_activity", which onResume gives to the run's first
                    // record.
                    if (activityStatisticsBean.getPrePageName().equals("start_activity")) {
                        statisticsInfoBean.setIsStartActivity(1);
                    }
                    activityStatisticsBean.setStatisticsInfoBean(statisticsInfoBean);
                }
                statisticsInfoBean.setList(statisticsInfoBeans);
                // A user id of 0 sends the batch at once through tongji. Any other id stores it
                // with the DAO instead.
                if (MvpAppliaction.getInstance().getUserInfo().getUserId() == 0) {
                    statisticsUploadUtils.tongji(statisticsInfoBean, true);
                } else {
                    statisticsDao.addStatistics(statisticsInfoBean);
                }
            }
        }
        // Clearing the list stops onResume and onPause from recording until init is called again.
        list = null;
        appStartTime = 0;
    }
}
