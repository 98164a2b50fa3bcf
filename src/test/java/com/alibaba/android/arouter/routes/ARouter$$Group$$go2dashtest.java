package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.passion.glasses.HomeStandIn;

import java.util.Map;

/** The routes of ARouter$$Root$$go2dashtest (test side). */
public class ARouter$$Group$$go2dashtest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/module_addnewdevice/activity/product/ProductActivity", RouteMeta.build(RouteType.ACTIVITY,
                HomeStandIn.class, "/module_addnewdevice/activity/product/productactivity",
                "module_addnewdevice", null, -1, -2147483648));
    }
}
