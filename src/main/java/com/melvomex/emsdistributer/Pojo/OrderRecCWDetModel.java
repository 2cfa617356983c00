/*
 * Holds one received-order line as strings: an ID, request time, product title, quantity and brand
 * title. The ID can only be set; the other four each have a getter and a setter that pass the
 * value through unchanged.
 */
package com.melvomex.emsdistributer.Pojo;

public class OrderRecCWDetModel {
    private String ID;
    private String ReqTime;
    private String ProdTitle;
    private String Quant;
    private String BrandTitle;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getReqTime() {
        return ReqTime;
    }

    public void setReqTime(String ReqTime) {
        this.ReqTime = ReqTime;
    }

    public String getProdTitle() {
        return ProdTitle;
    }

    public void setProdTitle(String ProdTitle) {
        this.ProdTitle = ProdTitle;
    }

    public String getQuant() {
        return Quant;
    }

    public void setQuant(String Quant) {
        this.Quant = Quant;
    }

    public String getBrandTitle() {
        return BrandTitle;
    }

    public void setBrandTitle(String BrandTitle) {
        this.BrandTitle = BrandTitle;
    }
}
