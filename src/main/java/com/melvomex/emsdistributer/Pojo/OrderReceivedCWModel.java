/*
 * Holds one list entry's title, brand ID and request-by and request-to values as plain strings.
 * Paired getters and setters store and return them unchanged, so unset fields read back as null.
 */
package com.melvomex.emsdistributer.Pojo;

public class OrderReceivedCWModel {
    private String Title;
    private String RequestTo;
    private String BrandID;
    private String RequestBy;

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

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String BrandID) {
        this.BrandID = BrandID;
    }

    public String getRequestBy() {
        return RequestBy;
    }

    public void setRequestBy(String RequestBy) {
        this.RequestBy = RequestBy;
    }
}
