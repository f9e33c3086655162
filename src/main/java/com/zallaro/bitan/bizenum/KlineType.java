/*
 * Lists the chart interval choices, each with a numeric code held as a string and a Chinese label.
 */
package com.zallaro.bitan.bizenum;

/**
 * desc: k线图类型
 */

public enum  KlineType {
      TYPE1("1","1分"),
      TYPE2("2","5分"),
      TYPE3("3","15分"),
      TYPE4("4","10分"),
      TYPE5("5","1小时"),
      TYPE6("6","2小时"),
      TYPE7("7","4小时"),
      TYPE8("8","6小时"),
      TYPE9("9","12小时"),
      TYPE10("10","日线"),
      TYPE11("11","周线"),
      TYPE12("12","月线");
      /**
       * Only the code has a getter; desc is never read in this enum.
       */
      private String klineType;
      private String desc;

    public String getKlineType() {
        return klineType;
    }

    KlineType(String klineType, String desc) {
        this.klineType = klineType;
        this.desc = desc;
    }
}
