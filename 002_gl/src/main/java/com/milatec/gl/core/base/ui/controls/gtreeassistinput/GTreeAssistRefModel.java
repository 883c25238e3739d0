/*
 * Tree-data model that limits nodes by depth: when the show level is 1 to MAX_LEVEL, reading the
 * search condition appends a level_num bound and stores the result back.
 */
package com.milatec.gl.core.base.ui.controls.gtreeassistinput;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.util.XMLData;

public class GTreeAssistRefModel extends DefaultTreeAssistRefModel {
	/**
	 * DEFAULT_LEVEL, ANY_LEVEL, PERSONAL_LEVEL and any value outside 1 to 5 add no level clause.
	 */
	public final static int DEFAULT_LEVEL = -1;
	public final static int ANY_LEVEL = -2;
	public final static int PERSONAL_LEVEL = 0;
	public final static int MAX_LEVEL = 5;
    protected final String LEVEL_NUM = "level_num";
    protected int elementShowLevel = DEFAULT_LEVEL;
    public GTreeAssistRefModel(){
        
    }
    public GTreeAssistRefModel(String source) {
        super(source);
    }

    public GTreeAssistRefModel(XMLData xmlData) {
        super(xmlData);
    }
    public void setElementShowLevel(int level){
        elementShowLevel = level;
    }
    /**
     * Rewrites the stored condition as a side effect, so the returned text and the stored text
     * agree after each call.
     */
    public String getSearchCondition() {
    	String tempSearchCondition = super.getSearchCondition();
    	setSearchCondition(getSearchConditionByShowLevel(tempSearchCondition));
    	return super.getSearchCondition();
    }
    protected String getSearchConditionByShowLevel(String s){
    	String ret = s;
        String itsLeaf = (new StringBuffer()).append("\\sand\\s").append(isLeafField).append("\\s").append("=").append("\\s").append("[0-1]{1}").append("\\s").toString();
        // Matches ' and level_num <= N ' with whitespace around it, an optional minus and one
        // digit, which covers levels 1 to 5.
        String itsLevel = (new StringBuffer()).append("\\sand\\s").append("level_num").append("\\s").append("<=").append("\\s").append("[\\-]?[0-9]{1}").append("\\s").toString();
        ret.replaceAll(itsLeaf, "");
        // drop a level clause appended by an earlier call so it is not repeated
        ret = ret.replaceAll(itsLevel, "");
        if(DEFAULT_LEVEL!=elementShowLevel
        		&&ANY_LEVEL!=elementShowLevel){
        	if(PERSONAL_LEVEL==elementShowLevel){
        		// personal level adds no extra condition
        	}else if(elementShowLevel<=MAX_LEVEL&&elementShowLevel>0){
        		// For level 3 and condition 'a=1' this gives 'a=1 and level_num <= 3 ', and the
        		// trailing space lets the pattern above match it again.
        		ret = new StringBuffer().append(ret).append(" and ").append(LEVEL_NUM).append(" <= ").append(elementShowLevel).append(" ").toString();
        	}
        }
        return ret;
    }
}
