/*
 * Builds a message tagged "set_bri" whose body carries a single int value, set once by the
 * constructor and exposed through getBody.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "set_bri")
public class SetBrightnessMessage extends AbsMessage {
    private Body body = new Body();

    /**
     * The int is stored as given with no range check, so negative or very large values pass
     * through unchanged.
     */
    public SetBrightnessMessage(int val) {
        body.setVal(val);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "SetBrightnessMessage{" + getHeader() + " body=" + body + '}';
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
            // For example, val 80 prints as Body{val=80}.
            return "Body{" +
                    "val=" + val +
                    '}';
        }
    }
}
