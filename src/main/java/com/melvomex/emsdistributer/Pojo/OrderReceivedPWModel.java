/*
 * Holds one entry's ID, title, request-to and request-by values as strings. Every field has a
 * getter and a setter that pass the value through unchanged, so an unset field reads as null.
 */
package com.melvomex.emsdistributer.Pojo;

public class OrderReceivedPWModel {
    private String ID;
    private String Title;
    private String RequestTo;
    private String RequestBy;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRequestTo() {
        return RequestTo;
    }

    public void setRequestTo(String RequestTo) {
        this.RequestTo = RequestTo;
    }

    public String getRequestBy() {
        return RequestBy;
    }

    public void setRequestBy(String RequestBy) {
        this.RequestBy = RequestBy;
    }
}
