/*
 * Builds a StateListDrawable from up to three optional state drawables plus a fallback. The
 * setters only store drawables, and build() creates the list and has applyStates add its entries
 * in a fixed order. Passing null to an optional setter clears that state, so no entry is added for
 * it.
 */
package app.drawables

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateDrawableBuilder  {

    /**
     * A transparent ColorDrawable by default, so the wildcard entry always has something to draw.
     */
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)
    private var selected: Drawable? = null
    private var pressed: Drawable? = null
    private var disabled: Drawable? = null

    fun setNormalDrawable(drawable: Drawable): StateDrawableBuilder {
        this.normal = drawable
        return this
    }

    fun setSelectedDrawable(drawable: Drawable?): StateDrawableBuilder {
        this.selected = drawable
        return this
    }

    fun setPressedDrawable(drawable: Drawable?): StateDrawableBuilder {
        this.pressed = drawable
        return this
    }

    fun setDisabledDrawable(drawable: Drawable?): StateDrawableBuilder {
        this.disabled = drawable
        return this
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so this order sets priority:
     * a view that is both pressed and selected shows the pressed drawable. The wildcard goes last
     * because it matches every state and would shadow any entry added after it.
     */
    private fun applyStates(drawable: StateListDrawable) {
        pressed?.let {
            drawable.addState(intArrayOf(android.R.attr.state_pressed), it)
        }

        disabled?.let {
            // A negative attribute id matches when that state is absent, so this entry applies
            // when the view is not enabled.
            drawable.addState(intArrayOf(-android.R.attr.state_enabled), it)
        }

        selected?.let {
            drawable.addState(intArrayOf(android.R.attr.state_selected), it)
        }

        drawable.addState(StateSet.WILD_CARD, normal)
    }

    fun build(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        applyStates(stateListDrawable)
        return stateListDrawable
    }

}
