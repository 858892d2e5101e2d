/*
 * Restyles an androidx SearchView as soon as it is constructed. Every TextView anywhere in its
 * view tree gets the app's text colour, font and size, and the view gets a bordered background
 * with rounded corners. Children are found by a recursive depth-first walk that collects each
 * descendant of a given class. The focus helpers use that walk to set D-pad focus targets on the
 * inner EditText. setTVView swaps in a square white style, and on Android TV a click on the query
 * field opens the soft keyboard.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.android.vpn.utils.BuildUtil
import com.android.vpn.views.tooltip.TooltipUtils
import java.util.ArrayList

class CustomSearchView : SearchView {

    constructor(context: Context) : super(context) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyStyle()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    /**
     * Walks the tree depth first, adding each child that is the class or a subclass before
     * descending into it. Results therefore come in pre-order and include nested matches; the
     * passed collection is filled and returned.
     */
    private fun <V : View> gatherChildrenByClass(
        viewGroup: ViewGroup,
        clazz: Class<V>,
        childrenFound: MutableCollection<V>
    ): MutableCollection<V> {
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val child = viewGroup.getChildAt(i)
            if (clazz.isAssignableFrom(child.javaClass)) {
                childrenFound.add(child as V)
            }
            if (child is ViewGroup) {
                // Recursively view children if the view is a ViewGroup.
                gatherChildrenByClass(child, clazz, childrenFound)
            }
        }
        return childrenFound
    }

    private fun applyStyle() {
        // Matches include the query EditText, since EditText extends TextView.
        findChildrenByClass(this, TextView::class.java).forEach {
            it.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color))
            it.setHintTextColor(ContextCompat.getColor(context, R.color.normal_text_color))
            val typeface: Typeface? =
                Typeface.createFromAsset(context.assets, "fonts/OpenSans-Regular.ttf")
            it.typeface = typeface
            it.setTextSize(14.0f)
        }
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        // Corners of 3 dp and a 1 dp stroke, converted to pixels.
        gd.cornerRadius = TooltipUtils.pxFromDp(3)
        gd.setStroke(
            TooltipUtils.pxFromDp(1).toInt(),
            ContextCompat.getColor(context, R.color.search_view_border_color)
        )
        gd.setColor(
            ContextCompat.getColor(context, R.color.search_view_background_color)
        )

        background = gd

        if(BuildUtil.isAndroidTV(context)){
            // On TV, a click on the query field asks InputMethodManager to show the keyboard;
            // nothing happens if the service is not an InputMethodManager.
            findViewById<TextView>(R.id.search_src_text).setOnClickListener {
                val imm: InputMethodManager? =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(it, 0)
            }
        }
    }

    fun nextFocusRightId() {
        findChildrenByClass(this, EditText::class.java).forEach {
            // Pointing right-focus at the field itself keeps D-pad right from leaving it;
            // nextFocusLeftId does the same for left.
            it.nextFocusRightId = it.id
        }
    }

    fun nextFocusLeftId() {
        findChildrenByClass(this, EditText::class.java).forEach {
            it.nextFocusLeftId = it.id
        }
    }
    fun nextFocusUpId(id: Int) {
        findChildrenByClass(this, EditText::class.java).forEach {
            it.nextFocusUpId = id
        }
    }
    fun nextFocusDownId(id: Int) {
        findChildrenByClass(this, EditText::class.java).forEach {
            it.nextFocusDownId = id
        }
    }


    private fun <V : View> findChildrenByClass(viewGroup: ViewGroup, clazz: Class<V>): Collection<V> {
        // Starts from a new list on every call, so results from earlier searches don't pile up.
        return gatherChildrenByClass(viewGroup, clazz, ArrayList())
    }

    fun setTVView() {
        findChildrenByClass(this, TextView::class.java).forEach {
            it.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
            it.setHintTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
        }
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        // No corner radius is set here, so the TV background has square corners.
        gd.setStroke(
            TooltipUtils.pxFromDp(1).toInt(),
            ContextCompat.getColor(context, R.color.edit_text_border)
        )
        gd.setColor(Color.WHITE)
        background = gd
    }
    fun updateLabels(){
        // Reloads the hint text from string resources.
        queryHint  = context.getString(R.string.LocationsPage_ServersFilter)
    }
}
