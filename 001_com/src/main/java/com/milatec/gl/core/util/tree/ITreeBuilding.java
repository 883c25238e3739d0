package com.milatec.gl.core.util.tree;

import java.util.List;

public interface ITreeBuilding {
	/**
	 * GroupDTO matches this text to mark the total field and also stores -100 as its level.
	 */
	String  TOTAL_ID = "-100";
    // 非求和字段标志
    String  UNSUMFIELDFLAG = "UFI";
    /**
     * Starts with UNSUMFIELDFLAG, so prefix checks must test this one first.
     */
    String  UNSUM = "UFIELD";
    /**
     * Keys of one group map: the field name first, then the field level.
     */
    String[] GROUP_ID = {"field_name","field_level"};
    String  SPLIT = "/";
    String  UNLEVELSUMFLAG = "ULS";
      /** 
     * 表示根据传入的数据列表和分组的字段指定构建树 
     *  
     * @param  dataList - 数据列表 
     * @param  groupList - 字段分组信息 
     *  
     * @return 一个构建好的树 
     */  
    GCheckTree buildTree(List dataList, List groupList);
    
    /** 
     * 表示根据传入的数据列表和分组的字段指定构建树 
     *  
     * @param  dataList - 数据列表 
     * @param  groupList - 字段分组信息 
     */  
    List getTreeList(List dataList, List groupList);
    
    /** 
     * 表示根据传入的数据列表和分组的字段指定构建树 
     *  
     * @param  dataList - 数据列表 
     * @param  groupList - 字段分组信息 
     */  
    List getTreeLists(List dataList, List groupList,GroupDTO commType);
}
