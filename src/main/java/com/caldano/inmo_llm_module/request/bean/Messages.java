/*
 * Bean for a chat request: device sn, model type, conversation id, the current query, an images
 * string and earlier Message turns. Each turn carries its own role, content and images. Field
 * names are snake_case, so a serializer that maps field names directly emits keys such as
 * conversation_id.
 */
package com.caldano.inmo_llm_module.request.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Messages {
  private String sn;
  private int model_type;
  private String conversation_id;
  private String query;
  /**
   * The only field initialized here, so getImages returns null only after setImages(null).
   */
  private String images = "";
  /**
   * A copy-on-write list, which can be iterated while another thread appends, at the cost of
   * copying the whole array on every write.
   */
  private CopyOnWriteArrayList<Message> messages;

  public String getConversation_id() {
    return conversation_id;
  }

  public String getImages() {
    return images;
  }

  /**
   * Returns the live list, not a copy, so adding through it changes this request. The setter still
   * needs the concrete CopyOnWriteArrayList type.
   */
  public List<Message> getMessages() {
    return messages;
  }

  public int getModel_type() {
    return model_type;
  }

  public String getQuery() {
    return query;
  }

  public String getSn() {
    return sn;
  }

  public void setConversation_id(String conversation_id) {
    this.conversation_id = conversation_id;
  }

  public void setImages(String images) {
    this.images = images;
  }

  public void setMessages(CopyOnWriteArrayList<Message> messages) {
    this.messages = messages;
  }

  public void setModel_type(int model_type) {
    this.model_type = model_type;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  @Override
  public String toString() {
    // model_type is quoted like text, for example model_type='2'.
    return "Messages{" +
        "sn='" + sn + '\'' +
        ", model_type='" + model_type + '\'' +
        ", conversation_id='" + conversation_id + '\'' +
        ", query='" + query + '\'' +
        ", images='" + images + '\'' +
        ", messages=" + messages +
        '}';
  }

  /**
   * Static nested class, so Message objects can be built without an enclosing Messages, unlike the
   * inner Data classes.
   */
  public static class Message{

    private String role;
    private String content;
    /**
     * Per-turn images, separate from the request's top-level images string.
     */
    private String images;

    public String getContent() {
      return content;
    }

    public String getImages() {
      return images;
    }

    public String getRole() {
      return role;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setImages(String images) {
      this.images = images;
    }

    public void setRole(String role) {
      this.role = role;
    }

    @Override
    public String toString() {
      return "Message{" +
          "role='" + role + '\'' +
          ", content='" + content + '\'' +
          ", images='" + images + '\'' +
          '}';
    }
  }
}
