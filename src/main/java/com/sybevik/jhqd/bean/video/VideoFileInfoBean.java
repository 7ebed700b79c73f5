/*
 * Holds one local media file's path, name, type and duration, with getters and setters that only
 * read and assign. It has no Parcelable or ORMLite annotations.
 */
package com.sybevik.jhqd.bean.video;

/**
 * 本地媒体文件（fileType 0视频 1图片，duration 毫秒）
 */
public class VideoFileInfoBean {

    private String filePath;
    private String fileName;
    private int fileType;
    /**
     * duration is a long, so a millisecond value above Integer.MAX_VALUE (about 24.8 days) still
     * fits.
     */
    private long duration;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
