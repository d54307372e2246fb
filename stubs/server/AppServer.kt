// Stand-in for the app's server, which can't be had: a small HTTP server on this machine (the app's
// base_url setting points at it; the start and the tests run it). It answers the config lookup from
// a data file of config values by configKey (an unknown key gets code 404), stores each feedback it
// takes, and serves the four agreement pages.
package appserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class AppServer(private val port: Int, private val configFile: File, private val feedbackFile: File) {
    private val gson = Gson()
    private var server: HttpServer? = null
    private val pages = mapOf(
        "user_agreement" to "用户协议",
        "privacy_agreement" to "隐私政策",
        "sdk_list_agreement" to "第三方SDK列表",
        "detailed_list_agreement" to "收集个人信息明示清单"
    )

    fun start() = apply {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/api/config/get") { answer(it, config(read(it))) }
            createContext("/api/feedback") { answer(it, feedback(read(it))) }
            createContext("/h5/") { page(it) }
            start()
        }
    }

    fun stop() = server?.stop(0)

    /** the feedbacks stored so far, oldest first */
    fun feedbacks(): List<JsonObject> =
        if (feedbackFile.exists()) feedbackFile.readLines().map { gson.fromJson(it, JsonObject::class.java) } else emptyList()

    private fun config(request: JsonObject): JsonObject {
        val key = request.get("configKey")?.asString
        val configs = gson.fromJson(configFile.readText(), JsonObject::class.java)
        val value = key?.let { configs.getAsJsonObject(it) } ?: return response(404, null, "unknown configKey $key")
        return response(200, value, "success")
    }

    private fun feedback(request: JsonObject): JsonObject {
        if (request.get("content")?.asString.isNullOrBlank()) return response(400, null, "empty content")
        feedbackFile.appendText(gson.toJson(request) + "\n")
        return response(200, gson.toJsonTree("ok"), "success")
    }

    private fun response(code: Int, data: com.google.gson.JsonElement?, message: String) = JsonObject().apply {
        addProperty("code", code)
        add("data", data)
        addProperty("message", message)
    }

    private fun read(exchange: HttpExchange): JsonObject =
        gson.fromJson(exchange.requestBody.bufferedReader().readText(), JsonObject::class.java) ?: JsonObject()

    private fun answer(exchange: HttpExchange, body: JsonObject) = send(exchange, 200, "application/json", gson.toJson(body))

    private fun page(exchange: HttpExchange) {
        val title = pages[exchange.requestURI.path.removePrefix("/h5/")]
        if (title == null) send(exchange, 404, "text/plain", "not found")
        else send(exchange, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1></body></html>")
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
