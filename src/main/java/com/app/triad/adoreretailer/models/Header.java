package com.app.triad.adoreretailer.models;

/** The title of the first tile of a horizontal category list. */
public class Header {

    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
