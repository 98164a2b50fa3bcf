/*
 * Builds the message that turns sound source separation on or off. The body holds a single
 * boolean, getBody returns it, and toString prints only the body, without the inherited header.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "trans_sound_source_separation_set")
public class TransSetSoundSourceSeparationBean extends AbsMessage {

    private Body body = new Body();

    /**
     * The flag is a primitive, so it is stored as given and can never be null.
     */
    public TransSetSoundSourceSeparationBean(boolean isSouSourSepar) {
        body.setSouSourSepar(isSouSourSepar);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {
       /**
        * The field name starts with "is". The getter keeps that name, while the setter drops the
        * prefix, so a rename here must update both accessors.
        */
       private boolean isSouSourSepar;

        public boolean isSouSourSepar() {
            return isSouSourSepar;
        }

        public void setSouSourSepar(boolean souSourSepar) {
            isSouSourSepar = souSourSepar;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "isSouSourSepar=" + isSouSourSepar +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TransSetSoundSourceSeparationBean{" +
                "body=" + body +
                '}';
    }
}
