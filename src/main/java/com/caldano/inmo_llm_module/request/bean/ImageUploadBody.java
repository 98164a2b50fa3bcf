/*
 * Holds an sn and conversationId pair, with a toString for logs. RequestService.uploadImage takes
 * these two values as separate text parts, not this object.
 */
package com.caldano.inmo_llm_module.request.bean;

public class ImageUploadBody {

  private String conversationId;
  private String sn;

  public String getConversationId() {
    return conversationId;
  }

  public String getSn() {
    return sn;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  @Override
  public String toString() {
    return "ImageUploadBody{" +
        "sn='" + sn + '\'' +
        ", conversationId='" + conversationId + '\'' +
        '}';
  }
}
