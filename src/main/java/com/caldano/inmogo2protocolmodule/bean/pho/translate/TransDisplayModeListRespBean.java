/*
 * Builds a response tagged "trans_display_mode_list_resp" from two Integer arrays. The constructor
 * copies both arrays into new lists held by the inner Body, and getBody returns that Body.
 * toString prints only the body and no header.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MessageType(type = "trans_display_mode_list_resp")
public class TransDisplayModeListRespBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    public TransDisplayModeListRespBean(Integer []mode, Integer []offi_mode){
        // Copying into fresh ArrayLists separates the body from the caller's arrays, so changing
        // mode[0] later leaves the list alone. A null array makes Collections.addAll throw
        // NullPointerException. An empty array gives an empty list, and null elements are kept.
        // For mode {1, 2} the list is [1, 2].
        List<Integer> l_mode = new ArrayList<>();
        List<Integer> l_offi_mode = new ArrayList<>();
        Collections.addAll(l_mode, mode);
        Collections.addAll(l_offi_mode, offi_mode);
        body.setMode(l_mode);
        body.setOffli_mode(l_offi_mode);
    }

    public class Body extends MessageBody{
        private List<Integer> mode;
        private List<Integer> offli_mode;

        public List<Integer> getMode() {
            return mode;
        }

        public List<Integer> getOffli_mode() {
            return offli_mode;
        }

        /**
         * The list is stored by reference, not copied, so later changes to the passed list show in
         * the body.
         */
        public void setMode(List<Integer> mode) {
            this.mode = mode;
        }

        public void setOffli_mode(List<Integer> offli_mode) {
            this.offli_mode = offli_mode;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "mode=" + mode +
                    ", offli_mode=" + offli_mode +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransDisplayModeRespBean{" +
                "body=" + body +
                '}';
    }
}
