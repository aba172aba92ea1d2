// Stand-in for the Bravozo middleware, the REST server between the app and SAP Business One
// (it can't be had here). A JDK HTTP server on 127.0.0.1 that serves the common API (authenticate,
// validate, push registration, user location) and the purchase API (PurchaseData.kt) from
// seed.json beside this file; it checks the token it issued and keeps what the app posts.
package middleware

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

/** An error answer: [status] with the body `{"message": ...}` that the app's ErrorParser reads. */
class Refusal(val status: Int, message: String) : Exception(message)

class MiddlewareStandIn private constructor(private val seedFile: File) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val executor: ExecutorService = Executors.newFixedThreadPool(4) { r -> Thread(r, "middleware").apply { isDaemon = true } }
    private val gson = Gson()
    private val sessions = HashMap<String, Session>()
    private lateinit var state: JsonObject
    internal lateinit var data: PurchaseData

    /** The value for `bravozo.middleware.url`: the app's base URLs become `<url>/common/...` and `<url>/purchase/...`. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** What arrived: e-mail requests ("<org>/<type>/<id>"), location reports and push registrations (bodies). */
    val emails = ArrayList<String>()
    val locations = ArrayList<JsonObject>()
    val pushRegistrations = ArrayList<JsonObject>()

    private class Session(val userId: String, var expires: Long)

    private class Call(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val segments = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val body: JsonElement by lazy {
            val text = exchange.requestBody.reader().readText()
            try { if (text.isBlank()) JsonObject() else JsonParser.parseString(text) } catch (e: JsonParseException) { throw Refusal(400, "Unreadable body") }
        }
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        var expiresOn: String? = null
    }

    init {
        reset()
        server.executor = executor
        server.createContext("/") { exchange -> answer(exchange) }
    }

    /** Points the app's middleware clients at this server (clients built afterwards read it). */
    fun pointApp(): MiddlewareStandIn = apply { System.setProperty(URL_PROPERTY, url) }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
        if (System.getProperty(URL_PROPERTY) == url) System.clearProperty(URL_PROPERTY)
    }

    /** Test hook: back to the seed state; recorded requests are dropped, sessions stay. */
    @Synchronized
    fun reset() {
        state = JsonParser.parseString(seedFile.readText()).asJsonObject
        data = PurchaseData(state.getAsJsonObject("organisations"))
        emails.clear(); locations.clear(); pushRegistrations.clear()
    }

    /** Test hook: the live data of an organisation (suppliers, items, documents, ... as in seed.json); edit it in place. */
    @Synchronized
    fun org(id: String): JsonObject = state.getAsJsonObject("organisations").getAsJsonObject(id)

    /** Test hook: every issued token becomes invalid (401 until the app signs in again). */
    @Synchronized
    fun expireSessions() = sessions.clear()

    private fun answer(exchange: HttpExchange) {
        val call = Call(exchange)
        var status = 200
        val body: String = try {
            synchronized(this) { gson.toJson(route(call)) }
        } catch (e: Refusal) {
            status = e.status
            gson.toJson(JsonObject().apply { addProperty("message", e.message) })
        } catch (e: Exception) {
            status = 500
            gson.toJson(JsonObject().apply { addProperty("message", e.toString()) })
        }
        var bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        call.expiresOn?.let { exchange.responseHeaders.add(EXPIRES_HEADER, it) }
        if (call.header("Accept-Encoding")?.contains("gzip") == true) {
            bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
            exchange.responseHeaders.add("Content-Encoding", "gzip")
        }
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(call: Call): JsonElement {
        if (call.segments.size < 3) throw Refusal(404, "No such path")
        val app = call.segments[0]
        val path = call.segments.drop(2)
        val name = "${call.method} ${path.joinToString("/")}"

        if (app == "common" && call.method == "POST" && path.size == 1 && path[0].startsWith("authenticate")) {
            return authenticate(call, encrypted = path[0] == "authenticate2")
        }
        val user = user(call)
        if (app == "common") {
            organisation(call, user)
            return when (name) {
                "GET validate" -> JsonObject()
                "POST push-notification/register" -> record(pushRegistrations, call)
                "POST user/location" -> record(locations, call)
                else -> throw Refusal(404, "No such path: $name")
            }
        }
        return data.answer(call.method, path, call.query, { call.body }, organisation(call, user), user, emails)
    }

    private fun record(list: MutableList<JsonObject>, call: Call): JsonElement {
        list.add(call.body.asJsonObject.apply {
            addProperty("organisationId", call.header(ORGANISATION_HEADER))
            call.header("appid")?.let { addProperty("appId", it) }
        })
        return JsonObject()
    }

    private fun authenticate(call: Call, encrypted: Boolean): JsonElement {
        val body = call.body.asJsonObject
        val login = body.get("username")?.asString.orEmpty()
        val password = body.get("password")?.asString.orEmpty()
        val user = users().firstOrNull { it.get("login").asString.equals(login, ignoreCase = true) }
            ?.takeIf { it.get("password").asString.let { seeded -> if (encrypted) sha512(seeded + "SALT_PLACEHOLDER" + login) == password else seeded == password } }
            ?: throw Refusal(401, "Invalid username or password")
        val token = UUID.randomUUID().toString()
        val session = Session(user.get("_id").asString, System.currentTimeMillis() + SESSION_MILLIS)
        sessions[token] = session
        call.expiresOn = iso(session.expires)
        return JsonObject().apply {
            addProperty("surferAuth", token)
            addProperty("surferAuthExpires", iso(session.expires))
            addProperty("surferOrganisationId", user.get("defaultOrganisation").asString)
            addProperty("_id", user.get("_id").asString)
            addProperty("name", user.get("name").asString)
            addProperty("login", user.get("login").asString)
            add("organisations", user.getAsJsonArray("organisations").deepCopy())
        }
    }

    private fun user(call: Call): JsonObject {
        val session = call.header(TOKEN_HEADER)?.let { sessions[it] }?.takeIf { it.expires > System.currentTimeMillis() }
            ?: throw Refusal(401, "Session expired or invalid")
        session.expires = System.currentTimeMillis() + SESSION_MILLIS
        call.expiresOn = iso(session.expires)
        return users().first { it.get("_id").asString == session.userId }
    }

    /** The organisation the call is for: `surferorganisationid`, else the user's default; 403 if not the user's. */
    private fun organisation(call: Call, user: JsonObject): String {
        val id = call.header(ORGANISATION_HEADER) ?: user.get("defaultOrganisation").asString
        val allowed = user.getAsJsonArray("organisations").any { it.asJsonObject.get("organisation").asString == id }
        if (!allowed || !state.getAsJsonObject("organisations").has(id)) throw Refusal(403, "No access to organisation $id")
        return id
    }

    private fun users(): List<JsonObject> = state.getAsJsonArray("users").map { it.asJsonObject }

    companion object {
        const val URL_PROPERTY = "bravozo.middleware.url"
        private const val TOKEN_HEADER = "surferauth"
        private const val ORGANISATION_HEADER = "surferorganisationid"
        private const val EXPIRES_HEADER = "surferTokenExpiresOn"
        private const val SESSION_MILLIS = 24 * 60 * 60 * 1000L

        /** Starts a stand-in on a free loopback port with the data of [seed]. */
        @JvmStatic
        @JvmOverloads
        fun start(seed: File = seedFile()): MiddlewareStandIn = MiddlewareStandIn(seed).apply { server.start() }

        /** One stand-in per JVM (per class loader), started on first use with the app pointed at it. */
        @JvmStatic
        val shared: MiddlewareStandIn by lazy { start().pointApp() }

        /** stubs/middleware/seed.json, from the project root or from beside target/classes. */
        @JvmStatic
        fun seedFile(): File {
            val relative = "stubs/middleware/seed.json"
            val fromClasses = MiddlewareStandIn::class.java.protectionDomain?.codeSource?.location
                ?.let { runCatching { File(File(it.toURI()), "../../$relative") }.getOrNull() }
            return listOfNotNull(File(relative), fromClasses).firstOrNull { it.isFile }
                ?: throw IllegalStateException("$relative not found from ${File("").absolutePath}")
        }

        private fun sha512(text: String): String =
            MessageDigest.getInstance("SHA-512").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

internal fun iso(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

internal fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.dec(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asBigDecimal
internal fun JsonObject.long(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asLong
internal fun JsonObject.flag(name: String) = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
internal fun JsonObject.list(name: String): List<JsonObject> = getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()
internal fun jsonArray(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
