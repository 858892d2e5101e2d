/*
 * Robolectric test that walks every generated layout resource, maps its name to a view binding
 * class and inflates it into a FrameLayout inside a themed FragmentActivity. Layouts without a
 * binding class are skipped. Failures are collected, so one run reports them all.
 */
package com.android.vpn

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.InvocationTargetException

/** Every layout inflates through its binding class, which finds each view it looks up. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyBindingFindsItsViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val inflater = LayoutInflater.from(activity)
        val missing = ArrayList<String>()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            // Converts snake_case to PascalCase and adds Binding, so activity_main becomes
            // ActivityMainBinding.
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
            val binding = try { Class.forName("com.android.vpn.databinding.$name") } catch (e: ClassNotFoundException) { continue }
            val parent = FrameLayout(activity)
            try {
                // Bindings of merge layouts offer only the two-argument inflate, so the
                // three-argument form is tried first.
                val three = binding.methods.firstOrNull { it.name == "inflate" && it.parameterCount == 3 }
                if (three != null) three.invoke(null, inflater, parent, false)
                else binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
                bound++
            } catch (e: InvocationTargetException) {
                // Prefers the cause that names a missing view, and otherwise takes the innermost
                // cause.
                val cause = generateSequence(e.targetException) { it.cause }.firstOrNull { "Missing required view" in (it.message ?: "") }
                    ?: generateSequence(e.targetException) { it.cause }.last()
                missing.add("${field.name}: $cause")
            }
        }
        assertEquals(missing.joinToString("\n"), 0, missing.size)
        // Also fixes how many bindings inflate, so a layout dropped or skipped shows up here.
        assertEquals(106, bound)
    }
}
