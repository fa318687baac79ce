/*
 * Plain mutable holder for one stock reorder: when it was requested, the distributor code, its
 * transaction id, the purchase order's number, date and value, an image link and a status. All
 * fields are Strings with no checks.
 */
package com.app.triad.adoreretailer.models;

/** One stock reorder of the store as the reorder list shows it. */
public class IndentFormListModel {

    private String rq_date;
    private String rd_code;
    private String transaction_id;
    private String po_no;
    private String po_date;
    /**
     * po_value is text, so any total needs a numeric parse first.
     */
    private String po_value;
    /**
     * image_link is kept as given; nothing here checks that it is a valid link.
     */
    private String image_link;
    private String status;

    public String getRq_date() {
        return rq_date;
    }

    public void setRq_date(String rq_date) {
        this.rq_date = rq_date;
    }

    public String getRd_code() {
        return rd_code;
    }

    public void setRd_code(String rd_code) {
        this.rd_code = rd_code;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getPo_no() {
        return po_no;
    }

    public void setPo_no(String po_no) {
        this.po_no = po_no;
    }

    public String getPo_date() {
        return po_date;
    }

    public void setPo_date(String po_date) {
        this.po_date = po_date;
    }

    public String getPo_value() {
        return po_value;
    }

    public void setPo_value(String po_value) {
        this.po_value = po_value;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
