/*
 * Loads the summaries of one business type through the summary service and indexes each one in
 * four maps: content to DTO, content to deb_as_id, content to itself, and number to content. The
 * content-to-content map also feeds one combo string, which is rebuilt after every load or manual
 * addition. A load only adds or replaces entries, so summaries from earlier loads stay in the
 * maps.
 */
package com.milatec.gl.core.util.summary.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryUtil {
	private String comboDataModel = null;

	private Map summayDtoCache = new HashMap();			// Map<String,SummaryDTO> : 摘要内容，摘要对象
	private Map summayrCache = new HashMap();			// 摘要对应的科目编码Map<String,String> : 摘要内容,对方科目编码
	private Map summaryRefCache = new HashMap();		// 摘要内容Map<String,String> : 摘要内容,摘要内容
	private Map summaryCacheByCode = new HashMap();		// 摘要内容Map<String,String> : 摘要编号,摘要内容

	protected ISummaryService summaryService = (ISummaryService) BusinessFactory
			.getSummaryService();

	public SummaryUtil(String str) {
		refreshClientSummaryCache(str);
	}

	/**
	 * @param str 业务类型
	 * 刷新客户端的摘要MAP
	 */
	public void refreshClientSummaryCache(String str) {
		List list = null;
		// If the service throws, the trace is printed and list stays null. The maps keep their
		// earlier contents, and the combo string is still rebuilt from them.
		try {
			list = summaryService.loadSummaryByType(str);
		} catch (VoucherSummaryException ex) {
			ex.printStackTrace();
		}

		if (null != list){
			int nSize = list.size();
			for (int i = 0; i < nSize; i++){
				// A later row with the same content or number replaces the earlier one in each
				// map.
				summayDtoCache.put(((SummaryDTO)list.get(i)).getS_content(), list.get(i));
				summayrCache.put(((SummaryDTO)list.get(i)).getS_content(), ((SummaryDTO)list.get(i)).getDeb_as_id());
				summaryRefCache.put(((SummaryDTO)list.get(i)).getS_content(), ((SummaryDTO)list.get(i)).getS_content());
				summaryCacheByCode.put(((SummaryDTO)list.get(i)).getS_no(), ((SummaryDTO)list.get(i)).getS_content());
			}
		}
		comboDataModel = getRefFromMap(summaryRefCache);
	}

	private String getRefFromMap(Map summaryRefCache2) {
		if (summaryRefCache2 == null){
			return null;
		}
		int nSize = summaryRefCache2.size();
		Object[] tempObj = summaryRefCache2.keySet().toArray();
		// The string starts with "#" and gets "+key#value" for each entry, so keys A and B give
		// "#+A#A+B#B". The order follows HashMap iteration, and an empty map gives just "#".
		String comboDataModel = "#";
		for (int i = 0; i < nSize; i++) {
			comboDataModel = comboDataModel + "+" + tempObj[i] + "#"
					+ summaryRefCache2.get(tempObj[i]);
		}
		return comboDataModel;
	}

	public String getComboDataModel() {
		return comboDataModel;
	}

	public String getAsId(Object s_content) {
		return (String)DataTools.formatNull(summayrCache.get(s_content));
	}

	public SummaryDTO getVoucherSummaryDTO(Object s_content){
		return (SummaryDTO)summayDtoCache.get(s_content);
	}

	public String getSummaryByCode(Object s_no){
		return (String)DataTools.formatNull(summaryCacheByCode.get(s_no));
	}

	public String getSummary(Object s_content){
		return (String)DataTools.formatNull(summaryRefCache.get(s_content));
	}

	/**
	 * 手工增加摘要
	 * @param summary
	 */
	public void addManualSummary(String summary){
		// Keys and values are equal in this map, so checking the values rejects a summary that is
		// already present.
		if (summaryRefCache.containsValue(summary)) {
			return;
		}
		// Manual summaries go only into this map, so getAsId, getVoucherSummaryDTO and
		// getSummaryByCode do not see them.
		summaryRefCache.put(summary, summary);
		comboDataModel = getRefFromMap(summaryRefCache);
	}
}
