/*
 * Runs the bookset initialization confirmation entirely from its constructor. It first refuses
 * when the current bookset's year is closed, then asks the user to confirm and checks the
 * preconditions in checkInitCon. Only if all of them pass does it initialize the bookset for the
 * current set id and year and refresh the shared bookset cache. Each failure is reported in a
 * message box rather than thrown to the caller.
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
 * 功能描述：初始化确认界面;
 */

public class UIStInitial {

	private IBookset booksetService;
	private IBooksetService bookOutService;

	public UIStInitial() {
		booksetService = (IBookset) BusinessFactory.getIBookset();
		bookOutService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		// If the year-closed lookup throws, the error is shown and the flow still continues to the
		// confirmation prompt below.
		try {
			if (isYearFinished(Global.getSetId())) {
				DialogUtil.showMessageBox("当前账套已经年结，初始化确认功能不可用！");
				return;
			}
		} catch (Exception e1) {
			new MessageBox("初始化账套失败！", e1.getMessage(), 1,
					1).show();
		}
		MessageBox isSureBox = new MessageBox("该操作将初始化当前账套信息，是否继续？",
				2, 3);
		isSureBox.setVisible(true);
		// Only a result of 1 from the confirmation box proceeds; any other answer leaves the
		// bookset untouched.
		if (isSureBox.result == 1) {
			try {
				String stId = Global.getSetId();
				String stYear = Global.getSetYear();
				if (checkInitCon(stId, stYear)) {
					booksetService.initializeSt(stId, stYear);
					// The cache is refreshed only after initializeSt returns, so later readers of
					// the bookset info see the initialized state.
					bookOutService.updateBooksetCache(stId);
					MessageBox successBox = new MessageBox("初始化账套成功！",
							2, 1);
					successBox.setVisible(true);
				}
			} catch (Exception e) {
				MessageBox errorBox = new MessageBox("初始化账套失败！", e.getMessage(),
						2, 1);
				errorBox.setVisible(true);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：检查账套初始化的准备条件;
	 */

	private boolean checkInitCon(String stId, String stYear) throws Exception {
		// Checks run in a fixed order and stop at the first failure, which shows its own message:
		// already initialized, no accounting periods, no enabled elements, no account subjects,
		// opening balances not balanced. Only when all five pass does it return true.
		boolean isCorrect = false;
		if (booksetService.isInitialed(stId, stYear)) {
			MessageBox failBox = new MessageBox("初始化账套失败！",
					"指定账套已经初始化！", 2, 1);
			failBox.setVisible(true);
			return isCorrect;
		} else if (!booksetService.isPeriodExisted(stId, stYear)) {
			MessageBox failBox = new MessageBox("初始化账套失败！",
					"指定账套不存在会计期间！", 2, 1);
			failBox.setVisible(true);
			return isCorrect;
		} else if (!booksetService.isElementStarted(stId, stYear)) {
			MessageBox failBox = new MessageBox("初始化账套失败！",
					"指定账套未设置启用要素！", 2, 1);
			failBox.setVisible(true);
			return isCorrect;
		} else if (!booksetService.isAccSubjectExisted(stId, stYear)) {
			MessageBox failBox = new MessageBox("初始化账套失败！",
					"指定账套不存在会计科目！", 2, 1);
			failBox.setVisible(true);
			return isCorrect;
		} else if (!booksetService.isRemainBalanced(stId, stYear)) {
			MessageBox failBox = new MessageBox("初始化账套失败！",
					"指定账套期初数不平衡！", 2, 1);
			failBox.setVisible(true);
			return isCorrect;
		}
		isCorrect = true;
		return isCorrect;
	}

	/**
	 * 
	 * @param stId
	 * @return false为未年结true 为已年结
	 * @throws Exception
	 */
	private boolean isYearFinished(String stId) throws Exception {
		// The year-finished flag is parsed as an integer: "1" gives true, any other integer such
		// as "0" gives false, a non-numeric value makes parseInt throw, and a missing DTO throws a
		// generic Exception.
		IBooksetService booksetService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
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
