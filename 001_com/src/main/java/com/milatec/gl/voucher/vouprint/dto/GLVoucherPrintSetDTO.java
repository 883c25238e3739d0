package com.milatec.gl.voucher.vouprint.dto;

import com.milatec.gl.accbooknew.common.dto.QueryField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * 功能说明: 凭证打印设置
 */
public class GLVoucherPrintSetDTO {

	private static final long serialVersionUID = -8426519181713582052L;

	private String reportId;

	// 分录条数
	private int entryCount;

	// 是否联合凭证
	private boolean isUnite;

	// 是否联合主凭证
	private boolean isUniteMain;

	// 是否显示为零的附单据数
	private boolean isShowZeroBill;

	// 凭证分隔符
	private String separator;

	//科目类型.
	private LinkedHashMap subjectType;

	// 是否套打
	private boolean fixedPrint;

	private ArrayList detailSet;
	
	private Map mapTypeToTemplate = new HashMap();


	/**
	 * @return Returns the separator.
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * @param separator
	 *            The separator to set.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * @return Returns the subjectType.
	 */
	public LinkedHashMap getSubjectType() {
		return subjectType;
	}

	/**
	 * @param subjectType
	 *            The subjectType to set.
	 */
	public void setSubjectType(LinkedHashMap subjectType) {
		this.subjectType = subjectType;
	}

	/**
	 * @return Returns the entryCount.
	 */
	public int getEntryCount() {
		return entryCount;
	}

	/**
	 * @param entryCount
	 *            The entryCount to set.
	 */
	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	/**
	 * @return Returns the isShowZeroBill.
	 */
	public boolean isShowZeroBill() {
		return isShowZeroBill;
	}

	/**
	 * @param isShowZeroBill
	 *            The isShowZeroBill to set.
	 */
	public void setShowZeroBill(boolean isShowZeroBill) {
		this.isShowZeroBill = isShowZeroBill;
	}

	/**
	 * @return Returns the isUnite.
	 */
	public boolean isUnite() {
		return isUnite;
	}

	/**
	 * @param isUnite
	 *            The isUnite to set.
	 */
	public void setUnite(boolean isUnite) {
		this.isUnite = isUnite;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	/**
	 * @return Returns the fixedPrint.
	 */
	public boolean isFixedPrint() {
		return fixedPrint;
	}

	/**
	 * @param isfixedPrint
	 *            The fixedPrint to set.
	 */
	public void setFixedPrint(boolean isfixedPrint) {
		this.fixedPrint = isfixedPrint;
	}

	public ArrayList getDetailSet() {
		return detailSet;
	}

	public void setDetailSet(ArrayList detailSet) {
		this.detailSet = detailSet;
	}

	public List getSelectedfields(List list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		List fields = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			QueryField field = (QueryField) list.get(i);
			if (field.isSelected()) {
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * @return the isUniteMain
	 */
	public boolean isUniteMain() {
		return isUniteMain;
	}

	/**
	 * @param isUniteMain the isUniteMain to set
	 */
	public void setUniteMain(boolean isUniteMain) {
		this.isUniteMain = isUniteMain;
	}

	/**
	 * @return the mapTypeToTemplate
	 */
	public Map getMapTypeToTemplate() {
		return mapTypeToTemplate;
	}

	/**
	 * @param mapTypeToTemplate the mapTypeToTemplate to set
	 */
	public void setMapTypeToTemplate(Map mapTypeToTemplate) {
		this.mapTypeToTemplate = mapTypeToTemplate;
	}

}
