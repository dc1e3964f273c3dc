/*
 * Runs one request end to end against the local stub backend and prints the reply; its companion
 * builds the settings and request parameters that RequestSenderTest reuses.
 */
import com.fingerprintjs.android.fingerprint.Fingerprinter
import fpproa.*
import fpprod.*
import fpproe.Logger
import jalvera.Obfuscator
import jalvera.RequestSender
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pelvizo.FingerprintSettingsImpl
import stubs.Backend

@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Sends the android.util.Log output that Robolectric captures to stdout, so Logger's
        // verbose lines appear in the test output.
        ShadowLog.stream = System.out
        // use stops the server even if the request throws.
        Backend().use {
            val settings = settings(it.url, "example-token")
            println("Reply: " + String(settings.httpClient.sendRequest(params(settings)).body))
        }
    }

    internal companion object {
        fun settings(url: String, token: String) = FingerprintSettingsImpl(
            AndroidIdProvider(), GsfIdProvider(), MediaDrmIdProvider(), Fingerprinter(),
            RequestSender(Logger(), Obfuscator()), url, token, "example", false,
            listOf("flutter" to "1.0", "react-native" to "2.0"))

        /**
         * These fixed values are what RequestSenderTest compares against; the Auth-Token header
         * carries the settings' token, which the backend echoes back.
         */
        fun params(settings: FingerprintSettingsImpl) = RequestParams(
            settings.endpointUrl, settings.version, settings.integrationInfo,
            mapOf("Auth-Token" to settings.authToken), true, "app://x", "device",
            "fp", "gms", "gsf", true, "lid", mapOf("t" to 1), listOf(Signal("s1", SignalStatus(0), 2)))
    }
}
