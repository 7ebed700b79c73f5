/*
 * Maps one ORMLite table row that pairs a name string with an int flag. The row is keyed by an
 * integer id the database generates on insert, so the two-argument constructor leaves that id at 0
 * until the row is created.
 */
package com.sybevik.jhqd.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class MessageUserBean {

    @DatabaseField(generatedId = true)
    private int userid;
    @DatabaseField
    private String hx_user_name;
    @DatabaseField
    private int is_disturbing;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public MessageUserBean() {

    }


    public MessageUserBean(String hx_user_name, int is_disturbing) {
        this.hx_user_name = hx_user_name;
        this.is_disturbing = is_disturbing;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public int getIs_disturbing() {
        return is_disturbing;
    }

    public void setIs_disturbing(int is_disturbing) {
        this.is_disturbing = is_disturbing;
    }
}
