/*
 * Thin subclass of GTreeAssistInputExtend that forwards its element code, optional title and level
 * to the base, with -1 as the level when none is given.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;

/**
 * 凭证界面科目辅助核算。
 */
public class FTreeAssistInputForVoucher extends GTreeAssistInputExtend
{
    private static final long serialVersionUID = -8103304049918020165L;

    /**
     * 辅助核算默认层次
     */
    protected int level = -1;
    
    public FTreeAssistInputForVoucher(String eleCode)
    {
    	super(eleCode, -1);
    }
    
    public FTreeAssistInputForVoucher(String eleCode, int level)
    {
        super(eleCode, level);
        // Only this constructor records the level locally; the other two leave the field at -1,
        // even when the three-argument form passes a different level.
        this.level = level;
    }
    
    public FTreeAssistInputForVoucher(String title, String eleCode, int level)
    {
        super(title, eleCode, level);
    }
       
}
