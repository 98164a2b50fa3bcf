package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Test-side route table, found by ShadowRouteScan: the group of the navigation recorder. */
public class ARouter$$Root$$go2setuptest implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("go2setuptest", ARouter$$Group$$go2setuptest.class);
    }
}
