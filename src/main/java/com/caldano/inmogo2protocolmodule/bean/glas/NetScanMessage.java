/*
 * Builds a message tagged "net_scan" whose body holds one start flag, chosen by the constructor's
 * boolean argument and read back through isStart.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "net_scan")
public class NetScanMessage extends AbsMessage {
    /**
     * Initialised at declaration so the constructor can set the flag on it directly.
     */
    private Body body = new Body();

    /**
     * Passing false still yields a non-null body, just with start set to false.
     */
    public NetScanMessage(boolean start) {
        body.setStart(start);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "NetScanMessage{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private boolean start;

        public boolean isStart() {
            return start;
        }

        public void setStart(boolean start) {
            this.start = start;
        }


        @Override
        public String toString() {
            return "Body{" +
                    "start=" + "'" + start + '}';
        }
    }
}
