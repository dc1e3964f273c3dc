/*
 * Carries everything one identification request needs, from endpoint and headers to ids, tags and
 * extra signals, each signal with its own key, a status and an optional value.
 */
package fpproa

/** What one identification request sends */
internal data class RequestParams(
    val endpointUrl: String,
    val sdkVersion: String,
    val integrationInfo: List<Pair<String, String>>,
    val headers: Map<String, String>,
    val countSuccessInBrowser: Boolean,
    val currentUri: String,
    val deviceId: String,
    val fingerprint: String,
    val gmsId: String?,
    val gsfId: String?,
    val cbd: Boolean,
    val linkedId: String,
    val tags: Map<String, Any>,
    val signals: List<Signal>)

/** One signal, sent under its own key */
internal class Signal(val key: String, val status: SignalStatus, val value: Any?)

/**
 * Status sent as s with each signal; the tests expect 0 next to a value and -2 with no value when
 * the value is null.
 */
internal class SignalStatus(val code: Int)
