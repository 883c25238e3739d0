package com.milatec.gl.core.server.dictionary.bs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.pf.util.XMLData;

/**
 * 要素处理
 *
 */
public interface IElement {
	/**
	 * 依据具体的要素信息，处理要素信息
	 * @param fieldName
	 * @param dataLine
	 * @return
	 */
	public CommonElementDto getElementInfo(String fieldName,XMLData dataLine);
	/**
	 * 通过要素名称创建要素对象
	 * @param fieldName
	 * @return
	 */
	public CommonElementDto createElementDTO(String fieldName);
}
