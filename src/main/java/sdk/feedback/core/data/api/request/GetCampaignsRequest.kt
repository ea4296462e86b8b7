/*
 * A null body is passed to GsonRequest, so getBody yields no bytes. The response is parsed into
 * responseClass as in any GsonRequest.
 */
package sdk.feedback.core.data.api.request

import com.android.volley.Response
import com.google.gson.Gson

/**
 * The campaigns fetch: a GsonRequest without a body, never answered from Volley's cache.
 */
class GetCampaignsRequest<T>(
    builder: RequestFactory.Builder,
    gson: Gson,
    responseClass: Class<T>,
    listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : GsonRequest<T>(builder, gson, null, responseClass, listener, errorListener) {
    init {
        setShouldCache(false)
    }
}
