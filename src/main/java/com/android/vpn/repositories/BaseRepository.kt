/*
 * Turns failed network calls into typed RequestError values and user-facing dialogs for the
 * repositories that extend it. Throwables from a failed call go to getError(t, ...) or
 * isApiReachable. HTTP error responses go to getError(response), which maps status codes to error
 * subclasses and uses getCodeMessage for the server-error texts. checkEndpoints creates one
 * EndpointOnlineCheck per repository, with the repository as its listener, so subclasses receive
 * its results through the listener methods they override. The dialog helpers draw on
 * MyApplication.topActivity and do nothing when it yields no activity; the 410 paths can send the
 * user to the app's store page.
 */
package com.android.vpn.repositories

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.BadRequestError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.ForbiddenError
import com.android.vpn.errors.NoNetworkError
import com.android.vpn.errors.NotFoundError
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.RequestRejectedError
import com.android.vpn.errors.UnauthorizedError
import com.android.vpn.errors.UnknownError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.onlineCheck.EndpointOnlineCheck
import com.android.vpn.utils.APIUtil
import com.android.vpn.utils.BuildUtil

import java.io.InterruptedIOException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.channels.ClosedChannelException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

import retrofit2.Response

abstract class BaseRepository : EndpointOnlineCheck.EndpointOnlineCheckListener {

    /**
     * Created on the first checkEndpoints call and reused for every later one; null until then.
     */
    var online: EndpointOnlineCheck? = null

    /**
     * Callback through which subclasses hand a finished request back to its caller, wrapped in a
     * ResponseWrapper.
     */
    interface APIResponse<T>{
        fun onResponse(responseWrapper: ResponseWrapper<T>): Unit?
    }

    /**
     * Passes the throwable to the shared EndpointOnlineCheck, creating it with this repository as
     * listener if absent; results come back through the EndpointOnlineCheckListener methods.
     */
    fun checkEndpoints(t: Throwable) {
        if(online == null) {
            online = EndpointOnlineCheck(this)
        }
        online?.check(t)
    }

    /**
     * Only UnknownHostException and ConnectException count as no network and get the localized
     * no-internet text; every other throwable becomes an UnknownError carrying the caller's
     * general message, which may be null.
     */
    @Suppress("SameParameterValue")
    fun getError(t: Throwable, general: String?): RequestError {
        if (t is UnknownHostException || t is ConnectException) {
            return NoNetworkError(MyApplication.get().getString(R.string.NoInternetConnectionWarning_Text))
        }
        return UnknownError(
            general
        )
    }

