/*
 * Collects how a set of DSNs, handed in through the fragment arguments, is to be returned, and
 * posts that to the server. onCreateView inflates the form once and keeps it in mView. It wires
 * the subject spinner so the reason row appears only for the non-sellable choice, and checks the
 * form on submit before calling submitDataToServer. That method builds the JSON request, shows the
 * loader and locks the button. It restores the button on network failure, on an empty or
 * unreadable reply, and on statuses "0" and "-1". A status "2" reply clears
 * ReturnProcessFragment.selected_dsn and pops the back stack back to the list screen, which
 * reloads in onResume.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnProcessDsnSubmitFragment extends Fragment {

    /**
     * Inflated form, kept across onCreateView calls so a second call returns the same view, with
     * its spinner choices and typed remarks, instead of building a new form.
     */
    private View mView;
    private Spinner subject_spinner,reason_spinner;
    private EditText et_reason;
    private TextView submit;
    private AVLoadingIndicatorView loading;
    private LinearLayout reason_spinner_ll;
    private ImageView infoIcon,helpIcon;
    /**
     * Index 0 is a prompt, so position 0 means nothing chosen, 1 is sellable and 2 is
     * non-sellable. Validation, the reason row's visibility and the request fields all branch on
     * these positions, so reordering the array changes what is sent.
     */
    private String[] subject_array={"Select subject","Sellable","Non-Sellable"};
    /**
     * Index 0 is the prompt; for non-sellable returns the text of the chosen entry, e.g. "Damage",
     * is sent as the reason.
     */
    private String[] reason_array={"Select reason","Damage","Part missing"};

    /**
     * DSNs to return, read from the arguments in onCreateView and sent as the "dsn" array.
     */
    private ArrayList<HashMap<String, String>> dsns = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the form and attaches listeners; later calls fall through to
        // return the cached view.
        if(mView==null) {
            mView = inflater.inflate(R.layout.fragment_return_process_dsn_submit, container, false);
            subject_spinner=mView.findViewById(R.id.spinner_subject);
            reason_spinner=mView.findViewById(R.id.spinner_reason);

            et_reason=mView.findViewById(R.id.et_remarks);

            submit=mView.findViewById(R.id.submit);
            loading=mView.findViewById(R.id.loading);
            reason_spinner_ll=mView.findViewById(R.id.reason_spinner_ll);
            infoIcon=mView.findViewById(R.id.q1);
            helpIcon=mView.findViewById(R.id.q2);

            // Requires the caller to put the list under "dsn_list" before showing the fragment;
            // ReturnProcessFragment stores its selected_dsn there. The cast is unchecked, and
            // submitDataToServer only hands the elements to JSONArray.
            dsns=(ArrayList<HashMap<String, String>>) getArguments().getSerializable("dsn_list");
            ArrayAdapter<String> sub_tatus_adapter = new ArrayAdapter<String>(MainActivity.context,
                    android.R.layout.simple_spinner_item, subject_array);
            sub_tatus_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          subject_spinner.setAdapter(sub_tatus_adapter);
            subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                 // Position 0 (prompt) and 1 (sellable) hide the reason row, since a sellable
                 // return is sent with the fixed reason "sellable"; only position 2 shows it.
                 if(i==0 || i==1){
                     reason_spinner_ll.setVisibility(View.GONE);
                 }else{
                     reason_spinner_ll.setVisibility(View.VISIBLE);
                 }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            ArrayAdapter<String> reason_adapter = new ArrayAdapter<String>(MainActivity.context,
                    android.R.layout.simple_spinner_item, reason_array);
        reason_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reason_spinner.setAdapter(reason_adapter);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   // Checks run in order and stop at the first problem with a toast: a subject is
                   // chosen, then for non-sellable a reason, then remarks are non-empty. Remarks
                   // are compared with "" untrimmed, so text of only spaces passes.
                   if(subject_spinner.getSelectedItemPosition()==0){
                       Toast.makeText(MainActivity.context, "Select subject", Toast.LENGTH_SHORT).show();
                   }else{
                       // Non-sellable needs both a reason from the second spinner and remarks.
                       if(subject_spinner.getSelectedItemPosition()==2){
                           if(reason_spinner.getSelectedItemPosition()==0){
                               Toast.makeText(MainActivity.context, "Select reason", Toast.LENGTH_SHORT).show();
                           }else{
                               if(!et_reason.getText().toString().equals("")){
                                   submitDataToServer();
                               }else{
                                   Toast.makeText(MainActivity.context, "Enter remarks", Toast.LENGTH_SHORT).show();
                               }
                           }

                       }else if(subject_spinner.getSelectedItemPosition()==1){
                           // Sellable needs only remarks; the hidden reason spinner is ignored
                           // here and in the request.
                           if(!et_reason.getText().toString().equals("")){
                               submitDataToServer();
                           }else{
                               Toast.makeText(MainActivity.context, "Enter remarks", Toast.LENGTH_SHORT).show();
                           }
                       }
                   }
                }
            });

            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The dialog explains when to pick sellable and when non-sellable.
                   inf0Dialog4("If DSN has been returned by customer and it can be sell out again,then select sellable option.\n" +
                           "\n" +
                           "If DSN has been returned by customer and cannot be used again for sellout purpose,then select non-sellable option");
                }
            });

            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
        return mView;
    }

    /**
     * Builds and posts the return request from the current form. onClick calls it only after
     * validation, so the subject position is 1 or 2 and the remarks are non-empty. The loader and
     * the disabled button stay until a reply branch resets them.
     */
    private void submitDataToServer() {

        loading.setVisibility(View.VISIBLE);
        loading.show();
        // Disabling and blanking the button while the request is out keeps a second tap from
        // posting the same DSNs again; the failure and error branches below set the text back to
        // "Submit".
        submit.setEnabled(false);
        submit.setText("");
        JSONObject reqObject=new JSONObject();
        String body="";
        try {
            reqObject.put("uniquecode",PreferenceConfigration.getPreference("uniquecode"));
            reqObject.put("device",PreferenceConfigration.getPreference("device").toString());
            reqObject.put("token",UtilityMethods.tokenValue());

            // sellable is "yes" for position 1 and "no" for position 2; e.g. Non-Sellable with
            // Damage sends sellable "no" and reason "Damage".
            if(subject_spinner.getSelectedItemPosition()==1){
                reqObject.put("sellable","yes");
            }else if(subject_spinner.getSelectedItemPosition()==2){
                reqObject.put("sellable","no");
            }
            // A sellable return has no reason chosen, so the literal "sellable" is sent as the
            // reason.
            if(subject_spinner.getSelectedItemPosition()==1){
                reqObject.put("reason","sellable");
            }else{
                reqObject.put("reason",reason_spinner.getSelectedItem().toString());
            }
            reqObject.put("remarks",et_reason.getText().toString());
            // new JSONArray(dsns) turns each list element into one array entry.
            reqObject.put("dsn",new JSONArray(dsns));

            body=reqObject.toString();
        }
        catch (Exception e) {
        }

        // The reply handlers change views through MainActivity.context's runOnUiThread, so those
        // changes run on the UI thread whichever thread delivers the callback.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/retailer/return-sold-dsn/submit", body,
                new HTTPcallback() {
                    // A failed request only undoes the busy state so the user can submit again; no
                    // message is shown.
                    @Override
                    public void onFailure(Request request, IOException e) {

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(View.GONE);
                                loading.hide();
                                submit.setEnabled(true);
                                submit.setText("Submit");
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {

                        // A null or empty reply goes to the else branch, which toasts "Error in
                        // submission" and re-enables submit.
                        if (response != null && !response.isEmpty()) {
                            try {
                                final JSONObject responseObject = new JSONObject(response);
                                // getString throws JSONException when "status" or "message" is
                                // missing; the catch below then re-enables submit.
                                final String status = responseObject.getString("status");
                                final String msg = responseObject.getString("message");
                                // Statuses are compared as strings: "0" shows the server message
                                // and lets the user retry, "2" completes the return, and "-1"
                                // shows the message through UtilityMethods.requestDialog.
                                switch (status) {
                                    case "0":
                                        ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UtilityMethods.ShowSnackBarNotification(msg);
                                                loading.setVisibility(View.GONE);
                                                loading.hide();
                                                submit.setEnabled(true);
                                                submit.setText("Submit");
                                            }
                                        });
                                        break;


                                    case "2":
                                        final String message = responseObject.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If clearing the selection, the snackbar or the pop
                                                // throws, the form stays open and submit is
                                                // re-enabled instead.
                                                try {
                                                    // Clearing the static selection before popping means
                                                    // the list screen starts with no DSNs selected when
                                                    // it reloads in onResume.
                                                    ReturnProcessFragment.selected_dsn.clear();
                                                    UtilityMethods.ShowSnackBarNotification(message);
                                                    ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();

                                                } catch (Exception e) {
                                                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loading.setVisibility(View.GONE);
                                                            loading.hide();
                                                            submit.setEnabled(true);
                                                            submit.setText("Submit");
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        break;

                                    case "-1":
                                        final String restartAppMsg = responseObject.getString("message");
                                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                    // The dialog shows the server message, and the form
                                                    // is unlocked behind it.
                                                    UtilityMethods.requestDialog(restartAppMsg);
                                                    loading.setVisibility(View.GONE);
                                                    loading.hide();
                                                    submit.setEnabled(true);
                                                    submit.setText("Submit");
                                                }
                                            }
                                        });
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loading.setVisibility(View.GONE);
                                        loading.hide();
                                        submit.setEnabled(true);
                                        submit.setText("Submit");
                                    }
                                });
                            }
                        }else{
                            ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    submit.setEnabled(true);
                                    submit.setText("Submit");
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds a new dialog_info dialog on each call and shows msg in it; the confirm button only
     * dismisses it.
     */
    public void inf0Dialog4(final String msg) {

        final Dialog mDailog = new Dialog(MainActivity.context);
        mDailog.setContentView(R.layout.dialog_info);
        Button bt_confirm = (Button) mDailog.findViewById(R.id.bt_dialog_confirm);
        TextView msg_in_dialog = (TextView) mDailog.findViewById(R.id.msg_in_dialog);
        msg_in_dialog.setText(msg);
        bt_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDailog.dismiss();
            }
        });

        mDailog.show();
    }
}
