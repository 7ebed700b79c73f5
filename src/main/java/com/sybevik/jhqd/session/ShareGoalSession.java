/*
 * Singleton holding the id of the goal being shared, which reads 0 until setGoalId is called and
 * then keeps the last id set.
 */
package com.sybevik.jhqd.session;

/**
 * 分享目标
 */

public class ShareGoalSession {

    private int goalId;


    //单例
    public static ShareGoalSession getSession() {
        return OnShareGoalSession.session;
    }


    public int getGoalId() {
        return goalId;
    }

    public void setGoalId(int goalId) {
        this.goalId = goalId;
    }

    //单例模式
    private static class OnShareGoalSession {
        private static ShareGoalSession session = new ShareGoalSession();
    }

}
