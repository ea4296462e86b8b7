/*
 * Applies a page's rules to its fields and buttons, using only rules whose pageId matches the
 * page. SHOW rules run on each field change and toggle the visibility of their target field or
 * button; TRANSITION rules run on a button click to choose the next page id. setFields and
 * setButtons must be called first, since every lookup searches those lists and any view targeted
 * by a rule starts hidden there. Results include only fields whose model is valid.
 */
package survey.form.page

import android.util.Log
import app.campaign.model.ValueHolder
import app.campaign.model.FillCondition
import app.campaign.model.Page
import app.campaign.model.PageElement
import app.campaign.model.PageResult
import app.campaign.model.TransitionMode
import app.form.button.BaseButton
import app.form.field.BaseField
import app.form.listener.ValueListener
import app.ui.style.empty

class RuleEngine(
        private val rules: Array<PageElement>?,
        private val page: Page,
        private val mPageResultListener: ValueListener
) {

    private var fields: MutableList<BaseField> = ArrayList()
    private var buttons: MutableList<BaseButton> = ArrayList()


    /**
     * Returns the first button with this id, or null, so a rule naming an unknown id has no
     * effect.
     */
    private fun findButton(id: String): BaseButton? {
        return buttons.find { it.button.id == id }
    }

    private fun findField(id: String): BaseField? {
        return fields.find { it.field.id == id }
    }

    /**
     * True when any rule value is among the field's current values, for example rule ["a","b"]
     * against field ["b"]; false if the source id, the field or the values are missing.
     */
    private fun matchesEqual(element: PageElement): Boolean {
        val field = findField(element.sourceId ?: return false) ?: return false
        val values = element.transformValue?.stringArrayValues ?: return false
        return values.any { field.getValues().contains(it) }
    }

    /**
     * Filled means getLengths is non-empty; both this and matchesUnfilled return false when the
     * source field is missing.
     */
    private fun matchesFilled(element: PageElement): Boolean {
        val field = findField(element.sourceId ?: return false) ?: return false
        return field.getLengths().isNotEmpty()
    }

    private fun matchesUnfilled(element: PageElement): Boolean {
        val field = findField(element.sourceId ?: return false) ?: return false
        return field.getLengths().isEmpty()
    }


    fun onButtonClicked(baseButton: BaseButton) {
        Log.d(RuleEngine::class.simpleName, baseButton.toString())
        rules.orEmpty().let { rulesList ->
            val pageRules = rulesList.filter { it.pageId == page.id }
            // A later rule whose condition holds replaces the choice; a rule without a condition only applies if none was chosen yet
            var appliedRule: PageElement? = null
            // Example: rules [D without a condition, E matching] pick E; rules [E matching, D]
            // also pick E, because D only applies while nothing is chosen. With no rule chosen the
            // next page id is empty. The clicked button is only logged, never used to choose.
            pageRules
                    .filter { it.transitionMode == TransitionMode.TRANSITION }
                    .forEach { rule ->
                        when (rule.fillCondition) {
                            FillCondition.EQUAL -> {
                                if (matchesEqual(rule)) appliedRule = rule
                            }
                            FillCondition.FILLED -> {
                                if (matchesFilled(rule)) appliedRule = rule
                            }
                            FillCondition.UNFILLED -> {
                                if (matchesUnfilled(rule)) appliedRule = rule
                            }
                            else -> {
                                if (appliedRule == null) appliedRule = rule
                            }
                        }
                    }
            val nextPageId = appliedRule?.nextPageId ?: String.empty()
            // Close flag 0; in FormFlow this listener validates fields before passing the result
            // on.
            mPageResultListener.onPageResult(nextPageId, buildResult(0))
        }
    }

    fun onFieldChanged(baseField: BaseField) {
        Log.d(RuleEngine::class.simpleName, baseField.toString())
        // Only SHOW rules on this page whose source is the changed field are applied.
        rules?.let { rulesList ->
            rulesList.filter { it.pageId == page.id }
                    .filter{ it.sourceId == baseField.field.id }
                    .filter { it.transitionMode == TransitionMode.SHOW }
                    .forEach {
                       // Rules with no fill condition are skipped.
                       when (it.fillCondition ?: return@forEach) {
                           FillCondition.EQUAL -> {
                               // The rule values are checked in order: each value absent from the
                               // changed field hides the target and removes the rule's value from
                               // that field; the first value present shows it, adds the rule's
                               // value and stops. Example: values [x,y] with the field holding y
                               // hides then shows; if none match, the target ends hidden.
                               it.targetFieldId?.let { id -> findField(id) }?.apply {
                                   run fieldValues@{
                                       it.transformValue?.stringArrayValues?.forEach { v ->
                                           if (baseField.getValues().contains(v)) {
                                               this.setVisible(true)
                                               baseField.addValue(it.value)
                                               return@fieldValues
                                           } else {
                                               this.setVisible(false)
                                               baseField.removeValue(it.value)
                                           }
                                       }
                                   }
                               }
                               // Same value walk for a target button, adding or removing the
                               // rule's value on the changed field.
                               it.targetButtonId?.let { id -> findButton(id) }?.apply {
                                   run buttonValues@{
                                       it.transformValue?.stringArrayValues?.forEach { v ->
                                           if (baseField.getValues().contains(v)) {
                                               this.setVisible(true)
                                               baseField.addValue(it.value)
                                               return@buttonValues
                                           } else {
                                               this.setVisible(false)
                                               baseField.removeValue(it.value)
                                           }
                                       }
                                   }
                               }
                           }
                           // FILLED only toggles visibility from whether the source has any
                           // lengths, without adding or removing values; every other condition
                           // does nothing.
                           FillCondition.FILLED -> {
                               it.targetFieldId?.let { id -> findField(id) }?.apply {
                                   if (baseField.getLengths().isNotEmpty()) {
                                       this.setVisible(true)
                                   } else {
                                       this.setVisible(false)
                                   }
                               }
                               it.targetButtonId?.let { id -> findButton(id) }?.apply {
                                   if (baseField.getLengths().isNotEmpty()) {
                                       this.setVisible(true)
                                   } else {
                                       this.setVisible(false)
                                   }
                               }
                           }
                           else -> {

                           }
                       }
                    }
        }
        // Any field change enables every button again, including ones just shown.
        setButtonsEnabled(true)
    }

    /**
     * Invalid models are left out; a null page id becomes an empty string, and close is passed
     * through unchanged.
     */
    fun buildResult(close: Int): PageResult {
        val models = ArrayList<ValueHolder>()
        fields.forEach {
            if (it.model.isValid()) {
                models.add(it.model)
            }
        }
        return PageResult(page.id.orEmpty(), close, models.toTypedArray())
    }

    /**
     * validate runs on every field even after one fails; true if any failed, false for an empty
     * list.
     */
    fun hasInvalidFields(): Boolean {
        var allTrue = true
        fields.forEach {
            val isValid = it.validate()
            if (allTrue) {
                allTrue = isValid
            }
        }
        return allTrue.not()
    }

    fun setButtonsEnabled(enabled: Boolean) {
        buttons.forEach {
            it.setEnabled(enabled)
        }
    }

    /**
     * Replaces the stored list, then hides each button that any rule targets, checking every rule
     * regardless of its page.
     */
    fun setButtons(buttons: List<BaseButton>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)

        buttons.forEach { button ->
            rules?.let {
                if (it.any { rule ->
                    rule.targetButtonId == button.button.id
                }) {
                    button.setVisible(false)
                }
            }
        }
    }

    /**
     * Replaces the stored list, then hides each field that any rule targets, checking every rule
     * regardless of its page; SHOW rules reveal them later.
     */
    fun setFields(fields: List<BaseField>) {
        this.fields.clear()
        this.fields.addAll(fields)

        fields.forEach { field ->
            rules?.let {
                if (it.any { rule ->
                    rule.targetFieldId == field.field.id
                }) {
                    field.setVisible(false)
                }
            }
        }
    }
}
