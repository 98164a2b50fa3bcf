/*
 * Bean for the auth reply: msg and code plus a Data payload with the conversation id, model type,
 * prologue text and suggested questions. Callback.onAuthSuc hands the whole object to listeners,
 * and toString prints every field, including the nested Data.
 */
package com.caldano.inmo_llm_module.request.bean;

import java.util.List;

public class AuthResponse {

  private String msg;
  /**
   * A String, so success checks compare text, not numbers.
   */
  private String code;
  private Data data;

  public String getCode() {
    return code;
  }

  public Data getData() {
    return data;
  }

  public String getMsg() {
    return msg;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public String toString() {
    return "AuthResponse{" +
        "msg='" + msg + '\'' +
        ", code='" + code + '\'' +
        ", data=" + data +
        '}';
  }

  /**
   * Non-static inner class, so building one by hand needs an enclosing AuthResponse (outer.new
   * Data()).
   */
  public class Data{

    /**
     * Stays 0 when never set.
     */
    private int modelType;
    private String conversationId;
    /**
     * Stored and returned as the same reference.
     */
    private List<String> suggestedQuestions;
    private String prologue;

    public String getConversationId() {
      return conversationId;
    }

    public int getModelType() {
      return modelType;
    }

    public String getPrologue() {
      return prologue;
    }

    public List<String> getSuggestedQuestions() {
      return suggestedQuestions;
    }

    public void setConversationId(String conversationId) {
      this.conversationId = conversationId;
    }

    public void setModelType(int modelType) {
      this.modelType = modelType;
    }

    public void setPrologue(String prologue) {
      this.prologue = prologue;
    }

    public void setSuggestedQuestions(List<String> suggestedQuestions) {
      this.suggestedQuestions = suggestedQuestions;
    }

    @Override
    public String toString() {
      // String fields are quoted, so an unset prologue prints as prologue='null'.
      return "Data{" +
          "modelType=" + modelType +
          ", conversationId='" + conversationId + '\'' +
          ", suggestedQuestions=" + suggestedQuestions +
          ", prologue='" + prologue + '\'' +
          '}';
    }
  }
}
