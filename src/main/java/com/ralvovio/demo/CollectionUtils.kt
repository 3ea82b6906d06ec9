package com.ralvovio.demo

import com.ralvovio.presentation.bean.Reply

object CollectionUtils {
    /** Replies oldest first; a reply without a date sorts first. */
    fun sortByTime(list: ArrayList<Reply>): List<Reply> = list.sortedBy { it.createDate?.time ?: 0L }

    fun <T> last(list: List<T>?): T? = list?.lastOrNull()

    fun <T> asList(vararg items: T): List<T> = items.toList()

    fun <T> toArrayList(items: Array<T>): ArrayList<T> = arrayListOf(*items)

    /** Sorts the list in place; the sort is stable, so equal entries keep their order. */
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
