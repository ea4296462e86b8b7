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
import app.ui.BaseDialogView
import app.ui.style.findViewSetOnClickListener
import app.ui.style.findViewSetTextColor
import app.ui.style.setImagePressedStyle
import com.google.android.material.card.MaterialCardView
import sdk.core.R
import java.lang.ref.WeakReference

/**
 * Shows the campaign form as a view added straight to the activity's WindowManager, not inside a
 * dialog.
 */
internal class PopupFormView(
        pageCloseListener: EnabledListener,
        mWeakActivity: WeakReference<Activity>,
        campaign: Campaign
) : BaseDialogView(pageCloseListener, mWeakActivity, campaign) {
    private val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private lateinit var mWindowManager : WindowManager

    init {
        setShowing(false)

        mWeakActivity.get()?.apply {
            // Kept so onEnabledChanged can remove the same view from the same manager.
            mWindowManager = this@apply.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val inflater = LayoutInflater.from(this)
            val content: View = inflater.inflate(R.layout.ux_form_base_layout, null).also {
                setContentLayout(it)
            }

            setFieldsContainer(content.findViewById<ViewGroup>(R.id.uxFormContainer)!!)

            setTitleView(content.findViewSetTextColor(R.id.uxFormTitleTextView, campaign.design.titleColor))
            content.findViewSetOnClickListener(R.id.uxFormTitleCloseButton, getCloseClickListener())
            content.findViewById<AppCompatImageView>(
                R.id.uxFormTitleCloseButtonIcon
            ).setImagePressedStyle(campaign.design)

            setFormBox(inflater.inflate(R.layout.ux_form_popup_box, null) as FrameLayout)

            //Apply background and add content Layout
            getFormBox().findViewById<MaterialCardView>(R.id.uxForm)?.apply {
                // The shape model can't be changed in place, so a builder copy gets the
                // formCornerRadius value and is assigned back.
                val shapeModel = shapeAppearanceModel.toBuilder()
                shapeModel.A(0, campaign.design.formCornerRadius.value)
                shapeModel.F(0, campaign.design.formCornerRadius.value)
                shapeModel.v(0, campaign.design.formCornerRadius.value)
                shapeModel.q(0, campaign.design.formCornerRadius.value)

                shapeAppearanceModel = shapeModel.build()

                addView(getContentLayout())
            }

            layoutParams.apply {
                // TRANSLUCENT lets the area around the card show what lies behind. NOT_TOUCH_MODAL
                // passes outside touches to the window behind.
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                gravity = Gravity.CENTER_VERTICAL
                horizontalMargin = 20f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        if (isShowing()) {
            setShowing(false)
            // The view is removed at once rather than on a later pass, so the box can be added
            // again straight after.
            mWindowManager.removeViewImmediate(getFormBox())
            getPageCloseListener().onEnabledChanged(isEnabled)
        }
    }

    override fun closePage() {
        onEnabledChanged(false)
    }

    override fun removeLayoutTransition(listener: SimpleListener) {
        getFieldsContainer().setLayoutTransition(null)
        listener.onChanged()
    }

    override fun showPage() {
        getFieldsContainer().setLayoutTransition(LayoutTransition())

        if (!isShowing()) {
            setShowing(true)

            // The view is added only when the activity is alive and not finishing.
            getWeakActivity().get()?.takeIf { !it.isFinishing }?.apply {
                mWindowManager.addView(getFormBox(), layoutParams)
            }
        }
    }
}
