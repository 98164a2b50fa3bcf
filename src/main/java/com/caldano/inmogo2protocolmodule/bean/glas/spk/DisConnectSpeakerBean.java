/*
 * Builds the disconnect-speaker message. It has the same shape as the connect message: a name and
 * an ID go into an inner Body that getBody returns, and toString prints the inherited header
 * followed by that body. Only the type string on the annotation tells the two messages apart.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "discon_spk")
public class DisConnectSpeakerBean extends AbsMessage {

    private Body body = new Body();

    /**
     * spkID is stored under mac, not under a field called ID. Neither string is checked, so null
     * or empty values pass straight into the body.
     */
    public DisConnectSpeakerBean(String spkName, String spkID) {
        body.setMac(spkID);
        body.setName(spkName);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Inner class tied to its enclosing bean; the bean creates exactly one in its field
     * initializer.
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
        return "DisConnectSpeakerBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
