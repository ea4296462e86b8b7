/*
 * Joins the URL resource and the version resource into one base address ending in a slash. Each
 * builder() call then starts a Builder with the endpoint's method and the full URL, and the caller
 * fills the path placeholders.
 */
package sdk.feedback.core.data.api.request

import android.content.Context
import sdk.feedback.core.R

/**
 * Builds request addresses from the string resources ux_api_url and ux_api_ver, which a host app
 * overrides to point the SDK at its campaign server.
 */
class RequestFactory(context: Context) {
    val baseUrl: String =
        context.getString(R.string.ux_api_url) + context.getString(R.string.ux_api_ver) + "/"

    fun builder(endpoint: ApiEndpoint) = Builder(endpoint.method, baseUrl + endpoint.path)

    class Builder(val method: Int, url: String) {
        var url: String = url
            private set

        /**
         * Replaces a {placeholder} of the path in place.
         */
        fun replace(placeholder: String, value: String) {
            // String.replace swaps every occurrence, not only the first, and this is the only way
            // url can change after construction.
            url = url.replace(placeholder, value)
        }
    }
}
