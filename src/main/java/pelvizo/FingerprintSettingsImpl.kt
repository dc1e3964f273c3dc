/*
 * Holds the configured fingerprinter, HTTP client, endpoint, token and app settings that
 * FingerprintSettings requires, along with three id providers that do not override interface
 * members.
 */
package pelvizo

import com.fingerprintjs.android.fingerprint.Fingerprinter
import fpprod.AndroidIdProvider
import fpprod.GsfIdProvider
import fpprod.MediaDrmIdProvider
import jalvera.HttpClient

/** FingerprintSettings implementation with required initialization */
internal class FingerprintSettingsImpl(
    val androidIdProvider: AndroidIdProvider,
    val gsfIdProvider: GsfIdProvider,
    val mediaDrmIdProvider: MediaDrmIdProvider,
    override val fingerprinter: Fingerprinter,
    override val httpClient: HttpClient,
    override val endpointUrl: String,
    override val authToken: String,
    override val appname: String,
    override val isLifecycleEnabled: Boolean,
    override val integrationInfo: List<Pair<String, String>>) : FingerprintSettings {
    /**
     * Fixed at construction, so every instance reports the same version.
     */
    val version: String = "2.2.3"
}
