/*
 * Manual run of the protocol API: it serializes a message, applies a configuration, registers a
 * listener and prints a request as JSON.
 */
package com.caldano.inmogo2protocolmodule;

import com.caldano.inmogo2protocolmodule.bean.glas.NetMessage;
import com.caldano.inmogo2protocolmodule.bean.glas.ReqGlasInfoMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.GlasInfoMessage;
import com.caldano.inmogo2protocolmodule.bean.pho.NetStateMessage;
import com.caldano.inmogo2protocolmodule.callback.Callback;
import com.blankj.utilcode.util.GsonUtils;

public class Test {

    public static void main(String[] args) {
        NetMessage mesageType1 = new NetMessage("1", "2", true, "23");
        new NetMessage("demo_ssid", "12345678", false, "WPA");

        // mesageType1 was built before setConfig, so its terminal field holds the empty default
        // from Global, not "ios".
        byte[] protocolData = Go2Protocol.get().getProtocolData(mesageType1);


        // build already stores the config statically. setConfig below is what sets the terminal to
        // "ios" and turns logging off, since logSwitch is false.
        Go2Protocol.Config config = new Go2Protocol.Config()
                .setLogSwitch(false)
                .setTerminal("ios")
                .setLogPath("111")
                .build();

        Go2Protocol.get().setConfig(config);


        NetStateMessage netStateMessage = new NetStateMessage("1", 0, 22);

        Go2Protocol.get().setCallback(new Callback.G2Listener() {
            @Override
            public void onGlasInfo(GlasInfoMessage message) {
                // Runs the G2Listener implementation first; getBody must then be cast to the
                // message's own Body type.
                super.onGlasInfo(message);
                ((GlasInfoMessage.Body) message.getBody()).getName();
            }

            @Override
            public void onGlasNetChanged(NetStateMessage message) {
                super.onGlasNetChanged(message);
                ((NetStateMessage.Body) message.getBody()).getName();
                System.out.println(message.toString());
            }
        });

        ReqGlasInfoMessage message = new ReqGlasInfoMessage();
        // GsonUtils.getGson() is a separate Gson instance from the one Go2Protocol uses in
        // getProtocolData.
        System.out.println(GsonUtils.getGson().toJson(message));
    }

}
