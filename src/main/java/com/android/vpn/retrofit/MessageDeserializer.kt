/*
 * Converts a message JSON object into a MessageResponse with Gson. Common flags and ids are copied
 * straight across, and a relative expiry in seconds becomes an absolute epoch-millisecond
 * timestamp. The "type" field picks which one of three payload objects is built from the nested
 * "payload" object. Absent keys leave the matching fields null, and a type outside the listed ones
 * leaves every payload unset.
 */
package com.android.vpn.retrofit

import com.android.vpn.models.responses.Content
import com.android.vpn.models.responses.GaPayload
import com.android.vpn.models.responses.InAppPayload
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.models.responses.PromoPayload
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import org.joda.time.DateTime

class MessageDeserializer : JsonDeserializer<MessageResponse> {
    /**
     * A null json gives a MessageResponse whose fields are all null and whose expiry is the
     * current time; a non-object element makes asJsonObject throw.
     */
    override fun deserialize(
            json: JsonElement?, typeOfT: Type?,
            context: JsonDeserializationContext?
    ): MessageResponse {
        val jsonObject = json?.asJsonObject
        val apiMessageResponse = MessageResponse()
        // Uses "title" when present and falls back to "text", so either key fills the title.
        apiMessageResponse.title = jsonObject?.get("title")?.asString ?: jsonObject?.get("text")?.asString
        apiMessageResponse.canDelete = jsonObject?.get("canDelete")?.asBoolean
        apiMessageResponse.canMarkRead = jsonObject?.get("canMarkRead")?.asBoolean
        apiMessageResponse.autoOpen = jsonObject?.get("autoOpen")?.asBoolean
        apiMessageResponse.isRead = jsonObject?.get("isRead")?.asBoolean
        apiMessageResponse.type = jsonObject?.get("type")?.asString
        apiMessageResponse.id = jsonObject?.get("id")?.asString
        val now = DateTime.now()
        // expires is read as whole seconds relative to the moment of parsing; a missing key gives
        // 0, so expiryMillis equals the parse time. Example: expires 3600 parsed at time T gives
        // expiryMillis = T + 3,600,000.
        val expires = jsonObject?.get("expires")?.asInt ?: 0
        val expiry = now.plusSeconds(expires)
        apiMessageResponse.expiryMillis = expiry.millis


        when (apiMessageResponse.type) {
            "ga1" ,"ga2"-> {
                val payload = jsonObject?.getAsJsonObject("payload")
                val gaPayload = GaPayload()
                gaPayload.body = payload?.get("body")?.asString
                apiMessageResponse.gaPayload = gaPayload
            }
            "p1" -> {
                val payload = jsonObject?.getAsJsonObject("payload")
                val promoPayload = PromoPayload()
                promoPayload.link = payload?.get("link")?.asString
                // The snake_case JSON key graphic_path maps to graphicPath.
                promoPayload.graphicPath = payload?.get("graphic_path")?.asString
                apiMessageResponse.promoPayload = promoPayload
            }
            "buyInApp" -> {
                val payload = jsonObject?.getAsJsonObject("payload")

                val inAppPayload = InAppPayload()
                val contents = payload?.getAsJsonArray("content")
                val contentList = ArrayList<Content?>()

                // A missing content array counts as size 0, so the loop is skipped and an empty
                // list is still assigned; the !! below is reached only when the array exists.
                for (i in 0 until (contents?.size() ?: 0)) {
                    val contentItem = contents!!.get(i).asJsonObject
                    val contentType = contentItem["type"]?.asString
                    // Each item becomes a Content whose fields depend on its type: text carries
                    // weight, and the two buttons carry bgcolor plus either url or product. Items
                    // with any other or missing type are dropped, so list positions need not match
                    // the JSON array.
                    when (contentType) {
                        "text" -> {
                            val content = Content()
                            content.type = "text"
                            content.content = contentItem["content"]?.asString
                            content.color = contentItem["color"]?.asString
                            // size is parsed as a float into textSize; a value Gson cannot read as
                            // a number makes it throw.
                            content.textSize = contentItem["size"]?.asFloat
                            content.weight = contentItem["weight"]?.asString
                            contentList.add(content)
                        }
                        "urlButton" -> {
                            val content = Content()
                            content.type = "urlButton"
                            content.content = contentItem["content"]?.asString
                            content.color = contentItem["color"]?.asString
                            content.bgColor = contentItem["bgcolor"]?.asString
                            content.url = contentItem["url"]?.asString
                            content.textSize = contentItem["size"]?.asFloat
                            contentList.add(content)
                        }
                        "buyButton" -> {
                            val content = Content()
                            content.type = "buyButton"
                            content.content = contentItem["content"]?.asString
                            content.color = contentItem["color"]?.asString
                            content.bgColor = contentItem["bgcolor"]?.asString
                            content.product = contentItem["product"]?.asString
                            content.textSize = contentItem["size"]?.asFloat
                            contentList.add(content)
                        }
                    }
                }
                inAppPayload.content = contentList
                inAppPayload.bgPath = payload?.get("bg_path")?.asString
                inAppPayload.fallbackUrl = payload?.get("fallbackUrl")?.asString
                inAppPayload.fallbackButton = payload?.get("fallbackButton")?.asString
                apiMessageResponse.inAppPayload = inAppPayload
            }
        }
        return apiMessageResponse
    }
}
