/*
 * Bean for a server reply: a msg/code envelope around a Data payload that holds a tutorial type, a
 * manufacturer and a list of picture URLs. The setters fill it, the getters read it, and toString
 * prints every field, including the nested Data.
 */
package com.caldano.inmo_llm_module.request;

import java.util.List;

public class ResponseBean {

  private String msg;
  /**
   * Kept as a String, so callers compare codes as text, not as numbers.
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
    return "ResponseBean{" +
        "msg='" + msg + '\'' +
        ", code='" + code + '\'' +
        ", data=" + data +
        '}';
  }

  /**
   * Non-static inner class, so creating one by hand needs an enclosing instance (outer.new
   * Data()).
   */
  public class Data{

    /**
     * Stays 0 when never set.
     */
    private int tutorialType;
    private String manufacturer;
    /**
     * The setter stores the given list and the getter returns that same reference.
     */
    private List<String> pictureUrlList;

    public String getManufacturer() {
      return manufacturer;
    }

    public List<String> getPictureUrlList() {
      return pictureUrlList;
    }

    public int getTutorialType() {
      return tutorialType;
    }

    public void setManufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
    }

    public void setPictureUrlList(List<String> pictureUrlList) {
      this.pictureUrlList = pictureUrlList;
    }

    public void setTutorialType(int tutorialType) {
      this.tutorialType = tutorialType;
    }

    @Override
    public String toString() {
      return "Data{" +
          "tutorialType=" + tutorialType +
          ", manufacturer='" + manufacturer + '\'' +
          ", pictureUrlList=" + pictureUrlList +
          '}';
    }
  }
}
