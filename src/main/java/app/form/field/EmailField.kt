/*
 * Email entry field: bind wraps the layout's edit text in an EditTextField that reports each edit
 * to valueListener, which stores it in the model, clears any error and notifies the change
 * listener. getValues and getLengths read the wrapper's current text, so validate fails a required
 * field left empty. An error switches the edit background and shows the error text, and hiding the
 * field clears its input.
 */
package app.form.field

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.R
import app.campaign.model.FieldResult
import app.campaign.model.FieldType
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.ValueHolder
import app.form.view.listener.StringListener
import app.form.listener.FieldsButtonsChangeListener
import app.ui.style.findViewSetTextColor
import app.form.textfield.EditTextField
import app.ui.style.zero

class EmailField(
    field: FormField,
    private val changeListener: FieldsButtonsChangeListener
) : BaseField(field) {
    private val emailLayout = R.layout.ux_form_email_layout
    override val model: ValueHolder = FieldResult<Any>(field.id, FieldType.EMAIL)
    override fun getLayout() = emailLayout
    override fun getDefaultLayout() = emailLayout
    override fun getLengths(): Array<Int> {
        if (!editWrapper.getText().isNullOrEmpty()) {
            return arrayOf(editWrapper.getText()?.length!!)
        }
        return emptyArray()
    }

    override fun getValues(): Array<String> {
        if (!editWrapper.getText().isNullOrEmpty()) {
            return arrayOf("${editWrapper.getText()}")
        }
        return emptyArray()
    }

    private lateinit var editWrapper: EditTextField
    private lateinit var errorTextView: AppCompatTextView

    /**
     * Listener for changed field values; writes the new value into the model.
     */
    private val valueListener = object : StringListener {
        override fun accept(value: String) {
            // Empty input becomes null in the model instead of an empty string.
            if (value.length == Int.zero()) model.update(null)
            else model.update(value)
            // Typing removes a shown error right away; the next validate call can set it again.
            clearError()
            changeListener.onFieldChanged(this@EmailField)
        }
    }


    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)
        setDesign(design)
        // EditText wrapper
        val editText = view.findViewById<AppCompatEditText>(R.id.uxFormEmailEditText)
        editWrapper = EditTextField(editText, field, design, valueListener)
        // Text label
        view.findViewSetTextColor<AppCompatTextView>(R.id.uxFormEmailTextView, design.textColor).text = field.value
        // Error text
        errorTextView = view.findViewSetTextColor(R.id.uxFormEmailErrorTextView, design.errorTextColor)
    }


    /**
     * Visibility and background follow isErrorShown, so the warning text can be set while the
     * error view stays hidden.
     */
    override fun showWarning(warning: String) {
        if (isErrorShown) {
            editWrapper.applyErrorBackground()
            errorTextView.visibility = View.VISIBLE
        } else {
            editWrapper.applyNormalBackground()
            errorTextView.visibility = View.GONE
        }
        errorTextView.text = warning
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (!visible) editWrapper.clearText()
    }
}
