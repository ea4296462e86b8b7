/*
 * Writes the SDK's debug lines to logcat under one fixed tag, and only while the settings report
 * debug enabled; both writers are synchronized on the logger.
 */
package sdk.core.logging

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import app.ui.style.UxfbSettings

class Logger(
  private val settings: UxfbSettings
) {
  private val tag: String = "PollKit"

  fun log(event: LogMessage) {
    logFormatted(event, null)
  }

  @Synchronized
  fun logFormatted(event: LogMessage, value: String?) {
    if (settings.isDebugEnabled()) {
      // For example, CAMPAIGN_NOT_FOUND with value promo gives Not found: promo. log passes null,
      // so a template containing %s would print null.
      Log.d(tag, event.eventName.format(value))
    }
  }

  @Synchronized
  fun logException(ex: Throwable) {
    if (settings.isDebugEnabled()) {
      try {
        val stream = ByteArrayOutputStream()
        val writer = PrintStream(stream)
        ex.printStackTrace(writer)
        writer.close()
        // The whole stack trace text becomes the single argument of the EXCEPTION template.
        val error = String.format(LogMessage.EXCEPTION.eventName, String(stream.toByteArray()))
        Log.d(tag, error)
        stream.close()

      } catch (e: Exception) {
        // If building the text fails, the trace goes to standard error instead.
        ex.printStackTrace()
      }
    }
  }
}
