/*
 * Maps the PretreatmentService interface name to NavigationRecorder, which lets ARouter look the
 * service up by its interface name. The path and group repeat the entry in the go2setuptest group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import com.passion.glasses.NavigationRecorder;

import java.util.Map;

/** Test-side provider table: the navigation recorder is ARouter's pretreatment service. */
public class ARouter$$Providers$$go2setuptest implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The key is the full interface name, and the RouteMeta fields must match the group entry
        // so both lookups describe the same provider.
        providers.put("com.alibaba.android.arouter.facade.service.PretreatmentService", RouteMeta.build(RouteType.PROVIDER,
                NavigationRecorder.class, "/go2setuptest/navigationrecorder", "go2setuptest", null, -1, -2147483648));
    }
}
