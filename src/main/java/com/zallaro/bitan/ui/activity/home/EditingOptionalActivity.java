/*
 * Lets the user reorder, select, move and delete the currencies of the group whose name arrives in
 * the launching intent. initData loads the group's entries through extendObserver into a
 * DragAdapter. Drags then reorder the adapter list, while taps and the select-all box keep
 * mSelectedList in step with each item's isCheck flag. The group and delete buttons turn the
 * selection into a GroupExchangeListDTO, sent through saveExtendObserver or delObserver, and a
 * successful delete reloads the list. The toolbar's complete item writes descending sortIds and
 * finishes once the server accepts them.
 */
package com.zallaro.bitan.ui.activity.home;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallaro.base.utils.DialogUtil;
import com.zallaro.base.widget.BaseToolbar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.DragAdapter;
import com.zallaro.bitan.bean.GroupExchangeDTO;
import com.zallaro.bitan.bean.GroupExchangeListDTO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.bean.UserCurrencySortVO;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for reordering, selecting, regrouping and deleting the currencies of one user group.
 * mSelectedList holds the selected items and must stay a subset of adapter.getList() for the
 * select-all checkbox logic to hold.
 */
public class EditingOptionalActivity extends BaseActivity implements DragAdapter.CheckListener {
    @Bind(R.id.list_sort)
    DragSortListView listSort;
    @Bind(R.id.toolbar)
    BaseToolbar toolbar;
    @Bind(R.id.tv_check)
    CheckBox tvCheck;
    @Bind(R.id.tv_group)
    TextView tvGroup;
    @Bind(R.id.tv_delect)
    TextView tvDelect;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created only when the intent carries a non-empty group name; its list order is the display
     * order that save() ranks.
     */
    private DragAdapter adapter;
    /**
     * Name of the group being edited; it is sent in every exchange DTO and compared with the
     * "whole" string to pick the delete dialog.
     */
    private String groupName;
    private List<UserCurrencyGroupVO> mList;
    private List<UserCurrencyGroupVO> mSelectedList;
    /**
     * Only reports a successful move of the selection into another group; the shown list is not
     * reloaded here.
     */
    HttpUtils.RxObserver<ResultBean<Boolean>> saveExtendObserver = new HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/save-user-extend-group") {
        @Override
        public void onSuccess(ResultBean<Boolean> booleanResultBean) {
            if (booleanResultBean != null) {
                if (booleanResultBean.success) {
                    showToast(getString(R.string.activity_atr_add_success));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Asks for a new group name limited to one line, ten characters and CommonUtil2.groupFilter,
     * and sends it through saveObserver when the dialog is confirmed.
     */
    private void showCreateDialog() {
        final EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.dialog_edit, null)
                .findViewById(R.id.edit);
        editText.setMaxLines(1);
        InputFilter[] filters = {CommonUtil2.groupFilter, new InputFilter.LengthFilter(10)};
        editText.setFilters(filters);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient.saveUserGroup(editText.getText().toString(), saveObserver);
            }
        };
        DialogUtil.editSelectDialog(this, getString(R.string.activity_atr_group_name), onClickListener, editText);
    }

