package com.app.triad.adoreretailer.models;

import java.util.Date;

/** One message of a conversation: when it was written, its text and its sender's name. */
public class Message {

    private Date date;
    private String text;
    private String sender;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
