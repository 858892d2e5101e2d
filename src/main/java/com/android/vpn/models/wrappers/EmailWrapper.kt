/*
 * Wraps a nullable email, serialized by Gson under key email.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

class EmailWrapper(@SerializedName("email")
              val email : String?) {

}
