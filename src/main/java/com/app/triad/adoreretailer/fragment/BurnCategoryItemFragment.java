/*
 * Shows the merchandise items of one burn category in a ListView. On first view creation it reads
 * the type_of_gift argument and posts the session keys. From the reply it keeps only the items of
 * the matching category, flattening each into a string map that both the adapter and the detail
 * screen read. The host must implement AddFragmentCallBack, which onAttach checks. Through it, a
 * tapped item opens BurnItemDetailsFragment with that item's map copied into its arguments.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.BurnCategoryItemsAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.BurnCategoryModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * The merchandise items of one burn category (argument type_of_gift) with their cost in points.
 * The reply's total points are stored, so that unaffordable items stand out. Tapping an item opens
 * BurnItemDetailsFragment.
 */
public class BurnCategoryItemFragment extends Fragment {

    private AddFragmentCallBack mListener;
    View rootView;
    String type_of_gift;
    /**
     * Each row is a map with keys type_of_gift, product_id, product_name, product_image and
     * product_cost. The adapter holds this same list, so it is updated in place.
     */
    ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    BurnCategoryItemsAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without AddFragmentCallBack fails here with a RuntimeException as soon as it
        // attaches, not later on a tap.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment stops referring to the old activity; a tap after
        // detach would find it null.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; a returning fragment reuses the view and the loaded rows without asking the
        // server again.
        if (rootView == null) {
            type_of_gift = getArguments().getString("type_of_gift");
            rootView = inflater.inflate(R.layout.fragment_burn_category, container, false);
            ListView itemListView = (ListView) rootView.findViewById(R.id.category_list);
            adapter = new BurnCategoryItemsAdapter(MainActivity.context, itemList, 0, null);
            itemListView.setAdapter(adapter);
            getItemData();
            itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // Only these five keys are handed on; a key absent from the row map is put as
                    // a null string.
                    for (String key : new String[]{"type_of_gift", "product_image", "product_name", "product_cost", "product_id"}) {
                        bundle.putString(key, itemList.get(position).get(key));
                    }
                    BurnItemDetailsFragment fragment = new BurnItemDetailsFragment();
                    fragment.setArguments(bundle);
                    // Added with back-stack true, so Back returns to this list.
                    mListener.replaceFragment(fragment, true, "Burn Item", "Burn Item");
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Burn");
    }

    private void getItemData() {
        // A JSONException leaves request null, and the method then returns without sending
        // anything.
        JSONStringer request = null;
        try {
            request = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("device").value(PreferenceConfigration.getPreference("device"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (request == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/kre-app/get_burn_main.php", request.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // Gson parses the whole reply into BurnCategoryModel. Any status other than "1"
                // shows the server message and keeps the old rows.
                final BurnCategoryModel model = new Gson().fromJson(response, BurnCategoryModel.class);
                if (!"1".equals(model.getStatus())) {
                    UtilityMethods.ShowSnackBarNotification(model.getMessage());
                    return;
                }
                final ArrayList<HashMap<String, String>> items = new ArrayList<>();
                for (BurnCategoryModel.Data category : model.getData()) {
                    // Categories match by exact, case-sensitive equality. If several categories
                    // match, their items are joined in reply order.
                    if (category.getType_of_gift().equals(type_of_gift)) {
                        for (BurnCategoryModel.Data.Item item : category.getItems()) {
                            HashMap<String, String> row = new HashMap<>();
                            row.put("type_of_gift", type_of_gift);
                            row.put("product_id", item.getProduct_id());
                            row.put("product_name", item.getProduct_name());
                            row.put("product_image", item.getProduct_image());
                            row.put("product_cost", item.getProduct_cost());
                            items.add(row);
                        }
                    }
                }
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    public void run() {
                        // The balance is stored in the same UI-thread step as the row swap, so the
                        // saved points and the shown costs come from one reply.
                        PreferenceConfigration.setPreference("total_points", model.getTotal_points());
                        itemList.clear();
                        itemList.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }
}
