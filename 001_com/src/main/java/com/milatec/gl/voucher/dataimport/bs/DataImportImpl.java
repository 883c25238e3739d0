/*
 * Imports detail rows, each a HashMap keyed by column name, into a configured target table, and
 * manages those rows afterward. Saving runs in a fixed order. First, checkImportData drops rows
 * whose id is already stored and rejects an empty result. Next, the code-comparison component
 * converts codes, and fillFactorMessage rebuilds each row from the field configuration, resolving
 * element codes to id, code and name. The DAO then inserts the rows, and getResultInfo marks each
 * row's status and builds the summary text. Deletion skips rows the DAO reports as already turned
 * into vouchers. The row count of the last save is kept in an instance field and added to the
 * DAO's own counter.
 */
package com.milatec.gl.voucher.dataimport.bs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.FormatUtil;
import com.milatec.gl.voucher.dataimport.comparecode.ibs.ICompareCode;
import com.milatec.gl.voucher.dataimport.dao.IDataImportDAO;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportFieldDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportResultDTO;
import com.milatec.gl.voucher.dataimport.ibs.ConstantDataImport;
import com.milatec.gl.voucher.dataimport.ibs.IDataImport;
import com.milatec.pf.util.FPaginationDTO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入明细数据管理
 */
public class DataImportImpl implements IDataImport, ConstantDataImport {
	
	/**导入表管理组件*/
	private IDataImportDAO 		dataImportDAO;
	/**代码转换组件*/
	private ICompareCode 		compareCode;
	/**要素工厂组件*/
	private IElementService 	eleFactory;
	/**本次导入的记录数*/
	private int implSaveCounter= 0;

	/**
	 * 设置代码转换组件
	 * @param compareCode
	 */
	public void setCompareCode(ICompareCode compareCode) {
		this.compareCode = compareCode;
	}
	/**
	 * 设置导入表管理组件
	 * @param dataImportDAO
	 */
	public void setDataImportDAO(IDataImportDAO dataImportDAO) {
		this.dataImportDAO = dataImportDAO;
	}
	
	/**
	 * 设置要素工厂组件
	 * @param eleFactory
	 */
	public void setEleFactory(IElementService eleFactory) {
		this.eleFactory = eleFactory;
	}
	/**
	 * 获取导入表全部记录
	 * @param pageSet 分页组件
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param status 状态
	 * @param tableName 表名
	 * @param conditions 条件
	 * @return List
	 * @throws Exception
	 */
	public List loadImportData(FPaginationDTO pageSet, String startDate, String endDate, int status, String tableName, Map conditions) throws Exception {
		// getResultInfo is called only to set each row's status; its message is discarded.
		List l = dataImportDAO.loadImportData(pageSet, startDate, endDate, status, tableName, conditions);
		getResultInfo(l);
		return l;
	}

	/**
	 * 保存导入数据
	 * @param importData 导入的数据
	 * @param configDTO 导入配置信息
	 * @return ImportResultDTO
	 */
	public ImportResultDTO saveImportData(List importData, ImportConfigDTO configDTO) throws Exception {
		// Runs first because it rejects empty input and removes already-imported rows from
		// importData in place, so the caller's list shrinks too.
		checkImportData(importData, configDTO);
		ImportResultDTO result = new ImportResultDTO();
		// Conversion runs before fillFactorMessage, so element lookups see the converted codes.
		importData = compareCode.compareCode(importData, configDTO.getCodeTransID());//代码转换
		importData = fillFactorMessage(importData, configDTO, result);//数据中要素添加ID, CODE, NAME
		
		dataImportDAO.insertData(importData, configDTO.getTargetDBTable());//保存数据
		
		// The inserted rows are the new maps built by fillFactorMessage, so status is set on those
		// maps and not on the caller's originals.
		String info = getResultInfo(importData);
		if(!"".equals(result.getSourceCodes())){
			info += new StringBuffer().append("没有对照上的编码是：\n").append(result.getSourceCodes()).toString();
		}
		result.setResult(importData);
		result.setResultInfo(info);
		return result;
	}
	
