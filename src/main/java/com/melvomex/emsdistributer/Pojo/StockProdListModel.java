/*
 * Holds one product entry's ID, title, icon, status and PID as strings. Getters exist only for
 * title and PID; ID, icon and status can be set but not read back.
 */
package com.melvomex.emsdistributer.Pojo;

public class StockProdListModel {
    private String ID;
    private String TITLE;
    private String ICON;
    private String STATUS;
    private String PID;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setICON(String ICON) {
        this.ICON = ICON;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }
}
