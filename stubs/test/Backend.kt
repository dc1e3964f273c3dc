// Stand-in for the backend: an HTTPS server on localhost that this JVM trusts. No Auth-Token gets
// 401 and no body, an empty one 403 and plain text; else an obfuscated JSON of what it got.
package stubs

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import jalvera.Obfuscator
import java.net.InetSocketAddress
import javax.net.ssl.HttpsURLConnection
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject

internal class Backend : AutoCloseable {
    private val obfuscator = Obfuscator()
    private val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
    val url get() = "https://localhost:${server.address.port}/"

    init {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val tls = HandshakeCertificates.Builder()
            .heldCertificate(certificate).addTrustedCertificate(certificate.certificate).build()
        server.httpsConfigurator = HttpsConfigurator(tls.sslContext())
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.sslSocketFactory())
        server.createContext("/") { exchange ->
            val token = exchange.requestHeaders.getFirst("Auth-Token")
                ?: return@createContext exchange.sendResponseHeaders(401, -1)
            val (status, body) = if (token.isEmpty()) 403 to "Forbidden".toByteArray() else 200 to obfuscator.obfuscate(
                JSONObject().put("request", JSONObject(String(obfuscator.deobfuscate(exchange.requestBody.readBytes()))))
                    .put("query", exchange.requestURI.query).put("token", token).toString().toByteArray())
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
