/*
 * Shows content as a transparent bottom sheet that opens fully expanded and uses a peek height
 * read from resources. show looks up the sheet view, and dispatchTouchEvent uses that view's
 * bounds for hit-testing. Before show runs, the hit rectangle is empty and contains no point, so
 * every touch goes to the activity.
 */
package app.ui.bottomsheet

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import sdk.core.R

internal class BottomSheetFormDialog(
    private val activity: Activity
) : BottomSheetDialog(activity, R.style.UXFBBottomSheetDialogStyle) {
    /**
     * The rectangle is reused for every touch event, so no new Rect is allocated each time.
     */
    private val hitRect = Rect()
    private var sheetLayout: FrameLayout? = null

    // Touches outside the sheet are passed on to the activity
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        sheetLayout?.getHitRect(hitRect)
        return if (hitRect.contains(ev.x.toInt(), ev.y.toInt())) super.dispatchTouchEvent(ev) else
            activity.dispatchTouchEvent(ev)
    }

    fun setSheetPeekHeight(@DimenRes resPeekHeight: Int) {
        // Both dimensions are read in pixels and added together; a 56 px toolbar and a 16 px
        // margin give a 72 px peek.
        behavior.setPeekHeight(activity.resources.getDimensionPixelSize(resPeekHeight) +
            activity.resources.getDimensionPixelSize(R.dimen.uxfb_vert_margin))
        // The peek height is not enlarged by the system's bottom gesture inset.
        behavior.isGestureInsetBottomIgnored = true
    }

    override fun show() {
        super.show()
        // The material bottom-sheet container exists only once show has installed the content, so
        // it is looked up here rather than in the constructor.
        sheetLayout = findViewById(com.google.android.material.R.id.design_bottom_sheet)
        sheetLayout?.setBackgroundColor(Color.TRANSPARENT)
        // The sheet opens expanded instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
