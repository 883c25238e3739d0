/*
 * Builds and saves per-unit pooling percentages (统筹比例) for one set. loadTc asks the element
 * service for the "en" factor to learn the unit table name, has the DAO outer-join that table with
 * the stored percentages, and turns each row into a TcpercentDTO with an indented code-and-name
 * label. saveTc walks the DTOs, skips non-leaf units, and for each leaf updates the existing row
 * or inserts a new one. Both collaborators are injected through setters and must be set before
 * either method runs.
 */
package com.milatec.gl.configmanage.tcpercent.bs;

import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.configmanage.tcpercent.dao.ITcPercentDAO;
import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.configmanage.tcpercent.ibs.ITcPercent;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class TcPercentImpl
	  implements ITcPercent
{
	private ITcPercentDAO tcPercent;
	  private IElementService eleService;

	  public void setTcPercent(ITcPercentDAO tcPercent)
	  {
	    this.tcPercent = tcPercent;
	  }

	  public void setEleService(IElementService eleService)
	  {
	    this.eleService = eleService;
	  }

	  public List loadTc(String stId)
	    throws Exception
	  {
	    List asList = null;
	    List list = new ArrayList();
	    XMLData asDataList = null;
	    String tablename = "";
	    // The unit table name comes from the "en" factor's source; with no factor it stays the
	    // empty string.
	    FatorDto dto = eleService.getFator("en");
	    if (dto != null) {
	      tablename = dto.getEle_source();
	    }
	    
	    // A blank set id returns an empty list without calling the DAO.
	    if (!DataTools.isNull(stId))
	    {		//生成预算单位统筹比例信息
	      asList = tcPercent.loadAs(stId, tablename);
	      if ((asList != null) && (asList.size() > 0))
	      {
	        int i = asList.size();
	        for (int j = 0; j < i; j++)
	        {
	          asDataList = (XMLData)asList.get(j);
	          TcpercentDTO tc = new TcpercentDTO();
	          tc.setEn_id((String)asDataList.get("en_id"));
	          tc.setEn_code((String)asDataList.get("en_code"));
	          tc.setEn_name((String)asDataList.get("en_name"));
	          // The label is getBlank's indentation for the level, then code, a space and name:
	          // level "2", code "001", name "A" gives getBlank(2) followed by "001 A". level_num
	          // must parse as an int, or NumberFormatException is thrown.
	          tc.setEn_code_name(
	            new StringBuffer()
	            .append(CommonAccBookUtil.getBlank(Integer.parseInt((String)asDataList.get("level_num"))))
	            .append(tc.getEn_code())
	            .append(" ")
	            .append(tc.getEn_name())
	            .toString());
	          
	          String percents = (String)asDataList.get("percents");//统筹比例
	          
	          // Leaf units with no stored percentage show "0"; non-leaf units keep the raw value,
	          // possibly null. is_leaf must be non-null here.
	          if ((asDataList.get("is_leaf").equals("1")) && (DataTools.isNull(asDataList.get("percents")))) {
	            percents = "0";
	          }
	          tc.setPercents(percents);
	          // percents_hidd keeps a copy of the loaded value next to the editable percents.
	          tc.setPercents_hidd(percents);
	          tc.setSn_id((String)asDataList.get("sn_id"));
	          tc.setIs_leaf((String)asDataList.get("is_leaf"));
	          tc.setLevel_num((String)asDataList.get("level_num"));
	          list.add(tc);
	        }
	      }
	    }
	    return list;
	  }

	  public boolean saveTc(List tcPercentDtoList)
	    throws Exception
	  {
	    boolean isSave = false;
	    try
	    {
	      // A null or empty list writes nothing and still returns true.
	      for (int i = 0; (tcPercentDtoList != null) && (i < tcPercentDtoList.size()); i++)
	      {
	        TcpercentDTO dto = (TcpercentDTO)tcPercentDtoList.get(i);
	        // Only leaf units are written; getIs_leaf must be non-null.
	        if (dto.getIs_leaf().equals("1"))
	        {
	          // The lookup uses the same set, year and unit keys as the update, so the update
	          // branch changes the row found here.
	          List asList = this.tcPercent.isAsExist(dto);
	          if ((asList != null) && (asList.size() > 0)) {
	            this.tcPercent.modifyTcPercent(dto);
	          } else {
	            this.tcPercent.saveTcPercent(dto);
	          }
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      // The cause is not chained; only its message is appended after the fixed prefix.
	      throw new Exception(
	        new StringBuffer().append("统筹比例保存失败").append(e.getMessage()).toString());
	    }
	    // Reached only when no exception occurred, so the method never returns false.
	    isSave = true;
	    return isSave;
	  }

	  private boolean validateDataForSaveOrUpdate(TcpercentDTO dto)
	    throws Exception
	  {
	    if (dto == null) {
	      throw new Exception("传入的对象为空");
	    }
	    
	    if (DataTools.isNull(dto.getEn_id())) {
	      throw new Exception("预算单位为空");
	    }
	    
	    if (dto.getPercents().equals("")) {
	      dto.setPercents("0");
	    }
	    if ((Integer.parseInt(dto.getPercents()) >= 0) && 
	      (Integer.parseInt(dto.getPercents()) <= 100)) {
	      return true;
	    }
	    
	    throw new Exception("统筹比例不合法，应在0-100之间！");
	  }
}
