/*
 * Turns a method path and a parameter map into Retrofit calls that return
 * Observable<BaseResponse>. Each signed verb goes through buildRequest. That copies the map into a
 * RequestHelper.RequestBuilder and runs execute(), so the signed URL and encrypted body exist
 * before the ApiService call is made. The public overloads then hand the Observable to
 * RxUtils.composeWithLifecycle, passing null when no lifecycle is given. fetchString and
 * openStream skip Retrofit and make a synchronous OkHttp GET on the calling thread, with a new
 * client built for each call.
 */
package com.taltatec.request;

import com.taltatec.body.StringRequestBody;
import com.taltatec.net.BaseResponse;
import com.taltatec.request.RequestHelper.HttpMethod;
import com.taltatec.request.RequestHelper.RequestBuilder;
import com.taltatec.rx.RxUtils;
import com.taltatec.service.ApiService;
import com.taltatec.service.RetrofitClient;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.trello.rxlifecycle2.LifecycleProvider;

public class ApiClient {

    /**
     * DELETE carries its params only in the signed query string built by execute(); no body is
     * passed to deleteResource.
     */
    private static Observable<BaseResponse> deleteObservable(String methodName, Map<String, Object> params) {
        RequestBuilder requestBuilder = buildRequest(HttpMethod.JAVA_DELETE, methodName, params);
        return RetrofitClient.getInstance().createService(ApiService.class).deleteResource(requestBuilder.getResult());
    }

    /**
     * Copies params into the builder's own map, so the caller's map is left untouched when
     * execute() strips the control keys NEW_BASE_URL and ORIGIN_JSON_STR. execute() must run here,
     * because the builder's getters throw until it has. A null params map fails with a
     * NullPointerException at entrySet().
     */
    private static RequestBuilder buildRequest(HttpMethod type, String methodName, Map<String, Object> params) {
        RequestBuilder requestBuilder = new RequestBuilder(type, methodName);
        Set<Entry<String, Object>> entrySet = params.entrySet();
        for (Iterator<Entry<String, Object>> iter = entrySet.iterator(); iter.hasNext(); ) {
            Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            requestBuilder.addParam(key, value);
        }

        requestBuilder.execute();
        return requestBuilder;
    }

    /**
     * The method type is an argument, but the only caller here passes JAVA_GET, so the params end
     * up as query fields of the URL.
     */
    private static Observable<BaseResponse> getObservable(HttpMethod type, String methodName, Map<String, Object> params) {
        RequestBuilder requestBuilder = buildRequest(type, methodName, params);
        return RetrofitClient.getInstance().createService(ApiService.class).get(requestBuilder.getResult());
    }

