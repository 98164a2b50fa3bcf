/*
 * Pins the rules of VersionComparer.isNewerVersion. Parts compare as numbers, not text; a leading
 * V or v is ignored; an equal version is not newer, even with a missing trailing part. A higher
 * part wins whatever follows it.
 */
package com.lorlania.inmolife.module_base.utils

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionComparerTest {

    @Test
    fun newerOnlyWhenAPartIsHigherComparedAsNumbers() {
        // 10 beats 9 as a number, though as text "1.10" sorts before "1.9".
        assertTrue(VersionComparer.isNewerVersion("1.10.0", "1.9.9"))
        assertFalse(VersionComparer.isNewerVersion("1.9.9", "1.10.0"))
        assertTrue(VersionComparer.isNewerVersion("V1.0.1", "1.0.0"))
        assertFalse(VersionComparer.isNewerVersion("1.0.0", "v1.0.0"))
        // Equal except for a missing trailing part: not newer.
        assertFalse(VersionComparer.isNewerVersion("1.0", "1.0.0"))
        assertTrue(VersionComparer.isNewerVersion("2", "1.99.99"))
        assertTrue(VersionComparer.isNewerVersion("1.0.0.20240102", "1.0.0.20240101"))
    }
}
