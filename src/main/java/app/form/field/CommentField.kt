/*
 * Free-text comment field: bind wraps the layout's edit text in an EditTextField whose value
 * listener stores each edit in the model, clears any error and notifies the change listener.
 * getValues and getLengths read the wrapper's current text rather than the model, returning one
 * entry or none, so validate fails on an empty required comment. showWarning swaps the edit
 * background and the error text's visibility, and hiding the field clears its text.
 */
package app.form.field

import android.view.View
import android.widget.TextView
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

class CommentField(
    field: FormField,
    private val changeListener: FieldsButtonsChangeListener
) : BaseField(field) {
    private val commentLayout = R.layout.ux_form_comment_layout
    override val model: ValueHolder = FieldResult<Any>(field.id, FieldType.COMMENT)
    override fun getLayout() = commentLayout
    override fun getDefaultLayout() = commentLayout
    override fun getLengths(): Array<Int> {
        // Example: text "hello" gives [5]; null or empty text gives an empty array.
        if (!editWrapper.getText().isNullOrEmpty()) return arrayOf(editWrapper.getText()?.length!!)
        return emptyArray()
    }

    override fun getValues(): Array<String> {
        if (!editWrapper.getText().isNullOrEmpty()) return arrayOf("${editWrapper.getText()}")
        return emptyArray()
    }

    private lateinit var editWrapper: EditTextField
    private lateinit var errorTextView: AppCompatTextView

    /**
     * Listener for changed field values; writes the new value into the model.
     */
    private val valueListener = object : StringListener {
        override fun accept(value: String) {
            // An empty string is stored as null, so a cleared comment holds no value in the model.
            if (value.length == Int.zero()) model.update(null)
            else model.update(value)
            clearError()
            changeListener.onFieldChanged(this@CommentField)
        }
    }


    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)
        setDesign(design)
        // EditText wrapper
        val editText = view.findViewById<AppCompatEditText>(R.id.uxFormCommentEditText)
        // The wrapper is created here, and showWarning and setVisible both use it, so they need
        // bind to have run.
        editWrapper = EditTextField(editText, field, design, valueListener)
        // Text label
        view.findViewSetTextColor<TextView>(R.id.uxFormCommentTextView, design.textColor).text = field.value
        // Error text
        errorTextView = view.findViewSetTextColor(R.id.uxFormCommentErrorTextView, design.errorTextColor)
    }


    override fun showWarning(warning: String) {
        // Background and error view follow isErrorShown; the text is set either way, and it is
        // empty when the error clears.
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
