/*
 * Extends ArrayAdapter to keep its list handling and view reuse. It overrides both the closed
 * spinner view and the drop-down rows so each Device shows its description instead of its
 * toString.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.models.ProductModel;

import java.util.ArrayList;

/** Spinner of a product's models, each shown by its description in the given TextView layout. */
public class ModelListSpinnerAdapter extends ArrayAdapter<ProductModel.Data.Product.Device> {

    public ModelListSpinnerAdapter(Context context, int resource, ArrayList<ProductModel.Data.Product.Device> models) {
        super(context, resource, models);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs resource to be a layout whose root is a TextView; ArrayAdapter inflates
        // it, and the text it set is then replaced.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getDescription());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getDescription());
        return view;
    }
}
