/*
 * Carries a message tagged "trans_role_changed" that holds two integers, mode and role. The
 * constructor writes both into the inner Body. getBody returns that same Body, and toString joins
 * the header text with the body.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_role_changed")
public class TransSetRoleBean extends AbsMessage{

    @Override
    public MessageBody getBody() {
        return body;
    }

    /**
     * This is initialized before the constructor body runs, so setMode and setRole always have a
     * Body to write into.
     */
    private Body body = new Body();
    public TransSetRoleBean(int mode,int role){
        body.setMode(mode);
        body.setRole(role);
    }

    public class Body extends MessageBody{
        private int mode;
        private int role;

        public int getMode() {
            return mode;
        }

        public int getRole() {
            return role;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRole(int role) {
            this.role = role;
        }

        @Override
        public String toString() {
            // Prints mode before role as bare integers, for example Body{mode=1, role=2}.
            return "Body{" +
                    "mode=" + mode +
                    ", role=" + role +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "TransSetRoleBean{" + getHeader() +
                " body=" + body +
                '}';
    }
}
