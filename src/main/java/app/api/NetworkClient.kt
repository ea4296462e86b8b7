/*
 * Wraps one lazily built Volley request queue and turns campaign fetches, answer posts and visit
 * posts into RxJava Singles, and image fetches into a blocking future. Each Single method builds
 * and enqueues its request only when subscribed, so every subscription sends a fresh request. A
 * typed success and error listener pair per call forwards the Volley result to that subscription's
 * emitter. The queue, its HTTP stack and the flag that records its creation are shared by all
 * calls and created on the first access of requestQueue.
 */
package app.api

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.SingleEmitter
import sdk.feedback.core.R
import app.campaign.model.CampaignResult
import app.campaign.model.GetCampaignsResponse
import app.campaign.model.PostCampaignAnswersRequest
import app.campaign.model.PostCampaignAnswersResponse
import app.campaign.model.PostVisitsRequest
import app.campaign.model.PostVisitsResponse
import sdk.feedback.core.data.api.request.ApiEndpoint
import sdk.feedback.core.data.api.request.GetCampaignsRequest
import sdk.feedback.core.data.api.request.GsonRequest
import sdk.feedback.core.data.api.request.RequestFactory
import sdk.core.logging.LogMessage
import sdk.core.logging.Logger
import app.ui.style.UxfbViewHelper

/**
 * Responsible for all network.
 * Creates requests for server, sets them up and sends them to the queue.
 *
 * Создание очереди запросов.
 * Задает параметры запросам и отправляет их в очередь.
 */
