/*
 * Holds one user content entry, with an id, an int icon value, a display name and margBottom, read
 * and written only through plain accessors. It has no database mapping or Parcel support.
 */
package com.sybevik.jhqd.bean.user;

public class UserContentDataBean {

    private int userContentId;
    private int userContentIcon;
    private String userContentName;
    private int margBottom;

    public int getUserContentId() {
        return userContentId;
    }

    public void setUserContentId(int userContentId) {
        this.userContentId = userContentId;
    }

    public int getUserContentIcon() {
        return userContentIcon;
    }

    public void setUserContentIcon(int userContentIcon) {
        this.userContentIcon = userContentIcon;
    }

    public String getUserContentName() {
        return userContentName;
    }

    public void setUserContentName(String userContentName) {
        this.userContentName = userContentName;
    }

    public int getMargBottom() {
        return margBottom;
    }

    public void setMargBottom(int margBottom) {
        this.margBottom = margBottom;
    }
}
