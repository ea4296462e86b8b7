package sdk.core;

import com.google.gson.Gson;

import sdk.core.logging.Logger;
import app.api.CampaignSender;
import app.campaign.model.Campaign;
import sdk.core.tracking.CampaignManager;
import app.ui.style.UxfbSettings;

import java.util.Map;

/**
 * Static setters that write straight into IxreNia fields, with no null check, each overwriting
 * whatever the field held before.
 */
public final class FieldInjector {
  public static void injectGson(IxreNia instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectTracker(IxreNia instance, CampaignManager campaignManager) {
    instance.campaignManager = campaignManager;
  }

  public static void injectCampaigns(IxreNia instance, Map<String, Campaign> campaigns) {
    instance.campaigns = campaigns;
  }

  /**
   * This assigns the Logger to logEvent, whatever the method is called.
   */
  public static void injectNetworkClient(IxreNia instance, Logger logEvent) {
    instance.logEvent = logEvent;
  }

  public static void injectApiRequest(IxreNia instance, CampaignSender networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectResourceLoader(IxreNia instance, UxfbSettings settings) {
    instance.settings = settings;
  }
}
