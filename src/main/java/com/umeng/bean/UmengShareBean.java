/*
 * Carries share content between screens as a Parcelable: the Parcel constructor and writeToParcel
 * move id, title, content, url, img and message_type in one fixed order. umImage is held only in
 * memory, so a bean rebuilt from a Parcel always has a null umImage and must have it set again if
 * needed.
 */
package com.umeng.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.umeng.socialize.media.UMImage;

/**
 * 分享内容；umImage 为缩略图，不随 Parcel 传递
 */
public class UmengShareBean implements Parcelable {

    private int id;
    private String title;
    private String content;
    private String url;
    private String img;
    private int message_type; //分享的消息类型
    /**
     * transient also keeps the image out of Java serialization and Gson's default field handling.
     */
    private transient UMImage umImage;

    public UmengShareBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly (int, four strings, int); a new field has to
     * go in the same position in both methods or every later field shifts.
     */
    protected UmengShareBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        img = in.readString();
        message_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(img);
        dest.writeInt(message_type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild beans, and arrays of them, from a Parcel.
     */
    public static final Creator<UmengShareBean> CREATOR = new Creator<UmengShareBean>() {
        @Override
        public UmengShareBean createFromParcel(Parcel in) {
            return new UmengShareBean(in);
        }

        @Override
        public UmengShareBean[] newArray(int size) {
            return new UmengShareBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    /**
     * Null after unparceling until setUmImage is called again.
     */
    public UMImage getUmImage() {
        return umImage;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }
}
