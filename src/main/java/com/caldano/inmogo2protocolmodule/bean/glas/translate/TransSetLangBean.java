/*
 * Builds the message that sets languages and accents. The constructor stores a mode plus four
 * strings in an inner Body, and getBody returns it. Body's toString prints all five values with
 * each string in quotes, and the bean's toString puts the inherited header in front.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_set_lang")
public class TransSetLangBean extends AbsMessage {

    private Body body = new Body();

    /**
     * All four trailing parameters are Strings, so swapping any two still compiles. Keep the
     * mapping glasLang to glas_lang, phoLang to pho_lang, glasAccent to glas_accent and phoAccent
     * to pho_accent when adding or reordering arguments.
     */
    public TransSetLangBean(int mode, String glasLang, String phoLang, String glasAccent, String phoAccent) {
        body.setMode(mode);
        body.setGlas_lang(glasLang);
        body.setPho_lang(phoLang);
        body.setGlas_accent(glasAccent);
        body.setPho_accent(phoAccent);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class created once per bean. Its string fields stay null unless the constructor
     * receives non-null values.
     */
    public class Body extends MessageBody {

        private int mode;
        private String glas_lang;
        private String pho_lang;
        private String glas_accent;
        private String pho_accent;

        public String getGlas_accent() {
            return glas_accent;
        }

        public String getGlas_lang() {
            return glas_lang;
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

        public void setGlas_accent(String glas_accent) {
            this.glas_accent = glas_accent;
        }

        public void setGlas_lang(String glas_lang) {
            this.glas_lang = glas_lang;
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

        @Override
        public String toString() {
            // A null string prints inside quotes as 'null', which cannot be told apart from the
            // literal text null.
            return "Body{" +
                    "mode=" + mode +
                    ", glas_lang='" + glas_lang + '\'' +
                    ", pho_lang='" + pho_lang + '\'' +
                    ", glas_accent='" + glas_accent + '\'' +
                    ", pho_accent='" + pho_accent + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransStateBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
