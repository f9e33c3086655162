/*
 * Pairs the groups screen's view and presenter interfaces. The view receives lists, toasts and
 * mode changes, and the presenter handles loading and group edits.
 */
package com.zallaro.bitan.ui.activity.home.groups

import android.content.Intent

import com.zallaro.bitan.bean.UserGroup
import com.zallaro.bitan.ui.activity.BasePresenter
import com.zallaro.bitan.ui.activity.BaseView

interface GroupsContract {
    interface View : BaseView<Presenter> {
        fun upData(isBrowsing: Boolean)
        fun showGroupToast(toast: String)
        fun showInputDialog()
        fun setGroupList(userGroupList: List<UserGroup>)
    }

    interface Presenter : BasePresenter {
        fun getUserGroup()
        fun updateUserGroupRank(userGroupList: List<UserGroup>)
        fun updateUserGroup(oldGroupName: String, groupName: String)
        fun saveUserGroup(groupName: String)
        fun delUserGroup(userGroupId: Int)
        /**
         * Returns null when the intent carries no group list; GroupsActivity then loads groups
         * with getUserGroup.
         */
        fun getBundleData(intent: Intent) : MutableList<UserGroup>?
    }
}
