/*
 * Picasso load callback that ignores both success and errors.
 */
package edu.soltato.kidsscreen.views

import com.squareup.picasso.Callback

class ImageLoadCallback : Callback {

    override fun onSuccess() {

    }

    override fun onError(e: Exception?) {

    }

}
