package com.caldano.inmo_llm_module.request;

/**
 * RetrofitClient and WebSocketUtil pick from these by the isOverseasEnvironment and
 * isDebugEnvironment flags.
 */
public class Constant {

  //测试环境
  public static final String BASE_URL_TEST = "http://192.168.110.152:4047";
  public static final String BASE_WEBSOCKET_TEST = "testai.bot.service.example";

  //测试环境
  public static final String BASE_URL_DEBUG = "https://testai.bot.service.example";
  public static final String BASE_OVERSEAS_URL_DEBUG = "https://testai.overseas.bot.service.example";
  public static final String BASE_WEBSOCKET_URL_DEBUG = "testai.bot.service.example";
  public static final String BASE_OVERSEAS_WEBSOCKET_URL_DEBUG = "testai.overseas.bot.service.example";

  //正式环境
  public static final String BASE_URL_RELEASE = "https://ai.bot.service.example";
  public static final String BASE_WEBSOCKET_URL_RELEASE = "ai.bot.service.example";
  public static final String BASE_OVERSEAS_RELEASE = "https://ai.overseas.bot.service.example";
  public static final String BASE_OVERSEAS_WEBSOCKET_URL_RELEASE =
      "ai.overseas.bot.service.example";

  /**
   * The server named by the system property "glasses.llm.baseUrl" (http://host:port/, for example
   * a stand-in on this machine), else null. When set, REST calls and file uploads go there instead
   * of the hosts above.
   */
  public static String localBaseUrl() {
    return System.getProperty("glasses.llm.baseUrl");
  }

  /**
   * Likewise the system property "glasses.llm.socketUrl" (ws://host:port) for the WebSocket.
   */
  public static String localSocketUrl() {
    return System.getProperty("glasses.llm.socketUrl");
  }
}
