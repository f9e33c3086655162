/*
 * Holds one user group record in public fields and lets Android pass it between components as a
 * Parcelable. Writing and reading go through writeToParcel and the Parcel constructor, which must
 * stay in step.
 */
package com.zallaro.bitan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGroup implements Parcelable {
    @Override
    public String toString() {
        return "UserGroup{" +
                "createTime='" + createTime + '\'' +
                ", createUserId=" + createUserId +
                ", groupName='" + groupName + '\'' +
                ", isDeleted=" + isDeleted +
                ", userGroupId=" + userGroupId +
                ", rank=" + rank +
                ", updateTime='" + updateTime + '\'' +
                ", updateUserId=" + updateUserId +
                ", userId=" + userId +
                '}';
    }
    public String createTime;
    public int createUserId;
    public String groupName;
    public int isDeleted;
    public int userGroupId;
    public int rank;
    public String updateTime;
    public int updateUserId;
    public int userId;
    /**
     * Not parceled, so an instance rebuilt from a Parcel always has isCheck false.
     */
    public boolean isCheck;
    public UserGroup(){

    }

    public UserGroup(String groupName) {
        this.groupName = groupName;
    }


    /**
     * Reads in exactly the order writeToParcel writes: string, int, string, four ints, string, two
     * ints. Moving or adding a field on one side only shifts each later value into the wrong
     * field.
     */
    protected UserGroup(Parcel in) {
        createTime = in.readString();
        createUserId = in.readInt();
        groupName = in.readString();
        isDeleted = in.readInt();
        userGroupId = in.readInt();
        rank = in.readInt();
        updateTime = in.readString();
        updateUserId = in.readInt();
        userId = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances, and createFromParcel simply
     * calls the Parcel constructor.
     */
    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeInt(createUserId);
        dest.writeString(groupName);
        dest.writeInt(isDeleted);
        dest.writeInt(userGroupId);
        dest.writeInt(rank);
        dest.writeString(updateTime);
        dest.writeInt(updateUserId);
        dest.writeInt(userId);
    }
}
