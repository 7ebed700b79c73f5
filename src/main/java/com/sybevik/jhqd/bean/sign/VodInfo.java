/*
 * Holds one video's addresses and metadata, passes it between Android components as a Parcelable,
 * and derives per-quality player URLs and the frame size from vodUrl on demand. vodUrl is read as
 * a comma-separated list: its first, second and third entries feed the mdpi, dpi and hdpi getters,
 * and the third entry also supplies height and width. Each derived value is stored back into its
 * field, so later calls and writeToParcel reuse it instead of parsing again. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.sybevik.jhqd.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sybevik.jhqd.bean.video.BGMBean;
import com.sybevik.jhqd.video.utils.VideoUtil;

public class VodInfo implements Parcelable {

    /**
     * In this class gifUrl and vodKey have no setter, so only the Parcel constructor assigns them.
     * vodKey is passed with each trimmed vodUrl entry to VideoUtil.videoPlayerKey when a quality
     * URL is derived.
     */
    private String vodUrl, coverUrl, fileId, gifUrl, vodKey, video_url_mdpi, video_url_dpi, video_url_hdpi;
    private BGMBean musicObj;
    /**
     * Zero in height or width means not yet known, and the getters then try to parse the value
     * from vodUrl.
     */
    private int height, width;
    private int videoStatus;

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public VodInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value onto the wrong field.
     */
    protected VodInfo(Parcel in) {
        vodUrl = in.readString();
        coverUrl = in.readString();
        fileId = in.readString();
        gifUrl = in.readString();
        vodKey = in.readString();
        video_url_mdpi = in.readString();
        video_url_dpi = in.readString();
        video_url_hdpi = in.readString();
        height = in.readInt();
        width = in.readInt();
        // Uses the BGMBean class loader so the nested Parcelable can be rebuilt; a null written by
        // writeParcelable comes back as null.
        musicObj = in.readParcelable(BGMBean.class.getClassLoader());
        videoStatus = in.readInt();
    }


    /**
     * Does not clear the cached quality URLs, height or width, so once any of them has been
     * derived, a new vodUrl leaves them unchanged.
     */
    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setVideo_url_mdpi(String video_url_mdpi) {
        this.video_url_mdpi = video_url_mdpi;
    }

    public void setVideo_url_dpi(String video_url_dpi) {
        this.video_url_dpi = video_url_dpi;
    }

    public void setVideo_url_hdpi(String video_url_hdpi) {
        this.video_url_hdpi = video_url_hdpi;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    public String getVodUrl() {
        return vodUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public BGMBean getMusicObj() {
        return musicObj;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getVodKey() {
        return vodKey;
    }

    /**
     * Returns the stored mdpi URL if it is non-empty. Otherwise it cuts the first comma-separated
     * vodUrl entry at its last underscore, passes the prefix with vodKey to
     * VideoUtil.videoPlayerKey, and caches the result. For example, the entry "a/clip_640x360"
     * gives the prefix "a/clip". A null or empty vodUrl, or an empty first entry, returns the
     * stored value unchanged.
     */
    public String getVideo_url_mdpi() {
        if (TextUtils.isEmpty(this.video_url_mdpi)) {
            if (TextUtils.isEmpty(vodUrl)) {
                return this.video_url_mdpi;
            } else {
                String[] videos = vodUrl.split(",");
                if (TextUtils.isEmpty(videos[0])) {
                    return this.video_url_mdpi;
                } else {
                    // The entry must contain an underscore: otherwise lastIndexOf returns -1 and
                    // substring(0, -1) throws StringIndexOutOfBoundsException.
                    int last = videos[0].lastIndexOf("_");
                    String videoUrl = videos[0].substring(0, last);
                    String key = VideoUtil.videoPlayerKey(videoUrl, this.vodKey);
                    this.video_url_mdpi = key;
                    return key;
                }
            }
        }
        return this.video_url_mdpi;
    }

    /**
     * Uses the same derivation as getVideo_url_mdpi, but on the second entry. vodUrl must split
     * into at least two entries, because split drops trailing empty strings and videos[1] would
     * otherwise be out of bounds.
     */
    public String getVideo_url_dpi() {
        if (TextUtils.isEmpty(this.video_url_dpi)) {
            if (TextUtils.isEmpty(vodUrl)) {
                return this.video_url_dpi;
            } else {
                String[] videos = vodUrl.split(",");
                if (TextUtils.isEmpty(videos[1])) {
                    return this.video_url_dpi;
                } else {
                    int last = videos[1].lastIndexOf("_");
                    String videoUrl = videos[1].substring(0, last);
                    String key = VideoUtil.videoPlayerKey(videoUrl, this.vodKey);
                    this.video_url_dpi = key;
                    return key;
                }
            }
        }
        return this.video_url_dpi;
    }

    /**
     * Uses the same derivation on the third entry, so vodUrl needs at least three entries after
     * split removes trailing empty ones.
     */
    public String getVideo_url_hdpi() {
        if (TextUtils.isEmpty(this.video_url_hdpi)) {
            if (TextUtils.isEmpty(vodUrl)) {
                return this.video_url_hdpi;
            } else {
                String[] videos = vodUrl.split(",");
                if (TextUtils.isEmpty(videos[2])) {
                    return this.video_url_hdpi;
                } else {
                    int last = videos[2].lastIndexOf("_");
                    String videoUrl = videos[2].substring(0, last);
                    String key = VideoUtil.videoPlayerKey(videoUrl, this.vodKey);
                    this.video_url_hdpi = key;
                    return key;
                }
            }
        }
        return this.video_url_hdpi;
    }

    /**
     * While height is 0, parses the digits after the last 'x' of the third vodUrl entry and caches
     * them; "a/clip_640x360" gives 360. Integer.parseInt throws NumberFormatException if anything
     * other than digits follows that 'x'.
     */
    public int getHeight() {
        if (height == 0) {
            if (TextUtils.isEmpty(vodUrl)) {
                return height;
            } else {
                String[] videos = vodUrl.split(",");
                if (TextUtils.isEmpty(videos[2])) {
                    return height;
                } else {
                    int lastH = videos[2].lastIndexOf("x");
                    int h = Integer.parseInt(videos[2].substring(lastH + 1, videos[2].length()));
                    this.height = h;
                    return h;
                }
            }
        }
        return this.height;
    }

    /**
     * While width is 0, takes the text between the last underscore and the last 'x' of the third
     * entry. For "a/clip_640x360", lastW is 6 and lastH is 10, so substring(7, 10) gives "640".
     * Both markers must be present, with the underscore before the 'x'.
     */
    public int getWidth() {
        if (width == 0) {
            if (TextUtils.isEmpty(vodUrl)) {
                return width;
            } else {
                String[] videos = vodUrl.split(",");
                if (TextUtils.isEmpty(videos[2])) {
                    return width;
                } else {
                    int lastW = videos[2].lastIndexOf("_");
                    int lastH = videos[2].lastIndexOf("x");
                    int w = Integer.parseInt(videos[2].substring(lastW + 1, lastH));
                    this.width = w;
                    return w;
                }
            }
        }
        return this.width;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(vodUrl);
        parcel.writeString(coverUrl);
        parcel.writeString(fileId);
        parcel.writeString(gifUrl);
        parcel.writeString(vodKey);
        parcel.writeString(video_url_mdpi);
        parcel.writeString(video_url_dpi);
        parcel.writeString(video_url_hdpi);
        parcel.writeInt(height);
        parcel.writeInt(width);
        // Writes whatever values are current, including quality URLs and sizes the getters have
        // already derived, so the receiver gets them without reparsing.
        parcel.writeParcelable(musicObj, i);
        parcel.writeInt(videoStatus);
    }

    /**
     * Android looks up this public static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<VodInfo> CREATOR = new Creator<VodInfo>() {
        @Override
        public VodInfo createFromParcel(Parcel in) {
            return new VodInfo(in);
        }

        @Override
        public VodInfo[] newArray(int size) {
            return new VodInfo[size];
        }
    };

}
