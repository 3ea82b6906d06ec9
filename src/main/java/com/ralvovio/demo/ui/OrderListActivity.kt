/*
 * Shows the user's orders in a refreshable list, where unpaid orders can be cancelled and any
 * order can be opened on its detail screen. onCreate only sets the layout, and ParentActivity
 * later calls onActivityReady. That method sets up the recycler and adapter, gets the view models,
 * subscribes to list and cancel results, and starts the first load. List results go to
 * handleOrders, which replaces the adapter content and switches the recycler between empty,
 * content and error states. A cancel result goes to handleCancel, which closes the loading dialog
 * and reloads the whole list on success.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.AppContext
import com.ralvovio.demo.R.color as ColorRes
import com.ralvovio.demo.R.dimen as DimenRes
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.order.OrderListViewModel
import com.ralvovio.presentation.vm.pay.OrderCancelViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

import kotlinx.android.synthetic.main.activity_orders.*

/**
 * 我的订单页
 *
 */
class OrderListActivity : ParentActivity() {
    // Null until onActivityReady assigns it; handleOrders reaches it only through ?. calls.
    private var adapter: AdapterPlus<Order>? = null
    private lateinit var listViewModel: OrderListViewModel
    private lateinit var orderCancelViewModel: OrderCancelViewModel
    private  lateinit var userInfoViewModel: UserInfoViewModel

    // Runs after onCreate, because ParentActivity posts it onto the decor view, so the layout is
    // inflated and the synthetic recycler reference resolves.
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        recycler.setLayoutManager(LinearLayoutManager(getActivityContext()))
        // With load-more off, every list() call returns the full list and handleOrders replaces
        // the adapter content rather than appending a page.
        recycler.setLoadMoreEnabled(false)
        recycler.setOnRefreshListener { onRefresh(this@OrderListActivity) }
        // Retrying from the error state repeats the initial full load, with the same loading type
        // as the first request.
        recycler.setOnErrorListener {
            loadOrders()
        }

        // The same dimension resource feeds both spacing arguments, converted to whole pixels by
        // getDimensionPixelOffset.
        val itemSpacing: Int = DimenRes.sizeMarginSmall
        recycler.getRecycler().addItemDecoration(
            SpacingItemDecoration(
                0,
                SpacingItemDecoration.Orientation.Vertical,
                getActivityContext().getResources().getDimensionPixelOffset(itemSpacing),
                getActivityContext().getResources().getDimensionPixelOffset(itemSpacing)
            )
        )
        adapter = OrderAdapter(getActivityContext())
        recycler.setAdapter(adapter)

        // ViewModelProviders.of(this) scopes the view model to this activity, so repeated calls
        // with the same class return the same instance.
        listViewModel = ViewModelProviders.of(this).get(OrderListViewModel::class.java)
        // Every list result, success or failure, is routed to handleOrders with this activity
        // passed in, since the companion helpers have no instance of their own.
        listViewModel.observerData(this) { handleOrders(this@OrderListActivity, it) }

