/*
 * Base for one survey page shown as a popup or a bottom sheet, holding a weak reference to the
 * activity, the campaign, and the page's inflated views. Subclasses supply rendering, closing and
 * the loaded callback, and must assign the lateinit views before addField, addButton or
 * updateTitle run, or those calls throw. addField and addButton pick a layout by campaign type,
 * inflate it, bind it with the campaign design and append it to formContainer. If the activity has
 * been collected, adds and keyboard hiding silently do nothing.
 */
package survey.form.page

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.campaign.model.Campaign
import app.campaign.model.PresentationType
import app.form.button.BaseButton
import app.form.field.BaseField
import app.form.listener.EnabledListener
import app.form.listener.SimpleListener
import app.ui.style.empty
import java.lang.ref.WeakReference

abstract class BaseDialogView(pageCloseListener: EnabledListener, mWeakActivity: WeakReference<Activity>,
                              private val campaign: Campaign
) : EnabledListener {
    protected val closeListener: EnabledListener = pageCloseListener
    protected val activityRef: WeakReference<Activity> = mWeakActivity
    abstract fun closePage(submit: Boolean)
    protected var submitted: Boolean = false
    /**
     * True while the page is on screen; guards against showing or closing it twice.
     */
    protected var showing: Boolean = false
    /**
     * Any view given this listener closes the page with submit set to true.
     */
    protected val clickListener: View.OnClickListener = View.OnClickListener {
        closePage(true)
    }

    protected lateinit var baseView: View
    protected lateinit var formContainer: ViewGroup
    protected lateinit var formBox: FrameLayout
    protected lateinit var formTitle: TextView

    abstract fun render()
    abstract fun setOnLoadedListener(listener: SimpleListener)

    /**
     * Passes the focused view's window token, which is null when nothing has focus.
     */
    fun hideKeyboard() {
        activityRef.get()?.let { activity ->
            ContextCompat.getSystemService(activity, InputMethodManager::class.java)?.let {
                val view = activity.currentFocus
                it.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }
    }

    fun addButton(button: BaseButton) {
        activityRef.get()?.let {
            val inflater = LayoutInflater.from(it)
            // The when is an expression without else, so every presentation type needs a branch
            // here: POPUP uses the button's own layout, BOTTOM_SHEET its default one.
            val layoutResId = when (campaign.type) {
                PresentationType.POPUP -> {
                    button.layout
                }
                PresentationType.BOTTOM_SHEET -> {
                    button.defaultLayout
                }
            }
            // With a null root, layout_* attributes on the layout's root are ignored, and addView
            // supplies default layout params instead.
            val view = inflater.inflate(layoutResId, null)
            button.bind(view, campaign.design)
            formContainer.addView(view)
        }
    }

    fun addField(field: BaseField) {
        activityRef.get()?.let {
            val inflater = LayoutInflater.from(it)
            val layoutResId = when (campaign.type) {
                PresentationType.POPUP -> {
                    field.getLayout()
                }
                PresentationType.BOTTOM_SHEET -> {
                    field.getDefaultLayout()
                }
            }
            val view = inflater.inflate(layoutResId, null)
            field.bind(view, campaign.design)
            formContainer.addView(view)
        }
    }

    /**
     * FormFlow passes a 1-based index, so with pageCount 4 the first page reads "1/3", and the
     * last page (currentPage equal to pageCount) gets an empty title. The container is also
     * cleared, so this must run before the page's fields and buttons are added.
     */
    fun updateTitle(currentPage: Int, pageCount: Int) {
        if (currentPage != pageCount) {
            formTitle.text = "$currentPage/${pageCount-1}"
        } else {
            formTitle.text = String.empty()
        }
        formContainer.removeAllViews()
    }
}
