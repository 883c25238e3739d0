/*
 * Flattens general-ledger vouchers into one export row per detail line and hands them to an
 * IExportFormat. The column list is built at export time: twelve fixed voucher and detail fields,
 * then a code and a name column for each chart-of-accounts element other than AS, then debit and
 * credit amounts. Each row is an XMLData keyed by those same ids. Element values come from the
 * detail's factor map under matching lowercased keys, so the format can fill every column by id.
 * The DTO also carries a paper width of 1500 for formats that size their columns.
 */
package com.milatec.gl.core.util.imexport.bs;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.gl.core.util.imexport.ibs.IExportType;
import com.milatec.pf.util.XMLData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExportVoucherType implements IExportType {

	private Object[] ids;

	private Object[] titles;

	/**
	 * Holds the built rows; initExportList appends to it, and parseToExportType passes this list
	 * into the DTO.
	 */
	List exportList = new ArrayList();

	private static final String VOU_DATE_ID = "vou_date";

	private static final String PERIOD_NAME_ID = "period_name";

	private static final String VOUCHER_NO_ID = "voucher_no";

	private static final String BILLS_ID = "bills";

	private static final String STATUS_ID = "status";

	private static final String DS_ID = "ds_id";

	private static final String MAIN_LINE_ID = "main_line";

	private static final String DETAIL_LINE_ID = "detail_line";

	private static final String SUMMARY_ID = "summary";

	private static final String REMARK_ID = "remark";

	private static final String AS_CODE_ID = "as_code";

	private static final String AS_NAME_ID = "as_name";

	private static final String DEB_MONEY_ID = "deb_money";

	private static final String CRE_MONEY_ID = "cre_money";

	private static final String VOU_DATE_TITLE = "凭证日期";

	private static final String PERIOD_NAME_TITLE = "会计月份";

	private static final String VOUCHER_NO_TITLE = "凭证号";

	private static final String BILLS_TITLE = "附件张数";

	private static final String STATUS_TITLE = "凭证状态";

	private static final String DS_TITLE = "凭证类别";

	private static final String MAIN_LINE_TITLE = "分录号";

	private static final String DETAIL_LINE_TITLE = "明细顺序号";

	private static final String SUMMARY_TITLE = "摘要";

	private static final String REMARK_TITLE = "用途";

	private static final String AS_CODE_TITLE = "会计科目编码";

	private static final String AS_NAME_TITLE = "会计科目名称";

	private static final String DEB_MONEY_TITLE = "借方金额";

	private static final String CRE_MONEY_TITLE = "贷方金额";
	
	/**
	 * Suffixes joined to an element code or name to form the ids and titles of that element's two
	 * columns.
	 */
	private static final String CODE_ID_END = "_code";
	
	private static final String NAME_ID_END = "_name";
	
	private static final String CODE_TITLE_END = "编码";
	
	private static final String NAME_TITLE_END = "名称";

	/**
	 * 将凭证导出为类型
	 * 
	 * @param voucherList
	 */
	public void exportTypeToFormat(IExportFormat exportFormat,List voucherList,File exportFile) {
		exportFormat.exportToFormatFile(parseToExportType(voucherList),exportFile);
	}

	private ExportDTO parseToExportType(List voucherList){
		ExportDTO exportDTO = new ExportDTO();
		// With no vouchers the DTO goes out with nothing set, and no columns or rows are built.
		if(voucherList == null || voucherList.isEmpty()){
			return exportDTO;
		}
		
		initIdTitleValue();
		initExportList(voucherList);
		exportDTO.setIds(ids);
		exportDTO.setTitles(titles);
		exportDTO.setPaperWidth(1500);
		exportDTO.setExportList(exportList);
		
		return exportDTO;
	}
	
	/**
	 * Builds ids and titles as parallel lists, so position k in each names the same column; every
	 * add to one list must be matched in the other.
	 */
	private void initIdTitleValue() {
		List idsList = new ArrayList();
		idsList.add(VOU_DATE_ID);
		idsList.add(PERIOD_NAME_ID);
		idsList.add(VOUCHER_NO_ID);
		idsList.add(BILLS_ID);
		idsList.add(STATUS_ID);
		idsList.add(DS_ID);
		idsList.add(MAIN_LINE_ID);
		idsList.add(DETAIL_LINE_ID);
		idsList.add(SUMMARY_ID);
		idsList.add(REMARK_ID);
		idsList.add(AS_CODE_ID);
		idsList.add(AS_NAME_ID);
		
		List titlesList = new ArrayList();
		titlesList.add(VOU_DATE_TITLE);
		titlesList.add(PERIOD_NAME_TITLE);
		titlesList.add(VOUCHER_NO_TITLE);
		titlesList.add(BILLS_TITLE);
		titlesList.add(STATUS_TITLE);
		titlesList.add(DS_TITLE);
		titlesList.add(MAIN_LINE_TITLE);
		titlesList.add(DETAIL_LINE_TITLE);
		titlesList.add(SUMMARY_TITLE);
		titlesList.add(REMARK_TITLE);
		titlesList.add(AS_CODE_TITLE);
		titlesList.add(AS_NAME_TITLE);
		
		List eleList = null;
		// A failure to load the chart-of-accounts elements is swallowed and leaves eleList null,
		// so the export then has only the fourteen fixed columns.
		IElement element = (IElement)BusinessFactory.getIElement();
		try {
			ElementDTO eleDTO = element.loadCoa();
			if(eleDTO != null){
				eleList = eleDTO.getCoaElement();
			}
		} catch (Exception e) {}
		
		if(eleList != null && !eleList.isEmpty()){
			String eleCode = null;
			String eleName = null;
			XMLData eleData = null;
			for(int i = 0;i < eleList.size();i++){
				eleData = (XMLData)eleList.get(i);
				eleCode = (String)eleData.get("ele_code");
				eleName = (String)eleData.get("ele_name");
				// AS is skipped because as_code and as_name are already fixed columns. An element
				// with code EN gives ids en_code and en_name, and titles made of its ele_name plus
				// each title suffix. With two such elements there are 12 + 4 + 2 = 18 columns.
				if(!eleCode.equalsIgnoreCase("AS")){
					idsList.add(new StringBuffer().append(eleCode).append(CODE_ID_END).toString().toLowerCase());
					idsList.add(new StringBuffer().append(eleCode).append(NAME_ID_END).toString().toLowerCase());
					titlesList.add(new StringBuffer().append(eleName).append(CODE_TITLE_END).toString());
					titlesList.add(new StringBuffer().append(eleName).append(NAME_TITLE_END).toString());
				}
			}
		}
		
		// The money columns come last, after all element columns.
		idsList.add(DEB_MONEY_ID);
		idsList.add(CRE_MONEY_ID);
		titlesList.add(DEB_MONEY_TITLE);
		titlesList.add(CRE_MONEY_TITLE);
		
		ids = idsList.toArray();
		titles = titlesList.toArray();
	}
	
	private void initExportList(List voucherList){
		XMLData exportData = null;
		Map factorData = null;
		Object[] eleKey = null;
		
		List voucherMainDTOList = null;
		List voucherDetailDTOList = null;
		GLVoucherDTO voucherDTO = null;
		GLVoucherMainDTO voucherMainDTO = null;
		GLVoucherDetailDTO voucherDetailDTO = null;
		GLVoucherFactorDTO voucherFactorDTO = null;
		
		// Walks each voucher, then each main entry, then each detail line, and emits one row per
		// detail line. A voucher with two entries of three details each gives six rows that repeat
		// the voucher's header fields.
		for(int i = 0;i < voucherList.size();i++){
			voucherDTO = (GLVoucherDTO)voucherList.get(i);
			voucherMainDTOList = voucherDTO.getVoucherMainDTOList();
			for(int j = 0;j < voucherMainDTOList.size();j++){
				voucherMainDTO = (GLVoucherMainDTO)voucherMainDTOList.get(j);
				voucherDetailDTOList = voucherMainDTO.getVoucherDetailDTOList();
				for(int k = 0;k < voucherDetailDTOList.size();k ++){
					voucherDetailDTO = (GLVoucherDetailDTO)voucherDetailDTOList.get(k);
					exportData = new XMLData();
					exportData.put(VOU_DATE_ID, voucherDTO.getVou_date());
					exportData.put(PERIOD_NAME_ID, voucherDTO.getPeriod_name());
					// Numeric voucher and line fields are stored as strings via String.valueOf,
					// while the money fields below stay Double values.
					exportData.put(VOUCHER_NO_ID, String.valueOf(voucherDTO.getVoucher_no()));
					exportData.put(BILLS_ID, String.valueOf(voucherDTO.getBills()));
					exportData.put(STATUS_ID, String.valueOf(voucherDTO.getStatus()));
					exportData.put(DS_ID, String.valueOf(voucherDTO.getDs_id()));
					exportData.put(MAIN_LINE_ID, String.valueOf(voucherDetailDTO.getMain_line()));
					exportData.put(DETAIL_LINE_ID, String.valueOf(voucherDetailDTO.getDetail_line()));
					exportData.put(SUMMARY_ID, voucherDetailDTO.getSummary());
					exportData.put(REMARK_ID, voucherDetailDTO.getRemark());
					exportData.put(AS_CODE_ID, voucherDetailDTO.getAs_code());
					exportData.put(AS_NAME_ID, voucherDetailDTO.getAs_name());
					
					factorData = voucherDetailDTO.getFactorMap();
					if(factorData != null && !factorData.isEmpty()){
						// Each factor key is suffixed and lowercased the same way as the element
						// ids, so key EN fills en_code and en_name. A key that matches no element
						// id is stored in the row but has no column.
						eleKey = factorData.keySet().toArray();
						for(int m = 0;m < eleKey.length;m++){
							voucherFactorDTO = (GLVoucherFactorDTO)factorData.get(eleKey[m]);
							exportData.put(new StringBuffer().append(eleKey[m]).append(CODE_ID_END).toString().toLowerCase(), voucherFactorDTO.getCode());
							exportData.put(new StringBuffer().append(eleKey[m]).append(NAME_ID_END).toString().toLowerCase(), voucherFactorDTO.getName());
						}
					}					
					// Amounts are boxed as Double; the text export formats these two ids with
					// MoneyUtil.
					exportData.put(DEB_MONEY_ID, new Double(voucherDetailDTO.getDeb_money()));
					exportData.put(CRE_MONEY_ID, new Double(voucherDetailDTO.getCre_money()));
					
					exportList.add(exportData);
				}
			}
		}
	}
}
