/*
 * Builds the connect-speaker message. The constructor copies a speaker name and ID into a Body,
 * getBody returns that Body, and toString joins the inherited header with the body text. Body is
 * an inner class, so each instance is bound to the bean that created it.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.spk;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "conn_spk")
public class ConnectSpeakerBean extends AbsMessage {

    private Body body = new Body();

    /**
     * spkID goes into the mac field and spkName into name. Both strings are stored as given, and a
     * null is kept and later printed as 'null'.
     */
    public ConnectSpeakerBean(String spkName, String spkID) {
        body.setMac(spkID);
        body.setName(spkName);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * Non-static inner class: it can only be created through an enclosing bean instance, which the
     * field initializer does.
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
        return "ConnectSpeakerBean{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
