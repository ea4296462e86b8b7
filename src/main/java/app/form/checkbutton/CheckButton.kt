/*
 * Drives one checkbox-style option row inside an inflated FrameLayout. It finds the container,
 * icon and label views, builds every icon and background drawable once at construction, and
 * afterwards only swaps those prebuilt drawables as the state changes. A click on the row flips
 * the private checked flag through setChecked, which restyles the row and notifies the
 * ActionCallback. showUnchecked and applyErrorState restyle the row without notifying. The owning
 * group reads the result through isChecked and getValue.
 */
package app.form.checkbutton

import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils

import app.R
import app.campaign.model.FormDesign
import app.campaign.model.Option
import app.ui.style.ActionCallback
import app.ui.style.zero

import app.drawables.ShapeDrawableBuilder
import app.drawables.LayerDrawableBuilder

internal class CheckButton(
    private val layout: FrameLayout,
    private val option: Option,
    private val design: FormDesign,
    private val listener: ActionCallback
) {

    private val buttonLayout = layout.findViewById<ConstraintLayout>(R.id.CheckButtonLayout)
    private val icon = layout.findViewById<ImageView>(R.id.CheckButtonIcon)
    private val text = layout.findViewById<TextView>(R.id.CheckButtonText)

    /**
     * The outer layer gets the accent color with its alpha forced to zero, so it draws nothing and
     * the unchecked icon shows only its fill and inner layers.
     */
    private val uncheckedIcon =
        createIcon(ColorUtils.setAlphaComponent(design.accentColor.intValue, Int.zero()), design.iconBackgroundColor.intValue, design.backgroundColor.intValue)
    /**
     * The outer layer keeps the accent hue but takes its alpha from a resource integer, which
     * gives a translucent layer behind the solid accent fill.
     */
    private val checkedIcon = createCheckedIcon(
        ColorUtils.setAlphaComponent(design.accentColor.intValue,
            layout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)),
        design.accentColor.intValue, design.checkMarkColor.intValue)
    /**
     * Fill and stroke share one color, so the border blends into the row; only errorBackground
     * gives the stroke a distinct color.
     */
    private val uncheckedBackground =
        createBackground(design.backgroundColor.intValue, design.backgroundColor.intValue)
    private val checkedBackground = createBackground(design.selectedBackgroundColor.intValue, design.selectedBackgroundColor.intValue)
    /**
     * This keeps the normal fill but strokes it with the error color, so an erroneous row differs
     * from an unchecked one only by its border.
     */
    private val errorBackground = createBackground(design.backgroundColor.intValue, design.errorColor.intValue)

    init {
        text.text = option.value
        // showUnchecked runs before the click listener is set, so the row starts in the unchecked
        // look without any listener call.
        showUnchecked()
        layout.setOnClickListener {
            setChecked(!checked)
        }
    }

    /**
     * Declared after the init block, so this initializer runs after showUnchecked has set the
     * flag; both leave it false, and the click lambda reads it only later.
     */
    private var checked: Boolean = false

    /**
     * A null option id is returned as an empty string.
     */
    fun getValue() = option.id.orEmpty()
    fun isChecked() = checked

    fun showUnchecked() {
        checked = false
        icon.setImageDrawable(uncheckedIcon)
        buttonLayout.background = uncheckedBackground
        text.setTextColor(design.secondaryTextColor.intValue)
    }

    /**
     * With error true only the background changes, so the icon, text color and checked flag stay
     * as they were. With false, the checked or unchecked look is rebuilt from the current flag.
     */
    fun applyErrorState(error: Boolean) {
        if (error) {
            buttonLayout.background = errorBackground
        } else if (checked) {
            buttonLayout.background = checkedBackground
            icon.setImageDrawable(checkedIcon)
        } else {
            showUnchecked()
        }
    }

    /**
     * Only the row click calls this, passing the negation of the current flag.
     */
    private fun setChecked(newState: Boolean) {
        checked = newState
        if (checked) {
            buttonLayout.background = checkedBackground
            icon.setImageDrawable(checkedIcon)
            text.setTextColor(design.textColor.intValue)
        } else {
            showUnchecked()
        }
        // This runs after the restyle, so a callback that queries isChecked sees the new state;
        // unchecking notifies too.
        listener.onAction()
    }

    /**
     * Stacks three layers: a sized rounded rectangle in stroke, a rounded rectangle in fill, and a
     * plain rectangle in check. Insets from the outer and then the inner padding dimension are set
     * after the second and third layers are added. Only the first layer is given an explicit size.
     */
    private fun createIcon(stroke: Int, fill: Int, check: Int): Drawable {
        val builder = LayerDrawableBuilder()
        ShapeDrawableBuilder().apply {
            rectangle()
            solidColor(stroke)
            size(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_icon_size))
            cornerRadius(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_corners_background))
            builder.addLayer(build())
        }
        ShapeDrawableBuilder().apply {
            rectangle()
            solidColor(fill)
            cornerRadius(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_corners_background))
            builder.addLayer(build())
        }
        builder.setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_outer_padding))
        ShapeDrawableBuilder().apply {
            rectangle()
            solidColor(check)
            builder.addLayer(build())
        }
        builder.setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_inner_padding))
        return builder.build()
    }

    /**
     * Builds the same two lower layers as createIcon, but puts the ux_ic_check drawable on top
     * instead of a solid rectangle.
     */
    private fun createCheckedIcon(stroke: Int, fill: Int, check: Int): Drawable {
        val builder = LayerDrawableBuilder()
        ShapeDrawableBuilder().apply {
            rectangle()
            solidColor(stroke)
            size(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_icon_size))
            cornerRadius(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_corners_background))
            builder.addLayer(build())
        }
        ShapeDrawableBuilder().apply {
            rectangle()
            solidColor(fill)
            cornerRadius(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_corners_background))
            builder.addLayer(build())
        }
        builder.setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_outer_padding))
        builder.addLayer(layout.resources.getDrawable(R.drawable.ux_ic_check))
        builder.setAllInsets(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_inner_padding))
        return builder.build()
    }

    /**
     * All three row backgrounds come from here with the same corner radius and the error-stroke
     * width, so they differ only in fill and stroke colors.
     */
    private fun createBackground(fill: Int, stroke: Int): Drawable {
        return ShapeDrawableBuilder()
            .apply {
                rectangle()
                solidColor(fill)
                cornerRadius(layout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_corners_background))
                strokeWidth(layout.resources.getDimensionPixelSize(R.dimen.uxfb_form_error_stroke_thickness))
                strokeColor(stroke)
            }.build()
    }
}
