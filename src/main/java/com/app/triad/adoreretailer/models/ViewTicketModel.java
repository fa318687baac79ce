/*
 * Holds one ticket as twelve String fields, each with a plain getter and setter, so it can be
 * built up field by field and changed in place. No value is parsed or checked; dt and image_url
 * are kept as given.
 */
package com.app.triad.adoreretailer.models;

/** One support ticket as the ticket lists show it. */
public class ViewTicketModel {

    private String ticket_id;
    /**
     * dt is a String; parse it before comparing tickets by time.
     */
    private String dt;
    private String subject;
    private String description;
    private String status;
    private String remarks;
    private String product_category;
    /**
     * image_url is null when it was never set; check it before use.
     */
    private String image_url;
    /**
     * AM and SM have uppercase names, so their accessors are getAM/setAM and getSM/setSM rather
     * than the usual camel case.
     */
    private String AM;
    private String SM;
    /**
     * dsn and dsn1 are independent fields; setting one leaves the other unchanged.
     */
    private String dsn;
    private String dsn1;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAM() {
        return AM;
    }

    public void setAM(String AM) {
        this.AM = AM;
    }

    public String getSM() {
        return SM;
    }

    public void setSM(String SM) {
        this.SM = SM;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getDsn1() {
        return dsn1;
    }

    public void setDsn1(String dsn1) {
        this.dsn1 = dsn1;
    }
}
