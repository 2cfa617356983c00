/*
 * Pairs a parent ID with a company name for one list entry. Both are strings, stored and returned
 * unchanged.
 */
package com.melvomex.emsdistributer.Pojo;

public class PayCompListModel {
    private String Parant_id;
    private String Companyname;

    public String getParant_id() {
        return Parant_id;
    }

    public void setParant_id(String Parant_id) {
        this.Parant_id = Parant_id;
    }

    public String getCompanyname() {
        return Companyname;
    }

    public void setCompanyname(String Companyname) {
        this.Companyname = Companyname;
    }
}
