/*
 * Checks the drawable builders against the platform drawables they produce, reading through
 * Robolectric shadows where the platform has no getter. The tests cover layer order and per-layer
 * insets, a shape's geometry and colours, and state lists with pressed, disabled and selected
 * entries. They also cover rotate and scale wrappers around an inner drawable.
 */
package app.drawables

import android.R.attr.state_enabled
import android.R.attr.state_pressed
import android.R.attr.state_selected
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RotateDrawable
import android.graphics.drawable.StateListDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawablesTest {
    /**
     * Sets the state on the list and returns the drawable it picks. The state stays on the list
     * until the next call.
     */
    private fun StateListDrawable.inState(vararg state: Int) = apply { setState(state) }.current

    @Test
    fun layersKeepTheirOrderAndEachTheInsetsSetAfterIt() {
        val drawables = List(3) { ColorDrawable() }
        // Inset calls apply to the layer added last. The second layer gets 2 on every side, the
        // third gets top 5 and left 1, and the first gets none.
        val layers = LayerDrawableBuilder().addLayer(drawables[0]).addLayer(drawables[1]).setAllInsets(2)
            .addLayer(drawables[2]).setTopInset(5).setLeftInset(1).build()
        layers.setBounds(0, 0, 20, 20)
        // Layer ids are the indices in the order the layers were added, so each layer is found by
        // its position.
        assertEquals(drawables, (0..2).map { layers.findDrawableByLayerId(it) })
        // On the 20 by 20 bounds, an inset of 2 on every side gives 2..18. Top 5 and left 1 give
        // (1, 5, 20, 20).
        assertEquals(listOf(Rect(0, 0, 20, 20), Rect(2, 2, 18, 18), Rect(1, 5, 20, 20)), drawables.map { it.bounds })
    }

    @Test
    fun shapeBuilderMakesTheShapeItsStrokeAndItsStateColours() {
        val oval = ShapeDrawableBuilder().oval().size(10).solidColor(Color.RED).strokeWidth(3).strokeColor(Color.BLUE)
            .build() as GradientDrawable
        assertEquals(listOf(GradientDrawable.OVAL, 10, 10, Color.RED, 3, Color.BLUE),
            listOf(oval.shape, oval.intrinsicWidth, oval.intrinsicHeight, shadowOf(oval).lastSetColor,
                shadowOf(oval).strokeWidth, shadowOf(oval).strokeColor))

        val states = ShapeDrawableBuilder().rectangle().cornerRadius(4).solidColor(Color.RED)
            .solidColorPressed(Color.BLUE).solidColorDisabled(Color.GREEN).build() as StateListDrawable
        // Enabled and pressed picks the pressed colour. No state at all, so not enabled, picks the
        // disabled colour. Enabled alone picks the plain solid colour.
        val shapes = listOf(states.inState(state_enabled, state_pressed), states.inState(), states.inState(state_enabled))
            .map { it as GradientDrawable }
        assertEquals(listOf(Color.BLUE, Color.GREEN, Color.RED), shapes.map { shadowOf(it).lastSetColor })
        // The radius passed as 4 reads back as 4f, so the builder sets it unconverted.
        assertEquals(listOf(GradientDrawable.RECTANGLE, 4f), listOf(shapes[0].shape, shapes[0].cornerRadius))

        // Pressed comes before selected, and the normal drawable takes every other state.
        val (normal, pressed, selected) = List(3) { ColorDrawable() }
        val list = StateDrawableBuilder().setNormalDrawable(normal).setPressedDrawable(pressed)
            .setSelectedDrawable(selected).build()
        // When both selected and pressed are set, pressed wins because its entry is matched first.
        assertEquals(listOf(pressed, selected, normal),
            listOf(list.inState(state_selected, state_pressed), list.inState(state_selected), list.inState()))
    }

    @Test
    fun rotateAndScaleWrapTheirDrawable() {
        val inner = ShapeDrawableBuilder().size(100).build()
        val rotate = RotateDrawableBuilder().setDrawable(inner).setFromDegrees(90f).setPivotY(0f).build() as RotateDrawable
        // Only fromDegrees and pivotY are set. The unset values read back as toDegrees 360 and
        // pivotX 0.5.
        assertEquals(listOf(inner, 90f, 360f, 0.5f, 0f),
            listOf(rotate.drawable, rotate.fromDegrees, rotate.toDegrees, rotate.pivotX, rotate.pivotY))

        // At level 5000 a scale of 0.5 takes a quarter off each side's length.
        val scale = ScaleDrawableBuilder().setDrawable(inner).setScaleWidth(0.5f).setScaleHeight(0.5f).setLevel(5000).build()
        scale.setBounds(0, 0, 100, 100)
        // ScaleDrawable shrinks each side by width * scale * (10000 - level) / 10000. Here that is
        // 100 * 0.5 * 0.5 = 25, which leaves 75 centred at 12..87 after integer halving.
        assertEquals(5000 to Rect(12, 12, 87, 87), scale.level to inner.bounds)
    }
}
