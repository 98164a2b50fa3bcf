/*
 * Bodiless message: getBody returns null, so code reading its body must not dereference it.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 连接指环
 */
@MessageType(type = "conn_ring")
public class ConnectRingBean extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }
}
