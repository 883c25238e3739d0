/*
 * Converts voucher print settings between a GLVoucherPrintSetDTO and an XML string, and hands the
 * other print-format calls to an injected DAO. packVoucherPrintSetToXml builds a ROOT/VouPrintSet
 * tree holding scalar flags, four subject-type field lists, an optional detail list and optional
 * type-to-template entries, then serializes it as GB2312. parseXmltoVoucherPrintSetDTO reads the
 * same tag and attribute names back, filling defaults where some elements are absent.
 * queryPrintFormatSet loads the stored XML through the DAO and parses it with ID "1", the same ID
 * the packer writes. The DAO must be injected through setVoucherPrintDao before any DAO-backed
 * method runs.
 */
package com.milatec.gl.voucher.vouprint.bs;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.voucher.vouprint.dao.IVoucherPrintDAO;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrintSet;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VoucherPrintSetBO implements IVoucherPrintSet {
	/**
	 * Stays null until setVoucherPrintDao is called, so queryPrintFormat, savePrintFormatSetter
	 * and queryPrintFormatSet throw NullPointerException if they run first.
	 */
	private IVoucherPrintDAO voucherPrintDao;

	public int delPrintFormat(String bookSetId) throws Exception {
		return 0;
	}

	public int modifyPrintFormat(String bookSetId) throws Exception {
		return 0;
	}

	public List queryPrintFormat(String bookSetId) throws Exception {
		return voucherPrintDao.queryPrintFormatSetter(bookSetId);
	}

	public void savePrintFormatSetter(GlConfigManage printDTO) throws Exception {
		voucherPrintDao.savePrintFormatSetter(printDTO);
	}

	public IVoucherPrintDAO getVoucherPrintDao() {
		return voucherPrintDao;
	}

	public void setVoucherPrintDao(IVoucherPrintDAO voucherPrintDao) {
		this.voucherPrintDao = voucherPrintDao;
	}
	
	/**
	 * 取出凭证打印设置定义,没有取出样式信息
	 */
	public GLVoucherPrintSetDTO queryPrintFormatSet(String setId) throws Exception
	{
		// Remains null when the DAO returns no XML or parsing throws, so callers must handle a
		// null result.
		GLVoucherPrintSetDTO dto = null;
		String xml = voucherPrintDao.queryPrintFormatSet(setId);		
		if( xml != null )
		{
			try {
				// "1" selects the VouPrintSet element whose ID attribute is "1", which is the only
				// ID packVoucherPrintSetToXml writes.
				dto = parseXmltoVoucherPrintSetDTO(new StringBuffer(xml),"1");				
			} catch (Exception ex) {
				// The exception is printed and not rethrown, so a document that fails to parse
				// shows up to the caller only as a null return.
				ex.printStackTrace();
			}
		}
		return dto;
	}
	
	
	/**
	 * 将凭证打印设置定义信息转换成XML文档.
	 * @param voucherPrintSetDTO
	 * @throws Exception
	 */
	public StringBuffer packVoucherPrintSetToXml(
			GLVoucherPrintSetDTO voucherPrintSetDTO) throws Exception {

		Document doc = XMLUtil.createDocument();
		// 创建根节点
		Element root = doc.createElement("ROOT");
		// 创建业务集节点和该节点的属性
		Element vouPrintSet = doc.createElement("VouPrintSet");
		// The parser finds this block by this ID, so the value must match the vouId passed to
		// parseXmltoVoucherPrintSetDTO.
		XMLUtil.appendAttribute(vouPrintSet, "ID", "1");
		XMLUtil.appendAttribute(vouPrintSet, "Name", "凭证打印格式设置");		
		
		// 凭证模板id
		Element reportId = XMLUtil.appendElement(doc, "reportId",
				String.valueOf(voucherPrintSetDTO.getReportId()));
		XMLUtil.appendAttribute(reportId, "CName", "凭证模板");

		Element entryNums = XMLUtil.appendElement(doc, "entryNums", String
				.valueOf(voucherPrintSetDTO.getEntryCount()));
		// The parser resets any value above 4 to 1 when reading, so a stored 6 comes back as 1.
		XMLUtil.appendAttribute(entryNums, "CName", "每页打印几张凭证");

		// 合并明细
		Element isUnite = XMLUtil.appendElement(doc, "isUnite", String
				.valueOf(voucherPrintSetDTO.isUnite()));
		XMLUtil.appendAttribute(isUnite, "CName", "合并明细");

		Element isUniteMain = XMLUtil.appendElement(doc, "isUniteMain", String
				.valueOf(voucherPrintSetDTO.isUniteMain()));
		XMLUtil.appendAttribute(isUniteMain, "CName", "合并分录。");
		
		// 附件数为0不显示
		Element isShowZeroBill = XMLUtil.appendElement(doc, "isShowZeroBill",
				String.valueOf(voucherPrintSetDTO.isShowZeroBill()));
		XMLUtil.appendAttribute(isShowZeroBill, "CName", "附件数为0不显示。");
			
		// 套打
		Element isShowBookSet = XMLUtil.appendElement(doc, "fixedPrint",
				String.valueOf(voucherPrintSetDTO.isFixedPrint()));
		XMLUtil.appendAttribute(isShowBookSet, "CName", "套打凭证。");
		
		// 基础信息分离符
		Element sepatator = XMLUtil.appendElement(doc, "separator",
				voucherPrintSetDTO.getSeparator());
		XMLUtil.appendAttribute(sepatator, "CName", "基础信息间分隔符");

		// 科目类型
		Element subjectType = XMLUtil.appendElement(doc, "subjectType", "1");
		XMLUtil.appendAttribute(subjectType, "CName", "科目类型");		
		// Keys "1" to "4" hold the out, income, debt and other field lists, the same keys the
		// parser fills. Each must be present with a non-null list, because makeListElement calls
		// size() on it.
		Map map = voucherPrintSetDTO.getSubjectType();// 获取科目类型Map
		 
		List out = (List)map.get("1");
		List income = (List)map.get("2");
		List debt = (List)map.get("3");
		List other = (List)map.get("4");		
		Element  outSubject = makeListElement(doc,"outSubject","支出类科目",out);
		Element  incomeSubject = makeListElement(doc,"incomeSubject","收入类科目",income);
		Element  debtSubject =  makeListElement(doc,"debtSubject","负债类科目",debt);
		Element  otherSubject = makeListElement(doc,"otherSubject","其他",other); 
		
		// 装配业务集 在装配科目明细
		root.appendChild(vouPrintSet);
		// Children are appended in a fixed order, but the parser looks each one up by tag name, so
		// reading does not depend on this order.
		vouPrintSet.appendChild(entryNums);
		vouPrintSet.appendChild(reportId);
		vouPrintSet.appendChild(isUnite);
		vouPrintSet.appendChild(isUniteMain);
		vouPrintSet.appendChild(isShowZeroBill);
		vouPrintSet.appendChild(isShowBookSet);
		vouPrintSet.appendChild(sepatator);
		vouPrintSet.appendChild(subjectType);
		vouPrintSet.appendChild(outSubject);
		vouPrintSet.appendChild(incomeSubject);
		vouPrintSet.appendChild(debtSubject);
		vouPrintSet.appendChild(otherSubject); 
		
		//保存明细列表设置
		Element detailEle=makeDetailListElement(doc, "detailSet", "明细列表设置", voucherPrintSetDTO.getDetailSet());
		// The detail element is left out when the list is null or empty. The parser then
		// substitutes initDetailSet, so saving an empty list reads back as the two default fields.
		if(detailEle!=null){
			vouPrintSet.appendChild(detailEle);
		}
		//保存凭证类别模板
		Map mapTypeToTemplate=voucherPrintSetDTO.getMapTypeToTemplate();
		// The typeTemplate element is written only for a non-empty map. On reading, its absence
		// yields an empty LinkedHashMap, not null.
		if(mapTypeToTemplate!=null&&mapTypeToTemplate.size()>0){
			Element typeTemplate = XMLUtil.appendElement(doc, "typeTemplate", "");
			XMLUtil.appendAttribute(typeTemplate, "CName", "凭证类别模板");	
			Set keySet=mapTypeToTemplate.keySet();
			Iterator iterator = keySet.iterator();
			while(iterator.hasNext()) {
				// Keys and values are cast to String, so a map holding other types fails here with
				// ClassCastException.
				String key = (String) iterator.next();
				String value = (String) mapTypeToTemplate.get(key);
				Element entry = XMLUtil.appendElement(doc, "entry", "");
				XMLUtil.appendAttribute(entry, "key", key);
				XMLUtil.appendAttribute(entry, "value", value);
				typeTemplate.appendChild(entry);
			}
			vouPrintSet.appendChild(typeTemplate);
		}		
		// 最后填充根节点
		doc.appendChild(root);
		// The text is produced in GB2312, so whatever stores and re-parses it must keep that
		// encoding consistent.
		return XMLUtil.xmlDocumentToStringBuffer(doc,"GB2312");
	}

	/**
	 * 生成明细列表设置的xml元素。
	 * @param doc xml文档
	 * @param id 元素id。
	 * @param name 元素名称。
	 * @param data 明细列表设置数据。
	 * @return 数据为空时返回null
	 */
	private Element makeDetailListElement(Document doc, String id, String name,
			List data) {
		// Returning null tells packVoucherPrintSetToXml to skip the element entirely.
		if(data==null||data.isEmpty()){
			return null ;
		}
		Element ele = doc.createElement(id);
		// "CName".toUpperCase() yields the attribute name CNAME. The parser reads it back with the
		// same expression, so both sides must change together.
		XMLUtil.appendAttribute(ele, "CName".toUpperCase(), name);
		for (int i = 0; i < data.size(); i++) {
			Element txtEle = XMLUtil.appendElement(doc, "Field", String
					.valueOf(((QueryField)data.get(i)).getName()));
			XMLUtil.appendAttribute(txtEle, "ele_code", String.valueOf(((QueryField)data
					.get(i)).getId()));
			XMLUtil.appendAttribute(txtEle, "IsChoose", String
					.valueOf(((QueryField)data.get(i)).isSelected()));
			XMLUtil.appendAttribute(txtEle, "CName".toUpperCase(), String
					.valueOf(((QueryField)data.get(i)).getName()));
			// Only showLevelNum is written. The parser copies LevelNum into both levelNum and
			// showLevelNum, so a separate levelNum is not kept across a save and load. For
			// example, the default AS field writes "-1" and reads back with both levels set to -1.
			XMLUtil.appendAttribute(txtEle, "LevelNum", String
					.valueOf(((QueryField)data.get(i)).getShowLevelNum()));
			ele.appendChild(txtEle);
		}

		return ele;
	}

	/**
	 * 拼装字段列表.
	 * @param doc
	 * @param data 字段列表结构如下:
	 *             data.put("field_CName", XXXX);   中文名称
	 *             data.put("ele_code", XXXX);   要素编码
	 *             data.put("mode", true/false);  基础信息是否是要素编码数据模式
	 *             data.put("level", XXXX);   明细科目的级次
	 *             data.put("choose", "true/false"); 是否选中        
	 *             data.put("position", "上/下"); 要素位置=上 放在基础信息上面 ，要素位置=下 放在基础信息下面
	 *             data.put("isPrintCode", "true/false");  是否打印要素编码 true 编码+中文名称  false 中文名称       
	 */

	private Element makeListElement(Document doc, String id, String name,
			List data) {
		Element ele = doc.createElement(id);
		XMLUtil.appendAttribute(ele, "CName".toUpperCase(), name);

		// Every entry must be an XMLData. The (Object) cast makes String.valueOf take its Object
		// overload, so a key that yields null is written as the text "null".
		for (int i = 0; i < data.size(); i++) {
			Element txtEle = XMLUtil.appendElement(doc, "Field", String
					.valueOf((Object) ((XMLData) data.get(i)).get("field_CName")));
			XMLUtil.appendAttribute(txtEle, "ele_code", String
					.valueOf((Object) ((XMLData) data.get(i)).get("ele_code")));
			XMLUtil.appendAttribute(txtEle, "IsChoose", String
					.valueOf((Object) ((XMLData) data.get(i)).get("choose")));
			XMLUtil.appendAttribute(txtEle, "CName".toUpperCase(), String
					.valueOf((Object) ((XMLData) data.get(i)).get("field_CName")));
			XMLUtil.appendAttribute(txtEle, "Position", String
					.valueOf((Object) ((XMLData) data.get(i)).get("position")));
			XMLUtil.appendAttribute(txtEle, "LevelNum", String
					.valueOf((Object) ((XMLData) data.get(i)).get("level")));			
			XMLUtil.appendAttribute(txtEle, "Mode", String
					.valueOf((Object) ((XMLData) data.get(i)).get("mode")));
			XMLUtil.appendAttribute(txtEle, "IsPrintCode", String
					.valueOf((Object) ((XMLData) data.get(i)).get("isPrintCode")));
			
			ele.appendChild(txtEle);
		}
		return ele;
	}
	
	/**
	 * 将凭证打印设置定义XML文档转换成对象.
	 * @param vouSetXml
	 * @param vouId
	 * @throws Exception
	 */
	public GLVoucherPrintSetDTO parseXmltoVoucherPrintSetDTO(
			StringBuffer vouSetXml, String vouId) throws Exception {
		GLVoucherPrintSetDTO voucherPrintSetDTO = new GLVoucherPrintSetDTO();
		Document doc = XMLUtil.parseXmlDocument(vouSetXml);
		Element root = doc.getDocumentElement();
		LinkedHashMap map = new LinkedHashMap();
		// If no VouPrintSet carries this ID, the whole block is skipped and a freshly constructed
		// DTO is returned with none of the fields below set.
		Element eleVouPrintSet = XMLUtil.getElementByEleNameAndAttr(root,
				"VouPrintSet", "ID", vouId);
		if (eleVouPrintSet != null) {
			// 每页打印几张凭证
			Element eleCount = XMLUtil.getFirstElementByTagName(eleVouPrintSet,
					"entryNums");
			// parseInt throws NumberFormatException on missing or non-numeric text. Values above 4
			// become 1, while 0 and negatives pass through unchanged.
			int count = Integer.parseInt(XMLUtil.getElementText(eleCount));
			if(count>4){
				count=1;
			}
			voucherPrintSetDTO.setEntryCount(count);
			//凭证模板
			Element reportId = XMLUtil.getFirstElementByTagName(
					eleVouPrintSet, "reportId");
			String id = XMLUtil.getElementText(reportId);
			// A missing element or blank text falls back to getDefaultReportId, which queries the
			// current session's bookset.
			if(reportId==null||id==null||id.equalsIgnoreCase("")){
				//没有凭证模板时读取默认模板
				id=getDefaultReportId();
			}
			voucherPrintSetDTO.setReportId(id);
			// 合并明细
			Element isUnite = XMLUtil.getFirstElementByTagName(eleVouPrintSet,
					"isUnite");
			// Boolean.valueOf(String) is true only for "true", ignoring case. Missing or other
			// text gives false.
			voucherPrintSetDTO.setUnite(Boolean.valueOf(XMLUtil
					.getElementText(isUnite)));
			// 合并分录
			Element isUniteMain = XMLUtil.getFirstElementByTagName(eleVouPrintSet,
					"isUniteMain");
			String unite= XMLUtil.getElementText(isUniteMain);
			// A missing or blank value is mapped to "false" explicitly, so isUniteMain defaults to
			// false.
			if(isUniteMain==null||unite==null||unite.equalsIgnoreCase("")){
				unite="false";
			}
			voucherPrintSetDTO.setUniteMain(Boolean.valueOf(unite));
			
			// 附件数为0不显示
			Element isShowZeroBill = XMLUtil.getFirstElementByTagName(
					eleVouPrintSet, "isShowZeroBill");
			voucherPrintSetDTO.setShowZeroBill(Boolean.valueOf(XMLUtil
					.getElementText(isShowZeroBill)));
			// 套打
			Element isShowBookSet = XMLUtil.getFirstElementByTagName(
					eleVouPrintSet, "fixedPrint");
			// Older documents without fixedPrint read as false.
			if( isShowBookSet != null )
			{
				voucherPrintSetDTO.setFixedPrint(Boolean.valueOf(XMLUtil
						.getElementText(isShowBookSet)));
			}
			else
			{
				voucherPrintSetDTO.setFixedPrint(false);
			}
			// 基础信息间分隔符
			Element elePrintRemark = XMLUtil.getFirstElementByTagName(
					eleVouPrintSet, "separator");
			voucherPrintSetDTO.setSeparator(XMLUtil
					.getElementText(elePrintRemark));
			
			// 支出
			Element outEle=XMLUtil.getFirstElementByTagName(eleVouPrintSet,"outSubject");
			NodeList outNode = outEle.getElementsByTagName("Field");
			List listOut=new ArrayList();
			for(int i = 0; i < outNode.getLength() ; i++) {			
				XMLData data = new XMLData();
				Element field = (Element)outNode.item(i);				
				// These keys mirror the ones makeListElement reads, so a pack-then-parse round
				// trip keeps every attribute. Values come back as strings, for example a boolean
				// mode returns as "true".
				data.put("ele_code", XMLUtil.getElementAttrValue(field,"ele_code"));
				data.put("field_CName", XMLUtil.getElementAttrValue(field,"CName".toUpperCase()));
				data.put("choose", XMLUtil.getElementAttrValue(field,"IsChoose"));
				data.put("isPrintCode", XMLUtil.getElementAttrValue(field,"IsPrintCode"));
				data.put("position", XMLUtil.getElementAttrValue(field,"Position"));
				data.put("mode", XMLUtil.getElementAttrValue(field,"Mode"));
				data.put("level", XMLUtil.getElementAttrValue(field,"LevelNum")); 
				listOut.add(data);  
			}
			// A LinkedHashMap keeps the keys in the order 1, 2, 3, 4, matching the order in which
			// the lists are built.
			map.put("1",listOut) ;
			
			// 收入
			Element incomeEle=XMLUtil.getFirstElementByTagName(eleVouPrintSet,"incomeSubject");
			NodeList incomeNode = incomeEle.getElementsByTagName("Field");
			List listIncome =new ArrayList();
			for(int i = 0; i < incomeNode.getLength() ; i++) {			
				XMLData data = new XMLData();
				Element field = (Element)incomeNode.item(i);				
				data.put("ele_code", XMLUtil.getElementAttrValue(field,"ele_code"));
				data.put("field_CName", XMLUtil.getElementAttrValue(field,"CName".toUpperCase()));
				data.put("choose", XMLUtil.getElementAttrValue(field,"IsChoose"));
				data.put("isPrintCode", XMLUtil.getElementAttrValue(field,"IsPrintCode"));
				data.put("position", XMLUtil.getElementAttrValue(field,"Position"));
				data.put("mode", XMLUtil.getElementAttrValue(field,"Mode"));
				data.put("level", XMLUtil.getElementAttrValue(field,"LevelNum")); 
				listIncome.add(data);  
			}
			map.put("2",listIncome) ;
			
			// 负债
			Element debtEle=XMLUtil.getFirstElementByTagName(eleVouPrintSet,"debtSubject");
			NodeList debtNode = debtEle.getElementsByTagName("Field");
			List listDebt =new ArrayList();
			for(int i = 0; i < debtNode.getLength() ; i++) {			
				XMLData data = new XMLData();
				Element field = (Element)debtNode.item(i);				
				data.put("ele_code", XMLUtil.getElementAttrValue(field,"ele_code"));
				data.put("field_CName", XMLUtil.getElementAttrValue(field,"CName".toUpperCase()));
				data.put("choose", XMLUtil.getElementAttrValue(field,"IsChoose"));
				data.put("isPrintCode", XMLUtil.getElementAttrValue(field,"IsPrintCode"));
				data.put("position", XMLUtil.getElementAttrValue(field,"Position"));
				data.put("mode", XMLUtil.getElementAttrValue(field,"Mode"));
				data.put("level", XMLUtil.getElementAttrValue(field,"LevelNum")); 
				listDebt.add(data);  
			}
			map.put("3",listDebt) ;
			
			// 其他
			Element otherEle=XMLUtil.getFirstElementByTagName(eleVouPrintSet,"otherSubject");
			NodeList otherNode = otherEle.getElementsByTagName("Field");
			List listOther =new ArrayList();
			for(int i = 0; i < otherNode.getLength() ; i++) {
				XMLData data = new XMLData();
				Element field = (Element)otherNode.item(i);				
				data.put("ele_code", XMLUtil.getElementAttrValue(field,"ele_code"));
				data.put("field_CName", XMLUtil.getElementAttrValue(field,"CName".toUpperCase()));
				data.put("choose", XMLUtil.getElementAttrValue(field,"IsChoose"));
				data.put("isPrintCode", XMLUtil.getElementAttrValue(field,"IsPrintCode"));
				data.put("position", XMLUtil.getElementAttrValue(field,"Position"));
				data.put("mode", XMLUtil.getElementAttrValue(field,"Mode"));
				data.put("level", XMLUtil.getElementAttrValue(field,"LevelNum")); 
				listOther.add(data);  
			}
			map.put("4",listOther);
			voucherPrintSetDTO.setSubjectType(map);
			//明细列表设置
			Element detailEle=XMLUtil.getFirstElementByTagName(eleVouPrintSet,"detailSet");
			ArrayList listDetail=null;
			// Documents without a detailSet element get the default summary and subject fields.
			if (detailEle==null){
				listDetail = initDetailSet();
			}else{
				NodeList detailNode = detailEle.getElementsByTagName("Field");
				listDetail =new ArrayList();
				for(int i = 0; i < detailNode.getLength() ; i++) {
					QueryField data = new QueryField();
					Element field = (Element)detailNode.item(i);
					String eleCode=XMLUtil.getElementAttrValue(field,"ele_code");
					data.setId(eleCode);
					data.setDataSource(eleCode);
					data.setName(XMLUtil.getElementAttrValue(field,"CName".toUpperCase()));
					// LevelNum must be numeric here, otherwise parseInt throws and the whole parse
					// fails.
					int level=Integer.parseInt(XMLUtil.getElementAttrValue(field,"LevelNum"));
					data.setLevelNum(level);
					data.setShowLevelNum(level);
					String selected=XMLUtil.getElementAttrValue(field,"IsChoose");
					// IsChoose must be present, since a null would throw here. Any text other than
					// "true" leaves selected at QueryField's initial value.
					if(selected.equalsIgnoreCase("true")){
						data.setSelected(true);
					}
					listDetail.add(data);
				}
				
			}
			voucherPrintSetDTO.setDetailSet(listDetail);
			
			//凭证类别模板。
			Map mapTypeToTemplate=new LinkedHashMap();
			Element typeTemplate = XMLUtil.getFirstElementByTagName(
					eleVouPrintSet, "typeTemplate");
			if(typeTemplate!=null){
				// If a key repeats, the later entry's value replaces the earlier one, and the key
				// keeps its first insertion position.
				NodeList entryNode = typeTemplate.getElementsByTagName("entry");
				for(int i = 0; i < entryNode.getLength() ; i++) {
					Element entry = (Element)entryNode.item(i);
					String key=XMLUtil.getElementAttrValue(entry,"key");
					String value=XMLUtil.getElementAttrValue(entry,"value");
					mapTypeToTemplate.put(key,value);
				}
			}
			voucherPrintSetDTO.setMapTypeToTemplate(mapTypeToTemplate);
		}

		return voucherPrintSetDTO;
	}
	
	/**
	 * 兼容老账取默认模板id
	 */
	private String getDefaultReportId(){
		// This id is used unless the bookset's voucher format is 单列式, in which case "002001" is
		// returned instead.
		String reportId="002002";
		BooksetInfoDTO bookSet = 
			((IBooksetService)SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService")).getBooksetInfoDTO();
		   if("单列式".equalsIgnoreCase(bookSet.getParaDTO()
										.getVoucherFormat())){
				reportId="002001";//凭证格式为单列式时。
			}
		return reportId;
	}
	/**
	 * 初始化明细组设置为摘要和会计科目两个核算项目。
	 */
	private static ArrayList initDetailSet(){
		ArrayList groupList=new ArrayList();
		QueryField field=new QueryField();
		// SUMMARY is selected with levelNum 0. AS below is selected with showLevelNum -1 and
		// leaves levelNum at QueryField's own default.
		field.setId("SUMMARY");
		field.setDataSource("SUMMARY");
		field.setName("凭证摘要");
		field.setSelected(true);
		field.setLevelNum(0);
		groupList.add(field);
		field=new QueryField();
		field.setId("AS");
		field.setDataSource("AS");
		field.setName("会计科目");
		field.setSelected(true);
		field.setShowLevelNum(-1);
		groupList.add(field);
		return groupList ;
	}
}
