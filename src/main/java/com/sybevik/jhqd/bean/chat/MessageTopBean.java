/*
 * Stores one database row per pinned conversation, identified by username.
 */
package com.sybevik.jhqd.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 置顶的会话，按环信用户名(username)保存
 */
@DatabaseTable
public class MessageTopBean {

    /**
     * The database assigns this on insert, so it reads 0 on a new object until the object is
     * saved.
     */
    @DatabaseField(generatedId = true)
    private int userid;
    @DatabaseField
    private String username;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public MessageTopBean() {
    }

    public MessageTopBean(String username) {
        this.username = username;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
