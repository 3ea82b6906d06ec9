package com.ralvovio.demo

object DurationFormatter {
    /** Seconds as "hh:mm:ss", e.g. 3723 gives "01:02:03". */
    @JvmStatic
    fun format(seconds: Long): String = "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
}
