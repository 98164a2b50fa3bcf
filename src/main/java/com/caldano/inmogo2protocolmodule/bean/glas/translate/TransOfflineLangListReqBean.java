/*
 * Payload-free request for the offline language list: getBody returns null, so callers must not
 * dereference the body.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_offline_lang")
public class TransOfflineLangListReqBean extends AbsMessage {
    @Override
    public MessageBody getBody() {
        return null;
    }
}
