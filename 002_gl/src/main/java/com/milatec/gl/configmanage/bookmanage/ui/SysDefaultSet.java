/*
 * Seeds a newly created account set with default configuration read from fixed-name files under a
 * directory. Accounting periods are created first, then accounting subjects are imported, and the
 * other five settings are imported only if the subject import succeeds. Each save step builds an
 * importer for one file, converts it into a list of objects of a DTO class that is loaded lazily
 * and cached in static fields, and hands the entries to a business service together with st_id
 * (and set_year where the service takes it). Every step returns a boolean, which saveDefauleSet
 * folds into a report of succeeded and failed items.
 */
package com.milatec.gl.configmanage.bookmanage.ui;

import com.milatec.gl.accbooknew.accset.ui.ImpExpTools;
import com.milatec.gl.accbooknew.common.util.AccBookSetImporter;
import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;
import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherRulesManager;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.io.AccSubjectImporter;
import com.milatec.gl.core.util.io.AutoVouSetImporter;
import com.milatec.gl.core.util.io.BookSetParaImporter;
import com.milatec.gl.core.util.io.XMLImporter;

import java.util.List;

public class SysDefaultSet {
	/**
	 * 内置账套对应的各种配置文件名
	 */
	private static final String NAME_BOOKSET_PARA = "账套参数设置.xml";
	private static final String NAME_BOOKSET_ELE = "账套启用设置.xml";
	private static final String NAME_ACC_SUBJECT = "会计科目设置.xls";
	private static final String NAME_ACC_SET = "账簿模版设置.xml";
	private static final String NAME_AUTOVOU_SET = "机制凭证模版设置.xml";
	private static final String NAME_TRANS_MODEL = "自动转账模版设置.xml";

	/**
	 * Directory that the importers resolve the fixed file names against; the no-argument
	 * constructor leaves this and st_id null and set_year zero.
	 */
	private String filePath;
	private String st_id;
	private int set_year;

	/**
	 * Services are fetched from BusinessFactory once per instance, when the fields are
	 * initialised.
	 */
	private IElement eleService = (IElement) BusinessFactory.getIElement();
	private IBooksetService booksetService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	private IAccountantSubject asService = (IAccountantSubject) BusinessFactory
			.getIAccountantSubject();
	private IAutoVoucherRulesManager autoVouSetService = (IAutoVoucherRulesManager) BusinessFactory
	.getIAutoVoucherRulesManagerService();
	private ITransModuleService tranModelService = (ITransModuleService) BusinessFactory
	.getITransModuleService();
	private IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();
	
	public SysDefaultSet() {
	}

	public SysDefaultSet(String filePath, String st_id, int set_year) {
		super();
		this.filePath = filePath;
		this.st_id = st_id;
		this.set_year = set_year;
	}

	/**
	 * Builds the result message from two accumulators. For example, if periods, subjects and every
	 * other step succeed except the bookset parameters, the text is the header, then "以下设置成功："
	 * followed by five item lines, then "以下设置失败：" followed by "账套参数设置".
	 */
	public String saveDefauleSet() {
		// 导入默认设置的操作信息
		String operInfo = "建账成功！\n";
		String operInfoSucced = "";
		String operInfoFalse = "";
		
		// 设置会计期间
		if (savePeriod())
			operInfoSucced += "设置会计期间\n";
		else
			operInfoFalse += "设置会计期间\n";
		
		// 只有会计科目设置导入成功后，才导入其余5个
		if (saveAccSubject()) {
			// The later imports go to the same st_id, and this branch runs only after the subjects
			// are stored, so they are never attempted without subjects.
			operInfoSucced += "会计科目设置\n";
			
			if (saveBooksetPara())
				operInfoSucced += "账套参数设置\n";
			else
				operInfoFalse += "账套参数设置\n";

			if (saveBooksetEle())
				operInfoSucced += "启用要素\n";
			else
				operInfoFalse += "启用要素\n";

			if (saveAutoVouSet())
				operInfoSucced += "机制设置\n";
			else
				operInfoFalse += "机制设置\n";

			if (saveAccSet())
				operInfoSucced += "账簿设置\n";
			else
				operInfoFalse += "账簿设置\n";

			if (saveTranModel())
				operInfoSucced += "自动转账\n";
			else
				operInfoFalse += "自动转账\n";
		} else {
			// This early return drops the period result gathered above, so the caller cannot tell
			// whether the periods were created.
			return "其他设置都不导入，只生成账套！";
		}

		// A section header is added only when at least one item was collected for it, so a run
		// with no failures has no failure section.
		if (!"".equalsIgnoreCase(operInfoSucced))
			operInfo += "以下设置成功：\n" + operInfoSucced;
		if (!"".equalsIgnoreCase(operInfoFalse))
			operInfo += "以下设置失败：\n" + operInfoFalse;
		
		return operInfo;
	}

