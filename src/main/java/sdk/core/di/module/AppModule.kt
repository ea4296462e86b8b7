/*
 * Each method makes a new object on every call from the arguments it is handed, so sharing one
 * object depends on what calls these. The dependencies run from settings to Logger, then from
 * Logger and Gson to NetworkClient and LocalStore, and from LocalStore to RequestQueue. All of
 * these feed CampaignSender, and CampaignSender feeds CampaignManager.
 */
package sdk.core.di.module

import android.app.Application
import app.api.CampaignSender
import app.api.NetworkClient
import app.api.RequestQueue
import app.api.mapping.LocalStore
import app.campaign.model.Campaign
import app.campaign.model.ColorType
import app.campaign.model.LoadImage
import app.campaign.model.TransformValue
import app.campaign.model.ValueHolder
import app.ui.style.UxfbSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.disposables.CompositeDisposable
import org.joda.time.DateTime
import ru.ixrenia.sdk.api.network.adapters.BaseResultAdapter
import ru.ixrenia.sdk.api.network.adapters.ColorTypeAdapter
import ru.ixrenia.sdk.api.network.adapters.DimenTypeAdapter
import ru.ixrenia.sdk.api.network.adapters.JodaDateTimeAdapter
import ru.ixrenia.sdk.api.network.adapters.LoadImageAdapter
import ru.ixrenia.sdk.api.network.adapters.TransformValueAdapter
import sdk.core.data.api.model.DimenType
import sdk.core.logging.Logger
import sdk.core.tracking.CampaignManager

/**
 * Makes each object of the SDK's graph; AppComponentImpl calls these through the factories in
 * Factories.kt and keeps one of each.
 */
class AppModule {
    fun provideCampaigns(): MutableMap<String, Campaign> = HashMap()

    /**
     * Returns UxfbSettings built with its defaults.
     */
    fun provideResourceLoader() = UxfbSettings()

    fun provideNetworkClient(settings: UxfbSettings) = Logger(settings)

    /**
     * Each adapter is registered for its exact class, so Gson uses it wherever that declared type
     * is read or written. That covers every ColorType, for example, in a campaign and in a queued
     * CampaignResult.
     */
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(ColorType::class.java, ColorTypeAdapter())
        .registerTypeAdapter(DimenType::class.java, DimenTypeAdapter())
        .registerTypeAdapter(DateTime::class.java, JodaDateTimeAdapter())
        .registerTypeAdapter(TransformValue::class.java, TransformValueAdapter())
        .registerTypeAdapter(LoadImage::class.java, LoadImageAdapter())
        .registerTypeAdapter(ValueHolder::class.java, BaseResultAdapter())
        .create()

    fun provideApiRepository(application: Application, logger: Logger, gson: Gson) =
        NetworkClient(application, logger, gson)

    /**
     * A new CompositeDisposable on every call, which CampaignSender receives as its disposables.
     */
    fun provideRxCallAdapter() = CompositeDisposable()

    fun provideLocalStore(application: Application, logger: Logger, gson: Gson) =
        LocalStore(application, logger, gson)

    fun provideCampaignRepository(localStore: LocalStore) = RequestQueue(localStore)

    /**
     * CampaignSender receives the network client, the queue, the settings and the campaigns map
     * together, so it is the one object here that ties fetching, queueing and stored campaigns.
     */
    fun provideApiRequest(networkClient: NetworkClient, disposables: CompositeDisposable, appId: String,
                          logger: Logger, settings: UxfbSettings, queue: RequestQueue,
                          campaigns: MutableMap<String, Campaign>) =
        CampaignSender(networkClient, disposables, appId, logger, settings, queue, campaigns)

    fun provideTracker(campaignSender: CampaignSender) = CampaignManager(campaignSender)
}
