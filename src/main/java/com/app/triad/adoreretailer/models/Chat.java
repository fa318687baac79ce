package com.app.triad.adoreretailer.models;

/**
 * One chat line: its text and the id of its sender. Firebase builds it from a stored child, so it
 * keeps a no-argument constructor and bean getters.
 */
public class Chat {

    private String text;
    private String senderId;

    public Chat() {
    }

    public Chat(String text, String senderId) {
        this.text = text;
        this.senderId = senderId;
    }

    public String getText() {
        return text;
    }

    public String getSenderId() {
        return senderId;
    }
}
