/*
 * Shows the user's saved wallet strings and lets the user add one from the clipboard, a QR scan or
 * typed text. A tapped entry is returned to the caller. The presenter loads the history and fills
 * the list through setPurse. The add button asks the presenter for its option dialog, which calls
 * back getClip, getQR or getEdit, and each of these appends one string to the adapter. A scan
 * result comes back through onActivityResult under request code 5.
 */
package com.zallaro.bitan.ui.activity.mine.incomes.selectpurse

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import rx.functions.Action1

import com.tbruyelle.rxpermissions.Permission
import com.zallaro.base.utils.DialogUtil
import com.zallaro.base.widget.BaseToolbar
import com.zallaro.bitan.R
import com.zallaro.bitan.adapter.GroupRecAdapter
import com.zallaro.bitan.ui.activity.BaseActivity
import com.zallaro.bitan.ui.activity.mine.incomes.ZxingActivity
import com.zallaro.bitan.utils.CommonUtil2
import com.zallaro.bitan.widget.recyclerview.SimpleDividerItemDecoration

class SelectPurseActivity : BaseActivity(), GroupRecAdapter.ItemListener, SelectPurseContract.View {
    /**
     * Holds the shown strings and is created in initData. Every add path writes to it directly.
     */
    private lateinit var adapter: GroupRecAdapter<String>
    private lateinit var toolbar: BaseToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var button: TextView
    override lateinit var presenter: SelectPurseContract.Presenter
    private lateinit var editText: EditText

    companion object {
        fun intentActivity(context: Context) {
            context.startActivity(Intent(context, SelectPurseActivity::class.java))
        }
    }

    override fun deleteItem(position: Int) {

    }

    override fun resetName(position: Int) {

    }

    override fun itemClick(toPosition: Int) {
        val result = Intent()
        // The caller reads the chosen string from this extra. Result code 5 is what this screen
        // sets when an entry is picked.
        result.putExtra("intent_extra_data2", adapter.getItem(toPosition))
        setResult(5, result)
        finish()
    }

    override fun longDrag(holder: GroupRecAdapter.ViewHolder) {

    }

    override fun setPurse(list: List<String>) {
        // Replaces the whole list and redraws every row. Entries added before this call are
        // dropped unless the new list also contains them.
        adapter.list = list
        adapter.notifyDataSetChanged()
    }

    override fun getQR() {
        // requestEach emits one Permission for the camera. Only a grant opens the scanner. The
        // rationale case and every other denial show the same toast.
        com.tbruyelle.rxpermissions.RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe(Action1<Permission> { permission ->
            if (permission.granted) {
                intentActivity()
            } else if (permission.shouldShowRequestPermissionRationale) {
                showToast(getString(R.string.activity_camera_permission_tip))
            } else {
                showToast(getString(R.string.activity_camera_permission_tip))
            }
        })
    }

    private fun intentActivity() {
        // Request code 5 is the one that onActivityResult matches for a scan.
        startActivityForResult(Intent(this, ZxingActivity::class.java), 5)
    }

    override fun getClip() {
        // getTextFromClip gives "" when the clipboard holds no text, so the non-null assertion holds.
        adapter.addItem(CommonUtil2.getTextFromClip(this)!!)
    }

    override fun getEdit() {
        val introView = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null)
        DialogUtil.editDialog(this, getString(R.string.activity_purse_name), DialogInterface.OnClickListener { dialogInterface, i ->
            adapter.addItem(editText.text.toString())
        }, introView)
        // editText is assigned after the dialog is built. This works because the click listener
        // reads it only when the button is pressed, and by then it is set.
        editText = introView.findViewById(R.id.edit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_purse_layout)
        // SelectPursePresenter's init block also assigns this property, so both assignments end on
        // the same presenter.
        presenter = SelectPursePresenter(this, this)
        // initData must run before initListener, which uses the adapter created there.
        initData()
        initListener()
    }

    private fun initListener() {
        // The adapter's callbacks route a row tap to itemClick. The button opens the presenter's
        // add options.
        adapter.setOnClicklisten(this)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.addPurse()
            }
        })
    }

    /**
     * recyclerView must already be assigned by initView, since its adapter is set here. The empty
     * list shown now is later replaced by setPurse.
     */
    private fun initData() {
        presenter.getData()
        val list = arrayListOf<String>()
        adapter = GroupRecAdapter(this, list, 2)
        recyclerView.adapter = adapter
    }

    override fun initView() {
        toolbar = findViewById(R.id.toolbar)
        // Back navigation closes the screen without calling setResult.
        toolbar.setNavigationOnClickListener {
            finish()
        }
        recyclerView = findViewById(R.id.rec_purse)
        button = findViewById(R.id.button)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
                SimpleDividerItemDecoration(
                        this,
                        LinearLayoutManager.VERTICAL,
                        1,
                        ContextCompat.getColor(this, R.color.xc_group_divider)
                )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request 5 with the scanner's RESULT_CODE_SCAN is handled. A missing intent or a
            // missing address extra adds nothing.
            5 -> if (resultCode == ZxingActivity.RESULT_CODE_SCAN) {
                val address = data?.getStringExtra("intent_extra_data")
                if (address != null) {
                    adapter.addItem(address)
                }
            }
        }
    }

}
