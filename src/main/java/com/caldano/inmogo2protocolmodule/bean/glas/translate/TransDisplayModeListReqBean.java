/*
 * Payload-free request: getBody returns null, so every reader of the body must handle null.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_display_mode_list_req")
public class TransDisplayModeListReqBean extends AbsMessage {
    @Override
    public MessageBody getBody() {
        return null;
    }
}
