/*
 * Shows and hides views with animation in three ways. ViewPropertyAnimator fades or moves with an
 * end listener that sets visibility, TranslateAnimation slides set visibility at once, and XML
 * animations are loaded through the stored context. In the listener-based methods, visibility
 * changes only when the animation ends, so the view keeps its layout space while it animates. Only
 * setGone and setVisiblw read the context field.
 */
package edu.soltato.kidsscreen.Utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import edu.soltato.kidsscreen.R

class AnimateView(context: Context) {
    var context: Context? = context

    /**
     * Fades alpha to 0 over 500 ms and then removes the view from layout. Alpha stays at 0
     * afterward, so showing the view again needs alpha restored, as viewVisible does.
     */
    fun viewGone( view : View){
    view.animate().alpha(0f).setDuration(500).setListener(
        object :AnimatorListenerAdapter(){
        override fun onAnimationEnd(animation: Animator?) {
            view.visibility=View.GONE
            super.onAnimationEnd(animation)
        }
    }
    )
    }
    fun viewGone1( view : View){
        // Moves the view down by its current width in pixels, relative to where it is now, so
        // repeated calls keep shifting it. A view that has not been laid out has width 0 and does
        // not move.
        view.animate().setDuration(700).translationYBy(view.width.toFloat()).setListener(
            object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                    view.visibility=View.GONE

                }
            }
        )
    }
    fun viewVis( view : View){
        view.animate().setDuration(700).translationYBy(view.width.toFloat()).setListener(
            object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility=View.VISIBLE
                    super.onAnimationEnd(animation)
                }
            }
        )
    }
    fun viewVisible(view : View){
        // Restores alpha to 1 over 500 ms. A GONE view becomes visible only at the end, so its
        // fade itself is not seen.
        view.animate().alpha(1f).setDuration(500).setListener(
            object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility=View.VISIBLE
                    super.onAnimationEnd(animation)
                }
            }
        )
    }

    /**
     * Starts 250 px below its place and slides in; fillAfter keeps the end position. The view is
     * made visible at once, not after 500 ms.
     */
    fun slideUp( view: View){
        val animate = TranslateAnimation(
            0f,
            0f,
            250f,
            0f
        )
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        view.visibility = View.VISIBLE
    }
    fun slideDown(view: View) {

        val animate = TranslateAnimation(
            0f,
            0f,
            0f,
            view.height.toFloat()
        )
        // With fillAfter, the view stays drawn one full height below its place once the 500 ms
        // slide ends.
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
        view.visibility = View.VISIBLE
    }


    fun setGone(view: View){
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_down)
        view.visibility=View.GONE
        view.startAnimation(animation)
    }
    fun setVisiblw(view: View){
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        view.startAnimation(animation)
        view.visibility=View.VISIBLE

    }
}
