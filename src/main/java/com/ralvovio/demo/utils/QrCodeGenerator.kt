/*
 * Draws a QR code into a bitmap through ZXing's QRCodeWriter.
 */
package com.ralvovio.demo.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeGenerator {
    private const val DEFAULT_SIZE = 512

    /** A black-on-white QR code of [content], [size] pixels square (a default size when 0). */
    fun generate(content: String, size: Int): Bitmap {
        // A size of zero or less falls back to 512 pixels.
        val side = if (size > 0) size else DEFAULT_SIZE
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side)
        // Index i is pixel (i % side, i / side), filled row by row; with side 512, index 1025 is x
        // 1, y 2.
        val pixels = IntArray(side * side) { i -> if (matrix.get(i % side, i / side)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888)
    }
}
