/*
 * RequestError subtype for forbidden responses; its constructor only forwards both arguments.
 */
package com.android.vpn.errors

class ForbiddenError(error: String? = null, code: Int? = null): RequestError(error, code)
