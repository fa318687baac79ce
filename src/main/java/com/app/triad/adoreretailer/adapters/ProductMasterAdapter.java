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

/**
 * Product master rows: a device model's or accessory's description, ASIN and MRP.
 */
public class ProductMasterAdapter extends BaseAdapter {
    private ArrayList<ProductModel.Data.Product.Device> arrayList;
    private Context context;

    public ProductMasterAdapter(Context context, ArrayList<ProductModel.Data.Product.Device> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.demo_dsn_tile, viewGroup, false);
        }
        ProductModel.Data.Product.Device device = arrayList.get(position);
        ((TextView) view.findViewById(R.id.key1)).setText(device.getDescription());
        ((TextView) view.findViewById(R.id.key2)).setText(device.getAsin());
        ((TextView) view.findViewById(R.id.key5)).setText("MRP " + device.getMrp());
        return view;
    }
}
