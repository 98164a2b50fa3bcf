/*
 * Builds an outgoing message tagged with the type "auth" that carries one application id in its
 * body, set once by the constructor and reachable through getBody.
 */
package com.caldano.inmogo2protocolmodule.auth;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "auth")
public class AuthBean extends AbsMessage {
    /**
     * Initialised at declaration so it exists before the constructor calls setAppid; as an inner
     * class, Body is bound to this message instance.
     */
    private Body body = new Body();

    public AuthBean(String appid) {
        body.setAppid(appid);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "AuthBean{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private String appid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "appid='" + appid + '\'' +
                    '}';
        }
    }
}
