/*
 * Wraps a list of group entries in one object; the list starts as null.
 */
package com.zallaro.bitan.bean;

import java.util.List;

public class UserGroupVOList {
    public List<UserGroupVO> userGroupVOList;
}
