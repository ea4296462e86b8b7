/*
 * Styles one inflated radio row, made of an icon, a label and a rounded background, from a
 * FormDesign and keeps that styling in step with the row's checked state. Every drawable is built
 * once at construction and then swapped in by applyNormalStyle, applyCheckedState and updateState,
 * rather than recreated. The row's checked-change listener restyles it on each change and calls
 * the shared callback only when the row becomes unchecked, which leaves the first check to the
 * group.
 */
package app.form.radio

import android.graphics.drawable.Drawable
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
import ru.telnotro.exradiolayout.widget.CompoundFrameLayout
import ru.telnotro.exradiolayout.widget.RadioFrameLayout

internal class RadioItemView(
    private val radioLayout: RadioFrameLayout,
    private val option: Option,
    private val design: FormDesign,
    private val onGroupChangeListener: ActionCallback
) {
    private val buttonLayout: ConstraintLayout = radioLayout.findViewById(R.id.RadioButtonLayout)
    private val iconView: ImageView = radioLayout.findViewById(R.id.RadioButtonIcon)
    private val textView: TextView = radioLayout.findViewById(R.id.RadioButtonText)
    /**
     * The first layer is the accent color with its alpha set to Int.zero(), the second is the
     * border color and the third is the form background.
     */
    private val normalIcon: Drawable = createIcon(
        ColorUtils.setAlphaComponent(design.accentColor.intValue, Int.zero()), design.borderColor.intValue, design.backgroundColor.intValue
    )

    /**
     * The selected icon stacks the accent at the alpha read from uxfb_radio_selected_alpha, then a
     * solid accent layer, then iconInnerColor.
     */
    private val selectedIcon: Drawable = createIcon(
        ColorUtils.setAlphaComponent(
            design.accentColor.intValue,
            radioLayout.resources.getInteger(R.integer.uxfb_radio_selected_alpha)
        ), design.accentColor.intValue, design.iconInnerColor.intValue
    )
    /**
     * The three backgrounds share the same corner radius and stroke width and differ only in
     * colors. In the normal and checked backgrounds the stroke color matches the fill.
     */
    private val normalBackground: Drawable = createBackground(design.backgroundColor.intValue, design.backgroundColor.intValue)
    private val checkedBackground: Drawable = createBackground(design.selectedBackgroundColor.intValue, design.selectedBackgroundColor.intValue)
    /**
     * Keeps the normal fill but draws the stroke in errorColor.
     */
    private val errorBackground: Drawable =
        createBackground(design.backgroundColor.intValue, design.errorColor.intValue)

    /**
     * This block must stay below the drawable properties, because Kotlin runs property
     * initializers and init blocks in source order and applyNormalStyle would otherwise read unset
     * drawables.
     */
    init {
        textView.text = option.value
        applyNormalStyle()
        radioLayout.setOnCheckedChangeListener(object : CompoundFrameLayout.OnCheckedChangeWidgetListener {
            override fun onWidgetChecked(
                widget: CompoundFrameLayout,
                checked: Boolean
            ) {
                applyCheckedState(checked)
                if (!checked){
                    onGroupChangeListener.onAction()
                }
            }


        })
    }

    private fun createBackground(fillColor: Int, strokeColor: Int): Drawable {
        val shape = ShapeDrawableBuilder()
        shape.rectangle()
        shape.solidColor(fillColor)
        shape.cornerRadius(radioLayout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_corners_background))
        shape.strokeWidth(radioLayout.resources.getDimensionPixelSize(R.dimen.uxfb_form_error_stroke_thickness))
        shape.strokeColor(strokeColor)
        return shape.build()
    }

    // Three stacked shapes, padded by the outer and inner radio paddings
    private fun createIcon(
        topColor: Int,
        middleColor: Int,
        bottomColor: Int
    ): Drawable {
        val layers = LayerDrawableBuilder()
        val top = ShapeDrawableBuilder()
        top.oval()
        top.solidColor(topColor)
        top.size(radioLayout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_icon_size))
        layers.addLayer(top.build())
        val middle = ShapeDrawableBuilder()
        middle.oval()
        middle.solidColor(middleColor)
        layers.addLayer(middle.build())
        layers.setAllInsets(radioLayout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_outer_padding))
        val bottom = ShapeDrawableBuilder()
        bottom.oval()
        bottom.solidColor(bottomColor)
        layers.addLayer(bottom.build())
        layers.setAllInsets(radioLayout.resources.getDimensionPixelSize(R.dimen.uxfb_radio_inner_padding))
        return layers.build()
    }

    /**
     * An option with a null id reports an empty value, and its selection still counts in
     * getSelectedValues.
     */
    fun getValue(): String = option.id.orEmpty()

    fun isChecked(): Boolean = radioLayout.isChecked

    fun applyNormalStyle() {
        textView.setTextColor(design.textColor.intValue)
        iconView.setImageDrawable(normalIcon)
        buttonLayout.setBackground(normalBackground)
    }

    /**
     * An error swaps only the background and leaves the icon and text as they were. A checked row
     * without an error gets the checked background and icon but keeps its text color, unlike in
     * applyCheckedState.
     */
    fun updateState(hasError: Boolean) {
        when {
            hasError -> buttonLayout.setBackground(errorBackground)
            radioLayout.isChecked -> {
                buttonLayout.setBackground(checkedBackground)
                iconView.setImageDrawable(selectedIcon)
            }
            else -> applyNormalStyle()
        }
    }

    /**
     * Called from the row's listener and by the group after clearCheck(). Passing false resets the
     * icon, text and background together.
     */
    fun applyCheckedState(checked: Boolean) {
        when {
            checked -> {
                buttonLayout.setBackground(checkedBackground)
                iconView.setImageDrawable(selectedIcon)
                textView.setTextColor(design.selectedTextColor.intValue)
            }
            else -> applyNormalStyle()
        }
    }

}
