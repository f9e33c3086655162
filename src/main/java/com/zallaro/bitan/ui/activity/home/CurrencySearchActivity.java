/*
 * Search screen for currencies and currency pairs. A worker thread loads the full relation list
 * and posts it through a weak-reference handler to the main thread, which stores it and turns null
 * name fields into empty strings. Empty input shows the stored search history for the current
 * mode; other input runs search, which ranks matches in six passes and puts plain currencies
 * before relation pairs within each pass. The mode comes from the "intent_extra_data" int extra
 * and decides which records qualify and what tapping a result does: mode 0 opens market details
 * and records history, mode 1 returns the chosen kind. A search before the list arrives shows a
 * toast and changes nothing.
 */
package com.zallaro.bitan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CurrencySearchHistoryAdapter;
import com.zallaro.bitan.adapter.CurrencySearchResultAdapter;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.CurrencySearchUtils;
import com.zallaro.bitan.utils.KeyBordUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 币种搜索
 */
public class CurrencySearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One or more ASCII letters and nothing else. search tests it on the upper-cased key and
     * passes the answer to the result adapter, e.g. "BTC" matches while "BTC1" and Chinese text do
     * not.
     */
    private String REGEX_ENGLISH = "^[a-zA-Z]{1,}$";

    @Bind(R.id.tv_search_hint)
    TextView tvSearchHint;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_results)
    TextView tvResults;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.grid_history_search)
    GridView gridHistorySearch;
    @Bind(R.id.list_search_results)
    ListView listSearchResults;
    @Bind(R.id.lay_search_results_empty)
    LinearLayout laySearchResultsEmpty;
    @Bind(R.id.tv_assistant)
    TextView tvAssistant;

    private int type = 0;   // 0 打开行情详情、1 返回所选币种、2 只含关系币种
    /**
     * The same list instance is held by the history adapter. After the assignment in initView it
     * is refilled in place with clear and addAll, because a new list would not reach the adapter.
     */
    private List<String> mHistorySearchList;
    /**
     * Shared with the result adapter, and result taps index into it by list position. search
     * refills it in place for the same reason as the history list.
     */
    private List<CurrencyRelationVO> mSearchResultList;
    private CurrencySearchHistoryAdapter currencySearchHistoryAdapter;
    private CurrencySearchResultAdapter currencySearchResultAdapter;

    /**
     * Full data set, null until the handler delivers it. getSearchList calls string methods on its
     * fields, so it must only be read after initList has replaced their nulls.
     */
    private List<CurrencyRelationVO> currencyRelationVOList;

    /**
     * Created in initView before the loader thread starts, because CurrencyListLoader posts
     * through it.
     */
    private Handler mHandler = null;
    /**
     * Static and holding only weak references, so a pending message does not keep a closed
     * activity alive. If either reference has been cleared, the message is dropped. It is created
     * on the thread that runs initView and uses that thread's looper.
     */
    private static class StaticHandler extends Handler {

        private final WeakReference<Context> weakContext;
        private final WeakReference<CurrencySearchActivity> mParent;

        public StaticHandler(Context context, CurrencySearchActivity activity) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = weakContext.get();
            CurrencySearchActivity activity = mParent.get();
            if (context == null || activity == null) {
                return;
            }
            super.handleMessage(msg);
            // Every message sent to this handler is treated as the loaded list, unchecked. It
            // replaces the stored list, and initList then normalises its null fields.
            activity.currencyRelationVOList = (List<CurrencyRelationVO>) msg.obj;
            activity.initList();
        }
    }

    /**
     * Inner class rather than static, because it reaches the activity's mHandler. Started on a new
     * thread from initView.
     */
    public class CurrencyListLoader implements Runnable {
        @Override
        public void run() {
            LogUtil.LogE(CurrencySearchActivity.class,"CommonUtil2.getCurrencyRelationList()");
            // Loaded on a worker thread but handed to the main thread, which assigns it and fills
            // its nulls before any search can read it.
            mHandler.obtainMessage(0, CommonUtil2.getCurrencyRelationList()).sendToTarget();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_search);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mHandler = new StaticHandler(this, this);
        Intent intent = getIntent();
        // Without extras the mode stays 0. Any value other than 0, 1 or 2 later makes
        // getSearchList keep no records.
        if (intent != null && intent.getExtras() != null) {
            type = intent.getExtras().getInt("intent_extra_data", 0);
        }

        // Only mode 1 swaps the hint text.
        if (type == 1) {
            tvSearchHint.setHint(R.string.activity_currency_search_hint);
        }

        // setOnClick registers this activity through the base class. Cancel, clear and assistant
        // get this listener directly, and onClick dispatches on their ids.
        setOnClick(this);
        tvCancel.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvAssistant.setOnClickListener(this);

        // 启动后自动弹出键盘
        tvCancel.postDelayed(new Runnable() {
            public void run() {
                KeyBordUtils.openKeybord(etSearch, CurrencySearchActivity.this);
            }
        }, 200);

        // 初始化列表数据
        new Thread(new CurrencyListLoader()).start();

        // The text watcher and the two item listeners read mHistorySearchList and
        // mSearchResultList, which are assigned further down. Those assignments must stay in this
        // method.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSearchHint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                if (s.length() == 0) {
                    tvResults.setText(R.string.activity_currency_search_history_search);
                    tvClear.setVisibility(View.VISIBLE);
                    gridHistorySearch.setVisibility(View.VISIBLE);
                    listSearchResults.setVisibility(View.GONE);
                    laySearchResultsEmpty.setVisibility(View.GONE);
                    mHistorySearchList.clear();
                    mHistorySearchList.addAll(CurrencySearchUtils.getHistorySearchArray(type));
                    currencySearchHistoryAdapter.notifyDataSetChanged();
                } else {
                    search();
                }
            }
        });
        // IME_NULL (the enter key) or IME_ACTION_DONE also triggers a search. Returning false
        // leaves the action unconsumed, so the default editor handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
            }
            return false;
        });

        // Fills the field with the tapped history entry and searches for it.
        gridHistorySearch.setOnItemClickListener((parent, view, position, id) -> {
            etSearch.setText(mHistorySearchList.get(position));
            search();
        });

        mHistorySearchList = CurrencySearchUtils.getHistorySearchArray(type);
        currencySearchHistoryAdapter = new CurrencySearchHistoryAdapter(this, mHistorySearchList);
        gridHistorySearch.setAdapter(currencySearchHistoryAdapter);

        // The position indexes mSearchResultList, which is the list the result adapter shows.
        listSearchResults.setOnItemClickListener((parent, view, position, id) -> {

            // Mode 0 builds the market-details parameters from the tapped record. The exchange is
            // set to "network" with a localized whole-network name, and everything is passed to
            // MarketDetailsActivity as JSON. The tapped kind is also stored in this mode's history
            // before the screen opens.
            if (type == 0) {
                MarketDetailsParams entity = new MarketDetailsParams();
                entity.currencyCode = mSearchResultList.get(position).currencyCode;
                entity.currencyCodeRelation = mSearchResultList.get(position).currencyCodeRelation;
                entity.kind = CommonUtil2.getKind(mSearchResultList.get(position));
                entity.kindCode = CommonUtil2.getKindCode(mSearchResultList.get(position));
                // 在币种搜索结果 跳转过来 设置 type 所属交易所
                entity.exchangeCode = "network";
                entity.exchangeName = getString(CommonUtil2.langSettingIsChinese() ?
                        R.string.adapter_whole_network : R.string.adapter_whole_network_en);
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_data", gson.toJson(entity));
                CurrencySearchUtils.setHistorySearchArray(type, entity.kind);
                CommonUtils.startActivity(mActivity, MarketDetailsActivity.class, bundle);
            }
            else
            if (type == 1) {

                String kind = CommonUtil2.getKind(mSearchResultList.get(position));

                Intent resultIntent = new Intent();
                resultIntent.putExtra("intent_extra_data", kind);
                setResult(3, resultIntent);
                finish();
            }

        });

        mSearchResultList = new ArrayList<>();

        currencySearchResultAdapter = new CurrencySearchResultAdapter(this, mSearchResultList);
        listSearchResults.setAdapter(currencySearchResultAdapter);

    }

    /**
     * Uses the raw field text. Empty text or a list that is not loaded yet returns before any view
     * changes, and the toast covers the second case. The key is upper-cased once here, because
     * getSearchList compares it against upper-cased fields.
     */
    private void search() {

        String key = etSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // 币种数据尚未初始化时提示并返回
        if (currencyRelationVOList == null || currencyRelationVOList.size() == 0) {
            showToast(R.string.activity_cs_not_init);
            return;
        }

        String upperKey = key.toUpperCase();

        tvResults.setText(R.string.activity_currency_search_search_results);
        tvClear.setVisibility(View.INVISIBLE);
        gridHistorySearch.setVisibility(View.GONE);
        listSearchResults.setVisibility(View.VISIBLE);

        mSearchResultList.clear();
        // The passes in getSearchList fix the order of this list.
        mSearchResultList.addAll(getSearchList(upperKey));

        // 输入内容的匹配方式：不区分大小写，包含关系均可展示
        // 展示判断条件：总是可以优先匹配定位到内容相等的匹配方式

        // 搜索模式判断条件
        boolean isEnglish = Pattern.matches(REGEX_ENGLISH, upperKey);
        LogUtil.LogE(CurrencySearchResultAdapter.class,"--->" + isEnglish + "---" + upperKey);

        currencySearchResultAdapter.setSearchEnglish(isEnglish);
        currencySearchResultAdapter.notifyDataSetChanged();

        // Scrolls back to the top so the best-ranked match is visible after each new search.
        if (mSearchResultList.size() > 0) {
            listSearchResults.setSelection(0);
        }
        // The empty-result layout appears only when this search found nothing. The early returns
        // above leave it as it was.
        laySearchResultsEmpty.setVisibility(mSearchResultList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends one pass's matches, plain currencies first and then relation pairs, keeping the
     * order inside each bucket. Both buckets are then cleared so the next pass starts empty.
     */
    private void addList(List<CurrencyRelationVO> fullList, List<CurrencyRelationVO> currencyList, List<CurrencyRelationVO> relationList) {
        fullList.addAll(currencyList);
        fullList.addAll(relationList);
        currencyList.clear();
        relationList.clear();
    }

    /**
     * Takes an already upper-cased key. Example with key "BTC": A (symbol "BTC", no relation), B
     * (symbol "BTC", relation "USDT") and C (symbol "WBTC") give [A, B] from pass 1 and C from
     * pass 3, so the result is [A, B, C]. A matched record leaves tempList, so it appears once.
     */
    private List<CurrencyRelationVO> getSearchList(String key) {

        // 结果列表
        List<CurrencyRelationVO> fullList = new ArrayList<>();

        // 暂存列表
        List<CurrencyRelationVO> tempList = new ArrayList<>();

        // 币种标识列
        List<CurrencyRelationVO> currencyList = new ArrayList<>();

        // 币种关系标识列
        List<CurrencyRelationVO> relationList = new ArrayList<>();

        // 遍历原始数据
        if (currencyRelationVOList != null) {
            // Keeps a record when its upper-cased symbol or Chinese name contains the key. The
            // mode then filters further: 0 keeps all, 1 keeps only records without a relation
            // symbol, 2 only records with one.
            for (CurrencyRelationVO vo : currencyRelationVOList) {

                if (vo == null) {
                    continue;
                }

                if (!vo.currencySimpleName.toUpperCase().contains(key)
                        && !vo.currencyChineseName.toUpperCase().contains(key)) {
                    continue;
                }

                if (type == 0) {
                    tempList.add(vo);
                } else if (type == 1) {
                    if (TextUtils.isEmpty(vo.currencySimpleNameRelation)) {
                        tempList.add(vo);
                    }
                } else if (type == 2) {
                    if (!TextUtils.isEmpty(vo.currencySimpleNameRelation)) {
                        tempList.add(vo);
                    }
                }
            }
        }

        // =================================================================================================
        // 1、币种全部等于匹配
        for (int i = 0; i < tempList.size(); i++) {
            // Each pass removes a matched record from tempList and steps i back, so the element
            // that shifts into slot i is not skipped.
            CurrencyRelationVO vo = tempList.get(i);
            // The key is already upper case, so equalsIgnoreCase matches the symbol exactly apart
            // from case.
            if (vo.currencySimpleName.equalsIgnoreCase(key)) {
                if (TextUtils.isEmpty(vo.currencySimpleNameRelation)) {
                    currencyList.add(vo);
                } else {
                    relationList.add(vo);
                }
                tempList.remove(vo);
                i--;
            }
        }
        addList(fullList, currencyList, relationList);

        // 2、币种符号开头匹配
        for (int i = 0; i < tempList.size(); i++) {
            CurrencyRelationVO vo = tempList.get(i);
            if (vo.currencySimpleName.toUpperCase().startsWith(key)) {
                if (TextUtils.isEmpty(vo.currencySimpleNameRelation)) {
                    currencyList.add(vo);
                } else {
                    relationList.add(vo);
                }
                tempList.remove(vo);
                i--;
            }
        }
        addList(fullList, currencyList, relationList);

        // 3、币种符号包含匹配
        for (int i = 0; i < tempList.size(); i++) {
            CurrencyRelationVO vo = tempList.get(i);
            if (vo.currencySimpleName.toUpperCase().contains(key)) {
                if (TextUtils.isEmpty(vo.currencySimpleNameRelation)) {
                    currencyList.add(vo);
                } else {
                    relationList.add(vo);
                }
                tempList.remove(vo);
                i--;
            }
        }
        addList(fullList, currencyList, relationList);

        // 4、币种名称等于部分匹配
        for (int i = 0; i < tempList.size(); i++) {
            // Passes 4 to 6 test the Chinese name, and they sort into buckets by the Chinese
            // relation name instead of the relation symbol.
            CurrencyRelationVO vo = tempList.get(i);
            if (vo.currencyChineseName.equalsIgnoreCase(key)) {
                if (TextUtils.isEmpty(vo.currencyChineseNameRelation)) {
                    currencyList.add(vo);
                } else {
                    relationList.add(vo);
                }
                tempList.remove(vo);
                i--;
            }
        }
        addList(fullList, currencyList, relationList);

        // 5、币种名称开头匹配
        for (int i = 0; i < tempList.size(); i++) {
            CurrencyRelationVO vo = tempList.get(i);
            if (vo.currencyChineseName.toUpperCase().startsWith(key)) {
                if (TextUtils.isEmpty(vo.currencyChineseNameRelation)) {
                    currencyList.add(vo);
                } else {
                    relationList.add(vo);
                }
                tempList.remove(vo);
                i--;
            }
        }
        addList(fullList, currencyList, relationList);

        // 6、币种名称包含匹配
        for (int i = 0; i < tempList.size(); i++) {
            CurrencyRelationVO vo = tempList.get(i);
            if (vo.currencyChineseName.toUpperCase().contains(key)) {
                if (TextUtils.isEmpty(vo.currencyChineseNameRelation)) {
                    currencyList.add(vo);
                } else {
                    relationList.add(vo);
                }
                tempList.remove(vo);
                i--;
            }
        }
        addList(fullList, currencyList, relationList);

        // The prefilter demands that the symbol or the name contain the key, and passes 3 and 6
        // take every such record. So this always logs 0.
        LogUtil.LogE(CurrencySearchActivity.class, "tempList.size() = " + tempList.size());

        return fullList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clear:
                CurrencySearchUtils.clearHistorySearchArray(type);
                mHistorySearchList.clear();
                currencySearchHistoryAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_assistant:
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_url", Urls.getWeChat());
                CommonUtils.startActivity(this, WebActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard when the screen is paused, so it does not stay up over the next
        // screen.
        super.onPause();
        KeyBordUtils.closeKeybord(etSearch, this);
    }

    // 将为 null 的字段替换为空字符串
    private void initList() {
        if (currencyRelationVOList != null) {
            LogUtil.LogE(CurrencySearchActivity.class, "currencyRelationVOList.size() = " + currencyRelationVOList.size());
            for (CurrencyRelationVO vo : currencyRelationVOList) {
                if (vo == null) {
                    continue;
                }
                vo.currencyCode = vo.currencyCode == null ? "" : vo.currencyCode;
                vo.currencySimpleName = vo.currencySimpleName == null ? "" : vo.currencySimpleName;
                vo.currencySimpleNameRelation = vo.currencySimpleNameRelation == null ? "" : vo.currencySimpleNameRelation;
                vo.currencyChineseName = vo.currencyChineseName == null ? "" : vo.currencyChineseName;
                vo.currencyChineseNameRelation = vo.currencyChineseNameRelation == null ? "" : vo.currencyChineseNameRelation;
                vo.currencyEnglishName = vo.currencyEnglishName == null ? "" : vo.currencyEnglishName;
                vo.currencyEnglishNameRelation = vo.currencyEnglishNameRelation == null ? "" : vo.currencyEnglishNameRelation;
            }
        }
    }

}
