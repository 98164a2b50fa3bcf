/*
 * Checks CircularProgressView's measuring and arc geometry for an XML-style attribute set:
 * gradient start and end colours, a 20 px back stroke and a 10 px progress stroke. The view is
 * measured with padding and an at-most width. The test then reads the resulting size, the progress
 * rectangle and whether the progress paint has a gradient shader.
 */
package com.lorlania.inmolife.module_gosdevice.widget

import android.app.Application
import android.graphics.RectF
import android.view.View.MeasureSpec
import com.passion.glasses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CircularProgressViewTest {

    @Test
    fun theArcIsASquareInsideThePaddingAndTheXmlGradientShows() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.progColorStart, "#FF2196F3")
            .addAttribute(R.attr.progColorEnd, "#FF4CAF50")
            .addAttribute(R.attr.backWidth, "20px")
            .addAttribute(R.attr.progWidth, "10px")
            .build()
        val view = CircularProgressView(RuntimeEnvironment.getApplication(), attrs)
        // Padding: left 10, top 6, right 10, bottom 0.
        view.setPadding(10, 6, 10, 0)
        // a width of at most 200 px: the height asked for is twice that, in the same mode
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(200 to 400, view.measuredWidth to view.measuredHeight)
        // usable 180 x 394, less the wider stroke: a 160 px square, centred across
        assertEquals(RectF(20f, 6f, 180f, 166f), view.progressRect)
        // The two gradient colours give the progress paint a shader.
        assertNotNull(view.progPaint.shader)
    }
}
