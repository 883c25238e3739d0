package com.milatec.gl.core.server.bookset.ibs;

import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;

import java.util.List;

/**
 * loadBooksetList takes the ids as one String, while startBookset and stopBookset take a List.
 */
public interface IBookset {

	/**
	 * 加载账套信息对象。
	 * 
	 * @param bookset_id
	 *            账套ID
	 * @return 账套信息
	 */
	public BooksetInfoDTO loadBookset(String bookset_id) throws Exception;

	/**
	 * 以Xml集合形式加载账套信息列表，用于账套管理新增，编辑或删除前列表界面加载数据。
	 * 
	 * @param bookset_ids
	 *            账套ID集合
	 * @return Xml集合形式的账套信息
	 * @throws Exception
	 */
	public List loadBooksetList(String bookset_ids) throws Exception;

	/**
	 * 保存账套信息（无事务）
	 * 
	 * @param info
	 * @return
	 * @throws Exception
	 */
	public boolean saveBookset(BooksetInfoDTO info) throws Exception;

	/**
	 * 删除账套信息（无事务）
	 * 
	 * @param info
	 *            账套信息
	 * @return 若成功删除则返回true
	 * @throws Exception
	 */
	public boolean deleteBookset(BooksetInfoDTO info) throws Exception;

	/**
	 * 启用账套信息，根据账套ID集合使账套对应的数据结构可用。
	 * 
	 * @param bookset_ids
	 *            账套ID集合
	 * @return 若全部启用成功则返回true
	 * @throws Exception
	 */
	public boolean startBookset(List bookset_ids) throws Exception;

	/**
	 * 停用账套信息，根据账套ID集合使账套对应的数据结构不可用。
	 * 
	 * @param bookset_ids
	 *            账套ID集合
	 * @return 若全部停用成功则返回true
	 * @throws Exception
	 */
	public boolean stopBookset(List bookset_ids) throws Exception;

	/**
	 * Returns the code as a String, so any ordering or increment is up to the caller.
	 */
	public String getMaxChrCode() throws Exception;

}
