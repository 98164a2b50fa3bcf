/*
 * Builds a message tagged "set_timezone" whose body pairs a time string with a timezone string,
 * both set by the constructor and exposed through getBody.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "set_timezone")
public class TimeZoneMessage extends AbsMessage {

    private Body body = new Body();

    /**
     * Both strings are stored as given and never parsed, so any format, or null, is accepted and
     * kept as is.
     */
    public TimeZoneMessage( String time , String timezone) {
        body.setTime(time);
        body.setTimezone(timezone);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "TimeZoneMessage{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private String time;
        private String timezone;

        public String getTime() {
            return time;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        @Override
        public String toString() {
            // Both values print quoted, e.g. time 12:00 and timezone UTC give Body{time='12:00',
            // timezone='UTC'}.
            return "Body{" +
                    "time='" + time + '\'' +
                    ", timezone='" + timezone + '\'' +
                    '}';
        }
    }
}
