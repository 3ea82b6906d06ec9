package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.hwangjr.rxbus.RxBus
import com.ralvovio.connect.Line
import com.ralvovio.demo.utils.adv.AdManager
import com.ralvovio.demo.utils.adv.AdSource
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.remote.RemoteConfig

/** The signed-in user's level for "VIP %1$s": the plan's name, or 0 without a plan. */
fun vipLevel(): String =
    JsonUtils.fromJson(AppStore.getInstance().getString("tup", null), Plan::class.java)?.name ?: "0"

fun jumpTo(activity: Activity, cls: Class<*>) = Navigator.startActivity(activity, cls)

/** Writes the plan's expiry date, in red once it has passed or is near. */
object ExpireDateFormatter {
    fun applyTo(view: TextView) {
        val store = AppStore.getInstance()
        view.text = view.context.getString(R.string.user_vip_expire_format, store.vipExpireDate)
        val color = if (store.isVipExpired || store.isVipExpireSoon) R.color.material_red else R.color.colorTextGreyNeutral
        view.setTextColor(ContextCompat.getColor(view.context, color))
    }
}

/** What the connect page may do for the signed-in user. */
object FragmentTracker {
    /** The connect page is being set up: its ad starts loading. */
    fun trackPrepare(fragment: Fragment) {
        Logger.log("prepare ${fragment.javaClass.simpleName}")
        fragment.context?.let { AdManager.preloadAd(it, AdSource.Connect) }
    }

    /** A signed-in user whose plan is still running. */
    fun isVipAllowed(fragment: Fragment): Boolean = AppStore.getInstance().let { it.isLoggedIn && !it.isVipExpired }

    /** Connected: the connect page's ad shows, when one has loaded. */
    fun trackConnected(fragment: Fragment) {
        Logger.log("connected ${fragment.javaClass.simpleName}")
        fragment.activity?.let { AdManager.showAd(it, AdSource.Connect) }
    }

    fun trackResume(fragment: Fragment) = Logger.log("resume ${fragment.javaClass.simpleName}")
}

/** The connect page's lifecycle, as the log shows it. */
object BusRegistry {
    fun onConnecting(fragment: Fragment) = Logger.log("connecting ${fragment.javaClass.simpleName}")
    fun onViewCreated(fragment: Fragment) = Logger.log("view ${fragment.javaClass.simpleName}")
    fun onDestroy(fragment: Fragment) = Logger.log("destroy ${fragment.javaClass.simpleName}")
    fun onPause(fragment: Fragment) = Logger.log("pause ${fragment.javaClass.simpleName}")
    fun onResume(fragment: Fragment) = Logger.log("resume ${fragment.javaClass.simpleName}")
}

object ActivityHelper {
    /** After a check-in the user's data changed: the bus tells the screens to reload it. */
    fun refresh(activity: Activity) = RxBus.get().post("user_info_updated", activity.javaClass.simpleName)

    fun onCheckin(activity: Activity) = refresh(activity)
}

object Analytics {
    fun init(context: Context) = Logger.info("app open: ${context.packageName} ${AppUtils.getVersionName()}")
}

/** A line's country flag: the picture that the server keeps beside the line's location code. */
object FlagMapper {
    fun getFlag(line: Line?): String? {
        val code = line?.name?.let { Regex("^[A-Za-z]{2}\\b").find(it)?.value } ?: return null
        return RemoteConfig.hostUrl() + "/flags/" + code.lowercase() + ".png"
    }
}

object TicketUtils {
    fun isUserReply(reply: Reply?): Boolean = reply?.userId == AppStore.getInstance().userId

    fun statusText(ticket: Ticket): String = AppContext.getInstance().getString(
        when (ticket.status) {
            Ticket.State.Closed -> R.string.ticket_status_closed
            Ticket.State.Replied -> R.string.ticket_status_replied
            else -> R.string.ticket_status_open
        }
    )
}
