/*
 * Pairs each supported dialing prefix with a phone number length and finds an entry from its
 * prefix.
 */
package com.zallaro.bitan.bizenum;

public enum CountryPhoneEnum{
            CHINA("+86",11),
            Foreign("+1",15),
            Foreign_au("+61",9);

           private String countryCode;
           private int length;

           CountryPhoneEnum(String countryCode, int length){
                this.countryCode = countryCode;
                this.length = length;
    }

           public int getLength(){
               return length;
    }


    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Compares the prefix exactly, so "86" without the plus sign finds nothing; null or an unknown
     * prefix returns null, and callers must check for it.
     */
    public static CountryPhoneEnum createWithCountryCode(String countryCode){
        if (countryCode == null){
            return null;
    }else {
           for (CountryPhoneEnum countryPhoneEnum : CountryPhoneEnum.values()) {
                   if (countryPhoneEnum.countryCode.equals(countryCode)) {
                           return countryPhoneEnum;
        }
    }
}
      return null;
}
}
