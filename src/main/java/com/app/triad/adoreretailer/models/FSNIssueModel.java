/*
 * Plain mutable holder for one raised DSN issue. Every field is a String with a getter and setter,
 * and nothing is checked, so a null or empty value passes through as given.
 */
package com.app.triad.adoreretailer.models;

/** One DSN issue the retailer raised, as the DSN issue list shows it. */
public class FSNIssueModel {

    private String asin;
    private String fsn_no;
    private String date;
    /**
     * status is stored as the text given; no allowed values are set here.
     */
    private String status;
    private String product;

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getFsn_no() {
        return fsn_no;
    }

    public void setFsn_no(String fsn_no) {
        this.fsn_no = fsn_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
