package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Test-side route table, found by ShadowRouteScan like the app's own: "/appstarttest/home" leads
 * to HomeStandIn, and so does the home route of the splash while the app's GO2 route table
 * (ARouter$$Group$$module_go2device, which needs the GO2 screens) is not in the build.
 */
public class ARouter$$Root$$appstarttest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("appstarttest", ARouter$$Group$$appstarttest.class);
        try {
            Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$module_go2device");
        } catch (ClassNotFoundException e) {
            routes.put("module_go2device", ARouter$$Group$$appstarttest.class);
        }
    }
}
