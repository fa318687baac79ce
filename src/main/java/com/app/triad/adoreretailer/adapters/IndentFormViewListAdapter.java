package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.IndentFormViewListModel;

import java.util.ArrayList;

/**
 * Item lines of one stock reorder: ASIN, quantity, price and value.
 */
public class IndentFormViewListAdapter extends BaseAdapter {
    private ArrayList<IndentFormViewListModel> arrayList;
    private Context context;

    public IndentFormViewListAdapter(Context context, ArrayList<IndentFormViewListModel> arrayList) {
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
        IndentFormViewListModel model = arrayList.get(position);
        ((TextView) view.findViewById(R.id.key1)).setText(model.getAsin());
        ((TextView) view.findViewById(R.id.key2)).setText(model.getQty() + " x " + model.getPrice());
        ((TextView) view.findViewById(R.id.key5)).setText("Value " + model.getValue());
        return view;
    }
}
