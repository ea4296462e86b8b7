/*
 * Renders a smiley-rating question whose answer, stored in a FieldResult of type SMILES, is the
 * first selected label parsed as an Int. bind must run before any override that uses smilesGroup
 * or errorTextView, since both are lateinit and set only there. Each selection change goes through
 * groupListener, which updates the model, clears the error and then notifies the
 * FieldsButtonsChangeListener.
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
import app.form.smiles.SmileItemGroup
import app.ui.style.ActionCallback
import app.ui.style.findViewSetTextColor
import ru.telnotro.exradiolayout.widget.CompoundFrameLayoutRadioGroup
import sdk.core.R

class SmilesFormView(
    field: FormField,
    private val fieldsButtonsChangeListener: FieldsButtonsChangeListener
) : BaseField(field) {

    private var layoutId: Int

    private var popupLayoutId: Int

    private var value: ValueHolder

    private lateinit var smilesGroup: SmileItemGroup

    private lateinit var errorTextView: AppCompatTextView

    private val groupListener = object : ActionCallback {
        override fun onAction() {

            val selected = smilesGroup.getSelectedLabels()

            if (selected.isNotEmpty()) {
                // Labels must be numeric text: "4" stores 4, while a non-numeric label makes toInt
                // throw NumberFormatException.
                value.update(selected[0].toInt())
            } else {
                value.update(null)
            }
            clearError()
            fieldsButtonsChangeListener.onFieldChanged(this@SmilesFormView)
        }
    }

    init {
        layoutId = R.layout.ux_form_smiles_layout
        // The popup uses its own layout, so getLayout and getDefaultLayout return different ids
        // here.
        popupLayoutId = R.layout.ux_form_smiles_popup_layout
        value = FieldResult<Any>(field.id, FieldType.SMILES)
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
        return smilesGroup.getSelectedIndices()
    }

    override fun getValues(): Array<String> {
        return smilesGroup.getSelectedLabels()
    }

    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)

        view.findViewSetTextColor<AppCompatTextView>(R.id.uxFormSmilesTextView, design.primaryColor).text = field.value

        val group = view.findViewById<CompoundFrameLayoutRadioGroup>(
            R.id.uxFormSmilesButtonsLayout)

        smilesGroup = SmileItemGroup(group, design, groupListener)
        // Options come from bindField reading the field itself, not from a loop over field.options
        // here.
        smilesGroup.bindField(field)

        errorTextView =
            view.findViewSetTextColor(R.id.uxFormSmilesErrorTextView, design.errorColor)
                    as AppCompatTextView
    }


    override fun showWarning(warning: String) {
        if (isErrorShown) {
            errorTextView.visibility = View.VISIBLE
        } else {
            errorTextView.visibility = View.GONE
        }
        errorTextView.text = warning
        // Badges follow isErrorShown, the same flag that decides the error text visibility.
        smilesGroup.setAllBadgesVisible(isErrorShown)
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if(!visible){
            // Hiding resets every smiley; showing the field again leaves them reset.
            smilesGroup.resetAll()
        }
    }
}
