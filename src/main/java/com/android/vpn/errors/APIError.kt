/*
 * RequestError subtype whose message and code both default to null.
 */
package com.android.vpn.errors

class APIError(error: String? = null, code: Int? = null): RequestError(error, code)
