/*
 * Loads an Excel file into a FineReport Report through ExcelImporter, then turns each row into an
 * XMLData keyed by the ids given to addColumnId, using column j for ids[j]. getData copies cells
 * as strings, while getAsData treats columns 0 and 1 as code and name and fills blank later
 * columns with defaults, including a letter code from getPy. getPy ranks characters through
 * compare, chineseCompareTo and getCharCode. Call importFile or importFromFile first, then
 * addColumnId, optionally setSheetWithTitle, and finally one of the getters.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.XMLData;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class ImportData {
	/**
	 * 要导入的列名
	 */
	protected String[] titles;
	/**
	 * 数据ID
	 */
	protected String ids[];
	/**
	 * 以报表的形式获取内容
	 */
	protected Report report;
	/**
	 * 第一行是否有标题
	 */
	protected boolean sheetWithTitle = false;
	
	/**
	 * compare encodes strings to bytes and decodes them back using these two charset names.
	 */
	private static String _FromEncode_= "GBK";
	private static String _ToEncode_ = "GBK";
	
	/**
	 * 文件选择框的返回值
	 */
	protected int returnValue = JFileChooser.CANCEL_OPTION;
	
	public ImportData() {
		super();
	}
	
	public void addColumnId(String[] ids) {
		this.ids = ids;
	}
	
	public List getData(){
		// returnValue changes only in importFile, so after importFromFile alone this still returns
		// an empty list.
		if(returnValue == JFileChooser.CANCEL_OPTION){
			return new ArrayList();
		}
		List list = new ArrayList(); 
		XMLData data = new XMLData();
		int row = 0;
		if(this.report==null){
			MessageBox box= new MessageBox("需要导入的数据为空！",
					2,1);
			box.show();
			return list;
		}
		if(sheetWithTitle){
			row = 1;
		}else{
			row = 0;
		}
		// getLastRow is inclusive, so rows run from 0 (or 1 with a title row) through the last
		// row; every row adds a map even when all its cells are null, and a null cell leaves its
		// key absent.
		for(int i=row; i<report.getLastRow() + 1; i++){
			data = new XMLData();
			for(int j=0; j<ids.length; j++){
				if(report.getCellElement(j,i)!=null){
					data.put(ids[j],String.valueOf(report.getCellElement(j,i).getValue()));
				}
			}
			list.add(data);
		}
		return list;
	}
	
	public List getAsData()throws Exception{
		String chrCode = "";
		String chrName = "";
		List list = new ArrayList(); 
		XMLData data = new XMLData();
		CellElement cellElement = null;
		int codeId = 0;//取编码第一个字段
		int row = 0;//标题行的行。

		if(this.report==null){
			// Unlike getData, this ignores returnValue and gives null instead of an empty list.
			return null;
		}
		if(sheetWithTitle){//如果导入文件的第一行是标题，则从第二行开始
			row = 1;
		}else{
			row = 0;
		}
		for(int i=row; i<report.getLastRow() + 1; i++){
			data = new XMLData();
			for(int j=0; j<ids.length; j++){
				cellElement = report.getCellElement(j,i);
				
				//科目编码不能为空
				if(cellElement==null && j==0){
					// Column 0 must be present on every row, and its first character must be a
					// digit: "1001" gives codeId 1, a leading letter throws NumberFormatException
					// and a blank code throws StringIndexOutOfBoundsException.
					throw new Exception("导入文件中需要包含科目编码列！");
				}
				//科目名称不能为空
				if(cellElement == null && (j==0 || j==1)){
					throw new Exception("导入文件中需要包含科目名称列！");
				}
				
				if(cellElement!=null && j==0){
					chrCode = String.valueOf(cellElement.getValue()).trim();
					codeId = Integer.parseInt(chrCode.substring(0,1));
				}
				if(cellElement!=null && j==1){
					chrName = String.valueOf(cellElement.getValue()).trim();
				}
				// The first blank among columns 2 to 5 fills that column and every later one with
				// defaults, adds the row and stops, so cells after the blank are ignored; these
				// branches index ids up to 5, so ids needs at least six entries.
				if(cellElement==null && j==2){
					//科目类型名称
					data.put(ids[2],IDefine.AS_SUB_TYPE_NAME_GROUP[codeId]);
					//方向名称 = 借方、贷方
					
					if(codeId==1 || codeId==5){
						// codeId 1 or 5 takes the second direction name and 2, 3 or 4 the first;
						// any other digit leaves ids[3] unset.
						data.put(ids[3],IDefine.AS_IS_DEBIT_NAMES[1]);
					}else{
						if(codeId==2 || codeId==3 || codeId==4){
							data.put(ids[3],IDefine.AS_IS_DEBIT_NAMES[0]);
						}
						
					}
					//科目性质名称(默认值) 普通
					data.put(ids[4],IDefine.AS_SUB_KIND_NAMES[0]);
					
					//记忆码(默认值) 科目名称拼音
					if(!getPy(chrName).matches("[A-Za-z0-9]*")){
						// The getPy code is kept only if it is made of ASCII letters and digits,
						// because getPy passes through unchanged any character ranked below the
						// first boundary, such as punctuation.
						data.put(ids[5],"");
					}else{
						data.put(ids[5],getPy(chrName));
					}
					//其余的设置为空字符串
					for(int k=6; k<ids.length; k++){
						data.put(ids[k],"");
					}
					list.add(data);
					break;
				}else if(cellElement==null && j==3){
					if(codeId==1 || codeId==5){
						data.put(ids[3],IDefine.AS_IS_DEBIT_NAMES[1]);
					}else{
						if(codeId==2 || codeId==3 || codeId==4){
							data.put(ids[3],IDefine.AS_IS_DEBIT_NAMES[0]);
						}
						
					}
					//科目性质名称(默认值) 普通
					data.put(ids[4],IDefine.AS_SUB_KIND_NAMES[0]);
					
					//记忆码(默认值) 科目名称拼音
					if(!getPy(chrName).matches("[A-Za-z0-9]*")){
						data.put(ids[5],"");
					}else{
						data.put(ids[5],getPy(chrName));
					}
					
					for(int k=6; k<ids.length; k++){
						data.put(ids[k],"");
					}
					list.add(data);
					break;
				}else if(cellElement==null && j==4){
					//科目性质名称(默认值) 普通
					data.put(ids[4],IDefine.AS_SUB_KIND_NAMES[0]);
					
					//记忆码(默认值) 科目名称拼音
					if(!getPy(chrName).matches("[A-Za-z0-9]*")){
						data.put(ids[5],"");
					}else{
						data.put(ids[5],getPy(chrName));
					}
					for(int k=6; k<ids.length; k++){
						data.put(ids[k],"");
					}
					list.add(data);
					break;
				}else if(cellElement==null && j==5){
					//记忆码(默认值) 科目名称拼音
					if(!getPy(chrName).matches("[A-Za-z0-9]*")){
						data.put(ids[5],"");
					}else{
						data.put(ids[5],getPy(chrName));
					}
					for(int k=6; k<ids.length; k++){
						data.put(ids[k],"");
					}
					list.add(data);
					break;
				}
				else if(cellElement==null && j>=6){
					for(int k=j; k<ids.length; k++){
						data.put(ids[k],"");
					}
					list.add(data);
					break;
				}else if(cellElement!=null){
					data.put(ids[j],String.valueOf(cellElement.getValue()));
					// A row with no blank cells is added only when the column of the last id is
					// reached.
					if(j==ids.length-1){
						list.add(data);
						break;
					}
				}
			}
		}
		return list;
	}

	public void setSheetWithTitle(boolean sheetWithTitle) {
		this.sheetWithTitle = sheetWithTitle;
	}

	public boolean isSheetWithTitle() {
		return sheetWithTitle;
	}

	public void importFile() {
		JDialog frame = new JDialog();
	
		JFileChooser jFileChooser = new JFileChooser ();
	    try {
	    	// The file is picked with a save dialog, and its result is kept in returnValue for
	    	// getData; on any failure report keeps its previous value.
	    	returnValue = jFileChooser.showSaveDialog(frame);
	    	File file = null;
	    	String path = "";
	    	if(returnValue == JFileChooser.APPROVE_OPTION){
	    		file = jFileChooser.getSelectedFile();
	    		path = file.getPath();
				File fileName=new File(path);
				if (fileName.exists()) {
					FileInputStream inputStream = new FileInputStream(fileName);//取得文件输入流
					com.fr.report.io.ExcelImporter excelImporter = new com.fr.report.io.ExcelImporter(inputStream);//生成ExcelImporter对象
					report = excelImporter.generateReport();
				}else{
					MessageBox box= new MessageBox("源文件不存在",
							2,1);
					box.show();
				}
	    	}
		} catch (Exception e1) {
			MessageBox msgbox = new MessageBox("导入时出错!",
					2,1);
			msgbox.show();
			e1.printStackTrace();
		}
	
	}
	
	public void importFromFile(File file) {
		FileInputStream inputStream = null;
		// A null file is ignored without a message, and returnValue is left unchanged.
		if(file!=null){
	    	try {
				if (file.exists()) {
					inputStream = new FileInputStream(file);//取得文件输入流
					com.fr.report.io.ExcelImporter excelImporter = new com.fr.report.io.ExcelImporter(inputStream);
					report = excelImporter.generateReport();
				}else{
					MessageBox box= new MessageBox("源文件不存在",
							2,1);
					box.show();
				}
			} catch (Exception e) {
				MessageBox msgbox = new MessageBox("导入时出错!",
						2,1);
				msgbox.show();
				e.printStackTrace();
			}
		}
	}

	public String getPy(String text){
		String result = "";
		for(int i=0; i<text.length(); i++){
			String current = text.substring(i, i+1);
			// Boundaries are tried from the z one down to the a one, and the first the character
			// is not below decides the appended letter; only the j test is strict. A character
			// ranked below the a boundary, such as an ASCII digit, is appended unchanged, and one
			// above the last boundary is dropped.
			if(this.compare(current,"啊") < 0){
				result += current;
			}else if(this.compare(current,"啊") >= 0 && this.compare(current,"座") <= 0){
				 if(this.compare(current,"匝") >= 0)
					 result += "z";
				 else if(this.compare(current,"压") >= 0)
					 result += "y";
				 else if(this.compare(current,"昔") >= 0)
					 result += "x";
				 else if(this.compare(current,"挖") >= 0)
					 result += "w";
				 else if(this.compare(current,"塌") >= 0)
					 result += "t";
				 else if(this.compare(current,"撒") >= 0)
					 result += "s";
				 else if(this.compare(current,"然") >= 0)
					 result += "r";
				 else if(this.compare(current,"期") >= 0)
					 result += "q";
				 else if(this.compare(current,"啪") >= 0)
					 result += "p";
				 else if(this.compare(current,"哦") >= 0)
					 result += "o";
				 else if(this.compare(current,"拿") >= 0)
					 result += "n";
				 else if(this.compare(current,"妈") >= 0)
					 result += "m";
				 else if(this.compare(current,"垃") >= 0)
					 result += "l";
				 else if(this.compare(current,"喀") >= 0)
					 result += "k";
				 else if(this.compare(current,"击") > 0)
					 result += "j";
				 else if(this.compare(current,"哈") >= 0)
					 result += "h";
				 else if(this.compare(current,"噶") >= 0)
					 result += "g";
				 else if(this.compare(current,"发") >= 0)
					 result += "f";
				 else if(this.compare(current,"蛾") >= 0)
					 result += "e";
				 else if(this.compare(current,"搭") >= 0)
					 result += "d";
				 else if(this.compare(current,"擦") >= 0)
					 result += "c";
				 else if(this.compare(current,"芭") >= 0)
					 result += "b";
				 else if(this.compare(current,"啊") >= 0)
					 result += "a";
			}
		}
		return result;
	}
	
	public static int compare(String str1,String str2){
		int result = 0; 
		String m_s1 = null;
		String m_s2 = null;

		try {
			// The GBK round trip leaves encodable text unchanged; if the charset is unsupported,
			// plain String.compareTo order is used instead.
			m_s1 = new String(str1.getBytes(_FromEncode_), _ToEncode_); 
			m_s2 = new String(str2.getBytes(_FromEncode_),_ToEncode_);
		} catch (Exception e) { 
			return str1.compareTo(str2); 
		}
	    
		result = (chineseCompareTo(m_s1,m_s2));
		
		return result;
	}

	public static int chineseCompareTo(String s1,String s2){
		int len1 = s1.length();
		int len2 = s2.length();
		int n = Math.min(len1, len2);
		for (int i=0; i<n; i++) {
			int s1_code = getCharCode(s1.charAt(i) + "");
			int s2_code = getCharCode(s2.charAt(i) + "");
	
			// When the two codes differ in sign, the negative one is returned, e.g. 49 against a
			// negative boundary code yields that negative code.
			if (s1_code*s2_code < 0)
				return Math.min(s1_code,s2_code); 
			if (s1_code != s2_code){
				return s1_code-s2_code;
			}
		}
		// When one string is a prefix of the other, length decides, so the shorter string ranks
		// first.
		return len1 - len2;
	}

	public static int getCharCode(String s){
		if(s==null || s.equals("")){
			return -1;
		}else{
			// Uses the platform default charset, not GBK, and folds up to three signed bytes as
			// value*100+byte: "A" gives 65, and bytes -80 and -95 give -8095, so characters whose
			// bytes have the high bit set get negative codes.
			byte b[] = s.getBytes();
			int value = 0;
			for(int i=0; i<b.length&&i<=2;i++){
				value = value*100+ b[i];
			}
			return value; 
		}
	}	
	
}
