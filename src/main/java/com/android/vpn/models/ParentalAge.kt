/*
 * Lists the parental filter age levels, each pairing its age value with a label resource.
 */
package com.android.vpn.models

import com.android.vpn.R

enum class ParentalAge(val age: Int, val ageTranslationResource: Int) {
    AGE_12(12, R.string.Filters_ParentalFilterAge12),
    AGE_18(18, R.string.Filters_ParentalFilterAge18);

    /**
     * NAME_PREFIX matches the start of each entry's name, and DEFAULT_AGE is 18, taken from
     * AGE_18.
     */
    companion object {
        val NAME_PREFIX = "AGE_"
        val DEFAULT_AGE = AGE_18.age
    }

    override fun toString(): String {
        return "ParentalAge{" +
                "age='" + age + '\'' +
                ", ageTranslationResource=" + ageTranslationResource +
                '}'
    }
}
