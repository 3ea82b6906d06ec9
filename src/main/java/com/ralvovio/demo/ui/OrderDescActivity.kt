/*
 * Shows one order's details and lets the user pay for it or cancel it. bindData chooses which
 * groups, icons and texts to show from the order's status, then fills the plan, order number, date
 * and the optional discount, surplus and balance rows. initView wires both buttons and the pay
 * type list, observes four view models and then requests the pay types. A pay click sends the
 * order number and the selected pay type. An already-finished payment completes at once; otherwise
 * a web page opens and payStarted is set, so onRestart asks for the payment result when the user
 * comes back.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.R.color as ColorRes
import com.ralvovio.demo.R.dimen as DimenRes
import com.ralvovio.demo.R.drawable as DrawableRes
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.R.string as StringIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCancelViewModel
import com.ralvovio.presentation.vm.pay.OrderDetailViewModel
import com.ralvovio.presentation.vm.pay.PayQueryViewModel
import com.ralvovio.presentation.vm.pay.PayRequestViewModel
import com.ralvovio.presentation.vm.pay.PayTypeViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

/**
 *
 * 订单详情页面
 * 可以发起 支付
 * 	1. 取消订单	-> 只展示 订单信息
 * 	2. 不支付	-> 展示 订单信息
 * 	3. 支付		-> 展示订单信息 和 结果
 *
 */
class OrderDescActivity : DataActivity<Order, OrderDetailViewModel>() {
	/**
	 * Stays null until initView creates it, so the ?. calls on it do nothing, or yield null,
	 * before then.
	 */
	private var payTypeAdapter: PayTypeAdapter? = null
	/**
	 * Custom getter that reads the base class's data on every access rather than keeping a copy.
	 */
	private val order get() = data

	/**
	 * Scoped to this activity through ViewModelProvider(this), while the other view models below
	 * come from baseActivity's provider.
	 */
	private lateinit var payTypeViewModel: PayTypeViewModel	//支付方式
	private lateinit var payQueryViewModel: PayQueryViewModel	//支付结果查询
	private lateinit var payRequestViewModel: PayRequestViewModel //发起支付
	private lateinit var orderCancelViewModel: OrderCancelViewModel //取消订单
	private lateinit var userInfoViewModel: UserInfoViewModel //用户信息
	/**
	 * Set from each query result and reset to false at the start of every pay request result; only
	 * onPayQueryResult reads it.
	 */
	private var paySucceeded = false
	/**
	 * Nothing in this class sets it back to false, so after the first payment page every later
	 * onRestart queries again.
	 */
	private var payStarted = false // set once a payment page is opened; onRestart checks only then

