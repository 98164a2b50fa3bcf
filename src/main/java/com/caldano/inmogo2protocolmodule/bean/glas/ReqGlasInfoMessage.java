/*
 * Defines a message tagged "glas_stat_req" with no payload; getBody returns null, so callers must
 * allow for it.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "glas_stat_req")
public class ReqGlasInfoMessage extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }
}
