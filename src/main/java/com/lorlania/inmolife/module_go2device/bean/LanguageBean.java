/*
 * Pairs a language's display name with an int icon value, and toString prints both.
 */
package com.lorlania.inmolife.module_go2device.bean;

import androidx.annotation.NonNull;

public class LanguageBean {
    private String languageName;
    /**
     * Held as an int, so callers pass a numeric identifier rather than an image object.
     */
    private int languageIcon;

    public LanguageBean(String languageName, int languageIcon) {
        this.languageName = languageName;
        this.languageIcon = languageIcon;
    }

    public int getLanguageIcon() {
        return languageIcon;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageIcon(int languageIcon) {
        this.languageIcon = languageIcon;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    @NonNull
    @Override
    public String toString() {
        return "LanguageBean{" +
                "languageName='" + languageName + '\'' +
                ", languageIcon=" + languageIcon +
                '}';
    }
}
