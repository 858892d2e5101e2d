/*
 * Shows a fixed three-row list of theme choices and applies the one the user taps. Rows 0, 1 and 2
 * map to dark, light and follow-system, in the same order in the click code and the bind code, so
 * the two when blocks must change together. A click stores the choice in AppState, sets
 * AppCompat's default night mode, then rebinds every row. Each bind reads AppState.appearance to
 * decide which single row shows the icon-font mark.
 */
package com.android.vpn.adapters

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.models.AppearanceState

class AppearanceAdapter(val context: Context, val inflater: LayoutInflater) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fixed at three because positions 0 to 2 are the only cases the when blocks tell apart; any
     * higher position would land in the follow-system branch.
     */
    override fun getItemCount(): Int = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.view_settings_field, parent, false)
        view.isFocusable = true
        return SettingsFieldHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SettingsFieldHolder)?.let {
            it.setData(position)
            // The listener captures the position bound now, and rebinding after
            // notifyDataSetChanged installs a fresh listener with the current position.
            it.rootView.setOnClickListener { view -> onThemeOptionClick(position, this, view) }
        }
    }

    private fun onThemeOptionClick(position: Int, adapter: AppearanceAdapter, view: View) {
        when (position) {
            0 -> {
                AppState.save(AppearanceState.DARK)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            1 -> {
                AppState.save(AppearanceState.LIGHT)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                AppState.save(AppearanceState.SYSTEM)
            }
        }
        // Rebinds all three rows so the mark moves to the new choice, since each bind compares
        // against the value just saved.
        adapter.notifyDataSetChanged()
    }

    inner class SettingsFieldHolder(val rootView: View) : RecyclerView.ViewHolder(rootView), DnsViewHolder {

        override fun setData(position: Int) {
            // The description view becomes an icon slot: it uses this asset font at 20sp, and its
            // text is either one glyph string or empty.
            val iconTypeFace = Typeface.createFromAsset(context.assets, "fonts/FontAwesome5Pro-Light-300.otf")
            val field = rootView.findViewById<TextView>(R.id.settings_field_title)
            field.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color))
            val rightIcon = rootView.findViewById<TextView>(R.id.settings_field_description)
            rightIcon.setTextColor(ContextCompat.getColor(context, R.color.blue_light))
            rightIcon.typeface = iconTypeFace
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            when (position) {
                0 -> {
                    field.text = AppearanceState.DARK.getOptionName()
                    // Only the row matching AppState.appearance gets the glyph; the others are set
                    // to empty so a recycled view does not keep an old mark.
                    rightIcon.text = if (AppState.appearance == AppearanceState.DARK) "\uf00c" else ""
                }
                1 -> {
                    field.text = AppearanceState.LIGHT.getOptionName()
                    rightIcon.text = if (AppState.appearance == AppearanceState.LIGHT) "\uf00c" else ""
                }
                else -> {
                    field.text = AppearanceState.SYSTEM.getOptionName()
                    rightIcon.text = if (AppState.appearance == AppearanceState.SYSTEM) "\uf00c" else ""
                }
            }
        }
    }
}
