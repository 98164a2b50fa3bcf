/*
 * Guide step constants, with NONE = 0 and GUIDE_1 to GUIDE_6 = 1 to 6. The IntDef annotation lets
 * lint reject other ints.
 */
package com.lorlania.inmolife.module_base.beans

import androidx.annotation.IntDef

@IntDef(
    GO2Guide.NONE,
    GO2Guide.GUIDE_1,
    GO2Guide.GUIDE_2,
    GO2Guide.GUIDE_3,
    GO2Guide.GUIDE_4,
    GO2Guide.GUIDE_5,
    GO2Guide.GUIDE_6,
)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.VALUE_PARAMETER,
)
/**
 * SOURCE retention means the check happens only at build time.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GO2Guide {

    companion object {
        const val NONE = 0
        const val GUIDE_1 = 1
        const val GUIDE_2 = 2
        const val GUIDE_3 = 3
        const val GUIDE_4 = 4
        const val GUIDE_5 = 5
        const val GUIDE_6 = 6
    }
}
