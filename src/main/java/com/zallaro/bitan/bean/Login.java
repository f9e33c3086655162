/*
 * Result of a login: token, user id, profile and contact fields, role and status values, and a
 * nested extension object.
 */
package com.zallaro.bitan.bean;

public class Login {

    public String token;
    public int userId;
    public String userName;
    public String email;
    public String userAvatar;
    public int validTime;
    public String cityCode;
    public String mobile;
    public int brokerAuditStatus;
    public int userRole;
    public int gender;
    public int status;
    public boolean userHavePassword;
    public UserAccountExtendBean userAccountExtend;

    /**
     * Static nested holder for one easemob string.
     */
    public static class UserAccountExtendBean {
        /**
         * easemob : null
         */

        public String easemob;

    }
}
