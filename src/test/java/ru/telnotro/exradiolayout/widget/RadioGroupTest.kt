/*
 * Checks that CompoundFrameLayoutRadioGroup keeps at most one RadioFrameLayout child checked and
 * keeps checkedRadioButtonId in step with it. It also checks that the first-change listener fires
 * for each selection made from none. Finally, a checkedButton attribute or a child added already
 * checked must become the selection.
 */
package ru.telnotro.exradiolayout.widget

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.core.R

@RunWith(RobolectricTestRunner::class)
class RadioGroupTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun CompoundFrameLayoutRadioGroup.add(id: Int, checked: Boolean = false) =
        RadioFrameLayout(activity, null).also { it.id = id; it.isChecked = checked; addView(it) }

    /**
     * Pairs the ids of the checked children with the id the group reports, so both must agree.
     */
    private fun CompoundFrameLayoutRadioGroup.selection() =
        (0 until childCount).map { getChildAt(it) as CompoundFrameLayout }.filter { it.isChecked }.map { it.id } to
            checkedRadioButtonId

    @Test
    fun oneChildIsCheckedAtATime() {
        val group = CompoundFrameLayoutRadioGroup(activity, null)
        val children = (1..3).map { group.add(it) }
        var firstChecks = 0
        // Counts checks that start from no selection.
        group.setOnFirstChangeListener { firstChecks++ }
        children[0].performClick()
        assertEquals(listOf(1) to 1, group.selection())
        children[1].performClick()
        // Clicking a checked child keeps it checked and does not count as a first change.
        children[1].performClick()
        assertEquals(listOf(2) to 2, group.selection())
        assertEquals(1, firstChecks)
        group.clearCheck()
        // clearCheck leaves nothing checked and sets the id to -1.
        assertEquals(emptyList<Int>() to -1, group.selection())
        children[2].performClick()
        // After clearCheck, the next check counts as a first change again.
        assertEquals(2, firstChecks)
        val told = ArrayList<Int>()
        group.setOnCheckedChangeListener { _, id -> told.add(id) }
        // Checking by id from code moves the selection just as a click does.
        group.check(1)
        assertEquals(listOf(1) to 1, group.selection())
        // Switching the selection tells the listeners once, of the new id only.
        assertEquals(listOf(1) to 2, told to firstChecks)
    }

    @Test
    fun xmlCheckedButtonAndAChildAddedCheckedBecomeTheSelection() {
        val group = CompoundFrameLayoutRadioGroup(activity, Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.checkedButton, "@id/uxFormSmilesHappyButton").build())
        group.add(1)
        group.add(R.id.uxFormSmilesHappyButton)
        // Called by hand because the group was not inflated. This is where the checkedButton
        // attribute takes effect.
        group.onFinishInflate()
        assertEquals(listOf(R.id.uxFormSmilesHappyButton) to R.id.uxFormSmilesHappyButton, group.selection())
        group.add(7, checked = true)
        // A child added later already checked takes the selection over from the XML one.
        assertEquals(listOf(7) to 7, group.selection())
    }
}
