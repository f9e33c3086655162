/*
 * Shows currency concepts in two views: the first six concepts from the server in a hot grid and
 * the rest in a full list, and each row opens a detail screen. initView builds the adapters over
 * mHotList and mAllList, loads once with a dialog and starts a timer through StaticHandler. Each
 * timer tick reaches upData, which refreshes only while the screen is resumed and always schedules
 * the next tick, so the loop runs until onDestroy clears the handler. Later loads only update the
 * figures of concepts already held in mList.
 */
package com.zallaro.bitan.ui.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.ConceptsAdapter;
import com.zallaro.bitan.bean.ConceptInfoMainPageVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.GridViewForScrollView;
import com.zallaro.bitan.widget.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 币种概念
 */
public class CurrencyConceptsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.grid_hot_concepts)
    GridViewForScrollView gridHotConcepts;
    @Bind(R.id.list_all_concepts)
    ListViewForScrollView listAllConcepts;
    @Bind(R.id.lay_content)
    LinearLayout layContent;
    /**
     * Stays null until the first non-null response. After that it holds the same objects the two
     * adapters show, so updating them in place updates the screen.
     */
    private List<ConceptInfoMainPageVO> mList;

    private List<ConceptInfoMainPageVO> mHotList;
    private List<ConceptInfoMainPageVO> mAllList;

    private ConceptsAdapter hotAdapter;
    private ConceptsAdapter allAdapter;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_concepts);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_currency_concepts);
        setOnClick(this);
        mHandler = new StaticHandler(this, this);
        // Positions at or past the end of mHotList are ignored.
        gridHotConcepts.setOnItemClickListener((parent, view, position, id) -> {
            if (position < mHotList.size()) gotoDetail(mHotList.get(position));
        });

        listAllConcepts.setOnItemClickListener((parent, view, position, id) -> {
            if (position < mAllList.size()) gotoDetail(mAllList.get(position));
        });

        // Both adapters keep these list instances, so setData clears and refills them rather than
        // replacing them.
        mHotList = new ArrayList<>();
        hotAdapter = new ConceptsAdapter(this, mHotList);

        gridHotConcepts.setAdapter(hotAdapter);


        mAllList = new ArrayList<>();
        allAdapter = new ConceptsAdapter(this, mAllList);
        // setHot(false) sets the full-list adapter apart from the hot adapter, which keeps its
        // default.
        allAdapter.setHot(false);
        listAllConcepts.setAdapter(allAdapter);

        // Only this first load shows a dialog; the timer started next handles later refreshes.
        conceptMainPage(true);

        delayedRefresh();
    }

    private void gotoDetail(ConceptInfoMainPageVO vo) {
        if (vo != null) {
            Bundle bundle = new Bundle();
            // The detail screen gets the concept as JSON under the key intent_extra_data.
            String data = gson.toJson(vo);
            bundle.putString("intent_extra_data", data);
            CommonUtils.startActivity(this, ConceptDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_title_image_left_back://返回
                finish();
                break;

            default:
                break;
        }
    }

    private void conceptMainPage(boolean isDialog) {
        ApiClient.conceptMainPage(this, isDialog, observer);
    }

    /**
     * A successful result goes to setData, a failed one goes to openLoginActicity, and a null
     * result is ignored.
     */
    Observer<ResultBean<List<ConceptInfoMainPageVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<ConceptInfoMainPageVO>>>("market/market-rest/concept-main-page") {
        @Override
        public void onSuccess(ResultBean<List<ConceptInfoMainPageVO>> tResultBean) {
            if (tResultBean != null) {
                if (tResultBean.success) {
                    setData(tResultBean.data);
                } else {
                    openLoginActicity(tResultBean);
                }
            }
        }
    };


    private void setData(List<ConceptInfoMainPageVO> list) {
        if (list != null) {
            //判断是否是第一次刷新数据
            if (mList != null && mList.size() != 0) {
                // Merge case: for each returned concept, the first held concept with the same
                // conceptId takes its average, max and min rise and kind count. Returned concepts
                // with no match are dropped and the hot/all split is kept; for example, held ids 1
                // to 10 and a response with ids 2 and 11 update only id 2.
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    ConceptInfoMainPageVO vo = list.get(i);
                    int length2 = mList.size();
                    for (int j = 0; j < length2; j++) {
                        ConceptInfoMainPageVO held = mList.get(j);
                        if(held.conceptId == vo.conceptId) {
                            held.averageRose = vo.averageRose;
                            held.kindCount = vo.kindCount;
                            held.maxRose = vo.maxRose;
                            held.minRose = vo.minRose;
                            break;
                        }

                    }
                }
            } else {
                // First load: concepts 0 to 5 go to the hot grid and the rest to the full list, so
                // 10 concepts give 6 hot and 4 others, and fewer than 7 leave the full list empty.
                mList = new ArrayList<>();
                mHotList.clear();
                mAllList.clear();
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    ConceptInfoMainPageVO vo = list.get(i);
                    mList.add(vo);
                    if(i < 6) {
                        mHotList.add(vo);
                    } else{
                        mAllList.add(vo);
                    }
                }
            }

            allAdapter.notifyDataSetChanged() ;
            hotAdapter.notifyDataSetChanged() ;
            // The content is shown after any non-null response, even an empty one.
            layContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reaches the activity only through weak references, so a pending delayed message does not
     * hold a finished activity. Once either reference is gone the message is dropped and no
     * further tick is scheduled.
     */
    private static class StaticHandler extends Handler {

        private final WeakReference<Context> weakContext;
        private final WeakReference<CurrencyConceptsActivity> mParent;

        public StaticHandler(Context context, CurrencyConceptsActivity activity) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Context mContext = weakContext.get();
            CurrencyConceptsActivity activity = mParent.get();
            if (mContext != null && activity != null) {
                activity.upData();
                super.handleMessage(msg);
            }
        }
    }

    /**
     * When isOnResume is false no request is made and the tick is only rescheduled, so refreshing
     * continues once the screen is resumed.
     */
    private void upData() {
        LogUtil.LogE(CurrencyConceptsActivity.class, "isOnResume =" + isOnResume);
        if (isOnResume) {
            realtimeOnePoint();
        } else {
            delayedRefresh();
        }
    }

    /**
     * isCanRequest flips on every tick, so a request goes out only on every second tick. The
     * request shows a dialog only if nothing has loaded yet.
     */
    private void realtimeOnePoint() {
        //********************剪币刷新行情信息开始**********************//
        if (isCanRequest) {
            conceptMainPage( mList == null || mList.size() == 0);
        } else {
            LogUtil.LogE(CurrencyConceptsActivity.class, "假刷新");
        }
        isCanRequest = !isCanRequest;
        //********************剪币刷新行情信息结束**********************//
        //延迟刷新
        delayedRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With pending what-0 messages removed and the handler nulled, delayedRefresh schedules
        // nothing and the refresh loop ends.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    /**
     * 行情信息请求的延迟
     */
    private void delayedRefresh() {
        // The handler is null before initView and after onDestroy, and then nothing is scheduled.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
        }
    }

}
