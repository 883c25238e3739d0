/*
 * Serializable holder of one checked flag, false by default, which MyCellEditor reads and updates.
 */
package com.milatec.gl.core.base.ui.controls;

import java.io.Serializable;

class SelectOptionClass implements Serializable
{
    private static final long serialVersionUID = 2672934490439784769L;

    public SelectOptionClass()
    {
    }

    protected boolean isSelect = false;

    public boolean getIsSelect()
    {
        return isSelect;
    }

    public void setIsSelect(boolean id)
    {
        isSelect = id;
    }
}
