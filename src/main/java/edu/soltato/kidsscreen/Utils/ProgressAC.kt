/*
 * Builds a loading dialog with fixed colours and text. create does not show the dialog, and create
 * must run before dismess, which otherwise throws on the null dialog.
 */
package edu.soltato.kidsscreen.Utils

import android.content.Context
import android.graphics.Color

import cc.cloudist.acplibrary.ACProgressFlower

public  class ProgressAC(context: Context) {
    var dialog:ACProgressFlower?=null
    var context: Context? = context

    fun create(){
         dialog = ACProgressFlower.Builder(context)
            .direction(100)
            .themeColor(Color.WHITE)
            .bgColor(Color.parseColor("#e80808"))
            .text("جار التحميل...")
             .fadeColor(Color.DKGRAY).build()

    }
    fun dismess(){
        dialog!!.dismiss()
    }
}
