/*
 * Shows a checklist screen of paired Yes/No radio buttons (one group of three), a free-text
 * sell-out field and a device-quantity picker, and posts the answers as JSON. onCreateView
 * inflates the layout once and calls bindView. bindView wires each button group so that checking
 * one clears its partners, shows the picker only while c82 is chosen, and hooks up the submit and
 * skip buttons. Both buttons end in submitRequest, which reads the current button states, the
 * device list filled by the picker dialog and stored preferences. The device list is static, so it
 * outlives any one fragment instance and is cleared only when a fresh view is inflated.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ProductSelectionQtyAdapter2;
import com.app.triad.adoreretailer.customfonts.MyEditText;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EODchecklistFragment extends Fragment {

    private View mRootView;
    private Dialog mDailog;
    /**
     * Each pair cX1/cX2 holds one question's first and second answer, and c71 to c73 form one
     * group of three. They are fields so that submitRequest and clear can read and reset them
     * after bindView has looked them up.
     */
    RadioButton c11,c12,c21,c22,c31,c32,c41,c42,c51,c52,c61,c62,c71,c72,c73,c81,c82,c91,c92;
    private MyEditText fireSellout;
    private ProductSelectionQtyAdapter2 adapter3;

    /**
     * Filled lazily by AddAllData3 the first time the picker opens, then reused on later opens so
     * earlier selections survive. submitRequest reads it when c82 is checked, and onCreateView
     * empties it whenever a new root view is inflated.
     */
    public static ArrayList<ProductModel.Data.Product.Device> productListModel3 = new ArrayList<>();
    /**
     * Scratch copy of the raw device list, used only while AddAllData3 filters out devices whose
     * type is null.
     */
    ArrayList<ProductModel.Data.Product.Device> tempproductListModel3 = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance, for example when the fragment comes
        // back from the back stack. Reusing the cached view keeps the answers already checked,
        // avoids binding listeners twice and leaves the device list untouched.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_sod, container, false);
            productListModel3.clear();
            bindView();
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
    }

    /**
     * Every lookup goes through mRootView, so this must run only after inflation; onCreateView
     * calls it once per new root view.
     */
    public void bindView() {
        MyTextView section8SelectmodelQty = (MyTextView) mRootView.findViewById(R.id.section8SelectmodelQty);
        section8SelectmodelQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProductDialog3();

            }
        });

         c11 = (RadioButton)mRootView. findViewById(R.id.c11);
        c12 = (RadioButton)mRootView. findViewById(R.id.c12);
        // The partner is unchecked by hand so that at most one answer per question stays checked.
        // Clicking a RadioButton that is already checked leaves it checked, so once answered, a
        // question can only return to blank through clear().
        c11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c12.isChecked()) {
                    c12.setChecked(false);
                }

            }
        });
        c12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c11.isChecked()) {
                    c11.setChecked(false);
                }
            }
        });

         c31 = (RadioButton)mRootView. findViewById(R.id.c31);
         c32 = (RadioButton)mRootView. findViewById(R.id.c32);
        c31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c32.isChecked()) {
                    c32.setChecked(false);
                }
            }
        });
        c32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c31.isChecked()) {
                    c31.setChecked(false);
                }
            }
        });

         c21 = (RadioButton)mRootView. findViewById(R.id.c21);
         c22 = (RadioButton)mRootView. findViewById(R.id.c22);
        c21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c22.isChecked()) {
                    c22.setChecked(false);
                }
            }
        });
        c22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c21.isChecked()) {
                    c21.setChecked(false);
                }
            }
        });

         c41 = (RadioButton)mRootView. findViewById(R.id.c41);
         c42 = (RadioButton)mRootView. findViewById(R.id.c42);
        c41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c42.isChecked()) {
                    c42.setChecked(false);
                }
            }
        });
        c42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c41.isChecked()) {
                    c41.setChecked(false);
                }
            }
        });

         c51 = (RadioButton)mRootView. findViewById(R.id.c51);
         c52 = (RadioButton)mRootView. findViewById(R.id.c52);
        c51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c52.isChecked()) {
                    c52.setChecked(false);
                }
            }
        });
        c52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c51.isChecked()) {
                    c51.setChecked(false);
                }
            }
        });

         c61 = (RadioButton)mRootView. findViewById(R.id.c61);
         c62 = (RadioButton)mRootView. findViewById(R.id.c62);
        c61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c62.isChecked()) {
                    c62.setChecked(false);
                }
            }
        });
        c62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c61.isChecked()) {
                    c61.setChecked(false);
                }
            }
        });

        c71 = (RadioButton)mRootView. findViewById(R.id.c71);
         c72 = (RadioButton)mRootView. findViewById(R.id.c72);
        c73 = (RadioButton)mRootView. findViewById(R.id.c73);
        // Three-way group: each button unchecks the other two, so exactly one or none of c71, c72
        // and c73 is checked.
        c71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c72.isChecked()) {
                    c72.setChecked(false);
                }
                if (c73.isChecked()) {
                    c73.setChecked(false);
                }
            }
        });
        c72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c71.isChecked()) {
                    c71.setChecked(false);
                }
                if (c73.isChecked()) {
                    c73.setChecked(false);
                }
            }
        });
        c73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c71.isChecked()) {
                    c71.setChecked(false);
                }
                if (c72.isChecked()) {
                    c72.setChecked(false);
                }
            }
        });

         c81 = (RadioButton)mRootView. findViewById(R.id.c81);
         c82 = (RadioButton)mRootView. findViewById(R.id.c82);
        // Besides keeping c81 and c82 exclusive, these listeners hide the model-quantity link when
        // c81 is chosen and show it when c82 is chosen. Devices already picked stay in
        // productListModel3 while the link is hidden, but submitRequest sends them only if c82 is
        // checked.
        c81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c82.isChecked()) {
                    c82.setChecked(false);
                }
                if (c81.isChecked()) {
                    section8SelectmodelQty.setVisibility(View.GONE);
                }
            }
        });
        c82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c81.isChecked()) {
                    c81.setChecked(false);
                }
                if (c82.isChecked()) {
                    section8SelectmodelQty.setVisibility(View.VISIBLE);
                }
            }
        });

        c91 = (RadioButton)mRootView. findViewById(R.id.c91);
        c92 = (RadioButton)mRootView. findViewById(R.id.c92);

        c91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c92.isChecked()) {
                    c92.setChecked(false);
                }
            }
        });
        c92.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c91.isChecked()) {
                    c91.setChecked(false);
                }
            }
        });


        fireSellout=mRootView.findViewById(R.id.fireSellout);
        // Submission needs at least one of the 19 radio buttons checked; text in fireSellout alone
        // does not count. A valid submit sends skip "Yes" with empty remarks.
        mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!c11.isChecked() && !c12.isChecked() && !c21.isChecked()
                        && !c22.isChecked() && !c31.isChecked() && !c32.isChecked()  && !c41.isChecked()
                        && !c42.isChecked() && !c51.isChecked() && !c52.isChecked()
                        && !c61.isChecked() && !c62.isChecked() && !c71.isChecked()  && !c72.isChecked() && !c73.isChecked()
                        && !c81.isChecked() && !c82.isChecked() && !c92.isChecked() && !c91.isChecked()) {
                    Toast.makeText(MainActivity.context,"Answer any question to submit",Toast.LENGTH_LONG).show();
                }
                else
                    submitRequest("Yes","");
            }
        });
        // Skipping goes through a dialog that demands a reason before anything is posted.
        mRootView.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipDialog();
            }
        });
    }

    /**
     * Opens a full-screen dialog that a touch outside does not cancel, and fills its list before
     * showing it. submitRequest later reads type and qty from the same device objects this list's
     * adapter is given.
     */
    public void SelectProductDialog3() {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ListView product_listview = (ListView) dialog.findViewById(R.id.product_listview);
        product_listview.setItemsCanFocus(true);
        AddAllData3(product_listview);
        dialog.show();
    }
    /**
     * The source list is loaded only while productListModel3 is empty. The raw devices are copied
     * to tempproductListModel3, and only those with a non-null type are put back. Example: 5
     * devices, 2 with a null type, gives 3 rows. If the source returns nothing, no adapter is set,
     * the dialog list stays empty, and the next open tries to load again. Later opens wrap the
     * existing objects in a new adapter.
     */
    private void AddAllData3(ListView productListView) {

        if (productListModel3.size() == 0) {
            productListModel3.clear();
            tempproductListModel3.clear();

            productListModel3.addAll(UtilityMethods.modelForSODChecklist(0));
            tempproductListModel3.addAll(productListModel3);
            if (tempproductListModel3.size() > 0) {
                productListModel3.clear();
                // keep only devices that have a type set
                for (int i = 0; i < tempproductListModel3.size(); i++) {
                    if (tempproductListModel3.get(i).getType() != null)
                        productListModel3.add(tempproductListModel3.get(i));
                }
                adapter3 = new ProductSelectionQtyAdapter2(getActivity(),productListModel3);
                productListView.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }
        }else{
            adapter3 = new ProductSelectionQtyAdapter2(getActivity(),productListModel3);
            productListView.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * The submit button passes skip "Yes" with empty remarks; the skip dialog passes "No" with the
     * typed reason. Remarks are sent only when skip is "No", otherwise an empty string.
     */
    private void submitRequest(final String skip,String remarks){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skip",skip);
            if(skip.equals("No"))
                jsonObject.put("remarks",remarks);
            else
                jsonObject.put("remarks","");
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            jsonObject.put("token",UtilityMethods.tokenValue());
            jsonObject.put("device",PreferenceConfigration.getPreference("device").toString());
            // Each question is encoded the same way: first button gives "Yes", second gives "No",
            // neither gives an empty string.
            if (c11.isChecked()) {
                jsonObject.put("question1","Yes");
            }else if (c12.isChecked()) {
                jsonObject.put("question1","No");
            }else
                jsonObject.put("question1","");

            if (c21.isChecked()) {
                jsonObject.put("question2","Yes");
            }else if (c22.isChecked()) {
                jsonObject.put("question2","No");
            }else
                jsonObject.put("question2","");

            if (c31.isChecked()) {
                jsonObject.put("question3","Yes");
            }else if (c32.isChecked()) {
                jsonObject.put("question3","No");
            }else
                jsonObject.put("question3","");

            if (c41.isChecked()) {
                jsonObject.put("question4","Yes");
            }else if (c42.isChecked()) {
                jsonObject.put("question4","No");
            }else
                jsonObject.put("question4","");

            if (c51.isChecked()) {
                jsonObject.put("question5","Yes");
            }else if (c52.isChecked()) {
                jsonObject.put("question5","No");
            }else
                jsonObject.put("question5","");

            if (c61.isChecked()) {
                jsonObject.put("question6","Yes");
            }else if (c62.isChecked()) {
                jsonObject.put("question6","No");
            }else
                jsonObject.put("question6","");

            // Only c71 and c72 are read here, so when c73 is the chosen answer question7 is sent
            // as an empty string.
            if (c71.isChecked()) {
                jsonObject.put("question7","Yes");
            }else if (c72.isChecked()) {
                jsonObject.put("question7","No");
            }else
                jsonObject.put("question7","");

            // question8 comes from the c91/c92 pair. The c81/c82 pair is not sent as an answer; it
            // only decides whether the device selection below is attached.
            if (c91.isChecked()) {
                jsonObject.put("question8","Yes");
            }else if (c92.isChecked()) {
                jsonObject.put("question8","No");
            }else
                jsonObject.put("question8","");
            // question9 is the sell-out text exactly as typed, including an empty string.
            jsonObject.put("question9",fireSellout.getText().toString());
            jsonObject.put("store_id",PreferenceConfigration.getPreference("store_id"));
            // Example: devices A (type "true", qty "2"), B (type "false") and C (type "true", qty
            // "1") give asin "A,C" and quantity "2,1". With no device selected, or the picker
            // never opened, both are empty strings. getType cannot be null here because
            // AddAllData3 keeps only devices with a type.
            if (c82.isChecked()) {
                // comma-separated ASINs and quantities of the selected devices
                String asin = "";
                String qty_type = "";
                for(ProductModel.Data.Product.Device device:productListModel3) {
                    if (device.getType().equals("true")) {
                        if(asin.equals("")){
                            asin= device.getAsin();
                            qty_type=device.getQty();
                            continue;
                        }
                        asin= asin + "," + device.getAsin();
                        qty_type=qty_type+ "," +device.getQty();
                    }
                }
                jsonObject.put("asin",asin);
                jsonObject.put("quantity",qty_type);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // On a non-empty reply, the "message" field is shown and this screen is popped. A reply
        // that does not parse, or lacks "message", shows an error snackbar. An empty or null
        // reply shows a toast. A network failure does nothing.
        OKhttpConnect.doPosttRequestWithLoader("https://retail-api.example/api/retailer/eod_check_list", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result!=null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final String finalStatus = jsonObject.getString("message");
                        // The pop and snackbar are posted to the main thread through the static
                        // activity context. When that context is null, the message is dropped and
                        // the screen stays open.
                        if(MainActivity.context!=null)
                            ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                    UtilityMethods.ShowSnackBarNotification(finalStatus);
                                }
                            });
                    }catch (Exception e){
                        e.printStackTrace();
                        if(MainActivity.context!=null)
                            UtilityMethods.ShowSnackBarNotification("Error in submission");
                    }
                }else
                    Toast.makeText(getActivity(),"Error in submission",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * Not cancelable, so one button must be chosen. "Yes " resets every radio button through
     * clear(), leaving sell-out text and picked devices as they are. "No, thanks" pops three
     * back-stack entries, leaving this screen and the two beneath it. On API 21 and above, the
     * device-default light alert theme is used.
     */
    public void onUpdateNeeded(final String title) {
        AlertDialog.Builder dialog;
        if (Build.VERSION.SDK_INT >= 21)
            dialog = new AlertDialog.Builder(MainActivity.context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        else
            dialog = new AlertDialog.Builder(MainActivity.context);
        dialog.setTitle(title)
                .setMessage("Thank You! Do you want to fill up survey again?")
                .setCancelable(false)
                .setPositiveButton("Yes ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clear();
                            }
                        })
                .setNegativeButton("No, thanks",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                            }
                        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Builds a fresh full-screen skip dialog on every call and stores it in mDailog so the button
     * listeners can dismiss it. Any exception while building it is printed, and no dialog is
     * shown.
     */
    public void skipDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.dialog_skip);
            mDailog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            Button cancelButton = mDailog
                    .findViewById(R.id.bt_dialog_cancel);
            Button confirmButton = (Button) mDailog
                    .findViewById(R.id.bt_dialog_confirm);
            final EditText remarks = (EditText) mDailog
                    .findViewById(R.id.remarks);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a reason that is exactly "" or a single space is rejected. Two spaces,
                    // for example, pass and are sent as remarks. The dialog is dismissed before
                    // the request starts.
                    if (!remarks.getText().toString().equals("") && !remarks.getText().toString().equals(" ")) {
                        mDailog.dismiss();
                        submitRequest("No",remarks.getText().toString());
                    }else
                        Toast.makeText(MainActivity.context,"Enter reason to skip.",Toast.LENGTH_SHORT).show();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.dismiss();
                }
            });
            mDailog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unchecks all 19 radio buttons. The sell-out field, the visibility of the model-quantity link
     * and the static device list are left unchanged.
     */
    private void clear(){
        c11.setChecked(false);
         c12.setChecked(false);
         c31.setChecked(false);
          c32.setChecked(false);
         c21.setChecked(false);
          c22.setChecked(false);
         c41.setChecked(false);
          c42.setChecked(false);
         c51.setChecked(false);
          c52.setChecked(false);
         c61.setChecked(false);
          c62.setChecked(false);
         c71.setChecked(false);
          c72.setChecked(false);
          c73.setChecked(false);
         c81.setChecked(false);
          c82.setChecked(false);
         c91.setChecked(false);
          c92.setChecked(false);
    }

    /**
     * Posts a different form built from stored preferences: email from "id", plus uniquecode,
     * kre_type and store. Only status "2" has an effect. It shows the reply's "data" as a
     * snackbar, then on the main thread resets a nonzero WalkinCount to "0" after passing
     * NotiCount to updateHotCount, and pops the screen. Any other status, and any parse error, is
     * silently ignored.
     */
    private void Submit() {
        JSONObject jsonObject = null;
        try {
            String walkinvalue = PreferenceConfigration.getPreference("KRE_TYPE");
            jsonObject = new JSONObject();
            jsonObject.put("email", PreferenceConfigration.getPreference("id"));
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("kre_type", walkinvalue);
            jsonObject.put("store", PreferenceConfigration.getPreference("store_id"));
        }catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPostRequestWithLoaderWithCases("https://retail-api.example/api/retailer/walkin/walkin_form", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result!=null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        if (status.equals("2")) { // 2 For walkin Count Clear
                            UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                            if (MainActivity.context!=null) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // A WalkinCount or NotiCount that is not an integer
                                            // throws here, and the silent catch then skips the
                                            // back-stack pop as well.
                                            if (Integer.parseInt(PreferenceConfigration.getPreference("WalkinCount")) != 0) {
                                                ((MainActivity) MainActivity.context).updateHotCount(Integer.parseInt((PreferenceConfigration.getPreference("NotiCount"))));
                                                PreferenceConfigration.setPreference("WalkinCount", "0");
                                            }
                                            if(((MainActivity) MainActivity.context).getSupportFragmentManager()!=null)
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }catch (Exception e){
                                        }
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                    }
                }else {
                    // An empty or null reply shows the error snackbar through getActivity, which
                    // must still be attached when the reply arrives.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("Error in submission");
                        }
                    });
                }
            }

            // A network failure gives no message and leaves the screen as it is.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }
}
