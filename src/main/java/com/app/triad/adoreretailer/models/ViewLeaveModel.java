/*
 * Holds one leave as eight String fields with plain getters and setters; no field is checked or
 * converted. leave_from, leave_to and leave_days are separate values, so nothing here keeps the
 * day count in step with the range.
 */
package com.app.triad.adoreretailer.models;

/** One applied leave as the leave list and the leave screen show it. */
public class ViewLeaveModel {

    private String leave_id;
    private String leave_from;
    private String leave_to;
    private String status;
    /**
     * cancel_leave is a String, not a boolean; the caller decides how to read its value.
     */
    private String cancel_leave;
    private String leave_reason;
    private String leave_days;
    /**
     * leave_time is stored apart from the from and to dates.
     */
    private String leave_time;

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getLeave_from() {
        return leave_from;
    }

    public void setLeave_from(String leave_from) {
        this.leave_from = leave_from;
    }

    public String getLeave_to() {
        return leave_to;
    }

    public void setLeave_to(String leave_to) {
        this.leave_to = leave_to;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel_leave() {
        return cancel_leave;
    }

    public void setCancel_leave(String cancel_leave) {
        this.cancel_leave = cancel_leave;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public String getLeave_days() {
        return leave_days;
    }

    public void setLeave_days(String leave_days) {
        this.leave_days = leave_days;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }
}
