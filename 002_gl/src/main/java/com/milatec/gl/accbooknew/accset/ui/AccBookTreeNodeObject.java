/*
 * Holds one account book entry for a tree: type, name, code, config id and condition DTO, with
 * toString giving the node label.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

/**
 * 类名: AccBookTreeNodeObject.java
 *
 */
public class AccBookTreeNodeObject {
    /**
     * The string fields start empty so toString works before any setter is called.
     */
    private String accType = "";

    private String accName = "";

    private String accCode = "";

    private String config_id = "";

    private AccBookCondDTO accBookCondDto;

    /**
     * The label is the code and name separated by a space, or the code and type when the name is
     * empty. For example, code "150" with an empty name and type "X" gives "150 X". A name set to
     * null makes this throw NullPointerException.
     */
    public String toString() {
        if (getAccName().equals("")) {
            return getAccCode() + " " + getAccType();
        } else {
            return getAccCode() + " " + getAccName();
        }
    }

    public AccBookCondDTO getAccBookCondDto() {
        return accBookCondDto;
    }

    public void setAccBookCondDto(AccBookCondDTO accBookCondDto) {
        this.accBookCondDto = accBookCondDto;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getAccCode() {
        return accCode;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }
}
