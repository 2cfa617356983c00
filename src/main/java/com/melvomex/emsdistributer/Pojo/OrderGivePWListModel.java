/*
 * Holds a title, brand ID and request-to value for one list entry as strings. None is checked, and
 * each stays null until set.
 */
package com.melvomex.emsdistributer.Pojo;

public class OrderGivePWListModel {
    private String Title;
    private String BrandID;
    private String RequestTo;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String BrandID) {
        this.BrandID = BrandID;
    }

    public String getRequestTo() {
        return RequestTo;
    }

    public void setRequestTo(String RequestTo) {
        this.RequestTo = RequestTo;
    }
}
