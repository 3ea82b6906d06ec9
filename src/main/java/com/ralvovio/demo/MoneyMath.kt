package com.ralvovio.demo

import java.math.BigDecimal

/** Money sums without float rounding noise. */
object MoneyMath {
    fun add(a: Float, b: Float): Float = BigDecimal(a.toString()).add(BigDecimal(b.toString())).toFloat()
}
