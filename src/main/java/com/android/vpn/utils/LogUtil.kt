/*
 * Offers logging entry points d, e and i whose bodies are empty, so calls produce no output.
 */
package com.android.vpn.utils

object LogUtil {

    fun d(message: String?) {
    }

    fun e(message: String?) {
    }

    fun e(message: String?, t: Throwable) {
    }

    fun i(message: String?) {
    }
}
