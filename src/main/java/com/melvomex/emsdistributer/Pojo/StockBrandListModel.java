/*
 * Holds one brand entry's ID, PID, title, status and BID as strings. Only the title and BID can be
 * read back; the other three fields have setters alone.
 */
package com.melvomex.emsdistributer.Pojo;

public class StockBrandListModel {
    private String ID;
    private String PID;
    private String TITLE;
    private String STATUS;
    private String BID;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }
}
