package com.brarirex.lan

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The JSON of the LAN wire, on the platform's org.json: maps, lists, strings, numbers, booleans
 * and null. A parsed object drops its null members, so a JSON null reads like an absent key.
 */
object LanJson {
    fun write(value: Any?): String = when (val j = toJson(value)) {
        is String -> JSONObject.quote(j)
        else -> j.toString()
    }

    /** The value [text] holds (Map, List, String, Long, Double, Boolean or null); throws when it isn't JSON. */
    fun parse(text: String): Any? {
        val t = JSONTokener(text)
        val value = fromJson(t.nextValue())
        if (t.nextClean() != 0.toChar()) throw IllegalArgumentException("trailing text")
        return value
    }

    fun parseObject(text: String): Map<String, Any>? = asObject(runCatching { parse(text) }.getOrNull())

    @Suppress("UNCHECKED_CAST")
    fun asObject(value: Any?): Map<String, Any>? =
        (value as? Map<*, *>)?.takeIf { m -> m.keys.all { it is String } } as Map<String, Any>?

    private fun toJson(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), toJson(v)) } }
        is Collection<*> -> JSONArray().also { a -> value.forEach { a.put(toJson(it)) } }
        is Number, is Boolean, is String -> value
        else -> value.toString()
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> buildMap<String, Any> {
            for (k in value.keys()) fromJson(value.opt(k))?.let { put(k, it) }
        }
        is JSONArray -> List(value.length()) { fromJson(value.opt(it)) }
        JSONObject.NULL, null -> null
        is Int, is Long -> (value as Number).toLong()
        is Number -> value.toDouble()
        else -> value
    }
}

/** The members of a LAN message, read without trusting their types: a wrong type reads as absent. */
fun jStr(o: Map<String, Any?>, k: String): String? = o[k] as? String

fun jLong(o: Map<String, Any?>, k: String): Long? = (o[k] as? Number)?.toLong()

fun jInt(o: Map<String, Any?>, k: String): Int? =
    jLong(o, k)?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()

fun jBool(o: Map<String, Any?>, k: String): Boolean? = o[k] as? Boolean

fun jObj(o: Map<String, Any?>, k: String): Map<String, Any>? = LanJson.asObject(o[k])

fun jList(o: Map<String, Any?>, k: String): List<Any?>? = o[k] as? List<*>

fun jObjects(o: Map<String, Any?>, k: String): List<Map<String, Any>> = jList(o, k).orEmpty().mapNotNull(LanJson::asObject)

fun jStrings(o: Map<String, Any?>, k: String): List<String> = jList(o, k).orEmpty().filterIsInstance<String>()

@JvmName("jStrOf") fun Map<String, Any?>.jStr(k: String) = jStr(this, k)
@JvmName("jLongOf") fun Map<String, Any?>.jLong(k: String) = jLong(this, k)
@JvmName("jIntOf") fun Map<String, Any?>.jInt(k: String) = jInt(this, k)
@JvmName("jBoolOf") fun Map<String, Any?>.jBool(k: String) = jBool(this, k)
@JvmName("jObjOf") fun Map<String, Any?>.jObj(k: String) = jObj(this, k)
@JvmName("jListOf") fun Map<String, Any?>.jList(k: String) = jList(this, k)
@JvmName("jObjectsOf") fun Map<String, Any?>.jObjects(k: String) = jObjects(this, k)
@JvmName("jStringsOf") fun Map<String, Any?>.jStrings(k: String) = jStrings(this, k)

/** Cuts [s] to at most [n] characters. */
@JvmName("capOf")
internal fun cap(s: String, n: Int) = s.cap(n)
