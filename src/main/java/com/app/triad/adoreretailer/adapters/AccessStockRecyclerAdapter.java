package com.app.triad.adoreretailer.adapters;

import android.content.Context;

import com.app.triad.adoreretailer.models.DashboardModel;

import java.util.ArrayList;

/**
 * The dashboard's accessory stock rows: the stock in hand rows of Stock_In_HandRecyclerAdapter,
 * over the accessory list (which it keeps, so notifying after a refill shows the new rows).
 */
public class AccessStockRecyclerAdapter extends Stock_In_HandRecyclerAdapter {

    @SuppressWarnings("unchecked")
    public AccessStockRecyclerAdapter(Context context, ArrayList<DashboardModel.Acc_stock_in_hand> arrayList) {
        super(context, (ArrayList) arrayList, 0, null);
    }
}
