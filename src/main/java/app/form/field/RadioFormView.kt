/*
 * Renders a single-choice radio question and keeps its answer in a FieldResult of type
 * RADIO_BUTTONS. bind must run first: radioGroup and errorTextView are lateinit and set only
 * there, so calling getValues, getLengths, showWarning or setVisible(false) before bind throws.
 * Each selection change reaches groupListener, which stores the first selected value or null,
 * clears the error and then reports the field to the FieldsButtonsChangeListener.
 */
package app.form.field

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.campaign.model.FieldResult
import app.campaign.model.FieldType
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.ValueHolder
import app.form.listener.FieldsButtonsChangeListener
import app.form.radio.RadioItemGroup
import app.ui.style.ActionCallback
import app.ui.style.findViewSetTextColor
import ru.telnotro.exradiolayout.widget.CompoundFrameLayoutRadioGroup
import sdk.core.R

/**
 * Single-choice form field that records only the id of the first selected option as its answer.
 */
class RadioFormView(
    field: FormField,
    private val fieldsButtonsChangeListener: FieldsButtonsChangeListener
) : BaseField(field) {

    private var value: ValueHolder

    private var layoutId: Int

    private var popupLayoutId: Int

    private lateinit var radioGroup: RadioItemGroup

    private lateinit var errorTextView: AppCompatTextView

    private val groupListener: ActionCallback = object : ActionCallback {

        override fun onAction() {
            // Only element 0 is stored: if the group returns ["a", "b"], the model holds "a", and
            // an empty array stores null.
            val selected = radioGroup.getSelectedValues()

            if (selected.isNotEmpty())
                value.update(selected[0])
            else
                value.update(null)

            clearError()
            // Runs after the model update, so a listener that reads this field's model sees the
            // new value.
            fieldsButtonsChangeListener.onFieldChanged(this@RadioFormView)
        }
    }

    init {
        value = FieldResult<Any>(field.id, FieldType.RADIO_BUTTONS)

        layoutId = R.layout.ux_form_radio_layout
        // Popup and default layouts share one resource, so getLayout and getDefaultLayout return
        // the same id.
        popupLayoutId = layoutId
    }

    override val model: ValueHolder
        get() = value

    override fun getLayout(): Int {
        return popupLayoutId
    }

    override fun getDefaultLayout(): Int {
        return layoutId
    }

    override fun getLengths(): Array<Int> {
        return radioGroup.getSelectedIndices()
    }

    override fun getValues(): Array<String> {
        return radioGroup.getSelectedValues()
    }

    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)

        errorTextView = view.findViewSetTextColor(
            R.id.uxFormRadioErrorTextView,
            design.errorColor
        ) as AppCompatTextView

        view.findViewSetTextColor<AppCompatTextView>(R.id.uxFormRadioTextView, design.primaryColor).text = field.value

        val group = view.findViewById<CompoundFrameLayoutRadioGroup>(R.id.uxFormRadioGroup)

        // A new group is built on every bind and refilled from field.options; null options leave
        // it with no items.
        radioGroup = RadioItemGroup(group, design, groupListener)

        val options = field.options
        options?.forEach {
            radioGroup.addOption(it)
        }
    }

    override fun showWarning(warning: String) {
        // Visibility follows isErrorShown, not whether warning is empty; the text is set in both
        // cases.
        if (isErrorShown) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        errorTextView.text = warning
        // The items take the same isErrorShown flag as the error text, so the item state and the
        // message switch together.
        radioGroup.applyStateToAll(isErrorShown)
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if(!visible){
            // Hiding drops the selection; showing the field again does not restore it.
            radioGroup.clearSelection()
        }
    }
}
