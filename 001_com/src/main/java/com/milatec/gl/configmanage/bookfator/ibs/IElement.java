package com.milatec.gl.configmanage.bookfator.ibs;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;

import java.util.Map;

/**
 * Unlike the DAO method of the same name, isElementsUsed here takes no bookset id.
 */
public interface IElement {

	/**
	 * Interface fields are implicitly public static final, so this is a shared constant rather
	 * than per-implementation state.
	 */
	public String COA_CODE_HEAD = "9";
	// 保存科目体系并把科目体系赋给指定账套
	public boolean saveCoa(ElementDTO dto,String booksetId) throws Exception;

	// 新增一个科目体系，并把科目体系赋给指定账套
	public ElementDTO insertCoa(ElementDTO dto,String booksetId) throws Exception;

	// 修改科目体系
	public ElementDTO updateCoa(ElementDTO dto) throws Exception;

	// 删除科目体系
	public boolean deleteCoa(ElementDTO dto) throws Exception;

	/**
	 * 加载科目体系
	 * @return
	 * @throws Exception
	 */
	public ElementDTO loadCoa() throws Exception;

	/**
	 * 根据科目体系ID 查询指定科目体系
	 * @param coaId
	 * @return
	 * @throws Exception
	 */
	public ElementDTO loadCoaByCoaId(String coaId) throws Exception;

	/**
	 * 根据科目体系和账套查询共有要素
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public ElementDTO getCoaOperater(ElementDTO dto,String booksetId) throws Exception;
	
	/**
	 * 查询指定科目体系下要素
	 * @param coaId
	 * @return
	 * @throws Exception
	 */
	public Map getElementsByCoaId(String coaId) throws Exception;
	
	/**
	 * 查询指定账套下的要素
	 * @param stId
	 * @return
	 * @throws Exception
	 */
	public Map getElementsByStId(String stId) throws Exception;
	
	
	/**
	 * 保存账套与科目体系的关联关系
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public ElementDTO saveBookCoa(ElementDTO dto) throws Exception;
	
	/**
	 * 初始化时保存科目体系
	 * @param dto
	 * @param booksetId
	 * @return
	 * @throws Exception
	 */
	public boolean saveCoaInit(ElementDTO dto,String booksetId) throws Exception;
	
	/**
	 * 检测要素编码是否已使用
	 * @param element 科目体系及要素明细
	 * @return 已使用的要素编码
	 */
	public String isElementsUsed(ElementDTO element) throws Exception;
	
	/**
	 * 初始化时按ID删除科目体系
	 * @param coaId
	 * @throws Exception
	 */
	public void deleteCoaById(String coaId) throws Exception;
}
