package app.form.listener

import app.form.button.BaseButton
import app.form.field.BaseField

interface FieldsButtonsChangeListener {

    /**
     * Input fields call this on every change of their value, including clearing.
     */
    fun onFieldChanged(field: BaseField)

    /**
     * Buttons call this when they are clicked.
     */
    fun onButtonClicked(button: BaseButton)

}
