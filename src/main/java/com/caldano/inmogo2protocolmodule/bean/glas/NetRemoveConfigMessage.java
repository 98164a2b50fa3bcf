/*
 * Builds a message tagged "net_remove_config" whose body carries one ssid string, set by the
 * constructor and exposed through getBody.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "net_remove_config")
public class NetRemoveConfigMessage extends AbsMessage {

    /**
     * Created at declaration so it exists when the constructor sets the ssid.
     */
    private Body body = new Body();

    public NetRemoveConfigMessage( String ssid) {
        body.setSsid(ssid);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Prints only the body and not the inherited header, e.g.
        // NetRemoveConfigMessage{body=Body{ssid='home'}}.
        return "NetRemoveConfigMessage{" +
                "body=" + body +
                '}';
    }

    public class Body extends MessageBody {
        private String ssid;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "ssid='" + ssid + '\'' +
                    '}';
        }
    }
}
