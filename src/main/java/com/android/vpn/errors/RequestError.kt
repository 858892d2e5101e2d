/*
 * Base Exception whose text lives in error, not message, which stays null.
 */
package com.android.vpn.errors

abstract class RequestError(var error: String?, var code: Int?): Exception()
