/*
 * Registers NavigationRecorder as a PROVIDER route at "/go2setuptest/navigationrecorder", so
 * ARouter can build it by path. ARouter$$Root$$go2setuptest maps the group name to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import com.passion.glasses.NavigationRecorder;

import java.util.Map;

/** The routes of ARouter$$Root$$go2setuptest (test side): the navigation recorder. */
public class ARouter$$Group$$go2setuptest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group string "go2setuptest" must equal the root table's key.
        atlas.put("/go2setuptest/navigationrecorder", RouteMeta.build(RouteType.PROVIDER, NavigationRecorder.class,
                "/go2setuptest/navigationrecorder", "go2setuptest", null, -1, -2147483648));
    }
}
