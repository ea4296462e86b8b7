/*
 * Manages the smile rating buttons already present in the group's layout, wraps each one in a
 * SmileItemView and reports choices through the shared callback. bindField must run before any
 * selection is read, because items stays empty until then. On the first check the group dims every
 * unchecked smile and notifies once for each checked one. Later changes are reported by the items
 * as they become unchecked. Selections come back either as score strings or as positions in items.
 */
package app.form.smiles

import app.R
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.Rating
import app.ui.style.ActionCallback
import ru.telnotro.exradiolayout.widget.CompoundFrameLayoutRadioGroup
import ru.telnotro.exradiolayout.widget.RadioFrameLayout

internal class SmileItemGroup(
    private val groupLayout: CompoundFrameLayoutRadioGroup,
    private val design: FormDesign,
    private val onGroupChangeListener: ActionCallback
) {
    private val items = mutableListOf<SmileItemView>()

    init {
        groupLayout.setOnFirstChangeListener(object : CompoundFrameLayoutRadioGroup.OnFirstChangeListener {
            override fun onFirstCheck() {
                items.forEach { item ->
                    when {
                        !item.isChecked() -> item.setActive(false)
                        else -> {
                            onGroupChangeListener.onAction()
                        }
                    }
                }
            }

        })
    }

    fun getSelectedLabels(): Array<String> {
        val selectedOptions = mutableListOf<String>()
        items.forEach {
            if (it.isChecked()) {
                selectedOptions.add(it.getLabel())
            }
        }
        return selectedOptions.toTypedArray()

    }

    /**
     * These are positions in items, not scores. If the angry button is missing, the mad smile sits
     * at index 0 while its label is 1.
     */
    fun getSelectedIndices(): Array<Int> {
        val selectedOptions = mutableListOf<Int>()
        items.forEachIndexed {index, item ->
            if (item.isChecked()) {
                selectedOptions.add(index)
            }
        }
        return selectedOptions.toTypedArray()
    }

    /**
     * Full opacity is restored only on items left unchecked after clearCheck().
     */
    fun resetAll(){
        groupLayout.clearCheck()
        items.forEach { item ->
            if (!item.isChecked()) {
                item.setActive(true)
            }
        }
    }

    fun setAllBadgesVisible(visible: Boolean) {
        items.forEach { item ->
            item.setBadgeVisible(visible)
        }
    }

    /**
     * A null rating leaves the button without a SmileItemView, so that button is left out of items
     * and of every query.
     */
    private fun addItem(button: RadioFrameLayout, rating: Rating?) {
        rating ?: return
        items.add(SmileItemView(button, rating, button.findViewById(R.id.uxFormSmilesIcon),
            button.findViewById(R.id.uxFormSmilesBadge), onGroupChangeListener))
    }

    // Gives each smile button present in the layout its score, 0 to 4, and its SmileItemView
    fun bindField(field: FormField) {
        // Buttons are bound in ascending score order, and this order fixes the order of items.
        groupLayout.findViewById<RadioFrameLayout>(R.id.uxFormSmilesAngryButton)?.let {
            // The score is written into the field's Rating before the item wraps it, because
            // getLabel reads it back as the label.
            field.smiles?.zero?.score = 0
            addItem(it, field.smiles?.zero)
        }
        groupLayout.findViewById<RadioFrameLayout>(R.id.uxFormSmilesMadButton)?.let {
            field.smiles?.one?.score = 1
            addItem(it, field.smiles?.one)
        }
        groupLayout.findViewById<RadioFrameLayout>(R.id.uxFormSmilesConfusedButton)?.let {
            field.smiles?.two?.score = 2
            addItem(it, field.smiles?.two)
        }
        groupLayout.findViewById<RadioFrameLayout>(R.id.uxFormSmilesHappyButton)?.let {
            field.smiles?.three?.score = 3
            addItem(it, field.smiles?.three)
        }
        groupLayout.findViewById<RadioFrameLayout>(R.id.uxFormSmilesInLoveButton)?.let {
            field.smiles?.four?.score = 4
            addItem(it, field.smiles?.four)
        }
    }
}