        orderCancelViewModel =
            ViewModelProviders.of(this).get(OrderCancelViewModel::class.java)
        // Cancel results are routed to handleCancel, which also closes the dialog opened by
        // requestCancel.
        orderCancelViewModel.observerData(this) { handleCancel(this@OrderListActivity, it) }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        loadOrders()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_orders)
    }

    // 加载订单
    private fun loadOrders() {
        // RefreshType.Get marks the initial or retried load; onRefresh starts the same request
        // with RefreshType.Refresh instead.
        recycler.startLoading(RefreshType.Get)
        listViewModel.list()
    }

    // 取消订单
    private fun cancelOrder(id: String) {
        requestCancel(id)
    }

    private fun requestCancel(id: String) {
        // The dialog opened here is dismissed in handleCancel on every result branch, including
        // failure and unrecognised results.
        showLoadingDialog()
        orderCancelViewModel.done(id)
    }

    // Declared inner so that its view holders can call the activity's cancelOrder and resources.
    inner class OrderAdapter(context: Context) : AdapterPlus<Order>(context) {
        override fun createViewHolder(
            viewGroup: ViewGroup?,
            viewType: Int,
            layoutInflater: LayoutInflater?
        ): BaseViewHolder<Order> {
            // Every viewType inflates the same item_order_simple layout.
            return OrderViewHolder(inflate(LayoutIds.item_order_simple, viewGroup))
        }

        /**
         * Listeners are attached once per holder and read getItem() at click time, so they act on
         * whatever order is bound at that moment.
         */
        inner class OrderViewHolder(itemView: View) : BaseViewHolder<Order>(itemView) {

            init {
                itemView.setOnClickListener { onItemClick(this) }
                itemView.findViewById<View>(ViewIds.btnCancel).setOnClickListener {
                    onCancelClick(
                        this@OrderListActivity,
                        this
                    )
                }
                // The pay button opens the same detail screen as tapping the row; no payment
                // request starts here.
                itemView.findViewById<View>(ViewIds.btnPay).setOnClickListener { onPayClick(this) }
            }

            /**
             * Name, date and price read the data parameter and fall back when it is null: an empty
             * name, the date for 0L and the price for 0. Status text and colour read getItem()
             * instead.
             */
            override fun bind(position: Int, data: Order?) {
                itemView.findViewById<TextView>(ViewIds.textName).text =  data?.run { plan?.name }
                // 时间戳转换成可阅读的时间字符串
                itemView.findViewById<TextView>(ViewIds.textDate).text =
                    run { PriceFormatter
                        .formatDate(data?.run { createTime } ?: 0L)
                    }
                itemView.findViewById<TextView>(ViewIds.textPrice).text =
                    run { PriceFormatter.formatPrice(
                        data?.run { totalAmount } ?: 0
                    )
                    }
                itemView.findViewById<TextView>(ViewIds.textStatus).text = getStatusText()

                val statusColorView =  itemView.findViewById<View>(ViewIds.textStatusColor)

                // Status 0 gets a red marker with pay and cancel shown; 1 and 3 get green; 2, 4
                // and any other value get grey. Each branch sets both buttons' visibility because
                // holders are recycled; otherwise a row reused from a status 0 order would keep
                // its buttons.
                when (getItem().status) {
                    0 -> {
                        statusColorView.backgroundTintList = ColorStateList.valueOf(
                            this@OrderListActivity.getResources().getColor(ColorRes.material_red))
                        itemView.findViewById<View>(ViewIds.btnPay).visibility = View.VISIBLE
                        itemView.findViewById<View>(ViewIds.btnCancel).visibility = View.VISIBLE
                    }

                    1,
                    3 -> {
                        statusColorView.backgroundTintList = ColorStateList.valueOf(
                            this@OrderListActivity.getResources().getColor(ColorRes.material_green))
                        itemView.findViewById<View>(ViewIds.btnPay).visibility = View.GONE
                        itemView.findViewById<View>(ViewIds.btnCancel).visibility = View.GONE
                    }

                    else -> {
                        statusColorView.backgroundTintList = ColorStateList.valueOf(
                            this@OrderListActivity.getResources().getColor(ColorRes.colorTextGreyNeutral))
                        itemView.findViewById<View>(ViewIds.btnPay).visibility = View.GONE
                        itemView.findViewById<View>(ViewIds.btnCancel).visibility = View.GONE
                    }
                }
            }

            // 点击订单详情
            private fun onItemClick(holder: OrderViewHolder) {
                openOrderDetail(holder)
            }

            /**
             * The whole order goes under the "data" extra and its no under "id".
             */
            private fun openOrderDetail(holder: OrderViewHolder) {
                ActivityNavigator.startActivity(holder.getContext(), OrderDescActivity::class.java,
                    "data" to holder.getItem(),
                    "id" to holder.getItem().no
                )
            }

            // 点击取消订单
            private fun onCancelClick(context: OrderListActivity, holder: OrderViewHolder) {
                // The order's no is the id sent to the cancel request.
                cancelOrder(holder.getItem().no)
            }

            // 点击支付按钮
            private fun onPayClick(holder: OrderViewHolder) {
                openOrderDetail(holder)
            }

            /**
             * Statuses 1 and 3 share the success text, 2 is cancelled, 0 is paying and 4 is
             * surplus. Any other value gives an empty string. Text comes from the AppContext
             * singleton rather than this activity.
             */
            private fun getStatusText(): String {
              return  when (getItem().status) {
                    2 -> AppContext.getInstance().getString(StringIds.order_status_cancel)
                    1 -> AppContext.getInstance().getString(StringIds.order_status_success)
                    0 -> AppContext.getInstance().getString(StringIds.order_status_paying)
                    3 -> AppContext.getInstance().getString(StringIds.order_status_success)
                    4 -> AppContext.getInstance().getString(StringIds.order_status_surplus)
                    else -> ""
                }
            }
        }
    }

    companion object {
        // 刷新
        private fun onRefresh(context: OrderListActivity) {
            // Same request as loadOrders, but flagged as a pull refresh.
            context.recycler.startLoading(RefreshType.Refresh)
            context.listViewModel.list()
        }

        /**
         * On success the adapter is cleared first. A non-null empty list shows the empty view;
         * anything else, including null data, is added and shown. For example, three orders give
         * clear, then three items added, then showContent. Failure shows the error view, whose
         * listener retries. Any other Resource subtype is only logged.
         */
        private fun handleOrders(context: OrderListActivity, it: Resource<*>) {
            if (it is Resource.Success<*>) {
                context.adapter?.clear()
                // The cast assumes a successful result always carries a List.
                if (it.data != null && (it.data as List<*>).isEmpty()) {
                    context.recycler.showEmpty()
                } else {
                    context.adapter?.addItems(it.data as List<Order>?, false)
                    context.recycler.showContent()
                }
            } else if (it is Resource.Failure<*>) {
                context.recycler.showError()
            } else {
                Logger.log("when - else empty")
            }
        }

        /**
         * The dialog is dismissed before the branch, so it closes on every outcome. Success
         * reloads the full list to show the changed status. Failure toasts the throwable's
         * message, or an empty string when it has none.
         */
        private fun handleCancel(context: OrderListActivity, it: Resource<*>) {
            context.dismissLoadingDialog()
            if (it is Resource.Success<*>) {
                context.loadOrders()
            } else if (it is Resource.Failure<*>) {
                context.showToast(it.throwable.message ?: "")
            } else {
                Logger.log("when - else empty")
            }
        }
    }
}
