package jalvera

import android.net.Uri
import fpproa.RequestParams
import fpproe.Logger
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/** Default, simple request sender */
internal class RequestSender(
    private val logger: Logger,
    private val obfuscator: Obfuscator
) : HttpClient {
    override fun sendRequest(data: RequestParams): Response {
        val map = mutableMapOf<String, Any>()

        // immediate params
        map["c"] = data.countSuccessInBrowser
        map["url"] = data.currentUri

        // device data
        map["s67"] = mapOf(
            "v" to mapOf(
                "deviceId" to data.deviceId,
                "type" to "android"
            ),
            "s" to 0
        )
        map["a1"] = mapOf(
            "v" to data.fingerprint,
            "s" to 0
        )

        // status -1 when the id is missing
        map["a3"] = data.gmsId?.takeIf { it.isNotEmpty() }?.let {
            mapOf(
                "s" to 0,
                "v" to it
            )
        } ?: mapOf("s" to -1)
        map["a2"] = data.gsfId?.takeIf { it.isNotEmpty() }?.let {
            mapOf("s" to 0, "v" to it)
        } ?: mapOf("s" to -1)

        // other settings
        if (data.cbd) {
            map["cbd"] = 1
        }
        if (data.linkedId.isNotEmpty()) {
            map["lid"] = data.linkedId
        }
        if (data.tags.isNotEmpty()) {
            map["t"] = data.tags
        }
        // Each signal is nested under its own key and can overwrite an earlier entry of the same
        // name; a null value leaves out "v".
        for (signal in data.signals) {
            map[signal.key] = JSONObject(
                mutableMapOf<String, Any>(
                    "s" to signal.status.code
                ).apply {
                    signal.value?.let { put("v", it) }
                }
            )
        }
        val requestBody = JSONObject(map)

        logger.v(this, "Request: ")
        logger.v(this, requestBody.toString())
        logger.v(this, "Formatted request: ")
        logger.v(this, requestBody.toString(2))

        val requestBodyArray = requestBody.toString().toByteArray(Charsets.UTF_8)

        /* Create obfuscated request */
        val aggregatedBody = obfuscator.obfuscate(requestBodyArray)

        @Suppress("SpellCheckingInspection") val uriBuilder = Uri.parse(data.endpointUrl).buildUpon()
            .appendQueryParameter("ci", "android/${data.sdkVersion}")
        // Each pair adds a separate "ii" parameter, so ("a","1") and ("b","2") yield
        // ii=a/1&ii=b/2.
        for (p in data.integrationInfo) {
            uriBuilder.appendQueryParameter("ii", "${p.first}/${p.second}")
        }
        val url = uriBuilder.build().toString()
        val connection = URL(url).openConnection() as HttpsURLConnection
        logger.v(connection, "URL: ${connection.url}")
        logger.v(connection, "Headers: ")
        for (key in data.headers.keys) {
            logger.v(connection, key)
            connection.setRequestProperty(key, data.headers[key])
        }

        // Setting doOutput makes HttpURLConnection use POST and permits the body write below.
        connection.doOutput = true
        val os = DataOutputStream(connection.outputStream)
        os.write(aggregatedBody)
        os.flush()

        // Reading responseCode completes the request and waits for the status, so it must come
        // after the body is flushed.
        logger.v(connection, "Response code: ${connection.responseCode}")

        return connection.run {
            var isError = false
            val stream = run {
                if (responseCode != 200) {
                    isError = true
                    // A null error stream becomes an empty stream, so the read below still
                    // succeeds.
                    errorStream ?: ByteArray(0).inputStream()
                } else {
                    DataInputStream(inputStream)
                }
            }
            stream.use {
                val rawBody = it.readBytes()
                logger.v(connection, "Response: ${String(rawBody, Charsets.UTF_8)}")
                val body = obfuscator.deobfuscate(rawBody)

                // An error reply that reverses to nothing is returned as its raw bytes instead of
                // an empty body.
                if (body.isEmpty() && isError) {
                    Response(rawBody)
                } else {
                    Response(body)
                }
            }
        }
    }
}
