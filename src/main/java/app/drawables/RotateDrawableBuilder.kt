/*
 * Wraps the drawable held by the DrawableBuilder base in a RotateDrawable that turns about a pivot
 * from fromDegrees to toDegrees as its level changes.
 */
package app.drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable

class RotateDrawableBuilder : DrawableBuilder<RotateDrawableBuilder>() {

    /**
     * The pivot defaults to the centre (0.5, 0.5), taken as fractions of the bounds.
     */
    private var pivotX: Float = 0.5f
    private var pivotY: Float = 0.5f

    private var fromDegrees: Float = 0f
    private var toDegrees: Float = 360f

    fun setPivotX(pivotX: Float) = apply { this.pivotX = pivotX }

    fun setPivotY(pivotY: Float) = apply { this.pivotY = pivotY }

    fun setFromDegrees(fromDegrees: Float) = apply { this.fromDegrees = fromDegrees }

    fun setToDegrees(toDegrees: Float) = apply { this.toDegrees = toDegrees }

    override fun build(): Drawable {
        val scaleDrawable = RotateDrawable()

        // With no wrapped drawable, the rotation settings are skipped and an empty RotateDrawable
        // is returned.
        getDrawable()?.let { drawable ->
            scaleDrawable.drawable = drawable

            scaleDrawable.pivotX = pivotX
            scaleDrawable.pivotY = pivotY

            scaleDrawable.fromDegrees = fromDegrees
            scaleDrawable.toDegrees = toDegrees
        }

        return scaleDrawable
    }

}
