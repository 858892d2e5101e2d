/*
 * A settings row with a title plus three alternative controls: a checkbox, an upgrade button and a
 * maintenance view. The cbTitle and cbTextColor attributes are applied once at inflation.
 * setDisplayState then picks which control is visible or hides the whole row. The checkbox is
 * reached through a cast to AppCheckBox; if the cast fails, reads return false or null and writes
 * and listeners are ignored.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import com.android.vpn.R
import com.android.vpn.databinding.ViewCheckboxFieldBinding
import com.android.vpn.models.Smartguard
import com.android.vpn.utils.BuildUtil

open class CheckboxField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Receives taps on the upgrade button.
     */
    interface OnItemClickListener {
        fun onUpgradeSelected()
    }

    internal var binding: ViewCheckboxFieldBinding

    init {

        binding = ViewCheckboxFieldBinding.inflate(LayoutInflater.from(context), this, true)

        initViews(attrs)
    }

    internal open fun initViews(attrs: AttributeSet?) {
        attrs?.let {
            // The TypedArray must be recycled after reading, as done below.
            val a = context.obtainStyledAttributes(it, R.styleable.CheckboxField, 0, 0)

            setTitle(a.getString(R.styleable.CheckboxField_cbTitle))

            // The color is applied only when the attribute is present; otherwise the layout's
            // color stays.
            if (a.getString(R.styleable.CheckboxField_cbTextColor) != null) {
                setTitleTextColor(a.getString(R.styleable.CheckboxField_cbTextColor))
            }

            a.recycle()
        }

        run {
            if (BuildUtil.isAndroidTV(context)) {
                // On Android TV each instance gets a unique checkbox id, so several rows on one
                // screen do not share the layout's id.
                binding.settingsFieldCheckbox.setId(ViewCompat.generateViewId())
            }
        }
    }

    /**
     * Hidden makes the row GONE and returns, leaving the children as they were. Otherwise exactly
     * one control matches: AskForUpgrade shows the upgrade button, Maintenance shows the
     * maintenance view, and Available shows the checkbox. Any other state shows none of the three.
     */
    fun setDisplayState(displayState: Smartguard.DisplayState) {

        val isHidden = displayState == Smartguard.DisplayState.Hidden

        visibility = if (isHidden) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (isHidden) {
            return
        }

        binding.upgradeButton.visibility = if (displayState == Smartguard.DisplayState.AskForUpgrade) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.maintenanceView.visibility = if (displayState == Smartguard.DisplayState.Maintenance) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.settingsFieldCheckbox.visibility = if (displayState == Smartguard.DisplayState.Available) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    fun setTitle(title: String?) {
        binding.settingsFieldTitle.text = title
    }

    fun setTitle(@StringRes stringResId: Int) {
        setTitle(resources.getString(stringResId))
    }

    /**
     * Returns null when the inflated checkbox is not an AppCheckBox.
     */
    fun checkBox(): CheckBox? {
        return (binding.settingsFieldCheckbox as? AppCheckBox)
    }

    /**
     * On Android TV this is the generated id, not the one from the layout.
     */
    val checkBoxId: Int
        get() = binding.settingsFieldCheckbox.id

    /**
     * Reads false and ignores writes when the checkbox is not an AppCheckBox.
     */
    open var isChecked: Boolean
        get() = (binding.settingsFieldCheckbox as? AppCheckBox)?.isChecked ?: false
        set(checked) {
            (binding.settingsFieldCheckbox as? AppCheckBox)
                    ?.setChecked(checked)
        }

    open fun setOnChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        (binding.settingsFieldCheckbox as? AppCheckBox)
                ?.setOnCheckedChangeListener(listener)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a hex
     * value without '#'.
     */
    fun setTitleTextColor(colorHex: String?) {
        binding.settingsFieldTitle.setTextColor(Color.parseColor(colorHex))
    }

    /**
     * Each call replaces the previous upgrade listener.
     */
    fun setUpgradeClickListener(listener: OnItemClickListener) {
        binding.upgradeButton.setOnClickListener { listener.onUpgradeSelected() }
    }
}
