/*
 * Callback that receives a Boolean enabled state through onEnabledChanged.
 */
package app.form.listener

interface EnabledListener {
    fun onEnabledChanged(enabled: Boolean)
}
