/*
 * Offers a static lookup that turns an old element code into the element record for a given set by
 * delegating to the element service bean. Nothing is cached, so each call fetches the bean and
 * queries again.
 */
package com.milatec.gl.other.configtool.util;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

/**
 * 基础要素转换工具类<br/>
 * 只提供已存在的基础要素，在用户排重之后选择导入的调用方法.
 *
 */
public class BaseElementUtil {

	/**
	 * 根据旧编码取得新的要素信息.
	 * 
	 * @param st_id
	 * @param ele_soure
	 *            要素source.
	 * @param oldCode
	 *            旧编码.
	 * @return
	 * @throws Exception
	 */
	public static CommonElementDto getNewBaseEle(String st_id,
			String ele_soure, String oldCode) throws Exception {
		// The bean is resolved by name on every call; if the registered bean is not an
		// IElementService, the cast throws ClassCastException.
		IElementService elementService = (IElementService) SessionUtil
				.getServerBean("gl.ElementServiceImpService");

		// The result is returned exactly as the service gives it, with no null check here.
		CommonElementDto elementDto = elementService.findEleValue(st_id,
				ele_soure, oldCode);
		return elementDto;
	}

	/**
	 * 根据原始编码取得对应的新编码.
	 * 
	 * @param st_id
	 *            账套ID.
	 * @param ele_soure
	 *            要素source.
	 * @param oldCode
	 *            原始编码.
	 * @return
	 * @throws Exception
	 */
	private static String getNewCodeByOldCode(String st_id, String ele_soure,
			String oldCode) throws Exception {
		String newEleCode = "";
		GeneralDAO generalDAO = (GeneralDAO) SessionUtil
				.getServerBean("generalDAO");
		String sql = "select * from dual " ;
		List result = generalDAO.findBySql(sql);
		if (result != null && result.size() != 0) {

		}
		return newEleCode;
	}
}
