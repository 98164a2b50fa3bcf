/*
 * Plain value object for one relayed notification, filled through setters and read through
 * getters. Apart from the accessors, the only method is toString, which builds a one-line summary.
 */
package com.lorlania.inmodatamodule.notify;

import com.lorlania.inmodatamodule.AbstractInfo;
import com.lorlania.inmodatamodule.MessageType;

/**
 * Message class for "notify_info": a phone notification relayed to the glasses (app package and
 * label, posting time in ms as text, title and text).
 */
@MessageType(type = "notify_info")
public class NotifyInfo extends AbstractInfo {
    /**
     * Filled from getType() at construction.
     */
    private String type = getType();
    private String packageName;
    /**
     * Because this is a String, times compare as text; parse them to a long before ordering or
     * subtracting them.
     */
    private String time;
    private String labelName;
    private String title;
    /**
     * Body text of the notification; it is null until setContent is called.
     */
    private String content;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // One-line summary for logging, built from type, packageName, time, labelName and title;
        // the content field is not part of it.
        return "NotifyInfo{" +
                "type='" + type + '\'' +
                ", packageName='" + packageName + '\'' +
                ", time='" + time + '\'' +
                ", labelName='" + labelName + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
