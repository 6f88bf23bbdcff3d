// Stand-in for the SDK's coupon backend, which can't be had here: a small HTTP server on 127.0.0.1
// (a free port) answering the four coupon paths from coupons.json. It remembers which certificates
// were verified, so a used one can't be verified again. Starts when constructed; close() stops it.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress

class CouponBackend : AutoCloseable {
    private val coupons = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("coupons.json"), Charsets.UTF_8))
        .asJsonObject.getAsJsonArray("coupons").map { it.asJsonObject }
    private val used = mutableSetOf<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The address to put in the SDK's config. */
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        route("scan-coupon") { q -> scanReply(find { it.str("encryptedData") == q.str("encryptedData") && it.str("outOrderNo") == q.str("outOrderNo") }) }
        route("input-scan") { q -> scanReply(find { it.str("code") == q.str("code") }) }
        route("query-coupon-info") { q ->
            val coupon = find { c -> c.str("orderId") == q.str("orderId") && certificates(c).any { it.str("itemOrderId") == q.str("itemOrderId") } }
            JsonObject().apply { add("description", coupon.get("description")) }
        }
        route("verify-coupon", ::verify)
        server.start()
    }

    override fun close() = server.stop(0)

    private fun route(name: String, answer: (JsonObject) -> JsonObject) {
        server.createContext("/api/auth-provider-coupon/$name") { exchange ->
            val reply = JsonObject()
            try {
                reply.add("data", answer(JsonParser.parseReader(InputStreamReader(exchange.requestBody, Charsets.UTF_8)).asJsonObject))
                reply.addProperty("code", "0")
            } catch (e: IllegalArgumentException) {
                reply.addProperty("code", "40001")
                reply.addProperty("msg", e.message)
            }
            val body = reply.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun find(match: (JsonObject) -> Boolean) = requireNotNull(coupons.firstOrNull(match)) { "券码不存在" }

    private fun certificates(coupon: JsonObject) = coupon.getAsJsonArray("certificates").map { it.asJsonObject }

    /** 1: can be verified; 2: verified; anything else as the data says. */
    private fun status(certificate: JsonObject) =
        if (certificate.str("certificateId") in used) 2 else certificate.get("status")?.asInt ?: 1

    private fun scanReply(coupon: JsonObject) = JsonObject().apply {
        add("coupon", JsonObject().apply {
            addProperty("verifyToken", coupon.str("verifyToken"))
            addProperty("orderId", coupon.str("orderId"))
            add("certificates", JsonArray().apply {
                certificates(coupon).forEach { c ->
                    add(c.deepCopy().apply {
                        addProperty("orderId", coupon.str("orderId"))
                        add("storeInfo", coupon.get("storeInfo"))
                        add("goods", coupon.get("goods"))
                        add("coupon", JsonObject().apply { addProperty("status", status(c)) })
                    })
                }
            })
        })
    }

    private fun verify(q: JsonObject): JsonObject {
        val coupon = find { it.str("verifyToken") == q.str("verifyToken") }
        val wanted = q.getAsJsonArray("certificates").map { it.asJsonObject }
        require(wanted.isNotEmpty()) { "没有可核销的券" }
        val ids = wanted.map { w ->
            val certificate = certificates(coupon).firstOrNull {
                it.str("certificateId") == w.str("certificateId") && it.str("encryptedCode") == w.str("encryptedCode")
            }
            require(certificate != null && status(certificate) == 1) { "券不可核销：${w.str("certificateId")}" }
            certificate.str("certificateId")!!
        }
        used += ids
        return JsonObject().apply { addProperty("verifiedCount", ids.size) }
    }
}
