/*
 * Serializable bean for one row of a book set's voucher ordering: an id, a code, a name and stId,
 * all strings with plain accessors.
 */
package mappingfiles.gldb;

import java.io.Serializable;

/**
 * 账套的制单顺序(表gl_voucher_define_sort)：一行为一个凭证类型在账套中的次序。
 */
public class GlVoucherDefineSort implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a String and starts null; nothing here keeps the code or the name unique.
	 */
	private String dsId;
	private String dsCode;
	private String dsName;
	private String stId;

	public String getDsId() {
		return dsId;
	}

	public void setDsId(String dsId) {
		this.dsId = dsId;
	}

	public String getDsCode() {
		return dsCode;
	}

	public void setDsCode(String dsCode) {
		this.dsCode = dsCode;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public String getStId() {
		return stId;
	}

	public void setStId(String stId) {
		this.stId = stId;
	}
}
