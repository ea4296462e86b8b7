/*
 * Gives AppComponentImpl access to FeedbackSdk's non-private dependency fields; populateConfig
 * calls each of the six setters once per injection, using objects taken from its memoized
 * providers.
 */
package sdk.core;

import com.google.gson.Gson;

import sdk.core.logging.Logger;
import app.api.CampaignSender;
import app.campaign.model.Campaign;
import sdk.core.tracking.CampaignManager;
import app.ui.style.UxfbSettings;

import java.util.Map;

/**
 * Static setters that write straight into FeedbackSdk fields, with no null check, each overwriting
 * whatever the field held before.
 */
public final class FieldInjector {
  public static void injectGson(FeedbackSdk instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The CampaignManager passed here comes from the component's tracker provider, which wraps the
   * same CampaignSender stored through injectCampaignSender.
   */
  public static void injectTracker(FeedbackSdk instance, CampaignManager campaignManager) {
    instance.mCampaignManager = campaignManager;
  }

  public static void injectCampaigns(FeedbackSdk instance, Map<String, Campaign> campaigns) {
    instance.mCampaigns = campaigns;
  }

  public static void injectLogger(FeedbackSdk instance, Logger logEvent) {
    instance.mLogEvent = logEvent;
  }

  public static void injectCampaignSender(FeedbackSdk instance, CampaignSender networkManager) {
    instance.mNetworkManager = networkManager;
  }

  public static void injectSettings(FeedbackSdk instance, UxfbSettings settings) {
    instance.mSettings = settings;
  }
}
