/*
 * Provides static helpers for the ledger Swing screens: centring and sizing windows against the
 * screen, reading the current bookset id and year from Global, parsing "+"-separated
 * "code#description" strings, and comparing or filtering lists of XMLData rows by a key. It also
 * builds FBaseTableColumn objects that each carry a GTreeAssistInputExtend picker, from XMLData
 * element rows, CoaDetailDto items or plain codes. Column ids follow one convention throughout,
 * the lower-cased element code plus "_id", so getColumnIdFromCoa returns the same ids that
 * addEleColumn gives its columns. The two list-relation methods are instance methods, and they
 * report invalid input in a MessageBox as well as returning 0.
 */
package com.milatec.gl.core.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class BookUIUtil {


	// 将窗口置于屏幕中央的统一方法
	public static void setToScreenCenter(Window window) {
		// 适当调整对话框的位置
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = window.getSize();
		if (windowSize.height > screenSize.height)
			windowSize.height = screenSize.height;
		if (windowSize.width > screenSize.width)
			windowSize.width = screenSize.width;
		// The clamped size only feeds this position and never resizes the window, so an oversized
		// window lands at 0,0; a 800x600 window on a 1920x1080 screen goes to (560, 240).
		window.setLocation((screenSize.width - windowSize.width) / 2,
				(screenSize.height - windowSize.height) / 2);
	}

	/**
	 * 与当前屏幕的宽高百分比，命令格式为0.25,0.40，表示宽占25%，高占40%;1,为100%.
	 * 
	 * @param doubleWidth
	 *            double 宽度比例
	 * @param doubleHeight
	 *            double 高度比例
	 */
	public static Dimension setControlsSize(double doubleWidth,
			double doubleHeight) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int intWidth, intHeight;
        // An out-of-range ratio only prints a stack trace, and the value is still used below.
        if(doubleWidth > 1 || doubleWidth < 0)
        {
            try
            {
            	throw new Exception("宽度的百分比不能为空");
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
        if(doubleHeight > 1 || doubleHeight < 0)
        {
            try
            {
            	throw new Exception("高度的百分比不能为空");
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
		// The product goes through a String and back, and intValue truncates it; a 1920-wide
		// screen with 0.25 gives 480.
		intWidth = Double.valueOf(String.valueOf(screenSize.getWidth()
				* doubleWidth)).intValue();
		intHeight = Double.valueOf(String.valueOf(screenSize.getHeight()
				* doubleHeight)).intValue();
		return new Dimension(intWidth, intHeight);
	}

	// 获取账套编号
	public static String getBookSetID() {
		String st_id = "";
		String st_code = "";
		if (st_code.equals("")) {
			st_id = Global.getSetId();
			// With no bookset chosen the user sees a message box, and callers get the text "-1"
			// instead of an id.
			if (st_id == null || st_id.equals("")) {
				MessageBox msg = new MessageBox("当前用户没有账套，请选择账套！",
						2, 1);
				msg.setVisible(true);
				return String.valueOf(-1);
			}
		}
		return st_id;
	}

	// 获取账套年度
	public static String getBookSetYear() {
		String st_year = "";
		String st_code = "";
		if (st_code.equals("")) {
			st_year = Global.getSetYear();
			// Follows the same rule as getBookSetID: an empty year shows the message and returns
			// "-1".
			if (st_year == null || st_year.equals("")) {
				MessageBox msg = new MessageBox("当前用户没有账套，请选择账套！",
						2, 1);
				msg.setVisible(true);
				return String.valueOf(-1);
			}
		}
		return st_year;
	}

	public static boolean isBookStartDate() {
		IBooksetService booksetservice = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();

		BooksetInfoDTO data = booksetservice.getBooksetInfoDTO();
		if (data != null) {
			// The start date must be at least ten characters long; characters 5 to 9 are compared
			// with "01-01", so a yyyy-MM-dd start on the first of January returns true.
			String startDate = data.getStartDate();
			if (startDate.substring(5, 10).equals("01-01"))
				return true;
			else
				return false;
		} else
			return false;

	}

	/**
	 * 根据特定格式的字符串，传入一个子字符串，取出对应的#号前面的字符串。 字符串格式为：
	 * ==(字符串)+(字符串)+(字符串)+(字符串)+...=== 标准字符串+子字符串1
	 * #+描述信息1+标准字符串+子字符串2#+描述信息2+标准字符串+子字符串3#+描述信息3
	 * 
	 * @param strStandard
	 *            ==标准字符串==
	 * @param strContent
	 *            =子字符串=
	 * @return ===#号前的字符串===
	 * 
	 */
	public static String getStringNo(String strStandard, String strContent) {
	
		String strNo = null;
		String strRegex = "\\+";
		// Null comes back when either argument is empty or the content does not occur anywhere in
		// the standard string.
		if (strStandard.length() == 0 || strContent.length() == 0||strStandard.indexOf(strContent)==-1)
			return strNo;

		String strResult[] = strStandard.split(strRegex,0);

		strRegex = "\\#";
		for (int i = 0; i < strResult.length; i++) {

			// The match is a substring test, so the first segment merely containing the content
			// wins. For "A1#d1+A2#d2" and "A2", the second segment matches and "A2" is returned.
			if (strResult[i].indexOf(strContent, 0) != -1) {
				strNo = strResult[i].split(strRegex)[0];
				break;
			}
		}

		return strNo;
	}

	/**
	 * 根据特定格式的字符串，传入一个子字符串，取出对应的#号后面的字符串。 字符串格式为：
	 * ==(字符串)+(字符串)+(字符串)+(字符串)+...=== 标准字符串+子字符串1
	 * #+描述信息1+标准字符串+子字符串2#+描述信息2+标准字符串+子字符串3#+描述信息3
	 * 
	 * @param strStandard
	 *            ==标准字符串==
	 * @param strNo
	 *            =子字符串=
	 * @return ===#号后的字符串===
	 */
	public static String getStringContent(String strStandard, String strNo) {
		String strContent = null;
		String strRegex = "\\+";
		if (strStandard.length() == 0 || strNo.length() == 0||strStandard.indexOf(strNo)==-1)
			return strContent;

		String strResult[] = strStandard.split(strRegex,0);

		strRegex = "\\#";
		for (int i = 0; i < strResult.length; i++) {

			if (strResult[i].indexOf(strNo, 0) != -1) {
				// A matching segment needs a '#', or index 1 does not exist; "A1#d1+A2#d2" with
				// "A2" returns "d2".
				strContent = strResult[i].split(strRegex)[1];
				break;
			}

		}

		return strContent;
	}

	// 判断两个数据集合的包含关系：1为包含，2为交叉，3为无交集，4为相等，0为参数无效
	public int relationOfListsByString(List listOne, List listTwo) {
		int relation = 0;
		if(listOne!=null&&listTwo!=null)
		{
			
		
		int sizeOne = listOne.size();
		int sizeTwo = listTwo.size();

		if (0 != sizeOne && 0 != sizeTwo) {
			int i, j, sizeBig, sizeSmall;
			String str = "";
			HashMap eleMap;

			List listBig;
			List listSmall;

			// listOne赋值给listBig
			if (sizeOne >= sizeTwo) {
				sizeBig = sizeOne;
				listBig = listOne;
			} else {
				sizeBig = sizeTwo;
				listBig = listTwo;
			}

			if (sizeBig == sizeOne) {
				sizeSmall = sizeTwo;
				listSmall = listTwo;
			} else {
				sizeSmall = sizeOne;
				listSmall = listOne;
			}

			for (i = 0; i < sizeSmall; i++) {
				// The elements must be HashMaps, and removing these two keys changes the caller's
				// maps in place so that only the remaining entries are compared.
				eleMap = (HashMap) listSmall.get(i);
				eleMap.remove("coa_detail_id");
				eleMap.remove("ele_name");
				str = eleMap.toString();
				// 去除头部[和尾部] ,'
				j = listBig.toString().indexOf(
						str.substring(1, str.length() - 2));
				// relation works as a small state machine: found moves 0 to 1, not found moves 0
				// to 3, and any mix of found and not found gives 2 and stops the loop.
				if (j >= 0)// 有
				{
					// 未判断的对象中找奥包含关系，那么就找这个关系
					if (relation == 0)
						relation = 1;
					else if (relation == 1)// 第一次找到包含关系了
						relation = 1;
					else if (relation == 3) // 第一次没找到包含关
					{
						relation = 2;
						break;// 说明存在交叉关系 跳出算了 节约时间
					}
				} else if (j == -1) {
					if (relation == 0)// 一次都没找到也没有过交叉关系:新关系
						relation = 3;
					else if (relation == 1)// 某次有过包含关系，这次却说没有
					{
						relation = 2;
						break;// 说明存在交叉关系
					} else if (relation == 3) // 第一次没找到包含关
						relation = 3;
				}

			}
			// Every element found and both lists the same size is reported as equality.
			if (relation == 1 && sizeBig == sizeSmall)// 包含相等！
				relation = 4;

		} else {
			MessageBox box = null;
			box = new MessageBox(
					(String) "传入的List大小不能为零!", 2, 1);
			box.setVisible(true);
			relation = 0;
		}
		}else
		{
			MessageBox box = null;
			box = new MessageBox(
					(String) "传入的List不能为空!", 2, 1);
			box.setVisible(true);
			relation = 0;	
		}
		return relation;
	}

	// 按ele_code判断XMLData集合的包含关系：1为真子集，2为交叉，3为无交集，4为相等，0为参数无效
	public int relationOfListsByXMLData(List listOne, List listTwo) {
		int relation = 0;
		if(listOne!=null&&listTwo!=null)
		{
		int sizeOne = listOne.size();
		int sizeTwo = listTwo.size();

		if (0 != sizeOne && 0 != sizeTwo) {
			int i, sizeBig, sizeSmall;
			String eleCode = "";
			int count = 0;
			List listBig;
			List listSmall;
			int m = 0;
			XMLData dataBig;
			XMLData dataSmall;

			// listOne赋值给listBig
			if (sizeOne >= sizeTwo) {
				sizeBig = sizeOne;
				listBig = listOne;
			} else {
				sizeBig = sizeTwo;
				listBig = listTwo;
			}
			// listTwo赋值给listSamll

			if (sizeBig == sizeOne) {
				sizeSmall = sizeTwo;
				listSmall = listTwo;
			} else {
				sizeSmall = sizeOne;
				listSmall = listOne;
			}

			for (i = 0; i < sizeSmall; i++) {
				dataSmall = (XMLData) listSmall.get(i);
				eleCode = dataSmall.get("ele_code").toString();
				// count adds up every matching pair, so a code repeated in the big list is counted
				// more than once.
				for (m = 0; m < sizeBig; m++) {
					dataBig = (XMLData) listBig.get(m);
					if (eleCode.equals((String) dataBig.get("ele_code")
							.toString())) {
						count++;
					}
				}
			}
			// A count above sizeSmall, which repeated codes can produce, matches neither branch
			// and leaves relation at 0. With small codes {A,B} and big {A,C,D}, count is 1, giving
			// 2.
			if (count == sizeSmall) // 包含关系
			{
				if (sizeSmall == sizeBig)//相等
					relation = 4;
				else
					relation = 1;//真子集！
			}

			else if (count < sizeSmall) {
				if (count != 0)// 交叉关系
					relation = 2;
				else
					// 矛盾关系
					relation = 3;

			}

		} else {
			MessageBox box = null;
			box = new MessageBox(
					(String) "传入的List大小不能为零!", 2, 1);
			box.setVisible(true);
			relation = 0;
		}
		}else
		{
			MessageBox box = null;
			box = new MessageBox(
					(String) "传入的List不能为空!", 2, 1);
			box.setVisible(true);
			relation = 0;	
		}
		return relation;
	}


	public static List getSubList(List largeList, List smallList,String condition) {
		int sizeLarge = largeList.size();
		int sizeSmall = smallList.size();

		int i, j;
		// Both inputs must be ArrayLists for the clone casts. The clone is shallow, so the
		// returned list shares element objects with largeList.
		List listLarge = (List) ((ArrayList) largeList).clone();
		List listSmall = (List) ((ArrayList) smallList).clone();
		XMLData dataLarge = new XMLData();
		XMLData dataSmall = new XMLData();

		// A result comes back only when the large list is strictly larger and the small list is
		// not empty; otherwise the method returns null.
		if (sizeLarge > sizeSmall && 0 != sizeSmall) {
			// The loop walks the copy from the end, so removing index i leaves the indices still
			// to be visited unchanged. With keys [1,2,3] in large and [2] in small, it returns
			// [1,3].
			for (i = listLarge.size() - 1; i > -1; i--) {// 倒序删除,
				dataLarge = (XMLData) largeList.get(i);
				for (j = listSmall.size() - 1; j > -1; j--) {// 倒序删除,
					dataSmall = (XMLData) smallList.get(j);
					// Each small row must hold a non-null value under condition, since equals is
					// called on it.
					if (dataSmall.get(condition).equals(
							dataLarge.get(condition)))
					{
						listLarge.remove(i);
						break;
					}
				}
			}
		} else
			listLarge = null;

		return listLarge;
	}

	public static List markList(List largeList, List smallList,String condition) {
		int sizeLarge = largeList.size();
		int sizeSmall = smallList.size();
		int i, j;
		List listLarge = (List) ((ArrayList) largeList).clone();
		XMLData dataLarge = new XMLData();
		XMLData dataSmall = new XMLData();
		// 循环找小的在不在大的中。
		if (sizeLarge > sizeSmall && 0 != sizeSmall) {
			for (i = 0; i < sizeLarge; i++) {
				dataLarge = (XMLData) largeList.get(i);
				for (j = 0; j < sizeSmall; j++) {
					dataSmall = (XMLData) smallList.get(j);
					if (dataSmall.get(condition).equals(
							dataLarge.get(condition))) {
						// The clone is shallow, so this mark also appears on the row held in
						// largeList.
						dataLarge.put("isCheck", "true");
						break;
					}
				}
			}
		} else
			listLarge = null;
		return listLarge;
	}

	@SuppressWarnings("unchecked")
	public static Vector getColumnIdFromCoa(XMLData coa) {
		Vector v = new Vector();
		XMLData data = null;
		if (null != coa) {

			// "row" holds either a List of element rows or a single XMLData, and each case yields
			// ids in row order.
			if (coa.get("row") instanceof List) {
				List list = (List) coa.get("row");

				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					v.add(getColumnIdFromEle(data));
				}

			}

			if (coa.get("row") instanceof XMLData) {
				data = (XMLData) coa.get("row");
				v.add(getColumnIdFromEle(data));

			}

		}

		return v;
	}

	/**
	 * 从传入的数据项中，得到对应列的column_id
	 * 
	 * @param ele
	 *            数据项对象
	 * @return new column_id
	 */
	@SuppressWarnings("unchecked")
	public static String getColumnIdFromEle(XMLData ele) {
		String code = (String) ele.get("ele_code").toString();
		String id = "";
		// An element code "DEPT" gives "dept_id", the same id that getColumn assigns to that
		// element's column.
		id = code.toLowerCase() + "_id";
		return id;
	}

	public static FTable addEleColumn(FTable table, XMLData coa,boolean isEditable) {
		XMLData data = null;
		if (null != coa) {
			// Applies the same row-shape handling as getColumnIdFromCoa, adding one column per
			// element in order.
			if (coa.get("row") instanceof List) {
				List list = (List) coa.get("row");
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					table.addColumn(getColumnFromEle(data,isEditable));
				}
			}

			if (coa.get("row") instanceof XMLData) {
				data = (XMLData) coa.get("row");
				table.addColumn(getColumnFromEle(data,isEditable));
			}
		}
		return table;
	}
		
	
	/**
	 * 在表格中添加所有的核算项目列
	 * @param table 表格
	 * @param coaDetail 用户的核算项目列表
	 * @param isEditable 是否可编辑
	 */
	public static void addEleColumns(FTable table, List coaDetail,boolean isEditable) {
		// A null list adds nothing; each item must be a CoaDetailDto.
		if (coaDetail == null)
			return;
		CoaDetailDto dto = null;
		for (int i=0;i<coaDetail.size();i++){
			dto = (CoaDetailDto)coaDetail.get(i);
			table.addColumn(getColumn(dto.getEleName(), dto.getEleCode(),isEditable));
		}
		
	}

	public static FListPanel addEleColumn(FListPanel table, XMLData coa) {
		XMLData data = null;
		if (null != coa) {
			if (coa.get("row") instanceof List) {
				List list = (List) coa.get("row");
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					// Columns added to a list panel are always editable.
					table.addColumn(getColumnFromEle(data,true));
				}
			}
			if (coa.get("row") instanceof XMLData) {
				data = (XMLData) coa.get("row");
				table.addColumn(getColumnFromEle(data,true));
			}
		}
		return table;
	}

	@SuppressWarnings("unchecked")
	private static FBaseTableColumn getColumnFromEle(XMLData ele,boolean isEditable) {
		String name = (String) ele.get("ele_name").toString();
		String code = (String) ele.get("ele_code").toString();
		return getColumn(name, code,isEditable);

	}

	private static FBaseTableColumn getColumn(String name, String code,boolean isEditable) {

		FBaseTableColumn col = new FBaseTableColumn();

		// Shares the "_id" naming with getColumnIdFromEle, which keeps the values looked up by
		// those ids matched to these columns.
		String id = code.toLowerCase() + "_id";
		col.setId(id);
		col.setTitle(name);

	
		GTreeAssistInputExtend ftreeAssInput = new GTreeAssistInputExtend();
		ftreeAssInput.setSource(code);
		ftreeAssInput.setIsSetValueByExistingData(false);
		ftreeAssInput.setOnlyLeafCanBeSelected(true);
		// The picker lists only enabled, undeleted, leaf entries of the element named by code.
		ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 ");
		col.setEditable(true);
		col.addControl(ftreeAssInput);
		// Width is 25 pixels per character of the display name, so a four-character name gives
		// 100.
		col.setWidth(name.length() * 25);
		col.setEditable(isEditable);

		return col;
	}
	
	/**
	 * 由数据项取得控件
	 * @param eleSource 数据项代码
	 * @param title 列的显示名，缺省时使用“数据项代码_name”
	 * @param isEditable 是否可编辑
	 * @return 数据项控件
	 */
	public static FBaseTableColumn getColumnFromEle(String eleSource,String title,boolean isEditable) {
		FBaseTableColumn col = new FBaseTableColumn();
		// The default title "<code>_name" also sets the width, even when a title is passed: "DEPT"
		// gives "dept_name", nine characters, so 225.
		String name = eleSource.toLowerCase()+"_name";
		String id = eleSource.toLowerCase()+"_id";
		col.setId(id);
		if (DataTools.isNull(title))
			col.setTitle(name);
		else
			col.setTitle(title);
		GTreeAssistInputExtend ftreeAssInput = new GTreeAssistInputExtend();
		ftreeAssInput.setSource(eleSource);
		ftreeAssInput.setIsSetValueByExistingData(false);
		ftreeAssInput.setOnlyLeafCanBeSelected(true);
		// For "AS" the picker is further limited to the current bookset id and year, read from
		// Global when the column is built.
		if(eleSource.equals("AS"))//科目
			ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '" + Global.getSetId() + "' and set_year = '" + Global.getSetYear() + "'");
		else
			ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 ");			
		col.addControl(ftreeAssInput);
		col.setWidth(name.length() * 25);
		col.setEditable(isEditable);

		return col;
	}
	
	/**
	 * 由数据项取得控件
	 * @param eleSource 数据项代码
	 * @param id 列名，缺省使用"数据项代码_id"
	 * @param title 列的抬头，缺省使用"数据项代码 _name"
	 * @param isEditable 是否可编辑
	 * @return 数据项控件
	 */
	public static FBaseTableColumn getColumnFromEle(String eleSource,String id, String title,boolean isEditable) {
		FBaseTableColumn col = new FBaseTableColumn();
		String name = eleSource.toLowerCase()+"_name";
		// A null or empty id, as DataTools.isNull judges it, falls back to the "<code>_id"
		// convention.
		if (DataTools.isNull(id))
			id = eleSource.toLowerCase()+"_id";
		col.setId(id);
		if (DataTools.isNull(title))
			col.setTitle(name);
		else
			col.setTitle(title);
		GTreeAssistInputExtend ftreeAssInput = new GTreeAssistInputExtend();
		ftreeAssInput.setSource(eleSource);
		ftreeAssInput.setIsSetValueByExistingData(false);
		ftreeAssInput.setOnlyLeafCanBeSelected(true);
		if(eleSource.equals("AS"))//科目
			ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '" + Global.getSetId() + "' and set_year = '" + Global.getSetYear() + "'");
		else
			ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 ");			
		col.addControl(ftreeAssInput);
		col.setWidth(name.length() * 25);
		col.setEditable(isEditable);

		return col;
	}
	
	/**
	 * 由数据项取得控件
	 * @param eleSource 数据项代码
	 * @param title 列的抬头，缺省显示“数据项代码_name”
	 * @param isEditable 是否可编辑
	 * @param level 控制显示级数
	 * @return 数据项控件
	 */
	public static FBaseTableColumn getColumnFromEle(String eleSource,String title,boolean isEditable,int level) {
		FBaseTableColumn col = new FBaseTableColumn();
		String name = eleSource.toLowerCase()+"_name";
		String id = eleSource.toLowerCase()+"_id";
		col.setId(id);
		if (DataTools.isNull(title))
			col.setTitle(name);
		else
			col.setTitle(title);
		// The source and the display level go through the constructor instead of setSource.
		GTreeAssistInputExtend ftreeAssInput = new GTreeAssistInputExtend(eleSource,level);
		ftreeAssInput.setIsSetValueByExistingData(false);
		ftreeAssInput.setOnlyLeafCanBeSelected(true);
		if(eleSource.equals("AS"))//科目
			ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '" + Global.getSetId() + "' and set_year = '" + Global.getSetYear() + "'");
		else
			ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 ");			
		col.addControl(ftreeAssInput);
		col.setWidth(name.length() * 25);
		col.setEditable(isEditable);

		return col;
	}
	
	
	public static FBaseTableColumn getColumn(String title,String id,int width,Control comp,boolean isEditable) {
		FBaseTableColumn col = new FBaseTableColumn();
		col.setId(id);
		col.setTitle(title);
		if (comp != null)
			col.addControl(comp);
		// A negative width asks for 50 pixels per title character, so a three-character title is
		// 150 wide.
		if (width < 0)
			col.setWidth(title.length() * 50);
		else
			col.setWidth(width);
		
		col.setEditable(isEditable);

		return col;
	}
	
	public static MessageBox getMessageBox(String message,String cause)
	{
		MessageBox box;
		// A cause that is null, empty or the literal text "null" gives a box showing only the
		// message.
		if (cause == null || cause.equals("") || cause.equals("null"))
			box = new MessageBox(
				message, 2, 1);
		else
			box = new MessageBox(
				message, cause, 2, 1);
		return box;
	}
}