    /**
     * Returns the body as text for a 2xx response. It returns null when the call throws, the
     * status is not successful, or reading fails (a null body included); errors are printed, never
     * thrown. timeOut is in seconds and applies separately to connect, read and write.
     * ResponseBody.string() reads and closes the body, so the success path needs no explicit
     * close.
     */
    public static String fetchString(String url, int timeOut) {
        try {
            String result = null;
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)  //设置连接超时时间
                    .readTimeout(timeOut, TimeUnit.SECONDS)     //设置读取超时时间
                    .writeTimeout(timeOut, TimeUnit.SECONDS)    //设置写的超时时间
                    .build();
            Request request = new Request.Builder().url(url).get().build();

            Call call = okHttpClient.newCall(request);
            Response response = null;

            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A failed call leaves response null; only a non-2xx response is closed here, since
            // its body is never read.
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                try {
                    result =body.string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response != null) {
                response.close();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The JSON sent is the DES-encrypted flat parameter object from execute(), and the URL was
     * signed over that same string, so both must come from one builder.
     */
    private static Observable<BaseResponse> postObservable(String methodName, Map<String, Object> params) {
        RequestBuilder requestBuilder = buildRequest(HttpMethod.JAVA_POST, methodName, params);
        StringRequestBody body = new StringRequestBody();
        body.setBody(MediaType.parse("application/json;charset=UTF-8"), requestBuilder.getSignedBody());
        return RetrofitClient.getInstance().createService(ApiService.class).post(requestBuilder.getResult(), body);
    }

    /**
     * PHP scripts get the encrypted data-wrapped JSON as a form value rather than a raw body, and
     * their URL carries no accessToken.
     */
    private static Observable<BaseResponse> phpPostObservable(String methodName, Map<String, Object> params) {
        RequestBuilder requestBuilder = buildRequest(HttpMethod.PHP_POST, methodName, params);
        return RetrofitClient.getInstance().createService(ApiService.class).postForm(requestBuilder.getResult(), requestBuilder.getEncryptedParams());
    }

    public static Observable<BaseResponse> delete(String methodName, Map<String, Object> params) {
        return delete(methodName, params, null);
    }

    public static Observable<BaseResponse> delete(String methodName, Map<String, Object> params, LifecycleProvider lifecycle) {
        return RxUtils.composeWithLifecycle(deleteObservable(methodName, params), lifecycle);
    }

    public static Observable<BaseResponse> get(String methodName, Map<String, Object> params) {
        return get(methodName, params, null);
    }


    public static Observable<BaseResponse> get(String methodName, Map<String, Object> params, LifecycleProvider lifecycle) {
        return RxUtils.composeWithLifecycle(getObservable(HttpMethod.JAVA_GET, methodName, params), lifecycle);
    }


    public static Observable<BaseResponse> post(String methodName, Map<String, Object> params) {
        return post(methodName, params, null);
    }

    public static Observable<BaseResponse> post(String methodName, Map<String, Object> params, LifecycleProvider lifecycle) {
        return RxUtils.composeWithLifecycle(postObservable(methodName, params), lifecycle);
    }

    public static Observable<BaseResponse> phpPost(String methodName, Map<String, Object> params) {
        return phpPost(methodName, params, null);
    }

    public static Observable<BaseResponse> phpPost(String methodName,
                                                   Map<String, Object> params, LifecycleProvider lifecycle) {
        return RxUtils.composeWithLifecycle(phpPostObservable(methodName, params), lifecycle);
    }

    /**
     * Sends the bytes as application/octet-stream through putWithParams. The params go straight to
     * ApiService without buildRequest, so they get no common fields, signing or encryption. A null
     * array is replaced by an empty one, so RequestBody.create still gets a zero-length body.
     */
    public static Observable<BaseResponse> uploadBytes(String api, byte[] data, Map<String, Object> params, LifecycleProvider lifecycle) {
        if (data == null) {
            data = new byte[0];
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);

        return RxUtils.composeWithLifecycle(RetrofitClient
                .getInstance().createService(ApiService.class).putWithParams(params, api, requestBody), lifecycle);
    }

    /**
     * Unlike fetchString, a successful response is left open because the returned stream reads
     * from the live connection; the caller must close the stream to release it. Returns null on
     * any exception, a non-2xx status or a null body.
     */
    public static InputStream openStream(String url, int timeOut) {
        try {
            InputStream inputStream = null;
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)  //设置连接超时时间
                    .readTimeout(timeOut, TimeUnit.SECONDS)     //设置读取超时时间
                    .writeTimeout(timeOut, TimeUnit.SECONDS)    //设置写的超时时间
                    .build();
            Request request = new Request.Builder().url(url).get().build();

            Call call = okHttpClient.newCall(request);
            Response response = null;

            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                try {
                    if (body != null) {
                        inputStream = body.byteStream();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response != null) {
                response.close();
            }
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Signs a JAVA_POST exactly like post(), then adds the file as a multipart part named
     * fieldName. The params reach the server inside the encrypted, signed JSON body.
     */
    public static Observable<BaseResponse> uploadFile(String methodName, Map<String, Object> params, File file, String fieldName) {
        RequestBuilder requestBuilder = buildRequest(HttpMethod.JAVA_POST, methodName, params);

        final List<MultipartBody.Part> requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
        builder.addFormDataPart(fieldName, file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        for (String key : params.keySet()) {
            // String concatenation turns a null value into the text "null".
            builder.addFormDataPart(key, "" + params.get(key));
        }
        MultipartBody multipartBody = builder.build();
        requestBody = multipartBody.parts();


        StringRequestBody body = new StringRequestBody();
        body.setBody(MediaType.parse("application/json;charset=UTF-8"), requestBuilder.getSignedBody());

        MultipartBody.Part multipartBody1 = null;
        // The file part was added to the builder first, so index 0 is the file part; the form
        // fields built from params follow it in the list.
        if (requestBody.size() != 0) {
            multipartBody1 = requestBody.get(0);
        }

        return RetrofitClient.getInstance().createService(ApiService.class).uploadFile(requestBuilder.getResult(), body, multipartBody1);
    }

    /** A Java PUT of the params as a JSON body. */
    public static Observable<BaseResponse> put(String methodName, Map<String, Object> params) {
        // Not bound to a lifecycle, since null is passed to composeWithLifecycle. An empty map
        // fills the parameter-map slot of putWithParams, because everything travels in the signed
        // URL and the encrypted body.
        RequestBuilder requestBuilder = buildRequest(HttpMethod.JAVA_PUT, methodName, params);
        StringRequestBody body = new StringRequestBody();
        body.setBody(MediaType.parse("application/json;charset=UTF-8"), requestBuilder.getSignedBody());
        return RxUtils.composeWithLifecycle(RetrofitClient.getInstance().createService(ApiService.class)
                .putWithParams(new java.util.HashMap<>(), requestBuilder.getResult(), body), null);
    }
}
