/*
 * Defines a message tagged "update_glas" that carries no body; getBody returns null.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "update_glas")
public class UpdateGlassOsMessage extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }

}
