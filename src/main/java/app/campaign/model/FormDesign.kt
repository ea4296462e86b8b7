/*
 * Colours are kept as hex text together with their ARGB int, and sizes as dp together with pixels,
 * so a view can use either form. The defaults are built for each instance from the hex strings and
 * dp values in the parameter list. The style constructor first runs the primary constructor, so
 * every property starts at its default, and it then replaces one property per attribute read.
 */
package app.campaign.model

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import sdk.core.R
import sdk.core.data.api.model.DimenType
import kotlin.math.roundToInt

/**
 * The look of a shown campaign: from the campaign JSON (each key as named here; a key left out
 * keeps its default), or from the UXFBStyle attributes of a style (FeedbackSdk.initCustomDesign).
 */
class FormDesign(
    var accentColor: ColorType = color("#3F51B5"),
    var backgroundColor: ColorType = color("#FFFFFF"),
    var borderColor: ColorType = color("#9E9E9E"),
    var buttonColor: ColorType = color("#303F9F"),
    var buttonSecondaryColor: ColorType = color("#3F51B5"),
    var buttonTextColor: ColorType = color("#FFFFFF"),
    var checkMarkColor: ColorType = color("#FFFFFF"),
    var errorColor: ColorType = color("#B00020"),
    var errorTextColor: ColorType = color("#B00020"),
    var hintColor: ColorType = color("#9E9E9E"),
    var iconBackgroundColor: ColorType = color("#9E9E9E"),
    var iconColor: ColorType = color("#5A5A5A"),
    var iconInnerColor: ColorType = color("#FFFFFF"),
    var iconPressedColor: ColorType = color("#000000"),
    var inputBackgroundColor: ColorType = color("#FFFFFF"),
    var inputBorderColor: ColorType = color("#BDBDBD"),
    var primaryColor: ColorType = color("#212121"),
    var secondaryColor: ColorType = color("#616161"),
    var secondaryTextColor: ColorType = color("#616161"),
    var selectedBackgroundColor: ColorType = color("#E8EAF6"),
    var selectedTextColor: ColorType = color("#212121"),
    var textColor: ColorType = color("#212121"),
    var titleColor: ColorType = color("#757575"),
    var buttonCornerRadius: DimenType = dimen(8),
    var cornerRadius: DimenType = dimen(8),
    var formCornerRadius: DimenType = dimen(16)
) {
    /**
     * An attribute the style doesn't set keeps the default.
     */
    constructor(attrs: TypedArray, context: Context) : this() {
        // The context's density turns the pixel sizes read from the style back into dp.
        val density = context.resources.displayMetrics.density
        accentColor = attrs.color(R.styleable.UXFBStyle_uxfb_accentColor, accentColor)
        backgroundColor = attrs.color(R.styleable.UXFBStyle_uxfb_backgroundColor, backgroundColor)
        borderColor = attrs.color(R.styleable.UXFBStyle_uxfb_borderColor, borderColor)
        buttonColor = attrs.color(R.styleable.UXFBStyle_uxfb_buttonColor, buttonColor)
        buttonSecondaryColor = attrs.color(R.styleable.UXFBStyle_uxfb_buttonSecondaryColor, buttonSecondaryColor)
        buttonTextColor = attrs.color(R.styleable.UXFBStyle_uxfb_buttonTextColor, buttonTextColor)
        checkMarkColor = attrs.color(R.styleable.UXFBStyle_uxfb_checkMarkColor, checkMarkColor)
        errorColor = attrs.color(R.styleable.UXFBStyle_uxfb_errorColor, errorColor)
        errorTextColor = attrs.color(R.styleable.UXFBStyle_uxfb_errorTextColor, errorTextColor)
        hintColor = attrs.color(R.styleable.UXFBStyle_uxfb_hintColor, hintColor)
        iconBackgroundColor = attrs.color(R.styleable.UXFBStyle_uxfb_iconBackgroundColor, iconBackgroundColor)
        iconColor = attrs.color(R.styleable.UXFBStyle_uxfb_iconColor, iconColor)
        iconInnerColor = attrs.color(R.styleable.UXFBStyle_uxfb_iconInnerColor, iconInnerColor)
        iconPressedColor = attrs.color(R.styleable.UXFBStyle_uxfb_iconPressedColor, iconPressedColor)
        inputBackgroundColor = attrs.color(R.styleable.UXFBStyle_uxfb_inputBackgroundColor, inputBackgroundColor)
        inputBorderColor = attrs.color(R.styleable.UXFBStyle_uxfb_inputBorderColor, inputBorderColor)
        primaryColor = attrs.color(R.styleable.UXFBStyle_uxfb_primaryColor, primaryColor)
        secondaryColor = attrs.color(R.styleable.UXFBStyle_uxfb_secondaryColor, secondaryColor)
        secondaryTextColor = attrs.color(R.styleable.UXFBStyle_uxfb_secondaryTextColor, secondaryTextColor)
        selectedBackgroundColor = attrs.color(R.styleable.UXFBStyle_uxfb_selectedBackgroundColor, selectedBackgroundColor)
        selectedTextColor = attrs.color(R.styleable.UXFBStyle_uxfb_selectedTextColor, selectedTextColor)
        textColor = attrs.color(R.styleable.UXFBStyle_uxfb_textColor, textColor)
        titleColor = attrs.color(R.styleable.UXFBStyle_uxfb_titleColor, titleColor)
        buttonCornerRadius = attrs.dimen(R.styleable.UXFBStyle_uxfb_buttonCornerRadius, buttonCornerRadius, density)
        cornerRadius = attrs.dimen(R.styleable.UXFBStyle_uxfb_cornerRadius, cornerRadius, density)
        formCornerRadius = attrs.dimen(R.styleable.UXFBStyle_uxfb_formCornerRadius, formCornerRadius, density)
    }

    private fun TypedArray.color(index: Int, default: ColorType): ColorType {
        // hasValue is checked first, so an unset attribute returns the very default object rather
        // than one rebuilt from getColor.
        if (!hasValue(index)) return default
        // The default passed to getColor goes unused here, since hasValue has already held.
        val argb = getColor(index, default.intValue)
        // The hex text always carries alpha, so a style colour 0xFF3F51B5 becomes "#FF3F51B5",
        // unlike the six-digit defaults.
        return ColorType(String.format("#%08X", argb), argb)
    }

    private fun TypedArray.dimen(index: Int, default: DimenType, density: Float): DimenType {
        if (!hasValue(index)) return default
        // getDimension returns pixels with the attribute's unit already applied, and dividing by
        // density recovers dp. For example, 12dp at density 2.0 is read as 24 px and stored as
        // value 12, px 24.0.
        val px = getDimension(index, default.px)
        // roundToInt rounds halves up, so 25 px at density 2.0 gives 12.5 and is stored as 13.
        return DimenType((px / density).roundToInt(), px)
    }

    private companion object {
        /**
         * parseColor gives a six-digit string full alpha, so "#3F51B5" becomes 0xFF3F51B5.
         */
        fun color(hex: String) = ColorType(hex, Color.parseColor(hex))

        /**
         * Pixels for the defaults come from the system display density, not from any Context. For
         * example, dimen(8) at density 3.0 gives px 24.0.
         */
        fun dimen(dp: Int) = DimenType(dp, dp * Resources.getSystem().displayMetrics.density)
    }
}
