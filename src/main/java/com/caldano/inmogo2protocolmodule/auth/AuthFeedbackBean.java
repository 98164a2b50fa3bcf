/*
 * Builds a message tagged with the type "auth_uplo" whose body holds two MAC strings and an
 * authorisation flag, all set by the constructor. getBody hands that body out, and toString joins
 * the inherited header with the body's fields.
 */
package com.caldano.inmogo2protocolmodule.auth;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "auth_uplo")
public class AuthFeedbackBean extends AbsMessage {
    private Body body = new Body();

    /**
     * Each argument is copied into its matching body field; the order of the setter calls does not
     * matter since each touches a separate field.
     */
    public AuthFeedbackBean(String glas_mac, String auth_mac, boolean auth) {
        body.setGlas_mac(glas_mac);
        body.setAuth(auth);
        body.setAuth_mac(auth_mac);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "AuthFeedbackBean{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private String glas_mac;
        private boolean auth;
        private String auth_mac;

        public String getAuth_mac() {
            return auth_mac;
        }

        public String getGlas_mac() {
            return glas_mac;
        }

        public boolean isAuth() {
            return auth;
        }

        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public void setAuth_mac(String auth_mac) {
            this.auth_mac = auth_mac;
        }

        public void setGlas_mac(String glas_mac) {
            this.glas_mac = glas_mac;
        }

        @Override
        public String toString() {
            // The two MAC values are quoted but auth prints bare, e.g. Body{glas_mac='a',
            // auth=true, auth_mac='b'}.
            return "Body{" +
                    "glas_mac='" + glas_mac + '\'' +
                    ", auth=" + auth +
                    ", auth_mac='" + auth_mac + '\'' +
                    '}';
        }
    }
}
