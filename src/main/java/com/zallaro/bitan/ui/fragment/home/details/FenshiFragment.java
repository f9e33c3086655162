/*
 * Shows one market kind's chart in one of two forms: a time-sharing line in layLine, built from
 * paged gzip-compressed realtime data and then extended by live quotes, or a candlestick chart in
 * layLine2 from a single kline request. onCreateView reads the newInstance arguments, sets the
 * axis formats and then calls onVisible, which loads data only the first time the fragment is both
 * prepared and visible. Realtime pages are fetched in a loop: each response prepends its points to
 * hisData, moves startTimeMilis forward and requests again until a page comes back empty, and only
 * then is the accumulated list drawn. A notRequest instance loads nothing at first; a businessType
 * 6 event instead creates layLine3 and fills it with klines of the event's type.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.guoziwei.klinelib.model.HisData;
import com.guoziwei.klinelib.chart.KLineView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.KLineVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.TimeSharingVOListP;
import com.zallaro.bitan.bizenum.KlineType;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.GZipUtils;
import com.zallaro.bitan.utils.KLineUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分时视图界面
 */
public class FenshiFragment extends BaseFragment {
    /**
     * Bundle keys. ARG_KLINE_TYPE and ARG_NOT_REQUEST are only set by the longer overloads, so
     * otherwise they read back as null and false.
     */
    private static final String ARG_KIND = "param1";
    private static final String ARG_IS_KLINE = "param2";
    private static final String ARG_IS_ONLY_CURRENCY_CODE = "param3";
    private static final String ARG_KLINE_TYPE = "param4";
    private static final String ARG_NOT_REQUEST = "param5";
    private static final String ARG_EXCHANGE_CODE = "param6";
    private String kind;
    @Bind(R.id.lay_line)
    KLineView layLine;
    @Bind(R.id.lay_line2)
    KLineView layLine2;
    /**
     * Not bound from the layout: it is created and added to layContent in onEvent, so it stays
     * null until the first businessType 6 event, which initKLineView checks for.
     */
    KLineView layLine3;
    private Gson gson;
    @Bind(R.id.lay_content)
    FrameLayout layContent;

    private View parentView;
    private long startTimeMilis;
    /**
     * Lets onVisible start a load once per instance; it is cleared on the first
     * prepared-and-visible call, even when that call then returns without loading.
     */
    private boolean isFirst = true;
    /**
     * Accumulated time-sharing points. Each realtime page is inserted at index 0, so pages A then
     * B give B followed by A. It is also replaced by the list that layLine.addData returns for
     * each live quote.
     */
    private List<HisData> hisData = new ArrayList<>();
    private boolean isKLine;
    private boolean isOnlyCurrencyCode;
    private int legalTender;
    private String klineType;
    /**
     * True only for the TYPE10, TYPE11 and TYPE12 kline types. It selects a "yyyy-MM-dd" axis with
     * 4 labels and is passed to KLineUtil when converting candles.
     */
    private boolean isDayWeekMonth;
    /**
     * Suppresses the initial load in onVisible, so the chart is filled only through businessType 6
     * events.
     */
    private boolean notRequest;
    private String exchangeCode;

    public FenshiFragment() {
        // Required empty public constructor
    }

    /**
     * Without a kline type, klineType reads back as null and initKLineView turns it into "", which
     * gives the "HH:mm" axis.
     */
    public static FenshiFragment newInstance(String kind, boolean isKLine, boolean isOnlyCurrencyCode,String exchangeCode) {
        FenshiFragment fragment = new FenshiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        args.putBoolean(ARG_IS_KLINE, isKLine);
        args.putBoolean(ARG_IS_ONLY_CURRENCY_CODE, isOnlyCurrencyCode);
        args.putString(ARG_EXCHANGE_CODE, exchangeCode);
        fragment.setArguments(args);
        return fragment;
    }

