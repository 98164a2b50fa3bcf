/*
 * Builds a message tagged "lang" whose body carries a country and a name, both fixed by the
 * constructor and exposed through getBody.
 */
package com.caldano.inmogo2protocolmodule.bean.glas;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

@MessageType(type = "lang")
public class GlasSystemLangMessage extends AbsMessage {

    /**
     * Created at declaration so it is ready before the constructor's setters run.
     */
    private Body body = new Body();

    public GlasSystemLangMessage( String country , String name) {
        body.setCountry(country);
        body.setName(name);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "GlasSystemLangMessage{" + getHeader() + " body=" + body + '}';
    }

    public class Body extends MessageBody {
        private String country;
        private String name;

        public String getCountry() {
            return country;
        }

        public String getName() {
            return name;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Only name is wrapped in quotes, so country US and name English print as
            // Body{country=US, name='English'}.
            return "Body{" +
                    "country=" + country +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
