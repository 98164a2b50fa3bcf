/*
 * Builds one message carrying the full translation config: mode, both languages and accents, font
 * size, line count, and the red and wordfilt flags. The constructor fills a single inner Body
 * through its setters, getBody returns it, and toString prints the inherited header with the body.
 * Body's toString lists seven of the nine fields and leaves out the two accents.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_sync_config")
public class TransSyncConfigBean extends AbsMessage {

    private Body body = new Body();

    /**
     * The nine parameters are positional, with four Strings, two ints after mode and two booleans
     * in a row. A swap such as passing line before fontsize, or wordfilt before red, compiles
     * without error. The setter calls below follow the parameter order, so each value lands in its
     * matching field.
     */
    public TransSyncConfigBean(int mode, String glasLang, String phoLang, String glasAccent, String phoAccent, int fontsize, int line, boolean red, boolean wordfilt) {
        body.setMode(mode);
        body.setGlas_lang(glasLang);
        body.setPho_lang(phoLang);
        body.setGlas_accent(glasAccent);
        body.setPho_accent(phoAccent);
        body.setFontsize(fontsize);
        body.setLine(line);
        body.setRed(red);
        body.setWordfilt(wordfilt);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class bound to its bean. The fields are declared in a different order from the
     * constructor parameters, with the accents last. Unset strings stay null, ints zero and
     * booleans false.
     */
    public class Body extends MessageBody {

        private int mode;
        private String glas_lang;
        private String pho_lang;
        private int fontsize;
        private int line;
        private boolean red;
        private boolean wordfilt;
        private String glas_accent;
        private String pho_accent;

        public int getFontsize() {
            return fontsize;
        }

        public String getGlas_accent() {
            return glas_accent;
        }

        public String getGlas_lang() {
            return glas_lang;
        }

        public int getLine() {
            return line;
        }

        public int getMode() {
            return mode;
        }

        public String getPho_accent() {
            return pho_accent;
        }

        public String getPho_lang() {
            return pho_lang;
        }

        public boolean isRed() {
            return red;
        }

        public boolean isWordfilt() {
            return wordfilt;
        }

        public void setFontsize(int fontsize) {
            this.fontsize = fontsize;
        }

        public void setGlas_accent(String glas_accent) {
            this.glas_accent = glas_accent;
        }

        public void setGlas_lang(String glas_lang) {
            this.glas_lang = glas_lang;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setPho_accent(String pho_accent) {
            this.pho_accent = pho_accent;
        }

        public void setPho_lang(String pho_lang) {
            this.pho_lang = pho_lang;
        }

        public void setRed(boolean red) {
            this.red = red;
        }

        public void setWordfilt(boolean wordfilt) {
            this.wordfilt = wordfilt;
        }

        /**
         * The strings are printed without quotes, so a null language shows as the bare text null.
         * The accent fields are not printed at all.
         */
        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", glas_lang=" + glas_lang +
                    ", pho_lang=" + pho_lang +
                    ", fontsize=" + fontsize +
                    ", line=" + line +
                    ", red=" + red +
                    ", wordfilt=" + wordfilt +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransSyncConfigBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
