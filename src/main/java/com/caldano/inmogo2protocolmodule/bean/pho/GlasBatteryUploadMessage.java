/*
 * Builds the battery-level report tagged "glas_bat_uplo". The constructor puts the given level
 * into a Body that lives as long as the message, getBody hands that same Body to callers, and
 * toString joins the inherited header with it.
 */
package com.caldano.inmogo2protocolmodule.bean.pho;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 眼镜电量上报
 **/
@MessageType(type = "glas_bat_uplo")
public class GlasBatteryUploadMessage extends AbsMessage {

    private Body body = new Body();

    public GlasBatteryUploadMessage(int bat) {

        // The level is stored exactly as passed, with no range check, so a negative or over-100
        // value is reported unchanged.
        body.setBat(bat);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {

        /**
         * bat : 50
         */

        private int bat;

        public int getBat() {
            return bat;
        }

        public void setBat(int bat) {
            this.bat = bat;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "bat=" + bat +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GlasBatteryUploadMessage{" +
                super.getHeader() +
                " body=" + body +
                '}';
    }
}
