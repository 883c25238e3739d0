/*
 * Translates outside code values in imported rows into inner codes, using the gl_codetrans_detail
 * mapping for one code group. compareCode loads the mapping through getCodeMap and the group's
 * field names through the DAO. It then rewrites matching values in place in each row map and
 * returns the same list.
 */
package com.milatec.gl.voucher.dataimport.comparecode.bs;

import com.milatec.gl.voucher.dataimport.comparecode.dao.CompareCodeDAO;
import com.milatec.gl.voucher.dataimport.comparecode.ibs.ICompareCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompareCodeImpl implements ICompareCode {

	private CompareCodeDAO compareCodeDao;

	/**
	 * A row value is replaced only when codeID, key and value, joined and uppercased, match a
	 * mapping key; for example codeID 3, key dept and value a01 give 3DEPTA01.
	 */
	public List compareCode(List dataList, int codeID) throws Exception {

		Map codeMap = this.getCodeMap(codeID);

		if (null != codeMap) {
			Map m = null;
			Object[] o = null;
			StringBuffer sb = new StringBuffer();
			String s = "";
			
			List codeList = compareCodeDao.getCodeList(codeID);
			String fields = "";
			if (codeList != null) {
				for (int i = 0; i < codeList.size(); i++) {
					fields += ((String) ((HashMap) codeList.get(i))
							.get("field_name")).toLowerCase()
							+ ",";
				}
			}
			Iterator it = dataList.iterator();

			while (it.hasNext()) {

				m = (Map) it.next();
				o = m.keySet().toArray();
				for (int i = 0; i < o.length; i++) {
					// A key counts as mapped when its lowercase form occurs anywhere in the
					// comma-joined lowercase field names.
					if (fields.indexOf(((String) o[i]).toLowerCase()) != -1) {

						sb = new StringBuffer();
						sb.append(codeID);
						sb.append(o[i]);
						sb.append(m.get(o[i]));

						s = sb.toString().toUpperCase();

						if (null != codeMap.get(s)) {
							m.put(o[i], codeMap.get(s));
						}
					}
				}
			}
		}

		return dataList;
	}

	private Map getCodeMap(int codeID) throws Exception {

		Map codeMap = new HashMap();

		List l = compareCodeDao.loadCodeTrans(codeID);

		if (null != l) {
			Map m = null;
			String key = "";
			String value = "";

			Iterator it = l.iterator();

			while (it.hasNext()) {
				m = (Map) it.next();

				// Keys are stored without any case change, so a lookup hits only when the stored
				// group, field name and outside code are uppercase.
				key = new StringBuffer().append(
						(String) m.get("code_group_id")).append(
						(String) m.get("field_name")).append(
						(String) m.get("outter_code")).toString();

				value = (String) m.get("inner_code");

				codeMap.put(key, value);
			}
		}

		return codeMap;
	}

	public CompareCodeDAO getCompareCodeDao() {
		return this.compareCodeDao;
	}

	public void setCompareCodeDao(CompareCodeDAO compareCodeDao) {
		this.compareCodeDao = compareCodeDao;
	}
}
