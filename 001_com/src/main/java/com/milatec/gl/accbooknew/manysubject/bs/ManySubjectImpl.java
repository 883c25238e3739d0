/*
 * Supplies the default settings and the save-time checks for multi-column detail books under
 * account code 120. getDefaultDTO builds the default condition object, offering SUMMARY and REMARK
 * first, then each accounting element of the book set's chart of accounts, as selectable columns.
 * checkDTO runs the parent checks before its own.
 */
package com.milatec.gl.accbooknew.manysubject.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.manysubject.dto.ManySubjectDTO;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class ManySubjectImpl extends AccBookConfigManageImpl
{
	public Object getDefaultDTO() throws Exception {
		ManySubjectDTO manySubjectDTO = new ManySubjectDTO();
		manySubjectDTO.setFilterNoDataMonth(true);
		manySubjectDTO.setBreakPosition("0");
		manySubjectDTO.setAccType("multiSubject");
		manySubjectDTO.setAccCode("120");
		manySubjectDTO.setAccName("多栏明细账");
		manySubjectDTO.setAccTitle("多栏明细账" +
				manySubjectDTO.getDefaultTitleSuffix());
		// 设置摘要字段是默认选中的
		List summaryFields = new ArrayList();
		CoaDto coaDto = null;
		// 根据账套的coa_id取出coa
		try {
			// A lookup failure is printed and replaced by a new Exception with a fixed message, so
			// callers see only that text.
			coaDto = this.getCoaService().getCoabyID(this.getBookService().getBooksetInfoDTO().getCoaId());
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("COA取出数据出错!");
		}
		// 将科目核算字段给出方便查询
		for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
			CoaDetailDto coaDetailDto = coaDto.get(i);
			if ("vouhold".equalsIgnoreCase(coaDetailDto.getEleCode()
					.toLowerCase())) {
				continue;
			}
			XMLData summaryData = new XMLData();
			summaryData.put("selected", new Boolean(false));
			summaryData.put("EN", coaDetailDto.getEleCode());
			summaryData.put("CN", coaDetailDto.getEleName());
			summaryData.put("LEVEl", String.valueOf(0));
			summaryFields.add(summaryData);
		}
		XMLData summaryForXMLData = new XMLData();
		summaryForXMLData.put("selected", new Boolean(true));
		summaryForXMLData.put("EN", "SUMMARY");
		summaryForXMLData.put("CN", "凭证摘要");
		summaryForXMLData.put("LEVEl", String.valueOf(0));
		//增加凭证用途字段
		XMLData remarkForXMLData = new XMLData();
		remarkForXMLData.put("selected", new Boolean(false));
		remarkForXMLData.put("EN", "REMARK");
		remarkForXMLData.put("CN", "凭证用途");
		remarkForXMLData.put("LEVEl", String.valueOf(0));
		// Inserting at indexes 0 and 1 after the loop puts SUMMARY, selected by default, and
		// REMARK ahead of every element column.
		summaryFields.add(0, summaryForXMLData);
		summaryFields.add(1, remarkForXMLData);
		manySubjectDTO.setSummaryList(summaryFields);
		this.initCommonDTO(manySubjectDTO);
		return manySubjectDTO;
	}

	public void checkDTO(Object obj) throws Exception {
		super.checkDTO(obj);
		ManySubjectDTO dto = (ManySubjectDTO) obj;
		if (this.getSelectedEleNum(dto.getGroupList()) < 1) {
			throw new Exception("会计科目设置设置中的记录不能小于1条。");
		}
		// A code shorter than three characters makes substring throw before this message is
		// reached; the required prefix matches getAccCode.
		if (!dto.getAccCode().substring(0, 3).equals("120")) {
			throw new Exception("账簿编码的前三位必须为120");
		}
		if (dto.getBreakElement() == null || dto.getBreakElement().equals("")) {
			throw new Exception("分栏要素必须录入一条数据。");
		}
		if (dto.getBreakPosition() == null || dto.getBreakPosition().equals("")) {
			throw new Exception("分栏位置必须录入一条数据。");
		}
		// The limit applies to the count that getSelectedEleNum returns for the query list, just
		// as the minimum above applies to the group list.
		if (this.getSelectedEleNum(dto.getQueryList()) > 4) {
			throw new Exception("查询条件设置中的记录不能超过4条。");
		}
	}

	protected String getAccCode() {
		return "120";
	}
}
