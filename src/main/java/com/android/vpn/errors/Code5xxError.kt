package com.android.vpn.errors

/**
 * When any generic 5xx error comes
 */
class Code5xxError(error: String? = null, code: Int? = null): RequestError(error, code)
