/*
 * Shows a retailer's schemes in a list that the user can pull to refresh, and opens a detail
 * screen for whichever scheme is tapped. The static schemeList and adapter are shared by the view
 * setup, the click handler and the response callback. On first view creation getSchemeData posts
 * the user's code, device, token and role, and the server's status field decides what happens
 * next. Status "1" refills schemeList from the parsed SchemeModel, and status "0" swaps the list
 * for the empty layout. Status "2" and "-1" only show the server message, as a snackbar or a
 * dialog.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.SchemeAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.SchemeModel;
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
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Relies on MainActivity.context being a MainActivity for navigation and for posting UI work, and
 * on MainActivity.toolbar being set before onActivityCreated.
 */
public class Schemefragment extends Fragment {
    ListView scheme_list;
    /**
     * The list is cleared and refilled in place, never reassigned, so the adapter built on it and
     * the click handler always read the same object.
     */
    public static ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();
    public static SchemeAdapter adapter;
    View rootView;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView errorText;
    private View EmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a later onCreateView, for example on
        // returning from the description screen, returns it unchanged without re-binding listeners
        // or fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schemefragment, container, false);
            scheme_list = (ListView) rootView.findViewById(R.id.scheme_list);
            errorText = (TextView) rootView.findViewById(R.id.errortext);
            errorText.setText("There is no scheme present for you yet");
            EmptyView = rootView.findViewById(R.id.empty_layout);
            mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.scheme_swipe_refresh_layout);
            mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);

            // Clears rows left by an earlier instance, because the list is static and outlives
            // this fragment.
            schemeList.clear();
            adapter = new SchemeAdapter(MainActivity.context, schemeList, 0, null);
            scheme_list.setAdapter(adapter);

            scheme_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position i indexes schemeList directly, so tapping the third row reads
                    // the map at index 2.
                    String scheme_name = schemeList.get(i).get("scheme_name");
                    String scheme_title = schemeList.get(i).get("scheme_title");
                    String asin = schemeList.get(i).get("asin");
                    String description = schemeList.get(i).get("description");
                    String end_date = schemeList.get(i).get("end_date");
                    String launch_date = schemeList.get(i).get("launch_date");
                    String price = schemeList.get(i).get("price");
                    String region = schemeList.get(i).get("region");
                    String short_description = schemeList.get(i).get("short_description");
                    String start_date = schemeList.get(i).get("start_date");
                    String state = schemeList.get(i).get("state");
                    String scheme_image = schemeList.get(i).get("scheme_image");
                    String tnc_url = schemeList.get(i).get("tnc");
                    Bundle bundle = new Bundle();
                    bundle.putString("scheme_name", scheme_name);
                    bundle.putString("scheme_title", scheme_title);
                    bundle.putString("scheme_image", scheme_image);
                    // The map key "tnc" is passed on under the argument name "tnc_url", which is
                    // the name the description fragment receives.
                    bundle.putString("tnc_url", tnc_url);
                    bundle.putString("start_date", start_date);
                    bundle.putString("end_date", end_date);
                    bundle.putString("description", description);
                    bundle.putString("asin", asin);
                    bundle.putString("launch_date", launch_date);
                    bundle.putString("price", price);
                    bundle.putString("region", region);
                    bundle.putString("short_description", short_description);
                    bundle.putString("state", state);
                    Fragment fragment = new SchemeDescriptionFragment();
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "SchemeDescription", "SchemeDescription");
                }
            });

            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The fetch starts 2500 ms after the pull gesture, not at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSchemeData();
                            // The spinner stops as soon as the request has been issued, not when
                            // its response arrives.
                            mRefreshLayout.setRefreshing(false);
                        }
                    }, 2500);
                }
            });
            getSchemeData();
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Scheme");

    }

    private void getSchemeData() {
        // The request body holds four keys: uniquecode, device, token and role, where role is read
        // from the KRE_TYPE preference.
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer().object().key("uniquecode").value(uniquecode)
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // userJson is null only when building the JSON threw, and in that case no request is sent.
        if (userJson == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/scheme_list", userJson.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Request request, IOException throwable) {

            }

            @Override
            public void onResponse(String response) {
                // A null or empty body counts as a network error and stops before any parsing.
                if (response == null || response.isEmpty()) {
                    Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    final JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    final String msg = object.getString("message");
                    // Every branch reads "message" first, so a response missing it throws and none
                    // of the branches runs.
                    if (status.equalsIgnoreCase("2")) {
                        final String message = object.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        SchemeModel scheme = new Gson().fromJson(response, new TypeToken<SchemeModel>() {
                        }.getType());
                        // A response parsed as SchemeModel whose own status is "0" leaves the list
                        // and the views as they were.
                        if (scheme == null || scheme.getStatus().equals("0")) {
                            return;
                        }
                        SchemeModel.Data data[] = scheme.getData();
                        // When data is null, schemeList keeps its previous rows, but the block
                        // below still shows the list and hides the empty layout.
                        if (data != null && data[0] != null) {
                            schemeList.clear();
                            // The old rows are cleared only once new data is known to be present,
                            // so a response without data never blanks the list.
                            UtilityMethods.Scheme_List(schemeList, data);
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // This code runs on the UI thread through runOnUiThread, because
                                // notifyDataSetChanged and the visibility changes must happen
                                // there.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();

                                }
                                EmptyView.setVisibility(View.GONE);
                                scheme_list.setVisibility(View.VISIBLE);

                            }
                        });

                    } else if (status.equalsIgnoreCase("0")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                                // Status "0" hides the list and shows the empty layout, whose text
                                // was set in onCreateView.
                                EmptyView.setVisibility(View.VISIBLE);
                                scheme_list.setVisibility(View.GONE);

                            }
                        });
                    } else if (status.equalsIgnoreCase("-1")) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status "-1" shows the server message in a dialog, and no views
                                // change.
                                UtilityMethods.requestDialog(msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
