/*
 * Draws three bars whose heights follow shifted sine waves while an endlessly repeating animator
 * runs, and a flat low height when it does not. start() creates the single animator; each update
 * stores the phase and redraws. stop() cancels the animator, drops it and redraws. onDraw decides
 * between moving and flat bars only by whether the animator is null, so stop() must clear it.
 */
package com.obmerel.iptv.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

// Three bars that rise and fall while the row's channel plays; stop() leaves them flat.
class EqualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * A single paint, created once and reused by every draw instead of being allocated in onDraw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF22D3EE.toInt() }
    private var animator: ValueAnimator? = null
    private var phase = 0f

    fun start() {
        // A second start() while running returns here, so animators never stack up.
        if (animator != null) return
        // The phase sweeps one full sine period in 900 ms and then repeats.
        animator = ValueAnimator.ofFloat(0f, (2 * PI).toFloat()).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        phase = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val barWidth = width / 5f
        for (i in 0 until 3) {
            // Levels run from 0.3 to 1.0 of the height. For example, at phase 0, bar 1 gets 0.3 +
            // 0.7·|sin 1.3| ≈ 0.3 + 0.7·0.96 ≈ 0.97, while bar 0 stays at 0.3.
            val level = if (animator == null) 0.3f else 0.3f + 0.7f * abs(sin(phase + i * 1.3f))
            // Each bar is a fifth of the width and starts at 0, 2 or 4 fifths, so the gaps are as
            // wide as the bars.
            val left = i * 2 * barWidth
            canvas.drawRect(left, height * (1 - level), left + barWidth, height.toFloat(), paint)
        }
    }
}
