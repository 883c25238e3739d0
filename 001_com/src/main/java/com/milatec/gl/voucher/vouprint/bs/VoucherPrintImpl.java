/*
 * Turns a loaded voucher into a printable form, and saves or deletes printed copies through the
 * DAO. getPrintObject loads the voucher and passes it to getPrintObjectBySet. That method copies
 * the header fields, builds one print row per voucher detail through makePrintDetail, can merge
 * rows whose keys match, and counts the pages. The summary and account texts of each row come from
 * print setting entries chosen by the account's subject type and a position value. Each entry is
 * rendered either through element lookups or by reflection on the detail DTO. The element service,
 * voucher service and DAO are injected by setters and must be set before the calls that use them,
 * and every element lookup uses the set ID from the current session's user context.
 */
package com.milatec.gl.voucher.vouprint.bs;

import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.voucher.vouprint.dao.IVoucherPrintDAO;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDetailDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrint;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherPrintImpl implements IVoucherPrint {
	public final static String STRPAY = "1";
	public final static String STRINCOME = "2";
	public final static String STRDEBT = "3";
	public final static String STROTHER = "4";

	/**
	 * getPrintSet uses these, together with DEBT and INCOME, as keys into the print setting's
	 * subject type map.
	 */
	private static final String PRINT_LAST = "1";
	private static final String PRINT_FIRST_LAST = "3";

	/**
	 * The isPrintCode setting is compared with this case-insensitively, and only a match makes
	 * getEleName put the code before the name.
	 */
	private static final String PRINT_CODE = "true";
	/**
	 * getPrintSet compares these values with an account's subject type, and it also reuses DEBT
	 * and INCOME there as map keys.
	 */
	private static final String PAY = "5";
	private static final String INCOME = "4";
	private static final String DEBT = "2";
	/**
	 * These are matched against the position attribute of each print setting entry: summary
	 * entries fill the summary text and AS entries fill the account name text.
	 */
	protected static final String POSITION_SUMMARY = "2";
	protected static final String POSITION_AS = "1";

	private static final String METHOD_PREFFIX = "get";
	/**
	 * isShowElement treats an element code as common when its upper-case form occurs anywhere in
	 * this string.
	 */
	private static final String COMMON_FIELDS = "AS/SUMMARY/REMARK";

	/**
	 * This is called by reflection on a voucher detail to get its factor map, which is keyed by
	 * lower-case element code.
	 */
	private static final String ELE_METHOD = "getFactorMap";

	private IElementService element;
	protected IVoucherPrintDAO printDao;

	private IGLVoucher voucherService;

	/**
	 * 获得请求的传票打印转换对象
	 * 
	 * @param printSet
	 * @param voucher
	 * @return
	 * @throws Exception
	 */
	public VoucherPrintDTO getPrintObjectBySet(GLVoucherPrintSetDTO printSet,
			GLVoucherDTO voucher) throws Exception {
		// The main list is checked here because makePrintDetail iterates over it without a null
		// check.
		if ((voucher == null) || (printSet == null)
				|| (voucher.getVoucherMainDTOList() == null)) {
			throw new Exception("传入的凭证对象或者打印格式对象为空！");
		}
		VoucherPrintDTO printDto = new VoucherPrintDTO();
		printDto.setVoucher_id(voucher.getVoucher_id());
		printDto.setAuditor_name(voucher.getAuditor_name());

		// Bills stays unset for a zero count unless the setting asks to show zero.
		if (printSet.isShowZeroBill() || voucher.getBills() != 0) {
			printDto.setBills(String.valueOf(voucher.getBills()));
		}

		printDto.setPageRow(printSet.getEntryCount());

		printDto.setKeeper_name(voucher.getKeeper_name());
		printDto.setMaker_name(voucher.getMaker_name());
		printDto.setManager_name(voucher.getManager_name());
		String vouDate = DateUtil.getSpecialChineseDate(voucher.getVou_date());

		printDto.setVou_date(vouDate);

		printDto.setVoucher_no(voucher.getVoucher_no());

		printDto.setDs_id(voucher.getDs_id());

		// 转换明细
		List listDetail = makePrintDetail(printSet, voucher);
		// 对明细进行合并处理
		printDto.setPrintDetail(uniteSameMainLine(printSet.isUnite(), printSet
				.isUniteMain(), listDetail));

		// 填写合计行的借贷总方向
		printDto.setCreSumMoney(voucher.getSumCreMoney());
		printDto.setDebSumMoney(voucher.getSumDebMoney());

		// Pages are counted after merging, so merged rows lower the total. The entry count must
		// not be zero, or the division in sumTotalPages throws.
		printDto.setTotalPage(sumTotalPages(printSet.getEntryCount(), printDto
				.getPrintDetail().size()));

		return printDto;
	}

	/**
	 * @param isUnite
	 *            是否合并相同凭证
	 * @param isUniteMain
	 * @param details
	 */
	private List uniteSameMainLine(boolean isUnite, boolean isUniteMain,
			List details) {
		if (!isUnite) {
			// 如果传票设置中未反选不合并相同会计科目的条目，则不处理返回。
			return details;
		}
		if (details == null || details.isEmpty()) {
			return details;
		}
		// Rows keep the order of their first occurrence. compareMap maps each key to that row's
		// index in result; the index is stored as a string and parsed back when a duplicate
		// appears.
		List result = new ArrayList();
		Map compareMap = new HashMap();
		Object detailDto = null;
		String key = null;
		for (int i = 0; i < details.size(); i++) {
			detailDto = details.get(i);
			key = getDetailKey(detailDto, isUniteMain);
			// A duplicate's debit and credit are added into the first row with the same key, which
			// changes that detail object, and the duplicate is dropped. Example: Cash/fee with
			// debit 100, then Cash/fee with debit 50, give one row with debit 150.
			if (compareMap.containsKey(key)) {
				uniteSameObject(result.get(Integer.parseInt(""
						+ compareMap.get(key))), detailDto);
			} else {
				result.add(detailDto);
				compareMap.put(key, String.valueOf(result.size() - 1));
			}
		}
		return result;

	}

	/**
	 * Without main-line merging the key includes the main line, so only rows of the same main line
	 * combine. With it, rows combine across main lines by account name and summary alone. A null
	 * part is appended as the text null.
	 */
	protected String getDetailKey(Object detail, boolean isUniteMain) {
		VoucherPrintDetailDTO detailDto = (VoucherPrintDetailDTO) detail;
		if (!isUniteMain) {
			return new StringBuffer().append(detailDto.getMainLine()).append(
					detailDto.getAsName()).append(detailDto.getSummary())
					.toString();
		}
		return new StringBuffer().append(detailDto.getAsName()).append(
				detailDto.getSummary()).toString();
	}

	protected void uniteSameObject(Object uniteObject, Object detailDto) {
		VoucherPrintDetailDTO changeObject = (VoucherPrintDetailDTO) uniteObject;
		VoucherPrintDetailDTO curObject = (VoucherPrintDetailDTO) detailDto;
		changeObject.setCreMoney(changeObject.getCreMoney()
				+ curObject.getCreMoney());
		changeObject.setDebMoney(changeObject.getDebMoney()
				+ curObject.getDebMoney());
	}

	/**
	 * @param printSet
	 * @param voucher
	 * @return
	 * @throws Exception
	 */
	protected List makePrintDetail(GLVoucherPrintSetDTO printSet,
			GLVoucherDTO voucher) throws Exception {
		// setCache is shared by all main lines, so the entries for each subject type and position
		// are filtered once per call.
		Map setCache = new HashMap();
		List detailList = new ArrayList();
		GLVoucherMainDTO mainDto = null;
		List mainList = voucher.getVoucherMainDTOList();
		for (int i = 0; i < mainList.size(); i++) {
			mainDto = (GLVoucherMainDTO) mainList.get(i);
			List details = mainDto.getVoucherDetailDTOList();
			// A main line without details stops the whole conversion.
			if (details == null || details.isEmpty()) {
				throw new Exception("凭证信息不全！");
			}
			// The subject type of the main line's account picks the print setting list.
			// getPrintSetByAs repeats this same lookup.
			CommonElementDto ele = element.findEleValue(SessionUtil
					.getUserInfoContext().getSetID(), "AS", mainDto.getAs_id());
			String subjectType = ((ASElementDto) ele).getSubject_type();
			List set = getPrintSetByAs(printSet, mainDto.getAs_id());
			GLVoucherDetailDTO voucherDetail = null;
			for (int j = 0; j < details.size(); j++) {
				voucherDetail = (GLVoucherDetailDTO) details.get(j);
				String summary = getContentByPosition(subjectType,
						POSITION_SUMMARY, set, setCache, voucherDetail,
						printSet.getSeparator());
				String asName = getContentByPosition(subjectType,
						POSITION_AS, set, setCache, voucherDetail, printSet
								.getSeparator());
				// Rows are produced in main-line order, then detail order.
				detailList.add(makePrintDetailDto(summary, asName,
						voucherDetail));
			}
		}
		return detailList;
	}

	/**
	 * @param printSet
	 * @param as_id
	 * @return
	 * @throws Exception
	 */
	protected List getPrintSetByAs(GLVoucherPrintSetDTO printSet, String as_id)
			throws Exception {
		CommonElementDto ele = element.findEleValue(SessionUtil
				.getUserInfoContext().getSetID(), "AS", as_id);
		String subjectType = ((ASElementDto) ele).getSubject_type();
		return getPrintSet(subjectType, printSet);
	}

	/**
	 * @param summary
	 * @param asName
	 * @param voucherDetail
	 * @return
	 */
	private VoucherPrintDetailDTO makePrintDetailDto(String summary,
			String asName, GLVoucherDetailDTO voucherDetail) {
		VoucherPrintDetailDTO detailDto = new VoucherPrintDetailDTO();
		detailDto.setAsName(asName);
		detailDto.setSummary(summary);
		detailDto.setDebMoney(voucherDetail.getDeb_money());
		detailDto.setCreMoney(voucherDetail.getCre_money());
		detailDto.setMainLine(voucherDetail.getMain_line());
		detailDto.setBsName(voucherDetail.getBs_name());
		detailDto.setInbsName(voucherDetail.getIn_bs_name());
		detailDto.setEnName(voucherDetail.getEn_name());
		detailDto.setEnCode(voucherDetail.getEn_code());
		detailDto.setInbsCode(voucherDetail.getIn_bs_code());
		detailDto.setBsCode(voucherDetail.getBs_code());
		return detailDto;
	}

	/**
	 * @param subjectType
	 * @param position
	 * @param printSet
	 * @param setCache
	 * @param dto
	 * @param separator
	 * @return
	 * @throws Exception
	 */
	protected String getContentByPosition(String subjectType, String position,
			List printSet, Map setCache, GLVoucherDetailDTO dto, String separator)
			throws Exception {
		return getContentBySet(getSetByPosition(subjectType, position,
				printSet, setCache), dto, separator);
	}

	private List getSetByPosition(String subjectType, String position,
			List printSet, Map setCache) {
		// The cache key joins subject type and position, for example 5+2. The key is sound because
		// the setting list passed in is itself chosen by subject type.
		String key = new StringBuffer().append(subjectType).append("+").append(
				position).toString();
		List positionSet = new ArrayList();
		if (setCache.containsKey(key)) {
			positionSet = (List) setCache.get(key);
		} else {
			XMLData set = null;
			for (int i = 0; i < printSet.size(); i++) {
				set = (XMLData) printSet.get(i);
				// Entries keep their list order, and their texts are joined in that order.
				if (position.equals(set.get("position"))) {
					positionSet.add(set);
				}
			}
			setCache.put(key, positionSet);
		}
		return positionSet;
	}

	private String getContentBySet(List set, GLVoucherDetailDTO dto,
			String separator) throws Exception {
		XMLData printSet = null;
		StringBuffer result = new StringBuffer();
		String content = null;
		// A separator follows each non-empty piece except the last, and empty pieces add nothing.
		// Example with separator / and pieces A, empty, B: A/, then A/, then A/B.
		for (int i = 0; i < set.size(); i++) {
			printSet = (XMLData) set.get(i);
			content = getContent(printSet, dto, separator);
			result.append(content);

			if (i != set.size() - 1 && content != null
					&& !"".equals(content)) {
				// 只追加有值的字段。
				result.append(separator);
			}

		}
		// A trailing separator is removed when the last pieces were empty. Example: pieces A and
		// empty give A/, which becomes A.
		int lastIndex = result.lastIndexOf(separator);
		if (result.length() > 0 && (lastIndex != -1)
				&& lastIndex + separator.length() == result.length()) {
			return result.substring(0, lastIndex);
		} else {
			return result.toString();
		}

	}

	/**
	 * @param printSet
	 * @param dto
	 * @param separator
	 * @return
	 * @throws Exception
	 */
	private String getContent(XMLData printSet, GLVoucherDetailDTO dto,
			String separator) throws Exception {
		String content ="";
		String code = (String) printSet.get("ele_code");
		String methodName = null;
		// Summary and remark are read straight from the detail by calling getSummary or getRemark
		// by reflection. Any other code is looked up as an element.
		if (!("summary".equalsIgnoreCase(code) || "remark"
				.equalsIgnoreCase(code))) {
			String eleCode = getEleCode(code, dto);
			// A detail with no value for this element gives an empty text.
			if (eleCode == null) {
				return content;
			}
			CommonElementDto ele = element.findEleValue(SessionUtil
					.getUserInfoContext().getSetID(), code, eleCode);
			String level = (String) printSet.get("level");
			// A non-zero level picks the ancestor code at that level. It moves to shallower levels
			// while the code there is empty or the text null. Example: level 3 on an element with
			// only two levels falls back to its level 2 code.
			if (!"0".equalsIgnoreCase(level)) {
				int levelNum = Integer.parseInt(level);
				for (int i = levelNum; i > 0; i--) {
					eleCode = ele.getCode(i);
					if (eleCode == null || eleCode.equals("")
							|| eleCode.equalsIgnoreCase("null")) {
						continue;
					} else {
						break;
					}
				}
				// The element is fetched again by the chosen ancestor code, so the printed name
				// belongs to that level.
				ele = element.findEleValue(SessionUtil.getUserInfoContext()
						.getSetID(), code, eleCode);
				content = getContentByLevelSet(printSet, ele, eleCode,
						separator);
				return content;
			}
			content = getContentByLevelSet(printSet, ele, eleCode, separator);
		} else {
			methodName = new StringBuffer(METHOD_PREFFIX).append(
					StringUtil.toUpperCaseFirstLetter(code.toLowerCase()))
					.toString();
			content = (String) ReflectionUtil.invokeMethod(dto, methodName,
					null, null);
		}
		return content;

	}

	/**
	 * @param code
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	private String getEleCode(String code, GLVoucherDetailDTO dto)
			throws Exception {
		String eleCode = null;
		if (code.equalsIgnoreCase("AS")) {
			eleCode = dto.getAs_code();
		} else {
			// Other codes come from the factor map. A code missing from the map gives null, which
			// getContent turns into an empty text.
			Map eleMap = (Map) ReflectionUtil.invokeMethod(dto, ELE_METHOD,
					null, null);
			GLVoucherFactorDTO eleDto = (GLVoucherFactorDTO) eleMap.get(code
					.toLowerCase());
			if (eleDto != null) {
				eleCode = eleDto.getCode();
			}
		}
		return eleCode;
	}

	/**
	 * @param printSet
	 * @param ele
	 * @param eleCode
	 * @param separator
	 * @return
	 * @throws Exception
	 */
	private String getContentByLevelSet(XMLData printSet, CommonElementDto ele,
			String eleCode, String separator) throws Exception {
		String levelSet = (String) printSet.get("mode");
		String isPrintCode = printSet.get("isPrintCode").toString();
		String code = (String) printSet.get("ele_code");
		String content = "";
		// Mode 1 prints only this element's own name.
		if ("1".equalsIgnoreCase(levelSet)) {
			content = getEleName(ele.getChr_name(), eleCode, isPrintCode);
		} else if ("3".equalsIgnoreCase(levelSet)) {
			String code1 = ele.getChr_code1();
			content = getEleName(ele.getChr_name(), eleCode, isPrintCode);
			if (!code1.equals(eleCode)) {
				ele = element.findEleValue(SessionUtil.getUserInfoContext()
						.getSetID(), code, code1);
				content = new StringBuffer().append(
						getEleName(ele.getChr_name(), code1, isPrintCode))
						.append(separator).append(content).toString();
			}
		} else {
			// Any other mode prints every level from 1 to level_num, each looked up by its own
			// code and joined by the separator.
			int num = ele.getLevel_num();
			String chrCode = null;
			for (int i = 1; i < num + 1; i++) {
				chrCode = ele.getCode(i);
				CommonElementDto field = element.findEleValue(SessionUtil
						.getUserInfoContext().getSetID(), code, chrCode);
				content = new StringBuffer().append(content).append(
						getEleName(field.getChr_name(), chrCode, isPrintCode))
						.toString();
				if (i != num) {
					content = new StringBuffer().append(content).append(
							separator).toString();
				}
			}
		}
		return content;
	}

	private String getEleName(String name, String code, String isPrintCode) {
		String result = name;
		// Example: code 1001 and name Cash give 1001 Cash when isPrintCode is true.
		if (PRINT_CODE.equalsIgnoreCase(isPrintCode)) {
			result = new StringBuffer().append(code).append(" ")
					.append(result).toString();
		}
		return result;
	}

	/**
	 * @param subjectType
	 * @param printSet
	 * @return
	 */
	private List getPrintSet(String subjectType, GLVoucherPrintSetDTO printSet) {

		// The subject type is mapped to a key of the setting's subject type map: 4 to 2, 5 to 1, 2
		// to 3, and anything else to 4. A key with no entry returns null.
		if (subjectType.equals(INCOME)) {
			return (List) printSet.getSubjectType().get(DEBT);
		} else if (subjectType.equals(PAY)) {
			return (List) printSet.getSubjectType().get(PRINT_LAST);
		} else if (subjectType.equals(DEBT)) {
			return (List) printSet.getSubjectType().get(PRINT_FIRST_LAST);
		} else {
			return (List) printSet.getSubjectType().get(INCOME);
		}

	}

	/**
	 * @param set
	 * @return
	 */
	protected boolean isShowElement(List set) {
		XMLData data = null;
		// Entries are scanned from the last one down to index 1. The method returns true at the
		// first entry whose upper-case code is not a substring of COMMON_FIELDS.
		for (int i = set.size() - 1; i > 0; i--) {
			data = (XMLData) set.get(i);
			String code = (String) data.get("ele_code");
			if (COMMON_FIELDS.indexOf(code.toUpperCase()) < 0) {
				return true;
			}
		}
		return false;
	}

	private int sumTotalPages(int pageRows, int total) {
		// This is a ceiling division. Example: 7 rows at 5 per page give 1, plus 1 for the
		// remainder, so 2 pages.
		int totalPages = total / pageRows;
		if (total % pageRows != 0)
			totalPages = totalPages + 1;
		return totalPages;
	}

	public void setElement(IElementService element) {
		this.element = element;
	}

	public void setVoucherService(IGLVoucher voucherService) {
		this.voucherService = voucherService;
	}

	public VoucherPrintDTO getPrintObject(GLVoucherPrintSetDTO printSet,
			String voucher_id) throws Exception {
		// The voucher is loaded by id, and its checks and conversion are left to
		// getPrintObjectBySet.
		GLVoucherDTO voucher = voucherService.loadVoucherDTO(voucher_id);
		return getPrintObjectBySet(printSet, voucher);
	}

	public List findVoucherByWhere(String andSql) throws Exception {
		// The where fragment is passed to the DAO unchanged.
		return printDao.findVoucherByWhere(andSql);
	}

	public void setPrintDao(IVoucherPrintDAO printDao) {
		this.printDao = printDao;
	}

	public IElementService getElement() {
		return element;
	}

	/**
	 * @see com.milatec.gl.voucher.vouprint.ibs.IVoucherPrint#savePrintVoucher(com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO)
	 */
	public void savePrintVoucher(VoucherPrintDTO dto) throws Exception {

		// A missing DTO or detail list saves nothing.
		if (dto == null || dto.getPrintDetail() == null)
			return;

		List detail = dto.getPrintDetail();
		for (int i = 0; i < detail.size(); i++) {
			// Order numbers start at 1 and follow the merged row order.
			saveDetail(detail.get(i), dto, String.valueOf(i + 1));
		}
	}

	/**
	 * @param detail
	 */
	protected void saveDetail(Object detail, VoucherPrintDTO mainDto,
			String orderNo) throws Exception {
		VoucherPrintDetailDTO dto = (VoucherPrintDetailDTO) detail;
		// The account name goes to the debit or credit column, depending on which amount is
		// non-zero. If both are non-zero, both columns get it and the debit amount is saved. If
		// both are zero, neither column gets it and the saved money is the credit value, 0.
		String debAsName = dto.getDebMoney() != 0 ? dto.getAsName() : "";
		String creAsName = dto.getCreMoney() != 0 ? dto.getAsName() : "";
		String money = dto.getDebMoney() != 0 ? String.valueOf(dto
				.getDebMoney()) : String.valueOf(dto.getCreMoney());

		printDao.savePrintVoucher(mainDto, dto, debAsName, creAsName, money,
				orderNo);
	}

	/**
	 * @see com.milatec.gl.voucher.vouprint.ibs.IVoucherPrint#deletePrintVoucher(java.util.List,
	 *      java.lang.String)
	 */
	public void deletePrintVoucher(List voucherIds, String opUser)
			throws Exception {
		// The voucher ids and the operating user go to the DAO as given.
		printDao.deletePrintVoucher(voucherIds, opUser);

	}

}
