/*
 * Maps three building kinds to a display label and a search code stored as a string, and can look
 * a kind up by either. Each lookup scans values() in declaration order and returns null when
 * nothing matches, including null input.
 */
package com.zallaro.base.bizenum;

public enum BuildingTypeEnum {

    HOUSE("独立屋", "0"), ROW("排屋", "1"), APARTMENT("公寓", "2");

    private String value;

    private String searchBuildingType;

    private BuildingTypeEnum(String value, String searchBuildingType) {

        this.value = value;
        this.searchBuildingType = searchBuildingType;
    }

    public String getValue() {

        return value;
    }

    public String getSearchBuildingType() {
        return searchBuildingType;
    }

    /**
     * Overloads rather than overrides Object.equals and compares only the search code; a
     * non-String argument reaches the inherited identity equals instead.
     */
    public boolean equals(String searchBuildingType) {
        return this.searchBuildingType.equals(searchBuildingType);
    }

    public static BuildingTypeEnum createWithValue(String value) {
        for (BuildingTypeEnum state : BuildingTypeEnum.values()) {
            if (state.value.equals(value)) {
                return state;
            }
        }
        return null;
    }

    public static BuildingTypeEnum createWithBuildingType(String searchBuildingType) {
        for (BuildingTypeEnum state : BuildingTypeEnum.values()) {
            if (state.searchBuildingType.equals(searchBuildingType)) {
                return state;
            }
        }
        return null;
    }

    /**
     * The number is turned into decimal text first, so 1 finds ROW while 3 or -1 finds nothing.
     */
    public static BuildingTypeEnum createWithBuildingType(int buildingType) {
        for (BuildingTypeEnum state : BuildingTypeEnum.values()) {
            if (state.searchBuildingType.equals(buildingType + "")) {
                return state;
            }
        }
        return null;
    }
}