	/**
	 * 根据importData的执行情况来显示执行的结果
	 * @param importData 要保存的数据
	 * @return String
	 */
	private String getResultInfo(List importData){
		// Returns null for a null or empty list. Otherwise each row's status becomes "1" when it
		// has no value and "2" when it has one, and the message counts all rows, e.g.
		// "有3条明细单据被保存。" for three rows.
		if(importData != null && !importData.isEmpty()){
			String s = "";
			int size = importData.size();
			Map d = null;
			for(int i=0; i<size; i++){
				d = (Map)importData.get(i);
				if( DataTools.isNull(d.get("status"))){
					d.put("status", String.valueOf(1));
				}else{
					d.put("status", String.valueOf(2));
				}
			}
			s = new StringBuffer().append("有").append(size).append("条明细单据被保存。\n").toString();
			return s;
		}else{
			return null;
		}
	}
	
	/**
	 * 删除导入表数据
	 * @param importData 要删除的数据
	 * @throws Exception
	 */
	public String deleteImportData(List importData, String tableName) throws Exception{
		if(importData == null || importData.size() == 0){
			throw new Exception("没有选择需要删除的数据！");
		}
		if( DataTools.isNull(tableName)){
			throw new Exception("数据库中没有对应的表！");
		}
		// Status 2 asks the DAO which selected rows already produced vouchers; their codes are
		// gathered into a comma-terminated string such as "A1,A3,".
		List existList = dataImportDAO.loadImportDataId(2, importData, tableName);//获取已经生成凭证的明细id
		String existStr     = "";//已经生成凭证的明细id字符串
		String deleteStr    = "";//没有生成凭证的明细id字符串
		String id           = "";//明细id
		List deleteList     = new ArrayList();//没有生成凭证可以删除的明细
		HashMap data        = null;
		String returnStr    = "";
		if(existList != null){
			int existSize = existList.size();
			int size      = importData.size();
			for(int i=0; i<existSize; i++){
				id = (String)((HashMap)existList.get(i)).get("code");
				if(existStr.indexOf(id) == -1){
					existStr = new StringBuffer().append(existStr).append(id).append(",").toString();
				}
			}
			// Deletion candidates are scanned only when fewer rows came back than were selected;
			// if every selected row already has a voucher, nothing is deleted.
			if(existSize < size){
				for(int i=0; i<size; i++){
					data = (HashMap)importData.get(i);
					// The trailing comma is part of the search key, so code "A1" is tested as
					// "A1," against both strings. Checking deleteStr also stops the same code
					// being queued twice.
					id = new StringBuffer().append((String)data.get("code")).append(",").toString();
					if(existStr.indexOf(id) == -1 && deleteStr.indexOf(id) == -1){
						deleteList.add(data);
						deleteStr = new StringBuffer().append(deleteStr).append(id).toString();
					}
				}
			}
			// Drops the final comma. With A1 blocked and A2 deletable, the result reads
			// "A1已经生成凭证,无法删除；A2删除成功".
			if(existSize > 0){
				returnStr = new StringBuffer().append(returnStr).append(
						existStr.substring(0, existStr.length() - 1)).append("已经生成凭证,无法删除；").toString();
			}
		}
		// When the voucher check returned null, deleteList stays empty, nothing is deleted and an
		// empty string is returned.
		if(!deleteList.isEmpty() && deleteList.size() > 0){
			dataImportDAO.deleteImportData(deleteList, tableName);
			returnStr = new StringBuffer().append(returnStr).append(
					deleteStr.substring(0, deleteStr.length() - 1)).append("删除成功").toString();
		}
		return returnStr;
	}
	