    public static FenshiFragment newInstance(String kind, boolean isKLine, boolean isOnlyCurrencyCode, String klineType, String exchangeCode) {
        FenshiFragment fragment = new FenshiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        args.putBoolean(ARG_IS_KLINE, isKLine);
        args.putBoolean(ARG_IS_ONLY_CURRENCY_CODE, isOnlyCurrencyCode);
        args.putString(ARG_KLINE_TYPE, klineType);
        args.putString(ARG_EXCHANGE_CODE, exchangeCode);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The only overload that sets notRequest.
     */
    public static FenshiFragment newInstance(String kind, boolean isKLine, boolean isOnlyCurrencyCode, String klineType, boolean notRequest, String exchangeCode) {
        FenshiFragment fragment = new FenshiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        args.putBoolean(ARG_IS_KLINE, isKLine);
        args.putBoolean(ARG_IS_ONLY_CURRENCY_CODE, isOnlyCurrencyCode);
        args.putString(ARG_KLINE_TYPE, klineType);
        args.putBoolean(ARG_NOT_REQUEST, notRequest);
        args.putString(ARG_EXCHANGE_CODE, exchangeCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached on the instance, so inflation, initUI and Gson creation happen
        // once, while hisData and other fields survive view recreation.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_fenshi_line, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
            gson = new Gson();
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) parentView.getParent();
        // A view that still has a parent cannot be added to another container, so a cached root
        // view must be detached before it is returned.
        if (parent != null) {
            parent.removeView(parentView);
        }
        // This runs on every call because onDestroyView unbinds and nulls the bound fields;
        // initKLineView below needs layLine and layLine2 set again.
        ButterKnife.bind(this, parentView);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_KIND);
            isKLine = getArguments().getBoolean(ARG_IS_KLINE, false);
            isOnlyCurrencyCode = getArguments().getBoolean(ARG_IS_ONLY_CURRENCY_CODE, false);
            klineType = getArguments().getString(ARG_KLINE_TYPE);
            notRequest = getArguments().getBoolean(ARG_NOT_REQUEST, false);
            exchangeCode = getArguments().getString(ARG_EXCHANGE_CODE);
            initKLineView();
        }
        // Calling onVisible here covers a fragment that is already visible when its view is
        // created; onVisible itself checks both flags.
        isPrepared = true;
        onVisible();
        return parentView;
    }

    private void initKLineView() {
        // Normalised to "" so the equals checks below cannot throw on a null type.
        if (klineType == null) {
            klineType = "";
        }
        isDayWeekMonth = klineType.equals(KlineType.TYPE10.getKlineType())
                || klineType.equals(KlineType.TYPE11.getKlineType())
                || klineType.equals(KlineType.TYPE12.getKlineType());
        // For example, a klineType equal to TYPE11's value gives "yyyy-MM-dd" with 4 labels, while
        // "" or any other type gives "HH:mm" with 5.
        String format = isDayWeekMonth ? "yyyy-MM-dd" : "HH:mm";
        int labelCount = isDayWeekMonth ? 4 : 5;
        layLine.setDateFormat(format, labelCount);
        layLine2.setDateFormat(format, labelCount);
        if (layLine3 != null) {
            layLine3.setDateFormat(format, labelCount);
        }
    }

    private void initUI() {
        ButterKnife.bind(this, parentView);
        legalTender = CommonUtil2.getLegalTenderSetting();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, layLine and layLine2 are null, and the HTTP observers check for that
        // and return without drawing.
        ButterKnife.unbind(this);
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event != null) {
            // businessType 5 carries a live quote as JSON. It is appended only once at least one
            // historical point is loaded and only in time-sharing mode, so quotes that arrive
            // before the history is drawn are dropped.
            if (event.businessType == 5) {
                if (hisData != null && event.message != null) {
                    OriginalExchangeInfoVO originalExchangeInfoVO = gson.fromJson(event.message, OriginalExchangeInfoVO.class);
                    if (hisData.size() >= 1) {
                        // EventBus is global, so only a quote of this fragment's own kind and exchange is appended.
                        if (originalExchangeInfoVO != null && isOwnQuote(originalExchangeInfoVO)) {
                            HisData hisDataFromOriginal = KLineUtil.getHisDataFromOriginal(originalExchangeInfoVO, isOnlyCurrencyCode, hisData);
                            if (hisData != null && !isKLine) {
                                // The list returned by addData replaces hisData, so the next quote
                                // is built against the chart's current list.
                                hisData = layLine.addData(hisDataFromOriginal);
                            }
                        }
                    }
                }
            } else if (event.businessType == 6) {
                // Only notRequest instances react to businessType 6, whose message is the kline
                // type to load.
                if (notRequest) {
                    if (event.message != null) {
                        // Removes the previous extra chart first, so repeated events leave a
                        // single layLine3 in layContent.
                        if(layLine3!=null){
                            layContent.removeView(layLine3);
                        }
                        layLine3 = new KLineView(getContext());
                        layContent.addView(layLine3);

                        // klineType is updated before the request so that the initKLineView call
                        // in setMoreDataK uses the new type's axis format.
                        klineType = event.message;
                        ApiClient.kLine(kind, event.message, exchangeCode, moreKLineObserver);
                        layLine.setVisibility(View.GONE);
                        layLine2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /** A live quote of this chart's kind on this chart's exchange (an empty exchange is the whole network). */
    private boolean isOwnQuote(OriginalExchangeInfoVO quote) {
        // An empty exchange code on either side maps to the same "network" key, and both
        // comparisons ignore case. For example, a fragment with a null exchangeCode matches a
        // quote with "" but not a quote with a named exchange.
        String quoteExchange = TextUtils.isEmpty(quote.exchangeCode) ? "network" : quote.exchangeCode;
        String ownExchange = TextUtils.isEmpty(exchangeCode) ? "network" : exchangeCode;
        return kind != null && kind.equalsIgnoreCase(quote.kind) && ownExchange.equalsIgnoreCase(quoteExchange);
    }

    @Override
    protected void onVisible() {
        // onVisible can run before the view is bound or after onDestroyView; without layLine there
        // is nothing to draw.
        if (layLine == null) {
            return;
        }
        LogUtil.LogE(FenshiFragment.class, "-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
        if (!isPrepared || !isVisible) {
            return;
        }

        // isFirst is cleared before the kind and notRequest checks, so an instance that returns
        // early below never loads on later visibility changes.
        if (isFirst) {
            isFirst = false;
        } else {
            return;
        }
        if (kind == null) {
            return;
        }
        if (notRequest) {
            return;
        }

        // K-line mode shows layLine2 and makes one request. Time-sharing mode shows layLine and
        // starts the paged realtime loop.
        if (isKLine) {
            layLine.setVisibility(View.GONE);
            layLine2.setVisibility(View.VISIBLE);
            ApiClient.kLine(kind, klineType, exchangeCode, kLineObserver);
        } else {
            layLine.setVisibility(View.VISIBLE);
            layLine2.setVisibility(View.GONE);
            realtimeLine();
        }

        LogUtil.LogE(FenshiFragment.class, "-->onVisible() 加载数据");

    }

    private void realtimeLine() {
        // startTimeMilis starts at 0 and is advanced by each page in setTimeSharingData, so repeated calls
        // fetch successive pages.
        ApiClient.realtimeLine(kind, startTimeMilis, exchangeCode, observer);

    }

    /**
     * The realtime result's data is a gzip-compressed string. An unsuccessful result ends the
     * paging loop without drawing anything.
     */
    Observer<ResultBean> observer = new HttpUtils.RxObserver<ResultBean>("market/market-rest/realtime-line") {
        @Override
        public void onSuccess(ResultBean resultBean) {
            if (resultBean != null) {
                if (layLine2 == null) {
                    return;
                }
                if (resultBean.success) {
                    setTimeSharingData((String) resultBean.data, true);
                }
            }
        }
    };
    /**
     * Delivers the initial candles for klineType into layLine2.
     */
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
    /**
     * Delivers candles requested by a businessType 6 event into layLine3.
     */
    Observer<ResultBean<List<KLineVO>>> moreKLineObserver = new HttpUtils.RxObserver<ResultBean<List<KLineVO>>>("market/market-rest/kline") {
        @Override
        public void onSuccess(ResultBean<List<KLineVO>> resultBean) {
            if (resultBean != null) {
                if (layLine == null) {
                    return;
                }
                if (resultBean.success) {
                    setMoreDataK(resultBean.data);
                }
            }
        }
    };

    /**
     * Decompresses one realtime page, parses it and either asks for the next page or draws the
     * collected points. An empty input, an IOException, an empty message or a null parse ends the
     * loop silently with nothing drawn.
     */
    private void setTimeSharingData(String zipData, boolean isUpdate) {

        if (!TextUtils.isEmpty(zipData)) {
            String message;
            try {
                message = GZipUtils.uncompress(zipData);
            } catch (IOException e) {
                return;
            }

            if (!TextUtils.isEmpty(message)) {
                TimeSharingVOListP timeSharingVOListP = gson.fromJson(message, TimeSharingVOListP.class);
                if (timeSharingVOListP != null) {
                    // nextStartTime becomes the start parameter of the next realtimeLine request.
                    startTimeMilis = timeSharingVOListP.nextStartTime;
                    List<HisData> hisDataFromTimeSharingVO = KLineUtil.getHisDataFromTimeSharingVO(timeSharingVOListP.timeSharingVOList, isOnlyCurrencyCode);
                    if (hisDataFromTimeSharingVO != null && hisDataFromTimeSharingVO.size() > 0) {
                        hisData.addAll(0,hisDataFromTimeSharingVO);
                        // The loop continues while pages are non-empty; it ends at the first page
                        // that converts to no points.
                        realtimeLine();
                    } else {
                        // An empty first page means there is no data at all; event 18 is posted
                        // for other subscribers, and this class's onEvent does not handle it.
                        if (hisData.size() == 0) {
                            EventBus.getDefault().post(new MessageEvent(18));
                        } else {
                            layLine.initTimeData(hisData);
                            // The limit line is drawn at the close of the first point in hisData.
                            layLine.setLimitLine(hisData.get(0).getClose());
                        }
                    }
                }
            }
        }


    }

    private void setDataK(List<KLineVO> kLineVOLists) {

        // A single candle is accepted here, unlike setMoreDataK, which needs at least two.
        if (kLineVOLists != null && kLineVOLists.size() > 0) {
            List<HisData> kLineData = KLineUtil.getHisDataFromKLineVO(kLineVOLists, isDayWeekMonth);
            // initData loads the candles, and refresh redraws the chart with them.
            layLine2.initData(kLineData);
            layLine2.refresh();
        }

    }

    private void setMoreDataK(List<KLineVO> kLineVOLists) {
        // Responses with fewer than two candles leave layLine3 empty.
        if (kLineVOLists != null && kLineVOLists.size() > 1) {
            // Re-applies the axis format for the updated klineType, now that layLine3 exists,
            // before the candles are converted.
            initKLineView();
            List<HisData> kLineData = KLineUtil.getHisDataFromKLineVO(kLineVOLists, isDayWeekMonth);
            layLine3.initData(kLineData);
            layLine3.refresh();
        }

    }
}
