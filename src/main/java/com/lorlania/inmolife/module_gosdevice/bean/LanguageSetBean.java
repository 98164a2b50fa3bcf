/*
 * Holds the same name and int icon pair as LanguageBean, plus an isSelect flag that is set at
 * construction and changed with setSelect. toString prints all three fields.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

public class LanguageSetBean {
    private String languageName;
    private int languageIcon;
    /**
     * The getter isSelect() and setter setSelect(boolean) follow the boolean bean pattern for a
     * property named select.
     */
    private boolean isSelect;



    public LanguageSetBean(String languageName, int languageIcon,boolean isSelect) {
        this.languageName = languageName;
        this.languageIcon = languageIcon;
        this.isSelect=isSelect;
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

    @Override
    public String toString() {
        return "LanguageSetBean{" +
                "languageName='" + languageName + '\'' +
                ", languageIcon=" + languageIcon +
                ", isSelect=" + isSelect +
                '}';
    }
}
