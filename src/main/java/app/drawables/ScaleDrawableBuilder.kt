/*
 * Wraps the base builder's drawable in a ScaleDrawable with the chosen gravity and scale
 * fractions, then sets its level before returning it.
 */
package app.drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity

class ScaleDrawableBuilder : DrawableBuilder<ScaleDrawableBuilder>() {

    private var gravity: Int = Gravity.CENTER
    private var scaleWidth: Float = 0f
    private var scaleHeight: Float = 0f
    /**
     * 10000 is the top of the drawable level range; a ScaleDrawable at level 0 draws nothing, so
     * this default keeps it visible.
     */
    private var level: Int = 10000

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }
    fun setScaleWidth(scaleWidth: Float) = apply { this.scaleWidth = scaleWidth }
    fun setScaleHeight(scaleHeight: Float) = apply { this.scaleHeight = scaleHeight }
    fun setLevel(level: Int) = apply { this.level = level }

    override fun build(): Drawable {
        val scaleDrawable = ScaleDrawable(getDrawable(), gravity, scaleWidth, scaleHeight)
        scaleDrawable.level = level

        return scaleDrawable
    }

}
