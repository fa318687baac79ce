package com.app.triad.adoreretailer.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.BurnCategoryModel;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.models.SchemeModel;
import com.app.triad.adoreretailer.models.TPRInvalidDsnModel;
import com.app.triad.adoreretailer.models.TPRListDetailsModel;
import com.app.triad.adoreretailer.models.TPRListModel;
import com.app.triad.adoreretailer.models.TprClaimList;
import com.app.triad.adoreretailer.models.ReturnProcessModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;
import android.location.LocationManager;
import java.util.Arrays;

public class UtilityMethods {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The session token the server gave at login, sent back with each request. */
    public static String tokenValue() {
        return PreferenceConfigration.getPreference("token");
    }

    /** Shows the server's message in a dialog over the app's current screen. */
    public static void requestDialog(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.context instanceof Activity && !((Activity) MainActivity.context).isFinishing()) {
                    new AlertDialog.Builder(MainActivity.context)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("OK", null)
                            .show();
                } else {
                    Toast.makeText(MainActivity.applicationContext, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void ShowSnackBarNotification(final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.applicationContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Reports a request whose reply was not usable to the server's exception log. */
    public static void saveException(String request, String response) {
        try {
            String json = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("request").value(request)
                    .key("response").value(response)
                    .endObject().toString();
            OKhttpConnect.doPostRequestWithoutLoader("https://retail-api.example/api/get-data/caught-exception/retailer", json, new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onFailure(Request request, IOException e) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** False when the server refused the session token (status "-1"); its message is then shown. */
    public static boolean istokenValid(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("status").equals("-1")) {
                requestDialog(jsonObject.optString("message"));
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        try {
            SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.getDefault());
            SimpleDateFormat output = new SimpleDateFormat(outputFormat, Locale.getDefault());
            return output.format(input.parse(inputDate));
        } catch (ParseException e) {
            return "";
        }
    }

    /** A product's device models, after a "Select Model" placeholder. */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModel(int categoryPosition, int subCategoryPosition) {
        ProductModel.Data.Product product = MainActivity.ProductData[categoryPosition].getProduct()[subCategoryPosition];
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        devices.add(row(product, "", "Select Model", "Select Model", "0", "device"));
        devices.addAll(devices(product));
        return devices;
    }

    /** A product's accessories, as device rows of type "acc". */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterAccessoryToDeviceModel(int categoryPosition, int subCategoryPosition) {
        return accessoriesAsDevices(MainActivity.ProductData[categoryPosition].getProduct()[subCategoryPosition]);
    }

    /** Every device model of the catalogue, for the "All" entry at position 0. */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterProductModelForPosition0(int position) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        for (ProductModel.Data data : MainActivity.ProductData) {
            for (ProductModel.Data.Product product : data.getProduct()) {
                devices.addAll(devices(product));
            }
        }
        return devices;
    }

    /** Every accessory of the catalogue as device rows, for the "All" entry at position 0. */
    public static ArrayList<ProductModel.Data.Product.Device> ConverterAccessoryToDeviceModelFoPosition0(int position) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        for (ProductModel.Data data : MainActivity.ProductData) {
            for (ProductModel.Data.Product product : data.getProduct()) {
                devices.addAll(accessoriesAsDevices(product));
            }
        }
        return devices;
    }

    /** Every device model of the catalogue, none picked yet, for the checklist's model and quantity picks. */
    public static ArrayList<ProductModel.Data.Product.Device> modelForSODChecklist(int position) {
        ArrayList<ProductModel.Data.Product.Device> devices = ConverterProductModelForPosition0(position);
        for (ProductModel.Data.Product.Device device : devices) {
            device.setType("false");
            device.setQty("0");
        }
        return devices;
    }

    /** Fills the burn category rows: key1 the category (type of gift), key2 its image. */
    public static void Category_List(ArrayList<HashMap<String, String>> categoryList, BurnCategoryModel.Data[] data) {
        categoryList.clear();
        for (BurnCategoryModel.Data category : data) {
            HashMap<String, String> row = new HashMap<>();
            row.put("key1", category.getType_of_gift());
            row.put("key2", category.getImage());
            categoryList.add(row);
        }
    }

    /** One row per scheme, under the keys the scheme list and its description screen read. */
    public static ArrayList<HashMap<String, String>> Scheme_List(ArrayList<HashMap<String, String>> list, SchemeModel.Data[] data) {
        for (SchemeModel.Data scheme : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("scheme_name", scheme.getScheme_name());
            map.put("scheme_title", scheme.getScheme_title());
            map.put("asin", scheme.getAsin());
            map.put("description", scheme.getDescription());
            map.put("start_date", scheme.getStart_date());
            map.put("end_date", scheme.getEnd_date());
            map.put("launch_date", scheme.getLaunch_date());
            map.put("price", scheme.getPrice());
            map.put("region", scheme.getRegion());
            map.put("short_description", scheme.getShort_description());
            map.put("state", scheme.getState());
            map.put("scheme_image", scheme.getScheme_image());
            map.put("tnc", scheme.getTnc());
            list.add(map);
        }
        return list;
    }

    /** One row per TPR promo, as the TPR price list shows it and hands it to a promo's prices. */
    public static ArrayList<HashMap<String, String>> TPR_List(ArrayList<HashMap<String, String>> list, TPRListModel.Data[] data) {
        for (TPRListModel.Data promo : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("promo_title", promo.getPromo_title());
            map.put("start_date", promo.getStart_date());
            map.put("end_date", promo.getEnd_date());
            map.put("launch_date", promo.getLaunch_date());
            map.put("master_txn", promo.getMaster_txn());
            list.add(map);
        }
        return list;
    }

    /** One row per TPR claim, with its status and the action pair it offers. */
    public static ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> list, TPRListModel.Data[] data) {
        for (TPRListModel.Data claim : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("promo_title", claim.getPromo_title());
            map.put("status", claim.getStatus());
            map.put("start_date", claim.getStart_date());
            map.put("end_date", claim.getEnd_date());
            map.put("master_txn", claim.getMaster_txn());
            map.put("proceed_btn", claim.getProceed_btn());
            map.put("confirm_btn", claim.getConfirm_btn());
            list.add(map);
        }
        return list;
    }

    /** One row per tracked claim: key1 cycle, key2 promo, key3 status, key4 claim id, key5 date (MM-dd-yyyy). */
    public static ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> list, TprClaimList.Data[] data) {
        for (TprClaimList.Data claim : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key1", claim.getCycle());
            map.put("key2", claim.getPromo_title());
            map.put("key3", claim.getStatus());
            map.put("key4", claim.getMaster_txn());
            map.put("key5", claim.getClaim_date());
            list.add(map);
        }
        return list;
    }

    /** One row per qualifying DSN of a claim: key2 promo id, key6 asin, key9 model, key10 DSN, key7 amount. */
    public static ArrayList<HashMap<String, String>> TPR_List3(ArrayList<HashMap<String, String>> list, TPRListDetailsModel.Data[] data) {
        for (TPRListDetailsModel.Data dsn : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key2", dsn.getTpr_id());
            map.put("key6", dsn.getAsin());
            map.put("key7", dsn.getAmount());
            map.put("key9", dsn.getModel_name());
            map.put("key10", dsn.getDsn());
            list.add(map);
        }
        return list;
    }

    /** One row per DSN that does not qualify for a claim, with its model and the reason. */
    public static ArrayList<HashMap<String, String>> TPR_List5(ArrayList<HashMap<String, String>> list, TPRInvalidDsnModel.Data[] data) {
        for (TPRInvalidDsnModel.Data dsn : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("model", dsn.getModel());
            map.put("dsn", dsn.getDsn());
            map.put("reason", dsn.getReason());
            list.add(map);
        }
        return list;
    }

    /** Fills SplashActivity.backdated_reasons from a login reply's data: a placeholder, then its reasons. */
    public static void backdatedReasons(JSONObject data) {
        SplashActivity.backdated_reasons.clear();
        SplashActivity.backdated_reasons.add("Select Reason");
        JSONArray reasons = data.optJSONArray("backdated_reasons");
        for (int i = 0; reasons != null && i < reasons.length(); i++) {
            SplashActivity.backdated_reasons.add(reasons.optString(i));
        }
    }

    /** Adds a row per sold DSN (dsn, activity_id, checked "false") to mainList and returns it. */
    public static ArrayList<HashMap<String, String>> ReturnDsns_List(ArrayList<HashMap<String, String>> mainList, ReturnProcessModel.Data[] data) {
        for (ReturnProcessModel.Data info : data) {
            HashMap<String, String> row = new HashMap<>();
            row.put("dsn", info.getDsn());
            row.put("activity_id", info.getActivity_id() == null ? "" : info.getActivity_id());
            row.put("checked", "false");
            mainList.add(row);
        }
        return mainList;
    }

    /** The day of month (dd) of a yyyy-MM-dd date. */
    public static String getDateDay(String date) throws ParseException {
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
    }

    /** The short month name (MMM) of a yyyy-MM-dd date. */
    public static String getMonth(String date) throws ParseException {
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
    }

    /** A product's device models whose description holds the special value, after a "Select Model" placeholder. */
    public static ArrayList<ProductModel.Data.Product.Device> specialValueModels(int categoryPosition, int subCategoryPosition, String specialValue) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        for (ProductModel.Data.Product.Device device : ConverterProductModel(categoryPosition, subCategoryPosition)) {
            if (devices.isEmpty() || device.getDescription().toLowerCase(Locale.ENGLISH).contains(specialValue.toLowerCase(Locale.ENGLISH))) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** A product's accessories whose description holds the special value, as device rows of type "acc". */
    public static ArrayList<ProductModel.Data.Product.Device> specialAccesoriesModels(int categoryPosition, int subCategoryPosition, String specialValue) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        for (ProductModel.Data.Product.Device device : ConverterAccessoryToDeviceModel(categoryPosition, subCategoryPosition)) {
            if (device.getDescription().toLowerCase(Locale.ENGLISH).contains(specialValue.toLowerCase(Locale.ENGLISH))) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** Whether the device can give a location: its GPS or its network provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** A product's accessories (UPC, ASIN, description, MRP), as the catalogue has them. */
    public static ArrayList<ProductModel.Data.Product.Accessory> ConverterAccessoryModel(int categoryPosition, int subCategoryPosition) {
        return new ArrayList<>(Arrays.asList(MainActivity.ProductData[categoryPosition].getProduct()[subCategoryPosition].getAccessory()));
    }

    /**
     * A submit's reply handler: "-1" asks to restart, any other status shows the message, and an
     * accepted submit ("2") goes back to the screen before.
     */
    public static HTTPcallback backOnSubmitted() {
        return new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    final String status = json.getString("status");
                    final String message = json.getString("message");
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status.equals("-1")) {
                                requestDialog(message);
                                return;
                            }
                            ShowSnackBarNotification(message);
                            if (status.equals("2")) {
                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        };
    }

    private static ArrayList<ProductModel.Data.Product.Device> devices(ProductModel.Data.Product product) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        for (ProductModel.Data.Product.Device device : product.getDevice()) {
            devices.add(row(product, device.getAsin(), device.getDescription(), device.getInternal_name(), device.getMrp(), "device"));
        }
        return devices;
    }

    private static ArrayList<ProductModel.Data.Product.Device> accessoriesAsDevices(ProductModel.Data.Product product) {
        ArrayList<ProductModel.Data.Product.Device> devices = new ArrayList<>();
        for (ProductModel.Data.Product.Accessory accessory : product.getAccessory()) {
            devices.add(row(product, accessory.getAsin(), accessory.getDescription(), accessory.getDescription(), accessory.getMrp(), "acc"));
        }
        return devices;
    }

    /** A new device row, so that a screen marking rows leaves the catalogue as it is. */
    private static ProductModel.Data.Product.Device row(ProductModel.Data.Product product, String asin, String description, String internalName, String mrp, String type) {
        ProductModel.Data.Product.Device device = product.new Device();
        device.setAsin(asin);
        device.setDescription(description);
        device.setInternal_name(internalName);
        device.setMrp(mrp);
        device.setType(type);
        return device;
    }

    private static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
