/*
 * Each setter stores one setting and returns the same builder, and build reads all of them when it
 * runs. shape makes a fresh GradientDrawable for each colour, so no two states share a drawable.
 */
package app.drawables

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a GradientDrawable. With a pressed or disabled colour, build gives a StateListDrawable of
 * the same shape in each colour.
 */
class ShapeDrawableBuilder {
    private var shapeType = GradientDrawable.RECTANGLE
    private var cornerRadius = 0
    private var dither = false
    /**
     * The value -1 goes to setSize, which leaves the intrinsic width and height at -1, the value
     * meaning no intrinsic size.
     */
    private var size = -1
    private var solidColor = Color.TRANSPARENT
    private var disabledColor: Int? = null
    private var pressedColor: Int? = null
    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = 0

    fun rectangle() = apply { shapeType = GradientDrawable.RECTANGLE }

    fun oval() = apply { shapeType = GradientDrawable.OVAL }

    fun cornerRadius(radius: Int) = apply { cornerRadius = radius }

    fun dither() = apply { dither = true }

    fun size(size: Int) = apply { this.size = size }

    fun solidColor(color: Int) = apply { solidColor = color }

    fun solidColorDisabled(color: Int) = apply { disabledColor = color }

    fun solidColorPressed(color: Int) = apply { pressedColor = color }

    fun strokeColor(color: Int) = apply { strokeColor = color }

    fun strokeWidth(width: Int) = apply { strokeWidth = width }

    fun build(): Drawable {
        // With neither state colour set, the plain shape is returned rather than a state list.
        if (pressedColor == null && disabledColor == null) return shape(solidColor)
        return StateDrawableBuilder()
            .setNormalDrawable(shape(solidColor))
            .setPressedDrawable(pressedColor?.let { shape(it) })
            .setDisabledDrawable(disabledColor?.let { shape(it) })
            .build()
    }

    private fun shape(color: Int) = GradientDrawable().apply {
        shape = shapeType
        cornerRadius = this@ShapeDrawableBuilder.cornerRadius.toFloat()
        setColor(color)
        setSize(size, size)
        // The defaults, width 0 and a transparent colour, draw no visible border.
        setStroke(strokeWidth, strokeColor)
        setDither(dither)
    }
}
