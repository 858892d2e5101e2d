/*
 * Carries a result or a request error; either may be null.
 */
package com.android.vpn.models

import com.android.vpn.errors.RequestError

class ResponseWrapper<T> (val data: T?, val error: RequestError? = null)
