/*
 * Carries one stock row as plain text fields, each with a getter and setter. Nothing is checked or
 * converted, so whoever needs qty or mrp as numbers must parse them.
 */
package com.app.triad.adoreretailer.models;

/** One row of stock in hand: a model (its ASIN), its description, MRP, quantity and, for accessories, UPC. */
public class StockInModel {

    private String mrp;
    /**
     * qty is a String; parse it before adding or comparing quantities.
     */
    private String qty;
    private String model;
    private String internal_name;
    private String item_description;
    /**
     * Fields never set, such as upc on rows that carry none, stay null.
     */
    private String upc;

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getInternal_name() {
        return internal_name;
    }

    public void setInternal_name(String internal_name) {
        this.internal_name = internal_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }
}
