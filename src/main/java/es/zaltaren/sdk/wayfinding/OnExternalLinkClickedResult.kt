package es.zaltaren.sdk.wayfinding

/**
 * Data class that represents the result of a link being clicked.
 */
data class OnExternalLinkClickedResult(
    /**
     * The URL of the clicked link.
     */
    val url: String
)
