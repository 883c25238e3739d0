/*
 * Declares the voucher print-format settings service, which saves, modifies, deletes and queries
 * formats by ID, loads one as a GLVoucherPrintSetDTO, and converts that DTO to and from XML text
 * held in a StringBuffer. The constants name each print setting twice, once as a string identifier
 * and once as its Chinese label. Beside them sit subject-type values with numeric codes, and
 * generic key, value and entry names.
 */
package com.milatec.gl.voucher.vouprint.ibs;

import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;

import java.util.List;

public interface IVoucherPrintSet {
	public void savePrintFormatSetter(GlConfigManage _PrintFormatSetter) throws Exception;
	
	public int modifyPrintFormat(String paraId) throws Exception;
	
	public int delPrintFormat(String paraId) throws Exception;
	
	public List queryPrintFormat(String paraId) throws Exception;
	
	public GLVoucherPrintSetDTO queryPrintFormatSet(String paraId) throws Exception;
	
	/**
	 * Turns a settings DTO into XML text; the parse method below goes the other way and takes the
	 * format ID as a separate argument.
	 */
	public StringBuffer packVoucherPrintSetToXml(GLVoucherPrintSetDTO printset) throws Exception;
	
	public GLVoucherPrintSetDTO parseXmltoVoucherPrintSetDTO(StringBuffer get,String id) throws Exception;
	     public static final String ROOT="ROOT";
	     public static final String VOUPRINTSETVALUE="VouPrintSet";
//	************CONSTANTS	For	Root	************//

	     public static final String ID="ID";
	     /**
	      * Each setting pairs an identifier constant with a _NAME constant holding its Chinese
	      * label, e.g. reportId with 凭证模板, voucher template.
	      */
	     public static final String NAME="Name";
	     public static final String CName="CName";
	     public static final String REPORT_ID="reportId";
	     public static final String REPORT_ID_NAME="凭证模板";
	    //每页打印几张凭证,数量
	     public static final String ENTRYCOUNT="entryNums";
	     public static final String ENTRYCOUNTNAME="每页打印几张凭证";

	    /**
	     * 行数不足时，是否补空行。
	     */
	     public static final String ISADDEMPTYLINE="addEmptyLine";
	     public static final String ISADDEMPTYLINENAME="行数不足时，补空行。";


	    /**
	     * 合并明细。
	     */
    	 public static final String IS_UNITE="isUnite";
    	 public static final String IS_UNITE_NAME="合并明细";

	    /**
	     * 合并相同分录。
	     */

    	 public static final String IS_UNITE_MAIN="isUniteMain";
    	 public static final String IS_UNITE_MAIN_NAME="合并分录。";

	    /**
	     * 附件数为0时不显示。
	     */
    	 public static final String IS_SHOW_ZERO_BILL="isShowZeroBill";
    	 public static final String IS_SHOW_ZERO_BILL_NAME="附件数为0不显示。";
	    /**
		     * 在打印时，显示出账套的名称。帐套信息。
			*/
			public static final String  IS_SHOW_BOOKSET="isShowBookSet";
			public static final String  IS_SHOW_BOOKSET_NAME="显示账套信息。";

			/**
			 * 是否套打凭证。
			 */

			public static final String IS_FIXED_PRINT="fixedPrint";

			public static final String IS_FIXED_PRINT_NAME="套打凭证。";


	    /**
	     *
	     * 基础信息
	     *
	     */
//		基础信息的间隔符
			 public static final String SEPARATOR="separator";
			 public static final String SEPARATORNAME="基础信息间分隔符";

			 /**
			  * Subject-type identifiers, each followed by its label: subjectType for the group,
			  * then other, income, expense and debt subjects.
			  */
			 public static final String subjectTypeValue="subjectType";
			 public static final String subjectTypeName="科目类型";
			 public static final String otherSubjectValue="otherSubject";
			 public static final String otherSubjectName="其他";
			 public static final String incomeSubjectValue="incomeSubject";
			 public static final String incomeSubjectName="收入类科目";
			 public static final String outSubjectValue="outSubject";
			 public static final String outSubjectName="支出类科目";
			 public static final String debtSubjectValue="debtSubject";
			 public static final String debtSubjectName="负债类科目";


			 public static final String DETAIL_ELE="detailSet";
			 public static final String DETAIL_ELE_NAME="明细列表设置";

			  /**
			   * Codes matched by name to the subject types: STROUT 1, STRINCOME 2, STRDEBT 3,
			   * STROTHER 4, an order unlike the declaration order above.
			   */
			  public static final String STROUT="1";
			  public static final String STRINCOME="2";
			  public static final String STRDEBT="3";
			  public static final String STROTHER="4";
	public static final String Field="Field";
//		辅助核算项目
	public static final String CODE="ele_code";

	/**
	 * Further per-item key names that follow ele_code.
	 */
	public static final String	IsCHOOSE="IsChoose";

	public static final String	position="Position";

	public static final String LevelNum="LevelNum";

	public static final String MODE="Mode";

	public static final String ISPRINTCODE="IsPrintCode";
	/**
	 * Here the _NAME constant holds the identifier and the _VALUE constant the label, the reverse
	 * of the subjectType pair.
	 */
	public static final String TYEP_TEMPLATE_NAME = "typeTemplate";
	public static final String TYEP_TEMPLATE_VALUE = "凭证类别模板";




	/**
	 * Generic key, value and entry names, kept apart from the setting identifiers.
	 */
	public static final String	KEY="key";

	public static final String	VALUE="value";
	// ************ENTRY********//
	public static final String	ENTRY="entry";
}
