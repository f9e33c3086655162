/*
 * Bundles a list of GroupExchangeDTO entries with a group name and an allDel flag.
 */
package com.zallaro.bitan.bean;

import java.util.List;

public class GroupExchangeListDTO {
    public List<GroupExchangeDTO> dtoList;
    public boolean allDel;
    public String groupName;

    /**
     * dtoList prints through List.toString, so each entry shows in its own GroupExchangeDTO form.
     */
    @Override
    public String toString() {
        return "GroupExchangeListDTO{" +
                "allDel=" + allDel +
                ", dtoList=" + dtoList +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
