package com.ralvovio.demo

import java.math.BigDecimal

/** Money sums without float rounding noise. */
object MoneyMath {
    fun add(a: Float, b: Float): Float = BigDecimal(a.toString()).add(BigDecimal(b.toString())).toFloat()

    fun max(a: Long, b: Long): Long = a.coerceAtLeast(b)

    /** [value], raised to [min] when below it. */
    fun clamp(value: Int, min: Int): Int = value.coerceAtLeast(min)
}
