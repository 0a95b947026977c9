/*
 * Builds OkHttp-backed request objects for the service API: JSON GET/POST/PUT/DELETE calls and
 * multipart uploads from file paths or in-memory bytes, each in a listener-driven form and a sync
 * form. All of them share one OkHttpClient, which is created lazily on the first request from the
 * dispatcher, pool and timeout settings, so those setters only take effect if called before then.
 * Every factory method takes a fresh OkHttpRequest from initHttpRequest and attaches the okhttp
 * Request, an optional ResponseListener and a ResponseHandler. The handler turns a 2xx body into a
 * Result through JsonUtil and throws ResponseStatusException for any other status. JSON requests
 * get tracing headers from buildRequest, while uploads carry only a multipart Content-Type header.
 */
package com.galvavik.services.api.factory.http;

import com.galvavik.core.api.client.ResponseListener;
import com.galvavik.core.api.client.ResponseStatusException;
import com.galvavik.core.api.client.VoidData;
import com.galvavik.core.api.result.Result;
import com.galvavik.core.api.result.ResultData;
import com.galvavik.core.api.result.data.EntityResultData;
import com.galvavik.core.api.result.data.ResponseStringResultData;
import com.galvavik.core.util.JsonUtil;
import com.galvavik.services.api.factory.AbstractRequestFactory;
import com.galvavik.services.api.http.HttpRequest;
import com.galvavik.services.api.http.HttpSyncRequest;
import com.galvavik.services.api.util.MDCUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

public class OkHttpRequestFactory extends AbstractRequestFactory {

    // json传输
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used only by the upload builders, which set this header themselves instead of going through
     * buildRequest.
     */
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    // dispatcher 默认并发请求数
    private static final int DEFAULT_MAX_REQUESTS = 2000;
    // dispatcher 默认每个host并发请求数
    private static final int DEFAULT_MAX_REQUESTS_PER_HOST = 2000;
    // 默认最大空闲连接数
    private static final int DEFAULT_MAX_IDLE_CONNECTIONS = 10;
    // 连接最大空闲时间（ms）
    private static final long DEFAULT_KEEP_ALIVE_DURATION = 5 * 60 * 1000L;
    // 写入超时时间
    private static final int DEFAULT_WRITE_TIMEOUT = 5 * 1000;
    // 读取超时时间
    private static final int DEFAULT_READ_TIMEOUT = 5 * 1000;
    // 尝试连接超时时间
    private static final int DEFAULT_CONNECT_TIMEOUT = 5 * 1000;

    /**
     * When set, sent on every JSON request as the CT-FROM_INSTANCE_NAME header. Upload requests do
     * not carry it.
     */
    private String instanceName;

    /**
     * Read only in initClient, so it must be set before the first request for the event listener
     * to be attached.
     */
    private boolean logEnabled;

    // dispatcher 并发请求数
    private Integer maxRequests;
    // dispatcher 每个host并发请求数
    private Integer maxRequestsPerHost;
    // 最大空闲连接数
    private Integer maxIdleConnections;
    // 连接最大空闲时间，单位为毫秒
    private Long keepAliveDuration;
    // 写入超时时间，单位为毫秒
    private Integer writeTimeout;
    // 读取超时时间，单位为毫秒
    private Integer readTimeout;
    // 尝试连接超时时间，单位为毫秒
    private Integer connectTimeout;

    /**
     * Keys are lowercase suffixes without the dot. The upload builders lowercase the suffix before
     * lookup, and unknown suffixes fall back to application/octet-stream.
     */
    private Map<String, String> mimeTypeMap = new HashMap<>();

    /**
     * 所有请求共用一个client
     */
    private OkHttpClient client = null;

    public OkHttpRequestFactory() {
        super();
        initMimeTypeMap();
    }

    /**
     * 构建Request
     *
     * @param method 请求方式
     * @param url    路径
     * @param data   内容 json
     * @return 构建完毕的Request
     */
    private Request buildRequest(int method, String url, String data) {
        Request.Builder requestBuilder = new Request.Builder();
        // Method codes: 0 keeps the builder's default GET, 1 and 2 send data as a UTF-8 JSON body
        // by POST and PUT, 3 is a bodiless DELETE.
        switch (method) {
            case 1: {
                RequestBody requestBody = RequestBody.create(data, JSON);
                requestBuilder = requestBuilder.url(url).post(requestBody);
                break;
            }
            case 2: {
                RequestBody requestBody = RequestBody.create(data, JSON);
                requestBuilder = requestBuilder.url(url).put(requestBody);
                break;
            }
            case 3: {
                requestBuilder = requestBuilder.url(url).delete();
                break;
            }
            case 0: {
                requestBuilder = requestBuilder.url(url);
                break;
            }
            default: {
                break;
            }
        }
        // Collected in a map, so a later put with the same key replaces an earlier one; the
        // instance name is added last and wins any clash with an MDC key.
        Map<String, String> headMap = new HashMap<>();
        // A null indicator from the parent class counts as true, so the header is sent unless the
        // indicator is explicitly false.
        if (getFromAPIIndicator() == null || getFromAPIIndicator()) {
            headMap.put("_FROM_SERVICE_API", "1");
        }
        // Every key/value pair MDCUtil passes to the callback becomes a request header, carrying
        // the current logging context to the called service.
        MDCUtil.forEach(null, headMap::put);
        if (instanceName != null) {
            headMap.put("CT-FROM_INSTANCE_NAME", instanceName);
        }
        if (headMap.size() > 0) {
            // Headers.of replaces the builder's header set in one step; an empty map leaves the
            // builder untouched.
            requestBuilder.headers(Headers.of(headMap));
        }

        return requestBuilder.build();
    }

