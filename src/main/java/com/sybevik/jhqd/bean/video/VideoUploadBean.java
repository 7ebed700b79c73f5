/*
 * Pairs an int pro with a videoCover string through plain accessors; pro starts at 0 and
 * videoCover at null.
 */
package com.sybevik.jhqd.bean.video;

public class VideoUploadBean {

    private int pro;
    private String videoCover;

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }


    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

}
