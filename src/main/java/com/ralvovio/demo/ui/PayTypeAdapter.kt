/*
 * Shows pay types in a list, choosing each row's layout from the item's type field. Every holder
 * inherits click handling from BasePayTypeHolder, which forwards the holder's item to the one
 * listener stored in the adapter. Only the generic holder writes any text; the other three layouts
 * are shown as inflated.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder
import com.ralvovio.demo.R.layout as LayoutIds
import com.ralvovio.demo.R.id as ViewIds
import com.ralvovio.presentation.bean.PayType

class PayTypeAdapter(context: Context?) : AdapterPlus<PayType>(context) {
    /**
     * The view type is PayType.type itself, so 3 gives the crypto layout, 1 alipay, 2 wechat, and
     * any other value, such as 0 or 4, gives the generic item_pay row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItems()[position].type
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): BaseViewHolder<PayType> {
        return when (viewType) {
            3 -> CryptoHolder(inflate(LayoutIds.item_pay_crypto, parent))
            1 -> AlipayHolder(inflate(LayoutIds.item_pay_alipay, parent))
            2 -> WechatHolder(inflate(LayoutIds.item_pay_wechat, parent))
            else -> PayTypeHolder(inflate(LayoutIds.item_pay, parent))
        }
    }

    interface OnPayTypeClickListener {
        fun onPayTypeClick(payType: PayType)
    }

    /**
     * The listener is read at click time, so one set after holders exist still applies; while it
     * is null, clicks do nothing.
     */
    private var onItemClickListener: OnPayTypeClickListener? = null

    fun getOnItemClickListener(): OnPayTypeClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(listener: OnPayTypeClickListener?) {
        onItemClickListener = listener
    }

    open inner class BasePayTypeHolder(itemView: View) : BaseViewHolder<PayType>(itemView) {
        init {
            itemView.setOnClickListener { v -> handleItemClick(this@PayTypeAdapter, this@BasePayTypeHolder, v) }
        }

        private fun handleItemClick(adapter: PayTypeAdapter, holder: BasePayTypeHolder, v: View) {
            adapter.getOnItemClickListener()?.onPayTypeClick(holder.item)
        }

        /**
         * Does nothing, so WechatHolder, AlipayHolder and CryptoHolder show the same content for
         * every item.
         */
        override fun bind(adapterPosition: Int, item: PayType?) {
        }
    }

    inner class PayTypeHolder(itemView: View) : BasePayTypeHolder(itemView) {
        override fun bind(adapterPosition: Int, item: PayType?) {
            super.bind(adapterPosition, item)
            // A null item sets null text, which leaves the button label empty.
            itemView.findViewById<TextView>(ViewIds.btn).text = item?.name
        }
    }

    inner class WechatHolder(itemView: View) : BasePayTypeHolder(itemView)

    inner class AlipayHolder(itemView: View) : BasePayTypeHolder(itemView)

    inner class CryptoHolder(itemView: View) : BasePayTypeHolder(itemView)
}
