/*
 * Starts the feedback SDK. Construction builds the dependency component, injects collaborators,
 * applies settings and requests the campaign list at once. Lifecycle callbacks then keep the
 * current started activity and report destroyed activities to the campaign manager. showCampaign
 * shows the campaign for an event name only over a live activity whose window is on screen.
 */
package sdk.core

import android.app.Activity
import android.app.Application
import android.content.res.TypedArray
import android.os.Bundle
import com.google.gson.Gson
import java.lang.ref.WeakReference
import javax.inject.Inject
import sdk.core.tracking.CampaignManager
import app.api.CampaignSender
import app.campaign.model.Campaign
import app.campaign.model.FormDesign
import sdk.core.logging.LogMessage
import sdk.core.logging.Logger
import app.di.AppComponent
import app.di.AppComponentImpl
import app.ui.style.UxfbSettings

/**
 * SDK entry point.
 *
 * @property application use Activity.application
 */
class FeedbackSdk(
  private val application: Application,
  appId: String,
  settings: UxfbSettings?
) {
  @Inject
  lateinit var mLogEvent: Logger

  @Inject
  lateinit var mNetworkManager: CampaignSender
  @Inject
  lateinit var mCampaignManager: CampaignManager
  @Inject
  lateinit var mSettings: UxfbSettings
  @Inject
  lateinit var gson: Gson

  private var customDesign: FormDesign? = null
  private var currentActivity: WeakReference<Activity>? = null
  /**
   * Keyed by event name; it must be assigned before showCampaign runs, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mCampaigns: Map<String, Campaign>

  init {
    val builder = AppComponentImpl.builder()
    builder.withApplication(application)
    builder.withAppId(appId)
    // This is stored in the companion object, so each construction replaces the component for
    // every reader of sdkComponent.
    sdkComponent = builder.build()

    // Injection must come first, because the following lines read the injected fields.
    sdkComponent.injectConfig(this)
    mSettings.copyFrom(settings)

    mLogEvent.log(LogMessage.INIT_SDK)
    mNetworkManager.submit(CampaignSender.RequestType.GET_CAMPAIGNS)

    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityStarted(activity: Activity) {
        // Only a weak reference is held, so a stopped activity can still be garbage collected.
        currentActivity = WeakReference(activity)
        mCampaignManager.onActivityShown(currentActivity!!)
      }

      override fun onActivityDestroyed(activity: Activity) {
        // An activity destroyed without finishing, such as on a configuration change, is reported
        // as hidden rather than finished.
        if (!activity.isFinishing()) {
          mCampaignManager.onActivityHidden(activity.hashCode())
        } else {
          mCampaignManager.onActivityFinished(activity.hashCode())
        }
      }

      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
      override fun onActivityResumed(activity: Activity) {}
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    })
  }

  fun initCustomDesign(styleId: Int) {
    val attrs: TypedArray = application.obtainStyledAttributes(styleId, R.styleable.UXFBStyle)
    try {
      // The finally block recycles the TypedArray even if FormDesign throws. The resulting design
      // then replaces the design of every campaign shown afterwards.
      customDesign = FormDesign(attrs, application)
    } finally {
      attrs.recycle()
    }
  }

  fun showCampaign(eventName: String) {
    showCampaignWithCallback(eventName, null)
  }

  fun showCampaignWithCallback(eventName: String, callback: EventCallback?) {
    mLogEvent.logFormatted(LogMessage.CAMPAIGN_STARTING, eventName)

    // The callback fires only after show is called; with no live activity, a hidden window or an
    // unknown event name, it returns without calling it.
    if (currentActivity != null) {
      val activity = currentActivity!!.get()
      if (activity != null) {
        val decor = activity.window.decorView.rootView
        if (decor.isShown) {
          val campaign = mCampaigns[eventName]
          if (campaign != null) {
            if (customDesign != null) {
              campaign.design = customDesign!!
            }
            mCampaignManager.show(currentActivity!!, campaign)
            callback?.onComplete(eventName)
          } else {
            mLogEvent.logFormatted(LogMessage.CAMPAIGN_NOT_FOUND, eventName)
          }
        }

      }
    }
  }

  companion object {
    lateinit var sdkComponent: AppComponent

    @Volatile
    var instance: FeedbackSdk? = null
      private set

    fun getOrCreate(application: Application, appId: String, settings: UxfbSettings): FeedbackSdk {
      // If an instance already exists, the appId and settings passed here are ignored.
      return instance ?: FeedbackSdk(application, appId, settings).also { instance = it }
    }
  }

}
