/*
 * Holds one translation entry: source and translated text, from and to languages, a detected
 * language, a position, an isPhone flag and a finished flag. It also nests the types used for a
 * translation request and response. TextBean wraps one text to send, and TranslationResponse pairs
 * a DetectedLanguage with a list of Translation results, each a text and its target language.
 */
package com.lorlania.inmolife.module_gosdevice.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TranslateTextBean {

    private String to;
    private String from;
    private String content;//翻译源内容
    private boolean isPhone;
    private String translate;//翻译后内容
    private String detectedLanguage;
    /**
     * Defaults to 0 when never set; toString prints neither this nor isPhone.
     */
    private int position;
    private boolean isEnd;//false为未完成，true为完成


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

    public static class TextBean {
        private String Text;
        private String to;

        public TextBean(String Text) {
            this.Text = Text;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }

    /**
     * Non-static inner class: creating one with new needs an enclosing TranslateTextBean instance,
     * unlike the static TextBean and Translation.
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
     * Also non-static, so the same enclosing-instance rule applies. language stays null and score
     * 0.0 until they are set.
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

    public static class Translation {
        @SerializedName("text")

        private String text;

        @SerializedName("to")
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
