/*
 * Carries a group's id, name and rank; toString prints all three with the name quoted.
 */
package com.zallaro.bitan.bean;

public class UserGroupVO {
    public int rank;
    public int userGroupId;
    public String userGroupName;

    @Override
    public String toString() {
        return "UserGroupVO{" +
                "rank=" + rank +
                ", userGroupId=" + userGroupId +
                ", userGroupName='" + userGroupName + '\'' +
                '}';
    }
}
