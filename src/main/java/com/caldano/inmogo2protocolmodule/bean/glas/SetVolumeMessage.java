/*
 * Builds a message tagged "set_vol" whose body holds one int value, fixed by the constructor and
 * returned through getBody.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "set_vol")
public class SetVolumeMessage extends AbsMessage {
    private Body body = new Body();

    /**
     * No bounds are applied here, so any int, including negatives, ends up in the body unchanged.
     */
    public SetVolumeMessage(int val) {
        body.setVal(val);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "SetVolumeMessage{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private int val;

        public int getVal() {
            return val;
        }

        public void setVal(int val) {
            this.val = val;
        }

        @Override
        public String toString() {
            // For example, val 5 prints as Body{val=5}.
            return "Body{" +
                    "val=" + val +
                    '}';
        }
    }
}
