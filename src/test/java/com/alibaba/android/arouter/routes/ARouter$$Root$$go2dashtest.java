package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Test-side route table, found by ShadowRouteScan like the app's own: while the app's add-device
 * route table (ARouter$$Group$$module_addnewdevice, which needs the add-device screens) is not in
 * the build, the dashboard's "add device" row leads to HomeStandIn.
 */
public class ARouter$$Root$$go2dashtest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        try {
            Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$module_addnewdevice");
        } catch (ClassNotFoundException e) {
            routes.put("module_addnewdevice", ARouter$$Group$$go2dashtest.class);
        }
    }
}
