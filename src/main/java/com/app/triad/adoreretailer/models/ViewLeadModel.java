/*
 * Holds one lead as twelve String fields, each with a plain getter and setter, so an object can be
 * built field by field and edited in place. Nothing is parsed, checked or converted. Dates, call
 * time and sales_loss stay in whatever text form they were given.
 */
package com.app.triad.adoreretailer.models;

/** One customer lead as the lead list and the lead screen show it. */
public class ViewLeadModel {

    private String lead_id;
    private String customer_name;
    /**
     * The mobile number is stored as given, with no length or digit check.
     */
    private String customer_mobile;
    private String customer_email;
    private String status;
    /**
     * date is held apart from the call date and time below.
     */
    private String date;
    /**
     * The call date and time are kept in separate fields; join them before comparing or sorting
     * calls.
     */
    private String date_of_call;
    private String time_of_call;
    private String model;
    private String product_category;
    /**
     * sales_loss and sales_loss_reason are set independently, and nothing here keeps them
     * consistent, so a reason can exist without sales_loss and the reverse.
     */
    private String sales_loss;
    private String sales_loss_reason;

    public String getLead_id() {
        return lead_id;
    }

    /**
     * Setters overwrite without any check; passing null clears a field.
     */
    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_of_call() {
        return date_of_call;
    }

    public void setDate_of_call(String date_of_call) {
        this.date_of_call = date_of_call;
    }

    public String getTime_of_call() {
        return time_of_call;
    }

    public void setTime_of_call(String time_of_call) {
        this.time_of_call = time_of_call;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public String getSales_loss() {
        return sales_loss;
    }

    public void setSales_loss(String sales_loss) {
        this.sales_loss = sales_loss;
    }

    public String getSales_loss_reason() {
        return sales_loss_reason;
    }

    public void setSales_loss_reason(String sales_loss_reason) {
        this.sales_loss_reason = sales_loss_reason;
    }
}
