/*
 * Mirrors the initialization screen in reverse, all from its constructor. It blocks the action
 * when the current bookset's year is closed, asks for confirmation and requires that the bookset
 * is already initialized. It then undoes the initialization and refreshes the bookset cache.
 */
package com.milatec.gl.configmanage.bookmanage.ui;

import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

/**
 * 功能描述：撤消初始化确认界面
 */
public class UIStReInitial {

	private IBookset booksetService;

	private IBooksetService bookOutService;

	public UIStReInitial() {
		booksetService = (IBookset) BusinessFactory.getIBookset();
		bookOutService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		// isYearFinished reads bookOutService, so both fields must be assigned before this call;
		// if it throws, the error is shown and the confirmation prompt still follows.
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，撤消初始化确认功能不可用！");
				return;
			}
		} catch (Exception e1) {
			new MessageBox("撤消初始化账套失败！", e1.getMessage(), 1,
					1).show();
		}
		MessageBox isSureBox = new MessageBox("该操作将撤消初始化当前账套信息，是否继续？",
				2, 3);
		isSureBox.setVisible(true);
		if (isSureBox.result == 1) {
			try {
				String stId = Global.getSetId();
				String stYear = Global.getSetYear();
				if (checkReInitCon(stId, stYear)) {
					booksetService.reInitializeSt(stId, stYear);
					bookOutService.updateBooksetCache(stId);
					MessageBox successBox = new MessageBox("撤消初始化账套成功！",
							2, 1);
					successBox.setVisible(true);
				}
			} catch (Exception e) {
				MessageBox errorBox = new MessageBox("撤消初始化账套失败！",
						e.getMessage(), 2, 1);
				errorBox.setVisible(true);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：检查账套撤消初始化的准备条件
	 */

	private boolean checkReInitCon(String stId, String stYear) throws Exception {
		// The single precondition is the opposite of initialization's first check: the bookset
		// must already be initialized for the given year.
		if (!booksetService.isInitialed(stId, stYear)) {
			MessageBox failBox = new MessageBox("撤消初始化账套失败！",
					"指定账套还未初始化！", 2, 1);
			failBox.setVisible(true);
			return false;
		}
		return true;
	}

	/**
	 * 年结结果判断
	 * 
	 * @param stId
	 * @return true为已年结 false 为未年结
	 * @throws Exception
	 */
	private boolean isYearFinished(String stId) throws Exception {
		// Same flag rule as the year check on the initialize side: "1" means closed, other
		// integers mean open, and a null DTO throws.
		BooksetInfoDTO booksetDto = bookOutService.getStBooksetInfoDTO(stId);
		if (booksetDto != null) {
			int flag = Integer.parseInt(booksetDto.getIsYearFinished());
			if (flag == 1) {
				return true;
			} else {
				return false;
			}
		}
		throw new Exception("账套信息获取失败！");
	}
}
