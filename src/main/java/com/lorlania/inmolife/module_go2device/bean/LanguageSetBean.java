/*
 * Holds the same name and icon pair as LanguageBean, plus an isSelect flag that marks an entry as
 * chosen. setSelect changes the flag in place. Nothing in this class makes sure only one entry in
 * a list is selected at a time; callers must clear the others themselves.
 */
package com.lorlania.inmolife.module_go2device.bean;

import androidx.annotation.NonNull;

public class LanguageSetBean {

    private String languageName;
    private int languageIcon;
    /**
     * Starts from the constructor argument, and toString includes it so the selection state is
     * visible when printed.
     */
    private boolean isSelect;

    public LanguageSetBean(String languageName, int languageIcon, boolean isSelect) {
        this.languageName = languageName;
        this.languageIcon = languageIcon;
        this.isSelect = isSelect;
    }

    public int getLanguageIcon() {
        return languageIcon;
    }

    public String getLanguageName() {
        return languageName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLanguageIcon(int languageIcon) {
        this.languageIcon = languageIcon;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @NonNull
    @Override
    public String toString() {
        return "LanguageSetBean{" +
                "languageName='" + languageName + '\'' +
                ", languageIcon=" + languageIcon +
                ", isSelect=" + isSelect +
                '}';
    }
}
