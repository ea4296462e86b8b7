/*
 * FrameLayout that holds a checked state, read once from the checked and clickable XML attributes,
 * drawn through the state_checked drawable state and flipped by clicks. Each real change refreshes
 * the drawable state and then calls two listeners: the public one and a package-private one that
 * CompoundFrameLayoutRadioGroup installs on its children. A listener that changes the state again
 * during notification updates the state but triggers no nested callbacks.
 */
package ru.telnotro.exradiolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import sdk.core.R;

public class CompoundFrameLayout extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};

    private boolean checked;
    private boolean notifying;
    private boolean attributesLoaded = false;
    private OnCheckedChangeWidgetListener onCheckedChangeListener;
    private OnCheckedChangeWidgetListener onCheckedChangeWidgetListener;

    public CompoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0, 0);
    }

    /**
     * Runs only once per instance; later calls return false and read nothing. Listeners are still
     * unset during the constructor call, so the initial checked value sets state without notifying
     * anyone.
     */
    protected boolean loadAttributes(Context context, AttributeSet attrs, int styleId, int defStyle) {
        if (this.attributesLoaded) {
            return false;
        }

        TypedArray attributes =
                context.obtainStyledAttributes(attrs, R.styleable.CompoundFrameLayout, styleId, defStyle);
        try {
            setChecked(attributes.getBoolean(R.styleable.CompoundFrameLayout_checked, false));
            setClickable(attributes.getBoolean(R.styleable.CompoundFrameLayout_clickable, true));
        } finally {
            attributes.recycle();
        }

        attributesLoaded = true;
        return true;
    }

    public CharSequence getAccessibilityClassName() {
        return CompoundFrameLayout.class.getName();
    }

    public boolean isChecked() {
        return this.checked;
    }

    protected int[] onCreateDrawableState(int extraSpace) {
        // Extra room is requested for state_checked so mergeDrawableStates has a slot to write it
        // into.
        int[] drawableState =
                super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length);
        if (this.isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    public void setChecked(boolean checkedState) {
        // Setting the same value is a no-op, with no refresh and no callback.
        if (this.checked != checkedState) {
            this.checked = checkedState;
            this.refreshDrawableState();
            // A nested call from a listener stores and draws the new value but returns before
            // notifying; the outer call goes on and passes the current value to the remaining
            // listener.
            if (this.notifying) {
                return;
            }

            this.notifying = true;
            if (this.onCheckedChangeListener != null) {
                this.onCheckedChangeListener.onWidgetChecked(this, this.checked);
            }

            if (this.onCheckedChangeWidgetListener != null) {
                this.onCheckedChangeWidgetListener.onWidgetChecked(this, this.checked);
            }

            this.notifying = false;
        }

    }

    /**
     * A click toggles the widget, as it does a CompoundButton.
     */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeWidgetListener listener) {
        this.onCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeWidgetListener listener) {
        this.onCheckedChangeWidgetListener = listener;
    }

    public void toggle() {
        this.setChecked(!this.checked);
    }

    public interface OnCheckedChangeWidgetListener {
        void onWidgetChecked(CompoundFrameLayout widget, boolean isChecked);
    }
}
