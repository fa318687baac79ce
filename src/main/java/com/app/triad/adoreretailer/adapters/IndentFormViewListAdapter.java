/*
 * Fills TileAdapter's demo_dsn_tile rows with IndentFormViewListModel items: the ASIN, then
 * quantity and price joined by " x ", then the value.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.View;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.IndentFormViewListModel;

import java.util.ArrayList;

/**
 * Item lines of one stock reorder: ASIN, quantity, price and value.
 */
public class IndentFormViewListAdapter extends TileAdapter<IndentFormViewListModel> {

    public IndentFormViewListAdapter(Context context, ArrayList<IndentFormViewListModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected void bind(View tile, IndentFormViewListModel item) {
        text(tile, R.id.key1, item.getAsin());
        // E.g. a quantity of 2 at price 500 reads "2 x 500"; this bind never sets key3 or key4.
        text(tile, R.id.key2, item.getQty() + " x " + item.getPrice());
        text(tile, R.id.key5, "Value " + item.getValue());
    }
}
