/*
 * Base for form buttons that holds the button model and the bound root view; subclasses supply the
 * layouts and the enabling.
 */
package app.form.button

import android.view.View
import app.campaign.model.Button
import app.campaign.model.FormDesign

abstract class BaseButton(val button: Button) {
    lateinit var rootView: View

    abstract fun setEnabled(enabled: Boolean)
    abstract val layout: Int
    abstract val defaultLayout: Int

    open fun bind(view: View, design: FormDesign) {
        rootView = view
    }

    /**
     * Needs bind to have run first; GONE also frees the button's layout space.
     */
    fun setVisible(visible: Boolean) {
        if (visible) rootView.visibility = View.VISIBLE
        else rootView.visibility = View.GONE
    }
}
