/*
 * Holds one entry's user name and its requested-by and requested-to values as strings. Each has a
 * getter and a setter that store and return it unchanged.
 */
package com.melvomex.emsdistributer.Pojo;

public class OrderReceivedModel {
    private String UserName;
    private String RequestedBy;
    private String RequestedTo;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getRequestedBy() {
        return RequestedBy;
    }

    public void setRequestedBy(String RequestedBy) {
        this.RequestedBy = RequestedBy;
    }

    public String getRequestedTo() {
        return RequestedTo;
    }

    public void setRequestedTo(String RequestedTo) {
        this.RequestedTo = RequestedTo;
    }
}
