/*
 * Holds one notification's title, description, send time and user name as plain strings. Each
 * setter stores its value unchanged with no check, so a field reads back as null until it is set.
 */
package com.melvomex.emsdistributer.Pojo;

public class NotiListModel {
    private String Title;
    private String Desc;
    private String SendDate;
    private String UserName;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String SendDate) {
        this.SendDate = SendDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
