/*
 * Pairs a language's display name with an int icon value. Both are mutable, and toString prints
 * both. Unlike LanguageSetBean, it carries no selection flag.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

public class LanguageBean {
    private String languageName;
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

    @Override
    public String toString() {
        return "LanguageBean{" +
                "languageName='" + languageName + '\'' +
                ", languageIcon=" + languageIcon +
                '}';
    }
}
