/*
 * Watchlist entry extending UserCurrencyVO with a group id, an exchange and an isCheck flag, and
 * defining equality over the group and the currency pair.
 */
package com.zallaro.bitan.bean;

public class UserCurrencyGroupVO extends UserCurrencyVO {
    public int userGroupId; //用户自选组ID，默认是0；传2个参数就可以获取自选列表
    public boolean isCheck;
    public String exchangeCode;
    public String exchangeName;

    /**
     * Leaves out isCheck, isMarket, userId, sortId and the Chinese and English names.
     */
    @Override
    public String toString() {
        return "UserCurrencyGroupVO{" +
                "userGroupId='" + userGroupId + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", exchangeName='" + exchangeName + '\'' +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", currencyCodeRelation='" + currencyCodeRelation + '\'' +
                ", currencySimpleName='" + currencySimpleName + '\'' +
                ", currencyCodeRelation='" + currencyCodeRelation + '\'' +
                ", currencySimpleNameRelation='" + currencySimpleNameRelation + '\'' +
                '}';
    }

    /**
     * Equal only when both are exactly this class and userGroupId, currencyCode and
     * currencyCodeRelation match, with null matching null; exchange, names and isCheck are
     * ignored, so the same pair on two exchanges in one group compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCurrencyGroupVO that = (UserCurrencyGroupVO) o;

        if (userGroupId != that.userGroupId) return false;
        if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null)
            return false;
        return currencyCodeRelation != null ? currencyCodeRelation.equals(that.currencyCodeRelation) : that.currencyCodeRelation == null;
    }
}
