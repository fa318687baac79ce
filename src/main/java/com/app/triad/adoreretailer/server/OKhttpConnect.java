/*
 * Sends the app's HTTP requests through one shared OkHttp client and hands each response body, as
 * a string, to an HTTPcallback. Every helper that takes a json string first adds an android_id key
 * to it. Each of these helpers then reads MainActivity's static network flag and builds either a
 * multipart form or a JSON body before enqueueing the call. Several helpers show MainActivity's
 * shared progress view while a call runs and hide it by posting to the view, because OkHttp runs
 * callbacks on its own background threads. Bodies that succeed but look like an HTML or PHP error
 * page, or are empty or a literal null, go to UtilityMethods for a snack bar and, in most helpers,
 * saveException, instead of reaching the callback. The variants ending in Cases also pass a body
 * on only when UtilityMethods.istokenValid accepts it.
 */
package com.app.triad.adoreretailer.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.app.triad.adoreretailer.activities.App;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the same client and the same MainActivity
 * progress view and network flag; nothing here needs an instance.
 */
public class OKhttpConnect {

    /**
     * One shared client. The per-call newBuilder() copies below share its connection pool and
     * dispatcher and change only the read timeout. When the system property adore.server is set
     * (e.g. http://127.0.0.1:8080), every request goes to its scheme, host and port instead,
     * keeping its path and query.
     */
    public static OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        // Runs for every call made through client, including the per-call newBuilder() copies,
        // because a copied builder keeps the interceptor list.
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The property is read on each request, so setting or clearing it at runtime changes
            // the next call without rebuilding the client.
            String server = System.getProperty("adore.server");
            if (server != null && !server.isEmpty()) {
                // A value that is not a valid http or https URL makes HttpUrl.get throw
                // IllegalArgumentException rather than falling back to the request's own host.
                HttpUrl base = HttpUrl.get(server);
                // Rebuilding from request.newBuilder() keeps the method, headers and body. Only
                // the origin changes, so a request for /api/list?page=2 keeps exactly that path
                // and query.
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
            }
            return chain.proceed(request);
        }
    }).build();
    /**
     * Used by the JSON-body helpers; with this charset parameter, RequestBody.create(JSON, String)
     * encodes the text as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Plain GET with no progress view, no network-flag check and no android_id. The response body
     * reaches callback only on a 2xx status; other statuses are dropped without any callback.
     */
    public static void doGetRequest(String url, HTTPcallback callback) {

        // Kept final so the anonymous Callback can hand this same request back through
        // callback.onFailure.
        final Request request = new Request.Builder().header("Accept","application/json").url(url).build();

        // enqueue returns at once, and both methods below run on an OkHttp dispatcher thread, so
        // any HTTPcallback that touches views has to switch to the UI thread itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e){
                callback.onFailure(request, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it; it runs before the
                // status check, so error responses are released too.
                String resultResponse = response.body().string();
                if (response.isSuccessful()) {
                        callback.onResponse(resultResponse);
                }
            }
        });
    }
    /**
     * Multipart POST in which the paramKey part carries the JSON text and the optional
     * fileParamKey part carries the file. It uses a 100-second read timeout and is gated on the
     * progress view being GONE; when that gate is closed the method returns without sending and
     * without calling callback.
     */
    public static void doPosttRequestWithMutipart(final String paramKey, String fileParamKey, final String url, String json, String filePath, final HTTPcallback callback) {

        Request request;
        try {
            // json must be the text of a JSON object. If parsing fails, the stack trace is printed
            // and the original string is sent unchanged without android_id. put overwrites any
            // android_id the caller already supplied, so {"id":5} is sent with an added android_id
            // key.
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }
        // only one request at a time while the progress view is shown
        if(MainActivity.progressView.getVisibility()==View.GONE) {
            // The flag is read as it stands in MainActivity; no connectivity query happens in this
            // method.
            if (!MainActivity.isNetworkConnected) {
                // Posting the toast to the view's queue lets it run on the UI thread even when
                // this method is called from a background thread. The return comes before the view
                // is shown, so no spinner appears.
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            MultipartBody body = null;
            // A null or empty filePath sends a form that holds only the JSON part.
            if(filePath!=null && !filePath.isEmpty()) {
                File file = new File(filePath);
                // contentTypeOf declares IOException, and this catch prints any exception from it
                // or from building the form.
                try {
                   body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .addFormDataPart(fileParamKey, "pic", RequestBody.create(MediaType.parse(contentTypeOf(file)), file))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }else{
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }

            // Showing the view before enqueueing closes the gate for every visibility-gated helper
            // until one of the callbacks below posts the hide.
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            // Anonymous classes can capture only effectively final locals, and both request and
            // json were reassigned above, so final copies are taken here.
            final Request finalRequest = request;
            final String finalJson = json;
            // The copy changes only the read timeout. A server that is silent for 60 seconds while
            // answering succeeds here, but would fail under OkHttp's default 10-second read
            // timeout on the shared client.
            client.newBuilder()
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build()
                    .newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // callback is told about the failure before the view is hidden; the hide is
                    // posted and runs later on the UI thread.
                    callback.onFailure(finalRequest, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Read before the status check, as in doGetRequest.
                    String resultResponse = response.body().string();
                    // For a non-2xx status neither callback method runs; only the view is hidden
                    // below.
                    if (response.isSuccessful()){
                        // PHP error pages, HTML and empty bodies count as server errors
                        if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                                || resultResponse.contains("</html") || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            // Bodies from the endpoint compared here are not passed to
                            // saveException. Only this helper and doPostRequestWithoutLoader have
                            // this check; the other helpers save every rejected body.
                            if(!url.equals("https://retail-api.example/api/get-data/caught-exception/retailer")) {
                                // The saved key is the URL, two spaces, and the JSON as sent,
                                // including the added android_id.
                                UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                            }
                        }else {
                                callback.onResponse(resultResponse);
                        }
                    }
                    // The hide is posted after callback.onResponse returns, and it also runs for
                    // non-2xx statuses. The view is therefore still VISIBLE while the callback
                    // runs, and a visibility-gated helper started from inside it returns without
                    // sending.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Same form building and gate as doPosttRequestWithMutipart, but it uses the shared client's
     * default timeouts. It hides the view before reading the body and drops the "</html" test. It
     * saves every rejected body and hands a body to callback only when istokenValid accepts it.
     */
    public static void doPosttRequestWithMutipartWithCases(final String paramKey, String fileParamKey, final String url, String json, String filePath, final HTTPcallback callback) {

        Request request;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(MainActivity.progressView.getVisibility()==View.GONE) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            MultipartBody body = null;
            if(filePath!=null && !filePath.isEmpty()) {
                File file = new File(filePath);
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .addFormDataPart(fileParamKey, "pic", RequestBody.create(MediaType.parse(contentTypeOf(file)), file))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }else{
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }

            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            final Request finalRequest = request;
            final String finalJson = json;
            // Unlike doPosttRequestWithMutipart, there is no newBuilder copy here, so OkHttp's
            // default read timeout applies.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(finalRequest, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The hide is queued before the body is read, so the view is released even
                    // when string() throws.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                    String resultResponse = response.body().string();
                    if (response.isSuccessful()){
                        // With no "</html" test here, an HTML page that lacks "<div" is passed on
                        // to istokenValid.
                        if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                                || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                        }else {
                            // When istokenValid returns false, neither callback method runs for
                            // this response.
                            if (UtilityMethods.istokenValid(resultResponse)) {
                                callback.onResponse(resultResponse);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the same optional-file multipart form as doPosttRequestWithMutipart, behind the same
     * GONE gate. It never shows the progress view and uses default timeouts.
     */
    public static void doPosttRequestWithoutMutipart(final String paramKey, String fileParamKey, final String url, String json, String filePath, final HTTPcallback callback) {

        Request request;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }

        if(MainActivity.progressView.getVisibility()==View.GONE) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            MultipartBody body = null;
            if(filePath!=null && !filePath.isEmpty()) {
                File file = new File(filePath);
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .addFormDataPart(fileParamKey, "pic", RequestBody.create(MediaType.parse(contentTypeOf(file)), file))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }else{
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }

            // No setVisibility here, so this call leaves the gate open and several calls from this
            // helper can be in flight at once.
            final Request finalRequest = request;
            final String finalJson = json;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(finalRequest, e);
                    // A failure still hides the shared view, which can hide a spinner shown by
                    // another helper whose call is still running.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resultResponse = response.body().string();
                    if (response.isSuccessful()){
                        if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                                || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                        }else {
                                    callback.onResponse(resultResponse);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the JSON under paramKey plus two files under the fixed part names and filenames pic1
     * and pic2. It uses the GONE gate, never shows the view, and hides it after either outcome.
     */
    public static void doPosttRequestWithout2Mutipart(final String paramKey, final String url, String json, String filePath, String filePath1, final HTTPcallback callback) {

        Request request;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }

        if(MainActivity.progressView.getVisibility()==View.GONE) {
            if (!MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            MultipartBody body = null;
            // Only filePath decides whether files are attached; when it is non-empty, both
            // filePath and filePath1 are added.
            if(filePath!=null && !filePath.isEmpty()) {
                File file = new File(filePath);
                File file1 = new File(filePath1);
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .addFormDataPart("pic1", "pic1", RequestBody.create(MediaType.parse(contentTypeOf(file)), file))
                            .addFormDataPart("pic2", "pic2", RequestBody.create(MediaType.parse(contentTypeOf(file1)), file1))
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }else{
                try {
                    body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(paramKey, json)
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = new Request.Builder().header("Accept", "application/json").url(url).post(body).build();
            }

            // With no view shown by this helper, the hides below can clear a spinner that belongs
            // to another running call.
            final Request finalRequest = request;
            final String finalJson = json;
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(finalRequest, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resultResponse = response.body().string();
                    if (response.isSuccessful()){
                        if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                                || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                            UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                        }else {
                                    callback.onResponse(resultResponse);
                        }
                    }
                    // Posted after callback.onResponse, in both the accepted and rejected cases
                    // and also for non-2xx statuses.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the JSON as an application/json body with a 100-second read timeout, showing the
     * progress view while the call runs.
     */
    public static void doPosttRequestWithLoader(String url, String json, final HTTPcallback callback) {

        final Request request;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The gate here is the view's indeterminate mode, not its visibility. The helper therefore
        // proceeds even while another call's spinner is showing, and returns without a callback
        // when the view is not indeterminate.
        if(MainActivity.progressView.isIndeterminate()) {
        if (!MainActivity.isNetworkConnected) {
            MainActivity.progressView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // The body is the JSON text itself, encoded as UTF-8 through the JSON media type, not a
        // form field.
        RequestBody body = RequestBody.create(JSON, json);
        request = new Request.Builder().header("Accept","application/json").url(url).post(body).build();

        MainActivity.progressView.setVisibility(View.VISIBLE);
        MainActivity.progressView.startAnimation();
        final String finalJson = json;
        client.newBuilder()
                .readTimeout(100,TimeUnit.SECONDS)
                .build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e){
                // request is assigned only once in this method, so the Callback captures it
                // directly with no extra final copy.
                callback.onFailure(request, e);
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressView.stopAnimation();
                        MainActivity.progressView.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultResponse = response.body().string();
                if (response.isSuccessful()){
                    if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                            || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                        UtilityMethods.ShowSnackBarNotification("Server Error");
                        UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                    }else {
                            callback.onResponse(resultResponse);
                    }
                }
                // Posted after callback.onResponse returns, so the view stays visible while the
                // callback runs.
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressView.stopAnimation();
                        MainActivity.progressView.setVisibility(View.GONE);
                    }
                });
            }
        });
        }
    }

    /**
     * The same JSON POST as doPosttRequestWithLoader but with no progress-view gate at all. Each
     * call shows the view, hides it before reading the body, and delivers only bodies that
     * istokenValid accepts.
     */
    public static void doPostRequestWithLoaderWithCases(String url, String json, final HTTPcallback callback) {

        final Request request;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }
        // This network-flag check is the only condition that can stop the request before it is
        // sent.
        if (!MainActivity.isNetworkConnected) {
            MainActivity.progressView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        RequestBody body = RequestBody.create(JSON, json);
        request = new Request.Builder().header("Accept","application/json").url(url).post(body).build();

        MainActivity.progressView.setVisibility(View.VISIBLE);
        MainActivity.progressView.startAnimation();
        final String finalJson = json;
        client.newBuilder()
                .readTimeout(100,TimeUnit.SECONDS)
                .build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, e);
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressView.stopAnimation();
                        MainActivity.progressView.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The hide is queued before the body is read, so the view clears even if string()
                // throws.
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.progressView.stopAnimation();
                        MainActivity.progressView.setVisibility(View.GONE);
                    }
                });
                String resultResponse = response.body().string();
                if (response.isSuccessful()) {
                    if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                            || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                        UtilityMethods.ShowSnackBarNotification("Server Error");
                        UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                    }else {
                        // A body that passes the error tests but fails istokenValid reaches
                        // neither callback method.
                        if (UtilityMethods.istokenValid(resultResponse)) {
                            callback.onResponse(resultResponse);
                        }
                    }
                }
            }
        });
    }

    /**
     * Background JSON POST: no progress view, no gate, and the shared client's default timeouts. A
     * failure only calls callback.onFailure.
     */
    public static void doPostRequestWithoutLoader(String url, String json, final HTTPcallback callback) {

        final Request request;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("android_id", App.android_id);
            String jsonString = jsonObject.toString();
            json = jsonString;
        }catch (JSONException e){
            e.printStackTrace();
        }

        if (!MainActivity.isNetworkConnected) {
            MainActivity.progressView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        RequestBody body = RequestBody.create(JSON, json);
        // Unlike the other helpers, this one sends no Accept header, so the server sees OkHttp's
        // defaults.
        request = new Request.Builder().url(url).post(body).build();
        final String finalJson = json;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e){
                callback.onFailure(request, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultResponse = response.body().string();
                if (response.isSuccessful()){
                    if(resultResponse==null || resultResponse.contains("A PHP Error was encountered") || resultResponse.contains("<div")
                            || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                        UtilityMethods.ShowSnackBarNotification("Server Error");
                        // avoid reporting failures of the exception-report endpoint itself
                        if(!url.equals("https://retail-api.example/api/get-data/caught-exception/retailer")) {
                            UtilityMethods.saveException(url + "  " + finalJson, resultResponse);
                        }
                    }else {
                            callback.onResponse(resultResponse);
                    }
                }
            }
        });
    }

    /**
     * Gated on the view being indeterminate, it shows the view and sends the request with no body
     * and no android_id.
     */
    public static void doPosttRequestWithoutJson(String url, final HTTPcallback callback) {

        final Request request;
        if(MainActivity.progressView.isIndeterminate()) {
            if ( !MainActivity.isNetworkConnected) {
                MainActivity.progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context,"No internet connection!",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // With no post() call, Request.Builder keeps its default method, so this is sent as a
            // GET.
            request = new Request.Builder().header("Accept","application/json").url(url).build();

            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.progressView.startAnimation();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e){
                    callback.onFailure(request, e);
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resultResponse = response.body().string();
                    if (response.isSuccessful()){
                        // Only empty or null-like bodies are rejected here. HTML and PHP error
                        // text still reach callback, and nothing is passed to saveException.
                        if(resultResponse==null || resultResponse.equals("") || resultResponse.equals("null") || resultResponse.equals("Null") || resultResponse.equals("NULL")){
                            UtilityMethods.ShowSnackBarNotification("Check your internet and try again");
                        }else{
                                callback.onResponse(resultResponse);
                        }
                    }
                    // Runs after callback.onResponse for every response, including non-2xx
                    // statuses, which reach no callback.
                    MainActivity.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.progressView.stopAnimation();
                            MainActivity.progressView.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo is queried twice, once for the null test and once for the state.
     */
    private static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Asks the platform's file: URL handler for a MIME type, which it derives from the file name,
     * so for example a .jpg path gives image/jpeg. The result feeds MediaType.parse for each
     * uploaded file part.
     */
    private static String contentTypeOf(File file) throws IOException {
        // openConnection only creates the connection object; getContentType is what connects, and
        // connecting a file URL opens the file.
        URLConnection connection = file.toURI().toURL().openConnection();
        String contentType = connection.getContentType();
        try {
            // The stream opened by getContentType is closed so each call does not leave a file
            // handle open. The IOException is ignored because the type has already been read at
            // this point.
            connection.getInputStream().close();
        } catch (IOException e) {
            // nothing was opened
        }
        return contentType;
    }

}