    /**
     * On a saved group, fetches the group list again through groupObserver so the group picker
     * reopens with the new name, and posts MessageEvent(16); when the server refuses, its
     * resultMsg is shown instead.
     */
    HttpUtils.RxObserver<ResultBean<Boolean>> saveObserver = new HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/save-user-group") {
        @Override
        public void onSuccess(ResultBean<Boolean> booleanResultBean) {
            if (booleanResultBean != null) {
                if (booleanResultBean.success) {
                    ApiClient.getUserGroupList(groupObserver);
                    showToast(getString(R.string.activity_atr_add_success));
                    EventBus.getDefault().post(new MessageEvent(16));
                } else {
                    showToast(booleanResultBean.resultMsg);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    HttpUtils.RxObserver<ResultBean<List<UserCurrencyGroupVO>>> extendObserver = new HttpUtils.RxObserver<ResultBean<List<UserCurrencyGroupVO>>>("market/market-rest/user-extend-group-list") {
        @Override
        public void onSuccess(ResultBean<List<UserCurrencyGroupVO>> result) {
            if (result != null) {
                if (result.success) {
                    // Replaces the list wholesale; the selection referred to the old objects, so
                    // it is cleared and the select-all box and delete icon follow.
                    mList = result.data;
                    mSelectedList.clear();
                    adapter.setList(mList);
                    tvCheck.setChecked(false);
                    deleteState();
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_optional);
        ButterKnife.bind(this);
        // initView runs before this through BaseActivity, since mSelectedList and the drop
        // listener are set there and used by later listeners.
        toolbar.showRightRes(R.id.complete);
        initData();
        initListener();
    }

    private void initListener() {
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.complete:
                    save();
                    break;
            }

            // Returns false, so the menu click is not reported as consumed.
            return false;
        });
        toolbar.setNavigationOnClickListener(view -> finish());
        tvCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Clearing before addAll keeps each item in the selection exactly once, however
                // many were already selected.
                mSelectedList.clear();
                mSelectedList.addAll(adapter.getList());
                adapter.selectAll(isChecked);
            } else {
                // click() also unchecks this box when one item is deselected. The size test makes
                // that programmatic uncheck leave the rest of the selection alone. Only unchecking
                // a full selection clears it: with 5 items all selected, tapping one off leaves 4,
                // 4 is not 5, so nothing more is cleared.
                if (mSelectedList.size() == adapter.getList().size()) {
                    mSelectedList.clear();
                    adapter.selectAll(isChecked);
                }
            }
            deleteState();
        });
    }

    /**
     * After a successful delete, reloads the group's entries so that extendObserver resets the
     * list, the selection and the icons.
     */
    HttpUtils.RxObserver<ResultBean<Boolean>> delObserver = new HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/user-extend-group-list") {
        @Override
        public void onSuccess(ResultBean<Boolean> booleanResultBean) {
            if (booleanResultBean != null) {
                if (booleanResultBean.success) {
                    ApiClient.userExtendGroupList(groupName, extendObserver);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Turns the user's groups into a picker of target groups for the current selection; the
     * picker's extra button opens the create-group dialog instead.
     */
    HttpUtils.RxObserver<ResultBean<List<UserGroup>>> groupObserver = new HttpUtils.RxObserver<ResultBean<List<UserGroup>>>("market/market-rest/user-group-list") {
        @Override
        public void onSuccess(ResultBean<List<UserGroup>> result) {
            if (result != null) {
                if (result.success) {
                    if (result.data != null) {
                        List<UserGroup> groups = result.data;
                        final List<String> list = new ArrayList<String>();
                        for (UserGroup group : groups) {
                            list.add(group.groupName);
                        }
                        // The "whole" entry is put at index 0 after the names are collected, so a
                        // dialog index maps straight onto list. Example: groups A and B give
                        // [whole, A, B], and which = 2 picks B.
                        list.add(0, getString(R.string.fragment_whole));
                        DialogUtil.selectTitileDialog(EditingOptionalActivity.this, getString(R.string.activity_tip_add_group), list, (dialog, which) -> {
                            // allDel is false, and the DTO's groupName, first set to the current
                            // group, is replaced by the chosen target group.
                            GroupExchangeListDTO dto = getGroupExchangeListDTO(false);
                            dto.groupName = list.get(which);
                            ApiClient.saveUserExtendGroup(dto, saveExtendObserver);
                        }, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the name dialog, then closes the picker if DialogUtil
                                // still holds it.
                                showCreateDialog();
                                if (DialogUtil.show != null) {
                                    DialogUtil.show.cancel();
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private void initData() {
        // With an empty or absent name nothing is loaded and the title keeps its layout text.
        groupName = getIntent().getExtras().getString("intent_extra_groups ");
        if (!TextUtils.isEmpty(groupName)) {
            tvTitle.setText(groupName);
            adapter = new DragAdapter(this);
            // The request goes out before the adapter is attached; extendObserver fills the
            // adapter when the response arrives.
            ApiClient.userExtendGroupList(groupName, extendObserver);
            listSort.setAdapter(adapter);
            listSort.setDragEnabled(true);
            adapter.setListen(this);
        }
    }

    /**
     * Toggles the tapped item in mSelectedList and mirrors the state in its isCheck flag. It then
     * ticks the select-all box only when every item is selected, which in turn runs the box's
     * listener.
     */
    @Override
    public void click(int position) {
        UserCurrencyGroupVO vo = adapter.getItem(position);

        if (!mSelectedList.contains(vo)) {
            mSelectedList.add(vo);
            vo.isCheck = true;
        } else {
            mSelectedList.remove(vo);
            vo.isCheck = false;
        }
        if (adapter.getList().size() == mSelectedList.size()) {
            tvCheck.setChecked(true);
        } else {
            tvCheck.setChecked(false);
        }
        deleteState();

    }

    /**
     * Shows the active delete icon when anything is selected and the idle one otherwise. setBounds
     * is needed because setCompoundDrawables draws with the drawable's current bounds, not its
     * intrinsic size.
     */
    private void deleteState() {
        if (mSelectedList.size() > 0) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.activity_group_delect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDelect.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_coin_group_delect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDelect.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @OnClick({R.id.tv_group, R.id.tv_delect})
    public void click(View view) {
        // An empty selection only produces a toast, so neither button sends a request.
        if (mSelectedList.size() == 0) {
            showToast(R.string.activity_tip_none_coin_group);
        } else
            switch (view.getId()) {
                case R.id.tv_group:
                    ApiClient.getUserGroupList(groupObserver);
                    break;
                case R.id.tv_delect:
                    // In the "whole" group a single confirmation deletes with allDel true; in any
                    // other group the dialog's checkbox decides allDel.
                    if (groupName.equals(getString(R.string.fragment_whole))) {
                        DialogUtil.showDialog(this, getString(R.string.activity_tip_delete_all_coin_group), (dialog, which) -> ApiClient.delUserExtendGroup(getGroupExchangeListDTO(true), delObserver));
                    } else {
                        DialogUtil.showDelectDialog(this, getString(R.string.activity_tip_delete_coin_group), (dialog, which) -> {
                            if (DialogUtil.checkBox.isChecked()) {
                                ApiClient.delUserExtendGroup(getGroupExchangeListDTO(true), delObserver);
                            } else {
                                ApiClient.delUserExtendGroup(getGroupExchangeListDTO(false), delObserver);
                            }
                        });
                    }

                    break;
            }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates mSelectedList and hooks the drop listener; every selection path reads the list, so
     * it must exist before the first tap or server response.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        listSort.setDropListener(onDrop);
        mSelectedList = new ArrayList<>();
    }

    /**
     * Moves one item: it is removed at from and inserted at to. Dragging index 0 to 2 in [A, B, C]
     * removes A to give [B, C], then inserts it to give [B, C, A]. A drop on the same row is
     * ignored.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                UserCurrencyGroupVO item = adapter.getItem(from);
                adapter.remove(from);
                adapter.insert(item, to);
            }
        }
    };

    private void save() {
        List<UserCurrencyGroupVO> list = adapter.getList();
        // An empty list sends nothing, and the screen stays open.
        if (list.size() == 0) {
            return;
        }
        UserCurrencyGroupVO first = list.get(0);

        // The first entry decides for all: when its userGroupId is 0, every entry is sent with 0.
        if (first.userGroupId == 0) {
            for (UserCurrencyGroupVO vo : list) {
                vo.userGroupId = 0;
            }
        }

        // sortId descends with list position
        for (int i = 0; i < list.size(); i++) {
            // With 3 items the ids are 4, 3 and 2, so the top row always gets the largest id.
            list.get(i).sortId = list.size() + 1 - i;
        }
        UserCurrencySortVO vo = new UserCurrencySortVO();
        vo.userExtendGroupVOList = list;
        ApiClient.sortUserCurrency(vo, new HttpUtils.RxObserver<ResultBean>("market/market-rest/update-user-extend-group-rank") {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean != null) {
                    if (resultBean.success) {
                        // Posts MessageEvent(3) and closes the screen only after the server
                        // accepts the ranks; on failure the screen stays open.
                        EventBus.getDefault().post(new MessageEvent(3));
                        finish();
                    }
                }
            }
        });
    }


    /**
     * Builds one DTO per selected item, in selection order. code is currencyCode alone, or
     * currencyCode, "/" and currencyCodeRelation when the relation is set; for example, A and B
     * give "A/B".
     */
    private GroupExchangeListDTO getGroupExchangeListDTO(boolean allDel) {
        GroupExchangeListDTO listDTO = new GroupExchangeListDTO();
        listDTO.dtoList = new ArrayList<>();
        for (UserCurrencyGroupVO vo : mSelectedList) {
            GroupExchangeDTO dto = new GroupExchangeDTO();
            if (TextUtils.isEmpty(vo.currencyCodeRelation)) {
                dto.code = vo.currencyCode;
            } else {
                dto.code = vo.currencyCode + "/" + vo.currencyCodeRelation;
            }
            dto.exchangeCode = vo.exchangeCode;
            listDTO.dtoList.add(dto);
        }
        listDTO.allDel = allDel;
        listDTO.groupName = groupName;
        return listDTO;
    }
}
