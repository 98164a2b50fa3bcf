/*
 * Dashboard mode constants 0 to 3 and an IntDef annotation, so lint flags other ints passed where
 * it is applied.
 */
package com.lorlania.inmolife.module_base.beans

import androidx.annotation.IntDef

@IntDef(
        DashboardMode.INIT,
        DashboardMode.GO_1,
        DashboardMode.GO_2,
        DashboardMode.PRODUCT_SELECTION
)
@Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.VALUE_PARAMETER,
)
/**
 * SOURCE retention means the annotation is checked only at build time and is absent at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DashboardMode {

    companion object {
        const val INIT = 0
        const val GO_1 = 1
        const val GO_2 = 2
        const val PRODUCT_SELECTION = 3
    }
}
