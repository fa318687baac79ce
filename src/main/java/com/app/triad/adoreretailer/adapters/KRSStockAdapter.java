/*
 * Fills TileAdapter's demo_dsn_tile rows with KRSStockInModel items, putting the store name in
 * key1 and the count, which is a string, in key5; other tile fields are not set.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.View;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.KRSStockInModel;

import java.util.ArrayList;

/**
 * Sales history rows: a store and its count of sales.
 */
public class KRSStockAdapter extends TileAdapter<KRSStockInModel> {

    public KRSStockAdapter(Context context, ArrayList<KRSStockInModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected void bind(View tile, KRSStockInModel item) {
        text(tile, R.id.key1, item.getStore_name());
        text(tile, R.id.key5, item.getCount());
    }
}
