/*
 * RequestError subtype for bad requests, with a nullable message and code.
 */
package com.android.vpn.errors

class BadRequestError(error: String? = null, code: Int? = null): RequestError(error, code)
