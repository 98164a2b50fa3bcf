package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Test-side route table, found by ShadowRouteScan like the app's own: "/appstarttest/home" leads
 * to HomeStandIn (RoutePolicyNavigationTest).
 */
public class ARouter$$Root$$appstarttest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("appstarttest", ARouter$$Group$$appstarttest.class);
    }
}
