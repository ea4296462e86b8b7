/*
 * Exercises the form's field views through ShownPage, which renders a page from field JSON and can
 * click, type, press and read the collected answers. Each test acts on the page's children by
 * index, then presses the last child, which holds the button, and checks the answers map or how
 * the views look. Together the tests cover design colours, recorded answers, answers cleared when
 * a field is hidden, sending blocked by empty required fields, and an image set's bitmap bound to
 * its field.
 */
package app.form

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.campaign.model.FieldType
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.ImageFieldResult
import app.campaign.model.ImageSet
import app.campaign.model.LoadImage
import app.form.field.ImageField
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdk.core.R
import survey.form.page.ShownPage
import survey.form.page.ShownPage.Companion.SMILES

@RunWith(RobolectricTestRunner::class)
class FieldsTest {
    @Test
    fun eachFieldShowsAndRecordsItsAnswer() {
        // Six fields fill children 0 to 5, so the button is at child 6 in the presses below.
        val p = ShownPage("{'id':'h','type':'header','value':'Head'},{'id':'t','type':'text','value':'Body'}," +
            "{'id':'r','type':'radiobuttons','options':[{'id':'o1'},{'id':'o2'}]}," +
            "{'id':'c','type':'checkboxes','options':[{'id':'c1'},{'id':'c2'},{'id':'c3'}]}," +
            "{'id':'m','type':'comment'},{'id':'e','type':'email'}",
            design = "'primaryColor':'#0000FF','secondaryColor':'#00FF00'")
        val header = p.child(0).findViewById<TextView>(R.id.uxFormHeaderTextView)
        val text = p.child(1).findViewById<TextView>(R.id.uxFormTextTextView)
        // The header takes the primary colour and the text takes the secondary one from the design
        // above. #0000FF reads back as Color.BLUE and #00FF00 as Color.GREEN.
        assertEquals(listOf("Head", Color.BLUE, View.VISIBLE, "Body", Color.GREEN, View.VISIBLE),
            listOf(header.text.toString(), header.currentTextColor, header.visibility,
                text.text.toString(), text.currentTextColor, text.visibility))
        // A design key the campaign leaves out keeps its default.
        assertEquals(FormDesign().titleColor.intValue,
            p.root.findViewById<TextView>(R.id.uxFormTitleTextView).currentTextColor)

        p.click(2, R.id.uxFormRadioGroup, 0)
        // The second radio click replaces the first, so only o2 is recorded.
        p.click(2, R.id.uxFormRadioGroup, 1)
        // Checkboxes keep every checked option in order, so the answer is an array of c1 and c3.
        p.click(3, R.id.uxFormCheckGroup, 0)
        p.click(3, R.id.uxFormCheckGroup, 2)
        // Typing over the whole text counts too.
        p.type(4, "Ho")
        p.type(4, "Hi")
        p.type(5, "a@b.c", R.id.uxFormEmailEditText)
        // Answers are collected only when the button is pressed.
        p.press(6)
        val answers = p.answers()
        assertEquals(listOf("o2", listOf("c1", "c3"), "Hi", "a@b.c"),
            listOf(answers["r"], (answers["c"] as Array<*>).toList(), answers["m"], answers["e"]))
        // The header and text fields record nothing, so only the four input ids appear.
        assertEquals(setOf("r", "c", "m", "e"), answers.keys)
    }

    @Test
    fun eachSmileRecordsItsSlotsScoreAndDimsTheOthers() {
        val p = ShownPage("{'id':'s','type':'smiles',$SMILES}")
        val group = p.child(0).findViewById<ViewGroup>(R.id.uxFormSmilesButtonsLayout)
        val icons = (0..4).map { group.getChildAt(it).findViewById<View>(R.id.uxFormSmilesIcon) }
        // The scores come in a mixed order, to show each click replaces the previous one rather
        // than adding to it.
        for (score in listOf(2, 4, 0, 3, 1)) {
            p.click(0, R.id.uxFormSmilesButtonsLayout, score)
            // The chosen slot stays fully opaque and every other slot drops to half alpha.
            assertEquals(icons.indices.map { if (it == score) 1f else 0.5f }, icons.map { it.alpha })
            p.press(1)
            // The recorded score is the slot index, 0 to 4.
            assertEquals(score, p.answers()["s"])
        }
    }

