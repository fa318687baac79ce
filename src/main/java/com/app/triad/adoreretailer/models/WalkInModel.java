/*
 * Holds one walk-in row as four String fields with plain getters and setters, none checked or
 * converted.
 */
package com.app.triad.adoreretailer.models;

/** A day's walk-in count as the walk-in lists show it. */
public class WalkInModel {

    private String on_date;
    private String are_name;
    /**
     * walkin holds the count as text; parse it before adding rows together.
     */
    private String walkin;
    private String role;

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }

    public String getAre_name() {
        return are_name;
    }

    public void setAre_name(String are_name) {
        this.are_name = are_name;
    }

    public String getWalkin() {
        return walkin;
    }

    public void setWalkin(String walkin) {
        this.walkin = walkin;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
