/*
 * Converts automatic voucher rule settings between DTO objects and a DOM tree of root and
 * bill_type elements, and can serialize such a tree to bytes. Writing runs from parseToXML through
 * parseShowItem for each bill_rules and bill_detail_rules entry, then through parseModel for each
 * accounting model; parseModel uses parseShowItemDefault and parseCondition. Reading mirrors this:
 * parseFromXML walks one bill_type's child elements by tag name, sends rule lists to parseBillSet,
 * and sends each model to parseToModel, which uses parseFactorDefault and parseConditions. On
 * reading, most ids are rebuilt from codes through IElementService for the given st_id rather than
 * taken from the stored id attributes.
 */
package com.milatec.gl.core.util.xml;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelConditionsDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AutoVoucherRulesXMLParse implements IAutoVoucherContants {
	/**
	 * 将xml文件文档结构转换为数组
	 * 
	 * @param doc
	 * @return
	 */
	public static byte[] parseToStream(Document doc) {
		// Uses an identity transformer, so the whole DOM is written out unchanged; the stream is
		// turned into a String and then into bytes with the platform default charset.
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer t;
		String xmlStr = "";
		try {
			t = tf.newTransformer();
			// Only sets the encoding named in the output's XML declaration.
			t.setOutputProperty("encoding", "GB2312");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			t.transform(new DOMSource(doc), new StreamResult(bos));
			// If either transformer call throws, the stack trace is printed and xmlStr stays
			// empty, so the caller gets a zero-length array instead of an exception.
			xmlStr = bos.toString();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return xmlStr.getBytes();
	}

	/**
	 * parse the bill define to xml document
	 * 
	 * @param rules
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Document parseToXML(AutoVoucherRulesDTO rules)
			throws ParserConfigurationException {
		// A non-validating, namespace-aware builder; newDocument below gives an empty tree that
		// only serves as the node factory until root is attached.
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setValidating(false);
		domFactory.setNamespaceAware(true);
		DocumentBuilder domBuilder = domFactory.newDocumentBuilder();

		// 取的Document实例，用以保存DOM结点信息。
		Document doc = domBuilder.newDocument();
		Element root = doc.createElement("root");

		// Each call writes exactly one bill_type under root, and parseFromXML(doc, itemNumber,
		// ...) reads one back by its zero-based position among all bill_type elements.
		Element billType = doc.createElement("bill_type");
		billType.setAttribute("bill_type_id", String
				.valueOf(rules.getBillTypeId()));
		billType.setAttribute("bill_type_code", rules.getBillTypeCode());
		billType.setAttribute("bill_type_name", rules.getBillTypeName());

		root.appendChild(billType);

		// eleName and attValue are parallel arrays: index i pairs a tag with its value, and each
		// becomes a child element carrying that value in a "value" attribute. A new setting needs
		// an entry at the same index in both arrays and a matching branch in parseFromXML. Integer
		// flags are written with String.valueOf and read back with DataTools.toint.
		String[] eleName = { "bill_view_name", "detail_view_name",
				"master_filter_sql", "detail_filter_sql", "config_id",
				"config_type", "config_info", "collect_bill",
				"bills_collect_rules", "collect_detail", "preview_first",
				"filter_voucher" };
		String[] attValue = { rules.getBillViewName(), rules.getDetailViewName(),
				rules.getBillConditions(), rules.getDetailConditions(),
				rules.getConfigId(), rules.getConfigType(), rules.getConfigInfo(),
				String.valueOf(rules.getDifferentModelSameVoucher()),
				String.valueOf(rules.getCountLotsOfBills()),
				String.valueOf(rules.getCountVoucherDetailByEles()),
				String.valueOf(rules.getReviewBeforeBuildVoucher()),
				String.valueOf(rules.getFilterVoucher()) };

		for (int i = 0; i < eleName.length; i++) {
			billType.appendChild(XMLUtil.createElement(doc, eleName[i],
					"value", attValue[i]));
		}

		Element billRules = doc.createElement("bill_rules");
		// getBillSet() and getBillDetailSet() must be non-null, and every entry must be an
		// AutoVoucherShowListItemDTO or the cast throws.
		int size = rules.getBillSet().size();
		AutoVoucherShowListItemDTO sl = null;
		for (int i = 0; i < size; i++) {
			sl = (AutoVoucherShowListItemDTO) rules.getBillSet().get(i);
			billRules.appendChild(parseShowItem(sl, doc));
		}

		billType.appendChild(billRules);

		Element detailRules = doc.createElement("bill_detail_rules");
		size = rules.getBillDetailSet().size();
		for (int i = 0; i < size; i++) {
			sl = (AutoVoucherShowListItemDTO) rules.getBillDetailSet().get(i);
			detailRules.appendChild(parseShowItem(sl, doc));
		}
		billType.appendChild(detailRules);

		// With a null or empty model map no model elements are written at all.
		Map modelMap = rules.getAccountModelMap();
		if (modelMap != null && !modelMap.isEmpty()) {
			Element model = null;
			AutoVoucherModelDTO modelDto = null;
			// The loop count comes from the map, but the keys come from getModelCodeVector() so
			// models are written in the vector's order. The vector must therefore hold at least as
			// many codes as the map has entries, and each code must be a map key, or parseModel
			// receives null.
			size = rules.getAccountModelMap().size();

			Object[] key = rules.getModelCodeVector().toArray();
			for (int i = 0; i < size; i++) {
				model = doc.createElement("model");
				modelDto = (AutoVoucherModelDTO) modelMap.get(key[i]);
				parseModel(modelDto, doc, model);
				billType.appendChild(model);
			}

		}
		// root is attached last; every element was created by doc, so building the subtree before
		// attaching it is allowed.
		doc.appendChild(root);

		return doc;
	}

	/**
	 * 将自动配置条件的每一项转换所需格式
	 * 
	 * @param sl
	 * @param doc
	 * @return
	 */
	public static Element parseShowItem(AutoVoucherShowListItemDTO sl,
			Document doc) {
		Element slElement = doc.createElement("rule");
		// column_id is lowercased on write, so a null column id throws here. The attribute names
		// are the ones parseBillSet reads back.
		slElement.setAttribute("column_id", sl.getColumnId().toLowerCase());
		slElement.setAttribute("column_name", sl.getColumnName());
		slElement.setAttribute("is_checked", String
				.valueOf(sl.getIsChecked()));
		slElement.setAttribute("is_element", String
				.valueOf(sl.getIsElement()));
		slElement.setAttribute("level", String.valueOf(sl.getLevel()));

		return slElement;
	}

	public static Element parseShowItemDefault(
			AutoVoucherShowListItemDTO sl, Document doc) {
		// The element has the same name as its container, factor_default; parseFactorDefault
		// accepts any element child, so the name only matters for readability.
		Element slElement = doc.createElement("factor_default");
		slElement.setAttribute("column_id", sl.getColumnId().toLowerCase());
		slElement.setAttribute("column_name", sl.getColumnName());
		slElement.setAttribute("default_id", sl.getDefaultId());
		slElement.setAttribute("default_code", sl.getDefaultCode());

		return slElement;
	}

	/**
	 * 将会计模板写入模板结点
	 * 
	 * @param model
	 * @param doc
	 * @param me
	 */
	public static void parseModel(AutoVoucherModelDTO model, Document doc,
			Element me) {
		// The code is lowercased on write but read back unchanged, so after a round trip the map
		// keys and vector entries in parseFromXML are lowercase.
		me.setAttribute("code", model.getModelCode().toLowerCase());
		me.setAttribute("name", model.getModelName());
		// Same parallel-array scheme as the bill settings. ds_id and cs_id are written, but
		// parseToModel ignores them and looks the ids up again from ds_code and cs_code.
		String[] eleName = { "match_end", "voucher_type", "bills",
				"deb_summary", "cre_summary", "ds_id", "cs_id", "ds_code",
				"cs_code", "deb_remark", "cre_remark" };
		String[] attValue = { String
				.valueOf(model.getDisabledFromNext()),
				model.getVoucherType(),
				String.valueOf(model.getBills()),
				model.getDebSummary(), model.getCreSummary(),
				model.getDebAsId(), model.getCreAsId(),
				model.getDebAsCode(), model.getCreAsCode(),
				model.getDebRemark(), model.getCreRemark() };

		for (int i = 0; i < eleName.length; i++) {
			me.appendChild(XMLUtil.createElement(doc, eleName[i],
					"value", attValue[i]));
		}

		// The factor_default container is written only for a non-empty list. When it is absent,
		// parseToModel never calls setFactorDefault.
		List facotrList = model.getFactorDefault();
		if (facotrList != null && !facotrList.isEmpty()) {
			Element factorDefault = doc.createElement("factor_default");
			AutoVoucherShowListItemDTO factor = null;
			int size = facotrList.size();
			for (int i = 0; i < size; i++) {
				factor = (AutoVoucherShowListItemDTO) facotrList.get(i);
				factorDefault.appendChild(parseShowItemDefault(factor,
						doc));
			}
			me.appendChild(factorDefault);
		}

		// Conditions follow the same rule: no conditions element unless at least one condition
		// exists.
		List list = model.getConditions();
		if (list != null && !list.isEmpty()) {
			Element conditions = doc.createElement("conditions");
			AutoVoucherModelConditionsDTO con = null;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				con = (AutoVoucherModelConditionsDTO) list.get(i);
				conditions.appendChild(parseCondition(con, doc));
			}
			me.appendChild(conditions);
		}
	}

	public static Element parseCondition(
			AutoVoucherModelConditionsDTO condition, Document doc) {
		Element slElement = doc.createElement("condition");
		// ele_type_code is lowercased on write, while ele_code is written as-is and only
		// lowercased by parseConditions on read.
		slElement.setAttribute("ele_type_code", condition
				.getEleTypeCode().toLowerCase());
		slElement.setAttribute("ele_code", condition.getEleCode());
		slElement.setAttribute("ele_id", condition.getEleId());
		slElement.setAttribute("ele_name", condition.getEleName());
		slElement.setAttribute("type_id", String.valueOf(condition
				.getTypeId()));

		return slElement;
	}

	public static Document parseToXML(List list) {
		return null;
	}

	/**
	 * 解析文档中第itemNumber个bill_type结点为自动配置规则
	 * 
	 * @param doc
	 * @param itemNumber
	 * @param ele
	 * @param st_id
	 * @return
	 */
	public static AutoVoucherRulesDTO parseFromXML(
			Document doc, int itemNumber,
			IElementService ele, String st_id) {
		// itemNumber must be in 0..itemCount(doc)-1. Outside that range item() returns null and
		// getAttributes() throws.
		AutoVoucherRulesDTO rules = new AutoVoucherRulesDTO();

		Node billTypeNode = doc.getElementsByTagName("bill_type").item(
				itemNumber);

		NamedNodeMap billType = billTypeNode.getAttributes();
		int childNodeLength = billTypeNode.getChildNodes().getLength();
		Node childNode = null;
		Map modelMap = new HashMap();
		Vector modelModelVector = new Vector();

		// 设置业务类型
		rules.setBillTypeCode(billType.getNamedItem("bill_type_code")
				.getNodeValue());
		rules.setBillTypeName(billType.getNamedItem("bill_type_name")
				.getNodeValue());
		rules.setBillTypeId(DataTools.toint(billType.getNamedItem(
				"bill_type_id").getNodeValue()));

		// Child nodes include whitespace text nodes, which the ELEMENT_NODE check skips. Unknown
		// tags are ignored, and if a tag repeats, the later element overwrites the earlier value.
		for (int i = 0; i < childNodeLength; i++) {
			childNode = billTypeNode.getChildNodes().item(i);

			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				if ("bill_view_name".equals(childNode.getNodeName())) {
					rules.setBillViewName(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("detail_view_name".equals(childNode
						.getNodeName())) {
					rules.setDetailViewName(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("master_filter_sql"
						.equals(childNode.getNodeName())) {
					rules.setBillConditions(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("detail_filter_sql".equals(childNode
						.getNodeName())) {
					rules.setDetailConditions(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("collect_bill".equals(childNode.getNodeName())) {
					// The tag-to-setter mapping mirrors parseToXML: collect_bill goes to
					// differentModelSameVoucher, bills_collect_rules to countLotsOfBills,
					// collect_detail to countVoucherDetailByEles and preview_first to
					// reviewBeforeBuildVoucher.
					rules.setDifferentModelSameVoucher(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("bills_collect_rules".equals(childNode
						.getNodeName())) {
					rules.setCountLotsOfBills(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("collect_detail".equals(childNode.getNodeName())) {
					rules.setCountVoucherDetailByEles(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("preview_first".equals(childNode.getNodeName())) {
					rules.setReviewBeforeBuildVoucher(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				}else if ("filter_voucher".equals(childNode.getNodeName())) {
					rules.setFilterVoucher(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("bills_collect_rules".equals(childNode
						.getNodeName())) {
					rules.setCountLotsOfBills(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("collect_detail".equals(childNode.getNodeName())) {
					rules.setCountVoucherDetailByEles(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("preview_first".equals(childNode.getNodeName())) {
					rules.setReviewBeforeBuildVoucher(DataTools.toint(childNode
							.getAttributes().getNamedItem("value").getNodeValue()));
				} else if ("config_id".equals(childNode.getNodeName())) {
					rules.setConfigId(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("config_type".equals(childNode.getNodeName())) {
					rules.setConfigType(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("config_info".equals(childNode.getNodeName())) {
					rules.setConfigInfo(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("bill_rules".equals(childNode.getNodeName())) {
					rules.setBillSet(parseBillSet(childNode));
				} else if ("bill_detail_rules".equals(childNode.getNodeName())) {
					rules.setBillDetailSet(parseBillSet(childNode));
				} else if ("model".equals(childNode.getNodeName())) {
					// The model code is the map key, and it is also appended to the vector so
					// document order is kept. With duplicate codes the map keeps the last model,
					// but the vector lists the code twice. For example, two models coded "m1" give
					// a map of size 1 and a vector of ["m1","m1"].
					modelMap.put(childNode.getAttributes().getNamedItem(
							"code").getNodeValue(), parseToModel(childNode,
									ele, st_id));
					modelModelVector.add(childNode.getAttributes()
							.getNamedItem("code").getNodeValue());
				}
			}
		}

		// Both are always set, even when empty, so a parsed DTO never has a null model map and
		// parseToXML can safely test it.
		rules.setAccountModelMap(modelMap);
		rules.setModelCodeVector(modelModelVector);
		return rules;
	}

	/**
	 * Each element child becomes one DTO. All four attributes must exist on every child, and
	 * column_id is lowercased to match what parseShowItemDefault writes.
	 */
	public static List parseFactorDefault(Node factorDetault) {
		List list = new ArrayList();

		int length = factorDetault.getChildNodes().getLength();
		AutoVoucherShowListItemDTO sl = null;
		Node childNode = null;
		String[] key = { "column_id", "column_name", "default_id",
				"default_code" };

		for (int i = 0; i < length; i++) {
			childNode = factorDetault.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				sl = new AutoVoucherShowListItemDTO();
				sl.setColumnId(childNode.getAttributes().getNamedItem(
						key[0]).getNodeValue().toLowerCase());
				sl.setColumnName(childNode.getAttributes().getNamedItem(
						key[1]).getNodeValue());
				sl.setDefaultId(childNode.getAttributes().getNamedItem(
						key[2]).getNodeValue());
				sl.setDefaultCode(childNode.getAttributes().getNamedItem(
						key[3]).getNodeValue());

				list.add(sl);
			}
		}

		return list;
	}

	/**
	 * 获取业务对应的自动配置字段
	 */
	public static List parseBillSet(Node billSet) {
		// Every element child must carry all five attributes listed in key. Indices 2 to 4 are
		// integers parsed with DataTools.toint.
		List list = new ArrayList();
		int length = billSet.getChildNodes().getLength();
		AutoVoucherShowListItemDTO sl = null;
		Node childNode = null;
		String[] key = { "column_id", "column_name", "is_checked", "level",
				"is_element" };

		for (int i = 0; i < length; i++) {
			childNode = billSet.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				// A rule whose column_id is "remark" in any case is split into two entries,
				// deb_remark and cre_remark. Each gets a fixed label instead of the stored
				// column_name, and both share the same is_checked, level and is_element. For
				// example, column_id="REMARK" with level="2" yields two items, both at level 2, so
				// the list grows by two.
				if ("remark".equalsIgnoreCase(childNode.getAttributes().getNamedItem(
						key[0]).getNodeValue().toLowerCase())) {
					sl = new AutoVoucherShowListItemDTO();
					sl.setColumnId("deb_remark");
					sl.setColumnName("借方用途");
					sl.setIsChecked(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[2]).getNodeValue()));
					sl.setLevel(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[3]).getNodeValue()));
					sl.setIsElement(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[4]).getNodeValue()));
					list.add(sl);
					
					sl = new AutoVoucherShowListItemDTO();
					sl.setColumnId("cre_remark");
					sl.setColumnName("贷方用途");
					sl.setIsChecked(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[2]).getNodeValue()));
					sl.setLevel(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[3]).getNodeValue()));
					sl.setIsElement(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[4]).getNodeValue()));
					list.add(sl);
				}else{
					sl = new AutoVoucherShowListItemDTO();
					sl.setColumnId(childNode.getAttributes().getNamedItem(
							key[0]).getNodeValue().toLowerCase());
					sl.setColumnName(childNode.getAttributes().getNamedItem(
							key[1]).getNodeValue());
					sl.setIsChecked(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[2]).getNodeValue()));
					sl.setLevel(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[3]).getNodeValue()));
					sl.setIsElement(DataTools.toint(childNode.getAttributes().getNamedItem(
							key[4]).getNodeValue()));
					list.add(sl);
				}
				
			}
		}

		return list;
	}

	/**
	 * The code and name attributes are required. ele must be non-null whenever a ds_code, cs_code
	 * or conditions child is present.
	 */
	public static AutoVoucherModelDTO parseToModel(Node modelNode,
			IElementService ele, String st_id) {
		AutoVoucherModelDTO model = new AutoVoucherModelDTO();

		NamedNodeMap modelArr = modelNode.getAttributes();
		int childNodeLength = modelNode.getChildNodes().getLength();
		Node childNode = null;

		model.setModelCode(modelArr.getNamedItem("code").getNodeValue());
		model.setModelName(modelArr.getNamedItem("name").getNodeValue());

		CommonElementDto commDto = null;
		// Children are applied in document order. ds_id, cs_id and any other tag without a branch
		// are skipped.
		for (int i = 0; i < childNodeLength; i++) {
			childNode = modelNode.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				if ("match_end".equals(childNode.getNodeName())) {
					model.setDisabledFromNext(DataTools.toint(childNode.getAttributes()
							.getNamedItem("value").getNodeValue()));
				} else if ("voucher_type".equals(childNode.getNodeName())) {
					model.setVoucherType(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("bills".equals(childNode.getNodeName())) {
					model.setBills(DataTools.toint(childNode.getAttributes()
							.getNamedItem("value").getNodeValue()));
				} else if ("deb_summary".equals(childNode.getNodeName())) {
					model.setDebSummary(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("cre_summary".equals(childNode.getNodeName())) {
					model.setCreSummary(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				} else if ("ds_code".equals(childNode.getNodeName())) {
					// The debit code is looked up as an "AS" element within st_id, and the found
					// chr_id becomes debAsId. If nothing is found, debAsId keeps its default
					// value, and the code is stored either way.
					model.setDebAsCode(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
					commDto = ele.findEleValue(st_id, "AS", model.getDebAsCode());
					if (commDto != null) {
						model.setDebAsId(commDto.getChr_id());
					}

				} else if ("cs_code".equals(childNode.getNodeName())) {
					model.setCreAsCode(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
					commDto = ele.findEleValue(st_id, "AS", model.getCreAsCode());
					if (commDto != null) {
						model.setCreAsId(commDto.getChr_id());
					}

				}else if ("remark".equals(childNode.getNodeName())) {
					model.setDebRemark(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
					model.setCreRemark(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());

				}  else if ("factor_default".equals(childNode.getNodeName())) {
					model.setFactorDefault(parseFactorDefault(childNode));
				} else if ("conditions".equals(childNode.getNodeName())) {
					model.setConditions(parseConditions(childNode, ele, st_id));
				} else if ("cre_remark".equals(childNode.getNodeName())) {
					model.setCreRemark(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				}else if ("deb_remark".equals(childNode.getNodeName())) {
					model.setDebRemark(childNode.getAttributes()
							.getNamedItem("value").getNodeValue());
				}
			}

		}

		return model;
	}

	/**
	 * 分析会计模板中的条件项的XML信息
	 * 
	 * @param condition
	 * @return
	 */
	public static List parseConditions(Node condition,
			IElementService ele, String stId) {
		// Each element child becomes one condition. All five attributes in key must be present,
		// and ele_code is lowercased before it is used in lookups.
		List list = new ArrayList();

		int length = condition.getChildNodes().getLength();
		AutoVoucherModelConditionsDTO sl = null;
		Node childNode = null;
		String[] key = { "ele_type_code", "ele_code", "ele_id", "type_id",
				"ele_name" };

		for (int i = 0; i < length; i++) {
			childNode = condition.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				sl = new AutoVoucherModelConditionsDTO();
				sl.setEleTypeCode(childNode.getAttributes().getNamedItem(
						key[0]).getNodeValue().toLowerCase());
				sl.setEleCode(childNode.getAttributes().getNamedItem(
						key[1]).getNodeValue().toLowerCase());

				// eleId 用于单据字段
				if (sl.getEleTypeCode().toLowerCase().startsWith("d_")) {
					sl.setEleId(childNode.getAttributes().getNamedItem(key[2])
							.getNodeValue());
				} else {
					String eleId = "";
					// 用于多值字典项
					if (sl.getEleCode().indexOf(";") > -1) {
						StringBuffer strEleId = new StringBuffer();
						String[] eleCodes = sl.getEleCode().split(";");
						for (int n = 0; n < eleCodes.length; n++) {
							String eleCode = eleCodes[n];
							CommonElementDto commDto = ele.findEleValue(stId,
									sl.getEleTypeCode(), eleCode);
							if (commDto != null) {
								strEleId.append(commDto.getChr_id());
								strEleId.append(";");
							}
						}
						// Removes the trailing separator left by the append loop.
						if (strEleId.toString().endsWith(";")) {
							eleId = strEleId.substring(0, strEleId.length() - 1);
						}
					} else {
						CommonElementDto commDto = ele.findEleValue(stId, sl.getEleTypeCode(), sl.getEleCode());
						if (commDto != null) {
							eleId = commDto.getChr_id();
						}
					}
					// Single-code lookups that find nothing also leave eleId as "".
					sl.setEleId(eleId);
				}

				// The type_id attribute is parsed with DataTools.toint, and ele_name is copied
				// unchanged.
				sl.setTypeId(DataTools.toint(childNode.getAttributes()
						.getNamedItem(key[3]).getNodeValue()));
				sl.setEleName(childNode.getAttributes().getNamedItem(key[4])
						.getNodeValue());

				list.add(sl);
			}
		}

		return list;
	}

	public static int itemCount(Document doc) {
		int length = 0;
		// A null document counts as zero items, so callers can use the count as a safe loop bound.
		if (doc == null)
			return length;
		if (doc.getElementsByTagName("bill_type") != null) {
			length = doc.getElementsByTagName("bill_type").getLength();
		}

		return length;
	}

	public static List parseFromXML(Document doc, IElementService ele,
			String st_id) {
		List list = new ArrayList();

		// Produces one DTO per bill_type in document order. Each index passed on is that element's
		// position in the same NodeList, which keeps it within the range the single-item overload
		// expects.
		int billTypeCount = doc.getElementsByTagName("bill_type").getLength();

		for (int i = 0; i < billTypeCount; i++) {
			list.add(AutoVoucherRulesXMLParse.parseFromXML(doc, i, ele, st_id));
		}
		return list;
	}

}
