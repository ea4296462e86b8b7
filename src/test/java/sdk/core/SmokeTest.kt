package sdk.core

import android.app.Activity
import android.view.LayoutInflater
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun inflates() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val v = LayoutInflater.from(activity).inflate(R.layout.ux_form_smiles_layout, null)
        assertNotNull(v.findViewById(R.id.uxFormSmilesButtonsLayout))
        assertNotNull(LayoutInflater.from(activity).inflate(R.layout.ux_form_popup_box, null))
    }
}
