/*
 * Sends queued campaign requests to the network one at a time, driven by a one-second ticker that
 * looks only at the head of a persisted RequestQueue. The campaign listener and submit add
 * requests to that queue. Each tick sends the head unless the queue is empty, a retry countdown is
 * running or a send is already in flight. The head is removed after its response is handled, when
 * its retries run out, or on HTTP 410. The shared atomics sending, retryCount and retryTimeLeft
 * carry this state between ticks and the error handler.
 */
package app.api

import sdk.core.logging.LogMessage
import sdk.core.logging.Logger
import app.campaign.model.Campaign
import app.campaign.model.CampaignResult
import app.campaign.model.GetCampaignsResponse
import app.campaign.model.PostCampaignAnswersResponse
import app.campaign.model.PostVisitsResponse
import app.ui.style.UxfbSettings
import app.ui.style.default
import app.ui.style.zero
import app.form.listener.DesignListener
import com.android.volley.NoConnectionError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CampaignSender(private val mNetworkApi: NetworkClient,
                              private val mDisposables: CompositeDisposable,
                              private val mAppId: String,
                              internal var mLogEvent: Logger,
                              private var mSettings: UxfbSettings,
                              private var mQueue: RequestQueue,
                              private var mCampaigns: MutableMap<String, Campaign>) {

    /**
     * The head's type picks both the network call and the class its response is cast to.
     */
    enum class RequestType { GET_CAMPAIGNS, POST_VISITS, POST_ANSWERS }

    /**
     * The tick period, and also the unit of the retry countdown: retryTimeLeft drops by one per
     * skipped tick, so a reconnect timeout of 5 skips about five seconds.
     */
    private val retryDelayMillis = 1000L

    /**
     * Holds Int.default() until the first error since the last success or drop, when it is loaded
     * from the reconnect count; only errors that are not timeouts or lost connections lower it.
     */
    private val retryCount = AtomicInteger(Int.default())
    /**
     * Ticks still to skip before the failed head is sent again.
     */
    private val retryTimeLeft = AtomicInteger(Int.zero())
    /**
     * Set by the tick that starts a send and cleared on success or error, so at most one request
     * is in flight.
     */
    private val sending = AtomicBoolean(false)

    /**
     * Built on first use and then reused.
     */
    val campaignResultListener: DesignListener by lazy {
        object: DesignListener {
            override fun onCampaignFinished(result: CampaignResult) {
                mLogEvent.logFormatted(LogMessage.CAMPAIGN_FINISH
                        , " (id = ${result.campaignId})")
                // A finished campaign queues its answers for posting.
                enqueueRequest(RequestType.POST_ANSWERS, result)
            }

            override fun onCampaignShown(campaign: Campaign) {
                mLogEvent.logFormatted(LogMessage.CAMPAIGN_STARTED, campaign.targeting[0].label)
                // A shown campaign posts a visit.
                enqueueRequest(RequestType.POST_VISITS, campaign.campaignId)
            }
        }
    }

    init {
        // On every tick the head of the queue is sent, unless a retry delay is still running or a request is in flight
        mDisposables.add(Flowable.interval(retryDelayMillis, TimeUnit.MILLISECONDS)

                .subscribeOn(Schedulers.io())

                .flatMap { t ->

                    when {
                        // Short-circuit order matters: compareAndSet(zero, zero) only reads
                        // retryTimeLeft, so sending is claimed only when the queue is non-empty
                        // and no countdown runs.
                        mQueue.isEmpty() ||
                        !retryTimeLeft.compareAndSet(Int.zero(), Int.zero()) ||
                        !sending.compareAndSet(false, true) -> {
                            // A running countdown is lowered once for each skipped tick; ticks
                            // skipped only because a send is in flight leave it alone.
                            if (retryTimeLeft.get() != Int.zero()) {
                                mLogEvent.logFormatted(LogMessage.RETRY_TIME, (retryTimeLeft.decrementAndGet()).toString())
                            }
                            Flowable.empty()
                        }

                        else -> Flowable.just(t)
                    }
                }

                .concatMap<Any> {

                    // The head is only peeked here, so a failed request stays first and is sent
                    // again later.
                    when (mQueue.peekType()) {
                        RequestType.GET_CAMPAIGNS -> mNetworkApi.getCampaigns(mAppId)
                        RequestType.POST_VISITS -> mNetworkApi.postVisits(mQueue.peekData())
                        RequestType.POST_ANSWERS -> mNetworkApi.postAnswers(mQueue.peekData())
                    }.toFlowable()
                }

                .doOnError { e ->

                    mLogEvent.logException(e)
                    // Cleared before retry() resubscribes, so a later tick can send again.
                    sending.set(false)

                    val defaultValue = Int.default()
                    mSettings.snapshot()
                    // Loaded only while retryCount still holds Int.default(), i.e. on the first
                    // error of the current head.
                    retryCount.compareAndSet(defaultValue, mSettings.getReconnectCount())

                    when {
                        // With a reconnect count of 3, non-timeout errors lower it 3→2→1→0, and
                        // the fourth error lands here, drops the head and resets the count.
                        // Timeouts and lost connections never lower it, so they retry without
                        // limit.
                        retryCount.compareAndSet(Int.zero(), defaultValue) -> {
                            mQueue.dequeue()
                            mLogEvent.log(LogMessage.DEQUEUE_ON_ERROR)
                        }
                        // A 410 response drops the head at once, without waiting for the retries
                        // to run out.
                        e is ServerError && e.networkResponse?.statusCode == HttpURLConnection.HTTP_GONE -> {
                            mQueue.dequeue()
                            mLogEvent.log(LogMessage.DEQUEUE_ON_ERROR)
                        }
                        else -> {
                            mSettings.snapshot()
                            // Starts the countdown that the tick filter checks.
                            retryTimeLeft.set(mSettings.getReconnectTimeout())

                            if (e !is TimeoutError && e !is NoConnectionError) {
                                mLogEvent.logFormatted(LogMessage.RETRY_COUNT, (retryCount.decrementAndGet() + 1).toString())
                            }

                            mSettings.snapshot()
                            mLogEvent.logFormatted(LogMessage.RETRY_TIME, mSettings.getReconnectTimeout().toString())
                        }
                    }
                }

                // The chain is subscribed again after an error, so the next tick sends the head
                // again (after the retry delay) or the request after it.
                .retry()

                .observeOn(AndroidSchedulers.mainThread())

                .doOnNext {
                    // The head is still the request that produced this response, because dequeue
                    // happens later, in subscribe.
                    when (mQueue.peekType()) {
                        RequestType.GET_CAMPAIGNS -> {
                            val response = it as GetCampaignsResponse
                            // A null data list counts as zero campaigns.
                            mLogEvent.logFormatted(LogMessage.CAMPAIGNS_LOADED, response.data.orEmpty().size.toString())
                            for (item in response.data.orEmpty()) {
                                mLogEvent.logFormatted(LogMessage.CAMPAIGN_NAME
                                        , item.targeting[0].label)
                                // showCampaign(event) looks a campaign up by its targeting label.
                                mCampaigns[item.targeting[0].label!!] = item
                            }
                        }
                        RequestType.POST_VISITS -> {
                            val postVisitsResponse = it as PostVisitsResponse
                            mLogEvent.logFormatted(LogMessage.EVENT_START, postVisitsResponse.message)
                        }
                        RequestType.POST_ANSWERS -> {
                            val postCampaignAnswersResponse = it as PostCampaignAnswersResponse
                            mLogEvent.logFormatted(LogMessage.EVENT_DONE
                                    , postCampaignAnswersResponse.data?.text)
                        }
                    }
                }

                .observeOn(Schedulers.io())

                .onBackpressureBuffer()

                .subscribe {

                    // If no campaigns are loaded and this is the last request, a GET is queued
                    // first. For example, [POST_VISITS] with an empty map becomes [GET_CAMPAIGNS]
                    // after the dequeue below.
                    if (mCampaigns.isEmpty() && mQueue.isSingleItem()
                            && mQueue.peekType() != RequestType.GET_CAMPAIGNS) {
                        enqueueType(RequestType.GET_CAMPAIGNS)
                    }

                    mQueue.dequeue()

                    sending.set(false)
                    // Reset so that the next error reloads the count from settings.
                    retryCount.set(Int.default())
                })
    }

    private fun enqueueType(requestType: RequestType) {
        enqueueRequest(requestType, null)
    }

    /**
     * Enqueues synchronously on the caller's thread, unlike submit.
     */
    private fun enqueueRequest(requestType: RequestType, data: Any?) {
        mQueue.enqueue(RequestQueue.QueueData(requestType, data))
    }

    fun submit(type: RequestType) {
        // A GET is submitted only into an empty queue. Other types are always queued, off the
        // caller's thread.
        if(type == RequestType.GET_CAMPAIGNS && !mQueue.isEmpty()) return

        mDisposables.add(
                mQueue.enqueueAsync(RequestQueue.QueueData(type, null))
                        .subscribeOn(Schedulers.io())
                        .subscribe()
        )
    }
}
