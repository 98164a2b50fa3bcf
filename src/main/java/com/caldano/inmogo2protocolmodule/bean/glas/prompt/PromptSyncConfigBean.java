/*
 * Outgoing message whose body is a whole array of Config settings groups rather than a single
 * value. The constructor stores the caller's array reference without copying, so later edits to
 * that array or to its Config objects are visible through getBody. toString renders each element
 * with Config.toString via Arrays.toString, which prints null for a null array and [] for an empty
 * one.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

import java.util.Arrays;

/**
 * 提词器配置
 */
@MessageType(type = "prompt_sync_config")
public class PromptSyncConfigBean extends AbsMessage {

    private Body body;

    public PromptSyncConfigBean(Config[] configs) {
        body = new Body();
        body.setConfigs(configs);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PromptSyncConfigBean{" + getHeader() +
                " body=" + body +
                '}';
    }

    public class Body extends MessageBody{

        private Config[] configs;

        public Config[] getConfigs() {
            return configs;
        }

        public void setConfigs(Config[] configs) {
            this.configs = configs;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "configs=" + Arrays.toString(configs) +
                    '}';
        }
    }
}