	/**
	 * Creates the default periods for set_year, passed as a string. Any exception is printed and
	 * reported as a failure rather than rethrown.
	 */
	private boolean savePeriod() {
		try {
			(periodService).createDefaultPeriod(String.valueOf(set_year), st_id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean saveBooksetPara() {
		BookSetParaImporter fileImport = new BookSetParaImporter(
				NAME_BOOKSET_PARA, filePath);

		List list = null;
		try {
			// The DTO class is resolved on first use and stored in the static field, so later
			// calls and other instances reuse it.
			list = fileImport.importFile(classBooksetParaDTO == null ? (classBooksetParaDTO = loadClass("com.milatec.gl.core.server.bookset.dto.BooksetParaDTO"))
					: classBooksetParaDTO);
		} catch (Exception e) {
			// An import error is shown to the user in a dialog. The list then stays null and the
			// method returns false.
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
		}
		if (list != null && list.size() >= 1) {
			BooksetParaDTO paraDTO = null;
			try {
				// Entries are saved one at a time. An exception stops the loop and returns false,
				// but entries saved before it remain saved.
				for (int i = 0; i < list.size(); i++) {
					paraDTO = (BooksetParaDTO) list.get(i);
					(booksetService).saveStBooksetPara(paraDTO,
							this.st_id);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	private boolean saveBooksetEle() {
		XMLImporter fileImport = new XMLImporter(NAME_BOOKSET_ELE, filePath);
		List list = null;
		try {
			// If ElementDTO cannot be loaded, loadClass throws an Error that this catch does not
			// intercept, so it propagates to the caller.
			list = fileImport.importFile(classElementDTO == null ? (classElementDTO = loadClass("com.milatec.gl.configmanage.bookfator.dto.ElementDTO"))
					: classElementDTO);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
		}
		if (list != null && list.size() >= 1) {
			ElementDTO dto = null;
			try {
				for (int i = 0; i < list.size(); i++) {
					dto = (ElementDTO) list.get(i);
					(eleService).saveCoaInit(dto, this.st_id);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	private boolean saveAccSubject() {
		AccSubjectImporter fileImport = new AccSubjectImporter(
				NAME_ACC_SUBJECT, filePath);
		List list = null;
		try {
			list = fileImport.importFile(classAccBookCommonConditionDto == null ? (classAccBookCommonConditionDto = loadClass("com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto"))
					: classAccBookCommonConditionDto);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
		}
		if (list != null && list.size() >= 1) {
			try {
				(asService).importStData(list, this.st_id);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	private boolean saveAutoVouSet() {
		AutoVouSetImporter fileImport = new AutoVouSetImporter(
				NAME_AUTOVOU_SET, filePath);
		List list = null;
		try {
			list = fileImport.importFile(classAutoVoucherRulesDTO == null ? (classAutoVoucherRulesDTO = loadClass("com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO"))
					: classAutoVoucherRulesDTO);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
		}
		if (list != null && list.size() >= 1) {
			AutoVoucherRulesDTO dto = null;
			try {
				for (int i = 0; i < list.size(); i++) {
					dto = (AutoVoucherRulesDTO) list.get(i);
					(autoVouSetService)
							.saveVouRulesForNewStId(dto, this.st_id,this.set_year);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	private boolean saveAccSet() {
		AccBookSetImporter fileImport = new AccBookSetImporter(NAME_ACC_SET,
				filePath);
		List list = null;
		try {
			list = fileImport.importFile(classAccBookCommonConditionDto == null ? (classAccBookCommonConditionDto = loadClass("com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto"))
					: classAccBookCommonConditionDto);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
		}
		if (list != null && list.size() >= 1) {
			// There is no try block here, so an exception from imp propagates out of
			// saveDefauleSet instead of being reported as a failure. A non-empty list always
			// yields true.
			ImpExpTools accBook = new ImpExpTools();
			accBook.imp(list, this.st_id, String.valueOf(set_year));
			return true;
		} else
			return false;
	}

	private boolean saveTranModel() {
		XMLImporter fileImport = new XMLImporter(NAME_TRANS_MODEL, filePath);
		List result = null;
		List list = null;
		try {
			result = fileImport.importFile(classTransModuleDTO == null ? (classTransModuleDTO = loadClass("com.milatec.gl.bookset.autovou.dto.TransModuleDTO"))
					: classTransModuleDTO);
			// The first element of the import result is itself the list of TransModuleDTO entries;
			// any further elements are ignored.
			if (result != null && result.size() > 0)
				list = (java.util.List) result.get(0);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
		}
		if (list != null && list.size() >= 1) {
			TransModuleDTO dto = null;
			try {
				for (int i = 0; i < list.size(); i++) {
					dto = (TransModuleDTO) list.get(i);
					(tranModelService).saveTransModule(dto, this.st_id,set_year);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	/**
	 * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the original as its
	 * cause, so callers do not have to declare it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

	// 缓存的Class对象
	static Class classBooksetParaDTO;
	/**
	 * Static caches shared by all instances of the class; each is null until the matching save
	 * step first loads it.
	 */
	static Class classElementDTO;
	static Class classAccBookCommonConditionDto;
	static Class classAutoVoucherRulesDTO;
	static Class classTransModuleDTO;
}
