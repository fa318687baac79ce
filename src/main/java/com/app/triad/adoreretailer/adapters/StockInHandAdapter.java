/*
 * Supplies ListView rows for dashboard stock-in-hand entries, using the same row layout as the
 * stock list, and shows each entry's description with its rate and its quantity. Rows are recycled
 * through a ViewHolder kept in the view tag. Each text is either written or cleared on every bind,
 * so a recycled row shows only the current entry. getItem always returns null, so entries are
 * reachable only through the public arrayList field.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.DashboardModel;

import java.util.ArrayList;

public class StockInHandAdapter extends BaseAdapter {

    public ArrayList<DashboardModel.Stock_in_hand_data> arrayList;
    private Context context;

    public StockInHandAdapter(Context context, ArrayList<DashboardModel.Stock_in_hand_data> arrayList){
        this.arrayList = arrayList;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if(arrayList == null || arrayList.size() <= 0){
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads the list directly instead of calling
        // this.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates a new row, without a parent, only when no recycled view is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.stock_in_hand_item, null);
            holder = new ViewHolder();
            holder.internal_name = (TextView)convertView.findViewById(R.id.sth_internal_name);
            holder.family = (TextView)convertView.findViewById(R.id.sth_family);
            holder.qty = (TextView)convertView.findViewById(R.id.sth_qty);
            holder.mrp = (TextView)convertView.findViewById(R.id.sth_mrp);

            // The tag carries the holder so the else branch can reuse the views already looked up.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the end of the list leaves the recycled row's views unchanged.
        if(arrayList.size() > position){
            DashboardModel.Stock_in_hand_data stockInHandModel = arrayList.get(position);
            // The name line is written only when both description and MRP are non-empty. Otherwise
            // the view is cleared, so a recycled row does not keep its earlier text.
            if(stockInHandModel != null && stockInHandModel.getDescription() != null && !stockInHandModel.getDescription().isEmpty() && stockInHandModel.getMrp() != null && !stockInHandModel.getMrp().isEmpty()){
                holder.internal_name.setText(stockInHandModel.getDescription()+",\n (Rate: "+stockInHandModel.getMrp()+")");
            } else {
                holder.internal_name.setText("");
            }
            // The same applies to quantity: a null or empty value clears the recycled view.
            if(stockInHandModel != null && stockInHandModel.getQty() != null && !stockInHandModel.getQty().isEmpty()){
                holder.qty.setText(stockInHandModel.getQty());
            } else {
                holder.qty.setText("");
            }

        }
        return convertView;
    }


    /**
     * The views are found once per inflated row. getView looks up family and mrp but does not
     * write them.
     */
    class ViewHolder {
        TextView internal_name;
        TextView family;
        TextView qty;
        TextView mrp;

    }


}
