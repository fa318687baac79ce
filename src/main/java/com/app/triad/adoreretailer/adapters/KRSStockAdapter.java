package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.KRSStockInModel;

import java.util.ArrayList;

/**
 * Sales history rows: a store and its count of sales.
 */
public class KRSStockAdapter extends BaseAdapter {
    private ArrayList<KRSStockInModel> arrayList;
    private Context context;

    public KRSStockAdapter(Context context, ArrayList<KRSStockInModel> arrayList) {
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
        ((TextView) view.findViewById(R.id.key1)).setText(arrayList.get(position).getStore_name());
        ((TextView) view.findViewById(R.id.key5)).setText(arrayList.get(position).getCount());
        return view;
    }
}
