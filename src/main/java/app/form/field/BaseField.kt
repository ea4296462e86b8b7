/*
 * Base for form fields: holds the field definition and a value model, tracks whether a
 * required-field error is shown, and passes error changes to the subclass's showWarning. validate
 * sets the error when a required field has no values, clearError resets it, and both refresh the
 * warning through updateWarning.
 */
package app.form.field

import android.view.View
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.ValueHolder
import app.ui.style.empty

abstract class BaseField(val field: FormField) {
    abstract val model: ValueHolder
    abstract fun getLayout(): Int
    abstract fun getDefaultLayout(): Int
    abstract fun getLengths(): Array<Int>
    abstract fun getValues(): Array<String>

    lateinit var rootView: View
    val isErrorShown: Boolean
        get() = errorShown
    private var errorShown: Boolean = false

    open fun bind(view: View, design: FormDesign) {
        rootView = view
    }

    open fun showWarning(warning: String) {}

    fun setDesign(design: FormDesign) {}

    open fun setVisible(visible: Boolean) {
        if (visible) rootView.visibility = View.VISIBLE
        else rootView.visibility = View.GONE
    }

    /**
     * Rebuilds the array so a duplicate is never added; the model gets a new array even when
     * nothing changed.
     */
    fun addValue(value: String) {
        val mutable = model.values.toMutableList()
        if (!mutable.contains(value)) {
            mutable.add(value)
        }
        model.values = mutable.toTypedArray()
    }

    fun removeValue(value: String) {
        val mutable = model.values.toMutableList()
        if (mutable.contains(value)) {
            mutable.remove(value)
        }
        model.values = mutable.toTypedArray()
    }

    fun clearError() {
        if (errorShown) {
            errorShown = false
            updateWarning()
        }
    }

    fun validate(): Boolean {
        // Compared with true because required is nullable; null counts as optional.
        if (field.required == true) {
            errorShown = getValues().isEmpty()
            updateWarning()
            return !errorShown
        }
        return true
    }

    private fun updateWarning() {
        if (errorShown) {
            // With no warning text defined, showWarning is not called at all.
            field.warning?.let(this::showWarning)
        } else {
            showWarning(String.empty())
        }
    }
}