	override fun isBackEnabled(): Boolean {
		return true
	}

	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)

		findViewById<Button>(ViewIds.btnPay).setOnClickListener { onPayClicked() }
		findViewById<Button>(ViewIds.btnClose).setOnClickListener { onCancelClicked() }


		// The same small margin is passed for all three spacing arguments of the decoration.
		findViewById<RecyclerView>(ViewIds.recyclerCycle).let {
			val spacing = resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2)
			it.addItemDecoration(SpacingItemDecoration(spacing, spacing, spacing))
		}
		findViewById<RecyclerView>(ViewIds.recyclerCycle).layoutManager = LinearLayoutManagerWrapper(this)
		// Built on baseActivity; its view holders read the selection that the adapter keeps.
		payTypeAdapter = PayTypeAdapter(baseActivity)
		findViewById<RecyclerView>(ViewIds.recyclerCycle).adapter = payTypeAdapter

		payTypeViewModel = ViewModelProvider(this).get(PayTypeViewModel::class.java)
		payTypeViewModel.observerData(this) { onPayTypeResult(it) }

		// This and the two view models below are observed with baseActivity as lifecycle owner,
		// and each is given this activity through setView.
		payQueryViewModel = ViewModelProviders.of(baseActivity).get(PayQueryViewModel::class.java)
		payQueryViewModel.setView(this)
		payQueryViewModel.observerData(baseActivity) { onPayQueryResult(it) }

		/*
		* 发起支付后
		* 返回本页面时在 onRestart 查询支付结果
		* */
		payRequestViewModel = ViewModelProviders.of(baseActivity).get(PayRequestViewModel::class.java)
		payRequestViewModel.setView(this)
		payRequestViewModel.observerData(baseActivity) { onPayRequestResult(it) }

		orderCancelViewModel = ViewModelProviders.of(baseActivity).get(OrderCancelViewModel::class.java)
		orderCancelViewModel.setView(this)
		orderCancelViewModel.observerData(baseActivity) { onOrderCancelResult(it) }

		/**
		 * 支付成功后 预加载用户信息
		 * */
		userInfoViewModel = ViewModelProviders.of(baseActivity).get(UserInfoViewModel::class.java)

		// All observers are registered above, so the pay type result has an adapter to fill when
		// it arrives in onPayTypeResult.
		payTypeViewModel.get() //获取支付方式
	}

	/**
	 * On success the whole list is replaced, cleared first and then refilled. The adapter's
	 * selected index is not reset, so the same position stays selected. A failure shows the
	 * message, or an empty string, and any other state does nothing.
	 */
	private fun onPayTypeResult(it: Resource<List<PayType>>) {
		when (it) {
			is Resource.Failure -> {
				showError((it.throwable.message ?: ""))
			}
			is Resource.Success -> {
				payTypeAdapter?.clear()
				payTypeAdapter?.addItems(it.data, false)
			}
		}
	}

	/**
	 * A Success with null data counts as failure: it shows pay_status_error and nothing more. For
	 * example, Success(true) shows the success status and then runs onPurchaseSuccess, which
	 * closes the page. Any other state is only logged.
	 */
	private fun onPayQueryResult(it: Resource<Boolean>?) {
		when (it) {
			is Resource.Success -> {
				paySucceeded = it.data ?: false
				showStatus(if (paySucceeded) StringIds.pay_status_success else StringIds.pay_status_error)
				if (paySucceeded) {
					onPurchaseSuccess()
				}
			}
			is Resource.Failure -> {
				showError((it.throwable.message ?: ""))
			}
			else -> {
				Logger.log("when - else empty")
			}
		}
	}

	/**
	 * paySucceeded is cleared on every result, failures included. A Success with a null payment
	 * does nothing. A finished payment skips the web page and goes straight to the success path.
	 * Otherwise payStarted is set before the page opens with the order_purchase title and the
	 * payment url, or an empty string.
	 */
	private fun onPayRequestResult(it: Resource<Payment?>?) {
		paySucceeded = false
		when (it) {
			is Resource.Success -> {
				val payment = it.data

				payment?.let {
					if (payment.finished) { //已支付
						showStatus(StringIds.pay_status_success)
						onPurchaseSuccess()
					} else {
						payStarted = true
						Navigator.openWebPage(
							baseActivity,
							baseActivity.getString(StringIds.order_purchase),
							payment.url ?: ""
						)
					}
				}
			}
			is Resource.Failure -> {
				showError((it.throwable.message ?: ""))
			}
			else -> {
				Logger.log("when - else empty")
			}
		}
	}

	/**
	 * Any Success closes the page whatever its Boolean value, so Success(false) finishes as well.
	 */
	private fun onOrderCancelResult(it: Resource<Boolean?>?) {
		when (it) {
			is Resource.Success -> {
				finish()
			}
			is Resource.Failure -> {
				showError((it.throwable.message ?: ""))
			}
			else -> {
				Logger.log("when - else empty")
			}
		}
	}

	/**
	 * User info is reloaded with true and the "user_plan_purchased" event is posted, both before
	 * the activity finishes.
	 */
	private fun onPurchaseSuccess() {
		userInfoViewModel.info(true)
		RxBus.get().post("user_plan_purchased", "aa")
		finish()
	}

	//取消订单（取消之后退回上级页面）
	private fun onCancelClicked() {
		// Sends the order number; the outcome comes back through onOrderCancelResult.
		orderCancelViewModel.done(order?.no)
	}

	@SuppressLint("SetTextI18n")
	override fun bindData() {

		// Status 0 shows the pay type list, the purchase area and the cancel button, and hides the
		// status group and paid amount. Statuses 1, 3 and 4 show the check icon and success texts.
		// Status 2 shows the error icon and cancel texts. Any other value leaves these views as
		// the layout set them.
		when (order.status) {
			0 -> {//未支付
				findViewById<Group>(ViewIds.groupStatus).visibility = View.GONE
				findViewById<Group>(ViewIds.groupPayType).visibility = View.VISIBLE
				findViewById<Group>(ViewIds.groupPurchase).visibility = View.VISIBLE
				findViewById<Button>(ViewIds.btnClose).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.text25).visibility = View.GONE
				findViewById<TextView>(ViewIds.textPayAmount).visibility = View.GONE
				// Reads as "plan name x cycle name"; a null part prints as "null" through the
				// string template.
				findViewById<TextView>(ViewIds.textNameDesc).text = "${order.plan?.name} x ${order.plan?.payCycle?.name}"
				findViewById<TextView>(ViewIds.textPriceAmount).text = PriceFormatter.formatAmount(order.totalAmount)
				// Falls back to 0 when the plan, its cycle or the price is missing.
				findViewById<TextView>(ViewIds.textPriceDesc).text = PriceFormatter.formatAmount(order.plan?.payCycle?.priceValue ?: 0)
			}
			3,4->{ //支付成功
				findViewById<Group>(ViewIds.groupStatus).visibility = View.VISIBLE
				findViewById<ImageView>(ViewIds.imageStatus).setImageResource(
					DrawableRes.ic_baseline_check_circle_24)
				findViewById<Group>(ViewIds.groupPayType).visibility = View.GONE
				findViewById<Group>(ViewIds.groupPurchase).visibility = View.GONE
				findViewById<Button>(ViewIds.btnClose).visibility = View.GONE
				findViewById<TextView>(ViewIds.textStatus).text = getString(StringIds.order_status_success)
				findViewById<TextView>(ViewIds.textStatusMore).text = getString(StringIds.order_status_success_tips)
				findViewById<TextView>(ViewIds.text25).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textPayAmount).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textPayAmount).text = PriceFormatter.formatAmount(order.totalAmount)
			}
			// Sets exactly the same views and texts as the 3 and 4 branch.
			1->{
				findViewById<Group>(ViewIds.groupStatus).visibility = View.VISIBLE
				findViewById<ImageView>(ViewIds.imageStatus).setImageResource(
					DrawableRes.ic_baseline_check_circle_24)
				findViewById<Group>(ViewIds.groupPayType).visibility = View.GONE
				findViewById<Group>(ViewIds.groupPurchase).visibility = View.GONE
				findViewById<Button>(ViewIds.btnClose).visibility = View.GONE
				findViewById<TextView>(ViewIds.textStatus).text = getString(StringIds.order_status_success)
				findViewById<TextView>(ViewIds.textStatusMore).text = getString(StringIds.order_status_success_tips)
				findViewById<TextView>(ViewIds.text25).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textPayAmount).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textPayAmount).text = PriceFormatter.formatAmount(order.totalAmount)
			}
			2 -> {//取消
				findViewById<Group>(ViewIds.groupStatus).visibility = View.VISIBLE
				findViewById<ImageView>(ViewIds.imageStatus).setImageResource(
					DrawableRes.ic_baseline_error_24)
				findViewById<Group>(ViewIds.groupPayType).visibility = View.GONE
				findViewById<Group>(ViewIds.groupPurchase).visibility = View.GONE
				findViewById<Button>(ViewIds.btnClose).visibility = View.GONE
				findViewById<TextView>(ViewIds.textStatus).text = getString(StringIds.order_status_cancel)
				findViewById<TextView>(ViewIds.textStatusMore).text = getString(StringIds.order_status_cancel_tips)
				findViewById<TextView>(ViewIds.text25).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textPayAmount).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.textPayAmount).text = PriceFormatter.formatAmount(order.totalAmount)

			}

		}
		// Runs after the when for every status.
		findViewById<TextView>(ViewIds.textName).text = order.plan.name
		findViewById<TextView>(ViewIds.textNo).text = order.no
		findViewById<TextView>(ViewIds.textCycle).text = order.plan.payCycle?.name
		// Traffic shows transferEnable followed by " G", e.g. 100 becomes "100 G".
		findViewById<TextView>(ViewIds.textTraffic).text = "${order.plan.transferEnable} G"
		findViewById<TextView>(ViewIds.textDate).text = PriceFormatter.formatDate(order.createTime)
		//优惠
		if (order.discountAmount > 0) {
			// Label and value are shown together only when the amount is above zero; zero or a
			// negative amount hides both. The surplus and balance rows below follow the same rule.
			findViewById<TextView>(ViewIds.text22).visibility = View.VISIBLE
			findViewById<TextView>(ViewIds.textDiscount).let {
				it.visibility = View.VISIBLE
				it.text = PriceFormatter.formatAmount(order.discountAmount)
			}
		} else {
			findViewById<TextView>(ViewIds.text22).visibility = View.GONE
			findViewById<TextView>(ViewIds.textDiscount).visibility = View.GONE
		}
		//折抵
		if (order.surplusAmount > 0) {
			findViewById<TextView>(ViewIds.text23).visibility = View.VISIBLE
			findViewById<TextView>(ViewIds.textSurPlus).let {
				it.visibility = View.VISIBLE
				it.text = PriceFormatter.formatAmount(order.surplusAmount)
			}
		} else {
			findViewById<TextView>(ViewIds.text23).visibility = View.GONE
			findViewById<TextView>(ViewIds.textSurPlus).visibility = View.GONE
		}
		//余额
		if (order.balanceAmount > 0) {
			findViewById<TextView>(ViewIds.text24).visibility = View.VISIBLE
			findViewById<TextView>(ViewIds.textBalance).let {
				it.visibility = View.VISIBLE
				it.text = PriceFormatter.formatAmount(order.balanceAmount)
			}
		} else {
			findViewById<TextView>(ViewIds.text24).visibility = View.GONE
			findViewById<TextView>(ViewIds.textBalance).visibility = View.GONE
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(LayoutIds.activity_order_info)
	}

	/**
	 * The isInitialized check avoids reading the lateinit field before initView has assigned it.
	 */
	override fun onRestart() {
		super.onRestart()
		/**
		 * 从支付界面跳转回来
		 * 状态查询
		 * */
		if (payStarted && ::payQueryViewModel.isInitialized) {
			payQueryViewModel.get(order?.no)
		}
	}

	//发起支付
	private fun onPayClicked() {
		// The request's result arrives in onPayRequestResult.
		val editor = PayRequestEditor()
		editor.orderNo = order?.no
		// If the adapter is null or holds no pay types, the request is sent with a null pay type.
		editor.payType = payTypeAdapter?.getSelectedPayType()
		payRequestViewModel.get(editor)
	}

	inner class PayTypeAdapter(context: Context) : AdapterPlus<PayType>(context) {

		/**
		 * Starts at 0, so the first loaded pay type is selected by default.
		 */
		private var selectedIndex: Int = 0

		override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<PayType> {
			return PayTypeViewHolder(inflate(LayoutIds.item_pay_method, parent))
		}

		/**
		 * getOrNull also returns null if a reload leaves fewer items than the stored index.
		 */
		fun getSelectedPayType(): PayType? {
			// Null while no pay types are loaded.
			return getItems().getOrNull(selectedIndex)
		}

		inner class PayTypeViewHolder(itemView: View) : BaseViewHolder<PayType>(itemView) {

			/**
			 * A tap stores this holder's position and redraws every row, so only the tapped row
			 * shows as selected.
			 */
			init {
				itemView.setOnClickListener {
					selectedIndex = position
					notifyDataSetChanged()
				}
			}

			/**
			 * The selected row gets the primary text color, the primary border background and a
			 * checked radio button. Every other row gets grey text, the light grey border and an
			 * unchecked radio button.
			 */
			override fun bind(position: Int, item: PayType) {
				itemView.findViewById<TextView>(ViewIds.textName).text = item.name
				itemView.findViewById<TextView>(ViewIds.textName).setTextColor(this@OrderDescActivity.resources.getColor(
					if (selectedIndex == position) ColorRes.colorPrimary else ColorRes.colorTextGreyNeutral))
				itemView.setBackgroundResource(if (selectedIndex == position) DrawableRes.draw_shape_rect_arc_primary_border_press else DrawableRes.draw_shape_rect_arc_gray_light_border_press)
				itemView.findViewById<AppCompatRadioButton>(ViewIds.checkbox).isChecked = selectedIndex == position
			}

		}
	}
}
