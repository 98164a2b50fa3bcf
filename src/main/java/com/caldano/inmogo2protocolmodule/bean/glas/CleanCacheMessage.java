/*
 * Defines a bodiless message tagged "cle_glas"; getBody returns null, so callers must not
 * dereference it.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "cle_glas")
public class CleanCacheMessage  extends AbsMessage {

    @Override
    public MessageBody getBody() {
        return null;
    }

}
