/*
 * Shows the detail of one TPR claim and lets the retailer answer it. The arguments bundle supplies
 * the status, title and dates for the header, master_txn as the starting claim id, and
 * proceed_btn/confirm_btn flags that choose which pair of answer buttons appears. Once, when the
 * view is first built, getListData posts to the detail endpoint, replaces claim_id with the first
 * data entry's value, and refills schemeList through UtilityMethods.TPR_List3. Tapping a row opens
 * SchemeTprDSNListFragment for that row. Each answer button calls Submit with a fixed status word,
 * which posts to change_status and pops the back stack on status "2". claim_id is shared state:
 * set from arguments, overwritten by the detail reply, then read by row taps and Submit.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.SchemeTprViewAdapter;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.TPRListDetailsModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.RecyclerItemClickListener;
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

public class SchemeTprViewFragment extends Fragment{
    private View mView;
    private RecyclerView recycler;
    /**
     * Shared by reference with the adapter, and indexed directly by tap positions in the touch
     * listener.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList();
    private SchemeTprViewAdapter adapter;
    private TextView agree, no_agree, payment_confirm,payment_deny;
    TextView first_col, second_col, third_col;
    TextView question;
    /**
     * claim_id starts empty, is set from the master_txn argument before the first fetch, and is
     * then overwritten by the detail reply.
     */
    String status="",tpr_id,claim_id="";
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything, including the first fetch, happens inside this check. So unlike the list
        // screen, the detail is loaded only when the view is first created, not when it is reused
        // from the back stack.
        if (mView == null) {
            mView = inflater.inflate(
                    R.layout.fragment_scheme_tpr_view, container, false);
            recycler = (RecyclerView)mView.findViewById(R.id.recycler);
            agree		= (TextView)mView.findViewById(R.id.agree);
            no_agree	= (TextView)mView.findViewById(R.id.noagree);
            payment_confirm	= (TextView)mView.findViewById(R.id.payment_confirm);
            payment_deny	= (TextView)mView.findViewById(R.id.payment_deny);
            first_col = (TextView)mView.findViewById(R.id.first_col);
            second_col = (TextView)mView.findViewById(R.id.second_col);
            third_col = (TextView)mView.findViewById(R.id.third_col);
            question	= (TextView)mView.findViewById(R.id.question);
           // The arguments bundle is a precondition. A missing proceed_btn or confirm_btn string
           // makes the equals calls below throw NullPointerException.
           status	= getArguments().getString("status");
            String proceed_btn	= getArguments().getString("proceed_btn");
            String confirm_btn	= getArguments().getString("confirm_btn");
            // If both flags are "1", the confirm block runs second and wins. The question becomes
            // the payment one, and only the payment buttons stay visible. If neither flag is "1",
            // the layout's own visibility is kept.
            if(proceed_btn.equals("1")){
                question.setVisibility(View.VISIBLE);
                question.setText("Click 'I Agree' if all details are correct?");
                payment_confirm.setVisibility(View.GONE);
                payment_deny.setVisibility(View.GONE);
                agree.setVisibility(View.VISIBLE);
                no_agree.setVisibility(View.VISIBLE);
            }
            if(confirm_btn.equals("1")) {
                question.setVisibility(View.VISIBLE);
                question.setText("Have you received the payment ?");
                 agree.setVisibility(View.GONE);
                 no_agree.setVisibility(View.GONE);
                payment_confirm.setVisibility(View.VISIBLE);
                payment_deny.setVisibility(View.VISIBLE);
            }

            first_col.setText(getArguments().getString("promo_title"));
            // The status argument is shown as received, without mapping.
            second_col.setText(getArguments().getString("status"));
            // Both dates are reformatted from the yyyy-MM-dd pattern to dd MMM, yy, then joined as
            // "start  to  end" in the third column.
            String start= UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yy",getArguments().getString("start_date"));
            String end = UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yy",getArguments().getString("end_date"));
            third_col.setText(start+"  to  "+end+" ");

            LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(llm);
            adapter = new SchemeTprViewAdapter(schemeList);
            // Taps are caught by a touch listener on the recycler, not by the adapter. The
            // position indexes schemeList directly, so the adapter must show rows in schemeList
            // order. The tapped row's key2 goes on as "tpr_id" and key6 as "asin", with the claim id
            // the DSN list asks for.
            recycler.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SchemeTprDSNListFragment fragment = new SchemeTprDSNListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tpr_id", schemeList.get(position).get("key2"));
                    bundle.putString("asin", schemeList.get(position).get("key6"));
                    bundle.putString("claim_id", claim_id);
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "SchemeTprDSNListFragment", "SchemeTprDSNListFragment");
                }
            }));
            recycler.setAdapter(adapter);

            // The four buttons map to the status words "proceed", "dont_proceed", "confirm" and
            // "deny", which Submit sends unchanged.
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Submit("proceed");
                }
            });
            no_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Submit("dont_proceed");
                }
            });
            payment_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Submit("confirm");
                }
            });
            payment_deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Submit("deny");
                }
            });

            // Set just before the fetch so the first detail request carries the claim id from the
            // arguments.
            claim_id=getArguments().getString("master_txn");
            getListData();
        }
        return mView;
    }

    /**
     * Builds the detail request from the stored credentials, tpr_id and the current claim_id, then
     * applies the reply to claim_id and schemeList.
     */
    public void getListData(){
        JSONStringer strr = null;
        try {
            strr = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("tpr_id").value(tpr_id)
                    .key("claim_id").value(claim_id)
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value(PreferenceConfigration.getPreference("KRE_TYPE"))
                    .key("device").value(PreferenceConfigration.getPreference("device").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (strr == null){
            return;
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/tpr_claim/detail", strr.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String msg) {
                try {
                    JSONObject mjson = new JSONObject(msg);
                    String status = mjson.getString("status");
                    // The value is discarded, but getString throws when "message" is absent. The
                    // reply then falls into the catch and nothing is shown, even for status "1".
                    mjson.getString("message");
                    if (status.equalsIgnoreCase("2")){
                        final String message1 = mjson.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message1);
                            }
                        });
                    }else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        final TPRListDetailsModel mTPRListModel = gson.fromJson(msg,
                                new TypeToken<TPRListDetailsModel>() {
                                }.getType());
                        JSONArray mArray = mjson.getJSONArray("data");
                        if (mArray == null || mArray.length() == 0 || mArray.equals("null") || mArray.equals("[]") || mArray.equals("")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(mTPRListModel.getMessage()+"");
                                }
                            });
                        } else {
                            final TPRListDetailsModel.Data[] list = mTPRListModel.getData();
                            // Runs before the UI post, so row taps and Submit made after this
                            // reply use the server's claim id rather than master_txn.
                            claim_id 	=	list[0].getClaim_id();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first entry is checked. Emptiness was already ruled
                                    // out by the length check on "data".
                                    if (list != null && list[0] != null) {
                                        schemeList.clear();
                                        // TPR_List3 turns the model rows into maps. Row taps later
                                        // read "key2" and "key6" from them.
                                        UtilityMethods.TPR_List3(schemeList, list);
                                    }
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

            // Network failures are ignored, leaving the header filled but the list as it was.
            @Override
            public void onFailure(final Request request, final IOException e) {

            }
        });
    }

    /**
     * Builds a dialog asking why the claim is disputed. It offers a fixed checkbox reason or a
     * free-text reason, and leads to DSNAddListFragment with that reason as its only argument.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(MainActivity.context);
        dialog.setContentView(R.layout.dsn_dialog);
        // The window attributes are copied and widened to full width here, but applied only after
        // show() at the end of the method.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final CheckBox check= (CheckBox)dialog.findViewById(R.id.check);
        TextView submit= (TextView)dialog.findViewById(R.id.submit);
        final EditText other= (EditText)dialog.findViewById(R.id.other);

        // checking the box and typing a reason exclude each other
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    other.setText("");
                    other.setHint("Other (Enter Reason)");
                }
            }
        });
        // Typing any text unchecks the box. Together with the listener above, at most one reason
        // source is active at a time.
        other.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s==other.getEditableText() && other.getText().toString().length()>0){
                    check.setChecked(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs either the box checked or non-empty text. Otherwise a toast
                // asks for one and the dialog stays open.
                if(other.getText().toString().equals("") && !check.isChecked()){
                    Toast.makeText(MainActivity.context,"Either select the given condition or specify reason",Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle=new Bundle();
                // The checkbox takes precedence and sends the fixed reason "DSNs are missing".
                // Otherwise the typed text is sent as is.
                if (check.isChecked()){
                    bundle.putString("reason","DSNs are missing");
                }
                else {
                    bundle.putString("reason",other.getText().toString());
                }
                // The dialog is dismissed before the new fragment replaces this one and is added
                // to the back stack.
                dialog.dismiss();
                DSNAddListFragment fragment = new DSNAddListFragment();
                fragment.setArguments(bundle);
                ((MainActivity)MainActivity.context).replaceFragment(fragment,true,"DSN Add List","DSN Add List");
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Posts the chosen status word, with tpr_id as scheme_id and the current claim_id, to the
     * status-change endpoint.
     */
    private void Submit(String msg){
        JSONStringer strr = null;
        try {
            strr = new JSONStringer().object()
                    .key("status").value(msg)
                            .key("token").value(UtilityMethods.tokenValue())
                                    .key("scheme_id").value(tpr_id)
                                        .key("claim_id").value(claim_id)
                                            .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                                                .key("device").value(PreferenceConfigration.getPreference("device").toString())
                                                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This uses the tpr/change_status endpoint, not the tpr_claim paths used for loading.
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retailer.example/api/retailer/tpr/change_status", strr.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    String status = json.getString("status");

                    // Only status "2" gets a response: the server message is shown and this screen
                    // is popped to return to the previous one. Other statuses give no feedback and
                    // stay on this screen.
                    if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(json.getString("message"));
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Errors while popping the back stack are swallowed, so the screen
                                // just stays if the pop fails.
                                try {
                                    if (((MainActivity)MainActivity.context).getSupportFragmentManager()!=null){
                                        ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                } catch (Exception e1) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any parsing error, such as a non-JSON reply or a missing status, shows
                    // "Error in submission" when an activity context is available.
                    if (MainActivity.context != null) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Error in submission");
                            }
                        });
                    }
                }
            }

            // Network failures are ignored, giving no message and no navigation.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }
}
