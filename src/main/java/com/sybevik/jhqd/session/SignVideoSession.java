/*
 * Singleton that carries the recorded sign-in video path, its cover image path and the chosen
 * music id between screens. Values stay until they are overwritten or cleaned. Before any setter
 * runs, the paths are null and the music id is 0.
 */
package com.sybevik.jhqd.session;

/**
 *  签到时视频和音乐的保存传递
 */

public class SignVideoSession {

    private String signVideoFilePath;
    private int musicId;
    private String signVideoCoverFilePath;


    //单例
    public static SignVideoSession getSession() {
        return OnSignSession.session;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getSignVideoFilePath() {
        return signVideoFilePath;
    }

    public void setSignVideoFilePath(String signVideoFilePath) {
        this.signVideoFilePath = signVideoFilePath;
    }

    public String getSignVideoCoverFilePath() {
        return signVideoCoverFilePath;
    }

    public void setSignVideoCoverFilePath(String signVideoCoverFilePath) {
        this.signVideoCoverFilePath = signVideoCoverFilePath;
    }

    //清空缓存
    public void cleanSession() {
        setMusicId(0);
        // After cleaning, the paths read as empty strings rather than null, so a caller that
        // checks only for null will treat them as set.
        setSignVideoCoverFilePath("");
        setSignVideoFilePath("");
    }
    //单例模式
    private static class OnSignSession {
        private static SignVideoSession session = new SignVideoSession();
    }

}
