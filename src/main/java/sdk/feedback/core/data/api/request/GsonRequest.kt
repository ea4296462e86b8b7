/*
 * Volley calls getBody to send the request, then parseNetworkResponse to turn the raw bytes into
 * T, then deliverResponse with the parsed value, which goes to listener. Failures go to the
 * errorListener that the Request base class holds.
 */
package sdk.feedback.core.data.api.request

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.android.volley.toolbox.HttpHeaderParser

/**
 * A request whose body (when there is one) and response are JSON, written and read with the
 * SDK's Gson.
 */
open class GsonRequest<T>(
    builder: RequestFactory.Builder,
    private val gson: Gson,
    private val body: Any?,
    private val responseClass: Class<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(builder.method, builder.url, errorListener) {

    override fun getBodyContentType() = "application/json; charset=utf-8"

    /**
     * A null body gives null; otherwise the body is Gson's JSON for it, as UTF-8 bytes.
     */
    override fun getBody(): ByteArray? = body?.let { gson.toJson(it).toByteArray(Charsets.UTF_8) }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        // The bytes are decoded as UTF-8, whatever charset the response headers name.
        val json = String(response.data, Charsets.UTF_8)
        Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: Exception) {
        // Any failure, such as malformed JSON, becomes a ParseError that reaches errorListener.
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }
}
