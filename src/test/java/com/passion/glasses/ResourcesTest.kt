/*
 * Checks, under Robolectric with a plain Application, that the app's name string resolves, that
 * the app's R, res.R and ResourceIds give the same ids, and that an appcompat library layout
 * inflates with the app theme.
 */
package com.passion.glasses

import android.app.Application
import app.res.ResourceIds
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Fails when aapt's resource table or the AARs on the class path break. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun appResourcesResolveAndLibraryLayoutInflatesUnderTheAppTheme() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("Glasses", app.getString(R.string.app_name))
        assertEquals(R.string.app_name, res.R.string.app_name)
        assertEquals(ResourceIds.resourceId, R.drawable.app_resource)
        // The library layout is inflated with AppTheme applied through this wrapper rather than
        // with the bare application context, and its title view must then be found.
        val themed = ContextThemeWrapper(app, R.style.AppTheme)
        val view = LayoutInflater.from(themed)
            .inflate(androidx.appcompat.R.layout.abc_action_bar_title_item, null)
        assertNotNull(view.findViewById<TextView>(androidx.appcompat.R.id.action_bar_title))
    }
}
