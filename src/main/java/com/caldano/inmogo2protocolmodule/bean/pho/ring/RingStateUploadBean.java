/*
 * Carries a ring state upload tagged "ring_stat_uplo" that holds name, integer stat, mac and sn
 * values. The constructor fills the inner Body through its setters. getBody exposes that single
 * Body, so changes made through it show up in this message. toString prints the header and then
 * the body.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "ring_stat_uplo")
public class RingStateUploadBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    private Body body = new Body();
    /**
     * The parameters come as (name, stat, mac, sn), which is not the order of the setter calls.
     * Each setter writes its own field, so the call order has no effect.
     */
    public RingStateUploadBean(String name, int stat, String mac, String sn){
        body.setMac(mac);
        body.setSn(sn);
        body.setStat(stat);
        body.setName(name);
    }

    public class Body extends MessageBody {
        private String mac;
        private String name;
        private String sn;
        private int stat;

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        public int getStat() {
            return stat;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStat(int stat) {
            this.stat = stat;
        }

        @Override
        public String toString() {
            // Fields print in the constructor's parameter order, not in declaration order. String
            // values are single-quoted, and a null one shows as 'null'.
            return "Body{" +
                    "name='" + name + '\'' +
                    ", stat=" + stat +
                    ", mac='" + mac + '\'' +
                    ", sn='" + sn + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RingStateUploadBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}
