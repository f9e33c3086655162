/*
 * Turns server price data into HisData bars for a chart: time-sharing points, a single live
 * exchange tick appended to existing bars, and candle lists. Time-sharing volumes are cumulative,
 * so each bar's volume is the rise since the previous point. A zero or negative rise is filled
 * with a random value taken from the range of earlier bars. Candle lists use the previous close as
 * each bar's open. getHisDataFromOriginal relies on the apiVolume kept on bars built earlier by
 * getHisDataFromTimeSharingVO.
 */
package com.zallaro.bitan.utils;

import com.guoziwei.klinelib.model.HisData;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.bean.KLineVO;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.TimeSharingVO;

import java.util.ArrayList;
import java.util.List;

public class KLineUtil {

    public static List<HisData> getHisDataFromTimeSharingVO(List<TimeSharingVO> timeSharingVOS, boolean isCurrency) {
        List<HisData> list = new ArrayList<>();
        // Both null and a list with exactly one point yield an empty result.
        if (null != timeSharingVOS && timeSharingVOS.size() != 1) {
            // 交易量最大 最小值
            float max = 0;
            float min = 0;
            // A legal tender setting of 1 picks CNY prices, otherwise USD; this applies only to
            // currency series.
            boolean isCNY = CommonUtil2.getLegalTenderSetting() == 1;
            for (int i = 0; i < timeSharingVOS.size(); i++) {
                TimeSharingVO timeSharingVO = timeSharingVOS.get(i);
                HisData cMinute = new HisData();
                if (isCurrency) {
                    if (isCNY) {
                        cMinute.setClose(timeSharingVO.priceCNY);
                    } else {
                        cMinute.setClose(timeSharingVO.priceUSD);
                    }
                } else {
                    cMinute.setClose(timeSharingVO.price);
                }
                float vol = 0;
                // 计算相差
                if (0 != i) {
                    // max and min cover only the bars before this one and start at 0, so min stays
                    // 0 unless an earlier volume was negative.
                    float prevVol = list.get(i - 1).getVol();
                    // 最大值
                    max = max < prevVol ? prevVol : max;
                    // 最小值
                    min = min > prevVol ? prevVol : min;
                    // The cumulative volum of 100 followed by 130 gives a bar volume of 30. The
                    // first point keeps 0 and is given a random value.
                    vol = timeSharingVO.volum - timeSharingVOS.get(i - 1).volum;
                }
                // A non-positive difference becomes a random value between the min and max seen so
                // far. When both are 0 it becomes a value from 1 up to 101.
                vol = getVol(vol, min, max);
                cMinute.setVol(vol);
                cMinute.setDate(timeSharingVO.time);
                cMinute.apiVolume = timeSharingVO.volum;
                list.add(cMinute);
            }
        }
        return list;
    }

    public static HisData getHisDataFromOriginal(OriginalExchangeInfoVO originalExchangeInfoVO, boolean isCurrency, List<HisData> cMinutes) {
        HisData cMinute = null;
        if (null != originalExchangeInfoVO && null != cMinutes && cMinutes.size() != 0) {
            // The last bar's apiVolume is the cumulative total that the new tick's volume is
            // measured against.
            HisData lastCMinute = cMinutes.get(cMinutes.size() - 1);
            cMinute = new HisData();
            boolean isCNY = CommonUtil2.getLegalTenderSetting() == 1;
            if (isCurrency) {
                if (isCNY) {
                    cMinute.setClose(originalExchangeInfoVO.priceCNY);
                } else {
                    cMinute.setClose(originalExchangeInfoVO.priceUSD);
                }
            } else {
                cMinute.setClose(originalExchangeInfoVO.price);
            }
            float vol = (float) (originalExchangeInfoVO.volume - lastCMinute.apiVolume);
            // When there is no rise, a random value is drawn between the smallest and largest bar
            // volumes in cMinutes.
            if (vol <= 0) {
                float volMax = lastCMinute.getVol();
                float volMin = lastCMinute.getVol();
                for (HisData item : cMinutes) {
                    float itemVol = item.getVol();
                    // 最大值
                    volMax = volMax < itemVol ? itemVol : volMax;
                    // 最小值
                    volMin = volMin > itemVol ? itemVol : volMin;
                }
                vol = getVol(vol, volMin, volMax);
            }
            cMinute.setVol(vol);
            cMinute.setDate(originalExchangeInfoVO.currentTime);
            // Keeps the new cumulative volume so the next update takes its difference from it.
            cMinute.apiVolume = (float) originalExchangeInfoVO.volume;
        }
        return cMinute;
    }

