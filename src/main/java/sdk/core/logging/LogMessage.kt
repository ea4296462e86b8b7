/*
 * These are message templates for the SDK's debug log. Logger.logFormatted fills each %s with one
 * value, while INIT_SDK and DEQUEUE_ON_ERROR take no value and print as written.
 */
package sdk.core.logging

enum class LogMessage(val eventName: String) {
  INIT_SDK("Initializing SDK ver 1.0"),
  USE_SERVER("Use server: %s"),
  USE_CREDENTIALS("Use credentials: %s"),
  CAMPAIGNS_LOADED("Campaigns count = %s"),
  CAMPAIGN_NAME("Name: %s"),
  CAMPAIGN_STARTING("Attempt starting: %s"),

  CAMPAIGN_STARTED("Started: %s"),
  CAMPAIGN_PAGE("Next page: %s"),
  CAMPAIGN_FINISH("Done: %s"),

  CAMPAIGN_NOT_FOUND("Not found: %s"),
  EVENT_START("Send START: %s"),
  EVENT_DONE("Send RESULTS: %s"),

  RETRY_TIME("Retry send after : %s sec"),
  EXCEPTION("Exception: %s"),
  RETRY_COUNT("Retry count: %s"),
  DEQUEUE_ON_ERROR("Dequeue onError")
}
