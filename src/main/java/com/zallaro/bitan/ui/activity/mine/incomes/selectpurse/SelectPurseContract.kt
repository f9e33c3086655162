/*
 * Links the wallet selection screen to its presenter. The presenter loads the data and offers the
 * add options, and the view shows the list and carries out each add choice.
 */
package com.zallaro.bitan.ui.activity.mine.incomes.selectpurse

import com.zallaro.bitan.ui.activity.BasePresenter
import com.zallaro.bitan.ui.activity.BaseView

interface SelectPurseContract {
    interface Presenter : BasePresenter {
        fun addPurse()
        fun getData()
    }

    interface View : BaseView<Presenter> {
        fun setPurse(list: List<String>)
        fun getQR()
        fun getClip()
        fun getEdit()
    }
}