	/**
	 * 根据id查询是否已经存在数据，如果存在不保存
	 * @param importData 要保存的数据
	 * @param configDTO 导入配置信息
	 * @throws Exception
	 */
	private void checkImportData(List importData, ImportConfigDTO configDTO) throws Exception{
		if(importData == null || importData.size() == 0){
			throw new Exception("没有需要导入的数据！");
		}
		if( configDTO == null){
			throw new Exception("数据库中没有配置文件！");
		}
		// Status 0 asks the DAO which of these rows already exist in the target table.
		List existList = dataImportDAO.loadImportDataId(0, importData, configDTO.getTargetDBTable());
		if(existList != null){
			List removeList = new ArrayList();
			int size = importData.size();
			int existSize = existList.size();
			HashMap data = null;
			String id = "";
			String existId = "";
			for(int i=0; i<size; i++){
				data = (HashMap)importData.get(i);
				id = DataTools.toString(data.get("id"));
				for(int j=0; j<existSize; j++){
					existId = (String)((HashMap)existList.get(j)).get("id");
					// Ids are compared case-insensitively; the first match marks the row for
					// removal.
					if(id.equalsIgnoreCase(existId)){
						removeList.add(data);
						break;
					}
				}
			}
			// Removes the matched rows from the caller's list itself. If all rows were removed,
			// the exception below tells the user to delete before importing again.
			importData.removeAll(removeList);
		}
		if(importData.size() == 0){
			throw new Exception("数据已经导入，请删除后重新导入！");
		}
		
	}
	
