/*
 * Filters a fixed list by exact, case-sensitive match between the filter text and each item's
 * status, read through the Status function. performFiltering builds a new list, and publishResults
 * hands it to the Shown callback. The list all is never changed; the callback decides what the
 * adapter shows.
 */
package com.app.triad.adoreretailer.adapters;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Narrows a list to the items whose status equals the filter text and hands them to the adapter.
 */
public class StatusFilter<T> extends Filter {

    public interface Status<T> {
        String of(T item);
    }

    public interface Shown<T> {
        void show(ArrayList<T> items);
    }

    private final ArrayList<T> all;
    private final Status<T> status;
    private final Shown<T> shown;

    public StatusFilter(ArrayList<T> all, Status<T> status, Shown<T> shown) {
        this.all = all;
        this.status = status;
        this.shown = shown;
    }

    @Override
    protected FilterResults performFiltering(CharSequence wanted) {
        ArrayList<T> items = new ArrayList<>();
        for (T item : all) {
            // An item with a null status never matches, because equals is called on the filter
            // text.
            if (wanted.toString().equals(status.of(item))) {
                items.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = items;
        results.count = items.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence wanted, FilterResults results) {
        shown.show((ArrayList<T>) results.values);
    }
}