    /**
     * Maps the status codes 500, 410, 502, 503 and 504 to localized texts, with 504 using the
     * code_502 text; any other code yields an empty string, which showAlertWithCountDown then
     * displays as is.
     */
    fun getCodeMessage(code: Int) : String {
        when (code) {
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                return MyApplication.get().resources.getString(R.string.code_500)
            }
            HttpURLConnection.HTTP_GONE -> {
                return MyApplication.get().resources.getString(R.string.code_410)
            }
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                return MyApplication.get().resources.getString(R.string.code_502)
            }
            HttpURLConnection.HTTP_UNAVAILABLE -> {
                return MyApplication.get().resources.getString(R.string.code_503)
            }
            HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
                return MyApplication.get().resources.getString(R.string.code_502)
            }
            else -> {
                return  ""
            }
        }
    }

    /**
     * Classifies an unsuccessful Retrofit response by status code. 500, 502, 503, 504 and also 410
     * become Code5xxError with the getCodeMessage text. 400, 401, 403 and 404 get their own error
     * types, and 409 and any unlisted code become UnknownError, all of these with one shared
     * message. For example, 503 gives a Code5xxError with the code_503 text, and 418 gives an
     * UnknownError.
     */
    fun <T> getError(response: Response<T>): RequestError {
        var e: RequestError
        when (response.code()) {
            HttpURLConnection.HTTP_NOT_FOUND -> {
                e = NotFoundError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                e = Code5xxError(getCodeMessage(response.code()), response.code())
            }
            HttpURLConnection.HTTP_GONE -> {
                e = Code5xxError(getCodeMessage(response.code()), response.code())
            }
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                e = Code5xxError(getCodeMessage(response.code()), response.code())
            }
            HttpURLConnection.HTTP_UNAVAILABLE -> {
                e = Code5xxError(getCodeMessage(response.code()), response.code())
            }
            HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
                e = Code5xxError(getCodeMessage(response.code()), response.code())
            }
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                e = BadRequestError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                e = UnauthorizedError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                e = ForbiddenError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
            // 422 Unprocessable Entity has no HttpURLConnection constant, so the literal is used.
            422 -> {
                e = RequestRejectedError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
            HttpURLConnection.HTTP_CONFLICT -> {
                e = UnknownError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
            else -> {
                e = UnknownError(MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
            }
        }
        // Every branch reaches this line, so each returned error carries the raw status code,
        // whether or not its constructor took it.
        e.code = response.code()
        return e
    }

    /**
     * Returns null when APIUtil finds no job location; otherwise it returns the location with one
     * leading slash removed.
     */
    fun getJobLocation(response: Response<Any>): String? {
        val jobLocation = APIUtil.getJobLocation(response)
        return jobLocation?.let { stripLeadingSlash(it) }
    }

    /**
     * Removes at most one slash: "/jobs/7" becomes "jobs/7" and "//x" becomes "/x". A string
     * without a leading slash, including an empty one, is returned unchanged.
     */
    fun stripLeadingSlash(job: String): String {
        return if (job.startsWith("/")) {
            job.substring(1, job.length)
        } else job
    }

    /**
     * Classifies a throwable as reachable (true) or not. Branch order matters because of
     * subclassing: SocketTimeoutException is checked before its parent InterruptedIOException, and
     * SSLPeerUnverifiedException before SSLException. Among SocketExceptions only ConnectException
     * returns true. Other throwables, such as UnknownHostException, fall through to true.
     */
    fun isApiReachable(t: Throwable): Boolean {
        return when (t) {
            is SocketTimeoutException -> false
            is SSLPeerUnverifiedException -> false
            is BindException -> false
            is ClosedChannelException -> false
            is InterruptedIOException -> false
            is NoRouteToHostException -> false
            is PortUnreachableException -> false
            is ProtocolException -> false
            is SocketException -> t is ConnectException
            is SSLException -> false
            is UnknownServiceException -> false
            else -> true
        }
    }

    /**
     * Shows a retry dialog on the top activity with the getCodeMessage text for code; nothing
     * happens when there is no top activity.
     */
    fun showAlertWithCountDown(code: Int, listener: View.OnClickListener?) {
        val topActivity = MyApplication.topActivity
        val message = getCodeMessage(code)
        topActivity?.get()?.let {
            val builder = AlertDialog.Builder(it)

            val inflater = it.layoutInflater
            val dialogView: View = inflater.inflate(R.layout.dialog_retry, null)
            builder.setView(dialogView)

            val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
            val btnRetry = dialogView.findViewById<Button>(R.id.btnRetry)

            tvMessage.text = message

            // For 410 the button becomes a non-cancelable update button that opens the store, but
            // only when BuildUtil's checks allow it. Otherwise the dialog is shown with no click
            // handler set on the button.
            when (code) {
                HttpURLConnection.HTTP_GONE -> {
                    if (!BuildUtil.isNoPlayStore || (BuildUtil.isTVBuild() && !BuildUtil.isAmazon())) {
                        builder.setCancelable(false)
                        btnRetry.setText(R.string.update)
                        btnRetry.isEnabled = true

                        btnRetry.setOnClickListener { view: View -> openMarketDetails(it, view) }
                    }
                    builder.create().show()
                }
                else -> {
                    // The dialog is created before the handler is attached, so the click can
                    // dismiss this exact instance after calling the caller's listener.
                    val dialog = builder.create()
                    btnRetry.setOnClickListener { view ->
                        dismissAfterClick(listener, dialog, view)
                    }
                    dialog.show()

                    // Counts down ten seconds in one-second ticks on the button, then restores the
                    // retry label and enables the button.
                    object : CountDownTimer((10 * 1000).toLong(), 1000) {
                        @SuppressLint("SetTextI18n")
                        override fun onTick(millisUntilFinished: Long) {
                            // Whole seconds left are appended to a fixed prefix; for example, 7000
                            // ms left gives "00:07".
                            btnRetry.text = ("00:0" + millisUntilFinished / 1000)
                        }

                        override fun onFinish() {
                            btnRetry.setText(R.string.retry)
                            btnRetry.isEnabled = true
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * Shows the WireGuard_code_410 text in the same retry layout, cancelable, with an update
     * button that opens the store page and no countdown or retry listener.
     */
    fun showWireGuardGoneAlert() {
        val topActivity = MyApplication.topActivity
        topActivity?.get()?.let {
            val builder = AlertDialog.Builder(it)

            val inflater = it.layoutInflater
            val dialogView: View = inflater.inflate(R.layout.dialog_retry, null)
            builder.setView(dialogView)

            val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
            val btnRetry = dialogView.findViewById<Button>(R.id.btnRetry)

            tvMessage.text = it.getString(R.string.WireGuard_code_410)
            builder.setCancelable(true)
            btnRetry.setText(R.string.update)
            btnRetry.isEnabled = true

            btnRetry.setOnClickListener { view: View -> openPlayStoreDetails(it, view) }

            builder.create().show()
        }
    }

    /**
     * Calls the caller's listener first and then dismisses, so the listener runs while the dialog
     * is still showing.
     */
    private fun dismissAfterClick(listener: View.OnClickListener?, dialog: AlertDialog, view: View) {
        listener?.onClick(view)
        dialog.dismiss()
    }


    /**
     * Opens the market_details URI for this package. If no activity can handle it, it retries with
     * the google_play_details URI from the current top activity, and does nothing if that activity
     * is gone.
     */
    private fun openMarketDetails(activity: Activity, view: View) {
        val packageName = activity.packageName
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.market_details, packageName))
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            MyApplication.topActivity?.let { weakReference ->
                @SuppressLint("RestrictedApi")
                val currentActivity = weakReference.get() as? Activity
                currentActivity?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.google_play_details, packageName))
                    )
                )
            }
        }
    }

    /**
     * Same store lookup and fallback as openMarketDetails; used by showWireGuardGoneAlert.
     */
    private fun openPlayStoreDetails(activity: Activity, view: View) {
        val packageName = activity.packageName
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.market_details, packageName))
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            MyApplication.topActivity?.let { weakReference ->
                @SuppressLint("RestrictedApi")
                val currentActivity = weakReference.get() as? Activity
                currentActivity?.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(activity.getString(R.string.google_play_details, packageName))
                    )
                )
            }
        }
    }


}
