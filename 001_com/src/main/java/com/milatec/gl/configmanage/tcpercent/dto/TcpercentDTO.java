/*
 * Carries one budget unit's pooling percentage between the load and save paths; every field is a
 * String that starts empty. loadTc fills all fields from a query row, saveTc reads is_leaf, and
 * the DAO reads en_id, sn_id and percents. is_leaf is compared with "1" and level_num is parsed as
 * an int, so both must hold those forms.
 */
package com.milatec.gl.configmanage.tcpercent.dto;

public class TcpercentDTO
{
	// 预算单位
	  private String en_id = "";
	  // 预算单位编码
	  private String en_code = "";
	  // 预算单位名称
	  private String en_name = "";
	  // 预算单位的编码和名称
	  private String en_code_name = "";
	  // 帐套
	  private String sn_id = "";
	  // 统筹比例
	  private String percents = "";
	  // 统筹比例隐藏
	  private String percents_hidd = "";
	  // 是否是叶子节点
	  private String is_leaf = "";
	  // 预算单位的级次
	  private String level_num = "";

	  public String getIs_leaf()
	  {
	    return this.is_leaf;
	  }

	  public void setIs_leaf(String is_leaf)
	  {
	    this.is_leaf = is_leaf;
	  }

	  /**
	   * Set to the same value as percents on load; nothing in the save path reads it.
	   */
	  public String getPercents_hidd()
	  {
	    return this.percents_hidd;
	  }

	  public void setPercents_hidd(String percents_hidd)
	  {
	    this.percents_hidd = percents_hidd;
	  }

	  public String getEn_id()
	  {
	    return this.en_id;
	  }

	  public void setEn_id(String en_id)
	  {
	    this.en_id = en_id;
	  }

	  public String getSn_id()
	  {
	    return this.sn_id;
	  }

	  /**
	   * The DAO writes and filters this value through the st_id column.
	   */
	  public void setSn_id(String sn_id)
	  {
	    this.sn_id = sn_id;
	  }

	  public String getPercents()
	  {
	    return this.percents;
	  }

	  public void setPercents(String percents)
	  {
	    this.percents = percents;
	  }

	  public String getEn_name()
	  {
	    return this.en_name;
	  }

	  public void setEn_name(String en_name)
	  {
	    this.en_name = en_name;
	  }

	  public String getEn_code()
	  {
	    return this.en_code;
	  }

	  public void setEn_code(String en_code)
	  {
	    this.en_code = en_code;
	  }

	  public String getEn_code_name()
	  {
	    return this.en_code_name;
	  }

	  public void setEn_code_name(String en_code_name)
	  {
	    this.en_code_name = en_code_name;
	  }

	  public String getLevel_num()
	  {
	    return this.level_num;
	  }

	  public void setLevel_num(String level_num)
	  {
	    this.level_num = level_num;
	  }
}
