/*
 * Carries query criteria for sets: the inherited fields hold the values, conditionType picks one
 * of the SHOW_BY_* modes, and isShowAll starts true.
 */
package com.milatec.gl.configmanage.bookmanage.dto;

public class BookSetQueryDTO extends CommonBookSetDTO{
    public final static int SHOW_BY_TYPE=1;
    public final static int SHOW_BY_START_FLAG=2;
    public final static int SHOW_BY_INIT_FLAG=3;
    public final static int SHOW_BY_END_YEAR=4;

    /**
     * Defaults to 0, which matches no SHOW_BY_* constant.
     */
    private int conditionType;
    private boolean isShowAll=true;

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }
}
