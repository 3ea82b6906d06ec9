package com.ralvovio.demo

import com.google.gson.GsonBuilder
import org.yaml.snakeyaml.Yaml

/**
 * Reads a Clash profile (YAML, of which JSON is a subset) into maps and ArrayLists, and writes
 * such a tree back as JSON.
 */
class JsonCodec {
    fun parse(text: String): Any? = Yaml().load<Any?>(text)

    fun toJson(obj: Any?): String = GsonBuilder().disableHtmlEscaping().create().toJson(obj)
}
