/*
 * Collects drawables in order with per-layer insets and assembles them into one LayerDrawable in
 * build(). Each inset setter edits the most recently added layer, so addLayer must come before any
 * inset call; on an empty builder, last() throws NoSuchElementException. build() turns the list
 * into the drawable array, then walks it by index to apply absolute insets, an id equal to the
 * index and, on API 23+, gravity and relative insets. Padding mode and padding are applied last,
 * each gated by API level.
 */
package app.drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity

class LayerDrawableBuilder {

    private var paddingMode: Int = 0

    private var paddingLeft: Int = 0
    private var paddingTop: Int = 0
    private var paddingRight: Int = 0
    private var paddingBottom: Int = 0
    private var paddingStart: Int = 0
    private var paddingEnd: Int = 0

    /**
     * List order is draw order: index 0 goes first into LayerDrawable and is drawn beneath later
     * layers.
     */
    private val layers = ArrayList<Layer>()

    fun addLayer(drawable: Drawable): LayerDrawableBuilder {
        layers.add(Layer(drawable))
        return this
    }

    fun setLeftInset(left: Int): LayerDrawableBuilder {
        layers.last().left = left
        return this
    }

    fun setTopInset(top: Int): LayerDrawableBuilder {
        layers.last().top = top
        return this
    }

    fun setRightInset(right: Int): LayerDrawableBuilder {
        layers.last().right = right
        return this
    }

    fun setBottomInset(bottom: Int): LayerDrawableBuilder {
        layers.last().bottom = bottom
        return this
    }

    /**
     * Applies one value to the four absolute sides of the last layer, e.g. setAllInsets(8) gives
     * left=top=right=bottom=8; start and end keep their values.
     */
    fun setAllInsets(inset: Int): LayerDrawableBuilder {
        setLeftInset(inset)
        setTopInset(inset)
        setRightInset(inset)
        setBottomInset(inset)
        return this
    }

    fun build(): LayerDrawable {
        val drawables = layers.map { it.drawable }.toTypedArray()
        val layerDrawable = LayerDrawable(drawables)

        layers.forEachIndexed { index, layer ->
            layerDrawable.setLayerInset(index, layer.left, layer.top, layer.right, layer.bottom)

            // Relative insets are applied only on API 23+ and only when start or end differs from
            // the Int.MIN_VALUE sentinel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (layer.start != Int.MIN_VALUE || layer.end != Int.MIN_VALUE)) {
                layerDrawable.setLayerInsetRelative(index, layer.start, layer.top, layer.end, layer.bottom)
            }

            // Each layer's id is its position, so findDrawableByLayerId(i) returns the i-th added
            // drawable.
            layerDrawable.setId(index, index)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layerDrawable.setLayerGravity(index, layer.gravity)
                layerDrawable.setLayerInsetStart(index, layer.start)
                layerDrawable.setLayerInsetEnd(index, layer.end)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layerDrawable.setPaddingMode(paddingMode)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

            if (paddingStart != Int.MIN_VALUE || paddingEnd != Int.MIN_VALUE) {
                layerDrawable.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
            }
        }

        return layerDrawable
    }

    class Layer(val drawable: Drawable) {

        var left: Int = 0
        var right: Int = 0
        var top: Int = 0
        var bottom: Int = 0

        // Int.MIN_VALUE marks a relative inset that was not set
        var start: Int = Int.MIN_VALUE
        var end: Int = Int.MIN_VALUE

        /**
         * NO_GRAVITY by default, so on API 23+ the layer is placed by its insets alone.
         */
        var gravity: Int = Gravity.NO_GRAVITY
    }

}