	/**
	 * 数据中要素添加ID, CODE, NAME
	 * @param importData 要保存的数据
	 * @param configDTO 导入配置信息
	 * @param dto 导入结果
	 * @return List
	 */
	private List fillFactorMessage(List importData, ImportConfigDTO configDTO, ImportResultDTO dto) throws Exception{
		if(importData == null || importData.size() == 0){
			throw new Exception("没有选择需要导入的数据！");
		}
		if( configDTO == null){
			throw new Exception("数据库中没有配置文件！");
		}
		// The field configuration drives the output: each new row holds only configured columns,
		// and input keys without a field entry are dropped.
		List importFieldDTOList = configDTO.getImportFieldDTOList();
		if(importFieldDTOList == null || importFieldDTOList.size() == 0){
			throw new Exception("数据库中配置文件信息不全");
		}
		int size = importData.size();
		int fieldSize = importFieldDTOList.size();
		ImportFieldDTO fieldDTO = null;
		List saveList = new ArrayList();
		HashMap saveMap = null;
		HashMap map = null;
		String chr_id = "";
		String chr_code = "";
		String chr_name = "";
		CommonElementDto field = null;
		String source = null;
		// Both counters are reset here, so getSaveCounter reflects only the latest save;
		// implSaveCounter ends equal to the number of rows rebuilt.
		implSaveCounter = 0;
		dataImportDAO.clearSaveCounter();
        // A DecimalFormat for the default locale parses number text and accepts grouping
        // separators, as in "1,234.50".
        DecimalFormat df = new DecimalFormat();
		
		for(int i=0; i<size; i++){
			implSaveCounter += 1;
			saveMap = new HashMap();
			map = (HashMap)importData.get(i);
			for(int k=0; k<fieldSize; k++){
				fieldDTO = (ImportFieldDTO)importFieldDTOList.get(k);
				if( DataTools.isNull(fieldDTO.getField_DBName())){
					continue;
				}
				if(map.containsKey(fieldDTO.getField_DBName())){//有对应的可导入对象
					// Type 2 fields are elements. The trimmed value is looked up under the
					// upper-cased field name, and the result fills three keys named after the
					// lower-cased field. For field "Dept" and value " 001 ", the lookup is ("",
					// "DEPT", "001") and the keys are dept_id, dept_code and dept_name.
					if( "2".equalsIgnoreCase(fieldDTO.getFieldType()) ){//要素类
						source = fieldDTO.getField_DBName();
						String innerCode = DataTools.toString(map.get(fieldDTO.getField_DBName())).trim();//根据代码编码查询
						field = eleFactory.findEleValue("", source.toUpperCase(), innerCode);
						if(field != null){
							chr_id = field.getChr_id();
							chr_code = field.getChr_code();
							chr_name = field.getChr_name();
						}else{
							chr_id = "";
							chr_code = "";
							chr_name = "";
							// An unmatched code leaves the three keys empty. Except for the in_bs
							// and bs fields, it is also recorded on the result DTO as "FIELD
							// code".
							if(!"in_bs".equalsIgnoreCase(source.toLowerCase()) 
									&& !"bs".equalsIgnoreCase(source.toLowerCase())){//不是期初数导入，保存没有对照上的外部编码
								dto.setSourceCodes(new StringBuffer().append(source.toUpperCase()).append(" ").append(innerCode).toString());
							}
						}
						saveMap.put(new StringBuffer().append(source.toLowerCase()).append("_id").toString(), chr_id);
						saveMap.put(new StringBuffer().append(source.toLowerCase()).append("_code").toString(), chr_code);
						saveMap.put(new StringBuffer().append(source.toLowerCase()).append("_name").toString(), chr_name);	
					}else if( "3".equalsIgnoreCase(fieldDTO.getFieldType()) ){//日期类
						// Type 3 values are reformatted with the field's data format; type 4
						// values are parsed as numbers first and then formatted with that format.
						saveMap.put(fieldDTO.getField_DBName(), FormatUtil.formatDate(((String)map.get(fieldDTO.getField_DBName())), fieldDTO.getDataFormat()));					
					}else if( "4".equalsIgnoreCase(fieldDTO.getFieldType()) ){//数字类
						saveMap.put(fieldDTO.getField_DBName(), FormatUtil.commonFormatNumber(DataTools.toDouble(df.parse(DataTools.toString(map.get(fieldDTO.getField_DBName())).trim())), fieldDTO.getDataFormat()));					
					}else{//其他
						saveMap.put(fieldDTO.getField_DBName(), DataTools.toString(map.get(fieldDTO.getField_DBName())).trim());
					}
				}else{//没有可对应的导入对象
					// When the row lacks the column, element fields are resolved from the
					// configured default value instead of row data.
					if( "2".equalsIgnoreCase(fieldDTO.getFieldType()) ){//要素类
						source = fieldDTO.getField_DBName();
						String innerCode = fieldDTO.getDefaultValue();//根据代码编码查询
						field = eleFactory.findEleValue("", source.toUpperCase(), innerCode);
						if(field != null){
							chr_id = field.getChr_id();
							chr_code = field.getChr_code();
							chr_name = field.getChr_name();
						}else{
							chr_id = "";
							chr_code = "";
							chr_name = "";
							if(!"in_bs".equalsIgnoreCase(source.toLowerCase())
									&& !"bs".equalsIgnoreCase(source.toLowerCase())){//不是期初数导入，保存没有对照上的外部编码
								dto.setSourceCodes(new StringBuffer().append(source.toUpperCase()).append(" ").append(innerCode).toString());
							}
						}
						saveMap.put(new StringBuffer().append(source.toLowerCase()).append("_id").toString(), chr_id);
						saveMap.put(new StringBuffer().append(source.toLowerCase()).append("_code").toString(), chr_code);
						saveMap.put(new StringBuffer().append(source.toLowerCase()).append("_name").toString(), chr_name);	
					}else if( "3".equalsIgnoreCase(fieldDTO.getFieldType()) ){//日期类
						// The date branch still reads the row, which lacks this key, so formatDate
						// receives null.
						saveMap.put(fieldDTO.getField_DBName(), FormatUtil.formatDate(((String)map.get(fieldDTO.getField_DBName())), fieldDTO.getDataFormat()));					
					}else{//其他，取默认值
						// All other types, numbers included, take the configured default value.
						saveMap.put(fieldDTO.getField_DBName(), fieldDTO.getDefaultValue());
					}
				}
			}
			saveList.add(saveMap);
		}
		return saveList;
	}
	
	/**
	 * 查询导入表的记录数
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param status 状态
	 * @param tableName 表名
	 * @return int
	 */
	public int loadImportDataSize(String startDate, String endDate, int status, String tableName, Map conditions) throws Exception {
		return dataImportDAO.loadImportDataSize(startDate, endDate, status, tableName, conditions);
	}
	
	/**
	 * 获取本次导入的条数
	 * @return int
	 * @throws Exception
	 */
	public int getSaveCounter() throws Exception {
		// Sum of the DAO's counter and the rows rebuilt in the last fillFactorMessage run.
		return dataImportDAO.getSaveCounter() + implSaveCounter;
	}

}
