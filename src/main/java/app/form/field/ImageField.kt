/*
 * Display-only image field: bind shows the bitmap from the field set's image3x and stores the same
 * bitmap in the model.
 */
package app.form.field

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.R
import app.campaign.model.FieldType
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.ImageFieldResult
import app.campaign.model.ValueHolder

class ImageField(field: FormField) : BaseField(field) {
    override val model: ValueHolder = ImageFieldResult(field.id, FieldType.IMAGE)
    private val imageLayout = R.layout.ux_form_image_layout
    override fun getLayout() = imageLayout
    override fun getDefaultLayout() = imageLayout
    /**
     * With no values, validate finds the field empty and fails it whenever it is marked required.
     */
    override fun getLengths() = emptyArray<Int>()
    override fun getValues() = emptyArray<String>()


    override fun bind(view: View, design: FormDesign) {
        super.bind(view, design)
        val imageView = view.findViewById<AppCompatImageView>(R.id.uxFormImageIcon)
        // A missing set or image gives a null bitmap for both the view and the model.
        imageView.setImageBitmap(field.set?.image3x?.bitmap)
        model.update(field.set?.image3x?.bitmap)
    }
}
