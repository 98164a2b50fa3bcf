/*
 * Builds the remove-speaker message. A speaker name and ID are stored in an inner Body, getBody
 * returns it, and toString shows the inherited header plus the body. Its fields and methods match
 * the connect and disconnect messages; only the annotated type string differs.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "rm_spk")
public class RemoveSpeakerBean extends AbsMessage {

    private Body body = new Body();

    /**
     * spkID lands in the mac field. Both values are taken as given, with no null or format check.
     */
    public RemoveSpeakerBean(String spkName, String spkID) {
        body.setMac(spkID);
        body.setName(spkName);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class, created once per bean by the field initializer and handed out unchanged by
     * getBody.
     */
    public class Body extends MessageBody {

        private String name;
        private String mac;

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "name='" + name + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RemoveSpeakerBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
