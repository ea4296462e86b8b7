/*
 * Wires the SDK's shared objects for one app and hands them to FeedbackSdk and to two network
 * adapters. The builder collects an Application and an app id, build() checks both and constructs
 * the component, and the constructor runs initialize once to chain the providers so each factory
 * receives the providers it depends on. A DoubleCheck provider creates its object on the first
 * get() and returns that same object afterwards, so every consumer of one component shares one
 * logger, one Gson, one sender and so on. FeedbackSdk receives real instances at once, while the
 * adapters receive lazy handles that put off creation until they are used.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

import sdk.core.FieldInjector;
import sdk.core.FeedbackSdk;
import app.api.mapping.LocalStore;
import sdk.core.logging.Logger;
import app.api.CampaignSender;
import app.api.NetworkClient;
import app.api.RequestQueue;
import app.campaign.model.Campaign;
import sdk.core.di.module.ApiRequestModule_ProvideApiRequestFactory;
import sdk.core.di.module.AppModule;
import sdk.core.di.module.CampaignMapModule_ProvideCampaignsFactory;
import sdk.core.di.module.GsonModule_ProvideGsonFactory;
import sdk.core.di.module.NetworkModule_ProvideNetworkClientFactory;
import sdk.core.di.module.RepositoryModule_ProvideApiRepositoryFactory;
import sdk.core.di.module.ResourceModule_ProvideResourceLoaderFactory;
import sdk.core.di.module.RxModule_ProvideRxCallAdapterFactory;
import sdk.core.di.module.ServiceModule_ProvideCampaignRepositoryFactory;
import sdk.core.di.module.StoreModule_ProvideLocalStoreFactory;
import sdk.core.di.module.TrackerModule_ProvideTrackerFactory;
import sdk.core.tracking.CampaignManager;
import app.ui.style.UxfbSettings;

import ru.ixrenia.sdk.api.network.adapters.BaseResultAdapter;
import ru.ixrenia.sdk.api.network.adapters.BaseResultAdapterInjector;
import ru.ixrenia.sdk.api.network.adapters.LoadImageAdapter;
import ru.ixrenia.sdk.api.network.adapters.LoadImageAdapterInjector;

public final class AppComponentImpl implements AppComponent {
  /**
   * Each provider field is assigned once in initialize and only read afterwards, so its memoized
   * instance lives as long as this component.
   */
  private Provider<LocalStore> localStore;

  private Provider<RequestQueue> requestQueue;

  private Provider<NetworkClient> networkClient;

  private Provider<Map<String, Campaign>> campaigns;

  private Provider<UxfbSettings> settings;

  private Provider<Logger> logger;

  private Provider<String> appId;

  private Provider<CompositeDisposable> disposables;

  private Provider<Gson> gson;

  private Provider<Application> application;

  private Provider<CampaignSender> campaignSender;

  private Provider<CampaignManager> tracker;

  private AppComponentImpl(AppModule appModule, Application applicationParam,
      String appIdParam) {

    initialize(appModule, applicationParam, appIdParam);

  }

  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilderImpl();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModule, final Application applicationParam,
      final String appIdParam) {
    // Order matters here: each create call receives the provider fields as they stand at that
    // moment, so a provider must be assigned above every line that passes it on; moving the gson
    // line below networkClient, for example, would hand that factory null.
    this.campaigns = DoubleCheck.provider(CampaignMapModule_ProvideCampaignsFactory.create(appModule));
    this.settings = DoubleCheck.provider(ResourceModule_ProvideResourceLoaderFactory.create(appModule));
    // This needs settings, which is why it is assigned first.
    this.logger = DoubleCheck.provider(NetworkModule_ProvideNetworkClientFactory.create(appModule, settings));
    // InstanceFactory returns the given object from every get(), so nothing needs memoizing; appId
    // below is wrapped the same way.
    this.application = InstanceFactory.create(applicationParam);
    this.gson = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(appModule));
    this.networkClient = DoubleCheck.provider(RepositoryModule_ProvideApiRepositoryFactory.create(appModule, application, logger, gson));
    this.disposables = DoubleCheck.provider(RxModule_ProvideRxCallAdapterFactory.create(appModule));
    this.appId = InstanceFactory.create(appIdParam);
    // Receives the same memoized application, logger and gson that networkClient received above.
    this.localStore = DoubleCheck.provider(StoreModule_ProvideLocalStoreFactory.create(appModule, application, logger, gson));
    this.requestQueue = DoubleCheck.provider(ServiceModule_ProvideCampaignRepositoryFactory.create(appModule, localStore));
    // This has the widest set of dependencies: its first get() builds networkClient, disposables,
    // requestQueue with the localStore behind it, logger with settings, and campaigns, each at
    // most once.
    this.campaignSender = DoubleCheck.provider(ApiRequestModule_ProvideApiRequestFactory.create(appModule, networkClient, disposables, appId, logger, settings, requestQueue, campaigns));
    // Calling tracker.get() also builds campaignSender and its dependencies on first use.
    this.tracker = DoubleCheck.provider(TrackerModule_ProvideTrackerFactory.create(appModule, campaignSender));
  }

  @SuppressWarnings("rawtypes")
  private BaseResultAdapter injectBaseResultAdapter(BaseResultAdapter instance) {
    // DoubleCheck.lazy puts off creating gson until the adapter calls get(), and because it wraps
    // the memoized provider the adapter sees the same Gson that FeedbackSdk receives.
    BaseResultAdapterInjector.injectGsonProvider(instance, DoubleCheck.lazy(gson));
    return instance;
  }

  @SuppressWarnings("rawtypes")
  private LoadImageAdapter injectLoadImageAdapter(LoadImageAdapter instance) {
    LoadImageAdapterInjector.injectNetworkApiProvider(instance, DoubleCheck.lazy(networkClient));
    return instance;
  }

  /**
   * Each get() returns the memoized instance, so the tracker set here wraps the same campaignSender
   * set just above.
   */
  private FeedbackSdk populateConfig(FeedbackSdk instance) {
    // The order of these calls does not change the result, because each get() builds whatever it
    // depends on at that point.
    FieldInjector.injectCampaigns(instance, campaigns.get());
    FieldInjector.injectSettings(instance, settings.get());
    FieldInjector.injectLogger(instance, logger.get());
    FieldInjector.injectCampaignSender(instance, campaignSender.get());
    FieldInjector.injectTracker(instance, tracker.get());
    FieldInjector.injectGson(instance, gson.get());
    return instance;
  }

  @Override
  public void injectConfig(FeedbackSdk target) {
    // Calling this again on the same target rewrites all six fields with the same instances from
    // this component.
    populateConfig(target);
  }

  @Override
  public void injectLoadImageAdapterOverride(LoadImageAdapter target) {
    injectLoadImageAdapter(target);
  }

  @Override
  @SuppressWarnings("rawtypes")
  public void injectBaseResultAdapterOverride(BaseResultAdapter target) {
    injectBaseResultAdapter(target);
  }

  /**
   * Every build() creates a new AppModule and a new set of providers, so two components never
   * share memoized objects.
   */
  private static final class AppComponentBuilderImpl implements AppComponentBuilder {
    private Application application;

    private String appId;

    @Override
    public AppComponentBuilder withApplication(Application application) {
      setApplication(application);
      return this;
    }

    public AppComponentBuilderImpl setApplication(Application application) {
      // checkNotNull throws NullPointerException right here, so a null argument is reported at the
      // setter and not later at build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponentBuilder withAppId(String appId) {
      setAppId(appId);
      return this;
    }

    public AppComponentBuilderImpl setAppId(String appId) {
      this.appId = Preconditions.checkNotNull(appId);
      return this;
    }

    @Override
    public AppComponent build() {
      // These throw if a value was never set; for example, build() after only withApplication
      // fails on the String requirement.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(appId, String.class);
      return new AppComponentImpl(new AppModule(), application, appId);
    }
  }
}
