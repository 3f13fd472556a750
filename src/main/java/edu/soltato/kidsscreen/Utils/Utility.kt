/*
 * Works out how many columns of a given dp width fit across the screen.
 */
package edu.soltato.kidsscreen.Utils

import android.content.Context

object Utility {
    fun calculateNoOfColumns(context: Context, columnWidthDp: Float = 150f): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        // For example, 411 dp / 150 = 2.74, and adding 0.5 before truncating gives 3.
        return (screenWidthDp / columnWidthDp + 0.5).toInt() // +0.5 for correct rounding to int.
    }
}
