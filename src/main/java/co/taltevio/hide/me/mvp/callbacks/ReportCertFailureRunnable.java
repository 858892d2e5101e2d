/*
 * Reports a failed request to Sentry. The constructor captures the request URL from a Retrofit
 * call. run then resolves the URL's host to an IP address and sends the URL and address together
 * with the throwable.
 */
package co.taltevio.hide.me.mvp.callbacks;

import co.taltevio.hide.me.utils.SentryUtils;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import retrofit2.Call;

public class ReportCertFailureRunnable implements Runnable {

    public String url;
    public Throwable throwable;

    public ReportCertFailureRunnable(Call call, Throwable throwable) {
        url = call.request().url().toString();
        this.throwable = throwable;
    }

    @Override
    public void run() {
        String address = "";
        try {
            // This is a blocking DNS lookup; if URL parsing or resolution fails, the address stays
            // empty and the report is still sent.
            address = InetAddress.getByName(new URL(url).getHost()).getHostAddress();
        } catch (UnknownHostException | MalformedURLException e) {
            e.printStackTrace();
        }
        SentryUtils.capture("Error {\n url = " + url + ",\n address = " + address + "\n}", throwable);
    }
}
