/*
 * Radio-style group for CompoundFrameLayout children: it holds the id of the checked child in
 * checkedId and keeps the other children unchecked. Children are wired as they are added, through
 * a hierarchy listener that gives them ids and the group's widget listener; when a child reports a
 * change, the group unchecks the previous child and records the new id. Programmatic paths (check,
 * addView of an already-checked child, the checkedButton attribute at inflation) change children
 * with ignoreCheckEvents set, so the children's own callbacks are swallowed and listeners hear one
 * onCheckedChanged per change.
 */
package ru.telnotro.exradiolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import sdk.core.R;

/**
 * LinearLayout that keeps at most one CompoundFrameLayout child checked. A checkedId of -1 means
 * nothing is selected.
 */
public class CompoundFrameLayoutRadioGroup extends LinearLayout {
    private int checkedId;
    private OnCheckedChangeListener onCheckedChangeListener;
    private HierarchyChangeForwarder hierarchyChangeForwarder;
    /**
     * Set while the group itself changes child states, so the resulting widget callbacks do not
     * re-enter the selection logic.
     */
    private boolean ignoreCheckEvents;
    private CompoundFrameLayout.OnCheckedChangeWidgetListener checkedChangeWidgetListener;
    private OnFirstChangeListener firstChangeListener;

    public CompoundFrameLayoutRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checkedId = -1;
        this.ignoreCheckEvents = false;
        TypedArray attributes =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.CompoundFrameLayoutRadioGroup,
                        android.R.attr.radioButtonStyle,
                        0);
        // Children do not exist yet here, so the checkedButton id is only stored and applied in
        // onFinishInflate.
        int id = attributes.getResourceId(R.styleable.CompoundFrameLayoutRadioGroup_android_checkedButton, -1);
        if (id != -1) {
            this.checkedId = id;
        }

        // Defaults to vertical when no orientation is given.
        this.setOrientation(attributes.getInt(R.styleable.CompoundFrameLayoutRadioGroup_android_orientation, VERTICAL));
        attributes.recycle();
        this.setUpListeners();
    }

    private void setUpListeners() {
        this.checkedChangeWidgetListener = new CheckedChangeWidgetListener();
        this.hierarchyChangeForwarder = new HierarchyChangeForwarder();
        // Goes to super because this class's own setOnHierarchyChangeListener only stores a
        // listener for the forwarder to call after its own work.
        super.setOnHierarchyChangeListener(this.hierarchyChangeForwarder);
    }

    private void setChildChecked(int childId, boolean checked) {
        // findViewById searches this group's subtree; an id not found or not a CompoundFrameLayout
        // is ignored.
        View childView = this.findViewById(childId);
        if (childView != null && childView instanceof CompoundFrameLayout) {
            ((CompoundFrameLayout)childView).setChecked(checked);
        }
    }

    /**
     * Every path that changes the selection ends here, so this is the single place
     * onCheckedChanged is sent; it sends even when the id is unchanged.
     */
    private void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
        if (this.onCheckedChangeListener != null) {
            this.onCheckedChangeListener.onCheckedChanged(this, this.checkedId);
        }

    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child added already checked takes over the selection: the previous child is unchecked
        // with events ignored, and the new id is recorded before super.addView attaches the child
        // and wires its listener.
        if (child instanceof CompoundFrameLayout) {
            CompoundFrameLayout checkableView = (CompoundFrameLayout)child;
            if (checkableView.isChecked()) {
                this.ignoreCheckEvents = true;
                if (this.checkedId != -1) {
                    this.setChildChecked(this.checkedId, false);
                }

                this.ignoreCheckEvents = false;
                this.setCheckedId(checkableView.getId());
            }
        }

        super.addView(child, index, params);
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only the group's own LayoutParams type passes this check.
        return p instanceof LayoutParams;
    }

    public CharSequence getAccessibilityClassName() {
        return CompoundFrameLayoutRadioGroup.class.getName();
    }

    public int getCheckedRadioButtonId() {
        return this.checkedId;
    }

    public void check(int id) {
        // check(-1) always runs and notifies. Re-checking the current id does nothing. The children
        // are set with events ignored, so listeners are told once, of the new id.
        if (id == -1 || id != this.checkedId) {
            this.ignoreCheckEvents = true;
            if (this.checkedId != -1) {
                this.setChildChecked(this.checkedId, false);
            }

            // An id that matches no CompoundFrameLayout still becomes checkedId, since
            // setChildChecked silently skips it.
            if (id != -1) {
                this.setChildChecked(id, true);
            }

            this.ignoreCheckEvents = false;
            this.setCheckedId(id);
        }
    }

    public void clearCheck() {
        this.check(-1);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the checkedButton attribute now that inflated children exist, then notifies with
        // the same id.
        if (this.checkedId != -1) {
            this.ignoreCheckEvents = true;
            this.setChildChecked(this.checkedId, true);
            this.ignoreCheckEvents = false;
            this.setCheckedId(this.checkedId);
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setOnFirstChangeListener(OnFirstChangeListener firstChangeListener) {
        this.firstChangeListener = firstChangeListener;
    }

    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The caller's listener is kept inside the forwarder rather than replacing it, so child
        // wiring keeps working and the caller still gets both events.
        this.hierarchyChangeForwarder.listener = listener;
    }

    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
         * read, so a child without them still gets a size.
         */
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                this.width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                this.width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                this.height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                this.height = WRAP_CONTENT;
            }

        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundFrameLayoutRadioGroup group, int checkedId);
    }

    public interface OnFirstChangeListener {
        void onFirstCheck();
    }

    private class CheckedChangeWidgetListener
            implements CompoundFrameLayout.OnCheckedChangeWidgetListener {
        private CheckedChangeWidgetListener() {
        }

        public void onWidgetChecked(CompoundFrameLayout widget, boolean isChecked) {
            if (!CompoundFrameLayoutRadioGroup.this.ignoreCheckEvents) {
                // Fires every time a child changes while nothing is selected, not only on the
                // group's very first change.
                if (checkedId == -1 && firstChangeListener != null) {
                    firstChangeListener.onFirstCheck();
                }

                // Example: A is checked and B is clicked. B reports true; A is unchecked here with
                // events ignored, so A's own callback returns early, and checkedId becomes B's id.
                // If the current child reports false instead, unchecking it again is a no-op and
                // checkedId becomes -1.
                CompoundFrameLayoutRadioGroup.this.ignoreCheckEvents = true;
                if (CompoundFrameLayoutRadioGroup.this.checkedId != -1) {
                    CompoundFrameLayoutRadioGroup.this.setChildChecked(CompoundFrameLayoutRadioGroup.this.checkedId, false);
                }

                CompoundFrameLayoutRadioGroup.this.ignoreCheckEvents = false;
                int id = widget.getId();
                CompoundFrameLayoutRadioGroup.this.setCheckedId(isChecked ? id : -1);
            }
        }
    }

    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener listener;

        private HierarchyChangeForwarder() {
        }

        public void onChildViewAdded(View parent, View child) {
            // Only this group's own CompoundFrameLayout children are wired; the caller's listener
            // still gets every event.
            if (parent == CompoundFrameLayoutRadioGroup.this && child instanceof CompoundFrameLayout) {
                int id = child.getId();
                // The group tracks children by id and -1 means none, so a child without an id is
                // given one from ViewCompat.generateViewId().
                if (id == -1) {
                    child.setId(ViewCompat.generateViewId());
                }

                CompoundFrameLayout checkableView = (CompoundFrameLayout)child;
                // The child now reports through the group's shared listener; removal clears it
                // again.
                checkableView.setOnCheckedChangeWidgetListener(checkedChangeWidgetListener);
            }

            if (this.listener != null) {
                this.listener.onChildViewAdded(parent, child);
            }

        }

        public void onChildViewRemoved(View parent, View child) {
            if (parent == CompoundFrameLayoutRadioGroup.this && child instanceof CompoundFrameLayout) {
                CompoundFrameLayout checkableView = (CompoundFrameLayout)child;
                checkableView.setOnCheckedChangeWidgetListener(null);
            }

            if (this.listener != null) {
                this.listener.onChildViewRemoved(parent, child);
            }

        }
    }
}
