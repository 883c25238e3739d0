package com.milatec.gl.bookset.remainmanage.dto;

import com.milatec.gl.core.util.DataTools;

import java.util.Map;

public class GLRemain {

	/**
	 * Backing row for all accessors; setters write straight into it, so anyone else holding the
	 * same map sees the changes.
	 */
	private Map data = null;

	/**
	 * Leaves data null, so setData must be called before any getter or setter, or the map lookups
	 * throw NullPointerException.
	 */
	public GLRemain() {
		return;
	}

	/**
	 * Keeps the given map itself rather than a copy.
	 */
	public GLRemain(Map data) {
		this.data = data;
	}

	

	public Map getData() {
		return this.data;
	}

	public void setData(Map data) {
		this.data = data;
	}

    public String getChrCode() {
        return (String) this.data.get("chr_code");
    }

    public void setChrCode(String chrCode) {
        this.data.put("chr_code", chrCode);
    }

    public String getCoaId() {
        return (String) this.data.get("coa_id");
    }

    public void setCoaId(String coaId) {
        this.data.put("coa_id", coaId);
    }

    public void setIsDebit(String isDebit) {
    	this.data.put("is_debit", isDebit);
    }

    public String getIsDebit() {
        return (String) this.data.get("is_debit");
    }

    public String getChrName() {
        return (String) this.data.get("chr_name");
    }

    public void setChrName(String chrName) {
    	this.data.put("chr_name", chrName);
    }

	public String getRemainId() {
		return (String) this.data.get("remain_id");
	}

	public void setRemainId(String remainId) {
		this.data.put("remain_id", remainId);
	}

	public String getStId() {
		return (String) this.data.get("st_id");
	}

	public void setStId(String stId) {
		this.data.put("st_id", stId);
	}

    public String getStCode() {
        return (String) this.data.get("st_code");
    }

    public void setStCode(String stCode) {
        this.data.put("st_code", stCode);
    }
	/**
	 * Year and line id are read as primitives through DataTools.tolong but stored as the object
	 * form returned by DataTools.toLong.
	 */
	public long getStYear() {
		return DataTools.tolong(this.data.get("st_year"));
	}

	public void setStYear(long stYear) {
		this.data.put("st_year", DataTools.toLong(stYear));
	}

	public long getLineId() {
		return DataTools.tolong(this.data.get("line_id"));
	}

	public void setLineId(long lineId) {
		this.data.put("line_id", DataTools.toLong(lineId));
	}

	public String getChrId() {
		return (String) this.data.get("chr_id");
	}

	public void setChrId(String chrId) {
		this.data.put("chr_id", DataTools.toLong(chrId));
	}

	public double getBalance() {
		if (this.data.get("balance") == null) {
			return DataTools.todouble(0);
		}
		if (this.data.get("balance").equals("null")) {
			return DataTools.todouble(0);
		} else {
			return DataTools.todouble(this.data.get("balance"));
		}
	}

	public void setBalance(double balance) {
		this.data.put("balance", DataTools.toDouble(balance));
	}

	/**
	 * Same absent and "null" handling as getBalance, applied to the debit amount.
	 */
	public double getDebMoney() {
		if (this.data.get("deb_money") == null) {
			return DataTools.todouble(0);
		}
		if (this.data.get("deb_money").equals("null")) {
			return DataTools.todouble(0);
		} else {
			return DataTools.todouble(this.data.get("deb_money"));
		}
	}

	public void setDebMoney(double debMoney) {
		this.data.put("deb_money", DataTools.toDouble(debMoney));
	}

	/**
	 * Same absent and "null" handling as getBalance, applied to the credit amount.
	 */
	public double getCreMoney() {
		if (this.data.get("cre_money") == null) {
			return DataTools.todouble(0);
		}
		if (this.data.get("cre_money").equals("null")) {
			return DataTools.todouble(0);
		} else {
			return DataTools.todouble(this.data.get("cre_money"));
		}
	}

	public void setCreMoney(double creMoney) {
		this.data.put("cre_money", DataTools.toDouble(creMoney));
	}

	public String getCcid() {
		return (String) this.data.get("ccid");
	}

	public void setCcid(String ccid) {
		this.data.put("ccid", ccid);
	}

	public double getForeignBalance() {
		return DataTools.todouble(this.data.get("foreign_balance"));
	}

	public void setForeignBalance(double foreignBalance) {
		this.data.put("foreign_balance", DataTools.toDouble(foreignBalance));
	}

	public double getForeignDeb() {
		return DataTools.todouble(this.data.get("foreign_deb"));
	}

	public void setForeignDeb(double foreignDeb) {
		this.data.put("foreign_deb", DataTools.toDouble(foreignDeb));
	}

	public double getForeignCre() {
		return DataTools.todouble(this.data.get("foreign_cre"));
	}

	public void setForeignCre(double foreignCre) {
		this.data.put("foreign_cre", DataTools.toDouble(foreignCre));
	}

	public double getUnitBalance() {
		return DataTools.todouble(this.data.get("unit_balance"));
	}

	public void setUnitBalance(double unitBalance) {
		this.data.put("unit_balance", DataTools.toDouble(unitBalance));
	}

	public double getUnitDeb() {
		return DataTools.todouble(this.data.get("unit_deb"));
	}

	public void setUnitDeb(double unitDeb) {
		this.data.put("unit_deb", DataTools.toDouble(unitDeb));
	}

	public double getUnitCre() {
		return DataTools.todouble(this.data.get("unit_cre"));
	}

	public void setUnitCre(double unitCre) {
		this.data.put("unit_cre", DataTools.toDouble(unitCre));
	}

	/**
	 * Delete flag kept as a long, read and written through the same DataTools conversions as the
	 * year.
	 */
	public long getIsDelete() {
		return DataTools.tolong(this.data.get("is_delete"));
	}

	public void setIsDelete(long isDelete) {
		this.data.put("is_delete", DataTools.toLong(isDelete));
	}

	public String getInputUserCode() {
		return (String) this.data.get("input_user_code");
	}

	public void setInputUserCode(String inputUserCode) {
		this.data.put("input_user_code", inputUserCode);
	}

	public String getRegionCode() {
		return (String) this.data.get("region_code");
	}

	public void setRegionCode(String regionCode) {
		this.data.put("region_code", regionCode);
	}

    public String getDebitName() {
        return (String) this.data.get("debit_name");
    }

    public void setDebitName(String debitName) {
    	this.data.put("debit_name", debitName);
    }

    public String getEleName() {
        return (String) this.data.get("ele_name");
    }

    public void setEleName(String eleName) {
    	this.data.put("ele_name", eleName);
    }

    /**
     * Read and written as a double through DataTools, like the money fields.
     */
    public double getBalanceDate() {
        return DataTools.todouble(this.data.get("balance_date"));
    }

    public void setBalanceDate(double balanceDate) {
    	this.data.put("balance_date", DataTools.toDouble(balanceDate));
    }

}
