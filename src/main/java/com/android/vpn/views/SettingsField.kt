/*
 * Settings row that inflates a title, description and icon layout into itself and applies optional
 * XML attributes for text and text colors. Construction inflates the binding first, then runs
 * applyAttributes, which ends by calling the open initViewStub hook for subclasses. Public setters
 * change the title, description, icon, font and title centering afterwards.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.android.vpn.R
import com.android.vpn.databinding.ViewSettingsFieldBinding

open class SettingsField : RelativeLayout {
    var binding: ViewSettingsFieldBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ViewSettingsFieldBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.also {
            // Attributes are read only when an AttributeSet exists, as in XML inflation; instances
            // built in code go straight to initViewStub.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsField, 0, 0)

            setTitle(typedArray.getString(R.styleable.SettingsField_title))
            setDescription(typedArray.getString(R.styleable.SettingsField_description))

            // Colors are optional strings parsed with Color.parseColor, e.g. "#FF0000"; an absent
            // attribute keeps the layout's color, and an unparseable one throws.
            if (typedArray.getString(R.styleable.SettingsField_titleTextColor) != null) {
                setTitleTextColor(typedArray.getString(R.styleable.SettingsField_titleTextColor)!!)
            }

            if (typedArray.getString(R.styleable.SettingsField_descriptionTextColor) != null) {
                setDescriptionTextColor(typedArray.getString(R.styleable.SettingsField_descriptionTextColor)!!)
            }

            // The typed array is recycled only after every value has been read from it.
            typedArray.recycle()
        }
        // Runs whether or not attributes were present and is the last step of construction, so
        // subclass overrides see a filled binding.
        initViewStub()
    }

    protected open fun initViewStub() {
    }

    @JvmOverloads
    fun setDescription(description: String?) {
        binding.settingsFieldDescription.setText(description)
    }

    fun setDescriptionFontAwesome() {
        binding.settingsFieldDescription.typeface =
            Typeface.createFromAsset(resources.assets, "fonts/FontAwesome5Pro-Regular-400.otf")
        // Adds 3 pixels to the current top padding on each call, so calling twice shifts the text
        // by 6.
        val paddingTop = binding.settingsFieldDescription.paddingTop + 3
        binding.settingsFieldDescription.setPadding(
            binding.settingsFieldDescription.paddingLeft,
            paddingTop,
            binding.settingsFieldDescription.paddingRight,
            binding.settingsFieldDescription.paddingBottom
        )
    }

    fun setIcon(@DrawableRes imgResId: Int) {
        binding.icon.setImageResource(imgResId)
        // The icon becomes visible only when an image is set.
        binding.icon.visibility = VISIBLE
    }

    @JvmOverloads
    fun setTitle(title: String?) {
        binding.settingsFieldTitle.text = title
    }

    @JvmOverloads
    fun setDescription(@StringRes descriptionResId: Int) {
        setDescription(resources.getString(descriptionResId))
    }

    @JvmOverloads
    fun setTitle(@StringRes stringResId: Int) {
        setTitle(resources.getString(stringResId))
    }

    private fun setDescriptionTextColor(colorHex: String) {
        binding.settingsFieldDescription.setTextColor(Color.parseColor(colorHex))
    }

    private fun setTitleTextColor(colorHex: String) {
        binding.settingsFieldTitle.setTextColor(Color.parseColor(colorHex))
    }

    fun centerTitleVertically() {
        // The centering rule is added only when the title uses RelativeLayout params; any other
        // params are left unchanged.
        if (binding.settingsFieldTitle.layoutParams is RelativeLayout.LayoutParams)
            (binding.settingsFieldTitle.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
