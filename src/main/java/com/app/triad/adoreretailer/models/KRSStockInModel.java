package com.app.triad.adoreretailer.models;

/** One row of the sales history: a store and its count of sales. */
public class KRSStockInModel {

    private String count;
    private String store_name;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