    /**
     * Double-checked creation: the unsynchronized check skips locking once the client exists, and
     * the second check inside the lock keeps two first callers from both building a client.
     * Settings changed after this point never reach the existing client.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    initClient();
                }
            }
        }
        return client;
    }

    /**
     * Handler for the non-entity request paths; entityClazz is null for every caller in this class
     * and is passed through to JsonUtil as a further type argument.
     */
    private <T extends ResultData> OkHttpRequest.ResponseHandler<Result<T>> getResponseHandler(final Class<T> dataClazz, final Class<?> entityClazz) {
        return new OkHttpRequest.ResponseHandler<Result<T>>() {
            @Override
            public Result<T> handleResponse(Response response) throws IOException {
                final int statusCode = response.code();
                // Any status outside 200–299 fails the call, e.g. 404 or a 302 that was not
                // followed, before the body is read.
                if (statusCode < 200 || statusCode >= 300) {
                    throw new ResponseStatusException(statusCode,
                            "Unexpected response status: " + statusCode);
                }
                // Reads the whole body into memory as a string; OkHttp closes the body after
                // string(), so it can be read only once here.
                String body = response.body().string();
                // Raw-string mode: the body is wrapped as is and marked with status "0" and an
                // empty message, without any JSON parsing.
                if (dataClazz == ResponseStringResultData.class) {
                    Result<ResponseStringResultData> result = new Result<>();
                    ResponseStringResultData data = new ResponseStringResultData();
                    data.setBody(body);
                    result.setData(data);
                    result.setStatus("0", "");
                    return (Result<T>) result;
                } else {
                    // A body containing the text errorCode anywhere is parsed with VoidData
                    // instead of dataClazz, so the caller gets the Result's status fields with no
                    // typed data.
                    if (!body.contains("errorCode")){
                        return JsonUtil.fromJson(body, Result.class, dataClazz, entityClazz);
                    }
                    return (Result<T>) JsonUtil.fromJson(body, Result.class, VoidData.class);
                }
            }
        };
    }

    /**
     * Dispatcher limits bound concurrent calls overall and per host; with no settings both are
     * 2000, 10 idle connections are pooled for 300000 ms, and the write, read and connect timeouts
     * are 5000 ms each.
     */
    private void initClient() {
        // 1.dispatcher
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(maxRequests == null ? DEFAULT_MAX_REQUESTS : maxRequests);
        dispatcher.setMaxRequestsPerHost(maxRequestsPerHost == null ? DEFAULT_MAX_REQUESTS_PER_HOST : maxRequestsPerHost);

        // 2.connection pool
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.writeTimeout(writeTimeout == null ? DEFAULT_WRITE_TIMEOUT : writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout == null ? DEFAULT_READ_TIMEOUT : readTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeout == null ? DEFAULT_CONNECT_TIMEOUT : connectTimeout, TimeUnit.MILLISECONDS)
                .dispatcher(dispatcher)
                .connectionPool(new ConnectionPool(maxIdleConnections == null ? DEFAULT_MAX_IDLE_CONNECTIONS : maxIdleConnections,
                        keepAliveDuration == null ? DEFAULT_KEEP_ALIVE_DURATION : keepAliveDuration, TimeUnit.MILLISECONDS));

        if (logEnabled) {
            // Only installed when logEnabled is true at the moment the client is built.
            clientBuilder.eventListener(new OkHttpEventListener());
        }

        this.client = clientBuilder.build();
    }

    /**
     * Every request object shares the single client from getClient and gets the listener returned
     * by getFailureSwitch registered before anything else is attached.
     */
    private <T extends ResultData> OkHttpRequest<T> initHttpRequest() {
        OkHttpRequest<T> httpRequest = new OkHttpRequest<>();
        httpRequest.setClient(getClient());
        httpRequest.addRequestListener(getFailureSwitch());
        return httpRequest;
    }

