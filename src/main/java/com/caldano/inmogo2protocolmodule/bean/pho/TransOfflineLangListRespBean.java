/*
 * Builds the "trans_offline_list" reply. The constructor copies a language array into a list in
 * the Body, getBody returns that Body, and toString prints the header and the list.
 */
package com.caldano.inmogo2protocolmodule.bean.pho;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MessageType(type = "trans_offline_list")
public class TransOfflineLangListRespBean extends AbsMessage {

    private Body body = new Body();

    public TransOfflineLangListRespBean(String[] lang) {
        List<String> list = new ArrayList<>();
        // Keeps the array's order and any duplicates. An empty array gives an empty list, a null
        // one makes Collections.addAll throw NullPointerException, and later writes to the array
        // do not reach the list.
        Collections.addAll(list, lang);
        body.setLang(list);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {
        private List<String> lang;

        /**
         * Returns the stored list itself, so any change a caller makes to it shows up in this
         * message.
         */
        public List<String> getLang() {
            return lang;
        }

        public void setLang(List<String> lang) {
            this.lang = lang;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "lang=" + lang +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransOfflineLangListRespBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }

}
