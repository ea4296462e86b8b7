/*
 * Builds the same campaign form as the bottom-sheet view, but wraps it in a rounded card and adds
 * the box straight to the activity's WindowManager as a floating window. The window is full width,
 * wraps its content's height and is centred vertically. It is translucent and non-modal, so the
 * app behind the box can still be seen and touched. Its layout params are filled once, in init,
 * and reused on every add. render adds the box and onEnabledChanged removes it, and the inherited
 * showing flag makes sure the box is added at most once before each removal. closePage simply
 * closes through onEnabledChanged with false. If the activity is gone at construction, nothing is
 * inflated and the window manager is never set.
 */
package app.ui.popup

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.campaign.model.Campaign
import app.form.listener.EnabledListener
import app.form.listener.SimpleListener
import survey.form.page.BaseDialogView
import app.ui.style.findViewSetOnClickListener
import app.ui.style.findViewSetTextColor
import app.ui.style.setImagePressedStyle
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import sdk.core.R
import java.lang.ref.WeakReference

internal class PopupFormView(
        pageCloseListener: EnabledListener,
        mWeakActivity: WeakReference<Activity>,
        campaign: Campaign
) : BaseDialogView(pageCloseListener, mWeakActivity, campaign) {
    /**
     * Created with the field and filled in init; render passes the same object on every addView
     * call.
     */
    private val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private lateinit var mWindowManager : WindowManager

    init {
        showing = false

        mWeakActivity.get()?.apply {
            // The window manager comes from the activity, so the box is added as a window of that
            // activity's context.
            mWindowManager = this@apply.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val inflater = LayoutInflater.from(this)
            val content: View = inflater.inflate(R.layout.ux_form_base_layout, null).also {
                baseView = it
            }

            formContainer = content.findViewById<ViewGroup>(R.id.uxFormContainer)!!

            formTitle = content.findViewSetTextColor(R.id.uxFormTitleTextView, campaign.design.titleColor)
            content.findViewSetOnClickListener(R.id.uxFormTitleCloseButton, clickListener)
            content.findViewById<AppCompatImageView>(
                R.id.uxFormTitleCloseButtonIcon
            ).setImagePressedStyle(campaign.design)

            formBox = inflater.inflate(R.layout.ux_form_popup_box, null) as FrameLayout

            //Apply background and add content Layout
            formBox.findViewById<MaterialCardView>(R.id.uxForm)?.apply {
                // All four corners get the same design radius, applied by replacing the card's
                // existing shape model.
                val shapeModel = shapeAppearanceModel.toBuilder()
                shapeModel.setTopLeftCorner(CornerFamily.ROUNDED, campaign.design.formCornerRadius.px)
                shapeModel.setTopRightCorner(CornerFamily.ROUNDED, campaign.design.formCornerRadius.px)
                shapeModel.setBottomRightCorner(CornerFamily.ROUNDED, campaign.design.formCornerRadius.px)
                shapeModel.setBottomLeftCorner(CornerFamily.ROUNDED, campaign.design.formCornerRadius.px)

                shapeAppearanceModel = shapeModel.build()

                addView(baseView)
            }

            layoutParams.apply {
                // TRANSLUCENT lets the area around the card show what lies behind. NOT_TOUCH_MODAL
                // passes outside touches to the window behind. horizontalMargin is a fraction of
                // the screen's width that would shift the full-width window; the box's padding
                // keeps the card off the edges.
                format = PixelFormat.TRANSLUCENT
                // Assigning flags replaces the whole set instead of adding to it, so this is the
                // only flag the window has.
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                gravity = Gravity.CENTER_VERTICAL
                horizontalMargin = 0f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        if (showing) {
            showing = false
            // The view is removed right away rather than on a later pass, before closeListener
            // hears about the close.
            mWindowManager.removeViewImmediate(formBox)
            closeListener.onEnabledChanged(isEnabled)
        }
    }

    override fun closePage(submit: Boolean) {
        onEnabledChanged(false)
    }

    override fun setOnLoadedListener(listener: SimpleListener) {
        formContainer.setLayoutTransition(null)
        listener.onChanged()
    }

    override fun render() {
        // Unlike the bottom sheet, this transition keeps its default settings and may also animate
        // the parent hierarchy.
        formContainer.setLayoutTransition(LayoutTransition())

        if (!showing) {
            // The view is added, and the page counts as showing, only when the activity is alive
            // and not finishing.
            activityRef.get()?.takeIf { !it.isFinishing }?.apply {
                showing = true
                mWindowManager.addView(formBox, layoutParams)
            }
        }
    }
}
