/*
 * RequestError subtype for unauthorized responses; both constructor arguments are nullable.
 */
package com.android.vpn.errors

class UnauthorizedError(error: String? = null, code: Int? = null): RequestError(error, code)
