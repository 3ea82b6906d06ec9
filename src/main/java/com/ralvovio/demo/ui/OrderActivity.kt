/*
 * Shows a plan from the DataActivity data, lets the user pick one of its pay cycles and apply a
 * promo code, and then creates an order. bindData fills the plan text and cycle list, and every
 * change (picking a cycle, an accepted promo) runs updateOrderSummary to refresh the name, price,
 * discount and amount. The Purchase and Promo buttons call showLoading and send a request to their
 * view model; the observers set up in initView call hideLoading, then open OrderDescActivity with
 * the new order id or store the promo. CycleAdapter keeps the selected cycle index that both the
 * summary and the order request read.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.PayCycle
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel
import com.ralvovio.presentation.vm.pay.PlanViewModel
import com.ralvovio.presentation.vm.pay.PromoViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : DataActivity<Plan, PlanViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_order)

    }


    // Reloads the cycle list from the plan's payCycles and then recomputes the summary, so a new
    // plan never shows the old cycle's price.
    override fun bindData() {
        textName.text = getData()?.name
        val content = getData()?.content ?: ""
        textContent.text = PriceFormatter.formatContent(content)
        cycleAdapter?.clear()
        cycleAdapter?.addItems(getData()?.payCycles, false)
        updateOrderSummary()
    }

    @SuppressLint("SetTextI18n")
    private fun updateOrderSummary() {
        // Read once so the name and discount use the same cycle.
        val cycle = cycleAdapter?.getSelectedCycle()
        textOrderName.text = getData()?.name+"&"+cycle?.name
        // The discount row shows only after a promo has been accepted.
        layoutDiscount.visibility = if (selectedPromo == null) View.GONE else View.VISIBLE

        // The shown price comes from the cycle's price field, while the discount math below uses
        // priceValue. The amount copies this price unless a promo replaces it.
        textOrderPrice.text="￥"+(cycleAdapter?.getSelectedCycle()?.price)
        textAmount.text=textOrderPrice.text
        selectedPromo?.let {
            // type 1: fixed amount, type 2: percentage of the cycle price
            val discountValue=when(it.type){
                1->it.value
                // Multiplies before dividing. For example, value 20 on a priceValue of 150 gives
                // 20 * 150 / 100 = 30, so the amount becomes 120.
                2->it.value * (cycle?.priceValue ?: 0) / 100
                else -> 0
            }
            textDiscount.text="-"+PriceFormatter.formatPrice(discountValue)
           // With a type 1 promo of 10 and a priceValue of 150, the amount is 150 - 10 = 140.
           textAmount.text= PriceFormatter.formatPrice((cycle?.priceValue ?: 0)-discountValue)
        }
    }

    // Sets up the cycle grid, button actions, purchase dialog and the observers for the order and
    // promo view models.
    override fun initView(savedInstanceState: Bundle?) {
        cycleAdapter = CycleAdapter(getBaseActivity())
        cycleGroup.adapter=cycleAdapter
        cycleGroup.layoutManager = FlexboxLayoutManager(getBaseActivity())

        // cycleAdapter is created before super.initView so that any bindData call finds it;
        // while it is null, the ?. calls skip loading the pay cycles.
        super.initView(savedInstanceState)
        dialog = PurchaseDialog(getBaseActivity())
        btnPurchase.setOnClickListener{
            // The selection is captured at click time, because createOrder reads selectedPayCycle
            // and not the adapter.
            selectedPayCycle=cycleAdapter?.getSelectedCycle()
            createOrder()
        }
        btnPromo.setOnClickListener {
            checkPromo()
        }


        dialog.setCancelOnDismiss(true)
        dialog.setPurchaseCallback(object : PurchaseDialog.PurchaseCallback {
            override fun onPurchased() {
                // A finished purchase closes the dialog and this screen.
                dialog.dismiss()
                finish()
            }

        })

        orderCreateViewModel = ViewModelProviders.of(this).get(OrderCreateViewModel::class.java)
        orderCreateViewModel.observerData(this) {
            hideLoading()
            when (it) {
                is Resource.Success -> {
                    // The order id is kept in a field, and the next screen gets it under the key
                    // "id" only when it is non-null.
                    createdOrderId = it.data
                    if (createdOrderId != null)  {
                        ActivityNavigator.start(this,OrderDescActivity::class.java, arrayOf(Pair("id", createdOrderId!!)))
                    }
                }
                is Resource.Failure -> {
                    showError(it.throwable.message ?: "")
                }
                 else -> Logger.log("when - else empty")

            }

        }
        promoViewModel = ViewModelProviders.of(this).get(PromoViewModel::class.java)
        promoViewModel.setView(this)
        promoViewModel.observerData(this) {
            hideLoading()
            when (it) {
                is Resource.Success -> {
                    // A success with null data keeps any earlier promo, and a new promo replaces
                    // the old one.
                    if (it.data != null)  {
                        selectedPromo = it.data
                        updateOrderSummary()
                    }
                }
                is Resource.Failure -> showError(it.throwable.message ?: "")
                 else -> Logger.log("when - else empty")
            }

        }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)



    }

    private fun checkPromo() {
        // Both observers call hideLoading on every result, balancing this call; so does the
        // view model's message for an empty code.
        showLoading()
        checkLogin()
        // The code is checked against the current plan's id.
        promoViewModel.check(inputPromo.text.toString(), getData()?.id)
    }

    private fun createOrder() {
        showLoading()
        checkLogin()
        // With no promo, a null code is sent. With no cycle selected, the cycle value is null.
        orderCreateViewModel.create(selectedPayCycle?.value, getData()?.id, selectedPromo?.code)
    }

    private var selectedPromo: Promo? = null
    private var selectedPayCycle: PayCycle? = null
    private lateinit var orderCreateViewModel: OrderCreateViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var promoViewModel: PromoViewModel
    private var createdOrderId: String? = null

    private var cycleAdapter: CycleAdapter? = null
    private lateinit var dialog: PurchaseDialog


    inner class CycleAdapter(context: Context):AdapterPlus<PayCycle>(context){
        /**
         * Null when the list has no row at selectedPosition.
         */
        fun getSelectedCycle(): PayCycle? {
            // getOrNull gives null for an empty list or an index past the end, for example index 2
            // in a list of two cycles.
            return getItems().getOrNull(selectedPosition)
        }

        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<PayCycle> {
            return CycleViewHolder(inflate(LayoutIds.item_order_cycle,parent))
        }

        /**
         * Defaults to 0, so the first cycle starts selected; clear does not reset it, so a
         * shorter reloaded list may leave no cycle selected.
         */
        var selectedPosition = 0
        /**
         * Inner, so clicks can change the adapter's selectedPosition and call the activity's
         * updateOrderSummary.
         */
        inner class CycleViewHolder(itemView:View):BaseViewHolder<PayCycle>(itemView){
            init {
                itemView.findViewById<View>(ViewIds.layout).setOnClickListener {
                    // notifyDataSetChanged rebinds every row so that only the new row's box is
                    // checked. updateOrderSummary then prices the new cycle.
                    selectedPosition = position
                    notifyDataSetChanged()
                    updateOrderSummary()
                }
            }
            override fun bind(position: Int, data: PayCycle?) {
                itemView.findViewById<TextView>(ViewIds.textName).text=data?.name
                // The checkbox mirrors selectedPosition, so the rows act like a single-choice
                // group.
                itemView.findViewById<CheckBox>(ViewIds.radio).isChecked=position==selectedPosition
            }

        }

    }


}
