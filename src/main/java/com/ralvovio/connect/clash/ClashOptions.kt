package com.ralvovio.connect.clash

/** How the Clash provider builds lines from a subscription. */
object ClashOptions {
    /** Adds the auto (url-test) and fallback groups, and their lines, to the profile. */
    var autoGroup: Boolean = true

    /** Above 0, the mirror urls of a request are raced with the primary one (15 s timeout). */
    var fetchCount: Int = 1
}
