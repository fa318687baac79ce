/*
 * Binds a list of Chat messages to a RecyclerView, building each row in code instead of inflating
 * a layout: a full-width FrameLayout that holds one wrap-content TextView. onCreateViewHolder
 * builds that row. For each message, onBindViewHolder compares its sender id with myId to decide
 * whether it is the user's own, then sets the text, the bubble drawable and the side it sits on.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.Chat;

import java.util.List;

/**
 * Chat lines as bubbles: the user's own on the right in green, the others on the left in gray.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<Chat> chats;
    /**
     * Sender id of the current user; when it is null, no message counts as the user's own, so
     * every bubble shows on the left.
     */
    private String myId;

    public ChatAdapter(List<Chat> chats, String myId) {
        this.chats = chats;
        this.myId = myId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        // The row spans the list width, which lets the bubble's gravity move it to either edge.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row, text);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Chat chat = chats.get(position);
        boolean mine = myId != null && myId.equals(chat.getSenderId());
        holder.text.setText(chat.getText());
        holder.text.setBackgroundResource(mine ? R.drawable.bubble_right_green : R.drawable.bubble_left_gray);
        ((FrameLayout.LayoutParams) holder.text.getLayoutParams()).gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(FrameLayout row, TextView text) {
            super(row);
            this.text = text;
        }
    }
}
