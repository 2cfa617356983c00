/*
 * Carries one order request's details as strings: a record ID, category, brand and product IDs,
 * who asked and who was asked, the request time, quantity, description and title. Getters exist
 * only for time, quantity, description and title; the six ID and party fields have setters alone.
 * No setter converts or checks its input.
 */
package com.melvomex.emsdistributer.Pojo;

public class OrderGivenPWDetModel {
    private String Id;
    private String Product_category_id;
    private String Brand_id;
    private String Product_id;
    private String Request_by;
    private String Request_to;
    private String Request_time;
    /**
     * Kept as the text that was set, so any caller doing arithmetic must parse it and handle null
     * or non-numeric values.
     */
    private String Quantity;
    private String Discription;
    private String Title;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setProduct_category_id(String Product_category_id) {
        this.Product_category_id = Product_category_id;
    }

    public void setBrand_id(String Brand_id) {
        this.Brand_id = Brand_id;
    }

    public void setProduct_id(String Product_id) {
        this.Product_id = Product_id;
    }

    public void setRequest_by(String Request_by) {
        this.Request_by = Request_by;
    }

    public void setRequest_to(String Request_to) {
        this.Request_to = Request_to;
    }

    public String getRequest_time() {
        return Request_time;
    }

    public void setRequest_time(String Request_time) {
        this.Request_time = Request_time;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }

    public String getDiscription() {
        return Discription;
    }

    public void setDiscription(String Discription) {
        this.Discription = Discription;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
