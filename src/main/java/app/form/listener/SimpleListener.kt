/*
 * Callback with one no-argument method, onChanged, for change notifications.
 */
package app.form.listener

interface SimpleListener {
    fun onChanged()
}
