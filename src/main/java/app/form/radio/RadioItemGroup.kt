/*
 * Builds a single-choice list of options inside a CompoundFrameLayoutRadioGroup, with one
 * RadioItemView per option, and reports choices through the shared ActionCallback. Rows are
 * inflated and appended in addOption order, and getSelectedIndices reports positions in that
 * order. The group's first-check listener reports the first selection, and each row reports when
 * it becomes unchecked, so both a first pick and a changed pick reach the callback.
 */
package app.form.radio

import android.view.LayoutInflater
import app.R
import app.campaign.model.FormDesign
import app.campaign.model.Option
import app.ui.style.ActionCallback
import ru.telnotro.exradiolayout.widget.CompoundFrameLayoutRadioGroup
import ru.telnotro.exradiolayout.widget.RadioFrameLayout

internal class RadioItemGroup(
    private val groupLayout: CompoundFrameLayoutRadioGroup,
    private val design: FormDesign,
    private val onGroupChangeListener: ActionCallback

) {
    /**
     * Kept in the same order as the views added to groupLayout.
     */
    private val items = mutableListOf<RadioItemView>()


    init {
        groupLayout.setOnFirstChangeListener(object : CompoundFrameLayoutRadioGroup.OnFirstChangeListener {
            override fun onFirstCheck() {
                items.forEach { item ->
                    if (item.isChecked()) {
                       onGroupChangeListener.onAction()
                    }
                }
            }

        })
    }

    fun addOption(option: Option) {
        val layout = createItemView()
        items.add(RadioItemView(layout, option, design,onGroupChangeListener))
        groupLayout.addView(layout)
    }


    /**
     * Returns the option ids of checked rows, not the text shown in them. A row whose id is null
     * contributes an empty value.
     */
    fun getSelectedValues(): Array<String> {
        val selectedOptions = mutableListOf<String>()
        items.forEach {
             if (it.isChecked()) {
                 selectedOptions.add(it.getValue())
             }
        }
        return selectedOptions.toTypedArray()
    }

    fun getSelectedIndices(): Array<Int> {
        val selectedOptions = mutableListOf<Int>()
        items.forEachIndexed {index, item ->
            if (item.isChecked()) {
                selectedOptions.add(index)
            }
        }
        return selectedOptions.toTypedArray()
    }


    private fun createItemView():RadioFrameLayout{
        return LayoutInflater.from(groupLayout.context)
            .inflate(R.layout.ux_form_radio_button, groupLayout, false) as RadioFrameLayout
    }

    fun clearSelection() {
        groupLayout.clearCheck()
        // After clearCheck(), only rows that are still unchecked are restyled to normal.
        items.forEach { item ->
            if (!item.isChecked()) {
                item.applyCheckedState(false)
            }
        }
    }

    /**
     * Forwards to every row. See RadioItemView.updateState for how the error and checked styles
     * combine.
     */
    fun applyStateToAll(hasError: Boolean) {
        items.forEach { item ->
            item.updateState(hasError)
        }
    }
}
