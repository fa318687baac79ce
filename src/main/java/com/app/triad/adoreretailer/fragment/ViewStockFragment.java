/*
 * Lists the rows collected in IntentFormFragment.hashMaps as swipeable order items, lets the user
 * delete rows, and forwards to IntentFormSubmitFragment. onCreateView inflates one order_list_item
 * per map and wires two delete handlers that remove both the view and its map from the shared
 * list. The proceed button is shown only while rows remain. It passes this fragment's param1 and
 * image path arguments on to the submit screen.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.utility.SwipeRevealLayout;

public class ViewStockFragment extends Fragment {
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";
    String ItemId,ItemPurchaseOrderNo,ItemPrice;
    public View view;
    private LinearLayout mList;
    Button proceedButton;

    public ViewStockFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call rebuilds every row from IntentFormFragment.hashMaps, so rows deleted earlier
        // stay gone because their maps were removed from that shared list.
        view = inflater.inflate(R.layout.fragment_view_stock, container, false);
        proceedButton=view.findViewById(R.id.proceed);
        mList=view.findViewById(R.id.intentform_purchase_listview);
        // When hashMaps is empty the loop body never runs, so the proceed button keeps its layout
        // visibility and gets no click listener.
        for(int q=0;q<IntentFormFragment.hashMaps.size();q++) {
            SwipeRevealLayout swipeRevealLayout=(SwipeRevealLayout)
                    ((Activity) MainActivity.context).getLayoutInflater()
                    .inflate(R.layout.order_list_item, null);
            FrameLayout deleteLayout=swipeRevealLayout.findViewById(R.id.delete_layout);
            TextView purchase_item_id = swipeRevealLayout.findViewById(R.id.purchase_item_id);
            TextView purchase_item_qty = swipeRevealLayout.findViewById(R.id.purchase_item_qty);
            TextView purchase_item_price = swipeRevealLayout.findViewById(R.id.purchase_item_price);
            TextView purchase_category_title = swipeRevealLayout.findViewById(R.id.category_name);
            purchase_item_price.setVisibility(View.VISIBLE);
            final ImageView deleteIcon = (ImageView) swipeRevealLayout.findViewById(R.id.purchase_item_delete);
            // Keys k1, k2, k3 and k6 fill the item id, quantity, price and category views; a
            // missing key sets null text.
            ItemId=IntentFormFragment.hashMaps.get(q).get("k1");
            ItemPurchaseOrderNo=IntentFormFragment.hashMaps.get(q).get("k2");
            ItemPrice=IntentFormFragment.hashMaps.get(q).get("k3");
            purchase_item_id.setText(ItemId);
            purchase_item_qty.setText(ItemPurchaseOrderNo);
            purchase_item_price.setText(ItemPrice);
            purchase_category_title.setText(IntentFormFragment.hashMaps.get(q).get("k6"));
            // remove by item, since indexes shift once earlier rows are deleted
            final Object rowItem=IntentFormFragment.hashMaps.get(q);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both delete handlers do the same: drop the clicked view's parent from mList
                    // and the row's map from hashMaps, then show proceed only while mList still
                    // has children.
                    mList.removeView((View) v.getParent());
                    IntentFormFragment.hashMaps.remove(rowItem);
                    if (mList.getChildCount() != 0){
                        proceedButton.setVisibility(View.VISIBLE);
                    }else{
                        proceedButton.setVisibility(View.GONE);
                    }
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.removeView((View) v.getParent());
                    IntentFormFragment.hashMaps.remove(rowItem);
                    if (mList.getChildCount() != 0){
                        proceedButton.setVisibility(View.VISIBLE);
                    }else{
                        proceedButton.setVisibility(View.GONE);
                    }
                }
            });
            mList.addView(swipeRevealLayout);
            // This check runs right after addView, so the count is at least one here and the
            // button is made visible.
            if (mList.getChildCount() != 0){
                proceedButton.setVisibility(View.VISIBLE);
            }else{
                proceedButton.setVisibility(View.GONE);
            }
            // Each pass sets the same listener, replacing the one set before.
            proceedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires this fragment's arguments to be non-null; param1 and pathofimage
                    // are copied over, param2 is sent as "", and navigation goes through
                    // MainActivity.context cast to MainActivity.
                    Bundle bundle = getArguments();
                    IntentFormSubmitFragment intentFormSubmitFragment = new IntentFormSubmitFragment();
                    Bundle b = new Bundle();
                    b.putString(ARG_PARAM1, bundle.getString(ARG_PARAM1));
                    b.putString(ARG_PARAM2, "");
                    b.putString("pathofimage", bundle.getString("pathofimage"));
                    intentFormSubmitFragment.setArguments(b);
                    ((MainActivity) MainActivity.context).replaceFragment(intentFormSubmitFragment, true, "Submit", "Submit");
                }
            });
        }
        return view;
    }

}
