/*
 * Shared base for the app's view models: its companion holds one set of VolatileLiveData error and
 * status signals for the whole process, which every subclass writes to. The instance predicates
 * sort a RequestError into a category by its runtime type, so a subclass can pick which signal to
 * raise.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.ViewModel

import com.android.vpn.errors.APIError
import com.android.vpn.errors.BadRequestError
import com.android.vpn.errors.ForbiddenError
import com.android.vpn.errors.InternalError
import com.android.vpn.errors.NoNetworkError
import com.android.vpn.errors.NotFoundError
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.RequestRejectedError
import com.android.vpn.errors.UnauthorizedError

abstract class BaseViewModel : ViewModel() {
    companion object {
        val forbiddenError = VolatileLiveData<Boolean>()
        val noNetworkError = VolatileLiveData<Boolean>()
        val unknownError = VolatileLiveData<RequestError>()
        val hideProgress = VolatileLiveData<Boolean>()
        val apiError = VolatileLiveData<Boolean>()
        val apiSuccess = VolatileLiveData<Boolean>()
    }

    /**
     * Returns true for the listed error types, or for any error whose code is in the 400–599
     * range; integer division does the range test. For example, 404 / 100 = 4 and 503 / 100 = 5
     * match, but 600 / 100 = 6 does not. A null code becomes 0 and so matches only by type.
     */
    fun internalError(error: RequestError): Boolean {
        return (
            error is BadRequestError ||
                error is InternalError ||
                error is NotFoundError ||
                error is RequestRejectedError ||
                error is UnauthorizedError ||
                (error.code ?: 0) / 100 == 4 ||
                (error.code ?: 0) / 100 == 5
            )
    }

    fun apiError(error: RequestError): Boolean {
        return error is APIError
    }

    fun forbiddenError(error: RequestError): Boolean {
        return error is ForbiddenError
    }

    fun noNetworkError(error: RequestError): Boolean {
        return error is NoNetworkError
    }

    fun notFoundError(error: RequestError): Boolean {
        return error is NotFoundError
    }
}
