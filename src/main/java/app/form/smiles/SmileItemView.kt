/*
 * Wraps one smile button together with its rating, icon and badge. It dims the icon to half
 * opacity when unchecked and restores it when checked, and it toggles the badge separately between
 * visible and gone.
 */
package app.form.smiles

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.campaign.model.Rating
import app.ui.style.ActionCallback
import ru.telnotro.exradiolayout.widget.CompoundFrameLayout
import ru.telnotro.exradiolayout.widget.RadioFrameLayout

internal class SmileItemView {
        /**
         * These fields are set only in the constructor, which assigns all four before the listener
         * can fire.
         */
        private lateinit var radioLayout: RadioFrameLayout
        private lateinit var smileOption: Rating
        private lateinit var icon: AppCompatImageView
        private lateinit var badge: AppCompatImageView

        /**
         * A checked smile shows at full opacity and an unchecked one dimmed. Only unchecking is
         * reported here, which records a changed choice; a first check is reported by the group.
         */
        constructor(radioLayout: RadioFrameLayout, smileOption: Rating, icon: AppCompatImageView,
                    badge: AppCompatImageView, onGroupChangeListener: ActionCallback) {
            this.radioLayout = radioLayout
            this.smileOption = smileOption
            this.icon = icon
            this.badge = badge
            radioLayout.setOnCheckedChangeListener(object : CompoundFrameLayout.OnCheckedChangeWidgetListener {
                override fun onWidgetChecked(widget: CompoundFrameLayout, checked: Boolean) {
                    setActive(checked)
                    if (!checked) onGroupChangeListener.onAction()
                }
            })
        }

        /**
         * Returns the score set by SmileItemGroup.bindField as text, for example "3" for the happy
         * smile.
         */
        fun getLabel(): String  = smileOption.score.toString()

        fun isChecked(): Boolean = radioLayout.isChecked

        fun hideBadge(){
               badge.visibility = View.GONE
        }

        /**
         * GONE, unlike INVISIBLE, also frees the badge's layout space.
         */
        fun setBadgeVisible(visible: Boolean) {
               when {
                visible -> badge.visibility = View.VISIBLE
                else -> hideBadge()
               }
        }

        /**
         * Alpha is 1 when active and 0.5 otherwise. resetAll calls this with true, and the group's
         * first-check handler calls it with false.
         */
        fun setActive(active: Boolean) {
            when {
                active -> icon.setAlpha(1F)
                else -> icon.setAlpha(0.5F)
            }
        }
    }
