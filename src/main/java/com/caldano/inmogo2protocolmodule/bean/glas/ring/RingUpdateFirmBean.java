/*
 * Carries no body: getBody returns null, so any code reading this message's body must expect null.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.ring;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 更新指环固件
 */
@MessageType(type = "upd_ring")
public class RingUpdateFirmBean extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }
}
