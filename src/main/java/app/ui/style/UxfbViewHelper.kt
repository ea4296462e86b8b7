/*
 * Static helpers for the form views: a shadowed background, a background with rounded top corners,
 * a device identifier and hiding the keyboard. createShadowDrawable stacks eight backgrounds made
 * by createBackground, with top insets growing from 2 to 16 dp. The last layer is the form's own
 * background colour. getDeviceId always returns the same identifier for the same build properties
 * and Android ID.
 */
package app.ui.style

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.campaign.model.FormDesign
import app.drawables.LayerDrawableBuilder
import java.util.UUID
import kotlin.math.roundToInt

internal class UxfbViewHelper {

    companion object {
        // Stacked layers with growing top insets form the shadow above the form
        fun createShadowDrawable(design: FormDesign): Drawable? {
            // Each top inset grows by 2 dp and is converted with the system display
            // density, then rounded. At density 2.75, 2 dp is 5.5, which rounds to 6 px. The last
            // layer uses backgroundColor and forms the form surface.
            return LayerDrawableBuilder().apply {
                addLayer(createBackground(design, Color.parseColor("#01000000")))
                // Resources.getSystem() supplies the system display density, not the density from
                // the activity's resource configuration.
                setTopInset((2 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, Color.parseColor("#02000000")))
                setTopInset((4 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, Color.parseColor("#03000000")))
                setTopInset((6 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, Color.parseColor("#04000000")))
                setTopInset((8 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, Color.parseColor("#05000000")))
                setTopInset((10 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, Color.parseColor("#09000000")))
                setTopInset((12 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, Color.parseColor("#14000000")))
                setTopInset((14 * Resources.getSystem().displayMetrics.density).roundToInt())
                addLayer(createBackground(design, design.backgroundColor.intValue))
                setTopInset((16 * Resources.getSystem().displayMetrics.density).roundToInt())
            }.build()
        }

        fun createBackground(design: FormDesign, color: Int): Drawable {
            return GradientDrawable().apply {
                // The eight values are x and y radius pairs for the top-left, top-right,
                // bottom-right and bottom-left corners. Only the top corners are rounded, and the
                // bottom edge stays square.
                cornerRadii = floatArrayOf(
                    design.formCornerRadius.px, design.formCornerRadius.px,
                    design.formCornerRadius.px, design.formCornerRadius.px,
                    0f, 0f, 0f, 0f
                )
                // Versions from API 21 set the colour through a single-colour ColorStateList;
                // older versions use the plain int overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    setColor(ColorStateList.valueOf(color))
                else
                    setColor(color)
            }
        }

        @SuppressLint("HardwareIds")
        fun getDeviceId(context: Context): String {
            // Each % 10 binds before the +, so every term adds one digit to the text. The result
            // is "35" followed by 13 digits, 15 in all, which fits in a Long; if every length
            // ended in 5, it would be 35 and then thirteen 5s.
            val pseudoID = "35" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 +
                Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                Build.USER.length % 10 //13 digits

            // The secure setting can return null, in which case a fixed string is used instead.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: "23oiugsdfnmb23"

            // The digits become the UUID's high 64 bits and the Android ID's String hash the low
            // 64 bits. The Int hash is sign-extended, so a hash of -1 becomes all ones.
            return UUID(pseudoID.toLong(), androidId.hashCode().toLong()).toString()
        }

        fun hideKeyboard(editText: EditText) {
            // If the input method service is unavailable, nothing happens.
            ContextCompat.getSystemService(editText.context, InputMethodManager::class.java)?.apply {
                hideSoftInputFromWindow(editText.windowToken, 0)
            }

        }
    }
}
