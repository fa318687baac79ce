/*
 * Backs a spinner or list with Device models, one spinner_tile view per entry showing its
 * description, and reuses the recycled view when one is passed in. getItem returns the Device and
 * getItemId its position, so a selection maps back to the list by index.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.ProductModel;

import java.util.ArrayList;

/** Spinner of a product's models (ASINs), each shown by its description. */
public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProductModel.Data.Product.Device> models;

    public ProductListAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_tile, parent, false);
        }
        ((TextView) convertView).setText(models.get(position).getDescription());
        return convertView;
    }
}
