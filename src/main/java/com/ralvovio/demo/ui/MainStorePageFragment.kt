/*
 * Shows the list of purchasable plans in a pull-to-refresh recycler and opens an order screen when
 * a plan's purchase button is tapped. Setup in onViewCreated configures the recycler, its refresh
 * and error listeners and the spacing. It then gets the PlanListViewModel, observes its results
 * and starts the first load. Refresh, error-retry and a sign-in change to User all ask the view
 * model to list again. Results come back through the single observer, which switches the recycler
 * between error, empty and content states. RxBus registration runs from onCreate to onDestroy,
 * which spans the view's lifetime.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.common.widget.plus.RefreshType
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.FeatureFlags
import com.ralvovio.demo.Logger
import com.ralvovio.demo.R
import com.ralvovio.demo.SignInStatus
import com.ralvovio.demo.SpacingItemDecoration
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.Navigator as ActivityNavigator
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.PlanListViewModel

/**
 * 首页 套餐专区
 */
class MainStorePageFragment : ParentFragment() {

    /**
     * Assigned in onViewCreated, so the refresh, error and sign-in callbacks that call list() rely
     * on the view having been created first.
     */
    lateinit var planListViewModel: PlanListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is what makes onSignStatusChanged receive "sign_in_status_changed" events;
        // it must be paired with the unregister in onDestroy.
        RxBus.get().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_store_v2b, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * Delivered on the main thread because the reload ends in UI state changes; any status other
     * than User is ignored.
     */
    @Subscribe(tags = [Tag("sign_in_status_changed")], thread = EventThread.MAIN_THREAD)
    fun onSignStatusChanged(status: SignInStatus) {
        if (status == SignInStatus.User) {
            planListViewModel.list()
        }
    }

    /**
     * Recreated on every onViewCreated, so rows from a previous view are not carried over.
     */
    lateinit var adapter: ItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManagerWrapper(requireContext())

        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).loadMoreEnabled = false

        adapter = ItemAdapter(requireContext())
        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).adapter = adapter

        // A pull refresh shows the Refresh loading style, unlike the Get style used for the first
        // load and error retry.
        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).setOnRefreshListener {
            requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler)
                .startLoading(RefreshType.Refresh)
            planListViewModel.list()
        }

        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).setOnErrorListener {
            requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler)
                .startLoading(RefreshType.Get)
            planListViewModel.list()
        }

        // The top spacing also leaves room for the status bar unless the current mode has none
        context?.resources?.getDimensionPixelOffset(R.dimen.sizeMargin)?.let {
            // With sizeMargin at 16 px and sizeMarginStatusBar at 24 px, the second argument is 40
            // px, or just 16 px in noStatusBarMode.
            requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).recycler.addItemDecoration(
                SpacingItemDecoration(
                    it, if (FeatureFlags.currentMode == FeatureFlags.noStatusBarMode) it else
                        requireContext().resources.getDimensionPixelOffset(R.dimen.sizeMarginStatusBar) + it,
                    it
                )
            )
        }

        // The listeners above read planListViewModel only when they fire, so assigning it after
        // them is fine; loadPlans must still come after this line.
        planListViewModel = ViewModelProviders.of(this).get(PlanListViewModel::class.java)
        planListViewModel.observerData(this) {
            when (it) {
                is Resource.Failure -> {
                    requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler)
                        .showError()
                }
                is Resource.Success -> {
                    val list = it.data
                    // A null or empty result shows the empty state and leaves the adapter
                    // untouched.
                    if (list.isNullOrEmpty()) {
                        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler)
                            .showEmpty()
                    } else {
                        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler)
                            .showContent()
                        // Clearing first makes each success replace the rows rather than append,
                        // so repeated reloads do not duplicate plans.
                        adapter.clear()
                        adapter.addItems(list, false)
                    }
                }

                else -> Logger.log("when - else empty")
            }
        }

        // Runs last, after the observer is attached, so the first result is not missed.
        loadPlans()
    }

    private fun loadPlans() {
        // Shows the initial loading state before the request, so the observer's showError,
        // showEmpty or showContent replaces it.
        requireView().findViewById<PlusDefaultRecyclerView>(R.id.recycler).startLoading(RefreshType.Get)
        planListViewModel.list()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ItemAdapter(context: Context) : AdapterPlus<Plan>(context) {

        override fun createViewHolder(
            group: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Plan> {
            // Only one view type exists; viewType is ignored and every row uses item_store_plan.
            return PlanViewHolder(inflate(R.layout.item_store_plan, group))
        }

        class PlanViewHolder(view: View) : BaseViewHolder<Plan>(view) {

            init {
                // Set once per holder, but getItem() is read at click time, so the click uses
                // whichever plan the holder currently shows; the plan and its id travel under the
                // keys "data" and "id".
                itemView.findViewById<Button>(R.id.btnPurchase).setOnClickListener {
                    ActivityNavigator.start(
                        getContext(),
                        OrderActivity::class.java,
                        arrayOf("data" to getItem(), "id" to getItem().id)
                    )
                }
            }

            @SuppressLint("SetTextI18n")
            override fun bind(position: Int, plan: Plan?) {
                // A null plan sets null text, clearing the name left from a reused row.
                itemView.findViewById<TextView>(R.id.textName).text =
                    plan?.name
                // The price is shown only when the plan has a pay cycle, else cleared. For example,
                // price 30 with cycle name "month" shows "￥30 / month".
                itemView.findViewById<TextView>(R.id.textPrice).text = plan?.payCycle?.let {
                    "￥${it.price} / ${it.name}"
                }
                itemView.findViewById<TextView>(R.id.textContent).text =
                    PriceFormatter.fromHtml(plan?.content)
                // Lets links inside the HTML content be tapped rather than shown as plain text.
                itemView.findViewById<TextView>(R.id.textContent).movementMethod =
                    LinkMovementMethod.getInstance()
            }
        }
    }

    companion object {

        /**
         * Hands over an empty arguments bundle; the fragment reads nothing from it.
         */
        fun newInstance(): MainStorePageFragment {
            val args = Bundle()
            val fragment = MainStorePageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