    @Test
    fun hidingAFieldClearsItsAnswer() {
        val targets = listOf("r", "c", "s", "m", "e")
        // Each of the five targets gets a rule that shows it only while q equals o1. Choosing o2
        // later therefore hides all of them.
        val p = ShownPage("{'id':'q','type':'radiobuttons','options':[{'id':'o1'},{'id':'o2'}]}," +
            "{'id':'r','type':'radiobuttons','options':[{'id':'x'}]},{'id':'c','type':'checkboxes','options':[{'id':'x'}]}," +
            "{'id':'s','type':'smiles',$SMILES},{'id':'m','type':'comment'},{'id':'e','type':'email'}",
            targets.joinToString {
                "{'pageId':'p1','transitionMode':'show','fillCondition':'equal','sourceId':'q','transformValue':['o1'],'targetFieldId':'$it'}"
            })
        p.click(0, R.id.uxFormRadioGroup, 0)
        p.click(1, R.id.uxFormRadioGroup, 0)
        p.click(2, R.id.uxFormCheckGroup, 0)
        p.click(3, R.id.uxFormSmilesButtonsLayout, 4)
        p.type(4, "Hi")
        p.type(5, "a@b.c", R.id.uxFormEmailEditText)
        p.press(6)
        // While o1 is chosen, all five targets are shown and each has an answer.
        assertEquals(setOf("q") + targets, p.answers().keys)
        // Switching q to o2 hides every target. The press below shows that their earlier answers
        // are dropped, not kept.
        p.click(0, R.id.uxFormRadioGroup, 1)
        p.press(6)
        assertEquals(mapOf<String?, Any?>("q" to "o2"), p.answers())
    }

    @Test
    fun anEmptyRequiredFieldWarnsAndSendsNothingUntilChanged() {
        // Builds five required fields f0..f4, each with its own warning W0..W4, in the same order
        // as the two id lists below.
        val p = ShownPage(listOf("'radiobuttons','options':[{'id':'x'}]", "'checkboxes','options':[{'id':'x'}]",
            "'smiles',$SMILES", "'comment'", "'email'")
            .mapIndexed { i, type -> "{'id':'f$i','required':true,'warning':'W$i','type':$type}" }.joinToString())
        val errors = listOf(R.id.uxFormRadioErrorTextView, R.id.uxFormCheckErrorTextView, R.id.uxFormSmilesErrorTextView,
            R.id.uxFormCommentErrorTextView, R.id.uxFormEmailErrorTextView)
        // The error look: the option's background, the smiles' badge, the input's background.
        val looks = listOf(R.id.RadioButtonLayout, R.id.CheckButtonLayout, R.id.uxFormSmilesBadge,
            R.id.uxFormCommentEditText, R.id.uxFormEmailEditText)
        // The smiles field shows an error through its badge's visibility, while the others change
        // their background, so index 2 is read differently.
        fun look(i: Int): Any = p.child(i).findViewById<View>(looks[i]).let { if (i == 2) it.visibility else it.background }
        fun error(i: Int) = p.child(i).findViewById<TextView>(errors[i]).let { it.text.toString() to it.visibility }
        // How each field looks before any warning, kept for comparison.
        val normal = (0..4).map(::look)

        val button = p.child(5).findViewById<View>(R.id.uxFormButton)
        p.press(5)
        // With required fields empty, a press records no result and the button stays enabled for
        // another try.
        assertTrue(p.results.isEmpty())
        assertTrue(button.isEnabled)
        val warned = (0..4).map(::look)
        for (i in 0..4) {
            assertEquals("W$i" to View.VISIBLE, error(i))
            assertNotEquals(normal[i], warned[i])
        }

        p.click(0, R.id.uxFormRadioGroup, 0)
        p.click(1, R.id.uxFormCheckGroup, 0)
        p.click(2, R.id.uxFormSmilesButtonsLayout, 0)
        p.type(3, "Hi")
        p.type(4, "a@b.c", R.id.uxFormEmailEditText)
        // Filling each field hides its warning and changes its look back from the warned one,
        // without another press.
        for (i in 0..4) {
            assertEquals("field $i", View.GONE, error(i).second)
            assertNotEquals(warned[i], look(i))
        }
        assertTrue(button.isEnabled)
        p.press(5)
        // Once every field is filled, a single press records all five answers.
        assertEquals(5, p.answers().size)
    }

    @Test
    fun imageShowsAndHoldsTheBitmapOfItsSets3xImage() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The deserializer gives every LoadImage the prepared bitmap directly.
        val set = GsonBuilder().registerTypeAdapter(LoadImage::class.java,
            JsonDeserializer { json, _, _ -> LoadImage(json.asString, bitmap) })
            .create().fromJson("{\"3x\":\"http://x/i.png\"}", ImageSet::class.java)
        val field = ImageField(FormField(id = "i", type = FieldType.IMAGE, set = set))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The field names its own layout, which is inflated here and handed to bind with a default
        // design.
        field.bind(LayoutInflater.from(activity).inflate(field.getLayout(), null), FormDesign())
        val shown = field.rootView.findViewById<ImageView>(R.id.uxFormImageIcon).drawable as BitmapDrawable
        assertSame(bitmap, shown.bitmap)
        // The model holds the very bitmap instance that is shown.
        assertSame(bitmap, (field.model as ImageFieldResult).bitmap)
    }
}
