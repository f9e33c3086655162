/*
 * Hosts a full-screen candlestick chart that loads nothing on its own. onCreateView only caches
 * the root view and reads the kind, minute flag and exchange code. Charts are built on demand in
 * onEvent: a businessType 7 event for minute instances, or an 8 for the others, clears layContent,
 * creates a fresh KLineView with an "HH:mm" axis and requests klines of the event's type.
 * kLineObserver then passes the response to setDataK, which fills whichever layLine is current
 * when it arrives.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.guoziwei.klinelib.model.HisData;
import com.guoziwei.klinelib.chart.KLineView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.KLineVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.KLineUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * K线全屏界面
 */
public class KLineFullFragment extends BaseFragment {
    private static final String ARG_KIND = "param1";
    private static final String ARG_IS_MINUTE = "param2";
    private static final String ARG_EXCHANGE_CODE = "param3";
    private String kind;
    /**
     * Not bound from the layout; it stays null until the first matching event creates it, and
     * until then kLineObserver returns early.
     */
    KLineView layLine;
    @Bind(R.id.lay_content)
    FrameLayout layContent;

    private View parentView;
    private boolean isFirst = true;
    private boolean isMinute;
    private String klineType;
    private String exchangeCode;


    public KLineFullFragment() {
        // Required empty public constructor
    }

    public static KLineFullFragment newInstance(String kind, boolean isMinute, String exchangeCode) {
        KLineFullFragment fragment = new KLineFullFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        args.putBoolean(ARG_IS_MINUTE, isMinute);
        args.putString(ARG_EXCHANGE_CODE, exchangeCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached on the instance, so it is inflated and initialised only once per
        // fragment.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_k_line_full, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Rebinding restores layContent, which onDestroyView's unbind set to null.
        ButterKnife.bind(this, parentView);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_KIND);
            isMinute = getArguments().getBoolean(ARG_IS_MINUTE, false);
            exchangeCode = getArguments().getString(ARG_EXCHANGE_CODE);
        }
        isPrepared = true;
        // onVisible here only updates isFirst; no data is requested until an event arrives.
        onVisible();
        return parentView;
    }

    private void initUI() {
        ButterKnife.bind(this, parentView);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {

        if (event != null) {
            // layContent is null after onDestroyView, so events that arrive after that are
            // ignored.
            if (layContent == null) {
                return;
            }
            if (event.businessType == 7) {
                // isMinute splits the two event types: minute instances react only to 7 and the
                // others only to 8, so each event rebuilds just one kind of instance.
                if (isMinute) {
                    if (event.message != null) {
                        // Drops the previous chart. addView below then requests the layout pass
                        // that removeAllViewsInLayout skips.
                        layContent.removeAllViewsInLayout();
                        layLine = new KLineView(getContext());
                        layLine.setDateFormat("HH:mm", 5);
                        layContent.addView(layLine);
                        // The response is drawn into whichever layLine exists when it arrives,
                        // which is the chart from the latest event.
                        ApiClient.kLine(kind, event.message, exchangeCode, kLineObserver);
                    }
                }
            } else if (event.businessType == 8) {
                if (!isMinute) {
                    if (event.message != null) {
                        layContent.removeAllViewsInLayout();
                        layLine = new KLineView(getContext());
                        layLine.setDateFormat("HH:mm", 5);
                        layContent.addView(layLine);
                        ApiClient.kLine(kind, event.message, exchangeCode, kLineObserver);
                    }
                }
            }
        }
    }


    @Override
    protected void onVisible() {
        LogUtil.LogE(KLineFullFragment.class, "-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
        if (!isPrepared || !isVisible) {
            return;
        }

        if (isFirst) {
            isFirst = false;
        }
    }


    Observer<ResultBean<List<KLineVO>>> kLineObserver = new HttpUtils.RxObserver<ResultBean<List<KLineVO>>>("market/market-rest/kline") {
        @Override
        public void onSuccess(ResultBean<List<KLineVO>> resultBean) {
            if (resultBean != null) {

                if (layLine == null) {
                    return;
                }
                if (resultBean.success) {
                    setDataK(resultBean.data);
                }
            }
        }
    };


    private void setDataK(List<KLineVO> kLineVOLists) {

        // Fewer than two candles leave the new chart empty. The conversion always uses false for
        // the date flag, matching the fixed "HH:mm" axis.
        if (kLineVOLists != null && kLineVOLists.size() > 1) {
            List<HisData> hisData = KLineUtil.getHisDataFromKLineVO(kLineVOLists, false);
            layLine.initData(hisData);
        }

    }
}
