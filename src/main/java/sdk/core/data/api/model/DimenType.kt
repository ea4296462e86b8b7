package sdk.core.data.api.model

/**
 * A dimension as the campaign gives it, in dp, with its size in pixels for drawing.
 */
data class DimenType(
    val value: Int,
    val px: Float
)
