/*
 * Callback that receives a single String through its accept method.
 */
package app.form.view.listener

interface StringListener {
    fun accept(value: String)
}
