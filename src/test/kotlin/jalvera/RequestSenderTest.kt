/*
 * Checks the JSON the sender builds by reading it back from the stub backend, which returns the
 * decoded body along with the query string and token. JUnit makes a new instance per test, so each
 * test gets its own backend, closed afterwards, and varies the shared params with copy.
 */
package jalvera

import Example
import fpproa.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Backend

@RunWith(RobolectricTestRunner::class)
class RequestSenderTest {
    private val backend = Backend()
    private val settings = Example.settings(backend.url, "token-1")
    private val params = Example.params(settings)

    @After
    fun close() = backend.close()

    private fun reply(params: RequestParams) = String(settings.httpClient.sendRequest(params).body)

    private fun request(params: RequestParams) = JSONObject(reply(params)).getJSONObject("request")

    /**
     * Keys a1, a2 and a3 hold the fingerprint, gsf and gms ids, s67 the device id, cbd true is
     * sent as 1, and the query carries the sdk version and integration pairs.
     */
    @Test
    fun sendsRequestFromSettings() = assertEquals("""{"request":{"c":true,"url":"app:\/\/x",""" +
        """"s67":{"v":{"deviceId":"device","type":"android"},"s":0},"a1":{"v":"fp","s":0},"a3":{"s":0,"v":"gms"},""" +
        """"a2":{"s":0,"v":"gsf"},"cbd":1,"lid":"lid","t":{"t":1},"s1":{"s":0,"v":2}},""" +
        """"query":"ci=android\/2.2.3&ii=flutter\/1.0&ii=react-native\/2.0","token":"token-1"}""", reply(params))

    @Test
    fun missingIdsAndUnsetSettingsAreLeftOut() {
        // Null and empty ids are both sent as missing: status -1 with no value.
        for (id in listOf(null, "")) {
            val request = request(params.copy(gmsId = id, gsfId = id, cbd = false, linkedId = "", tags = mapOf()))
            assertEquals("""{"s":-1} {"s":-1}""", "${request["a3"]} ${request["a2"]}")
            assertFalse(request.has("cbd") || request.has("lid") || request.has("t"))
        }
    }

    @Test
    fun signalReplacesFixedKeyAndHasNoValueWhenNull() = assertEquals("""{"s":-2}""",
        request(params.copy(signals = listOf(Signal("a1", SignalStatus(-2), null))))["a1"].toString())

    /**
     * An empty token gets 403 with its text body, and no header gets 401 with no body, so the two
     * replies join to just Forbidden.
     */
    @Test
    fun refusedReplyIsKeptRaw() = assertEquals("Forbidden", reply(params.copy(headers = mapOf("Auth-Token" to ""))) +
        reply(params.copy(headers = mapOf())))
}
