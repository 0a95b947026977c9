/*
 * Builds and sends one HTTP call through OkHttp from settings held in fields, which the fluent
 * setters fill and return this for chaining. send() makes a fresh client with the configured
 * timeouts and turns the request type, body type and params into a GET, a form POST or a JSON
 * POST. It then runs the call either queued on OkHttp's threads or blocking on the caller's
 * thread. Results reach an HttpCallback: on success a body string, or a content length plus byte
 * stream; on failure code -1 with a message. execute() is a separate blocking GET that hands back
 * the raw Response.
 */
package com.alsania.net.http;

import com.taltatec.crypto.UserStore;
import com.taltatec.request.RequestHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpRequest {
    /**
     * Chooses between enqueue, where callbacks run later on an OkHttp worker thread, and execute,
     * where the calling thread blocks and receives the callback itself.
     */
    private boolean async = true;
    /**
     * Only read for POST; "REQUEST_BODY_FORM" and "REQUEST_BODY_JSON" are the values the switch
     * recognises.
     */
    private String bodyType = "REQUEST_BODY_JSON";

    /**
     * Timeouts are in seconds; 0 skips the builder call, so OkHttp keeps its own default for that
     * phase.
     */
    private int connectTimeout = 5;

    private int readTimeout = 5;

    private int writeTimeout = 5;

    private String url = "";

    /**
     * "RETURN_TYPE_STRING" passes one String to onSuccess; "RETURN_TYPE_STREAM" passes a length
     * and an InputStream.
     */
    private String returnType = "RETURN_TYPE_STRING";
    private String requestType = "REQUEST_TYPE_GET";

    /**
     * Keys are cast to String in both body modes; form bodies also cast each value to String,
     * while JSON bodies accept any value JSONObject can hold.
     */
    private Map<Object, Object> params = new HashMap<>();
    /**
     * When true, async JSON POSTs gain a "data" object filled with common params for the current
     * user.
     */
    private boolean includeCommonParams = false;

    /**
     * Exceptions thrown while building the request, or during a blocking call, land in the final
     * catch and become onError(-1, ...); async transfer failures arrive through onFailure instead.
     */
    public void send(final HttpCallback callback) {
        try {
            // A new client is built on every send, so timeouts changed just before the call take
            // effect.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (connectTimeout != 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout != 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout != 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            OkHttpClient client = builder.build();
            if (async) {
                Request request = null;
                switch (requestType) {
                    // GET sends only the URL; params are not added as a query string.
                    case "REQUEST_TYPE_GET":
                        request = new Request.Builder().url(url).get().build();
                        break;
                    case "REQUEST_TYPE_POST":
                        switch (bodyType) {
                            case "REQUEST_BODY_FORM":
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                for (Map.Entry<Object, Object> entry : params.entrySet()) {
                                    formBuilder.add((String) entry.getKey(), (String) entry.getValue());
                                }
                                request = new Request.Builder().url(url).post(formBuilder.build()).build();
                                break;
                            case "REQUEST_BODY_JSON":
                                JSONObject jsonObject = new JSONObject();
                                for (Map.Entry<Object, Object> entry : params.entrySet()) {
                                    jsonObject.put((String) entry.getKey(), entry.getValue());
                                }
                                // Common params sit under the "data" key beside the caller's
                                // entries; JSONObject.put replaces any "data" entry that came from
                                // params.
                                if (includeCommonParams) {
                                    JSONObject data = new JSONObject();
                                    RequestHelper.getInstance().addCommonParams(data, UserStore.getUser().getUserId());
                                    jsonObject.put("data",data);
                                }
                                // The whole object is serialised once and sent as UTF-8 JSON.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                request = new Request.Builder().url(url).post(requestBody).build();
                                break;
                        }
                        break;
                }
                // enqueue returns at once, and the methods below run later on an OkHttp dispatcher
                // thread, so any UI work has to be moved to the main thread by the receiver.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Reached for connection-level problems such as timeouts or an unreachable
                        // host; HTTP error statuses still arrive in onResponse.
                        if (callback != null) {
                            callback.onError(-1, "网络不可用");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (callback == null) {
                            response.close();
                        }
                        // The status code is not checked, so a 404 or 500 body reaches onSuccess
                        // like any other.
                        switch (returnType) {
                            case "RETURN_TYPE_STRING":
                                if (callback != null) {
                                    String body;
                                    try {
                                        // string() reads the full body into memory and closes the
                                        // response.
                                        body = response.body().string();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        callback.onError(-1, "网络请求出错");
                                        return;
                                    }
                                    callback.onSuccess(body);
                                }
                                break;
                            case "RETURN_TYPE_STREAM":
                                if (callback != null) {
                                    // The stream is handed over open, so the receiver must read
                                    // and close it, which also frees the connection; contentLength
                                    // is -1 when the server sends no length.
                                    callback.onSuccess(response.body().contentLength(), response.body().byteStream());
                                }
                                break;
                        }
                    }
                });
            } else {
                // Builds requests the same way as the async branch, except that common params are
                // never added here.
                Request request = null;
                switch (requestType) {
                    case "REQUEST_TYPE_GET":
                        request = new Request.Builder().url(url).get().build();
                        break;
                    case "REQUEST_TYPE_POST":
                        switch (bodyType) {
                            case "REQUEST_BODY_FORM":
                                FormBody.Builder formBuilder = new FormBody.Builder();
                                for (Map.Entry<Object, Object> entry : params.entrySet()) {
                                    formBuilder.add((String) entry.getKey(), (String) entry.getValue());
                                }
                                request = new Request.Builder().url(url).post(formBuilder.build()).build();
                                break;
                            case "REQUEST_BODY_JSON":
                                JSONObject jsonObject = new JSONObject();
                                for (Map.Entry<Object, Object> entry : params.entrySet()) {
                                    jsonObject.put((String) entry.getKey(), entry.getValue());
                                }
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                request = new Request.Builder().url(url).post(requestBody).build();
                                break;
                        }
                        break;
                }
                // Blocks the caller until the response headers arrive; an IOException goes to the
                // outer catch.
                Response response = client.newCall(request).execute();
                if (callback == null) {
                    response.close();
                }
                switch (returnType) {
                    case "RETURN_TYPE_STRING":
                        if (callback != null) {
                            callback.onSuccess(response.body().string());
                        }
                        break;
                    case "RETURN_TYPE_STREAM":
                        if (callback != null) {
                            callback.onSuccess(response.body().contentLength(), response.body().byteStream());
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1, "网络请求出错");
            }
        }
    }

    public HttpRequest setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public HttpRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest setReturnType(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * Blocking GET on url with the same timeout handling, ignoring requestType, params and
     * returnType. It returns null on any exception; otherwise the caller owns the Response and
     * must close it.
     */
    public Response execute() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (connectTimeout != 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout != 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout != 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            OkHttpClient client = builder.build();
            return client.newCall(new Request.Builder().url(url).get().build()).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
