/*
 * Holds a retailer's ID, name and user name as strings. ID and name have getters, while the user
 * name can only be set.
 */
package com.melvomex.emsdistributer.Pojo;

public class RetailerListModel {
    private String ID;
    private String NAME;
    private String USERNAME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }
}