    /**
     * Called once from the constructor; the map is never changed afterwards within this class.
     */
    private void initMimeTypeMap() {
        mimeTypeMap.put("png", "image/png");
        mimeTypeMap.put("jpg", "image/jpg");
        mimeTypeMap.put("jpeg", "image/jpeg");
        mimeTypeMap.put("gif", "image/gif");
        mimeTypeMap.put("mp4", "video/mp4");
        mimeTypeMap.put("aac", "audio/aac");
        mimeTypeMap.put("pdf", "application/pdf");
        mimeTypeMap.put("html", "text/html");
        mimeTypeMap.put("zip", "application/x-zip-compressed");
        mimeTypeMap.put("mp3", "audio/mpeg");
        mimeTypeMap.put("m4a", "audio/mp4");
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public <T> HttpRequest<EntityResultData<T>> getEntityRequest(int method, String url, String data, ResponseListener<EntityResultData<T>> listener, Object tag, Class<T> clazz) {
        OkHttpRequest<EntityResultData<T>> httpRequest = initHttpRequest();
        httpRequest.setRequest(buildRequest(method, url, data));
        httpRequest.setResponseListener(listener);
        httpRequest.setResponseHandler(getResponseHandler(clazz));
        return httpRequest;
    }

    public Long getKeepAliveDuration() {
        return keepAliveDuration;
    }

    public Integer getMaxIdleConnections() {
        return maxIdleConnections;
    }

    public Integer getMaxRequests() {
        return maxRequests;
    }

    public Integer getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    @Override
    public <T extends ResultData> HttpRequest<T> getRequest(int method, String url, String data, ResponseListener<T> listener, Object tag, Class<T> clazz) {
        OkHttpRequest<T> httpRequest = initHttpRequest();
        httpRequest.setRequest(buildRequest(method, url, data));
        httpRequest.setResponseListener(listener);
        httpRequest.setResponseHandler(getResponseHandler(clazz, null));
        return httpRequest;
    }

    @Override
    public <T> HttpSyncRequest<EntityResultData<T>> getSyncEntityRequest(int method, String url, String data, Object tag, Class<T> clazz) {
        OkHttpRequest<EntityResultData<T>> httpRequest = initHttpRequest();
        httpRequest.setRequest(buildRequest(method, url, data));
        httpRequest.setResponseHandler(getResponseHandler(clazz));
        return httpRequest;
    }

    @Override
    public <T extends ResultData> HttpSyncRequest<T> getSyncRequest(int method, String url, String data, Object tag, Class<T> clazz) {
        OkHttpRequest<T> httpRequest = initHttpRequest();
        httpRequest.setRequest(buildRequest(method, url, data));
        httpRequest.setResponseHandler(getResponseHandler(clazz, null));
        return httpRequest;
    }

    @Override
    public <T extends ResultData> HttpRequest<T> getUploadRequest(String url, String fileParamName, Map<String, String> params, List<String> filePaths, ResponseListener<T> listener, Object tag, Class<T> clazz) {
        OkHttpRequest<T> httpRequest = initHttpRequest();
        if (filePaths == null || filePaths.isEmpty()) {
            return httpRequest;
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (String filePath : filePaths) {
            // Null entries are skipped; the rest each become one part named fileParamName, with
            // the file name from File.getName().
            if (filePath == null) {
                continue;
            }

            // Suffix is everything after the last dot, lowercased: "/tmp/Photo.JPG" gives "jpg"
            // and image/jpg. With no dot lastIndexOf is -1, so the whole path is used, e.g.
            // "/tmp/readme", and falls back to application/octet-stream.
            String suffix = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
            File file = new File(filePath);
            multipartBuilder.addFormDataPart(fileParamName, file.getName(), RequestBody.create(file, MediaType.parse(mimeTypeMap.getOrDefault(suffix, "application/octet-stream"))));
        }
        // Plain form fields are appended after all file parts.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        MultipartBody multipartBody = multipartBuilder.build();
        // Built directly instead of through buildRequest, so no _FROM_SERVICE_API, MDC or
        // instance-name headers are sent; this request is always a POST.
        Request request = new Request.Builder()
                .addHeader(CONTENT_TYPE, MULTIPART_FORM_DATA)
                .url(url)
                .post(multipartBody)
                .build();
        httpRequest.setRequest(request);
        httpRequest.setResponseListener(listener);
        httpRequest.setResponseHandler(getResponseHandler(clazz, null));
        return httpRequest;
    }

    @Override
    public <T extends ResultData> HttpSyncRequest<T> getUploadSyncRequest(String url, String fileParamName, Map<String, String> params, List<String> filePaths, Object tag, Class<T> clazz) {
        OkHttpRequest<T> httpRequest = initHttpRequest();
        if (filePaths == null || filePaths.isEmpty()) {
            return httpRequest;
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (String filePath : filePaths) {
            if (filePath == null) {
                continue;
            }

            String suffix = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
            File file = new File(filePath);
            multipartBuilder.addFormDataPart(fileParamName, file.getName(), RequestBody.create(file, MediaType.parse(mimeTypeMap.getOrDefault(suffix, "application/octet-stream"))));
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        MultipartBody multipartBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .addHeader(CONTENT_TYPE, MULTIPART_FORM_DATA)
                .url(url)
                .post(multipartBody)
                .build();
        httpRequest.setRequest(request);
        httpRequest.setResponseHandler(getResponseHandler(clazz, null));
        return httpRequest;
    }

    public Integer getWriteTimeout() {
        return writeTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setKeepAliveDuration(Long keepAliveDuration) {
        this.keepAliveDuration = keepAliveDuration;
    }

    public void setLogEnabled(Boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setMaxIdleConnections(Integer maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }

    public void setMaxRequests(Integer maxRequests) {
        this.maxRequests = maxRequests;
    }

    public void setMaxRequestsPerHost(Integer maxRequestsPerHost) {
        this.maxRequestsPerHost = maxRequestsPerHost;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setWriteTimeout(Integer writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * Handler for the entity paths; same status check and errorCode rule as the two-argument
     * handler, but there is no raw-string mode and the data type is always EntityResultData with
     * clazz inside.
     */
    private <T> OkHttpRequest.ResponseHandler<Result<EntityResultData<T>>> getResponseHandler(final Class<T> clazz) {
        return new OkHttpRequest.ResponseHandler<Result<EntityResultData<T>>>() {
            @Override
            public Result<EntityResultData<T>> handleResponse(final Response response) throws IOException {
                final int statusCode = response.code();
                if (statusCode < 200 || statusCode >= 300) {
                    throw new ResponseStatusException(statusCode,
                            "Unexpected response status: " + statusCode);
                }
                String body = response.body().string();
                // The errorCode test is a plain substring match on the whole body text, not a JSON
                // field check.
                if (!body.contains("errorCode")){
                    return JsonUtil.fromJson(body, Result.class, EntityResultData.class, clazz);
                }
                return (Result<EntityResultData<T>>) JsonUtil.fromJson(body, Result.class, VoidData.class);
            }
        };
    }

    @Override
    public <T extends ResultData> HttpSyncRequest<T> getUploadSyncRequest(String url, String fileParamName, Map<String, String> params, Map<String, byte[]> files, Object tag, Class<T> clazz) {
        OkHttpRequest<T> httpRequest = initHttpRequest();
        if (files == null || files.isEmpty()) {
            return httpRequest;
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            // Null or zero-length arrays are skipped. OkHttp requires at least one part when build
            // is called, so building fails if every file is skipped and params is null or empty.
            if (file.getValue() == null || file.getValue().length <= 0) {
                continue;
            }

            String suffix = file.getKey().substring(file.getKey().lastIndexOf(".") + 1).toLowerCase();
            // Each non-empty array becomes one part under the shared fileParamName.
            multipartBuilder.addFormDataPart(fileParamName, file.getKey(), RequestBody.create(file.getValue(), MediaType.parse(mimeTypeMap.getOrDefault(suffix, "application/octet-stream"))));
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        MultipartBody multipartBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .addHeader(CONTENT_TYPE, MULTIPART_FORM_DATA)
                .url(url)
                .post(multipartBody)
                .build();
        httpRequest.setRequest(request);
        httpRequest.setResponseHandler(getResponseHandler(clazz, null));
        return httpRequest;

    }

    @Override
    public <T extends ResultData> HttpRequest<T> getUploadRequest(String url, String fileParamName, Map<String, String> params, Map<String, byte[]> files, ResponseListener<T> listener, Object tag, Class<T> clazz) {
        OkHttpRequest<T> httpRequest = initHttpRequest();
        // Null or empty files returns the bare request with nothing attached, as in the file-path
        // variant.
        if (files == null || files.isEmpty()) {
            return httpRequest;
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getValue() == null || file.getValue().length <= 0) {
                continue;
            }

            // Same suffix rule as the other uploads: a key with no dot is used whole and maps to
            // application/octet-stream.
            String suffix = file.getKey().substring(file.getKey().lastIndexOf(".") + 1).toLowerCase();
            multipartBuilder.addFormDataPart(fileParamName, file.getKey(), RequestBody.create(file.getValue(), MediaType.parse(mimeTypeMap.getOrDefault(suffix, "application/octet-stream"))));
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        MultipartBody multipartBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .addHeader(CONTENT_TYPE, MULTIPART_FORM_DATA)
                .url(url)
                .post(multipartBody)
                .build();
        httpRequest.setRequest(request);
        httpRequest.setResponseListener(listener);
        httpRequest.setResponseHandler(getResponseHandler(clazz, null));
        return httpRequest;
    }

}
