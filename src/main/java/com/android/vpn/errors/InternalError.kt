/*
 * Differs from java.lang.InternalError, so other packages need an explicit import to use it.
 */
package com.android.vpn.errors

class InternalError(error: String? = null, code: Int? = null): RequestError(error, code)
