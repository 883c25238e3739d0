/*
 * Implements bookset business logic: it validates and assembles row data as XMLData, then hands it
 * to BooksetDAO. CommonDAO answers the blocking checks (vouchers, opening balances, periods) and
 * resolves display names. Both DAOs are set through the setters and must be in place before any
 * other method runs. Validation failures are reported by throwing an Exception whose message is
 * the text shown to the user, not by returning false. Most query methods simply forward stId and
 * stYear to the matching BooksetDAO call.
 */
package com.milatec.gl.configmanage.bookmanage.bs;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.server.bookset.dao.BooksetDAO;
import com.milatec.gl.core.server.bookset.dao.CommonDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class BooksetBO implements IBookset {
	/**
	 * Indexed by a 0/1 flag to give display text: 0 gives 否, 1 gives 是.
	 */
	private static String[] RESULT = { "否", "是" };

	/*********************************************
	 * FIELDS
	 ********************************************/
	private BooksetDAO booksetDAO;

	private CommonDAO commonDAO;

	/*********************************************
	 * METHODS
	 ********************************************/
	public BooksetDAO getBooksetDAO() {
		return booksetDAO;
	}

	public void setBooksetDAO(BooksetDAO booksetDAO) {
		this.booksetDAO = booksetDAO;
	}

	public CommonDAO getCommonDAO() {
		return commonDAO;
	}

	public void setCommonDAO(CommonDAO commonDAO) {
		this.commonDAO = commonDAO;
	}

	/**
	 * 加载账套信息列表
	 * 
	 * @throws Exception
	 */
	public List loadBooksetList(String booksetType) throws Exception {
		List list = booksetDAO.loadBooksetList(booksetType);
		// 组装数据
		list = assembleDataForLoad(list);
		return list;
	}

	/**
	 * 保存账套
	 * 
	 * @throws Exception
	 */
	public boolean saveBookset(BooksetInfoDTO bookset) throws Exception {
		String chrId = "";

		XMLData data = bookset.getData();

		chrId = (String) data.get("chr_id");
		// A non-empty chr_id means the bookset already exists and is updated. Otherwise a new one
		// is inserted under a generated id.
		if (!DataTools.isNull(chrId)) {// 修改账套
			// 校验数据的正确性
			if (validateDataForUpdate(bookset)) {
				// 组装修改数据
				data = assembleDataForUpdate(bookset);
				// The update starts from the DTO's own XMLData, with the hierarchy and enabled
				// flags forced by assembleDataForUpdate.
				return booksetDAO.updateBookset(data);
			}
		} else {// 新增账套
			// 校验数据的正确性
			if (validateDataForSave(bookset)) {
				// 组装新增的数据
				data = assembleDataForSave(bookset);
				// On insert the row is built fresh from the DTO getters rather than from
				// bookset.getData(), so any other keys in that data are not saved.
				boolean saveBooksetStutas  =booksetDAO.saveBookset(data);
				return saveBooksetStutas;
			}
		}
		return false;
	}

	public boolean updateBookset(BooksetInfoDTO bookset) throws Exception {
		return false;
	}

	public boolean deleteBookset(BooksetInfoDTO bookset) throws Exception {
		XMLData data = new XMLData();
		// Deletion goes ahead only when validateDataForDelete finds neither opening balances nor
		// vouchers; otherwise it throws with the reason.
		if (validateDataForDelete(bookset)) {// 账套存在期初数或凭证时不能删除
			// 组装删除数据
			data = assembleDataForDelete(bookset);
			// 执行删除账套
			return booksetDAO.deleteBookset(data);
		}
		return false;
	}

	public boolean startBookset(List list) throws Exception {
		XMLData data = new XMLData();
		if (list.size() > 0) {
			// Starts each bookset row in turn. The result is true once the loop finishes, and an
			// empty list does nothing.
			for (int i = 0; i < list.size(); i++) {
				data = (XMLData) list.get(i);
				booksetDAO.startBookset(data);
			}
		}
		return true;
	}

	public boolean stopBookset(List list) throws Exception {
		XMLData data = new XMLData();
		if (list.size() > 0) {
			// Mirrors startBookset, calling stopBookset for each row.
			for (int i = 0; i < list.size(); i++) {
				data = (XMLData) list.get(i);
				booksetDAO.stopBookset(data);
			}
		}
		return true;
	}

	// 组装保存数据
	private XMLData assembleDataForSave(BooksetInfoDTO dto) {
		XMLData data = new XMLData();
		// The user id, timestamp and new id are each read once, so every field that uses them gets
		// the same value.
		String userId = SessionUtil.getUserInfoContext().getUserID();
		String stDate = DataTools.time();
		String stId = UUIDRandom.generate();
		data.put("current_month", dto.getCurrentMonth());
		data.put("chr_code", dto.getChrCode());
		data.put("start_date", dto.getStartDate());
		data.put("manager_name", dto.getManagerName());
		data.put("set_type", dto.getSetType());
		data.put("en_id", dto.getEnId());
		data.put("chr_name", dto.getChrName());
		data.put("create_date", stDate);
		data.put("create_user", userId);
		data.put("latest_op_user", userId);
		data.put("last_ver", stDate);
		data.put("level_num", "1");
		data.put("is_leaf", "1");
		// chr_code1 and chr_id1 repeat the code and the new id, matching chr_code and chr_id.
		data.put("chr_code1", dto.getChrCode());
		data.put("chr_id1", stId);
		data.put("enabled", "1");
		
		// The year and the region below come from the logged-in session, so a save needs a user
		// context.
		data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());

		// 主键ID
		data.put("chr_id", stId);
		data.put("latest_op_date", stDate);
		
		// 当前操作账套的所在区
		data.put("rg_code", SessionUtil.getUserInfoContext().getCurrRegion());
		
		return data;
	}

	private XMLData assembleDataForUpdate(BooksetInfoDTO dto) {
		XMLData data = dto.getData();
		// level_num and is_leaf of 1 are written on every update, as on insert, and the bookset is
		// re-enabled.
		data.put("level_num", "1");
		data.put("is_leaf", "1");
		data.put("enabled", "1");
		return data;
	}

	private XMLData assembleDataForDelete(BooksetInfoDTO dto) {
		return dto.getData();
	}

	/**
	 * 加载账套列表组装数据
	 * 
	 * @param list
	 * @return
	 * @throws Exception
	 */
	private List assembleDataForLoad(List list) throws Exception {
		List listBookset = new ArrayList();
		XMLData dataBookset = new XMLData();
		String enName = "";
		String opName = "";

		for (int i = 0; i < list.size(); i++) {
			dataBookset = new XMLData();
			// The fresh XMLData on the previous line is replaced at once by the list row, so names
			// and labels are written into the rows returned by the DAO.
			dataBookset = (XMLData) list.get(i);
			// Resolves the unit id through type EN and the manager id through OPUSER. Then
			// is_initialized, is_year_finished and enabled are converted by DataTools.toint and
			// used as indexes into RESULT, e.g. enabled 1 gives enabled_value 是. Each flag must
			// therefore convert to 0 or 1.
			enName = commonDAO.loadEleName((String) dataBookset.get("en_id"),
					"EN");
			opName = commonDAO.loadEleName((String) dataBookset
					.get("manager_name"), "OPUSER");
			// 账套所属单位名称
			dataBookset.put("en_name", enName);
			// 账套管理员名称
			dataBookset.put("op_name", opName);
			// 用于在页面展现期初录入时的"是"或"否"
			dataBookset.put("init_value", RESULT[DataTools
					.toint(dataBookset.get("is_initialized"))]);
			// 用于在页面展现年结时的"是"或"否"
			dataBookset.put("year_finished_value", RESULT[DataTools
					.toint(dataBookset.get("is_year_finished"))]);
			// 用于在页面展现启禁用时的"是"或"否"
			dataBookset.put("enabled_value", RESULT[DataTools
					.toint(dataBookset.get("enabled"))]);
			listBookset.add(dataBookset);
		}
		return listBookset;
	}

	/**
	 * 账套数据校验--保存
	 * 
	 * @throws Exception
	 */
	private boolean validateDataForSave(BooksetInfoDTO dto) throws Exception {
		// Only the name is required for a new bookset; an empty name stops the save with this
		// message.
		if (DataTools.isNull(dto.getChrName())) {
			throw new Exception("账套名称不能为空值");
		}
		return true;
	}

	/**
	 * 账套数据校验--更新
	 * 
	 * @throws Exception
	 */
	private boolean validateDataForUpdate(BooksetInfoDTO dto) throws Exception {
		boolean result = false;
		try {
			// 账套存在凭证，而且开始日期目前存在的数据库中的时间与要修改的不同，那么这个账套的开始日期不能修改！
			result = commonDAO.isVoucherExist(dto.getChrId());
			if (result) {
				BooksetInfoDTO dbDTO = loadBookset(dto.getChrId());
				if (!dbDTO.getStartDate().equals(dto.getStartDate())) {
					throw new Exception("账套有凭证发生，不能修改起始日期");
				}
			}
			// 账套的开始日期大于第一个会计期间的起始日期，那么这个账套的开始日期不能修改
			result = commonDAO.isPeriodOutOfBookset(dto.getChrId());
			if (result) {
				throw new Exception("账套起始日期大于第一个会计期间的起始日期，不能修改");
			}
			return true;
		} catch (Exception e) {
			// Re-throws as a plain Exception carrying only the message, so callers get the same
			// type for every rejection.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 账套数据校验--删除
	 * 
	 * @throws Exception
	 */
	private boolean validateDataForDelete(BooksetInfoDTO dto) throws Exception {
		boolean result = false;
		try {
			// 当一个账套存在期初数录入时，那么这个账套不能删除！
			result = commonDAO.isRemainExistInSt(dto.getChrId());
			if (result) {
				throw new Exception("账套有期初数录入，不能删除");
			}
			// 当一个账套存在凭证情况时，账套不能被删除！
			result = commonDAO.isVoucherExist(dto.getChrId());
			if (result) {
				throw new Exception("账套有凭证发生，不能删除");
			}
			return true;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * 根据账套ID加载某一账套信息
	 * 
	 * @param stId
	 * @return
	 * @throws Exception
	 */
	public BooksetInfoDTO loadBookset(String stId) throws Exception {
		XMLData dataBookset = new XMLData();
		BooksetInfoDTO dto = new BooksetInfoDTO();
		// An empty id is rejected before any lookup; otherwise the DAO row becomes the DTO's data.
		if (DataTools.isNull(stId)) {
			throw new Exception("账套ID为空值");
		} else {
			dataBookset = booksetDAO.loadBookset(stId);
			dto.setData(dataBookset);
		}
		return dto;
	}

	/**
	 * 最大的bookcode
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMaxChrCode() throws Exception {
		return booksetDAO.getMaxChrCode();
	}

	/**
	 * 获得账套开始建帐日期
	 * 
	 * @param stId
	 * @return
	 */
	public String getCreateStDate(String stId) {
		return booksetDAO.getCreateStDate(stId);
	}

	/**
	 * 判断账套是否初始化
	 * 
	 * @param stId
	 *            账套id
	 * @param stYear
	 *            会计年度
	 * @return 账套是否初始化 true:已初始化，false：未初始化
	 */
	public boolean isInitialed(String stId, String stYear) throws Exception {
		return booksetDAO.isStInitialed(stId, stYear);
	}

	/**
	 * 检查某账套的会计期间是否存在
	 * 
	 * @return true：存在 false：不存在
	 */
	public boolean isPeriodExisted(String stId, String stYear) {
		return booksetDAO.isStPeriodExisted(stId, stYear);
	}

	/**
	 * 检查某账套是否要初始化期初数 如果存在要素已启用，那么就表示需要期初数初始化。
	 * 
	 * @param stId
	 * @param stYear
	 * @return 账套是否需要期初数初始化
	 * @throws Exception
	 *             true：需要 false：不需要
	 */
	public boolean isElementStarted(String stId, String stYear) throws Exception {
		return booksetDAO.isStElementStarted(stId, stYear);
	}

	/**
	 * 检查某账套是否存在科目设置
	 * 
	 * @param stId
	 * @param stYear
	 * @return true：存在 false：不存在
	 */
	public boolean isAccSubjectExisted(String stId, String stYear) {
		return booksetDAO.isStAccSubjectExisted(stId, stYear);
	}

	/**
	 * 判断某账套是否期初数借贷平
	 * 
	 * @param stId
	 * @param stYear
	 * @return true：借贷平 false：借贷不平
	 */
	public boolean isRemainBalanced(String stId, String stYear) {
		return booksetDAO.isStRemainBalanced(stId, stYear);
	}

	/**
	 * 账套初始化
	 * 
	 * @param stId
	 *            账套id
	 * @param stYear
	 *            年度
	 */
	public void initializeSt(String stId, String stYear) throws Exception {
		// Passes the id and year straight to BooksetDAO, as reInitializeSt below does for the
		// reverse step.
		booksetDAO.initializeSt(stId, stYear);
	}

	/**
	 * 取消账套初始化
	 * 
	 * @param stId
	 *            账套id
	 * @param stYear
	 *            年度
	 */
	public void reInitializeSt(String stId, String stYear) throws Exception {
		booksetDAO.reInitializeSt(stId, stYear);
	}
}
