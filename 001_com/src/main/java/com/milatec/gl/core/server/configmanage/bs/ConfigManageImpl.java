/*
 * Base class that stores per-module user settings as serialized option objects. A subclass
 * supplies the setting type and a summary string. saveOption builds a GlConfigManage record from
 * the option, taking the bookset ID and year from the session unless the option exposes its own.
 * It then packs the option to XML bytes, obtains an ID from the DAO, validates the record and
 * saves it. getOptionList loads the records matching the type, summary, bookset and year, and
 * restores each option object by ID. configDAO must be injected before any call, while coaService
 * and bookService are only held and exposed.
 */
package com.milatec.gl.core.server.configmanage.bs;

import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.configmanage.dao.IConfigManageDAO;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容简述：<br>
 * 各模块用户设置类实现的抽象父类<br><br>
 */

public abstract class ConfigManageImpl implements IConfigManage {

	/** 操作数据库的句柄 */
	protected IConfigManageDAO configDAO = null;

	private ICoaOperService coaService = null;
	private IBooksetService bookService = null;

	/**
	 * 保存配置类
	 * 
	 * @param aOption 配置表示类
	 * @return 保存后的配置类对象
	 */
	public GlConfigManage saveOption(Object aOption) throws Exception {
		// The ID is set after building because buildOption leaves it empty, and canSave rejects a
		// record without one.
		GlConfigManage result = this.buildOption(aOption);
		result.setConfig_id(this.configDAO.getMaxConfigId());
		// Validation throws before the DAO save, so a rejected record is never written.
		this.canSave(result);
		this.configDAO.saveOption(result);
		return result;
	}

	/**
	 * 删除配置
	 * 
	 * @param configId 配置ID
	 * @throws Exception 
	 */
	public void delOption(String configId) throws Exception {
		this.configDAO.deleteOption(configId);
	}

	/**
	 * 根据配置ID返回配置类实例
	 * 
	 * @param configId 配置ID
	 * @return 配置类实例
	 */
	public Object getOptionByID(String configId) throws Exception {
		// Returns null when the stored bytes are missing or do not parse, because BytetoObject
		// catches the failure.
		return this.BytetoObject(this.configDAO.loadOption(configId));
	}

	/**
	 * 根据配置信息返回配置结果集
	 * 
	 * @param optionInfo 配置信息
	 * @return 配置结果集
	 */
	public List getOptionList(String optionInfo) throws Exception {
		List result = null;
		List  dataSet = this.configDAO.loadOptionList(this.getOptionType(), optionInfo, this.getStID(), this.getSetYear());

		// The result stays null, not an empty list, when nothing matches.
		if (dataSet != null){
			int length = dataSet.size();
			if(length > 0)
			{
				result = new ArrayList();
				for(int i = 0; i < length ; i++){
					try {
						// A single row that fails to convert makes the whole call return null.
						result.add(PropertiesUtil.getData((XMLData)dataSet.get(i), GlConfigManage.class));
					} catch(Exception e) {
						e.printStackTrace();
						return null;
					}
					// Each pass adds exactly one element, so index i is the row just converted.
					// Its option object is then loaded by a separate DAO call.
					GlConfigManage dto = (GlConfigManage) result.get(i);
					dto.setObject(this.getOptionByID(dto.getConfig_id()));
				}
			}			
		}

		return result;
	}

	/**
	 * 获得用户设置操作数据库的句柄
	 * 
	 * @return 用户设置DAO
	 */
	public IConfigManageDAO getConfigDAO() {
		return this.configDAO;
	}

	/**
	 * 设置用户设置操作数据库的句柄
	 * 
	 * @param configDAO 用户设置DAO
	 */
	public void setConfigDAO(IConfigManageDAO configDAO) {
		this.configDAO = configDAO;
	}

