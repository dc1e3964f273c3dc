/*
 * Settings a request draws on, including the client that sends it.
 */
package pelvizo

import com.fingerprintjs.android.fingerprint.Fingerprinter
import jalvera.HttpClient

/** Settings that feed the request */
internal interface FingerprintSettings {
    val fingerprinter: Fingerprinter
    val httpClient: HttpClient
    val endpointUrl: String
    val authToken: String
    val appname: String
    val isLifecycleEnabled: Boolean
    /**
     * The tests expect each pair as ii=name/version in the query.
     */
    val integrationInfo: List<Pair<String, String>>
}
