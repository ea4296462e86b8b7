/*
 * Declares a single callback, onAction, which takes no arguments and returns nothing.
 */
package app.ui.style

internal interface ActionCallback {
    fun onAction()
}
