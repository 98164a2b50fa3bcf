/*
 * Outgoing message built from a name and a mac string, held in an inner Body with the same fields,
 * setters and toString format as DisconnectRingBean. Values are not validated, so null or empty
 * strings pass straight into the body. getBody returns the single Body created in the constructor,
 * and toString puts the inherited header before it.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 删除指环
 */
@MessageType(type = "rm_ring")
public class RemoveRingBean extends AbsMessage {

    private Body body;

    /**
     * Both arguments are Strings, so passing mac and name in reverse order compiles without
     * complaint.
     */
    public RemoveRingBean(String name, String mac) {
        body = new Body();
        body.setMac(mac);
        body.setName(name);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "RemoveRingBean{" + getHeader() +
                " body=" + body +
                '}';
    }

    public class Body extends MessageBody{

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
}
