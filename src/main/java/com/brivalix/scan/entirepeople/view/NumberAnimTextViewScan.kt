/*
 * A TextView that counts from one decimal number up to another. The animator's fraction, from 0 to
 * 1, interpolates between the two BigDecimals, and each frame is rounded to the target's scale and
 * followed by the postfix. At the end it shows the exact target and calls the optional end
 * listener.
 */
package com.brivalix.scan.entirepeople.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** Counts from one number up to another over a duration, with a postfix after the number. */
class NumberAnimTextViewScan @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * In milliseconds; a change applies from the next setNumberString.
     */
    private var duration = 2000L
    private var postfix = ""
    private var onEndLisenter: OnEndLisenter? = null

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(listener: OnEndLisenter) {
        onEndLisenter = listener
    }

    /** counts from [numberStart] to [number]; the shown value keeps [number]'s decimals */
    fun setNumberString(number: String, numberStart: String) {
        // Both strings must be plain decimal numbers, or the BigDecimal constructor throws
        // NumberFormatException.
        val to = BigDecimal(number)
        val from = BigDecimal(numberStart)
        // The start value is shown at once, at the target's scale. For number "3.50" and start
        // "0", the scale is 2, so it shows "0.00" plus the postfix.
        text = from.setScale(to.scale(), RoundingMode.HALF_UP).toPlainString() + postfix
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@NumberAnimTextViewScan.duration
            addUpdateListener {
                // For example, at fraction 0.5 between 0 and 3.50 the value is 1.75. The default
                // interpolator speeds up at the start and slows down at the end.
                val value = from + (to - from) * BigDecimal(it.animatedFraction.toDouble())
                text = value.setScale(to.scale(), RoundingMode.HALF_UP).toPlainString() + postfix
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The final text is the target exactly as given; this also runs if the
                    // animation is canceled.
                    text = to.toPlainString() + postfix
                    onEndLisenter?.onEndListener()
                }
            })
            start()
        }
    }

    interface OnEndLisenter {
        fun onEndListener()
    }
}
