/*
 * Serializable bean for one subject: its ID, set ID, code and name, a debit flag, type and kind
 * values, and a coa_id.
 */
package mappingfiles.gldb;

import java.io.Serializable;

public class GlSubject implements Serializable {
	private String chr_id;
	private String st_id;
	private String chr_code;
	private String chr_name;
	/**
	 * is_debit, subject_type and subject_kind are Integer rather than int, so they are null until
	 * set. Unboxing a null one into an int throws NullPointerException.
	 */
	private Integer is_debit;
	private Integer subject_type;
	private Integer subject_kind;
	private String coa_id;

	/**
	 * The accessors keep the snake_case field names as they are, for example getChr_code and
	 * setIs_debit, so any code that maps these properties by name must use the same spelling.
	 */
	public String getChr_code() {
		return chr_code;
	}

	public void setChr_code(String chr_code) {
		this.chr_code = chr_code;
	}

	public String getChr_id() {
		return chr_id;
	}

	public void setChr_id(String chr_id) {
		this.chr_id = chr_id;
	}

	public String getChr_name() {
		return chr_name;
	}

	public void setChr_name(String chr_name) {
		this.chr_name = chr_name;
	}

	public Integer getIs_debit() {
		return is_debit;
	}

	public void setIs_debit(Integer is_debit) {
		this.is_debit = is_debit;
	}

	public Integer getSubject_kind() {
		return subject_kind;
	}

	public void setSubject_kind(Integer subject_kind) {
		this.subject_kind = subject_kind;
	}

	public Integer getSubject_type() {
		return subject_type;
	}

	public void setSubject_type(Integer subject_type) {
		this.subject_type = subject_type;
	}

	public String getCoa_id() {
		return coa_id;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public String getSt_id() {
		return st_id;
	}

	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

}
