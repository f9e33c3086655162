/*
 * Searches a list of exchanges by keyword and shows past search terms as tappable chips. initView
 * creates the adapter, loads the exchange list from a same-day cache or from the network, and then
 * attaches the listeners. The text watcher switches between a history view, shown while the box is
 * empty, and a results view, shown once it holds text. search_data is filled by the cache load or
 * by the network observer, and search() filters it. Picking a result stores its name in history
 * and opens the spot detail screen.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.ExchangeSearchAdapter;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.ExchangeSearchUtils;
import com.zallaro.bitan.utils.KeyBordUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @Description: 搜索交易所的页面
 */

public class SpotSearchActivity extends BaseActivity {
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
    @Bind(R.id.flowLayout_history_search)
    FlowLayout flowLayout;
    @Bind(R.id.list_search_results)
    ListView lv;
    @Bind(R.id.tv_search_results_empty)
    TextView tvSearchResultsEmpty;

    /**
     * Created in initView. search() and item clicks use it, so they depend on initView having run
     * first.
     */
    private ExchangeSearchAdapter adapter;
    /**
     * The full exchange list that fuzzy search runs over. Until the cache or the network fills it,
     * every search shows no results.
     */
    private List<Exchange> search_data = new ArrayList<>();
    /**
     * Holds a copy of the stored history and is refilled each time searchData runs.
     */
    private List<String> search_history = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_form_search);
        ButterKnife.bind(this);
    }

    private void initListener() {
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
                // Emptying the box returns to history mode. The history heading, clear button and
                // chips come back, the results list is hidden, and the chips are rebuilt so that
                // newly saved terms appear.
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

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers Enter from a hardware keyboard. Returning false leaves the editor's
            // default action handling in place.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
            }
            return false;
        });

        tvClear.setOnClickListener(v -> {
            ExchangeSearchUtils.clearSearchHistory();
            // History storage is now empty, so searchData removes every chip.
            searchData();
        });

        tvCancel.setOnClickListener(v -> {
            finish();
        });

        //点击搜索结果


        lv.setOnItemClickListener((parent, view, position, id) -> {
            //保存搜索记录
            Exchange item = adapter.getItem(position);
            // The name is saved before leaving so it appears as a chip when the box is emptied
            // later.
            ExchangeSearchUtils.putExchangehistory(item.exchangeName);
            Intent intent = new Intent();
            intent.putExtra("intent_extra_id", item.exchangeId);
            intent.putExtra("intent_extra_data", item.exchangeCode);
            // Opens the exchange detail with the exchange id and code, as the futures search opens
            // its contract detail; the search page stays underneath.
            startActivity(intent.setClass(this, SpotDetailActivity.class));
        });
    }

    /**
     * onSuccess replaces search_data only when the list is non-empty. A result that is not
     * successful goes to openLoginActicity, and a null result is ignored.
     */
    Observer<ResultBean<List<Exchange>>> observer = new HttpUtils.RxObserver<ResultBean<List<Exchange>>>("market/market-rest/select-exchangeAll") {

        @Override
        public void onSuccess(ResultBean<List<Exchange>> result) {
            if (result != null) {
                if (result.success) {
                    List<Exchange> list = result.data;
                    if (list != null && list.size() > 0) {
                        // Cached so that initData can reuse the list later the same day without a
                        // request.
                        ExchangeSearchUtils.putExchangeData(list);
                        search_data.clear();
                        search_data.addAll(list);
                        // A keyword typed before the list arrived is matched again now.
                        search();
                    }
                } else {
                    openLoginActicity(result);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * The trimmed keyword is upper-cased before matching, so " btc " becomes "BTC". An empty or
     * blank keyword changes nothing, and the current view stays as it is.
     */
    private void search() {
        String keyword = etSearch.getText().toString().trim();
        String key = keyword.toUpperCase();
        if (!TextUtils.isEmpty(keyword)) {
            tvResults.setText(R.string.activity_currency_search_search_results);
            tvClear.setVisibility(View.INVISIBLE);
            flowLayout.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);

            List<Exchange> results = ExchangeSearchUtils.fuzzySearch(search_data, key);
            adapter.loadData(results);
            // The empty-results message is shown only when no exchange matched.
            tvSearchResultsEmpty.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Draws the history chips first. The cached list is used only when the saved date is today and
     * the list is non-empty; otherwise it is requested. If isToday throws ParseException,
     * search_data stays empty and no request is sent. With no saved date, today's date is stored
     * as yyyy-MM-dd when the request goes out.
     */
    private void initData() {
        searchData();
        String saveTime = ExchangeSearchUtils.getSaveTime();
        if (!TextUtils.isEmpty(saveTime)) {
            try {
                boolean today = ExchangeSearchUtils.isToday(saveTime);
                List<Exchange> exchangeData = ExchangeSearchUtils.getExchangeData();
                if (today && exchangeData != null && exchangeData.size() > 0) {
                    search_data.clear();
                    search_data.addAll(exchangeData);
                } else {
                    ApiClient.exchangeAll(SpotSearchActivity.this, observer);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            ApiClient.exchangeAll(SpotSearchActivity.this, observer);
            ExchangeSearchUtils.setSaveTime(CommonUtil2.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd"));
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The keyboard opens at once so the user can start typing.
        KeyBordUtils.openKeybord(etSearch, this);

        adapter = new ExchangeSearchAdapter(this);
        lv.setAdapter(adapter);

        // The data loads before the listeners are attached.
        initData();
        initListener();
    }

    /**
     * Rebuilds the chips from stored history, or clears them when there is none.
     */
    private void searchData() {
        List<String> list = ExchangeSearchUtils.getSearchHistory();
        if (list != null && list.size() > 0) {
            search_history.clear();
            search_history.addAll(list);

            flowLayout.removeAllViews();
            //当搜索历史大于0
            int size = search_history.size();
            for (int i = 0; i < size; i++) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.exchange_search_tv, flowLayout, false);
                final String text = search_history.get(i);
                textView.setText(text);
                textView.setOnClickListener(v -> {
                    // setText also fires afterTextChanged, which already runs search(); the cursor
                    // is moved to the end of the filled-in term.
                    etSearch.setText(text);
                    etSearch.setSelection(text.length());
                    search();
                });
                flowLayout.addView(textView);
                // The cast works because inflating with flowLayout as the parent gave the view
                // FlowLayout params. The margins give 20dp between chips and 10dp between rows.
                FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) textView.getLayoutParams();
                params.rightMargin = CommonUtils.dpToPx(this, 20.0F);
                params.bottomMargin = CommonUtils.dpToPx(this, 10.0F);
                textView.setLayoutParams(params);
            }
        } else {
            flowLayout.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground.
        KeyBordUtils.closeKeybord(etSearch, this);
    }
}
