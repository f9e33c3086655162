/*
 * Lets the user pick a trading pair for one currency by typing a filter and tapping a result,
 * which is returned to the caller. initView reads the base currency from the intent, wires the
 * search box, list and cancel button, and starts a background loader. When the loader finishes, it
 * posts to StaticHandler, whose initList prepends CNY and USD and fills the list. Typing runs
 * search, which reranks the loaded list through getSearchList2, and clearing the box restores the
 * full list. The adapter and mSearchResultList are shared by every listener and are created in
 * initView before the loader starts.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CurrencySearchResultAdapter;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.KeyBordUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易对搜索
 * 当前标题:收益 当前界面:交易对
 */
public class SearchTransactionPairActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_search_hint)
    TextView tvSearchHint;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_results)
    TextView tvResults;
    @Bind(R.id.list_search_results)
    ListView listSearchResults;
    @Bind(R.id.tv_search_results_empty)
    TextView tvSearchResultsEmpty;
    /**
     * Base currency read from the intent, and the loader keeps only pairs whose currencySimpleName
     * equals it. With no extra it stays empty, and the loader also drops pairs with an empty
     * currencySimpleName, so only the CNY and USD rows added by initList remain.
     */
    private String currencySimpleName = "";
    /**
     * Set in initView before the loader thread starts, since that thread uses it to hand control
     * back.
     */
    private Handler mHandler = null;

    /**
     * Stays null until the loader thread assigns it, so every reader must check for null. The
     * loader assigns it only once it is filled, so the UI thread never reads a list being built.
     */
    private List<CurrencyRelationVO> currencyRelationVOList;
    private CurrencySearchResultAdapter currencySearchResultAdapter;
    /**
     * Backing list of the adapter: the rows shown are whatever this holds, so every change to it
     * is followed by notifyDataSetChanged.
     */
    private List<CurrencyRelationVO> mSearchResultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transaction_pair);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The handler attaches to the looper of the thread running initView, so initList runs on
        // that thread once the loader posts.
        mHandler = new StaticHandler(this, this);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            currencySimpleName = intent.getExtras().getString("intent_extra_data", "");
        }


        setOnClick(this);
        tvCancel.setOnClickListener(this);
        tvCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBordUtils.openKeybord(etSearch, SearchTransactionPairActivity.this);
            }
        }, 200);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //搜索框内文字内容为空时显示提示
                tvSearchHint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);

                // An empty box shows the full loaded list again and hides the empty-result text.
                // It does not call search, which ignores empty input.
                if (s.length() == 0) {
                    tvResults.setText("");
                    tvSearchResultsEmpty.setVisibility(View.GONE);
                    mSearchResultList.clear();
                    // 列表可能仍在后台加载
                    if (currencyRelationVOList != null) {
                        mSearchResultList.addAll(currencyRelationVOList);
                    }
                    currencySearchResultAdapter.notifyDataSetChanged();
                    return;
                }
                search();
                return;
            }
        });

        // Returning false lets the editor still carry out its default handling of the action after
        // the search runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
            }
            return false;
        });

        listSearchResults.setOnItemClickListener((parent, view, position, id) -> {

            // position indexes mSearchResultList, which is the adapter's data. The tapped pair
            // goes through CommonUtil2.getKind, and the result goes back under the same
            // intent_extra_data key used for input.
            String name = CommonUtil2.getKind(mSearchResultList.get(position));
            setResult(RESULT_OK, new Intent().putExtra("intent_extra_data", name));
            finish();

        });
        // Created before the loader thread starts, and that thread is the only path to initList,
        // so both exist when initList runs.
        mSearchResultList = new ArrayList<>();
        currencySearchResultAdapter = new CurrencySearchResultAdapter(this, mSearchResultList);
        listSearchResults.setAdapter(currencySearchResultAdapter);
        // Loading runs off this thread, and the result arrives through mHandler.
        new Thread(new MyThread()).start();
    }

    /**
     * Uppercases the query so it can be compared with the uppercased names in getSearchList2, and
     * empty input leaves the list untouched. The empty-result text shows only when ranking returns
     * nothing, for example typing "ZZZ" when no pair contains it.
     */
    private void search() {
        String search = etSearch.getText().toString();
        if (!TextUtils.isEmpty(search)) {
            search = search.toUpperCase();
            tvResults.setText(R.string.activity_currency_search_search_results);
            listSearchResults.setVisibility(View.VISIBLE);
            mSearchResultList.clear();
            mSearchResultList.addAll(getSearchList2(search));
            currencySearchResultAdapter.notifyDataSetChanged();

            // Scrolls back to the top so the best-ranked match is the first row visible.
            if (mSearchResultList.size() > 0) {
                listSearchResults.setSelection(0);
            }
            tvSearchResultsEmpty.setVisibility(mSearchResultList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Appends bucket and then extra to currencies and empties both, so each ranking pass starts
     * from an empty bucket.
     */
    private void addList(List<CurrencyRelationVO> currencies, List<CurrencyRelationVO> bucket, List<CurrencyRelationVO> extra) {
        currencies.addAll(bucket);
        currencies.addAll(extra);
        bucket.clear();
        extra.clear();
    }

    /**
     * Ranks the matches into buckets in this order: the first two entries of the list when they
     * match, then exact, prefix and substring matches on the simple relation name, then the same
     * three on the Chinese relation name. Each bucket moves its hits out of matches, so no entry
     * appears twice from the buckets. For "BT", "BTC" is a prefix hit and ranks before "WBTC", a
     * substring hit. The first two entries may show up a second time if they also fall into a
     * bucket.
     */
    private List<CurrencyRelationVO> getSearchList2(String search) {
        List<CurrencyRelationVO> currencies = new ArrayList<>();
        List<CurrencyRelationVO> matches = new ArrayList<>();
        List<CurrencyRelationVO> bucket = new ArrayList<>();
        ArrayList<CurrencyRelationVO> emptyList = new ArrayList<>();
        //将搜索到的人民币或者美元放在最前
        if (currencyRelationVOList != null) {
            // Checks indices 0 and 1 by currencySimpleName, which after initList hold CNY and USD.
            // With fewer than two entries this step is skipped.
            if (currencyRelationVOList.size() > 1) {
                if (currencyRelationVOList.get(0).currencySimpleName.toUpperCase().contains(search)) {
                    currencies.add(currencyRelationVOList.get(0));
                }
                if (currencyRelationVOList.get(1).currencySimpleName.toUpperCase().contains(search)) {
                    currencies.add(currencyRelationVOList.get(1));
                }
            }


            for (CurrencyRelationVO currencyVO : currencyRelationVOList) {
                if (currencyVO != null) {
                    // 包含关系
                    if (currencyVO.currencySimpleNameRelation.toUpperCase().contains(search) || currencyVO.currencyChineseNameRelation.toUpperCase().contains(search)) {
                        matches.add(currencyVO);
                    }
                }
            }

        }

        // Removing shifts later entries left, so i-- rechecks the same index. With matches [A, B,
        // C] and a hit on B at i = 1, B is removed, i drops to 0 and comes back to 1, and C is
        // tested next.
        for (int i = 0; i < matches.size(); i++) {
            CurrencyRelationVO currencyVO = matches.get(i);
            if (currencyVO.currencySimpleNameRelation.equalsIgnoreCase(search)) {
                bucket.add(currencyVO);
                matches.remove(currencyVO);
                i--;
            }
        }
        // emptyList is always empty, so this only appends the bucket and clears it for the next
        // pass.
        addList(currencies, bucket, emptyList);

//开头包含关系
        for (int i = 0; i < matches.size(); i++) {
            CurrencyRelationVO currencyVO = matches.get(i);
            if (currencyVO.currencySimpleNameRelation.toUpperCase().startsWith(search)) {
                bucket.add(currencyVO);
                matches.remove(currencyVO);
                i--;
            }
        }
        addList(currencies, bucket, emptyList);

        for (int i = 0; i < matches.size(); i++) {
            CurrencyRelationVO currencyVO = matches.get(i);
            if (currencyVO.currencySimpleNameRelation.toUpperCase().contains(search)) {

                bucket.add(currencyVO);
                matches.remove(currencyVO);
                i--;
            }
        }
        addList(currencies, bucket, emptyList);


        //以下是中文名字的相关匹配
        for (int i = 0; i < matches.size(); i++) {
            CurrencyRelationVO currencyVO = matches.get(i);
            if (currencyVO.currencyChineseNameRelation.equalsIgnoreCase(search)) {
                bucket.add(currencyVO);
                matches.remove(currencyVO);
                i--;
            }
        }
        addList(currencies, bucket, emptyList);

//开头包含关系
        for (int i = 0; i < matches.size(); i++) {
            CurrencyRelationVO currencyVO = matches.get(i);
            if (currencyVO.currencyChineseNameRelation.toUpperCase().startsWith(search)) {
                bucket.add(currencyVO);
                matches.remove(currencyVO);
                i--;
            }
        }
        addList(currencies, bucket, emptyList);
//包含关系

        for (int i = 0; i < matches.size(); i++) {
            CurrencyRelationVO currencyVO = matches.get(i);
            if (currencyVO.currencyChineseNameRelation.toUpperCase().contains(search)) {
                bucket.add(currencyVO);
                matches.remove(currencyVO);
                i--;
            }
        }
        addList(currencies, bucket, emptyList);

        // Whatever is left in matches is discarded; by this point every entry in matches has
        // matched at least one bucket.
        LogUtil.LogE(SearchTransactionPairActivity.class, "tempList.size() = " + matches.size());

        return currencies;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel finishes without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including after a pick or
        // a cancel calls finish.
        KeyBordUtils.closeKeybord(etSearch, this);
    }

    /**
     * Runs through StaticHandler after the loader has set the list. Inserting USD at 0 and then
     * CNY at 0 leaves the order CNY, USD, and getSearchList2 checks those two indices first. The
     * rows are added to currencyRelationVOList itself, so they are part of every later reset and
     * search.
     */
    private void initList() {
        if (currencyRelationVOList != null) {
            LogUtil.LogE(SearchTransactionPairActivity.class, "initList()");
            CurrencyRelationVO usdVO = new CurrencyRelationVO("USD", "", "");
            currencyRelationVOList.add(0, usdVO);
            CurrencyRelationVO cnyVO = new CurrencyRelationVO("CNY", "", "");
            currencyRelationVOList.add(0, cnyVO);
            mSearchResultList.clear();
            mSearchResultList.addAll(currencyRelationVOList);
            currencySearchResultAdapter.notifyDataSetChanged();

            if (mSearchResultList.size() > 0) {
                listSearchResults.setSelection(0);
            }
        }
    }

    /**
     * Builds a new list from CommonUtil2.getCurrencyRelationList, keeping only non-null pairs that
     * have a non-empty relation name and a simple name equal to currencySimpleName. Null name
     * fields on the kept objects are replaced in place with empty strings, so the toUpperCase and
     * equalsIgnoreCase calls in getSearchList2 do not hit null.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            LogUtil.LogE(SearchTransactionPairActivity.class, "CommonUtil2.getCurrencyRelationList()");
            List<CurrencyRelationVO> currencyRelationList = CommonUtil2.getCurrencyRelationList();
            List<CurrencyRelationVO> loaded = new ArrayList<>();
            for (CurrencyRelationVO relationVO : currencyRelationList) {
                if (relationVO != null && !TextUtils.isEmpty(relationVO.currencySimpleNameRelation) && !TextUtils.isEmpty(relationVO.currencySimpleName)) {
                    if (relationVO.currencySimpleName.equals(currencySimpleName)) {
                        if (relationVO.currencyCode == null) {
                            relationVO.currencyCode = "";
                        }
                        if (relationVO.currencyChineseName == null) {
                            relationVO.currencyChineseName = "";
                        }
                        if (relationVO.currencyChineseNameRelation == null) {
                            relationVO.currencyChineseNameRelation = "";
                        }
                        if (relationVO.currencyEnglishName == null) {
                            relationVO.currencyEnglishName = "";
                        }
                        if (relationVO.currencyEnglishNameRelation == null) {
                            relationVO.currencyEnglishNameRelation = "";
                        }
                        loaded.add(relationVO);
                    }
                }
            }
            currencyRelationVOList = loaded;
            // The message's content is ignored, and any message makes the handler call initList.
            mHandler.sendEmptyMessage(0);
        }
    }

    // 管理Activity, 避免内存泄露
    private static class StaticHandler extends Handler {

        /**
         * Both references point to the activity passed in initView. Weak references let the
         * activity be collected while a message is still pending, and a cleared reference makes
         * handleMessage skip initList.
         */
        private final WeakReference<Context> weakContext;
        private final WeakReference<SearchTransactionPairActivity> mParent;

        public StaticHandler(Context context, SearchTransactionPairActivity parent) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = weakContext.get();
            SearchTransactionPairActivity activity = mParent.get();
            if (context != null && activity != null) {
                super.handleMessage(msg);
                activity.initList();
            }
        }
    }
}
