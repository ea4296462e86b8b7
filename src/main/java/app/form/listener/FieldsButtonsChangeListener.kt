package app.form.listener

import app.form.button.BaseButton
import app.form.field.BaseField

interface FieldsButtonsChangeListener {

    /**
     * Radio and smiles fields call this on every selection change, including clearing.
     */
    fun onFieldAdded(field: BaseField)

    /**
     * Takes a button, not a field, unlike the method above.
     */
    fun onFieldRemoved(button: BaseButton)

}
