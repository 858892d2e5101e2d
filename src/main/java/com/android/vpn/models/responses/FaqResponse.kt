/*
 * Gson model of one FAQ entry: a question and its answer.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class FaqResponse {
    @SerializedName("question") var question: String? = null
    @SerializedName("answer") var answer: String? = null
}
