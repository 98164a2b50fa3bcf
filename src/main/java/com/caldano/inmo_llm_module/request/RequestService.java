/*
 * Retrofit interface for two REST calls: a JSON auth POST, and a multipart upload that sends the
 * file plus sn and conversationId as text parts. Both return the raw ResponseBody, which callers
 * parse themselves.
 */
package com.caldano.inmo_llm_module.request;

import com.caldano.inmo_llm_module.request.bean.AuthBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface RequestService {

  //获取鉴权信息
  @POST("/im/bot/check")
  Call<ResponseBody> auth(@Body AuthBody request);

  //上传图片
  @Multipart
  @POST("/im/bot/upload/file")
  Call<ResponseBody> uploadImage(
      @Part MultipartBody.Part file,
      @Part("sn") RequestBody sn,
      @Part("conversationId") RequestBody conversationId
  );
}
