/*
 * Shows the order rows chosen in IntentFormFragment as a read-only list and posts them as a stock
 * reorder together with a purchase order number, a date and an invoice image. onCreateView builds
 * the view once, sums each row's k4 value into the purchased total, and wires the date picker, the
 * image dialog and Submit. pathOfPic holds the image to upload. It can come from the arguments,
 * from a gallery pick resolved in onActivityResult, or from the file createImageFile makes for the
 * camera, and compression then replaces it. Submit checks the number, the date and the image path
 * in that order before indentFormRequest sends a multipart request. Every outcome of that request
 * hides the loader and re-enables Submit on the UI thread.
 */
package com.app.triad.adoreretailer.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.SiliCompressor;
import com.app.triad.adoreretailer.utility.SwipeRevealLayout;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentFormSubmitFragment extends Fragment {

    private ImageView po_date_img;
    private EditText po_date_et;
    TextView Submit;
    EditText purchase_order_no_et;
    TextView retailer, attachment;
    /**
     * File the camera writes into. It is created by createImageFile just before the capture intent
     * starts.
     */
    private File photoFile;
    private LinearLayout mList;
    TextView mRetailerPNo, mRetailerPValue;
    private AVLoadingIndicatorView loading;
    /**
     * Refers to the same list object as IntentFormFragment.hashMaps. It is read once to build the
     * rows and again when the request body is built.
     */
    private ArrayList<HashMap<String, String>> maps;
    boolean flag = true;
    /**
     * Running sum of the k4 values added by addMoreRequest. It is never reset, so the one-time
     * build in onCreateView keeps it from being counted twice.
     */
    int total = 0;
    /**
     * Path of the image sent with the request. Submit refuses to send while it is null or empty.
     */
    String pathOfPic;
    LinearLayout upload_message_ll;
    String rdCode, poNumber, sku, spareText, tempText;
    ImageView upload_attachment;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Stock ReOrder");
    }

    /**
     * Cached root view. When the fragment comes back from the back stack it reuses this view, so
     * rows and the total are not added a second time.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The whole build runs only for the first onCreateView of this instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_submit, container, false);
            mList = (LinearLayout) mView.findViewById(R.id.intentform_purchase_listview);
            mRetailerPNo = (TextView) mView.findViewById(R.id.intentform_po_number_edt);
            mRetailerPValue = (TextView) mView.findViewById(R.id.intentform_po_value_edt);
            retailer = mView.findViewById(R.id.list_of_rd_text);
            po_date_et = (EditText) mView.findViewById(R.id.po_date_et);
            po_date_img = (ImageView) mView.findViewById(R.id.po_date_img);
            loading = (AVLoadingIndicatorView) mView.findViewById(R.id.loading);
            // param1 only fills the purchase order label. pathofimage can preset an image so
            // Submit passes without a new upload.
            if (getArguments() != null) {
                poNumber = getArguments().getString("param1");
                mRetailerPNo.setText("Purchase Order No.\t\t: " + poNumber);
                pathOfPic=getArguments().getString("pathofimage");
            }

            po_date_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFromDatePicker();
                }
            });

            Submit = (TextView) mView.findViewById(R.id.submit);
            Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // purchase_order_no_et is assigned further down, but this only runs on a click
                    // after onCreateView has finished. The checks run in this order: number, date,
                    // image. The first one that fails shows its toast, and no request is sent.
                    if(!purchase_order_no_et.getText().toString().equals(""))
                    {
                        if(!po_date_et.getText().toString().equals(""))
                        {
                            // The null test comes first so that equals and isEmpty are never
                            // called on a null path.
                            if(pathOfPic != null && !pathOfPic.equals("") && !pathOfPic.isEmpty() )
                            {
                                indentFormRequest();
                            }
                            else
                            {
                                Toast.makeText(MainActivity.context, "Please upload invoice image", Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Toast.makeText(MainActivity.context, "Please enter purchase order date", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(MainActivity.context, "Please enter purchase order no.", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            attachment = (TextView) mView.findViewById(R.id.intentform_uploadpo_tv);
            purchase_order_no_et = mView.findViewById(R.id.intentform_po_number_et);
            upload_message_ll=mView.findViewById(R.id.upload_message);

            upload_attachment=mView.findViewById(R.id.uplaod_purchase);
            upload_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog();
                }
            });

            // Row keys: k1 item, k2 quantity, k3 price, k4 value summed into total, k5 distributor
            // code, k6 category name.
            maps = IntentFormFragment.hashMaps;
            // Each row adds one view. rdCode ends up holding the k5 of the last row, and an empty
            // list leaves it null, so the label then reads "null".
            for (HashMap<String, String> map : maps) {
                addMoreRequest(map.get("k1"), map.get("k2"), map.get("k3"), map.get("k4"), map.get("k6"));
                rdCode = map.get("k5");
            }
            retailer.setText("Distributor\t\t\t\t: " + rdCode);
            mRetailerPValue.setText("Purchased value\t\t\t\t: " + String.valueOf(total));

        }
        return mView;
    }

    /**
     * Two choices: the view named phone opens the gallery picker and camera opens the capture
     * flow. Each closes the dialog first. The dialog does not close on a touch outside it.
     */
    public void imageUploadDialog() {
        FragmentActivity activity = getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.photo_galary_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView phone = (TextView) dialogView.findViewById(R.id.phone);
        TextView camera = dialogView.findViewById(R.id.camera);

        AlertDialog alert = dialogBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Uploadintentimage();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Camera permission is checked before storage permission. If either is missing it is only
     * requested and nothing else happens, so the user taps again after granting it. All requests
     * here use request code 1.
     */
    public void openCamera() {

        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 01, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 01, getActivity());
        } else {

            // If createImageFile throws or returns null, photoFile stays null and no capture
            // intent is started.
            photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception e) {

            }

            if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())
                    & checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
                // create intent to capture a photo
                if (photoFile != null) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }

                    // Request code 12 selects the camera branches in onActivityResult.
                    startActivityForResult(takePictureIntent, 12);
                }
            } else {
                requestPermission(Manifest.permission.CAMERA, 01, getActivity());
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 01, getActivity());
            }
        }
    }

    /**
     * Builds a name such as JPEG_yyyyMMdd_HHmmss_ and lets createTempFile add a unique part and
     * ".jpg" inside the public Pictures directory. It returns null when that directory cannot be
     * created.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        //create storage dir if not exist
        if(!storageDir.exists())
            if(!storageDir.mkdirs())
                return null;

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the photo's path
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Returns true only when ContextCompat reports the permission as granted.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);


        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Opens an image chooser with request code 11. Without read permission it only requests it,
     * and the user must pick again.
     */
    private void Uploadintentimage() {
        // Load the pic
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 01, getActivity());
        }
    }

    /**
     * Builds the JSON body and posts it with the image. quantity, price, value and asin are
     * parallel arrays in row order, one entry per row of IntentFormFragment.hashMaps.
     */
    private void indentFormRequest() {
        loading.setVisibility(View.VISIBLE);
        loading.show();
        // Submit is disabled and blanked while the request runs. The callbacks below restore it
        // once the server answers or the request fails.
        Submit.setEnabled(false);
        Submit.setText("");
        final JSONObject jsonObject = new JSONObject();
        String request = "";
        try {
            // Any exception while the body is built, such as a failing preference read, falls to
            // the catch below.
            final String UniqueCode = PreferenceConfigration.getPreference("uniquecode");
            final String device = PreferenceConfigration.getPreference("device").toString();
            final String token = UtilityMethods.tokenValue();
            final String poNumber = purchase_order_no_et.getText().toString();
            jsonObject.put("uniquecode", UniqueCode);
            jsonObject.put("device", device);
            jsonObject.put("token", token);
            jsonObject.put("po_no", poNumber);
            jsonObject.put("rd_code", rdCode);
            jsonObject.put("po_date", po_date_et.getText().toString());

            maps = IntentFormFragment.hashMaps;

            JSONArray items = new JSONArray();
            JSONArray qty = new JSONArray();
            JSONArray price = new JSONArray();
            JSONArray discount = new JSONArray();
            JSONArray asin = new JSONArray();
            JSONArray value = new JSONArray();
            for (HashMap<String, String> map : maps) {
                items.put(map.get("k1"));
                qty.put(map.get("k2"));
                price.put(map.get("k3"));
                value.put(map.get("k4"));
                asin.put(map.get("k8"));
            }
            jsonObject.put("asin", asin);
            // sku and sub_category come from the first row only. An empty list throws here, and
            // the catch below then ends the submit without posting.
            jsonObject.put("sku", maps.get(0).get("k7"));
            jsonObject.put("sub_category", maps.get(0).get("k9"));
            jsonObject.put("quantity", qty);
            jsonObject.put("price", price);
            jsonObject.put("value", value);

            // Marks the body with aboutphoto "nophoto" when the path is the text "null" or empty.
            if(pathOfPic.equals(null) || pathOfPic.equals("null") || pathOfPic.isEmpty() ){
                jsonObject.put("aboutphoto", "nophoto");
            }

            request = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            restoreSubmit(null);
            return;
        }

        // Sends the body and the file at pathOfPic to the stock_reorder endpoint. Each callback
        // branch below changes views only through runOnUiThread.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://retailer-api.example/api/retailer/stock_reorder", request, pathOfPic, new HTTPcallback() {


            @Override
            public void onFailure(Request request, IOException e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        loading.setVisibility(View.GONE);
                        loading.hide();
                        Submit.setEnabled(true);
                        Submit.setText("Place Order");
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                Log.e("Submit Request", "" + response);
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        final String status = responseObject.getString("status");
                        final String data = responseObject.getString("message");
                        // Status "2" is the success case here. It shows the server message, resets
                        // Submit and, if the back stack holds any entry, pops to the "Stock
                        // ReOrder" entry with flags 2.
                        if (status.equalsIgnoreCase("2")) {
                            final String datanew = responseObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilityMethods.ShowSnackBarNotification(datanew);
                                    loading.setVisibility(View.GONE);
                                    loading.hide();
                                    Submit.setEnabled(true);
                                    Submit.setText("Place Order");
                                    if(getFragmentManager().getBackStackEntryCount()>=1){
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack("Stock ReOrder", 2);
                                    }
                                }
                            });
                        } else {
                            // Any other status shows the server's message and lets the user try
                            // again.
                            restoreSubmit(data);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                loading.setVisibility(View.GONE);
                                loading.hide();
                                Submit.setEnabled(true);
                                Submit.setText("Place Order");
                            }
                        });
                    }
                } else {
                    // A null or empty response resets Submit without a message.
                    restoreSubmit(null);
                }

            }

        });

    }

    /**
     * Shared reset for the failure paths. A null message skips the snackbar, and the loader and
     * the "Place Order" button are restored either way.
     */
    private void restoreSubmit(final String message) {
        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    UtilityMethods.ShowSnackBarNotification(message);
                }
                loading.setVisibility(View.GONE);
                loading.hide();
                Submit.setEnabled(true);
                Submit.setText("Place Order");
            }
        });
    }

    /**
     * Adds one read-only row. Dragging is locked, so the swipe-reveal delete area cannot be
     * opened. itemDiscount is the k4 value; for example, rows with k4 "150" and "250" make total
     * 400.
     */
    private void addMoreRequest(String itemName, String itemQuantity, String itemPrice, String itemDiscount, String categoryName) {
        try {
            SwipeRevealLayout main = (SwipeRevealLayout) ((Activity) (MainActivity.context)).getLayoutInflater().inflate(R.layout.order_list_item, null);

            TextView mItem = (TextView) main.findViewById(R.id.purchase_item_id);
            TextView mQuantity = (TextView) main.findViewById(R.id.purchase_item_qty);
            TextView mPrice = (TextView) main.findViewById(R.id.purchase_item_price);
            ImageView mDelete = main.findViewById(R.id.purchase_item_delete);
            FrameLayout layout_delete = main.findViewById(R.id.delete_layout);
            TextView mCategory = (TextView) main.findViewById(R.id.category_name);


            main.setLockDrag(true);
            mItem.setText(itemName);
            mQuantity.setText(itemQuantity);
            mPrice.setText(itemPrice);
            mCategory.setText(categoryName);
            // Integer.valueOf throws on null or non-integer text. The catch then skips addView, so
            // that row is not shown and the total is unchanged.
            total += Integer.valueOf(itemDiscount);

            mList.addView(main);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * flag is set to true at the start of every result. Any exception, such as a null data intent
     * for a gallery result, is caught and logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            flag = true;

            // Gallery result: the picked Uri is turned into a file path through the MediaStore
            // DATA column. If the cursor is null or empty, pathOfPic keeps its earlier value.
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath, null, null, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    pathOfPic = c.getString(columnIndex);
                }
                if (c != null) {
                    c.close();
                }
                try {
                    // Compression replaces pathOfPic with the path it returns. If compression
                    // throws, the uncompressed path stays and flag becomes false.
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, false);
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    flag = false;
                }



                // A non-null path swaps the upload prompt for the uploaded message.
                if (pathOfPic != null) {

                    attachment.setVisibility(View.GONE);
                    upload_message_ll.setVisibility(View.VISIBLE);
                }
            }
            // Camera result: compresses the photo written to the path createImageFile set, with
            // true as the second argument.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

                try {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    super.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    flag = false;
                }
                if (pathOfPic != null) {

                    attachment.setVisibility(View.GONE);
                    upload_message_ll.setVisibility(View.VISIBLE);
                }
            }
            // A cancelled or failed capture clears the path to the empty temp file and shows the
            // upload prompt again. A cancelled gallery pick changes nothing.
            if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
                pathOfPic = null;
                attachment.setVisibility(View.VISIBLE);
                upload_message_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field first, so cancelling the dialog leaves the date empty and Submit will
     * refuse. The dialog opens on today's date.
     */
    private void showFromDatePicker() {
        po_date_et.setText("");

        // get current date
        final Calendar calendar = Calendar.getInstance();

        final SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DatePickerDialog mDatePicker = new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
            // called when a date is picked in the dialog
            @Override
            public void onDateSet(DatePicker datepicker, int selectedYear,
                                  int selectedMonth, int selectedDay) {

                Calendar selectedDate = Calendar.getInstance();

                selectedDate.set(selectedYear, selectedMonth, selectedDay);
                long endTime = selectedDate.getTimeInMillis();
                Date date = new Date(endTime);

                // DatePicker months start at 0, as Calendar.set expects, so no adjustment is
                // needed. Year Y, month 0, day 5 is written as Y-01-05 in Locale.US.
                Calendar c = Calendar.getInstance();
                c.set(selectedYear, selectedMonth, selectedDay);
                String formattedDate = mDateFormatter.format(c.getTime());

                po_date_et.setText(formattedDate);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mDatePicker.show();
    }
}
