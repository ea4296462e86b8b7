/*
 * Keeps a list of independent CheckButtons inside a LinearLayout and reports which of them are
 * checked. addOption inflates one row per Option, wraps it in a CheckButton that shares the
 * group's design and callback, and appends it. The items list and its indices therefore follow the
 * order of addOption calls.
 */
package app.form.checkbutton

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import app.R
import app.campaign.model.FormDesign
import app.campaign.model.Option
import app.ui.style.ActionCallback

internal class CheckButtonGroup(
    private val container: LinearLayout,
    private val design: FormDesign,
    private val listener: ActionCallback
) {

    private val items = ArrayList<CheckButton>()

    fun addOption(option: Option) {
        val layout = createItemLayout()
        items.add(
            CheckButton(
                layout,
                option,
                design,
                listener
            )
        )
        // The row joins the container only after the CheckButton has set it to the unchecked look.
        container.addView(layout)
    }

    fun getCheckedValues(): Array<String> {
        val result = ArrayList<String>()
        items.forEach { item ->
            if (item.isChecked()) {
                result.add(item.getValue())
            }
        }
        return result.toTypedArray()
    }

    /**
     * Indices follow addOption order: with items A, B and C, where only A and C are checked, the
     * result is [0, 2].
     */
    fun getCheckedIndices(): Array<Int> {
        val result = ArrayList<Int>()
        for (i in 0 until items.size) {
            if (items[i].isChecked()) {
                result.add(i)
            }
        }
        return result.toTypedArray()
    }

    /**
     * showUnchecked does not notify, so the callback fires here at most once, and only if some
     * item was checked. With nothing checked it is not called.
     */
    fun resetAll() {
        var triggerListener = false
        items.forEach { item ->
            if (!triggerListener) {
                // Once true the flag stays true, and every item is still reset.
                triggerListener = item.isChecked()
            }
            item.showUnchecked()
        }
        if (triggerListener) {
            listener.onAction()
        }
    }

    fun applyErrorToAll(error: Boolean) {
        items.forEach { item ->
            item.applyErrorState(error)
        }
    }

    /**
     * Inflating with the container as parent but without attaching gives the row the container's
     * layout params and leaves addView to addOption. The cast throws if the layout root is not a
     * FrameLayout.
     */
    private fun createItemLayout(): FrameLayout {
        return LayoutInflater
            .from(container.context)
            .inflate(R.layout.ux_form_check_button, container, false) as FrameLayout
    }
}
