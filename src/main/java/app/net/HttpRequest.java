/*
 * Sends one HTTP request built from a URL and a RequestParams set, and hands the outcome to a
 * listener on the main thread. The execute variants and their many aliases all end in send, which
 * builds the OkHttp request first: GET puts the params in the query, while POST and PUT use a form
 * body, or a multipart body once file parts exist. The call then runs on its own thread with a
 * client shared by every instance. The body text, or FAIL on any error, goes to deliver, which
 * posts to the main looper, runs the parser there and calls the listener.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltatec.ApiUrls;
import com.taltatec.crypto.UserStore;
import com.taltatec.request.RequestHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the app's servers: sent off the main thread, its answer parsed by the given
 * ResponseParser and handed to the listener on the main thread.
 */
public class HttpRequest {
    /** What the parsers are given when no answer came. */
    public static final String FAIL = "fail";
    /**
     * One client for all requests, so connections are pooled; a connect or read taking over 15
     * seconds ends in an IOException and thus FAIL.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * deliver posts through this handler, so parsing and listener callbacks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final RequestParams params;
    private final ResponseParser parser;
    private final Context context;

    public HttpRequest(String url, RequestParams params, ResponseParser parser, Context context) {
        this.url = url;
        // A null set becomes an empty one, so execute chooses GET and build never sees null
        // params.
        this.params = params == null ? new RequestParams() : params;
        this.parser = parser;
        this.context = context;
    }

    /**
     * The whole address of path: type 0 the PHP server ("serv_*.php"), 1 the Java server ("v2/..."),
     * with the common query (skeyver, is_android, accessToken, activityName, ver) and the sign.
     */
    public static String buildUrl(String path, int type) {
        String base = type == 0 ? ApiUrls.PHP_BASE_URL : ApiUrls.JAVA_BASE_URL;
        // Strips one leading slash, e.g. "/v2/user" becomes "v2/user", so the path is passed
        // relative to the base.
        String rest = path.startsWith("/") ? path.substring(1) : path;
        return RequestHelper.buildGetUrl(base, null, rest, null, UserStore.getUser().getUserId());
    }

    public static String getUrl(String path, int type) {
        return buildUrl(path, type);
    }

    public static String formatUrl(String path, int type) {
        return buildUrl(path, type);
    }

    public String getUrl() {
        return url;
    }

    public RequestParams getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    /** GET when there is nothing to send in a body, POST otherwise. */
    public void execute(OnRequestFinishListener listener) {
        // Example: no fields and no parts give GET; a single form field gives POST with a form
        // body.
        send(params.getParams().isEmpty() && params.getParts().isEmpty() ? "GET" : "POST", listener);
    }

    public void executeGet(OnRequestFinishListener listener) {
        send("GET", listener);
    }

    public void executePost(OnRequestFinishListener listener) {
        send("POST", listener);
    }

    public void executePut(OnRequestFinishListener listener) {
        send("PUT", listener);
    }

    public void sendGet(OnRequestFinishListener listener) { executeGet(listener); }
    public void sendPost(OnRequestFinishListener listener) { executePost(listener); }
    public void get(OnRequestFinishListener listener) { executeGet(listener); }
    public void requestGet(OnRequestFinishListener listener) { executeGet(listener); }
    public void post(OnRequestFinishListener listener) { executePost(listener); }
    public void requestPost(OnRequestFinishListener listener) { executePost(listener); }
    public void put(OnRequestFinishListener listener) { executePut(listener); }
    public void send(OnRequestFinishListener listener) { execute(listener); }
    public void start(OnRequestFinishListener listener) { execute(listener); }
    public void enqueue(OnRequestFinishListener listener) { execute(listener); }
    public void executeAsync(OnRequestFinishListener listener) { execute(listener); }
    public void sendAsync(OnRequestFinishListener listener) { execute(listener); }
    public void requestAsync(OnRequestFinishListener listener) { execute(listener); }
    public void sendRequest(OnRequestFinishListener listener) { execute(listener); }

    private void send(String method, OnRequestFinishListener listener) {
        final Request request;
        try {
            request = build(method);
        } catch (IllegalArgumentException e) {
            deliver(FAIL, listener);
            return;
        }
        // A new thread per request runs the blocking execute call.
        new Thread(() -> {
            String answer = FAIL;
            // Try-with-resources closes the response and frees its connection, even when reading
            // the body throws.
            try (Response response = CLIENT.newCall(request).execute()) {
                // A non-2xx status leaves answer as FAIL, so parsers see a server error and a
                // network failure alike.
                if (response.isSuccessful() && response.body() != null) {
                    answer = response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            deliver(answer, listener);
        }, "HttpRequest").start();
    }

    private void deliver(String answer, OnRequestFinishListener listener) {
        MAIN.post(() -> {
            // With no parser the listener receives the raw body string or FAIL.
            Object result = parser == null ? answer : parser.parseResponse(answer);
            if (listener != null) listener.onRequestFinish(HttpRequest.this, result);
        });
    }

    private Request build(String method) {
        // A URL set in the params overrides the one given to the constructor.
        String address = params.getUrl() != null ? params.getUrl() : url;
        if ("GET".equals(method)) {
            HttpUrl.Builder builder = HttpUrl.get(address).newBuilder();
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                // String.valueOf turns a null value into the text "null".
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        RequestBody body;
        // Without parts a url-encoded form is sent; with any part everything goes multipart,
        // fields first and files after.
        if (params.getParts().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            for (RequestParams.Part part : params.getParts()) {
                // A part's value is the path of the file it sends; fileName, if set, names it.
                MediaType type = part.type == null ? null : MediaType.parse(part.type);
                File file = new File(part.value == null ? "" : part.value);
                // Falls back to the file's last path segment, e.g. "/sdcard/a.jpg" gives "a.jpg".
                String name = part.fileName != null ? part.fileName : file.getName();
                // The file is read when the body is written on the worker thread, so a missing
                // file ends as an IOException and FAIL.
                multipart.addFormDataPart(part.name, name, RequestBody.create(type, file));
            }
            body = multipart.build();
        }
        // POST and PUT share this path and differ only in the method name.
        return new Request.Builder().url(address).method(method, body).build();
    }
}
