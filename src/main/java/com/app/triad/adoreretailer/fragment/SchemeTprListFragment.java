/*
 * Shows the signed-in retailer's TPR claims as a scrollable list. Each time the fragment's view is
 * requested, getListData posts the stored unique code, token, role and device as JSON to the claim
 * list endpoint. On status "1" with a non-empty data array, Gson parses the reply into
 * TPRListModel, and on the UI thread schemeList is cleared and refilled through
 * UtilityMethods.TPR_List2 before the adapter is notified. On status "2" the server message is
 * shown as a snackbar. The adapter and the fragment share the same schemeList object, so the rows
 * change only because that list is refilled in place.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.SchemeTprListAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.TPRListModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SchemeTprListFragment extends Fragment{
    private View mView;
    private RecyclerView recycler;
    /**
     * The adapter receives this same list object, so it must be cleared and refilled, never
     * replaced, or the adapter keeps drawing the old list.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList();
    private SchemeTprListAdapter adapter;
    private ImageView explain_icon;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView, so the widgets, the layout manager and the adapter
        // are built only on the first call, while the fetch below runs on every call.
        if (mView == null) {
            mView = inflater.inflate(
                    R.layout.fragment_scheme_tpr_list, container, false);
            recycler = (RecyclerView)mView.findViewById(R.id.recycler);
            explain_icon = (ImageView)mView.findViewById(R.id.explain_icon);

            // The statically held MainActivity.context is used here rather than the fragment's own
            // context.
            LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(llm);
            adapter = new SchemeTprListAdapter(schemeList);
            recycler.setAdapter(adapter);

            explain_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   showIcon();
                }
            });
        }
        // This sits outside the cache check, so the list is reloaded each time the fragment's view
        // is recreated, for example when it comes back from the back stack.
        getListData();
        return mView;
    }

    /**
     * Sends the list request and hands the result to the UI thread. It takes no input and returns
     * nothing; its only output is the refilled schemeList and a snackbar.
     */
    public void getListData(){
        JSONStringer strr = null;
        try {
            strr = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null stringer means building the JSON body threw, so no request is sent at all.
        if (strr == null){
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/tpr_claim/list", strr.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String msg) {
                try {
                    JSONObject mjson = new JSONObject(msg);
                    String status = mjson.getString("status");
                    // Only statuses "2" (message only) and "1" (data) are handled. Any other
                    // status, or a reply without "status", leaves the screen unchanged.
                    if (status.equalsIgnoreCase("2")){
                        final String message = mjson.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        // Gson reads the whole reply into the model, while org.json is used only
                        // to check whether "data" is empty.
                        final TPRListModel mTPRListModel = gson.fromJson(msg,
                                new TypeToken<TPRListModel>() {
                                }.getType());
                        // getJSONArray throws if "data" is missing or is not an array. The catch
                        // at the end swallows that, so nothing is shown. An empty array takes the
                        // length()==0 branch and shows the model's message.
                        JSONArray mArray = mjson.getJSONArray("data");
                        if (mArray == null || mArray.length() == 0 || mArray.equals("null") || mArray.equals("[]") || mArray.equals("")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(mTPRListModel.getMessage()+"");
                                }
                            });
                        } else {
                            TPRListModel.Data[] list = mTPRListModel.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null array or a null first entry leaves the earlier rows
                                    // as they were, instead of clearing them.
                                    if (list != null && list.length > 0 && list[0] != null) {
                                        schemeList.clear();
                                        UtilityMethods.TPR_List2(schemeList, list);
                                    }
                                    // The adapter is notified only when at least one row was
                                    // produced.
                                    if (adapter!=null && schemeList.size()>0){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the previous list and no message remain.
            @Override
            public void onFailure(final Request request, final IOException e) {

            }
        });
    }
    /**
     * Opens a title-less dialog with the two-column layout. Nothing in it is filled or bound here.
     */
    private void showIcon(){
         Dialog dialog = new Dialog(MainActivity.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.two_col_list_dialog);
        dialog.show();
    }
}
