/*
 * Manages account sets through the injected DAO: it validates and saves, updates, deletes, enables
 * and disables them. After a save or update it refreshes the "ST" element cache, and after a
 * delete it removes that element value, using element and voucher-type beans looked up through
 * SessionUtil. Building next year's set first checks that the year's data source and year
 * configuration exist. It then stores a copy of the old set under a new id and asks a fixed series
 * of span-year beans to copy their own data. A text line is collected for each copy that succeeds.
 * Validation helpers throw an Exception with a message at the first rule that fails.
 */
package com.milatec.gl.configmanage.bookmanage.bs;

import com.milatec.gl.configmanage.bookmanage.dao.IBookSetDAO;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetQueryDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.configmanage.bookmanage.ibs.IBooksetManage;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.datasource.MultiDataSource;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class BooksetManageImpl implements IBooksetManage, ISpanYearService,
		BooksetConstant {
	/**
	 * Set through setBookSetDao before any other call; every read and write below goes through it.
	 */
	private IBookSetDAO bookSetDao;

	public BooksetManageImpl() {
	}

	public void setBookSetDao(IBookSetDAO bookSetDao) {
		this.bookSetDao = bookSetDao;
	}

	/**
	 * A null query becomes one filtered only by the session's current year; that year string must
	 * parse as an int.
	 */
	public List findBookset(BookSetQueryDTO queryDto) throws Exception {
		if (queryDto == null) {
			queryDto = new BookSetQueryDTO();
			queryDto.setSet_year(Integer.parseInt(SessionUtil
					.getUserInfoContext().getSetYear()));
		}
		return bookSetDao.findBookset(queryDto);
	}

	public BookSetDTO saveBookset(BookSetDTO booksetDto) throws Exception {
		// Validation runs before the id is assigned, so the duplicate check uses code plus year
		// rather than id.
		isCanSave(booksetDto);
		// Overwrites any id the caller supplied; the same new id is then passed to the element
		// service and the default voucher types.
		booksetDto.setChr_id(UUIDRandom.generate());

		IElementService eleService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImp");

		CommonElementDto elementDto = new CommonElementDto();
		elementDto.setEle_code("ST");
		elementDto.setChr_id(booksetDto.getChr_id());
		elementDto.setChr_code(booksetDto.getChr_code());
		elementDto.setChr_name(booksetDto.getChr_name());

		// 保存账套
		bookSetDao.saveBookset(booksetDto);
		eleService.findEleValue(booksetDto.getChr_id(), elementDto.getEle_code(), booksetDto.getChr_id());
		// 刷新账套要素缓存
		eleService.refreshElement("",
				"ST");
		// 初始化系统凭证类型
		ITypeService service = (ITypeService) SessionUtil
				.getServerBean("gl.voutype.typeServiceImpl");
		// Creates the default voucher types for the new set; the returned DTO is the caller's
		// object now carrying the generated chr_id.
		service.saveVoucherType(VoucherTypeDTO.getServerDefaultInstance(booksetDto.getChr_id()));
		return booksetDto;
	}

	public void updateBookset(BookSetDTO booksetDto) throws Exception {
		// The enabled, year-finished and initialized checks read the flags on the DTO the caller
		// sent, not the stored row.
		isCanUpdate(booksetDto);
		bookSetDao.updateBookset(booksetDto);

		// 刷新账套要素缓存
		IElementService eleService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImp");
		eleService.refreshElement("", "ST");
	}

	public void deleteBookset(String st_id) throws Exception {
		// Loaded first so its chr_code is still known when the element value is removed after the
		// row is gone; null means it no longer exists.
		BookSetDTO booksetDto = findBooksetByID(st_id);
		if (booksetDto == null) {
			throw new Exception("账套已被删除！");
		}
		// Refuses the delete if opening balances exist, then if vouchers exist; the balance check
		// runs first.
		isCanDelete(booksetDto);

		IElementService eleService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImp");
		bookSetDao.deleteBookset(st_id);
		// 删除账套要素值
		eleService.deleteElementByCode("ST",
				booksetDto.getChr_code());
	}

	public void startBookset(String st_id) throws Exception {
		if (!isBooksetExist(st_id)) {
			throw new Exception("账套已被删除！");
		}
		// Only the enabled flag changes: 1 here, 0 in stopBookset, after the same existence check.
		bookSetDao.setBooksetEnabled(st_id, 1);
	}

	public void stopBookset(String st_id) throws Exception {
		if (!isBooksetExist(st_id)) {
			throw new Exception("账套已被删除！");
		}
		bookSetDao.setBooksetEnabled(st_id, 0);
	}

	public String createNextYearBookset(String st_id_old) throws Exception {
		// Target year is the session year plus one, kept as a string because it is also the key
		// into the data-source map.
		String set_year = String.valueOf(Integer.parseInt(SessionUtil
				.getUserInfoContext().getSetYear()) + 1);
		// 下一年度必须已配置数据源
		try {
			MultiDataSource multiDataSource = (MultiDataSource) SessionUtil
					.getServerBean("multiDataSource");
			if (!multiDataSource.getDataSources().containsKey(set_year)) {
				throw new Exception("请检查数据库配置和运行环境！");
			}
		} catch (Exception ex) {
			throw new Exception("请检查数据库配置和运行环境！");
		}

		if (!bookSetDao.isExsitYear(set_year)) {
			throw new Exception(new StringBuffer().append("请配置").append(set_year)
					.append("年度！").toString());
		}

		BookSetDTO booksetDto = findBooksetByID(st_id_old);
		if (booksetDto == null) {
			throw new Exception("账套已被删除！");
		}
		// Duplicate check for the target year uses the old set's code and a separate DAO query,
		// findBooksetForNextYear.
		if (isBooksetExistByYear(booksetDto.getChr_code(), Integer
				.parseInt(set_year))) {
			throw new Exception("同一编码的账套已经存在！");
		}
		String returnInfo = "";
		String st_id = UUIDRandom.generate();
		// If this throws, the whole method fails; no span-year service has run yet at that point.
		copyInfo(st_id_old, st_id, set_year);
		returnInfo = new StringBuffer().append(returnInfo).append(
				"成功拷贝账套信息\n").toString();
		// Each service failure is swallowed by copyInfoByServiceName, so its line is left out and
		// the remaining services still run in this fixed order.
		if (copyInfoByServiceName(st_id_old, st_id, set_year,
				"gl.spanYear.AccountantSubjectService")) {
			returnInfo = new StringBuffer().append(returnInfo).append(
					"成功拷贝会计科目信息\n").toString();
		}
		
		if(copyInfoByServiceName(st_id_old, st_id, set_year, "gl.spanYear.GLOuterBooksetService")){
			returnInfo = new StringBuffer().append(returnInfo).append("成功拷贝账套参数信息\n").toString();
		}
		
		if (copyInfoByServiceName(st_id_old, st_id, set_year,
				"gl.spanYear.ElementService")) {
			returnInfo = new StringBuffer().append(returnInfo).append(
					"成功拷贝要素启用信息\n").toString();
		}
		
		if(copyInfoByServiceName(st_id_old, st_id, set_year, "gl.spanYear.AutoVoucherManagerService")){
			returnInfo = new StringBuffer().append(returnInfo).append("成功拷贝机制凭证模板信息\n").toString();
		}
		if (copyInfoByServiceName(st_id_old, st_id, set_year,
				"gl.spanYear.accConditionService")) {
			returnInfo = new StringBuffer().append(returnInfo).append(
					"成功拷贝账簿设置信息\n").toString();
		}

		if (copyInfoByServiceName(st_id_old, st_id, set_year,
				"gl.spanYear.TransModuleService")) {
			returnInfo = new StringBuffer().append(returnInfo).append(
					"成功拷贝自动转账模板信息\n").toString();
		}

		if (copyInfoByServiceName(st_id_old, st_id, set_year,
				"gl.spanYear.RelationManageService")) {
			returnInfo = new StringBuffer().append(returnInfo).append(
					"成功拷贝关联关系信息\n").toString();
		}
		
		// Newline-separated list of steps that succeeded; the first line is always present because
		// copyInfo either succeeds or throws.
		return returnInfo;
	}

	public String generateBookSet(int setType) throws Exception {
		// A null from the DAO means no set exists for this type yet, giving "1001" for type 10 and
		// "1101" for any other type. Otherwise the maximum is parsed and incremented, so "1005"
		// becomes "1006"; a non-numeric maximum throws NumberFormatException.
		String code = bookSetDao.getMaxChrCode(setType);
		if (code == null) {
			// 没有已有账套时赋予初始编码
			if (setType == 10) {
				code = "1001";
			} else {
				code = "1101";
			}
		} else {
			int newCode = Integer.parseInt(code) + 1;
			code = String.valueOf(newCode);
		}
		return code;
	}

	/**
	 * Span-year copy for the set itself: re-reads the old set, then gives it the new id, the
	 * target year, and a start date of January 1 of that year. The initialized and year-finished
	 * flags are reset to 0; code, name, enabled and the other fields are carried over.
	 */
	public void copyInfo(String st_id_old, String st_id, String set_year)
			throws Exception {
		BookSetDTO booksetDto = findBooksetByID(st_id_old);
		if (booksetDto == null) {
			throw new Exception("账套已被删除无法建立下一年账！");
		}
		booksetDto.setSet_year(Integer.parseInt(set_year));
		booksetDto.setChr_id(st_id);
		booksetDto.setStart_date(new StringBuffer().append(
				Integer.parseInt(set_year)).append("-01-01").toString());
		booksetDto.setIs_initialized(0);
		booksetDto.setIs_year_finished(0);
		bookSetDao.saveBooksetWithYear(booksetDto, Integer.parseInt(set_year));

	}

	/**
	 * Shared by save and update; null DTO, name, year, start date and manager are each rejected
	 * with their own message.
	 */
	private void isBooksetValid(BookSetDTO booksetDto) throws Exception {
		if (booksetDto == null) {
			throw new Exception("账套对象为空！");
		}

		String chr_name = booksetDto.getChr_name();
		if (chr_name == null || "".equalsIgnoreCase(chr_name)) {
			throw new Exception("账套名字不能为空");
		}
		// 校验chr_name的字节长度
		int length = chr_name.getBytes().length;
		// Counts bytes in the platform default charset, so the limit on characters depends on that
		// encoding. For example, "A" (1 byte) fails and "AB" (2 bytes) passes.
		if (length < 2 || length > 20) {
			throw new Exception("账套名称长度应在2－20个字符（1－10个汉字）");
		}

		// 业务年度
		if (booksetDto.getSet_year() == 0) {
			throw new Exception("业务年度不能为空！");
		}

		// 启用日期的年份必须等于业务年度
		if (DataTools.isNull(booksetDto.getStart_date())) {
			throw new Exception("启用日期不能为空！");
		}
		// The first four characters must be the year; a shorter string throws
		// StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
		String year = booksetDto.getStart_date().substring(0, 4);
		if (booksetDto.getSet_year() != Integer.parseInt(year)) {
			throw new Exception("启用日期不在当前会计年度内！");
		}

		if (DataTools.isNull(booksetDto.getManager_name())) {
			throw new Exception("会计主管不能为空！");
		}
	}

	private void isCanSave(BookSetDTO booksetDto) throws Exception {
		isBooksetValid(booksetDto);
		// 判断编码是不是存在
		if (isBooksetExist(booksetDto.getChr_code(), booksetDto.getSet_year())) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经存在！")
					.toString());
		}
	}

	private void isCanUpdate(BookSetDTO booksetDto) throws Exception {
		isBooksetValid(booksetDto);
		enabled(booksetDto);
		is_year_finished(booksetDto);
		is_initialized(booksetDto);
		// 是否存在
		if (!isBooksetExist(booksetDto.getChr_id())) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经删除，不能修改！")
					.toString());
		}
	}

	private void isCanDelete(BookSetDTO booksetDto) throws Exception {
		isBalanceHappen(booksetDto);
		isVoucherHappen(booksetDto);
	}

	private void isVoucherHappen(BookSetDTO booksetDto) throws Exception {
		if (bookSetDao.isVoucherHappen(booksetDto)) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经有凭证发生，不能删除！")
					.toString());
		}
	}

	private void isBalanceHappen(BookSetDTO booksetDto) throws Exception {
		if (bookSetDao.isBalanceHappen(booksetDto)) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经有期初发生，不能删除！")
					.toString());
		}
	}

	private void enabled(BookSetDTO booksetDto) throws Exception {
		if (booksetDto.getEnabled() == 0) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经停用！")
					.toString());
		}
	}

	private void is_year_finished(BookSetDTO booksetDto) throws Exception {
		if (booksetDto.getIs_year_finished() == 1) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经年结，不能修改！")
					.toString());
		}
	}

	private void is_initialized(BookSetDTO booksetDto) throws Exception {
		if (booksetDto.getIs_initialized() == 1) {
			throw new Exception(new StringBuffer().append("本年度编码为")
					.append(booksetDto.getChr_code()).append("的账套已经初始化，不能修改！")
					.toString());
		}
	}

	/**
	 * Queries by chr_id only and returns the first row, or null when the list is null or empty.
	 */
	private BookSetDTO findBooksetByID(String st_id) throws Exception {
		BookSetQueryDTO queryDto = new BookSetQueryDTO();
		queryDto.setChr_id(st_id);
		List list = bookSetDao.findBookset(queryDto);
		if (list == null || list.size() <= 0) {
			return null;
		}
		BookSetDTO booksetDto = (BookSetDTO) list.get(0);
		return booksetDto;
	}

	private boolean isBooksetExist(String st_id) throws Exception {
		BookSetDTO booksetDTO;
		booksetDTO = findBooksetByID(st_id);
		if (booksetDTO == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Overload matching by code and year, used for the duplicate check on save.
	 */
	private boolean isBooksetExist(String code, int set_year) throws Exception {
		BookSetQueryDTO queryDto = new BookSetQueryDTO();
		queryDto.setChr_code(code);
		queryDto.setSet_year(set_year);

		List list = null;
		list = bookSetDao.findBookset(queryDto);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	private boolean isBooksetExistByYear(String code, int set_year)
			throws Exception {
		BookSetQueryDTO queryDto = new BookSetQueryDTO();
		queryDto.setChr_code(code);
		queryDto.setSet_year(set_year);

		List list = null;
		list = bookSetDao.findBooksetForNextYear(queryDto);
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	private boolean copyInfoByServiceName(String st_id_old, String st_id,
			String set_year, String serviceName) throws Exception {
		ISpanYearService spanYearService;
		// The bean lookup and cast happen outside the try, so a missing or wrong-typed bean
		// propagates instead of returning false.
		spanYearService = (ISpanYearService) SessionUtil
				.getServerBean(serviceName);
		try {
			// Only failures inside the service's own copy are caught, printed and turned into
			// false.
			spanYearService.copyInfo(st_id_old, st_id, set_year);
			return true;
		} catch (Exception ex) {
			// 拷贝失败时返回false
			ex.printStackTrace();
			return false;
		}
	}

}
