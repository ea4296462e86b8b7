package app.drawables

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The shape builder the form's views call as `b`: t rectangle, s oval, h corner radius, k dither,
 * x size, y solid colour, z disabled colour, A pressed colour, B stroke colour, C stroke width,
 * c build. With a pressed or disabled colour, c gives a StateListDrawable of the same shape in
 * each colour.
 */
class b {
    private var shapeType = GradientDrawable.RECTANGLE
    private var cornerRadius = 0
    private var dither = false
    private var size = -1
    private var solidColor = Color.TRANSPARENT
    private var disabledColor: Int? = null
    private var pressedColor: Int? = null
    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = 0

    fun t() = apply { shapeType = GradientDrawable.RECTANGLE }

    fun s() = apply { shapeType = GradientDrawable.OVAL }

    fun h(radius: Int) = apply { cornerRadius = radius }

    fun k() = apply { dither = true }

    fun x(size: Int) = apply { this.size = size }

    fun y(color: Int) = apply { solidColor = color }

    fun z(color: Int) = apply { disabledColor = color }

    fun A(color: Int) = apply { pressedColor = color }

    fun B(color: Int) = apply { strokeColor = color }

    fun C(width: Int) = apply { strokeWidth = width }

    fun c(): Drawable {
        if (pressedColor == null && disabledColor == null) return shape(solidColor)
        return StateDrawableBuilder()
            .setNormalDrawable(shape(solidColor))
            .setPressedDrawable(pressedColor?.let { shape(it) })
            .setDisabledDrawable(disabledColor?.let { shape(it) })
            .build()
    }

    private fun shape(color: Int) = GradientDrawable().apply {
        shape = shapeType
        cornerRadius = this@b.cornerRadius.toFloat()
        setColor(color)
        setSize(size, size)
        setStroke(strokeWidth, strokeColor)
        setDither(dither)
    }
}
