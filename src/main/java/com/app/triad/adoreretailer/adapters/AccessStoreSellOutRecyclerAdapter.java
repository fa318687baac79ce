package com.app.triad.adoreretailer.adapters;

import android.content.Context;

import com.app.triad.adoreretailer.models.DashboardModel;

import java.util.ArrayList;

/**
 * The dashboard's accessory sell-out rows: the sell-out rows of StoreSelloutRecyclerAdapter, over
 * the accessory list (which it keeps, so notifying after a refill shows the new rows).
 */
public class AccessStoreSellOutRecyclerAdapter extends StoreSelloutRecyclerAdapter {

    @SuppressWarnings("unchecked")
    public AccessStoreSellOutRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_store_data> arrayList) {
        super(context, (ArrayList) arrayList);
    }
}
