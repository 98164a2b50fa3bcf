/*
 * Defines a message tagged "upload_glas_log" with no payload, so getBody returns null to callers.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "upload_glas_log")
public class UploadGlasLogMessage extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }

}
