/*
 * A client-side cache of voucher summaries loaded from IVoucherSummary.getServerSummaryCache.
 * Three maps are keyed by summary text and hold the DTO, its debit account id and the text itself;
 * a fourth maps each code to its text. The text-to-text map also feeds the combo model string
 * built by VoucherUILogic.getRefFromMap. addManualSummary adds user-typed text to that map and
 * rebuilds the model.
 */
package com.milatec.gl.voucher.voumanage.summary.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.exception.VoucherSummaryException;
import com.milatec.gl.voucher.voumanage.summary.ibs.IVoucherSummary;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryCache {

	//定义摘要混合框的数据模型
	private String  comboDataModel = null;
	
	//定义一个提供缓存的摘要容器
	private Map summayDtoCache = new HashMap();
	//定义一个提供缓存的, 把参数传入数据库所需要的 摘要容器
	private Map summayrCache = new HashMap();
	//定义一个提供缓存的, 显示给单据上的用户的 摘要容器
	private Map summaryRefCache = new HashMap();
	//定义一个提供通过编号缓存的摘要容器
	private Map summaryCacheByCode = new HashMap();
	//引入摘要中间层
	IVoucherSummary service = (IVoucherSummary) BusinessFactory.getVoucherSummaryService();
	
	/**
	 * 功能：初使化数据模型
	 */
	public SummaryCache() {
		
		//刷新摘要缓存
		refreshClientSummaryCache();
	}

	/**
	 * @description 刷新摘要缓存<br>
	 *
	 * @return void
	 */
	public void refreshClientSummaryCache(){

		// If the service call fails, a message is shown and list stays null. The maps then keep
		// their current contents, and only the combo model is rebuilt.
		List list = null;
		
		//初使化摘要
        try {
        	list = service.getServerSummaryCache();// 调用摘要中间层，得服务器端的缓存
		} catch (VoucherSummaryException e) {
			VoucherUILogic.getMessageBox("操作异常",
					new StringBuffer().append("查询摘要缓存时出现异常。")
							.append(e.getMessage()).toString());
		}
		
        //如果list不为null , 就把list缓存进容器中
		if (null != list) {
			int size = list.size();
			// Entries are added over existing ones and none are removed, so two summaries with the
			// same text leave only the later one under that key.
			for (int i = 0; i < size; i++) {
				summayDtoCache.put(((VoucherSummaryDTO) list.get(i))
						.getSummaryContent(), list.get(i));
				
				summayrCache.put(((VoucherSummaryDTO) list.get(i))
						.getSummaryContent(), ((VoucherSummaryDTO) list.get(i))
						.getDebAsId());
				
				summaryRefCache.put(((VoucherSummaryDTO) list.get(i))
						.getSummaryContent(), ((VoucherSummaryDTO) list.get(i))
						.getSummaryContent());
				
				// 当外部 传入 summary code的时候，返回 summary 名称的容器
				summaryCacheByCode.put(((VoucherSummaryDTO) list.get(i))
						.getSummaryNumber(), ((VoucherSummaryDTO) list.get(i))
						.getSummaryContent());

			}
		}
		comboDataModel = VoucherUILogic
				.getRefFromMap(summaryRefCache);

	}
	
	/**
	 * 功能：返回混合框的数据模型
	 * @return String
	 */
	public String getComboDataModel()
	{
		return comboDataModel;
	}
	
	/**
	 * 功能：更据摘要名称摘要所对应的摘要科目
	 * @param key
	 * @return String
	 */
	public String getAsId(Object key)
	{
		// The lookup key here is the summary text, not the code; getSummaryByCode is the lookup
		// keyed by code.
		return (String) DataTools.formatNull(summayrCache.get(key));
	}
	
	/**
	 * 功能：返回VoucherSummaryDTO对象
	 * @param key
	 * @return VoucherSummaryDTO
	 */
	public VoucherSummaryDTO getVoucherSummaryDTO(Object key)
	{
		return (VoucherSummaryDTO) summayDtoCache.get(key);
	}

	/**
	 * 功能：返回摘要名称
	 * @param code 摘要编码
	 * @return
	 */
	public String getSummaryByCode(Object code)
	{
		return (String) DataTools.formatNull(summaryCacheByCode.get(code));
	}
	
	/**
	 * 功能：返回摘要名称
	 * @param key
	 * @return
	 */
	public String getSummary(Object key)
	{
		return (String) DataTools.formatNull(summaryRefCache.get(key));
	}
	
	/**
	 * @description 获取用户手动输入自动增加的摘要<br>
	 *
	 * @return void
	 */
	public void addManualSummary( String summary ){
		
		// Keys and values in this map are both the summary text, so checking the values finds any
		// text already present and avoids rebuilding the model.
		if( this.summaryRefCache.containsValue( summary ) )
			return;
		else
			this.summaryRefCache.put( summary, summary );
		
		// 重新设置 摘要 的combo model
		this.comboDataModel = VoucherUILogic.getRefFromMap(summaryRefCache);
	}
}
