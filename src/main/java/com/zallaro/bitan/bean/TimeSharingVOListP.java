/*
 * Holds a list of TimeSharingVO points together with a nextStartTime value.
 */
package com.zallaro.bitan.bean;

import java.util.List;

/**
 * Class: TimeSharingVOListP
 * Description:分时数据列表
 */
public class TimeSharingVOListP {
    public long nextStartTime;
    public List<TimeSharingVO> timeSharingVOList;
}
