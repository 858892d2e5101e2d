/*
 * Fakes an API base that accepts connections but never answers, by pointing the app at a loopback
 * ServerSocket, then relaunches the app and watches the Locations tab. With no kept endpoint list,
 * the first test sees the downloaded list fail its signature check. The page then ends on the load
 * error, and no endpoint or base changes. The second test saves a verified list first through
 * DataUtil.saveCombo, so the app moves its base to that endpoint. tearDown restores the normal
 * base before closing the socket and pumping, so waiting calls finish, then it clears the saved
 * list keys.
 */
package com.android.vpn.servers

import android.view.View
import android.widget.TextView
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.constants.ApiConstants
import com.android.vpn.onlineCheck.EndpointAndConnectivityData
import com.android.vpn.utils.CryptUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.Preferences
import com.android.vpn.viewmodels.ServersViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

/**
 * When the API base stops answering, the app turns to its alternative endpoints. The list
 * it downloads must carry the service's signature, which the stand-in cannot make, so that list is
 * refused; endpoints the app already holds are checked with /online and take over.
 */
@RunWith(RobolectricTestRunner::class)
class EndpointFailoverTest {
    private val session = ServersSession()
    // Takes connections and never answers them: an API base that stopped answering.
    private val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        // Calls still waiting on the silent base end now, and the repositories take their answers
        // before the next test (their loading flags outlive a test).
        TestApp.useStandIn()
        // Closed only after the base is switched back, which ends any call still blocked on this
        // socket.
        silent.close()
        session.pump(3000)
        session.finish()
        // Cleared after finish as well, since the preferences outlive a test.
        Preferences.clear(*COMBO_KEYS)
    }

    /**
     * The trailing slash matches the base form asserted at the end of the first test.
     */
    private fun stopTheApiBase() = TestApp.useApiBase("http://127.0.0.1:${silent.localPort}/")

    @Test
    fun aListWithoutTheServicesSignatureIsRefused() {
        session.login()
        // No list kept from an earlier download (the preferences outlive a test).
        Preferences.clear(*COMBO_KEYS)
        stopTheApiBase()
        // The app is relaunched so that it starts against the silent base.
        TestApp.launch()
        val page = session.openTab(R.id.servers_tab)!!.adapter!!.getItem(0)
        val error = page.requireView().findViewById<TextView>(R.id.empty_list)
        // Up to 30 s, because the app must give up on the silent base before trying its
        // alternatives.
        assertTrue(session.pump(30_000) { error.visibility == View.VISIBLE })
        assertEquals(page.getString(R.string.Message_CouldntLoadNetworksError), error.text.toString())
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.reload_servers).visibility)

        // The list was there and could be read; only its signature failed, so nothing of it is used.
        val served = OkHttpClient().newCall(Request.Builder().url(ApiConstants.ALTERNATIVE_ENDPOINTS_LIST[1]).build()).execute().body!!.string()
        assertEquals(3, CryptUtil.decryptDns(served).split(".").size)
        // No endpoint taken from the list, no combo saved, and the base IP still the silent one.
        assertTrue(EndpointAndConnectivityData.instance.endpointsUrls.isEmpty())
        assertNull(DataUtil.comboString)
        assertEquals("http://127.0.0.1:${silent.localPort}/", DataUtil.baseIp)
    }

    @Test
    fun anEndpointTheAppHoldsAnswersOnlineAndTakesOver() {
        session.login()
        // The list a download verified earlier, as the app keeps it: host;ip;pin;expiry.
        val store = KeyStore.getInstance("PKCS12")
        Files.newInputStream(TestApp.server.trustStore()).use { store.load(it, "changeit".toCharArray()) }
        // The trust store's first alias provides the certificate.
        val certificate = store.getCertificate(store.aliases().nextElement()) as X509Certificate
        val pin = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded))
        // The expiry is a year ahead in UTC, so it cannot pass during the test.
        val expiry = LocalDate.now(ZoneOffset.UTC).plusYears(1)
        // Saved with the current time in RFC 1123 form as its date and the second list's URL as
        // its source.
        DataUtil.saveCombo("api-alt.vpnservice.example;127.0.0.1;$pin;$expiry",
            DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)), ApiConstants.ALTERNATIVE_ENDPOINTS_LIST[1])
        stopTheApiBase()
        TestApp.launch()

        val page = session.openTab(R.id.servers_tab)!!.adapter!!.getItem(0)
        // The rows appear only once the servers load through the held endpoint.
        assertTrue(session.pump(30_000) { session.rows(page).contains("# ALL COUNTRIES") })
        assertTrue(ServersViewModel.servers.value!!.any { it.displayName == "Germany" })
        // The base URL moves to the saved host, and the base IP to its saved address on port 443.
        assertEquals("https://api-alt.vpnservice.example", DataUtil.baseUrl)
        assertEquals("https://127.0.0.1:443", DataUtil.baseIp)
    }

    private companion object {
        // Where DataUtil keeps a downloaded endpoint list.
        val COMBO_KEYS = arrayOf("COMBO_STRING", "COMBO_DATE", "COMBO_CACHE_TIME", "COMBO_API")
    }
}
