/*
 * Supplies a new MapChartFragment each time it is invoked, with nothing cached.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import app.mapchart.MapChartFragment

internal object HealthyFragmentFactory : Function0<MapChartFragment> {
    override fun invoke(): MapChartFragment = MapChartFragment()
}
