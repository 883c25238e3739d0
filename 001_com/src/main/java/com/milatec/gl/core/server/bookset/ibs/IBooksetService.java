/*
 * Declares the bookset service: the current bookset's info and periods, a bookset looked up by
 * stId, a per-bookset cache refresh, loading and saving the BooksetParaDTO settings, and the COA
 * elements.
 */
package com.milatec.gl.core.server.bookset.ibs;

import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;

import java.util.List;

public interface IBooksetService {

	/**
	 * 获取当前账套信息
	 * 
	 * @return BooksetInfoDTO
	 */
	public BooksetInfoDTO getBooksetInfoDTO();

	/**
	 * 获取决算账套信息
	 * 
	 * @param stId
	 * @return BooksetInfoDTO
	 */
	public BooksetInfoDTO getStBooksetInfoDTO(String stId);

	/**
	 * 获取会计期间
	 * 
	 * @return
	 */
	List loadPeriod();

	/**
	 * 更新缓存
	 * 
	 * @param bookId
	 *            账套ID
	 */
	void updateBooksetCache(String bookId);

	BooksetParaDTO loadBooksetPara() throws Exception;

	boolean saveBooksetPara(BooksetParaDTO para) throws Exception;

	/**
	 * Takes the same stId as getStBooksetInfoDTO, while saveBooksetPara has no id argument.
	 */
	boolean saveStBooksetPara(BooksetParaDTO para, String stId) throws Exception;

	List getAsCoaElement() throws Exception;
}
