/*
 * Outgoing message naming a device by a name and a mac string, which the constructor stores in an
 * inner Body. Both strings are kept as given, null included, and toString shows them quoted, e.g.
 * Body{name='r1', mac='null'}. RemoveRingBean has an identical body shape, so the two differ only
 * in class name and type annotation.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 断开指环连接
 */
@MessageType(type = "discon_ring")
public class DisconnectRingBean extends AbsMessage {

    private Body body;

    /**
     * Takes name before mac, though mac is set first; the order of the two setters has no effect.
     */
    public DisconnectRingBean(String name, String mac) {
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
        return "DisconnectRingBean{" + getHeader() +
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
