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
        // Only a list of exactly one element is skipped; an empty list falls through and returns
        // empty.
        if (null != timeSharingVOS && timeSharingVOS.size() != 1) {
            // 交易量最大 最小值
            float max = 0;
            float min = 0;
            boolean isCNY = CommonUtil2.getLegalTenderSetting() == 1;
            for (int i = 0; i < timeSharingVOS.size(); i++) {
                TimeSharingVO timeSharingVO = timeSharingVOS.get(i);
                HisData cmi = new HisData();
                if (isCurrency) {
                    if (isCNY) {
                        cmi.setClose(timeSharingVO.priceCNY);
                    } else {
                        cmi.setClose(timeSharingVO.priceUSD);
                    }
                } else {
                    cmi.setClose(timeSharingVO.price);
                }
                float vol = 0;
                // 计算相差
                if (0 != i) {
                    float mins = list.get(i - 1).getVol();
                    // 最大值
                    max = max < mins ? mins : max;
                    // 最小值
                    min = min > mins ? mins : min;
                    vol = timeSharingVO.volum - timeSharingVOS.get(i - 1).volum;
                }
                vol = getVol(vol, min, max);
                cmi.setVol(vol);
                cmi.setDate(timeSharingVO.time);
                // Keeps the raw cumulative volume so the next live update can take its difference.
                cmi.apiVolume = timeSharingVO.volum;
                list.add(cmi);
            }
        }
        return list;
    }

    public static HisData getHisDataFromOriginal(OriginalExchangeInfoVO originalExchangeInfoVO, boolean isCurrency, List<HisData> cMinutes) {
        HisData cMinute = null;
        if (null != originalExchangeInfoVO && null != cMinutes && cMinutes.size() != 0) {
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
            float volvol = (float) (originalExchangeInfoVO.volume - lastCMinute.apiVolume);
            if (volvol <= 0) {
                float vol_max = lastCMinute.getVol();
                float vol_min = lastCMinute.getVol();
                for (HisData c : cMinutes) {
                    float mins = c.getVol();
                    // 最大值
                    vol_max = vol_max < mins ? mins : vol_max;
                    // 最小值
                    vol_min = vol_min > mins ? mins : vol_min;
                }
                volvol = getVol(volvol, vol_min, vol_max);
            }
            cMinute.setVol(volvol);
            cMinute.setDate(originalExchangeInfoVO.currentTime);
            // Keeps the new cumulative volume so the next update takes its difference from it.
            cMinute.apiVolume = (float) originalExchangeInfoVO.volume;
        }
        return cMinute;
    }

    private static List<HisData> getHisDataFromKLineVOSub(List<KLineVO> KLineVO) {
        List<HisData> list = new ArrayList<>();
        if (null == KLineVO || KLineVO.isEmpty()) return list;
        // The first bar's open price stands in for the previous close.
        double lastDayClosePrice = KLineVO.get(0).openPrice;
        double count = 0;
        double total = 0;
        HisData cmi;
        for (int i = 0; i < KLineVO.size(); i++) {
            KLineVO kLineVO = KLineVO.get(i);
            cmi = kLineToHistData(kLineVO, lastDayClosePrice);
            double vol = kLineVO.volume;
            if (vol > 0) {
                total += vol;
                count++;
            } else {
                // Bars without volume get a random value of 0.3 to 1.4 times the average of the
                // positive volumes seen so far, or 0 if none yet.
                vol = (count > 0) ? getVol(total / count) : 0d;
            }
            lastDayClosePrice = kLineVO.closePrice;
            cmi.setVol(((float) CommonUtil2.round8((float) vol)));
            list.add(cmi);
        }
        return list;
    }

    private static List<HisData> getHisDataFromKLineVONotSub(List<KLineVO> KLineVO) {
        List<HisData> list = new ArrayList<>();
        if (null == KLineVO || KLineVO.isEmpty()) return list;
        // 日：分片数 = 每天的毫秒数/每条间隔内的毫秒数
        int size = KLineVO.size() > 1 ?
                (int) Math.min(Math.round(24 * 60 * 60 * 1000 / (KLineVO.get(1).currentTime - KLineVO.get(0).currentTime)), 24 * 60)
                : 1;
        double lastDayVolume = KLineVO.get(0).volume;
        double lastDayClosePrice = KLineVO.get(0).openPrice;
        HisData cmi;
        for (int i = 0; i < KLineVO.size(); i++) {
            KLineVO kLineVO = KLineVO.get(i);
            cmi = kLineToHistData(kLineVO, lastDayClosePrice);
            double vol = lastDayVolume / size;
            double mins = vol * 0.3;
            // 最大值
            double max = Math.max(mins, kLineVO.volume - lastDayVolume + vol);
            // 最小值
            double min = Math.min(vol * 3.0d, max);
            lastDayVolume = kLineVO.volume;
            lastDayClosePrice = kLineVO.closePrice;
            cmi.setVol(((float) min));
            list.add(cmi);
        }
        return list;
    }

    private static HisData kLineToHistData(KLineVO kLineVO, double lastDayClosePrice) {
        HisData cmi = new HisData();
        cmi.setDate(kLineVO.currentTime);
        cmi.setOpen(lastDayClosePrice);
        cmi.setClose(kLineVO.closePrice);
        cmi.setHigh(kLineVO.maxPrice);
        cmi.setLow(kLineVO.minPrice);
        return cmi;
    }

    public static List<HisData> getHisDataFromKLineVO(List<KLineVO> KLineVO, boolean isSub) {
        return isSub ? getHisDataFromKLineVOSub(KLineVO) : getHisDataFromKLineVONotSub(KLineVO);
    }

    private static float getVol(double mix) {
        // Random factor in [0.3, 1.4) times the input, rounded to 8 places.
        return (float) CommonUtil2.round8((0.3 + Math.random() * 1.1) * mix);
    }

    /**
     * Positive volumes pass through rounded; otherwise a random value in [min, max), or in [1,
     * 101) when both bounds are 0.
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
