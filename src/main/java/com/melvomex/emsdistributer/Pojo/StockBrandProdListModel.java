/*
 * Holds one product entry's PDID, title, category and brand as strings. PDID and title have
 * getters, while category and brand can only be set.
 */
package com.melvomex.emsdistributer.Pojo;

public class StockBrandProdListModel {
    private String PDID;
    private String TITLE;
    private String PRODCAT;
    private String BRAND;

    public String getPDID() {
        return PDID;
    }

    public void setPDID(String PDID) {
        this.PDID = PDID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setPRODCAT(String PRODCAT) {
        this.PRODCAT = PRODCAT;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }
}
