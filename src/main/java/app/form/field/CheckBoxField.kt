/*
 * Check-box field for a form: bind builds a CheckButtonGroup from the field's options inside the
 * layout's container, and each click copies the checked values into the model, clears any error
 * and notifies the change listener. Values come straight from the group, so validate treats the
 * field as empty when nothing is checked. showWarning shows or hides the error text and applies
 * the error state to every option.
 */
package app.form.field

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.R
import app.campaign.model.FieldResult
import app.campaign.model.FieldType
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.ValueHolder
import app.form.listener.FieldsButtonsChangeListener
import app.ui.style.ActionCallback
import app.form.checkbutton.CheckButtonGroup
import app.ui.style.findViewSetTextColor

class CheckBoxField(
    field: FormField,
    private val changeListener: FieldsButtonsChangeListener
) : BaseField(field) {
    private val checkLayout = R.layout.ux_form_check_layout
    override val model: ValueHolder = FieldResult<Any>(field.id, FieldType.CHECK_BOXES)
    override fun getLayout() = checkLayout
    override fun getDefaultLayout() = checkLayout
    override fun getLengths() = checkGroup.getCheckedIndices()
    override fun getValues() = checkGroup.getCheckedValues()

    private lateinit var checkGroup: CheckButtonGroup
    private lateinit var errorTextView: AppCompatTextView

    /**
     * Runs on each option click; a selection with nothing checked is stored as null rather than as
     * an empty array.
     */
    private val clickListener = object : ActionCallback {
        override fun onAction() {
            val values = checkGroup.getCheckedValues()
            if (values.isNotEmpty()) {
                model.update(values)
            } else {
                model.update(null)
            }
            clearError()
            changeListener.onFieldChanged(this@CheckBoxField)
        }
    }

    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)
        // Error text
        errorTextView = view.findViewSetTextColor(R.id.uxFormCheckErrorTextView, design.errorTextColor)
        view.findViewSetTextColor<TextView>(R.id.uxFormCheckTextView, design.textColor).text = field.value
        val checkButtons = view.findViewById<LinearLayout>(R.id.uxFormCheckGroup)
        checkGroup = CheckButtonGroup(
            container = checkButtons,
            design = design,
            listener = clickListener
        )
        // Options are added in list order; a null options list leaves the group empty.
        field.options?.let {
            for (option in it) {
                checkGroup.addOption(option)
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        // The group is reset only on hide, not when the field is shown again.
        if (!visible) {
            checkGroup.resetAll()
        }
    }

    override fun showWarning(warning: String) {
        // Visibility follows isErrorShown, not the warning text, so the error view can be visible
        // while its text is empty.
        if (isErrorShown) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        errorTextView.text = warning
        checkGroup.applyErrorToAll(isErrorShown)
    }

}
