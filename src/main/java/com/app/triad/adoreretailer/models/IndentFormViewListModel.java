/*
 * Plain holder for one reorder item line: ASIN, quantity, price and line value, all as unchecked
 * Strings.
 */
package com.app.triad.adoreretailer.models;

/** One item line of a stock reorder. */
public class IndentFormViewListModel {

    private String asin;
    private String qty;
    private String price;
    /**
     * value is stored, not computed, so nothing here keeps it equal to qty times price.
     */
    private String value;

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
