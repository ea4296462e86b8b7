/*
 * CompoundFrameLayout that acts like a radio button: toggle, and so a click, only ever checks it;
 * unchecking takes setChecked(false), for example from CompoundFrameLayoutRadioGroup.
 */
package ru.telnotro.exradiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RadioFrameLayout extends CompoundFrameLayout {
    public RadioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getAccessibilityClassName() {
        return RadioFrameLayout.class.getName();
    }

    public void toggle() {
        if (!this.isChecked()) {
            super.toggle();
        }

    }
}
