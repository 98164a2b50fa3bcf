package com.caldano.inmo_llm_module.request;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;

public class RetrofitClient {

  public static Retrofit retrofit;

  /**
   * The instance is built again when the flags (or Constant.localBaseUrl) lead to another base URL,
   * so REST calls follow the same environment as WebSocketUtil.init.
   */
  public static boolean isDebugEnvironment = false;  //是否是测试环境，默认是正式环境

  public static boolean isOverseasEnvironment = false; // 是否是海外环境，默认是国内环境

  // 根据是否海外环境、是否测试环境选择 BaseUrl
  private static String getBaseUrl() {
    if (Constant.localBaseUrl() != null) {
      return Constant.localBaseUrl();
    }
    if (isOverseasEnvironment) {
      if (isDebugEnvironment) {
        return Constant.BASE_OVERSEAS_URL_DEBUG;
      } else {
        return Constant.BASE_OVERSEAS_RELEASE;
      }
    } else {
      if (isDebugEnvironment) {
        return Constant.BASE_URL_DEBUG;
      } else {
        return Constant.BASE_URL_RELEASE;
      }
    }
  }

  public static Retrofit getRetrofitInstance() {
    if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
      retrofit = new Retrofit.Builder()
          .baseUrl(getBaseUrl())
          .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    return retrofit;
  }
}
