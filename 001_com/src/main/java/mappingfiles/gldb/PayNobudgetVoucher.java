/*
 * Serializable bean for one payment voucher row. It holds the voucher and bill IDs, the set year,
 * bookset, subject and coa IDs, rg and bill type codes, a BigDecimal amount, validity and end
 * flags, and create and latest-operation user and date strings. It also holds payee account
 * details, payment date and ID, three hold strings, a summary ID and name, and rcid and ccid. It
 * only stores and returns values; a short constructor and a full constructor cover different sets
 * of fields.
 */
package mappingfiles.gldb;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayNobudgetVoucher implements Serializable {

	/**
	 * With a fixed serialVersionUID, serialized instances stay readable after a rebuild if the
	 * fields remain compatible. Changing this number makes older serialized data fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2029321878935546004L;
	private String id;

	private String voucher_no;

	/**
	 * set_year is a primitive int, so an unset year reads as 0 rather than null.
	 */
	private int set_year;

	private String nobudget_voucher_bill_id;

	private String bookset_id;

	private String accountant_subject_id;

	private String coa_id;

	private String rg_code;

	private String billtype_code;

	/**
	 * BigDecimal keeps decimal amounts exact; for example, 0.1 plus 0.2 gives exactly 0.3. The
	 * reference may be null if it is never set.
	 */
	private BigDecimal pay_money;

	private String remark;

	/**
	 * is_valid and is_end are int flags that default to 0; this class puts no limit on their
	 * values.
	 */
	private int is_valid;

	private int is_end;

	/**
	 * create_date, latest_op_date and pay_date are plain strings with no parsing or format check
	 * here.
	 */
	private String create_date;

	private String create_user;

	private String latest_op_date;

	private String latest_op_user;

	/**
	 * last_ver is only stored and returned; nothing in this class compares it or changes it.
	 */
	private String last_ver;

	private String payee_account_id;

	private String payee_account_name;

	private String payee_account_no;

	private String payee_account_bank;

	private String pay_date;

	private String pay_id;

	/**
	 * hold1 to hold3 are strings that this class only stores and returns.
	 */
	private String hold1;

	private String hold2;

	private String hold3;

	private String pay_summary_id;

	private String pay_summary_name;

	/**
	 * rcid is an int while ccid is a String, so their unset defaults differ: 0 versus null.
	 */
	private int rcid;

	private String ccid;

	public PayNobudgetVoucher() {
	}

	/**
	 * Sets eight fields. set_year and rcid stay 0, and every String that is not passed, such as
	 * remark or the payee fields, stays null.
	 */
	public PayNobudgetVoucher(String id, String voucher_no, String bookset_id,
			String accountant_subject_id, String coa_id, BigDecimal pay_money,
			int is_valid, int is_end) {
		this.id = id;
		this.voucher_no = voucher_no;
		this.bookset_id = bookset_id;
		this.accountant_subject_id = accountant_subject_id;
		this.coa_id = coa_id;
		this.pay_money = pay_money;
		this.is_valid = is_valid;
		this.is_end = is_end;
	}

	/**
	 * Takes all 31 instance fields in declaration order. Many adjacent parameters are Strings, so
	 * swapping two of them compiles without error and stores the values in the wrong fields.
	 */
	public PayNobudgetVoucher(String id, String voucher_no, int set_year,
			String nobudget_voucher_bill_id, String bookset_id,
			String accountant_subject_id, String coa_id, String rg_code,
			String billtype_code, BigDecimal pay_money, String remark,
			int is_valid, int is_end, String create_date, String create_user,
			String latest_op_date, String latest_op_user, String last_ver,
			String payee_account_id, String payee_account_name,
			String payee_account_no, String payee_account_bank,
			String pay_date, String pay_id, String hold1, String hold2,
			String hold3, String pay_summary_id, String pay_summary_name,
			int rcid, String ccid) {
		this.id = id;
		this.voucher_no = voucher_no;
		this.set_year = set_year;
		this.nobudget_voucher_bill_id = nobudget_voucher_bill_id;
		this.bookset_id = bookset_id;
		this.accountant_subject_id = accountant_subject_id;
		this.coa_id = coa_id;
		this.rg_code = rg_code;
		this.billtype_code = billtype_code;
		this.pay_money = pay_money;
		this.remark = remark;
		this.is_valid = is_valid;
		this.is_end = is_end;
		this.create_date = create_date;
		this.create_user = create_user;
		this.latest_op_date = latest_op_date;
		this.latest_op_user = latest_op_user;
		this.last_ver = last_ver;
		this.payee_account_id = payee_account_id;
		this.payee_account_name = payee_account_name;
		this.payee_account_no = payee_account_no;
		this.payee_account_bank = payee_account_bank;
		this.pay_date = pay_date;
		this.pay_id = pay_id;
		this.hold1 = hold1;
		this.hold2 = hold2;
		this.hold3 = hold3;
		this.pay_summary_id = pay_summary_id;
		this.pay_summary_name = pay_summary_name;
		this.rcid = rcid;
		this.ccid = ccid;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoucher_no() {
		return this.voucher_no;
	}

	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	public int getSet_year() {
		return this.set_year;
	}

	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}

	public String getNobudget_voucher_bill_id() {
		return this.nobudget_voucher_bill_id;
	}

	public void setNobudget_voucher_bill_id(String nobudget_voucher_bill_id) {
		this.nobudget_voucher_bill_id = nobudget_voucher_bill_id;
	}

	public String getBookset_id() {
		return this.bookset_id;
	}

	public void setBookset_id(String bookset_id) {
		this.bookset_id = bookset_id;
	}

	public String getAccountant_subject_id() {
		return this.accountant_subject_id;
	}

	public void setAccountant_subject_id(String accountant_subject_id) {
		this.accountant_subject_id = accountant_subject_id;
	}

	public String getCoa_id() {
		return this.coa_id;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public String getRg_code() {
		return this.rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

	public String getBilltype_code() {
		return this.billtype_code;
	}

	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}

	/**
	 * Returns the stored BigDecimal itself; because BigDecimal is immutable, a caller cannot
	 * change the amount through the returned object.
	 */
	public BigDecimal getPay_money() {
		return this.pay_money;
	}

	public void setPay_money(BigDecimal pay_money) {
		this.pay_money = pay_money;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIs_valid() {
		return this.is_valid;
	}

	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}

	public int getIs_end() {
		return this.is_end;
	}

	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	public String getCreate_date() {
		return this.create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCreate_user() {
		return this.create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getLatest_op_date() {
		return this.latest_op_date;
	}

	public void setLatest_op_date(String latest_op_date) {
		this.latest_op_date = latest_op_date;
	}

	public String getLatest_op_user() {
		return this.latest_op_user;
	}

	public void setLatest_op_user(String latest_op_user) {
		this.latest_op_user = latest_op_user;
	}

	public String getLast_ver() {
		return this.last_ver;
	}

	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}

	/**
	 * The four payee fields are set and read separately, so a partly filled payee, such as a name
	 * without an account number, is allowed here.
	 */
	public String getPayee_account_id() {
		return this.payee_account_id;
	}

	public void setPayee_account_id(String payee_account_id) {
		this.payee_account_id = payee_account_id;
	}

	public String getPayee_account_name() {
		return this.payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public String getPayee_account_no() {
		return this.payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public String getPayee_account_bank() {
		return this.payee_account_bank;
	}

	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}

	public String getPay_date() {
		return this.pay_date;
	}

	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}

	public String getPay_id() {
		return this.pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getHold1() {
		return this.hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public String getHold2() {
		return this.hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	public String getHold3() {
		return this.hold3;
	}

	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}

	public String getPay_summary_id() {
		return this.pay_summary_id;
	}

	public void setPay_summary_id(String pay_summary_id) {
		this.pay_summary_id = pay_summary_id;
	}

	public String getPay_summary_name() {
		return this.pay_summary_name;
	}

	public void setPay_summary_name(String pay_summary_name) {
		this.pay_summary_name = pay_summary_name;
	}

	/**
	 * Returns 0 when rcid has never been set, which cannot be told apart from an explicit 0.
	 */
	public int getRcid() {
		return this.rcid;
	}

	public void setRcid(int rcid) {
		this.rcid = rcid;
	}

	/**
	 * Like every accessor here, this getter returns the field as stored, with no check or
	 * conversion.
	 */
	public String getCcid() {
		return this.ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

}
