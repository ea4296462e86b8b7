/*
 * Styles an AppCompatEditText used as a form text input and forwards its text to a StringListener.
 * Construction builds three rounded drawables (normal, focused and error) and wraps them in two
 * StateListDrawables, which applyNormalBackground and applyErrorBackground swap between. The init
 * block sizes the field by the form's SelectionMode. It also installs a touch listener for the
 * comment field, a TextWatcher that reports each edit, and a Done handler that hides the keyboard.
 */
package app.form.textfield

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText

import app.R
import app.campaign.model.FormDesign
import app.campaign.model.FormField
import app.campaign.model.SelectionMode
import app.ui.style.UxfbViewHelper
import app.ui.style.empty
import app.ui.style.setEditTextCursorColor
import app.form.view.listener.StringListener

import app.drawables.ShapeDrawableBuilder

@SuppressLint("ClickableViewAccessibility")
internal class EditTextField(
    private val editText: AppCompatEditText,
    field: FormField,
    design: FormDesign,
    private val listener: StringListener
) {

    private val normalStroke = createStroke(
        design.inputBackgroundColor.intValue,
        design.inputBorderColor.intValue,
        design.cornerRadius.px,
        editText.resources.getDimensionPixelSize(R.dimen.uxfb_form_stroke_thickness)
    )
    private val focusedStroke = createStroke(
        design.inputBackgroundColor.intValue,
        design.accentColor.intValue,
        design.cornerRadius.px,
        editText.resources.getDimensionPixelSize(R.dimen.uxfb_form_stroke_thickness)
    )
    private val errorStroke = createStroke(
        design.inputBackgroundColor.intValue,
        design.errorColor.intValue,
        design.cornerRadius.px,
        editText.resources.getDimensionPixelSize(R.dimen.uxfb_form_error_stroke_thickness)
    )
    /**
     * A StateListDrawable uses the first matching entry, so the focused entry must come before the
     * empty-set default, which matches every state.
     */
    private val stateBackground = StateListDrawable()
        .apply {
            addState(intArrayOf(android.R.attr.state_focused),
                focusedStroke)
            addState(intArrayOf(),
                normalStroke)
        }
    /**
     * Its single empty-set entry matches every state, so the error border stays even while the
     * field is focused.
     */
    private val errorStateBackground = StateListDrawable()
        .apply {
            addState(intArrayOf(),
                errorStroke)
        }

    init {
        applyNormalBackground()
        // Modes other than SINGLE and MULTI leave the view's minLines unchanged.
        when (field.mode) {
            SelectionMode.SINGLE -> {
                editText.minLines = 1
            }
            SelectionMode.MULTI -> {
                editText.minLines = 2
            }
            else -> {}
        }
        editText.maxLines = 5
        // With horizontal scrolling off, long input wraps onto new lines and the field grows up to
        // the five-line limit.
        editText.setHorizontallyScrolling(false)
        editText.setOnTouchListener(CommentTouchListener)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Reports deletions, insertions and replacements
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing "c" after "ab" gives before=0 and count=1. Selecting "ab" and typing "x"
                // gives before=2 and count=1; both are reported.
                if ((count == 0) && (before > 0)) {
                    listener.accept(s.toString())
                }
                // The two checks never both hold, so each edit gives at most one accept call; only
                // an event where count and before are both zero is skipped.
                if (count > 0) {
                    listener.accept(s.toString())
                }
            }
        })
        editText.setHintTextColor(design.hintColor.intValue)
        editText.setTextColor(design.textColor.intValue)
        editText.setEditTextCursorColor(design.accentColor.intValue)
        // Returning false leaves the action unconsumed, so the default editor handling still runs
        // after the keyboard is hidden.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                UxfbViewHelper.hideKeyboard(editText)
            }
            false
        }
    }

    // Keeps the scrolling parent from taking touches while the comment field is touched
    private object CommentTouchListener : View.OnTouchListener {
        /**
         * Other views are ignored. For the comment field the parent is told not to intercept on
         * every event until ACTION_UP. Returning false lets the EditText still handle the touch
         * itself for focus and cursor placement.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (view.id == R.id.uxFormCommentEditText) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                // Masking strips the pointer index bits from the action value.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> {
                        view.parent.requestDisallowInterceptTouchEvent(
                            false)
                    }
                }
            }
            return false
        }
    }

    private fun createStroke(
        fillColor: Int,
        strokeColor: Int,
        cornerRadius: Float,
        strokeWidth: Int
    ): Drawable {
        return ShapeDrawableBuilder().apply {
            rectangle()
            // The float radius is truncated, so 7.8 becomes 7.
            cornerRadius(cornerRadius.toInt())
            dither()
            strokeWidth(strokeWidth)
            strokeColor(strokeColor)
            solidColor(fillColor)
        }.build()
    }

    fun applyNormalBackground() {
        editText.background = stateBackground
    }

    fun applyErrorBackground() {
        editText.background = errorStateBackground
    }

    fun clearText() {
        // The TextWatcher sees this change: clearing "abc" gives before=3 and count=0, so the
        // listener receives an empty string, while clearing an already empty field reports
        // nothing.
        editText.setText(String.empty())
    }

    /**
     * This returns the view's live Editable rather than a snapshot, so later typing shows through
     * it.
     */
    fun getText(): Editable? {
        return editText.text
    }
}
