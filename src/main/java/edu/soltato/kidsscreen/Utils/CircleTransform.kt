/*
 * Acts as a Picasso transformation. It cuts the centred square from the bitmap, paints that square
 * through a clamped shader as an anti-aliased circle on a new ARGB bitmap, and recycles both
 * inputs.
 */
package edu.soltato.kidsscreen.Utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * Crops the centre square of the image to a circle.
 */
class CircleTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)
        // For a 300×200 source, size is 200 and the square starts at x = 50, y = 0.
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // createBitmap can return the source itself when the square covers all of it, and
        // recycling it then would destroy the square.
        if (square != source) {
            source.recycle()
        }
        val circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        Canvas(circle).drawCircle(r, r, r, paint)
        square.recycle()
        return circle
    }

    override fun key(): String {
        return "circle"
    }
}
