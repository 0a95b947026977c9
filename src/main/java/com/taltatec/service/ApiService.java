package com.taltatec.service;

import com.taltatec.net.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The calls of ApiClient; every URL is whole (host, path, query and sign). */
public interface ApiService {
    @GET
    Observable<BaseResponse> get(@Url String url);

    @POST
    Observable<BaseResponse> post(@Url String url, @Body RequestBody body);

    /** PHP posts carry the enciphered parameters as the form field "data". */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse> postForm(@Url String url, @Field("data") String encryptedParams);

    @DELETE
    Observable<BaseResponse> deleteResource(@Url String url);

    @PUT
    Observable<BaseResponse> putWithParams(@QueryMap Map<String, Object> params, @Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Observable<BaseResponse> uploadFile(@Url String url, @Part("data") RequestBody body, @Part MultipartBody.Part file);
}