	/**
	 * 组装配置类
	 * 
	 * @param aOption 配置表示类
	 * @return 新的配置类
	 */
	protected GlConfigManage buildOption(Object aOption) throws Exception {
		GlConfigManage result = new GlConfigManage();
		result.setSt_id(this.getStID());
		result.setSet_year(this.getSetYear());

		//如果参数类包含st_id属性，则认为该项设置是帐套私有，否则认为是产品公有属性
		try{
			// Any getter failure, such as the option having no st_id property, is swallowed and
			// the session value is kept.
			Object stId = ReflectionUtil.invokeGetMethod(aOption, "st_id", null);
			if(!DataTools.isNull(stId))
				result.setSt_id(stId.toString());
		}
		catch(Exception e){}

		//如果参数类包含SetYear属性，则认为该项设置是账套年度私有，否则认为是帐套年无关属性
		try{
			Object setYear = ReflectionUtil.invokeGetMethod(aOption, "setYear", null);
			if(!DataTools.isNull(setYear))
				result.setSet_year(setYear.toString());
		}
		catch(Exception e){}

		result.setConfig_type(this.getOptionType());
		result.setConfig_info(this.getOptionInfo(aOption));
		// ObjecttoByte returns null on failure, which canSave then reports as empty content.
		result.setConfig_xml(this.ObjecttoByte(aOption));

		return result;
	}

	/**
	 * 把配置表示类转化为字节流
	 * 
	 * @param aOption 配置表示类
	 * @return 字节流
	 */
	protected byte[] ObjecttoByte(Object aOption) {
		String config_xml = null;

		try {
			config_xml = XMLParser.packObjectToXml(aOption, aOption.getClass().getName());
			// getBytes here and new String in BytetoObject both use the platform default charset,
			// so saved bytes read back correctly only under the same charset.
			return config_xml.getBytes();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把字节流转换为配置表示类实例
	 * 
	 * @param aOption 字节流
	 * @return 配置表示类实例
	 */
	private Object BytetoObject(byte[] aOption) {
		Object result = null;

		try {
			result = XMLParser.parseXmlToObject(new StringBuffer(new String(aOption)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * 判断该配置是否可以保存
	 * 
	 * @param aOption 配置类
	 */
	private void canSave(GlConfigManage aOption) throws Exception {
		if (aOption == null)
			throw new Exception("配置对象不能为空");

		if ((aOption.getConfig_id() == null)
				|| ("".equalsIgnoreCase(aOption.getConfig_id())))
			throw new Exception("配置ID不能为空");

		if ((aOption.getConfig_info() == null)
				|| ("".equalsIgnoreCase(aOption.getConfig_info())))
			throw new Exception("配置信息不能为空");

		// Subclasses must return a type above zero from getOptionType.
		if (aOption.getConfig_type() <= 0)
			throw new Exception("配置类型不正确");

		if (aOption.getConfig_xml() == null)
			throw new Exception("配置内容不能为空");
	}

	/**
	 * 获取帐套信息
	 * 
	 * @return 帐套ID
	 */
	private String getStID()
	{
		// Needs a user session, because the bookset ID comes from the current user's context.
		return SessionUtil.getUserInfoContext().getSetID();
	}

	/**
	 * 获取年度信息
	 * 
	 * @return 会计年度
	 */
	private String getSetYear()
	{
		return SessionUtil.getUserInfoContext().getSetYear();
	}


	/**
	 * 子类需要实现的返回配置类型的抽象方法，由子类根据自己的特性返回合适配置类型
	 * 
	 * @return 配置类型
	 */
	protected abstract int getOptionType();

	/**
	 * 子类需要实现的返回配置信息的抽象方法，由子类根据自己的特性返回合适配置信息
	 * 
	 * @param aOption 配置对象
	 * @return 配置信息
	 */
	protected abstract String getOptionInfo(Object aOption);

	/**
	 * @return the bookService
	 */
	public IBooksetService getBookService() {
		return bookService;
	}

	/**
	 * @param bookService the bookService to set
	 */
	public void setBookService(IBooksetService bookService) {
		this.bookService = bookService;
	}

	/**
	 * @return the coaService
	 */
	public ICoaOperService getCoaService() {
		return coaService;
	}

	/**
	 * @param coaService the coaService to set
	 */
	public void setCoaService(ICoaOperService coaService) {
		this.coaService = coaService;
	}

}
