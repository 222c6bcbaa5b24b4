/*
 * Does double arithmetic in decimal. Each operand goes through toString() into a BigDecimal, so
 * 0.1 stays exactly 0.1 instead of its binary approximation, and only the result becomes a double
 * again.
 */
package com.valtabex.android.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Money arithmetic through BigDecimal, so 0.1 + 0.2 gives 0.3.
 */
object Arith {
    fun add(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).add(BigDecimal(v2.toString())).toDouble()

    fun sub(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()

    fun mul(v1: Double, v2: Double): Double = BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).toDouble()

    /**
     * v1 / v2 rounded half up to scale decimals.
     */
    fun div(v1: Double, v2: Double, scale: Int): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), scale, RoundingMode.HALF_UP).toDouble()
}
