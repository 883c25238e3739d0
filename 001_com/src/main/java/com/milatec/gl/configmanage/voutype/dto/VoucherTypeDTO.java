/*
 * Holds one voucher type row (numeric id, name, display name, display style and stId) as a
 * serializable bean that the DAO layer reads and writes. Identity for equals and hashCode is
 * typeId alone. A static factory builds a default entry whose id comes from a server sequence.
 */
package com.milatec.gl.configmanage.voutype.dto;

import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.util.UUIDRandom;

import java.io.Serializable;

public class VoucherTypeDTO implements Serializable {

	private static final long serialVersionUID = 8065801733151133180L;
	
	private int typeId;
	private String typeName;
	private String showName;
	private int showStyle;
	private String stId;
	public final static int INCOME_VOUCHER=1;
	public final static int EXPEND_VOUCHER=2;
	public final static int TRANS_ACCOUNT_VOUCHER=3;
	
	public VoucherTypeDTO(){
		
	}
	
	/**
	 * Sets only the id and stId, leaving both names null and showStyle 0.
	 */
	public VoucherTypeDTO(int typeId, String stId){
		this.typeId = typeId;
		this.stId = stId;
	}
	
	public VoucherTypeDTO(int typeId, String typeName,
			String showName,int showStyle,String stId){
		this.typeId = typeId;
		this.typeName = typeName;
		this.showName = showName;
		this.showStyle = showStyle;
		this.stId = stId;
	}
	
	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}
	
	public int getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(int showStyle) {
		this.showStyle = showStyle;
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With typeId 5 the hash is 31*1+5 = 36; the other fields are ignored, consistent with
		// equals.
		result = prime * result + typeId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a VoucherTypeDTO with the
		// same typeId.
		if (getClass() != obj.getClass())
			return false;
		VoucherTypeDTO other = (VoucherTypeDTO) obj;
		if (typeId != other.typeId)
			return false;
		return true;
	}

	public static VoucherTypeDTO getServerDefaultInstance(String stId){
		VoucherTypeDTO dto = new VoucherTypeDTO();
		dto.stId = stId;
		dto.showName = "记账凭证";
		dto.typeName = "记账凭证";
		dto.showStyle = 1;
		// The SEQ_GL_ID sequence value is converted to int, so the new entry already has its
		// typeId before any save; typeName and showName above are both set to the same label.
		dto.typeId = NumberUtil.convertObjectToInt(UUIDRandom.generateNumberBySeqServer("SEQ_GL_ID"));
		return dto;
	}
}
