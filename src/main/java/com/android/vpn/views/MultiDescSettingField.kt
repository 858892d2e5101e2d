/*
 * A settings row that shows a title, an account-type label and a container that grows by one
 * inflated title/description item per addDescription call. The title comes from the XML title
 * attribute or either setTitle overload, and callers use clearDescriptions to empty the container
 * before refilling it.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.annotation.StringRes

import com.android.vpn.R
import com.android.vpn.databinding.ViewItemAccountBinding
import com.android.vpn.databinding.ViewMultiDescSettingsFieldBinding

class MultiDescSettingField : RelativeLayout {
    /**
     * The binding is inflated and attached to this layout in a property initializer, which runs
     * before any constructor body, so applyAttributes can already reach settingTitle.
     */
    private val binding: ViewMultiDescSettingsFieldBinding =
        ViewMultiDescSettingsFieldBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // When the view is built in code, attrs is null and the title keeps whatever text the
        // layout gives it.
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.MultiDescSettingField, 0, 0)
            // First attribute of the styleable holds the title
            setTitle(a.getString(R.styleable.MultiDescSettingField_title))
            // The TypedArray is recycled only after the title has been read from it.
            a.recycle()
        }
    }

    fun addDescription(title: String, description: String) {
        // Each item is inflated without a parent and then appended to the container, so repeated
        // calls with the same texts add duplicate rows.
        ViewItemAccountBinding.inflate(LayoutInflater.from(context)).apply {
            titleView.text = title
            descriptionView.text = description
            binding.settingDescriptionContainer.addView(root)
        }
    }

    fun setTitle(title: String?) {
        binding.settingTitle.text = title
    }

    /**
     * Resolves the resource to a String and reuses the String overload, so both paths set the same
     * view.
     */
    fun setTitle(@StringRes stringResId: Int) {
        setTitle(resources.getString(stringResId))
    }

    fun clearDescriptions() {
        binding.settingDescriptionContainer.removeAllViews()
    }

    fun setUserType(type: String) {
        binding.account.text = type
    }
}
