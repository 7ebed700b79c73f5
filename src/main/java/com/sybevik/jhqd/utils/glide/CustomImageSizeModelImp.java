/*
 * Wraps a Glide URL, swaps its http host for the value of the Host header, and derives a sized
 * image URL from the result. It can also be sent through a Parcel. The constructor builds the
 * rewritten string once, and requestCustomSizeUrl reads that string. The Parcel constructor
 * restores both the rewritten string and the original GlideUrl with its headers.
 */
package com.sybevik.jhqd.utils.glide;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.sybevik.jhqd.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义资源图片尺寸模型实现
 */

public class CustomImageSizeModelImp implements CustomImageSizeModel, Parcelable {
    /**
     * Holds the rewritten URL string, or the original string when no rewrite applies.
     */
    private String baseUrl;
    private GlideUrl baseGlideUrl;

    /**
     * 修改ip
     */
    public CustomImageSizeModelImp(GlideUrl baseUrl) {
        this.baseGlideUrl = baseUrl;
        String host = baseUrl.getHeaders().get("Host");
        this.baseUrl = baseUrl.toStringUrl();
        if (!this.baseUrl.contains("http://") || TextUtils.isEmpty(host)) {
            return;
        }
        int index = this.baseUrl.indexOf("http://");
        String replaceIpUrl = this.baseUrl.substring(index + 7, this.baseUrl.length());
        String ip = replaceIpUrl.substring(0, replaceIpUrl.indexOf("/"));
        // replaceFirst reads ip as a regular expression and replaces only its first match in the
        // whole URL with the Host value.
        this.baseUrl = baseUrl.toStringUrl().replaceFirst(ip, host);
    }

    @Override
    public GlideUrl requestCustomSizeUrl(int width, int height) {
        int index = baseUrl.lastIndexOf(".");

        if (index != -1) {
            // Removes the three characters before the last dot, so "name_sm.jpg" becomes
            // "name.jpg".
            return GlideUtils.checkImgUrl(baseUrl.substring(0, index - 3) + baseUrl.substring(index, baseUrl.length()));
        }
        // When the URL has no dot, it goes to GlideUtils.checkImgUrl unchanged.
        return GlideUtils.checkImgUrl(baseUrl);
    }


    @Override
    public GlideUrl getBaseUrl() {
        return this.baseGlideUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The rewritten baseUrl is written together with the original GlideUrl and its headers.
        dest.writeString(this.baseUrl);
        dest.writeString(this.baseGlideUrl.toStringUrl());
        dest.writeMap(this.baseGlideUrl.getHeaders());
    }

    /**
     * Reads the values in the order writeToParcel writes them: the rewritten string, then the
     * original URL string, then the header map used to rebuild the GlideUrl's headers.
     */
    protected CustomImageSizeModelImp(Parcel in) {
        this.baseUrl = in.readString();
        String glideUrl = in.readString();
        Map<String, String> headers = new HashMap<>();
        in.readMap(headers, String.class.getClassLoader());
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        this.baseGlideUrl = new GlideUrl(glideUrl, builder.build());
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<CustomImageSizeModelImp> CREATOR = new Creator<CustomImageSizeModelImp>() {
        @Override
        public CustomImageSizeModelImp createFromParcel(Parcel source) {
            return new CustomImageSizeModelImp(source);
        }

        @Override
        public CustomImageSizeModelImp[] newArray(int size) {
            return new CustomImageSizeModelImp[size];
        }
    };
}
