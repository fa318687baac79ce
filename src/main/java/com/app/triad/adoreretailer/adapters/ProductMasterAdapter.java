/*
 * Fills TileAdapter's demo_dsn_tile rows with Device items: the description in key1, the ASIN in
 * key2 and the MRP, prefixed with "MRP ", in key5.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.View;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.ProductModel;

import java.util.ArrayList;

/**
 * Product master rows: a device model's or accessory's description, ASIN and MRP.
 */
public class ProductMasterAdapter extends TileAdapter<ProductModel.Data.Product.Device> {

    public ProductMasterAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected void bind(View tile, ProductModel.Data.Product.Device item) {
        text(tile, R.id.key1, item.getDescription());
        text(tile, R.id.key2, item.getAsin());
        // E.g. an MRP of 999 reads "MRP 999".
        text(tile, R.id.key5, "MRP " + item.getMrp());
    }
}
