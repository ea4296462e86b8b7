package survey.form.page

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.core.R

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private fun rules(mode: String, vararg rules: String) =
        rules.joinToString { "{'pageId':'p1','transitionMode':'$mode',$it}" }

    @Test
    fun showRulesShowAndHideTheirTargetsWhichStartHidden() {
        val p = ShownPage("{'id':'q','type':'radiobuttons','options':[{'id':'o1'},{'id':'o2'}]},{'id':'m','type':'comment'}," +
            "{'id':'t1','type':'comment'},{'id':'t2','type':'comment'}",
            rules("show", "'fillCondition':'equal','sourceId':'q','transformValue':['o1','zz'],'targetFieldId':'t1'",
                "'fillCondition':'equal','sourceId':'q','transformValue':['o1'],'targetButtonId':'b2'",
                "'fillCondition':'filled','sourceId':'m','targetFieldId':'t2'",
                "'fillCondition':'filled','sourceId':'m','targetButtonId':'b3'"),
            "{'id':'b1','type':'button'},{'id':'b2','type':'button'},{'id':'b3','type':'button'}")
        fun shown() = (0..6).filter { p.child(it).visibility == View.VISIBLE }
        assertEquals(listOf(0, 1, 4), shown())
        p.click(0, R.id.uxFormRadioGroup, 0)
        assertEquals(listOf(0, 1, 2, 4, 5), shown())
        p.click(0, R.id.uxFormRadioGroup, 1)
        assertEquals(listOf(0, 1, 4), shown())
        p.type(1, "x")
        assertEquals(listOf(0, 1, 3, 4, 6), shown())
        p.type(1, "")
        assertEquals(listOf(0, 1, 4), shown())
        // No transition rule: the next page id is empty.
        p.press(4)
        assertEquals("", p.results.single().first)
    }

    @Test
    fun transitionRulesPickTheNextPage() {
        val p = ShownPage("{'id':'q','type':'radiobuttons','options':[{'id':'o1'}]},{'id':'f','type':'comment'},{'id':'u','type':'comment'}",
            "{'pageId':'p9','transitionMode':'transition','nextPageId':'other'}," +
                rules("transition", "'fillCondition':'equal','sourceId':'q','transformValue':['o1'],'nextPageId':'equal'",
                    "'fillCondition':'filled','sourceId':'f','nextPageId':'filled'",
                    "'fillCondition':'unfilled','sourceId':'u','nextPageId':'unfilled'",
                    "'nextPageId':'any'"))
        // A rule without a condition applies only when none other holds; a later rule that holds
        // wins; another page's rules are ignored.
        listOf({ p.type(2, "x") } to "any", { p.click(0, R.id.uxFormRadioGroup, 0) } to "equal",
            { p.type(1, "y") } to "filled", { p.type(2, "") } to "unfilled").forEach { (answer, next) ->
            answer()
            p.press(3)
            assertEquals(next, p.results.last().first)
        }
        // A campaign without rules still sends its page, to the next one in order.
        assertEquals(listOf(""), ShownPage("{'id':'m','type':'comment'}", null).apply { press(1) }.results.map { it.first })
    }
}
