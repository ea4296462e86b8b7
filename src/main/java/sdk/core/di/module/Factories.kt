/*
 * create only stores the module and the Providers, so nothing is built until get runs, and the
 * factories can be wired in any order. Every get calls its AppModule method afresh, so a new
 * object comes back each time unless a caching Provider wraps the factory. Dependencies are pulled
 * from their Providers on that same call, so the chain from settings up to CampaignManager is
 * built on demand.
 */
package sdk.core.di.module

import android.app.Application
import app.api.CampaignSender
import app.api.NetworkClient
import app.api.RequestQueue
import app.api.mapping.LocalStore
import app.campaign.model.Campaign
import app.ui.style.UxfbSettings
import com.google.gson.Gson
import dagger.internal.Factory
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import sdk.core.logging.Logger
import sdk.core.tracking.CampaignManager

// One factory per AppModule method: get() makes the object from the providers it was given.

class CampaignMapModule_ProvideCampaignsFactory(private val module: AppModule) : Factory<MutableMap<String, Campaign>> {
    /**
     * Returns a new empty HashMap on each call.
     */
    override fun get(): MutableMap<String, Campaign> = module.provideCampaigns()

    companion object {
        // @JvmStatic lets Java callers write the class name followed by .create(...) without going
        // through Companion.
        @JvmStatic
        fun create(module: AppModule) = CampaignMapModule_ProvideCampaignsFactory(module)
    }
}

class ResourceModule_ProvideResourceLoaderFactory(private val module: AppModule) : Factory<UxfbSettings> {
    /**
     * Each call gives new default settings, so two callers of this factory get different objects.
     */
    override fun get(): UxfbSettings = module.provideResourceLoader()

    companion object {
        @JvmStatic
        fun create(module: AppModule) = ResourceModule_ProvideResourceLoaderFactory(module)
    }
}

class NetworkModule_ProvideNetworkClientFactory(private val module: AppModule, private val settings: Provider<UxfbSettings>) : Factory<Logger> {
    /**
     * settings.get() runs on each call, so the Logger is built from whatever settings that
     * Provider returns at that moment.
     */
    override fun get(): Logger = module.provideNetworkClient(settings.get())

    companion object {
        @JvmStatic
        fun create(module: AppModule, settings: Provider<UxfbSettings>) = NetworkModule_ProvideNetworkClientFactory(module, settings)
    }
}

class GsonModule_ProvideGsonFactory(private val module: AppModule) : Factory<Gson> {
    /**
     * All six adapters are registered again on each call.
     */
    override fun get(): Gson = module.provideGson()

    companion object {
        @JvmStatic
        fun create(module: AppModule) = GsonModule_ProvideGsonFactory(module)
    }
}

class RepositoryModule_ProvideApiRepositoryFactory(private val module: AppModule, private val application: Provider<Application>, private val logger: Provider<Logger>, private val gson: Provider<Gson>) : Factory<NetworkClient> {
    /**
     * The Providers are read in the order application, logger, gson, which is the order
     * provideApiRepository takes.
     */
    override fun get(): NetworkClient = module.provideApiRepository(application.get(), logger.get(), gson.get())

    companion object {
        @JvmStatic
        fun create(module: AppModule, application: Provider<Application>, logger: Provider<Logger>, gson: Provider<Gson>) = RepositoryModule_ProvideApiRepositoryFactory(module, application, logger, gson)
    }
}

class RxModule_ProvideRxCallAdapterFactory(private val module: AppModule) : Factory<CompositeDisposable> {
    /**
     * A new CompositeDisposable on each call; disposing one leaves any other untouched.
     */
    override fun get(): CompositeDisposable = module.provideRxCallAdapter()

    companion object {
        @JvmStatic
        fun create(module: AppModule) = RxModule_ProvideRxCallAdapterFactory(module)
    }
}

class StoreModule_ProvideLocalStoreFactory(private val module: AppModule, private val application: Provider<Application>, private val logger: Provider<Logger>, private val gson: Provider<Gson>) : Factory<LocalStore> {
    /**
     * Uses the same three Providers as the NetworkClient factory, and a LocalStore opens the
     * uxfb_request_queue preferences in its constructor.
     */
    override fun get(): LocalStore = module.provideLocalStore(application.get(), logger.get(), gson.get())

    companion object {
        @JvmStatic
        fun create(module: AppModule, application: Provider<Application>, logger: Provider<Logger>, gson: Provider<Gson>) = StoreModule_ProvideLocalStoreFactory(module, application, logger, gson)
    }
}

class ServiceModule_ProvideCampaignRepositoryFactory(private val module: AppModule, private val localStore: Provider<LocalStore>) : Factory<RequestQueue> {
    /**
     * A LocalStore is taken from its Provider, and the RequestQueue is built on it.
     */
    override fun get(): RequestQueue = module.provideCampaignRepository(localStore.get())

    companion object {
        @JvmStatic
        fun create(module: AppModule, localStore: Provider<LocalStore>) = ServiceModule_ProvideCampaignRepositoryFactory(module, localStore)
    }
}

class ApiRequestModule_ProvideApiRequestFactory(private val module: AppModule, private val networkClient: Provider<NetworkClient>, private val disposables: Provider<CompositeDisposable>, private val appId: Provider<String>, private val logger: Provider<Logger>, private val settings: Provider<UxfbSettings>, private val queue: Provider<RequestQueue>, private val campaigns: Provider<MutableMap<String, Campaign>>) : Factory<CampaignSender> {
    /**
     * Seven Providers are read in the order of CampaignSender's constructor: network client,
     * disposables, app id, logger, settings, queue and campaigns.
     */
    override fun get(): CampaignSender = module.provideApiRequest(networkClient.get(), disposables.get(), appId.get(), logger.get(), settings.get(), queue.get(), campaigns.get())

    companion object {
        @JvmStatic
        fun create(module: AppModule, networkClient: Provider<NetworkClient>, disposables: Provider<CompositeDisposable>, appId: Provider<String>, logger: Provider<Logger>, settings: Provider<UxfbSettings>, queue: Provider<RequestQueue>, campaigns: Provider<MutableMap<String, Campaign>>) = ApiRequestModule_ProvideApiRequestFactory(module, networkClient, disposables, appId, logger, settings, queue, campaigns)
    }
}

class TrackerModule_ProvideTrackerFactory(private val module: AppModule, private val campaignSender: Provider<CampaignSender>) : Factory<CampaignManager> {
    /**
     * Building a CampaignManager pulls a CampaignSender and, through that Provider, the whole
     * chain below it.
     */
    override fun get(): CampaignManager = module.provideTracker(campaignSender.get())

    companion object {
        @JvmStatic
        fun create(module: AppModule, campaignSender: Provider<CampaignSender>) = TrackerModule_ProvideTrackerFactory(module, campaignSender)
    }
}
