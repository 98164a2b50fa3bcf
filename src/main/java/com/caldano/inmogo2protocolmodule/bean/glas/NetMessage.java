/*
 * Builds a message tagged "net" whose body holds a network name, a second string taken from the
 * type argument, a 5G-band flag and a wpa string. The constructor fills every field in one pass,
 * getBody exposes the body, and toString joins the inherited header with the body's values.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "net")
public class NetMessage extends AbsMessage {

    /**
     * Initialised at declaration, before the constructor body runs, so the four setter calls never
     * reach a null body.
     */
    private Body body = new Body();

    public NetMessage(String name, String type, boolean band5G , String wpa) {
        body.setName(name);
        body.setType(type);
        body.setBand5G(band5G);
        body.setWpa(wpa);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "NetMessage{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private String name;
        private String pwd;
        private boolean band5G;
        private String wpa;

        public String getName() {
            return name;
        }

        public String getPwd() {
            return pwd;
        }

        public String getWpa() {
            return wpa;
        }

        public boolean isBand5G() {
            return band5G;
        }

        public void setBand5G(boolean band5G) {
            this.band5G = band5G;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String pwd) {
            this.pwd = pwd;
        }

        public void setWpa(String wpa) {
            this.wpa = wpa;
        }

        @Override
        public String toString() {
            // Every string is quoted but band5G prints bare, e.g. Body{name='home', pwd='x',
            // band5G=true, wpa='y'}.
            return "Body{" +
                    "name='" + name + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", band5G=" + band5G +
                    ", wpa='" + wpa + '\'' +
                    '}';
        }
    }
}
