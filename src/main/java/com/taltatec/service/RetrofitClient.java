/*
 * Holds one lazily built Retrofit whose OkHttp client gives up on connect, read or write after 15
 * seconds. Its converter reads only BaseResponse bodies, by passing the whole body text to
 * BaseResponse.fromJson. Its call adapter turns each Observable-returning method into a cold
 * Observable that runs the request on whatever thread subscribes. createService hands out proxies
 * built on that Retrofit.
 */
package com.taltatec.service;

import com.taltatec.net.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Builds the ApiService: answers are read into BaseResponse and each call is an Observable that
 * runs the request when subscribed.
 */
public class RetrofitClient {
    private static volatile RetrofitClient sInstance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Returning null for any other type lets Retrofit fall through to its
                        // other converters.
                        return type == BaseResponse.class ? (Converter<ResponseBody, BaseResponse>) body -> BaseResponse.fromJson(body.string()) : null;
                    }
                })
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                        if (getRawType(returnType) != Observable.class) return null;
                        // Methods must declare Observable with a type argument. For
                        // Observable<BaseResponse>, inner is BaseResponse, the type the converter
                        // must produce.
                        Type inner = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                        return new CallAdapter<Object, Observable<Object>>() {
                            @Override
                            public Type responseType() {
                                return inner;
                            }

                            @Override
                            public Observable<Object> adapt(Call<Object> call) {
                                // fromCallable defers the request until subscription and runs it
                                // synchronously. clone gives each subscription its own call,
                                // because a Retrofit Call can execute only once.
                                return Observable.fromCallable(() -> {
                                    Response<Object> response = call.clone().execute();
                                    // A non-2xx status or an empty body becomes an IOException
                                    // such as "HTTP 500", which is delivered through onError.
                                    if (!response.isSuccessful() || response.body() == null) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    return response.body();
                                });
                            }
                        };
                    }
                })
                .build();
    }

    public static RetrofitClient getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (RetrofitClient.class) {
                if (sInstance == null) sInstance = new RetrofitClient();
            }
        }
        return sInstance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