    private static List<HisData> getHisDataFromKLineVOSub(List<KLineVO> kLineVOs) {
        List<HisData> list = new ArrayList<>();
        if (null == kLineVOs || kLineVOs.isEmpty()) return list;
        // The first candle serves as its own previous close. Every later bar opens at the prior
        // candle's closePrice rather than its own open.
        double lastDayClosePrice = kLineVOs.get(0).openPrice;
        double count = 0;
        double total = 0;
        HisData cMinute;
        for (int i = 0; i < kLineVOs.size(); i++) {
            KLineVO kLineVO = kLineVOs.get(i);
            cMinute = kLineToHistData(kLineVO, lastDayClosePrice);
            double vol = kLineVO.volume;
            // Keeps a running average of the positive volumes. A non-positive volume gets 0.3 to
            // 1.4 times that average, or 0 before any positive volume is seen. For example,
            // volumes 10, 30, 0 give an average of 20, so the third bar gets a value from 6 up to
            // 28.
            if (vol > 0) {
                total += vol;
                count++;
            } else {
                vol = (count > 0) ? getVol(total / count) : 0d;
            }
            lastDayClosePrice = kLineVO.closePrice;
            cMinute.setVol(((float) CommonUtil2.round8((float) vol)));
            list.add(cMinute);
        }
        return list;
    }

    private static List<HisData> getHisDataFromKLineVONotSub(List<KLineVO> kLineVOs) {
        List<HisData> list = new ArrayList<>();
        if (null == kLineVOs || kLineVOs.isEmpty()) return list;
        // 日：分片数 = 每天的毫秒数/每条间隔内的毫秒数
        int size = kLineVOs.size() > 1 ?
                (int) Math.min(Math.round(24 * 60 * 60 * 1000 / (kLineVOs.get(1).currentTime - kLineVOs.get(0).currentTime)), 24 * 60)
                : 1;
        double lastDayVolume = kLineVOs.get(0).volume;
        double lastDayClosePrice = kLineVOs.get(0).openPrice;
        HisData cMinute;
        for (int i = 0; i < kLineVOs.size(); i++) {
            KLineVO kLineVO = kLineVOs.get(i);
            cMinute = kLineToHistData(kLineVO, lastDayClosePrice);
            // Volumes are treated as daily cumulative totals, and vol is the previous total spread
            // evenly over the bars. The change plus vol is clamped to between 0.3 and 3 times vol.
            // With size 24, 2400 then 2450: vol is 100, the change plus vol is 150, and 150 is
            // kept.
            double vol = lastDayVolume / size;
            double lowest = vol * 0.3;
            // 最大值
            double max = Math.max(lowest, kLineVO.volume - lastDayVolume + vol);
            // 最小值
            double min = Math.min(vol * 3.0d, max);
            lastDayVolume = kLineVO.volume;
            lastDayClosePrice = kLineVO.closePrice;
            cMinute.setVol(((float) min));
            list.add(cMinute);
        }
        return list;
    }

    private static HisData kLineToHistData(KLineVO kLineVO, double lastDayClosePrice) {
        HisData cMinute = new HisData();
        cMinute.setDate(kLineVO.currentTime);
        cMinute.setOpen(lastDayClosePrice);
        cMinute.setClose(kLineVO.closePrice);
        cMinute.setHigh(kLineVO.maxPrice);
        cMinute.setLow(kLineVO.minPrice);
        return cMinute;
    }

    public static List<HisData> getHisDataFromKLineVO(List<KLineVO> kLineVOs, boolean isSub) {
        return isSub ? getHisDataFromKLineVOSub(kLineVOs) : getHisDataFromKLineVONotSub(kLineVOs);
    }

    /**
     * Scales the average by a random factor from 0.3 up to 1.4, then passes it through
     * CommonUtil2.round8.
     */
    private static float getVol(double average) {
        return (float) CommonUtil2.round8((0.3 + Math.random() * 1.1) * average);
    }

    /**
     * A positive vol is kept as is, apart from round8.
     */
    private static float getVol(float vol, float min, float max) {
        if (vol <= 0) {
            if (min == 0 && max == 0) {
                vol = (float) (1 + Math.random() * (100));
            } else {
                vol = (float) (min + Math.random() * (max - min));
            }
        }
        return (float) CommonUtil2.round8(vol);
    }

}
