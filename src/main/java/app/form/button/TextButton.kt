/*
 * Text button for a form: bind styles the view from the design, shows the model's value as its
 * label, and reports each click to the change listener with this button.
 */
package app.form.button

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.R
import app.campaign.model.Button
import app.campaign.model.FormDesign
import app.form.listener.FieldsButtonsChangeListener
import app.ui.style.ActionCallback
import app.ui.style.applyButton
import app.ui.style.findViewSetTextColor

class TextButton(
    button: Button,
    private val changeListener: FieldsButtonsChangeListener
) : BaseButton(button) {
    override val defaultLayout: Int = R.layout.ux_form_button_layout
    override val layout: Int = defaultLayout
    private lateinit var buttonView: AppCompatTextView

    /**
     * Forwards button clicks to the change listener.
     */
    private val clickListener = object : ActionCallback {
        override fun onAction() {
            changeListener.onButtonClicked(this@TextButton)
        }
    }

    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)
        buttonView = view.findViewSetTextColor(R.id.uxFormButton, design.buttonTextColor)
        // A null value leaves the label text from the layout in place.
        button.value?.let { buttonView.text = it }
        buttonView.applyButton(design)
        // Callbacks
        buttonView.setOnClickListener { clickListener.onAction() }
    }

    /**
     * Works only after bind, since buttonView is set there; calling it earlier throws for the
     * uninitialized lateinit property.
     */
    override fun setEnabled(enabled: Boolean) {
        buttonView.isEnabled = enabled
    }
}
