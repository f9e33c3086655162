/*
 * Shows the user's groups in a list where they can be opened, added, renamed, deleted and
 * reordered by drag. The activity is the view for a GroupsPresenter. Taps, dialog entries and the
 * finished order go to the presenter, which reports back through setGroupList, showGroupToast and
 * upData. A browsing mode and an editing mode switch the adapter type and the toolbar actions. The
 * list is fetched again whenever the activity restarts.
 */
package com.zallaro.bitan.ui.activity.home.groups

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dzq.util.CommonUtils
import com.zallaro.base.utils.DialogUtil
import com.zallaro.base.widget.BaseToolbar
import com.zallaro.bitan.R
import com.zallaro.bitan.adapter.GroupRecAdapter
import com.zallaro.bitan.bean.UserGroup
import com.zallaro.bitan.ui.activity.BaseActivity
import com.zallaro.bitan.ui.activity.home.EditingOptionalActivity
import com.zallaro.bitan.utils.CommonUtil2
import com.zallaro.bitan.widget.recyclerview.RecCallback
import com.zallaro.bitan.widget.recyclerview.SimpleDividerItemDecoration

import java.io.Serializable
import java.util.ArrayList

class GroupsActivity : BaseActivity(), GroupRecAdapter.ItemListener, GroupsContract.View {

    /**
     * Two launchers: one with no extras, so initData falls back to fetching groups, and one
     * carrying a ready group list.
     */
    companion object {
        fun intentActivity(context: Context) {
            val intent = Intent(context, GroupsActivity::class.java)
            context.startActivity(intent)
        }

        fun intentActivity(context: Context, groups : ArrayList<UserGroup>) {
           val intent = Intent(context , GroupsActivity::class.java)
            intent.putParcelableArrayListExtra("intent_extra_groups ", groups)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: GroupRecAdapter<UserGroup>
    /**
     * Points at the text field of whichever input dialog was built last; both dialog listeners
     * read it when clicked.
     */
    private lateinit var editView: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var button: TextView
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var relativeLayout: RelativeLayout
    override lateinit var presenter: GroupsContract.Presenter
    private lateinit var toolbar : BaseToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups)
        // The presenter must exist before initData, which asks it for the intent's groups. The
        // views used there must already be set by initView, or the lateinit access throws.
        presenter = GroupsPresenter(this, this)
        initData()
        initListener()
    }

    override fun initView() {
        toolbar = findViewById(R.id.toolbar)
        // Starts in browsing mode, showing only the editor action.
        toolbar.showRightRes(R.id.editor)
        toolbar.setNavigationOnClickListener { v -> finish() }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.editor ->{
                    upData(false)
                    true
                }

                R.id.complete -> {
                    // Sends the list in the order the adapter now holds it, including the entry at
                    // position 0.
                    presenter.updateUserGroupRank(adapter.list)
                    true
                }
                else -> false
            }
        }

        recyclerView = findViewById(R.id.rec_groups)
        button = findViewById(R.id.button)
        relativeLayout = findViewById(R.id.frame)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this, LinearLayout.VERTICAL, 1, ContextCompat.getColor(this, R.color.xc_group_divider)))
    }



    private fun initData() {
        // The group list comes from the intent; the no-argument intentActivity passes none, so the
        // adapter starts empty and the groups are loaded from the server.
        val groups = presenter.getBundleData(intent)
        adapter = GroupRecAdapter<UserGroup>(this, groups ?: ArrayList(), 0)
        if (groups == null) presenter.getUserGroup()
        recyclerView.adapter = adapter
        // Dragging works through an ItemTouchHelper driven by a RecCallback over the same adapter;
        // longDrag starts a drag with it.
        val callback = RecCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun initListener() {
        adapter.setOnClicklisten(this)
        button.setOnClickListener { e -> showInputDialog() }
    }

    override fun itemClick(pos: Int) {
        val bundle = Bundle()
        // Positions index the adapter list, so after loading, position 0 is the entry setGroupList
        // prepends.
        bundle.putString("intent_extra_groups ", adapter.getItem(pos).groupName)
        CommonUtils.startActivity(this, EditingOptionalActivity::class.java, bundle)
    }

    override fun deleteItem(pos: Int) {
        presenter.delUserGroup(adapter.getItem(pos).userGroupId)
    }

    override fun longDrag(holder: GroupRecAdapter.ViewHolder) {
        itemTouchHelper.startDrag(holder)
    }

    override fun resetName(pos: Int) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null)
        DialogUtil.editDialog(this, getString(R.string.activity_atr_group_reset_name), DialogInterface.OnClickListener { dialog, which ->
            val oldGroupName = adapter.getItem(pos).groupName
            presenter.updateUserGroup(oldGroupName, editView.text.toString())
        }, dialogView)
        // Assigned after editDialog returns; the listener reads editView only on click, by which
        // time this line has run.
        editView = dialogView.findViewById(com.zallaro.base.R.id.edit)
        editView .maxLines = 1
        // Names are limited to one line, at most 10 characters, and to what
        // CommonUtil2.groupFilter lets through.
        editView .filters = arrayOf<InputFilter>(CommonUtil2.groupFilter, InputFilter.LengthFilter(10))

    }

    override fun showInputDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null)
        DialogUtil.editDialog(this, getString(R.string.activity_atr_group_name), DialogInterface.OnClickListener { dialog, which -> presenter.saveUserGroup(editView.text.toString()) }, dialogView)
        editView = dialogView.findViewById<EditText>(com.zallaro.base.R.id.edit)
        editView .maxLines = 1
        editView .filters = arrayOf<InputFilter>(CommonUtil2.groupFilter, InputFilter.LengthFilter(10))
    }

    override fun showGroupToast(toast: String) {
        showToast(toast)
    }

    override fun setGroupList(userGroupList: List<UserGroup>) {
        // The prepended entry gets only a name from fragment_whole; no other field is set here.
        // Example: a server list [A, B] is shown as [whole, A, B].
        val userGroup = UserGroup()
        userGroup.groupName = resources.getString(R.string.fragment_whole)
        // Builds a new list, so inserting at index 0 leaves the caller's list unchanged.
        val groupList = ArrayList<UserGroup>()
        groupList.addAll(userGroupList)
        groupList.add(0, userGroup)
        adapter.list = groupList
        adapter.notifyDataSetChanged()
    }

    /**
     * true means browsing: adapter type 0, frame visible, editor action shown. false means
     * editing: type 1, frame hidden, complete action shown.
     */
    override fun upData(isBrowsing: Boolean) {
        if (isBrowsing) {
            relativeLayout .visibility = View.VISIBLE
            adapter.type = 0
            adapter.notifyDataSetChanged()
            toolbar.showRightRes(R.id.editor)
            toolbar.goneRightRes(R.id.complete)
        } else {
            relativeLayout .visibility = View.GONE
            adapter.type = 1
            adapter.notifyDataSetChanged()
            toolbar.goneRightRes(R.id.editor)
            toolbar.showRightRes(R.id.complete)
        }
    }

    override fun onRestart() {
        // Refreshes the list on return from another screen, such as the one itemClick opens.
        presenter.getUserGroup()
        super.onRestart()
    }
}
