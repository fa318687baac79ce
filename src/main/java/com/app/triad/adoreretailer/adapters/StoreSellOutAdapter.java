/*
 * Supplies ListView rows for dashboard store sell-out entries. Each row shows the description with
 * its rate, plus the three values from getS_FTD, getS_MTD and getS_QTD. getView recycles rows
 * through a ViewHolder kept in the view tag and fetches each entry through getItem. The most
 * recently bound entry is also kept in a field that every getView call overwrites.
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

public class StoreSellOutAdapter extends BaseAdapter {

    private ArrayList<DashboardModel.Store_data> arrayList;
    private Context context;
    /**
     * Overwritten with each row's entry as it is bound, so it holds only the latest entry, not a
     * value per row.
     */
    private DashboardModel.Store_data storeSellOutModel;

    public StoreSellOutAdapter(Context context, ArrayList<DashboardModel.Store_data> arrayList){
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
            // Inflates a new row only when no recycled row is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_sell_out_item, null);
            holder = new ViewHolder();
            holder.model = (TextView)convertView.findViewById(R.id.store_model_number);
            holder.ftd = (TextView)convertView.findViewById(R.id.store_ftd);
            holder.mtd = (TextView)convertView.findViewById(R.id.store_mtd);
            holder.qtd = (TextView)convertView.findViewById(R.id.store_qtd);

            // The holder in the tag lets recycled rows skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position beyond the list leaves the recycled row's texts unchanged.
        if(arrayList.size() > position){
            storeSellOutModel = (DashboardModel.Store_data)getItem(position);

            // With a description, the text is the description, a comma and newline, then "(Rate:
            // M)". Without one, only the rate part is shown, so a null description with MRP 99
            // gives "(Rate: 99)". A null MRP prints as null.
            if(storeSellOutModel.getDescription() != null){
                holder.model.setText(storeSellOutModel.getDescription()+",\n"+"(Rate: "+storeSellOutModel.getMrp()+")");
            }
            else {
                holder.model.setText("(Rate: "+storeSellOutModel.getMrp()+")");
            }
            // The three period values are written as given, with no fallback like the one the
            // description has.
            holder.ftd.setText(storeSellOutModel.getS_FTD());
            holder.mtd.setText(storeSellOutModel.getS_MTD());
            holder.qtd.setText(storeSellOutModel.getS_QTD());
        }
        return convertView;
    }


    class ViewHolder {
        TextView model;
        TextView ftd;
        TextView mtd;
        TextView qtd;
    }


}
