/*
 * Lists burn categories and opens the item list for the chosen one. On the first onCreateView it
 * posts the unique code, device and token, then maps the reply with Gson into BurnCategoryModel.
 * On status "1", UtilityMethods.Category_List fills categoryList, and the adapter is notified on
 * the UI thread. Tapping a row reads its "key1" value and passes it as "type_of_gift" to
 * BurnCategoryItemFragment through the host callback. Status "0" and "-1" show the message as a
 * snackbar or dialog, and network or parse failures show a snackbar.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.BurnCategoryAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.BurnCategoryModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * The host must implement AddFragmentCallBack, which onAttach checks.
 */
public class BurnCategoryFragment extends Fragment {

    private AddFragmentCallBack mListener;

    View rootView;
    /**
     * Each row is a map; the "key1" entry is the value passed on when a row is tapped.
     */
    ArrayList<HashMap<String,String>> categoryList = new ArrayList<>();
    BurnCategoryAdapter adapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the callback, attaching throws a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired and categories fetched only on the first creation; later calls return
        // the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_burn_category, container, false);
            ListView categoryListView = (ListView) rootView.findViewById(R.id.category_list);
            // The adapter holds categoryList itself, so filling that list and calling
            // notifyDataSetChanged makes the rows appear.
            adapter = new BurnCategoryAdapter(MainActivity.context, categoryList, 0, null);
            categoryListView.setAdapter(adapter);
            getCategoryData();

            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The position indexes categoryList directly, so the list and the adapter
                        // must stay in the same order.
                        String type_of_gift = categoryList.get(position).get("key1");

                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_gift", type_of_gift);

                        BurnCategoryItemFragment adc = new BurnCategoryItemFragment();
                        adc.setArguments(bundle);

                        // If mListener is null after onDetach, the exception is caught and only
                        // printed.
                        mListener.replaceFragment(adc, true,
                                "Burn Items", "Burn Items");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set on the activity's static toolbar each time the activity is created.
        MainActivity.toolbar.setTitle("Burn");
    }

    /**
     * Builds {uniquecode, device, token} from the stored preferences and posts it to the burn
     * category endpoint.
     */
    private void getCategoryData()
    {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer categoryString = null;
        try {
            categoryString = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniquecode)
                    .key("device")
                    .value(PreferenceConfigration.getPreference("device").toString())
                    .key("token")
                    .value(UtilityMethods.tokenValue())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stringer is null only when building threw, so no request goes out.
        if (categoryString == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://retailer-api.example/api/kre-app/get_burn_main.php", categoryString.toString(), new HTTPcallback() {
            @Override
            public void onResponse(@NonNull String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        // The whole body is mapped by Gson. Malformed JSON or a missing status
                        // throws, and the catch below shows an error notification.
                        BurnCategoryModel burnCategoryModel = new Gson().fromJson(response, new TypeToken<BurnCategoryModel>() {
                        }.getType());
                        String message = burnCategoryModel.getMessage();
                        String status = burnCategoryModel.getStatus();

                        // Only the statuses "0", "2", "-1" and "1" are handled; any other value
                        // changes nothing.
                        if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });
                        } else if (status.equals("2")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                        } else if (status.equals("-1")) {
                            String restartAppMsg = burnCategoryModel.getMessage();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(message)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                        } else if (status.equals("1")) {
                            // If data is an empty array, reading index 0 throws, and the catch
                            // below shows the load error snackbar.
                            BurnCategoryModel.Data[] dataList = burnCategoryModel.getData();
                            if (dataList != null) {
                                if (dataList[0] != null) {
                                    // The list is filled on the callback thread before the
                                    // UI-thread notify below runs.
                                    UtilityMethods.Category_List(categoryList, dataList);
                                }
                            }
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilityMethods.ShowSnackBarNotification("Unable to load categories. Please try again.");
                    }

                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request leaves the list as it was and asks the user to check the
                // connection.
                UtilityMethods.ShowSnackBarNotification("Unable to load categories. Please check your connection and try again.");
            }
        });
    }
}
