package app.campaign

import app.campaign.model.Page

/**
 * The page a FormFlow builds, its 0-based index among the campaign's pages, and their count.
 */
class PagesInfo(
    val currentPage: Page,
    val currentIndex: Int,
    val pageCount: Int
)
