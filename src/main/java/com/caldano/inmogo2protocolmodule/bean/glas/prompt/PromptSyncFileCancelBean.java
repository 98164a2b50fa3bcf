/*
 * Message with no fields: getBody returns null, so anything reading its body must handle null.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 取消文稿同步
 */
@MessageType(type = "prompt_syncfile_cancel")
public class PromptSyncFileCancelBean extends AbsMessage {


    @Override
    public MessageBody getBody() {
        return null;
    }
}
