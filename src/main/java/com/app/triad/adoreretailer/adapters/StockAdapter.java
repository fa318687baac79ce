/*
 * Supplies ListView rows for a list of StockInModel items. Each row shows the item description
 * with its rate on a second line, plus the quantity. getView reuses a recycled row through the
 * ViewHolder kept in its tag and inflates a new row only when none is offered. The list is the
 * caller's, held in a public field, so changes to it appear after notifyDataSetChanged.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.StockInModel;

import java.util.ArrayList;

public class StockAdapter extends BaseAdapter {

    public ArrayList<StockInModel> arrayList;
    private Context context;

    public StockAdapter(Context context, ArrayList<StockInModel> arrayList){
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is not called for it.
        if(arrayList == null || arrayList.size() <= 0){
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the inflater does not apply layout params from the row's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
            holder = new ViewHolder();
            holder.internal_name = (TextView)convertView.findViewById(R.id.sth_internal_name);
            holder.family = (TextView)convertView.findViewById(R.id.sth_family);
            holder.qty = (TextView)convertView.findViewById(R.id.sth_qty);
            holder.mrp = (TextView)convertView.findViewById(R.id.sth_mrp);
            holder.check = (CheckBox)convertView.findViewById(R.id.check);

            // Keeping the holder in the tag is what lets the else branch recover the views without
            // another lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Skips binding for a position past the end of the list. The family, mrp and check views
        // are found but not written here, so they keep whatever the layout holds.
        if(arrayList.size() > position){
            StockInModel stockInModel = (StockInModel)getItem(position);

            // For description Soap and MRP 45, the text is "Soap," then a newline and " (Rate:
            // 45)". A null part is printed as null.
            holder.internal_name.setText(stockInModel.getItem_description()+",\n (Rate: "+stockInModel.getMrp()+")");
            holder.qty.setText(stockInModel.getQty());
        }
        return convertView;
    }


    class ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;
        CheckBox check;
    }


}