class NetworkClient(
  applicationContext: Context,
  private val mLogEvent: Logger,
  private val gson: Gson
) {

  private val context: Context
  /**
   * Stays false until the lazy queue initializer runs; getCampaigns reads it to log server and
   * credentials only while no request has touched the queue yet.
   */
  private var queueInitialized = false
  private val requestFactory = RequestFactory(applicationContext)
  /**
   * Built once, by whichever call first enqueues a request; every later call reuses the same
   * queue. Creating it also sets queueInitialized.
   */
  private val requestQueue: RequestQueue by lazy {
    // If building the stack with the custom socket factory throws, the default HurlStack is used
    // instead, so queue creation does not fail at this step.
    val stack = try {
      HurlStack(null, SslSocketFactory())
    } catch (e: Exception) {
      HurlStack()
    }
    queueInitialized = true
    Volley.newRequestQueue(context, stack)
  }

  init {
    context = applicationContext
  }

  /**
   * Gets all client campaigns.
   * Запрос на список всех опросов, закрепленных за клиентом.
   */
  fun getCampaigns(appId: String): Single<GetCampaignsResponse> {
    // The device id fills the {uid} placeholder and is part of the logged credentials, so appId a1
    // and id d9 are logged as a1/d9.
    val uid = UxfbViewHelper.getDeviceId(context)
    // The queue is created only when the Single below is subscribed, so several getCampaigns calls
    // made before any subscription each log these lines.
    if (!queueInitialized) {
      mLogEvent.logFormatted(LogMessage.USE_SERVER, requestFactory.baseUrl)
      mLogEvent.logFormatted(LogMessage.USE_CREDENTIALS, "$appId/$uid")
    }

    // Nothing is sent until subscription; each subscriber enqueues its own request, and the
    // listeners complete only that subscriber's emitter.
    return Single.create { emitter ->
      val req = requestFactory.builder(ApiEndpoint.GET_CAMPAIGNS)
      req.replace("{appId}", appId)
      req.replace("{uid}", uid)

      val request = GetCampaignsRequest(
          req,
          gson,
          GetCampaignsResponse::class.java,
          CampaignsSuccessListener(emitter),
          CampaignsErrorListener(emitter)
      )
      requestQueue.add(request)

    }
  }

  /**
   * Decodes the image at url to fit inside a square of the icon size dimension, keeping its aspect
   * ratio, as RGB_565 (two bytes per pixel, no alpha). The future serves as both listener and
   * error listener, and its get blocks until Volley delivers a bitmap or a VolleyError wrapped in
   * an ExecutionException.
   */
  fun fetchImage(url: String): RequestFuture<Bitmap> {
    val future = RequestFuture.newFuture<Bitmap>()
    val request = ImageRequest(
        url,
        future,
        context.resources.getDimensionPixelSize(R.dimen.uxfb_form_image_icon_size),
        context.resources.getDimensionPixelSize(R.dimen.uxfb_form_image_icon_size),
        ImageView.ScaleType.FIT_CENTER,
        Bitmap.Config.RGB_565,
        future
    )
    requestQueue.add(request)
    return future
  }

  /**
   * Posts answers from current passed campaign.
   * Запрос на отправку данных по опросу клиенту.
   */
  fun postAnswers(result: CampaignResult): Single<PostCampaignAnswersResponse> {
    return Single.create { emitter ->
      val req = requestFactory.builder(ApiEndpoint.POST_ANSWERS)
      // The result's project id fills the {projectId} placeholder, and the request body is built
      // from the context and the whole result.
      req.replace("{projectId}", result.projectId.toString())

      val request = GsonRequest(
          req,
          gson,
          PostCampaignAnswersRequest(context, result),
          PostCampaignAnswersResponse::class.java,
          PostAnswersSuccessListener(emitter),
          PostAnswersErrorListener(emitter)
      )
      requestQueue.add(request)
    }
  }

  /**
   * Post visit stats. Sends to server that we show this campaign.
   * Запрос по показу опроса для подсчета статистики.
   */
  fun postVisits(campaignId: Int): Single<PostVisitsResponse> {
    // This endpoint takes no placeholder values, and the campaign id travels only in the request
    // body.
    return Single.create { emitter ->
      val request = GsonRequest(
          requestFactory.builder(ApiEndpoint.POST_VISITS),
          gson,
          PostVisitsRequest(
              context,
              campaignId = campaignId
          ),
          PostVisitsResponse::class.java,
          PostVisitsSuccessListener(emitter),
          PostVisitsErrorListener(emitter)
      )
      requestQueue.add(request)
    }
  }

  private class CampaignsSuccessListener(private val emitter: SingleEmitter<GetCampaignsResponse>) :
      Response.Listener<GetCampaignsResponse> {
    override fun onResponse(response: GetCampaignsResponse) {
      // The isDisposed check skips delivery to a subscriber that has already cancelled.
      if (!emitter.isDisposed) {
        emitter.onSuccess(response)
      }
    }
  }

  private class CampaignsErrorListener(private val emitter: SingleEmitter<GetCampaignsResponse>) :
      Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
      // In RxJava 2, an error emitted after disposal goes to the global plugin error handler
      // instead of being dropped, so this guard keeps late failures out of it. fillInStackTrace
      // returns the same error with its trace re-recorded at this callback.
      if (!emitter.isDisposed) {
        emitter.onError(error.fillInStackTrace())
      }
    }
  }

  /**
   * Uses the same disposal guards as the campaign listeners, typed for visit and answer responses.
   */
  private class PostVisitsSuccessListener(private val emitter: SingleEmitter<PostVisitsResponse>) :
      Response.Listener<PostVisitsResponse> {
    override fun onResponse(response: PostVisitsResponse) {
      if (!emitter.isDisposed) {
        emitter.onSuccess(response)
      }
    }
  }

  private class PostVisitsErrorListener(private val emitter: SingleEmitter<PostVisitsResponse>) :
      Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
      if (!emitter.isDisposed) {
        emitter.onError(error.fillInStackTrace())
      }
    }
  }

  private class PostAnswersSuccessListener(private val emitter: SingleEmitter<PostCampaignAnswersResponse>) :
      Response.Listener<PostCampaignAnswersResponse> {
    override fun onResponse(response: PostCampaignAnswersResponse) {
      if (!emitter.isDisposed) {
        emitter.onSuccess(response)
      }
    }
  }

  private class PostAnswersErrorListener(private val emitter: SingleEmitter<PostCampaignAnswersResponse>) :
      Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
      if (!emitter.isDisposed) {
        emitter.onError(error.fillInStackTrace())
      }
    }
  }
}
