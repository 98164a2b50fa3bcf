package com.caldano.inmo_llm_module.request.bean;

/**
 * Body of RequestService.auth (POST /im/bot/check): the device that asks for a conversation.
 */
public class AuthBody {

  private String sn;

  public AuthBody(String sn) {
    this.sn = sn;
  }

  public String getSn() {
    return sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  @Override
  public String toString() {
    return "AuthBody{" +
        "sn='" + sn + '\'' +
        '}';
  }
}
