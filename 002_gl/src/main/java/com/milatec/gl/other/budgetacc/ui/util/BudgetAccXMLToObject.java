/*
 * Turns a saved account book type definition in XML into a BudgetAccBookTypeDTO. Both entry points
 * parse with a reader that refuses external entities and external DTDs. parseXMLFile reads a file,
 * serializes the document back to a string and hands it to xmlToObject, which does the mapping.
 * Under the root's TYPE element, each child's NAME attribute, not its tag, picks the DTO property.
 * Four NAMEs hold lists of nested TYPE entries whose FIELD children are keyed by NAME the same
 * way; unknown names are ignored.
 */
package com.milatec.gl.other.budgetacc.ui.util;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.dto.DisplayColDTO;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 *xml格式转换为BudgetAccBookTypeDTO对象
 *
 */
public class BudgetAccXMLToObject {

	public static void main(String[] args) throws Exception{
	}
	
	/**
	 * 创建不解析外部实体的SAXReader
	 * @return
	 * @throws SAXException
	 */
	private static SAXReader createSafeReader() throws SAXException{
		// setFeature throws SAXException when the underlying parser does not recognize a feature.
		// parseXMLFile passes it on, while xmlToObject turns it into a null result.
		SAXReader reader=new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}
	
	/**
	 * xml文件转对象
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static BudgetAccBookTypeDTO parseXMLFile(File file)throws Exception{
		
		SAXReader reader=createSafeReader();
		Document doc=reader.read(file);
		if(doc==null){
			throw new Exception("文件格式有误！");
		}
		
		// Re-serializing lets the file path share the single mapping routine in xmlToObject.
		String xml=doc.asXML();
		
		return xmlToObject(xml);
	}
	
	/**
	 * xml字符串转换为BudgetAccBookTypeDTO对象
	 * @param xml
	 * @return
	 */
	public static BudgetAccBookTypeDTO xmlToObject(String xml){
		
		// Malformed XML or an unsupported parser feature ends in a printed stack trace and null.
		// Other failures propagate to the caller: a missing TYPE element or NAME attribute
		// (NullPointerException), or non-numeric moneyUnit text (NumberFormatException).
		try {
			
			BudgetAccBookTypeDTO budget=new BudgetAccBookTypeDTO();
				
			Document doc=createSafeReader().read(new StringReader(xml));
			Element root=doc.getRootElement();
			
			// Only the first TYPE child of the root is read.
			Element ele=root.element("TYPE");
			
			Iterator it=ele.elementIterator();
			
			Element tempEle=null;
			
			Attribute att=null;
			
			String value=null;
			
			while(it.hasNext()){
				tempEle=(Element)it.next();
				System.out.println(tempEle);
				att=tempEle.attribute("NAME");
				value=att.getText();
				// Example: a child <P NAME="title">Monthly</P> sets title to "Monthly". A NAME
				// seen twice keeps the last value, and a repeated list name replaces the earlier
				// list.
				if(value.equals("conditionID")){
					budget.setConditionID(tempEle.getText());
				}else if(value.equals("conditionType")){
					budget.setConditionType(tempEle.getText());
				}else if(value.equals("conditionName")){
					budget.setConditionName(tempEle.getText());
				}else if(value.equals("title")){
					budget.setTitle(tempEle.getText());
				}else if(value.equals("querySource")){
					budget.setQuerySource(tempEle.getText());
				}else if(value.equals("moneyUnit")){
					// The text must be a plain decimal integer; surrounding whitespace also fails.
					budget.setMoneyUnit(new Integer(tempEle.getText()));
				}else if(value.equals("moneyName")){
					budget.setMoneyName(tempEle.getText());
				}else if(value.equals("andCondition")){
					budget.setAndCondition(tempEle.getText());
				}else if(value.equals("voucherStatus")){
					budget.setVoucherStatus(new Integer(tempEle.getText()));
				}else if(value.equals("queryFields")){
					//查询条件
					Iterator eit=tempEle.elementIterator("TYPE");
					Element tele=null;
					List queryFields=new ArrayList();
					while(eit.hasNext()){
						tele=(Element)eit.next();
						
						// Entries with a missing or blank CLASS are dropped whole. An entry with a
						// CLASS but no FIELD children still adds an empty QueryField.
						String attValue=tele.attributeValue("CLASS");
						if(attValue==null||attValue.trim().length()==0){
							continue;
						}
						
						Iterator fieldIt=tele.elementIterator("FIELD");
						QueryField qf=new QueryField();
						Element fieldEle=null;
						while(fieldIt.hasNext()){
							fieldEle=(Element)fieldIt.next();
							// A FIELD without a NAME attribute leaves att_value null and throws
							// here.
							String att_value=fieldEle.attributeValue("NAME");
							
							if(att_value.equals("id")){
								qf.setId(fieldEle.getText());
							}else if(att_value.equals("name")){
								qf.setName(fieldEle.getText());
							}else if(att_value.equals("dataSource")){
								qf.setDataSource(fieldEle.getText());
							}else if(att_value.equals("levelNum")){
								qf.setLevelNum(new Integer(fieldEle.getText()));
							}else if(att_value.equals("isSelected")){
								// new Boolean yields true only for the text "true" in any letter
								// case; anything else, including an empty element, gives false.
								qf.setSelected(new Boolean(fieldEle.getText()));
							}else if(att_value.equals("value")){
								// Only query fields read a value entry; the group and detail lists
								// below ignore it.
								qf.setValue(fieldEle.getText());
							}
						}
						queryFields.add(qf);
					}
					budget.setQueryFields(queryFields);
					
				}else if(value.equals("groupFields")){
					//分组条件
					Iterator eit=tempEle.elementIterator("TYPE");
					Element tele=null;
					List groupFields=new ArrayList();
					while(eit.hasNext()){
						tele=(Element)eit.next();
						
						// Same entry rules as queryFields: a blank CLASS skips the entry, and
						// FIELD children keyed by NAME fill a QueryField.
						String attValue=tele.attributeValue("CLASS");
						if(attValue==null||attValue.trim().length()==0){
							continue;
						}
						
						Iterator fieldIt=tele.elementIterator("FIELD");
						QueryField gf=new QueryField();
						Element fieldEle=null;
						while(fieldIt.hasNext()){
							fieldEle=(Element)fieldIt.next();
							String att_value=fieldEle.attributeValue("NAME");
							
							if(att_value.equals("id")){
								gf.setId(fieldEle.getText());
							}else if(att_value.equals("name")){
								gf.setName(fieldEle.getText());
							}else if(att_value.equals("dataSource")){
								gf.setDataSource(fieldEle.getText());
							}else if(att_value.equals("levelNum")){
								gf.setLevelNum(new Integer(fieldEle.getText()));
							}else if(att_value.equals("isSelected")){
								gf.setSelected(new Boolean(fieldEle.getText()));
							}
						}
						groupFields.add(gf);
					}
					budget.setGroupFields(groupFields);
					
				}else if(value.equals("detailDisFields")){
					//明细显示
					Iterator eit=tempEle.elementIterator("TYPE");
					Element tele=null;
					List sumFields=new ArrayList();
					while(eit.hasNext()){
						tele=(Element)eit.next();
						
						String attValue=tele.attributeValue("CLASS");
						if(attValue==null||attValue.trim().length()==0){
							continue;
						}
						
						Iterator fieldIt=tele.elementIterator("FIELD");
						QueryField gf=new QueryField();
						Element fieldEle=null;
						while(fieldIt.hasNext()){
							fieldEle=(Element)fieldIt.next();
							String att_value=fieldEle.attributeValue("NAME");
							
							if(att_value.equals("id")){
								gf.setId(fieldEle.getText());
							}else if(att_value.equals("name")){
								gf.setName(fieldEle.getText());
							}else if(att_value.equals("dataSource")){
								gf.setDataSource(fieldEle.getText());
							}else if(att_value.equals("levelNum")){
								gf.setLevelNum(new Integer(fieldEle.getText()));
							}else if(att_value.equals("isSelected")){
								gf.setSelected(new Boolean(fieldEle.getText()));
							}
						}
						sumFields.add(gf);
					}
					budget.setDetailDisFields(sumFields);
				}else if(value.equals("universalDisFields")){
					//通用显示
					Iterator eit=tempEle.elementIterator("TYPE");
					Element tele=null;
					List sumFields=new ArrayList();
					while(eit.hasNext()){
						tele=(Element)eit.next();
						
						String attValue=tele.attributeValue("CLASS");
						if(attValue==null||attValue.trim().length()==0){
							continue;
						}
						
						Iterator fieldIt=tele.elementIterator("FIELD");
						// Universal columns map to DisplayColDTO instead. childCol is kept as raw
						// text, and UniversalAccBookReport splits it on commas only to count child
						// columns.
						DisplayColDTO gf=new DisplayColDTO();
						Element fieldEle=null;
						while(fieldIt.hasNext()){
							fieldEle=(Element)fieldIt.next();
							String att_value=fieldEle.attributeValue("NAME");
							
							if(att_value.equals("colOrder")){
								gf.setColOrder(fieldEle.getText());
							}else if(att_value.equals("colName")){
								gf.setColName(fieldEle.getText());
							}else if(att_value.equals("moneyExpression")){
								gf.setMoneyExpression(fieldEle.getText());
							}else if(att_value.equals("childCol")){
								gf.setChildCol(fieldEle.getText());
							}else if(att_value.equals("andSql")){
								gf.setAndSql(fieldEle.getText());
							}else if(att_value.equals("sumManner")){
								gf.setSumManner(fieldEle.getText());
							}
						}
						sumFields.add(gf);
					}
					budget.setUniversalDisFields(sumFields);
				}
			}
			
			// Properties never named in the XML keep the DTO's defaults.
			return budget;
			
		} catch (DocumentException e) {
			e.printStackTrace();
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
