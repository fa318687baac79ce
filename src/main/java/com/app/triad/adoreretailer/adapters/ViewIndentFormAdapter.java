/*
 * Shows indent form requests in a ListView: request date, shortened transaction id, order value
 * and status for each IndentFormListModel. Rows reuse a Holder kept in the view's tag and are
 * striped by position. Each bound row also plays an entry animation. Its direction depends on
 * whether the position is after or before the previously bound one, which lastPosition tracks
 * across getView calls.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.models.IndentFormListModel;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.util.ArrayList;

public class ViewIndentFormAdapter extends BaseAdapter {
    private ArrayList<IndentFormListModel> arrayList;
    private Context context;
    /**
     * Holds the model of the row bound last and is overwritten on each getView call.
     */
    private IndentFormListModel viewIndentFormModel;
    private int lastPosition = -1;

    public ViewIndentFormAdapter(Context context, ArrayList<IndentFormListModel> arrayList) {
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

    /**
     * Positions inside the list report type 0 and any beyond it type 1. With getViewTypeCount
     * returning 2, the list keeps recycled views of each type apart.
     */
    @Override
    public int getItemViewType(int position) {
        return (position < arrayList.size()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.view_ticket_item, null);
            holder = new Holder();
            holder.requestDate = (TextView) view.findViewById(R.id.view_ticket_textView_ticket_id);
            holder.transactionID = (TextView) view.findViewById(R.id.view_ticket_textView_date);
            holder.productValue = (TextView) view.findViewById(R.id.view_ticket_textView_subject);
            holder.status = (TextView) view.findViewById(R.id.view_ticket_textView_status);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        if (arrayList.size() > position) {
             viewIndentFormModel = (IndentFormListModel) getItem(position);

            // getRq_date must be non-null, since toString is called on it before it is passed with
            // the patterns "yyyy-MM-dd" and "dd MMM, yy".
            final String str= UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yy",
                    viewIndentFormModel.getRq_date().toString());
            holder.requestDate.setText(str);

            // Keeps the first five and last four characters around "...", so "ABCDEFGHIJKL" shows
            // "ABCDE...IJKL". Ids shorter than five characters make substring throw
            // StringIndexOutOfBoundsException. Ids of five to eight characters repeat characters,
            // so "ABCDEF" gives "ABCDE...CDEF".
            String myTxn = viewIndentFormModel.getTransaction_id().substring(0,5) + "..." +viewIndentFormModel.getTransaction_id().substring(viewIndentFormModel.getTransaction_id().length() - 4);

            holder.transactionID.setText(myTxn);
            holder.productValue.setText(viewIndentFormModel.getPo_value());
            holder.status.setText(viewIndentFormModel.getStatus());


            // Colours are set in both branches so a recycled row does not keep the previous
            // stripe.
            if (position % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.glass));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }


            // A position above the last bound one slides in with up_from_bottom; an equal or lower
            // one uses down_from_top. Example: after position 7, binding 8 picks up_from_bottom
            // and binding 3 picks down_from_top.
            Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition)
                    ? R.anim.up_from_bottom
                    : R.anim.down_from_top);
            view.startAnimation(animation);
            lastPosition = position;

        }
            return view;
        }

        /**
         * Caches the text views found in each view_ticket_item row; getView fills four of them.
         */
        class Holder {
            TextView  requestDate, transactionID, productNo, productValue,status;
    }
}
