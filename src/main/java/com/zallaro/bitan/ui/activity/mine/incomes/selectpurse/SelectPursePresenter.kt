/*
 * Loads the wallet history from the server and offers the ways to add a wallet. Each addition
 * itself is left to the view.
 */
package com.zallaro.bitan.ui.activity.mine.incomes.selectpurse

import android.content.Context
import android.content.DialogInterface

import com.zallaro.base.utils.DialogUtil
import com.zallaro.bitan.R
import com.zallaro.bitan.bean.ResultBean
import com.zallaro.bitan.http.ApiClient
import com.zallaro.bitan.http.HttpUtils

class SelectPursePresenter(private val selectPurseView: SelectPurseContract.View, val context: Context) : SelectPurseContract.Presenter {
    override fun start() {

    }

    init {
        // Registers itself on the view so the view's button can reach addPurse.
        selectPurseView.presenter = this
    }

    override fun addPurse() {
        // The label order fixes the which indices below: 0 is clipboard, 1 is QR scan, 2 is typed
        // entry and 3 is cancel. Reordering the list also requires changing the when.
        val list = listOf<String>(context.getString(R.string.activity_purse_copy)
                , context.getString(R.string.activity_qr_code_address)
                , context.getString(R.string.actvity_hand_output)
                , context.getString(R.string.shareCancle))
        DialogUtil.selectCancelDialog(context, context.getString(R.string.activity_atr_select), list, DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                0 -> {
                    selectPurseView.getClip()
                }
                1 -> {
                    selectPurseView.getQR()
                }
                2 -> {
                    selectPurseView.getEdit()
                }

                3 -> dialog.cancel()
            }
        })
    }

    override fun getData() {
        ApiClient.userWalletHistory(purseObserver)
    }

    /**
     * Declared after getData but read only when getData runs, after construction. The array
     * becomes a list for setPurse. A null bean or a success of false leaves the view's list
     * untouched.
     */
    private var purseObserver = object : HttpUtils.RxObserver<ResultBean<Array<String>>>("market/market-rest/user-wallet-history") {
        override fun onSuccess(bean: ResultBean<Array<String>>?) {
            if (bean != null) {
                if (bean.success) {
                    selectPurseView.setPurse(bean.data.toMutableList())
                }
            }
        }
    }
}
