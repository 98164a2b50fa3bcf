/*
 * Defines a payload-free message tagged "res_glas"; getBody returns null rather than an empty
 * body.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "res_glas")
public class ResetMessage extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }

}
