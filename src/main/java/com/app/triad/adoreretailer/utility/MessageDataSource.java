/*
 * Reads and writes chat messages under messages/{conversation id} in the Firebase realtime
 * database. addMessagesListener attaches a listener to that node, and each child Firebase reports
 * is turned into a Message and passed to the callbacks. saveMessage pushes a new child holding
 * text, sender and the date in epoch milliseconds. stop detaches a listener using the conversation
 * id it keeps. MainActivity.applicationContext must be set before any of these calls.
 */
package com.app.triad.adoreretailer.utility;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.models.Message;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the messages of a conversation on Firebase, under messages/{conversation id}, and hands
 * each stored message to a listener as it arrives.
 */
public class MessageDataSource {

    private static final String URL = "https://your-project-id.firebaseio.com/";

    public interface MessagesCallbacks {
        void onMessageAdded(Message message);
    }

    /** Listens to one conversation; stop(listener) ends it. */
    public static class MessagesListener implements ChildEventListener {
        private final String convoId;
        private final MessagesCallbacks callbacks;

        MessagesListener(String convoId, MessagesCallbacks callbacks) {
            this.convoId = convoId;
            this.callbacks = callbacks;
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            // A child whose text or sender is missing comes through String.valueOf as the string
            // "null", while a missing date makes the unboxing throw.
            Map<String, Object> data = (Map<String, Object>) dataSnapshot.getValue();
            Message message = new Message();
            message.setText(String.valueOf(data.get("text")));
            message.setSender(String.valueOf(data.get("sender")));
            // The date is read through Number so that any numeric type Firebase returns converts
            // back to the milliseconds that saveMessage stored.
            message.setDate(new Date(((Number) data.get("date")).longValue()));
            callbacks.onMessageAdded(message);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {
        }
    }

    /**
     * Firebase reports the children already stored as well as new ones, so the callbacks first get
     * the existing history and then each new message.
     */
    public static MessagesListener addMessagesListener(String convoId, MessagesCallbacks callbacks) {
        MessagesListener listener = new MessagesListener(convoId, callbacks);
        conversation(convoId).addChildEventListener(listener);
        return listener;
    }

    public static void saveMessage(Message message, String convoId) {
        Map<String, Object> data = new HashMap<>();
        data.put("text", message.getText());
        data.put("sender", message.getSender());
        data.put("date", message.getDate().getTime());
        // push() creates a new child with a generated, time-ordered key, so saving the same
        // message twice stores it twice.
        conversation(convoId).push().setValue(data);
    }

    public static void stop(MessagesListener listener) {
        conversation(listener.convoId).removeEventListener(listener);
    }

    private static Firebase conversation(String convoId) {
        // The Android context is set again on each call, so it is in place even when this is the
        // first use of Firebase.
        Firebase.setAndroidContext(MainActivity.applicationContext);
        return new Firebase(URL).child("messages").child(convoId);
    }
}
