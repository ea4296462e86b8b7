/*
 * Each entry pairs a Volley Request.Method int with a relative path. Only GET_CAMPAIGNS and
 * POST_ANSWERS have placeholders, and GET_CAMPAIGNS carries uid in its query string.
 */
package sdk.feedback.core.data.api.request

import com.android.volley.Request

/**
 * The campaign server's requests: HTTP method and path below RequestFactory.baseUrl, with
 * {placeholders} that the caller replaces.
 */
enum class ApiEndpoint(val method: Int, val path: String) {
    GET_CAMPAIGNS(Request.Method.GET, "apps/{appId}/campaigns?uid={uid}"),
    POST_VISITS(Request.Method.POST, "visits"),
    POST_ANSWERS(Request.Method.POST, "projects/{projectId}/answers")
}
