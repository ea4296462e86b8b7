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

/**
 * Every provider here belongs to this one component, so a second built component gets its own
 * separate instances.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<LocalStore> localStore;

  private Provider<RequestQueue> campaignRepository;

  private Provider<NetworkClient> apiRepository;

  private Provider<Map<String, Campaign>> campaigns;

  private Provider<UxfbSettings> resourceLoader;

  private Provider<Logger> networkClient;

  private Provider<String> apiUrl;

  private Provider<CompositeDisposable> rxCallAdapter;

  private Provider<Gson> gson;

  private Provider<Application> application;

  private Provider<CampaignSender> apiRequest;

  private Provider<CampaignManager> tracker;

  private AppComponentImpl(AppModule appModule, Application applicationParam,
      String webserviceUrlParam) {

    // The providers are ready once the constructor returns, but no object is created until
    // something calls get().
    initialize(appModule, applicationParam, webserviceUrlParam);

  }

  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilderImpl();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModule, final Application applicationParam,
      final String webserviceUrlParam) {
    // The order of these assignments matters: each factory captures the provider fields it is
    // handed at that moment. A field passed in before it is assigned would be captured as null.
    this.campaigns = DoubleCheck.provider(CampaignMapModule_ProvideCampaignsFactory.create(appModule));
    this.resourceLoader = DoubleCheck.provider(ResourceModule_ProvideResourceLoaderFactory.create(appModule));
    // This needs resourceLoader, which is why it is assigned first.
    this.networkClient = DoubleCheck.provider(NetworkModule_ProvideNetworkClientFactory.create(appModule, resourceLoader));
    // InstanceFactory hands back the exact Application given to the builder and does not wrap it
    // in DoubleCheck.
    this.application = InstanceFactory.create(applicationParam);
    this.gson = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(appModule));
    this.apiRepository = DoubleCheck.provider(RepositoryModule_ProvideApiRepositoryFactory.create(appModule, application, networkClient, gson));
    this.rxCallAdapter = DoubleCheck.provider(RxModule_ProvideRxCallAdapterFactory.create(appModule));
    this.apiUrl = InstanceFactory.create(webserviceUrlParam);
    this.localStore = DoubleCheck.provider(StoreModule_ProvideLocalStoreFactory.create(appModule, application, networkClient, gson));
    this.campaignRepository = DoubleCheck.provider(ServiceModule_ProvideCampaignRepositoryFactory.create(appModule, localStore));
    // This depends on seven providers assigned above, so it must stay after all of them.
    this.apiRequest = DoubleCheck.provider(ApiRequestModule_ProvideApiRequestFactory.create(appModule, apiRepository, rxCallAdapter, apiUrl, networkClient, resourceLoader, campaignRepository, campaigns));
    // Calling tracker.get() also builds apiRequest and its dependencies on first use.
    this.tracker = DoubleCheck.provider(TrackerModule_ProvideTrackerFactory.create(appModule, apiRequest));
  }

  @SuppressWarnings("rawtypes")
  private BaseResultAdapter injectBaseResultAdapter(BaseResultAdapter instance) {
    // DoubleCheck.lazy postpones resolving gson until the adapter first asks for it, and then
    // reuses that one instance.
    BaseResultAdapterInjector.injectGsonProvider(instance, DoubleCheck.lazy(gson));
    return instance;
  }

  @SuppressWarnings("rawtypes")
  private LoadImageAdapter injectLoadImageAdapter(LoadImageAdapter instance) {
    LoadImageAdapterInjector.injectNetworkApiProvider(instance, DoubleCheck.lazy(apiRepository));
    return instance;
  }

  /**
   * Each get() returns the memoized instance, so the tracker set here wraps the same apiRequest
   * set just above.
   */
  private FeedbackSdk populateConfig(FeedbackSdk instance) {
    FieldInjector.injectCampaigns(instance, campaigns.get());
    FieldInjector.injectResourceLoader(instance, resourceLoader.get());
    FieldInjector.injectNetworkClient(instance, networkClient.get());
    FieldInjector.injectApiRequest(instance, apiRequest.get());
    FieldInjector.injectTracker(instance, tracker.get());
    FieldInjector.injectGson(instance, gson.get());
    return instance;
  }

  @Override
  public void injectConfig(FeedbackSdk target) {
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

  private static final class AppComponentBuilderImpl implements AppComponentBuilder {
    private Application application;

    private String apiUrl;

    @Override
    public AppComponentBuilder withApplication(Application application) {
      setApplication(application);
      return this;
    }

    public AppComponentBuilderImpl setApplication(Application application) {
      // Null is rejected at once with a NullPointerException, not left to surface at build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponentBuilder withApiUrl(String apiUrl) {
      setApiUrl(apiUrl);
      return this;
    }

    public AppComponentBuilderImpl setApiUrl(String apiUrl) {
      this.apiUrl = Preconditions.checkNotNull(apiUrl);
      return this;
    }

    @Override
    public AppComponent build() {
      // If either value was never set, build() fails here with an IllegalStateException.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(apiUrl, String.class);
      // A fresh AppModule is created on every build, so no module state carries over between
      // components.
      return new AppComponentImpl(new AppModule(), application, apiUrl);
    }
  }
}
