/*
 * Holds the fields of an app upgrade request as plain strings. Each field has its own getter and
 * setter with no checks, so any field may be null. The class is Serializable, and toString prints
 * all seven fields in declaration order, each value in quotes.
 */
package com.lorlania.inmolife.module_base.network.request;

import java.io.Serializable;

public class AppUpgradeReqBean implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6L;

private String version;
    private String model;
    private String sn;
    private String overseas;
    private String note;
    private String locale;
    private String packageName;

    public String getLocale() {
        return this.locale;
    }

    public String getModel() {
        return this.model;
    }

    public String getNote() {
        return this.note;
    }

    public String getOverseas() {
        return this.overseas;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSn() {
        return this.sn;
    }

    public String getVersion() {
        return this.version;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOverseas(String overseas) {
        this.overseas = overseas;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A null field prints inside the quotes as the text null, for example version='null', which
     * looks the same as a field holding the literal string null.
     */
    public String toString() {
        return "AppUpgradeReqBean{version='" + this.version + '\'' + ", model='" + this.model + '\'' + ", sn='" + this.sn + '\'' + ", overseas='" + this.overseas + '\'' + ", note='" + this.note + '\'' + ", locale='" + this.locale + '\'' + ", packageName='" + this.packageName + '\'' + '}';
    }
}
