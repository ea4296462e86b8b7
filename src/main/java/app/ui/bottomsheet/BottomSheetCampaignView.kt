/*
 * Builds the campaign form's views once, at construction, and hosts them in a bottom-sheet dialog
 * that neither dims nor blocks the activity behind it. The form is the base layout, with its title
 * colour and close button styled from the campaign design, placed in a box with a layered shadow
 * background. render enables layout animation on the form container and shows the dialog unless
 * the inherited showing flag is already set. onEnabledChanged, which closePage also calls,
 * dismisses the dialog and notifies closeListener only while showing is set, so repeated closes
 * notify once. If the activity reference is already cleared at construction, no views and no
 * dialog are created.
 */
package app.ui.bottomsheet

import android.animation.LayoutTransition
import android.app.Activity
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
import app.ui.style.UxfbViewHelper
import app.ui.style.findViewSetOnClickListener
import app.ui.style.findViewSetTextColor
import app.ui.style.setImagePressedStyle
import sdk.core.R
import java.lang.ref.WeakReference

/**
 * Shows the campaign form inside a BottomSheetFormDialog; showing guards against showing twice
 * or closing twice.
 */
internal class BottomSheetCampaignView(
    pageCloseListener: EnabledListener,
    mWeakActivity: WeakReference<Activity>,
    campaign: Campaign
) : BaseDialogView(pageCloseListener, mWeakActivity, campaign) {
    private lateinit var bsDialog: BottomSheetFormDialog

    init {
        showing = false

        mWeakActivity.get()?.let { mActivity ->
            bsDialog = BottomSheetFormDialog(mActivity).apply {
                // The sheet stays open on outside taps, since those touches are meant to reach the
                // activity instead.
                setCanceledOnTouchOutside(false)
                //Disable dim effect
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // With this flag, touches outside the dialog window go to the windows behind it;
                // BottomSheetFormDialog also forwards touches that land outside the sheet.
                window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                // The peek height becomes the toolbar height plus the vertical margin, both in
                // pixels.
                setSheetPeekHeight(R.dimen.uxfb_toolbar_height)
            }

            val inflater = LayoutInflater.from(mActivity)
            // The layout is inflated without a parent, so it gets layout params only when it is
            // later added to the uxForm frame.
            val content: View = inflater.inflate(R.layout.ux_form_base_layout, null).also {
                baseView = it
            }

            formContainer = content.findViewById<ViewGroup>(R.id.uxFormContainer)!!

            formTitle = content.findViewSetTextColor(R.id.uxFormTitleTextView, campaign.design.titleColor)
            content.findViewSetOnClickListener(R.id.uxFormTitleCloseButton, clickListener)
            content.findViewById<AppCompatImageView>(
                R.id.uxFormTitleCloseButtonIcon
            ).setImagePressedStyle(campaign.design)

            formBox = inflater.inflate(R.layout.ux_form_box, null) as FrameLayout

            //Apply background and add content Layout
            formBox.findViewById<FrameLayout>(R.id.uxForm)?.apply {
                setBackground(UxfbViewHelper.createShadowDrawable(campaign.design))
                // baseView, which holds the title and form container, becomes the child of the
                // shadowed frame, and formBox becomes the dialog's content.
                addView(baseView)
            }

            //Set dialog content
            bsDialog.setContentView(formBox)
        }
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        if (showing) {
            showing = false
            // showing is cleared before the dialog is dismissed and the listener is called, so a
            // call made again during that callback does nothing.
            bsDialog.dismiss()
            closeListener.onEnabledChanged(isEnabled)
        }
    }

    override fun closePage(submit: Boolean) {
        onEnabledChanged(false)
    }

    override fun setOnLoadedListener(listener: SimpleListener) {
        // This drops the transition set by render before the listener runs.
        formContainer.setLayoutTransition(null)
        listener.onChanged()
    }

    override fun render() {
        LayoutTransition().apply {
            // do not animate the parent hierarchy
            setAnimateParentHierarchy(false)
        }.also {
            formContainer.setLayoutTransition(it)
        }

        // A second render only resets the transition; it does not show the dialog again.
        if (!showing) {
            showing = true
            bsDialog.apply {
                show()
                activityRef.get()?.takeIf { it.isFinishing }}
        }
    }
}
