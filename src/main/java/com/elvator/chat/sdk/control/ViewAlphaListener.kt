package com.elvator.chat.sdk.control

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/** Shows the overlay while it blinks and hides it again when the blinking ends. */
class ViewAlphaListener(private val view: View, private val animator: ObjectAnimator) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    /**
     * Hides the overlay and detaches this listener, so the same animator does not toggle the view
     * again if it is started later without this listener being added back.
     */
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        animator.removeListener(this)
    }
}
