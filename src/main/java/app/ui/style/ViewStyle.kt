/*
 * Extension functions that style views from a FormDesign or a colour, plus small constant helpers.
 * The dialog views use findViewSetTextColor, findViewSetOnClickListener and setImagePressedStyle
 * to style their title bar. setEditTextCursorColor uses the public cursor API from Android Q
 * onwards. On older versions it reaches private TextView and Editor fields by reflection and tints
 * the theme's own cursor drawable. Any failure along either path is printed and leaves the cursor
 * as it was.
 */
package app.ui.style

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.campaign.model.ColorType
import app.campaign.model.FormDesign
import java.lang.reflect.Field
import app.drawables.ShapeDrawableBuilder
import sdk.core.R

internal fun AppCompatTextView.applyButton(design: FormDesign) {
    background = ShapeDrawableBuilder().apply {
        rectangle()
        cornerRadius(design.buttonCornerRadius.px.toInt())
        solidColorPressed(design.buttonColor.intValue)
        // ColorUtils replaces the alpha channel with 0x7f, which is 127 of 255, whatever alpha the
        // design colour had.
        solidColorDisabled(ColorUtils.setAlphaComponent(design.buttonColor.intValue, 0x7f))
        solidColor(design.buttonSecondaryColor.intValue)
    }.build()
}

internal fun View.findViewSetOnClickListener(@IdRes buttonId: Int, listener: View.OnClickListener): View? =
    findViewById<View?>(buttonId)?.also {
        it.setOnClickListener(listener)
    }

internal fun <T : TextView> View.findViewSetTextColor(@IdRes textViewId: Int, colorType: ColorType): T =
    findViewById<T>(textViewId).also {
        it.setTextColor(ColorStateList.valueOf(colorType.intValue))
    }

internal fun EditText.setEditTextCursorColor(@ColorInt cursorColor: Int) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A gradient whose two stops share one colour draws a solid bar. It is as wide as the
            // cursor-width dimension and as tall as the text size in pixels.
            GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(cursorColor, cursorColor)
            ).apply {setSize(resources.getDimensionPixelSize(R.dimen.uxfb_cursor_width), textSize.toInt())}.also {
                textCursorDrawable = it
            }
            // From Q onwards the function returns here, whether it succeeds or the catch below
            // handles an exception, so the reflection below is never reached.
            return
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }

    var mEditorReflect: Field? = null
    try {
        // If the field can't be found, editor falls back to the TextView itself and field lookups
        // use the TextView class.
        mEditorReflect = TextView::class.java.getDeclaredField("mEditor")
        mEditorReflect.setAccessible(true)
    } catch (e: Throwable) {
        mEditorReflect = null
    }

    // set default textCursorDrawable first to returned drawable, so that we use it's tint color
    try {
        val editor = if (mEditorReflect != null) mEditorReflect.get(this) ?: this else this

        val editorClass = if (mEditorReflect != null) editor.javaClass else TextView::class.java

        // The theme's cursor resource id is read so that its drawable can be tinted instead of
        // replaced; if no drawable resolves, the cursor is left as it was.
        val mCursorDrawableResField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        mCursorDrawableResField.setAccessible(true)
        val drawable = ContextCompat.getDrawable(
            context,
            mCursorDrawableResField.getInt(this)
        ) ?: return

        drawable.tintDrawable(cursorColor)

        // From P onwards the Editor keeps one cursor drawable, while older versions keep a
        // two-entry array, and both entries get the same tinted drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val mDrawableForCursorReflect =
                editorClass.getDeclaredField("mDrawableForCursor")
            mDrawableForCursorReflect.isAccessible = true
            mDrawableForCursorReflect[editor] = drawable
            return
        }

        val mCursorDrawableReflect = editorClass.getDeclaredField("mCursorDrawable")
        mCursorDrawableReflect.isAccessible = true
        mCursorDrawableReflect[editor] = arrayOf<Drawable?>(drawable, drawable)

    } catch (e: Exception) {
        try {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

@SuppressLint("RestrictedApi")
internal fun AppCompatImageView.setImagePressedStyle(design: FormDesign) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        // ColorStateList takes the first spec that matches, so a pressed and enabled icon gets
        // iconPressedColor rather than iconColor.
        imageTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    design.iconPressedColor.intValue,
                    design.iconColor.intValue
                )
        )
    else
        supportImageTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    design.iconPressedColor.intValue,
                    design.iconColor.intValue
                )
        )
}

internal fun Drawable.tintDrawable(@ColorInt color: Int) {
    // Vector drawables get a tint list directly, and then DrawableCompat applies the same colour.
    if (this is VectorDrawableCompat)
        setTintList(ColorStateList.valueOf(color))

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (this is VectorDrawable)
            setTintList(ColorStateList.valueOf(color))
    }

    DrawableCompat.setTint(DrawableCompat.wrap(this), color)
}

/**
 * These constant helpers are called on the companions, so Int.default() gives -1 and
 * String.fromStyle() gives the text fromStyle.
 */
internal fun Int.Companion.default(): Int = -1

internal fun String.Companion.empty(): String = ""

internal fun String.Companion.fromStyle(): String = "fromStyle"

internal fun Int.Companion.one(): Int = 1

internal fun Float.Companion.zero(): Float = 0f

internal fun Int.Companion.zero(): Int = 0
