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
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.models.ProductModel;
import com.app.triad.adoreretailer.server.OKhttpConnect;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Request;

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
