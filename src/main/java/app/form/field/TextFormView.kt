/*
 * Shows static HEADER or TEXT content from field.value with no user input, so it holds a
 * TextValueHolder and reports no selections. bind makes visible only the view that matches
 * field.type.
 */
package app.form.field

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.campaign.model.FieldType
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.TextValueHolder
import app.campaign.model.ValueHolder
import app.ui.style.findViewSetTextColor
import sdk.core.R

class TextFormView(field: FormField) : BaseField(field) {

    private var value: ValueHolder

    private var layoutId: Int

    private var popupLayoutId: Int

    init {
        // The model is typed TEXT even when the field is a HEADER.
        value = TextValueHolder(field.id, FieldType.TEXT)
        layoutId = R.layout.ux_form_text_layout
        popupLayoutId = layoutId
    }

    override val model: ValueHolder
        get() = value

    override fun getLayout(): Int {
        return popupLayoutId
    }

    override fun getDefaultLayout(): Int {
        return layoutId
    }

    override fun getLengths(): Array<Int> {
        // Empty because there are no options to select; getValues returns an empty array for the
        // same reason.
        return emptyArray()
    }

    override fun getValues(): Array<String> {
        return emptyArray()
    }


    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)
        // Types other than HEADER and TEXT make neither view visible in this when.
        when (field.type) {
            FieldType.HEADER -> {
                val header = view.findViewSetTextColor<AppCompatTextView>(
                    R.id.uxFormHeaderTextView,
                    design.primaryColor
                )
                header.visibility = View.VISIBLE
                header.text = field.value
            }
            FieldType.TEXT -> {
                // Body text uses secondaryColor, while the header uses primaryColor.
                val text = view.findViewSetTextColor<AppCompatTextView>(
                    R.id.uxFormTextTextView,
                    design.secondaryColor
                )
                text.visibility = View.VISIBLE
                text.text = field.value
            }
            else -> {
            }
        }

        (view.findViewSetTextColor(
            R.id.uxFormTextTextView,
            design.secondaryColor
        ) as AppCompatTextView).text = field.value
    }
}
