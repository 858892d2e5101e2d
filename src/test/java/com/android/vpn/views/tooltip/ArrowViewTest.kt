/*
 * Checks that ArrowView reports its opacity from its colour's alpha byte, 0xFF giving OPAQUE, 0x80
 * TRANSLUCENT and 0x00 TRANSPARENT, and that once a colour filter is set it reports TRANSLUCENT
 * even for an opaque colour.
 */
package com.android.vpn.views.tooltip

import android.app.Application
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArrowViewTest {

    @Test
    fun opacityFollowsTheColoursAlphaUnlessAFilterIsSet() {
        val arrow = ArrowView(0xFF112233.toInt(), ArrowView.TOP)
        assertEquals(PixelFormat.OPAQUE, arrow.opacity)
        arrow.color = 0x80112233.toInt()
        assertEquals(PixelFormat.TRANSLUCENT, arrow.opacity)
        arrow.color = 0x00112233
        assertEquals(PixelFormat.TRANSPARENT, arrow.opacity)
        arrow.color = 0xFF112233.toInt()
        arrow.colorFilter = PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN)
        assertEquals(PixelFormat.TRANSLUCENT, arrow.opacity)
    }
}
