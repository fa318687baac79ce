package com.app.triad.adoreretailer.models;

/** A distributor a stock reorder can be placed with. */
public class IndentFormRetailerListModel {

    private String rd_code;
    private String rd_name;

    public IndentFormRetailerListModel(String rd_code, String rd_name) {
        this.rd_code = rd_code;
        this.rd_name = rd_name;
    }

    public String getRd_code() {
        return rd_code;
    }

    public String getRd_name() {
        return rd_name;
    }
}
