/*
 * Manages a user's groups. It sends each save, rename, delete, reorder and load request through
 * ApiClient, and gives each request one of five observer objects that turn the response into view
 * updates. The load observer is the only one that hands a list to the view. The other four
 * re-request the list through it and post MessageEvent(16) on the default EventBus. Save and
 * delete do this after any successful response. Rank and rename do it only when the response data
 * is also true.
 */
package com.zallaro.bitan.ui.activity.home.groups

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.zallaro.base.utils.DialogUtil
import com.zallaro.bitan.R
import com.zallaro.bitan.bean.MessageEvent
import com.zallaro.bitan.bean.ResultBean
import com.zallaro.bitan.bean.UserGroup
import com.zallaro.bitan.bean.UserGroupVO
import com.zallaro.bitan.bean.UserGroupVOList
import com.zallaro.bitan.http.ApiClient
import com.zallaro.bitan.http.HttpUtils

import org.greenrobot.eventbus.EventBus

/**
 * groupsView is a plain constructor parameter, not a property. The observer objects capture it,
 * and their callbacks reach it long after construction.
 */
class GroupsPresenter(groupsView: GroupsContract.View, val context: Context) : GroupsContract.Presenter {
    init {
        groupsView.presenter = this
    }

    /**
     * onSuccess uses groupObserver, which is declared further down. This works because the
     * callback runs only after construction has initialized every property. A null bean does
     * nothing, and a success of false shows the server's resultMsg.
     */
    private var saveObserver = object : HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/save-user-group") {
        override fun onSuccess(bean: ResultBean<Boolean>?) {
            if (bean != null) {
                if (bean.success) {
                    groupsView.showGroupToast(context.getString(R.string.activity_atr_add_success))
                    if (bean.data) {
                    }
                    ApiClient.getUserGroupList(groupObserver)
                    EventBus.getDefault().post(MessageEvent(16))
                } else {
                    groupsView.showGroupToast(bean.resultMsg)
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

    /**
     * A null bean or a success of false leaves the list the view already shows unchanged.
     */
    private var groupObserver = object : HttpUtils.RxObserver<ResultBean<List<UserGroup>>>("market/market-rest/user-group-list") {
        override fun onSuccess(bean: ResultBean<List<UserGroup>>?) {
            if (bean != null) {
                if (bean.success) {
                    groupsView.setGroupList(bean.data)
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

    /**
     * Unlike saveObserver, a response with success of false shows nothing here.
     */
    private var delObserver = object : HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/del-user-group") {
        override fun onSuccess(bean: ResultBean<Boolean>?) {
            if (bean != null) {
                if (bean.success) {
                    groupsView.showGroupToast(context.getString(R.string.activity_cd_record_delete_success2))
                    if (bean.data) {
                    }
                    ApiClient.getUserGroupList(groupObserver)
                    EventBus.getDefault().post(MessageEvent(16))
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }


    /**
     * Acts only when both success and data are true. It then reloads the list, posts the event and
     * calls upData(true) on the view.
     */
    private var rankObserver = object : HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/update-user-group-rank") {
        override fun onSuccess(bean: ResultBean<Boolean>?) {
            if (bean != null) {
                if (bean.success) {
                    if (bean.data) {
                        ApiClient.getUserGroupList(groupObserver)
                        EventBus.getDefault().post(MessageEvent(16))
                        groupsView.upData(true)
                    }
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }


    /**
     * Follows the same path as rankObserver, except that the view's upData is not called.
     */
    private var upObserver = object : HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/update-user-group") {
        override fun onSuccess(bean: ResultBean<Boolean>?) {
            if (bean != null) {
                if (bean.success) {
                    if (bean.data) {
                        ApiClient.getUserGroupList(groupObserver)
                        EventBus.getDefault().post(MessageEvent(16))
                    }
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }


    override fun start() {

    }

    override fun updateUserGroup(name: String, newName: String) {
        ApiClient.updateUserGroup(name, newName, upObserver)
    }

    override fun saveUserGroup(groupName: String) {
        ApiClient.saveUserGroup(groupName, saveObserver)
    }

    override fun getUserGroup() {
        ApiClient.getUserGroupList(groupObserver)
    }

    /**
     * Intent returns null when it holds no list under this key.
     */
    override fun getBundleData(intent: Intent): ArrayList<UserGroup>? {
        return intent.getParcelableArrayListExtra<UserGroup>("intent_extra_groups ")
    }

    override fun delUserGroup(id: Int) {
        // The delete request is sent only from inside the click listener given to
        // DialogUtil.showDialog. Calling this method by itself sends nothing.
        DialogUtil.showDialog(context, context.getString(R.string.activity_tip_delete_group), DialogInterface.OnClickListener { dialogInterface, i ->
            ApiClient.delUserGroup(id, delObserver)
        })
    }


    override fun updateUserGroupRank(list: List<UserGroup>) {
        val rankList = ArrayList<UserGroupVO>()
        list.forEach {
            val group = UserGroupVO()
            // rank is the element's position in the given order, so the list [A, B, C] is sent as
            // ranks 0, 1 and 2. indexOf returns the first equal element, so each pass scans from
            // the start of the list.
            group.rank = list.indexOf(it)
            group.userGroupId = it.userGroupId
            group.userGroupName = it.groupName
            rankList.add(group)
        }
        // The server request takes the rank entries wrapped in a single UserGroupVOList.
        val groupListVO = UserGroupVOList()
        groupListVO.userGroupVOList = rankList
        ApiClient.updateUserGroupRank(groupListVO, rankObserver)
    }


}
