package com.ralvovio.demo

object ArrayUtils {
    /** The first value unless it is null or empty, else the second. */
    fun firstNotEmpty(first: String?, second: String): String = if (first.isNullOrEmpty()) second else first

    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    fun asList(vararg items: Any?): List<Any?> = items.toList()

    /** The first value unless it is null or empty, else the second (which may be null too). */
    @JvmStatic
    fun orDefault(first: String?, second: String?): String? = if (first.isNullOrEmpty()) second else first

    /** The first of the three that is not empty; the third is the last resort. */
    @JvmStatic
    fun lookup(first: String, second: String?, third: String): String =
        if (first.isNotEmpty()) first else if (!second.isNullOrEmpty()) second else third

    /** Joins path parts with single slashes, skipping empty parts. */
    fun joinPath(parts: Array<String?>): String =
        parts.filter { !it.isNullOrEmpty() }.mapIndexed { i, p ->
            val s = if (i > 0) p!!.trimStart('/') else p!!
            s.trimEnd('/')
        }.joinToString("/")

    /** The position of value in array, or -1. */
    fun <T> indexOf(array: Array<T>, value: T?): Int = array.indexOf(value)
}
