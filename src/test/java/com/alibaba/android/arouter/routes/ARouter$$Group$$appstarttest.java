/*
 * Registers one ARouter activity route: the path "/appstarttest/home" in group "appstarttest"
 * leads to HomeStandIn. ARouter$$Root$$appstarttest maps that group name to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.passion.glasses.HomeStandIn;

import java.util.Map;

/** The routes of ARouter$$Root$$appstarttest (test side). */
public class ARouter$$Group$$appstarttest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group string must equal the key used in the root table for the route to be found.
        atlas.put("/appstarttest/home", RouteMeta.build(RouteType.ACTIVITY, HomeStandIn.class,
                "/appstarttest/home", "appstarttest", null, -1, -2147483648));
    }
}

