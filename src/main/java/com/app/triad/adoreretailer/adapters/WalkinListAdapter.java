/*
 * Lists walk-in records in a ListView, one WalkInModel per row with a date, a name and a count.
 * Each field is shown only when it is non-null and non-empty; otherwise its text is cleared. The
 * date is passed to UtilityMethods with the patterns "yyyy-MM-dd" and "dd MMM, yyyy". Rows keep
 * their ViewHolder in the view's tag, so view lookups happen once per inflated view.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.WalkInModel;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;

public class WalkinListAdapter extends BaseAdapter {

    /**
     * Public, so callers can read or replace the backing list directly; getCount treats null as
     * empty.
     */
    public ArrayList<WalkInModel> arrayList;
    private Context context;
   /**
    * Set to the model of the row being bound, so between calls it holds the last bound record.
    */
   private WalkInModel walkinModel;

    public WalkinListAdapter(Context context, ArrayList<WalkInModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.list_item_walkin, null);
            viewHolder = new ViewHolder();
            viewHolder.walkinDate = (TextView) view.findViewById(R.id.first_tv);
            viewHolder.kreName = (TextView) view.findViewById(R.id.second_tv);
            viewHolder.walkinCount = (TextView) view.findViewById(R.id.third_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A position past the end of the list returns the view unchanged.
        if (arrayList.size() > i) {
            walkinModel = (WalkInModel) getItem(i);

                if (walkinModel.getOn_date() != null && !walkinModel.getOn_date().isEmpty()) {
                    final String str=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",
                            walkinModel.getOn_date());
                    viewHolder.walkinDate.setText(str);
                } else {
                    viewHolder.walkinDate.setText("");
                }

                if (walkinModel.getAre_name() != null && !walkinModel.getAre_name().isEmpty()) {

                    viewHolder.kreName.setText(walkinModel.getAre_name());
                } else {
                    viewHolder.kreName.setText("");
                }

                if (walkinModel.getWalkin() != null && !walkinModel.getWalkin().isEmpty()) {
                    viewHolder.walkinCount.setText(walkinModel.getWalkin());
                } else {
                    viewHolder.walkinCount.setText("");
                }

            }
        return view;
    }

    /**
     * Cached text views of one list_item_walkin row, taken from first_tv, second_tv and third_tv.
     */
    class ViewHolder {
        TextView walkinDate, kreName, walkinCount;
    }

}
