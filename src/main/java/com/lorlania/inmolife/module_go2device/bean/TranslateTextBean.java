/*
 * Models translation data. The outer class holds one item: source content, its translation, from
 * and to values, the detected language, a position, and isEnd and isPhone flags. The nested types
 * mirror a JSON translation reply, which has a detected language and a list of translations. Only
 * Translation names its JSON keys with Gson's SerializedName; the other types depend on their
 * field names matching the keys.
 */
package com.lorlania.inmolife.module_go2device.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Describe：中英传入 返回的bean
 */
public class TranslateTextBean {
    private String to;
    private String from;
    private String content;
    private String translate;
    /**
     * isEnd and isPhone are plain flags set by callers; nothing in this class reads them.
     */
    private boolean isEnd;
    private boolean isPhone;
    /**
     * Index of this item, set by callers and left out of toString.
     */
    private int position;
    private String detectedLanguage;

    public String getContent() {
        return content;
    }

    public String getDetectedLanguage() {
        return detectedLanguage;
    }

    public String getFrom() {
        return from;
    }

    public int getPosition() {
        return position;
    }

    public String getTo() {
        return to;
    }

    public String getTranslate() {
        return translate;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isPhone() {
        return isPhone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetectedLanguage(String detectedLanguage) {
        this.detectedLanguage = detectedLanguage;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhone(boolean phone) {
        isPhone = phone;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /**
     * Leaves out isPhone and position.
     */
    @Override
    public String toString() {
        return "TranslateTextBean{" +
                "to='" + to + '\'' +
                ", from='" + from + '\'' +
                ", content='" + content + '\'' +
                ", translate='" + translate + '\'' +
                ", isEnd=" + isEnd +
                ", detectedLanguage='" + detectedLanguage + '\'' +
                '}';
    }

    /**
     * Wraps one text to send. With no SerializedName, Gson would use the capitalised field name
     * Text as its JSON key.
     */
    public static class TextBean {
        private String to;
        private String Text;

        public TextBean(String text) {
            Text = text;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing TranslateTextBean
     * instance. Its toString relies on the nested types' own toString methods for readable output.
     */
    public class TranslationResponse {
        private DetectedLanguage detectedLanguage;
        private List<Translation> translations;

        public DetectedLanguage getDetectedLanguage() {
            return detectedLanguage;
        }

        public List<Translation> getTranslations() {
            return translations;
        }

        public void setDetectedLanguage(DetectedLanguage detectedLanguage) {
            this.detectedLanguage = detectedLanguage;
        }

        public void setTranslations(List<Translation> translations) {
            this.translations = translations;
        }

        @Override
        public String toString() {
            return "TranslationResponse{" +
                    "detectedLanguage=" + detectedLanguage +
                    ", translations=" + translations +
                    '}';
        }
    }

    /**
     * Also an inner class; it pairs the detected language string with its double score.
     */
    public class DetectedLanguage {
        private String language;
        private double score;

        public String getLanguage() {
            return language;
        }

        public double getScore() {
            return score;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setScore(double score) {
            this.score = score;
        }

        @Override
        public String toString() {
            return "DetectedLanguage{" +
                    "language='" + language + '\'' +
                    ", score=" + score +
                    '}';
        }
    }

    /**
     * Static, so it can be created on its own. Its annotations fix the JSON keys to "text" and
     * "to" even if the fields are renamed.
     */
    public static class Translation {

        @SerializedName(value = "text")
        private String text;
        @SerializedName(value = "to")
        private String to;

        public String getText() {
            return text;
        }

        public String getTo() {
            return to;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTo(String to) {
            this.to = to;
        }

        @Override
        public String toString() {
            return "Translation{" +
                    "text='" + text + '\'' +
                    ", to='" + to + '\'' +
                    '}';
        }
    }
}
