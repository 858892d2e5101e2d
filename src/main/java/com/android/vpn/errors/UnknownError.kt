/*
 * Differs from java.lang.UnknownError, so other packages need an explicit import to use it.
 */
package com.android.vpn.errors

class UnknownError(error: String? = null, code: Int? = null): RequestError(error, code)
