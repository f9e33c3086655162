/*
 * Searches a local list of futures entries by the text in the search box, and shows the saved
 * search history while the box is empty. initData fills search_data from the day's cache or
 * through ApiClient.fowardAll. The observer then stores the fetched list and runs search again.
 * The text watcher switches between history mode (history label, clear button, chip layout) and
 * results mode (list plus empty label). Tapping a history chip refills the box and searches.
 * Tapping a result records its contract code in the history and opens FowardDetailActivity with
 * its futures id.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.FowardSearchAdapter;
import com.zallaro.bitan.bean.Foward;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.FowardSearchUtils;
import com.zallaro.bitan.utils.KeyBordUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @Description 期货搜索
 */
public class FowardSearchActivity extends BaseActivity {

    @Bind(R.id.list_search_results) ListView lv;
    @Bind(R.id.tv_cancel) TextView tvCancel;
    @Bind(R.id.tv_results) TextView tvResults;
    @Bind(R.id.tv_clear) TextView tvClear;
    @Bind(R.id.flowLayout_history_search) FlowLayout flowLayout;
    @Bind(R.id.tv_search_results_empty) TextView tvSearchResultsEmpty;
    @Bind(R.id.et_search) EditText etSearch;
    @Bind(R.id.tv_search_hint) TextView tvSearchHint;
    /**
     * The full futures list that search() matches against. It stays empty until the cache or the
     * network fills it, so a search before then shows the empty label.
     */
    private List<Foward> search_data = new ArrayList<>();
    /**
     * Holds a copy of the stored history, rebuilt on each searchData call that finds entries.
     */
    private List<String> search_history = new ArrayList<>();
    private FowardSearchAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_form_search);
        ButterKnife.bind(this);
    }

    /**
     * The adapter is created before initData runs, because the observer's search() calls
     * adapter.loadData once the list arrives.
     */
    @Override public void initView() {
        ButterKnife.bind(this);
        KeyBordUtils.openKeybord(etSearch, this);
        adapter = new FowardSearchAdapter(this);
        lv.setAdapter(adapter);

        initData();
        initListener();
    }

    private void initListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // The hint hides for any text, including spaces. Typing "  " hides it, but
                // search() trims that to empty and returns early, leaving the earlier panels as
                // they were.
                tvSearchHint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                if (s.length() == 0) {
                    tvResults.setText(R.string.activity_currency_search_history_search);
                    tvClear.setVisibility(View.VISIBLE);
                    flowLayout.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    tvSearchResultsEmpty.setVisibility(View.GONE);
                    searchData();
                } else {
                    search();
                }
            }
        });
        // IME_NULL covers an Enter key press, and IME_ACTION_DONE covers the keyboard's done
        // action. Returning false leaves the editor's default handling in place.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
            }
            return false;
        });
        // After the history is cleared, searchData finds no entries and only removes the chips.
        tvClear.setOnClickListener(v -> {
            FowardSearchUtils.clearSearchHistory();
            searchData();
        });

        tvCancel.setOnClickListener(v -> FowardSearchActivity.this.finish());
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the filtered list last given to the adapter, not search_data.
            String futuresId = adapter.getItem(position).futuresId;
            // The history stores the contract code rather than the id, so a chip later searches by
            // that code.
            FowardSearchUtils.putFowardhistory(adapter.getItem(position).contractCode);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_id", futuresId);
            CommonUtils.startActivity(this, FowardDetailActivity.class, bundle);
        });
    }

    private void search() {
        String text = etSearch.getText().toString().trim();
        // The key is uppercased, so "cu" is matched as "CU". The emptiness test uses the trimmed
        // text before uppercasing.
        String key = text.toUpperCase();        //全部转成大写，
        if (!TextUtils.isEmpty(text)) {
            tvResults.setText(R.string.activity_currency_search_search_results);
            tvClear.setVisibility(View.INVISIBLE);
            flowLayout.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            List<Foward> searchList = FowardSearchUtils.fuzzySearch(search_data, key);
            adapter.loadData(searchList);
            // The empty label shows only when fuzzySearch returns no match; otherwise the list
            // alone is visible.
            tvSearchResultsEmpty.setVisibility(searchList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加载数据
     * 期货数据需要每天更新一次，所以需要记录一下保存时间，再进行判断
     */
    private void initData() {
        searchData();

        //获取保存时间
        String preTime = FowardSearchUtils.getSaveTime();
        if (!TextUtils.isEmpty(preTime)) {
            try {
                boolean today = FowardSearchUtils.isToday(preTime);
                List<Foward> cached = FowardSearchUtils.getFowardData();
                // The cache is used only when the saved date is today and the cached list is
                // non-empty; any other case fetches again. If isToday throws ParseException,
                // nothing is loaded or requested.
                if (today && (cached != null && cached.size() > 0)) {        //今天并且有数据
                    search_data.clear();
                    search_data.addAll(cached);
                } else {
                    ApiClient.fowardAll(this, observer);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            //保存时间没数据，先请求数据，再保存请求时间
            ApiClient.fowardAll(this, observer);
            // The date is stored as yyyy-MM-dd, the string that getSaveTime returns and isToday
            // parses on the next start.
            FowardSearchUtils.setSaveTime(CommonUtil2.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
    }

    private void searchData() {
        List<String> list = FowardSearchUtils.getSearchHistory();
        // With no history, the chips are removed, and search_history keeps whatever it held
        // before.
        if (list == null || list.size() <= 0) {
            flowLayout.removeAllViews();
            return;
        }
        //搜索记录数据
        search_history.clear();
        search_history.addAll(list);

        flowLayout.removeAllViews();
        for (int i = 0, length = search_history.size(); i < length; i++) {
            TextView view =
                (TextView) LayoutInflater.from(this).inflate(R.layout.exchange_search_tv, flowLayout, false);
            // Each chip's listener captures its own entry. setSelection puts the cursor after the
            // last character. setText also fires afterTextChanged, which calls search() for
            // non-empty text.
            String text = search_history.get(i);
            view.setText(text);
            view.setOnClickListener(v -> {
                etSearch.setText(text);
                etSearch.setSelection(text.length());
                search();
            });
            flowLayout.addView(view);

            // Inflating with flowLayout as the parent gives the view FlowLayout.LayoutParams,
            // which makes this cast valid. The 20 dp right and 10 dp bottom gaps are converted to
            // pixels for the screen density.
            FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) view.getLayoutParams();
            int right = CommonUtils.dpToPx(FowardSearchActivity.this, 20.0F);
            int bottom = CommonUtils.dpToPx(FowardSearchActivity.this, 10.0F);
            params.rightMargin = right;
            params.bottomMargin = bottom;
            view.setLayoutParams(params);
        }
    }

    //===网络请求 期货
    Observer<ResultBean<List<Foward>>> observer = new HttpUtils.RxObserver<ResultBean<List<Foward>>>(
        "market/market-rest/select-all-futures-info-front") {
        // A null result is ignored. A failed result goes to openLoginActicity. A successful but
        // empty list changes nothing, so the cache and search_data keep their earlier contents.
        @Override public void onSuccess(ResultBean<List<Foward>> listResultBean) {
            if (listResultBean != null) {
                if (listResultBean.success) {
                    List<Foward> futures = listResultBean.data;
                    if (futures != null && futures.size() > 0) {
                        FowardSearchUtils.putFowardData(futures);     //保存数据
                        search_data.clear();
                        search_data.addAll(futures);
                        // A keyword typed before the list arrived is matched again now.
                        search();
                    }
                } else {
                    FowardSearchActivity.this.openLoginActicity(listResultBean);
                }
            }
        }

        // Error handling is left entirely to the RxObserver base class.
        @Override public void onError(Throwable e) {
            super.onError(e);
        }
    };

    @Override public void onPause() {
        super.onPause();
        // The keyboard opened in initView is closed whenever the activity pauses.
        KeyBordUtils.closeKeybord(etSearch, this);
    }
}
