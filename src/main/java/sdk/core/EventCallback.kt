/*
 * Notified with the event name once its campaign is passed on for display.
 */
package sdk.core

interface EventCallback {
  fun onComplete(eventName: String)
}
