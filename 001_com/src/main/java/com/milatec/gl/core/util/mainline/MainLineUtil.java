/*
 * Supplies main-line factories for each voucher format and renumbers the main lines of a voucher's
 * main rows. getMainIdFactory gives an empty factory, and getExistMainIdFactory seeds one from
 * rows that already carry numbers. rangeMainLine splits rows into debit (-1) and credit lists and
 * reorders them with dealSingle or dealDouble. Each renumbered row's line is then copied onto its
 * details by mainLineToDetail.
 */
package com.milatec.gl.core.util.mainline;

import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.VoucherContants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainLineUtil implements VoucherContants {
	/**
	 * 单列式 and 按类别 both use the single-side key. Any other format, including null, returns null.
	 */
	public static MainIdBaseFactory getMainIdFactory(String voucherFormat) {
		MainIdBaseFactory mainIdFactory = null;
		if ("并列式".equalsIgnoreCase(voucherFormat)) {
			mainIdFactory = new DoubleMainIdFactory();
		} else if ("单列式".equalsIgnoreCase(voucherFormat)) {
			mainIdFactory = new SimpleMainIdFactory();
		} else if ("按类别".equalsIgnoreCase(voucherFormat)) {
			mainIdFactory = new SimpleMainIdFactory();
		}
		return mainIdFactory;
	}


	/***************************
	 * 页面换格式时要重新设置主行号
	 * mainDTOList是现有主表
	 * voucherFormat：交易格式
	 * **********************/
	public static MainIdBaseFactory getExistMainIdFactory(List mainDTOList,
			String voucherFormat) {
		MainIdBaseFactory mainIdFactory = null;
		GLVoucherMainDTO mainDTO = null;
		if ("单列式".equalsIgnoreCase(voucherFormat) || "按类别".equalsIgnoreCase(voucherFormat)) {
			mainIdFactory = new SimpleMainIdFactory();
			for (int i = 0; i < mainDTOList.size(); i++) {
				mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
				String mainLine = mainDTO.getMain_line();
				// Only lines ending in -1 or -2 are used. The two-character suffix is stripped, so
				// "12-2" gives base "12", stored under as_id plus summary, the same shape of key
				// SimpleMainIdFactory builds.
				if (mainLine.endsWith("-1") || mainLine.endsWith("-2")) {
					// The counter is set from each qualifying row in turn, so it ends at the last
					// such row's number, which need not be the largest.
					mainIdFactory.setCurrentId(Integer.parseInt(mainLine
							.substring(0, mainLine.length() - 2)));
					mainIdFactory.put(new StringBuffer().append(
							mainDTO.getAs_id()).append(mainDTO.getSummary())
							.toString(), mainLine.substring(0, mainLine
							.length() - 2));
				}
			}
		} else if ("并列式".equalsIgnoreCase(voucherFormat)) {
			mainIdFactory = new DoubleMainIdFactory();
			GLVoucherMainDTO mainDTOOther = null;
			for (int i = 0; i < mainDTOList.size(); i++) {
				mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
				String mainLine = mainDTO.getMain_line();
				if (mainLine.endsWith("-1") || mainLine.endsWith("-2")) {
					int mainId = Integer.parseInt(mainLine.substring(0,
							mainLine.length() - 2));
					mainIdFactory.setCurrentId(mainId);
					// Finds another row with the same base number but a different full line, the
					// other side of the pair. It stores this row's as_id and summary followed by
					// the partner's; because each row of a pair visits the other, both orderings
					// get stored.
					for (int j = 0; j < mainDTOList.size(); j++) {
						mainDTOOther = (GLVoucherMainDTO) mainDTOList.get(j);
						String mainLineOther = mainDTOOther.getMain_line();
						int mainDTOId = Integer.parseInt(mainLineOther
								.substring(0, mainLineOther.length() - 2));
						if (mainDTOId == mainId
								&& !mainLineOther.equalsIgnoreCase(mainLine)) {
							mainIdFactory.put(new StringBuffer().append(
									mainDTO.getAs_id()).append(
									mainDTO.getSummary()).append(
									mainDTOOther.getAs_id()).append(
									mainDTOOther.getSummary()).toString(),
									mainLine.substring(0,
											mainLine.length() - 2));

							break;
						}
					}

				}
			}
		}

		return mainIdFactory;
	}

	/********************************************
	 * 交易格式转换时：按交易格式重新编排主表的主行号，
	 * 并把新的主行号同步到各主表的明细上
	 * ****************************************/

	public static GLVoucherDTO rangeMainLine(String voucherFormat,
			GLVoucherDTO voucherDTO) throws Exception {
		GLVoucherMainDTO mainDTO = null;
		// Any line not ending in -1 goes into the credit list.
		List mainList = voucherDTO.getVoucherMainDTOList();
		int size = mainList.size();
		List resultCre = new ArrayList();
		List resultDeb = new ArrayList();
		for (int i = 0; i < size; i++) {
			mainDTO = (GLVoucherMainDTO) mainList.get(i);
			if (mainDTO.getMain_line().endsWith("-1")) {
				resultDeb.add(mainDTO);
			} else {
				resultCre.add(mainDTO);
			}
		}
		// An unrecognised format leaves the list as it was.
		if ("单列式".equalsIgnoreCase(voucherFormat)) {
			mainList = dealSingle(mainList, resultCre, resultDeb);
		} else if ("并列式".equalsIgnoreCase(voucherFormat)) {
			mainList = dealDouble(mainList, resultCre, resultDeb);

		} else if ("按类别".equalsIgnoreCase(voucherFormat)) {
			mainList = dealSingle(mainList, resultCre, resultDeb);

		}

		voucherDTO.setVoucherMainDTOList(mainList);
		return voucherDTO;
	}

	/**
	 * For position i in the sorted debit as_codes, the first remaining debit with that code gets i
	 * + 1 with -1. The credit sharing its old base gets i + 1 with -2, so debit 7-1 and credit 7-2
	 * ranked first both take updateMailLine("1").
	 */
	private static List dealDouble(List mainList, List resultCre,
			List resultDeb) {
		GLVoucherMainDTO mainDTO = null;
		GLVoucherMainDTO mainDTOCre = null;
		List result = new ArrayList();
		Map resultMap = new HashMap();
		boolean isHas = false;
		String[] strs = getMainLineStrs(resultDeb);
		for (int i = 0; i < strs.length; i++) {
			isHas = false;
			for (int k = 0; k < resultDeb.size(); k++) {
				mainDTO = (GLVoucherMainDTO) resultDeb.get(k);
				if (strs[i].equalsIgnoreCase(mainDTO.getAs_code())) {
					String mainLine = mainDTO.getMain_line().toString();
					resultMap.put(new StringBuffer().append(
							MainUtil.updateMailLine(String.valueOf(i + 1))).append("-1")
							.toString(), mainDTO);
					// Removing the placed debit stops a duplicate as_code from matching it again
					// at a later position.
					resultDeb.remove(mainDTO);
					for (int j = 0; j < resultCre.size(); j++) {
						mainDTOCre = (GLVoucherMainDTO) resultCre.get(j);
						String mainLineCre = mainDTOCre.getMain_line()
								.toString();
						if (mainLine.substring(0, mainLine.length() - 2)
								.equalsIgnoreCase(
										mainLineCre.substring(0, mainLineCre.length() - 2))) {
							resultMap.put(new StringBuffer().append(
									MainUtil.updateMailLine(String.valueOf(i + 1)))
									.append("-2").toString(), mainDTOCre);
							resultCre.remove(mainDTOCre);
							isHas = true;
							break;
						}
					}
				}
				if (isHas) {
					break;
				}
			}
		}
		// Rows come out of a HashMap, so the returned list is not ordered by the new numbers.
		// Credit rows whose old base matched no debit are not included.
		for (Iterator it = resultMap.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			mainDTO = (GLVoucherMainDTO) resultMap.get(key);
			mainDTO.setMain_line(String.valueOf(key));
			mainLineToDetail(mainDTO);
			result.add(mainDTO);
		}
		return result;
	}

	/**
	 * Renumbers only one debit with several credits, or several debits with one credit. Any other
	 * mix, including one and one, returns mainList unchanged with details untouched; renumbered
	 * rows keep their old two-character suffix.
	 */
	private static List dealSingle(List mainList, List resultCre, List resultDeb) {
		GLVoucherMainDTO mainDTO = null;
		List result = new ArrayList();
		if (resultDeb.size() == 1 && resultCre.size() > 1) {
			// The lone debit takes 1 and the credits follow from 2 in sorted as_code order, so one
			// debit and three credits take bases 1, 2, 3 and 4.
			mainDTO = (GLVoucherMainDTO) resultDeb.get(0);
			String mainLine = mainDTO.getMain_line().toString();
			String mainLineNew = new StringBuffer().append(
					MainUtil.updateMailLine("1")).append(
					mainLine.substring(mainLine.length() - 2)).toString();
			mainDTO.setMain_line(mainLineNew);
			mainLineToDetail(mainDTO);
			result.add(mainDTO);
			String[] strs = getMainLineStrs(resultCre);

			for (int i = 0; i < strs.length; i++) {
				int j = 0;
				// Takes the first remaining credit with the current code; removing it lets
				// duplicate codes take consecutive numbers.
				while (resultCre.size() > 0) {
					mainDTO = (GLVoucherMainDTO) resultCre.get(j);
					if (strs[i].equalsIgnoreCase(mainDTO.getAs_code())) {
						mainLine = mainDTO.getMain_line().toString();
						mainLineNew = new StringBuffer().append(
								MainUtil.updateMailLine(String.valueOf(i + 2))).append(
								mainLine.substring(mainLine.length() - 2))
								.toString();
						mainDTO.setMain_line(mainLineNew);
						mainLineToDetail(mainDTO);
						result.add(mainDTO);
						resultCre.remove(mainDTO);
						break;
					} else {
						j++;
					}
				}
			}

		} else if (resultCre.size() == 1 && resultDeb.size() > 1) {
			String[] strs = getMainLineStrs(resultDeb);
			// Debits take 1 to n in sorted as_code order, and the single credit takes
			// mainList.size(), which is n + 1. For example, three debits and one credit take 1, 2,
			// 3 and 4.
			for (int i = 0; i < strs.length; i++) {
				int j = 0;
				while (resultDeb.size() > 0) {
					mainDTO = (GLVoucherMainDTO) resultDeb.get(j);
					if (strs[i].equalsIgnoreCase(mainDTO.getAs_code())) {
						String mainLine = mainDTO.getMain_line().toString();
						String mainLineNew = new StringBuffer().append(
								MainUtil.updateMailLine(String.valueOf(i + 1))).append(
								mainLine.substring(mainLine.length() - 2))
								.toString();
						mainDTO.setMain_line(mainLineNew);
						mainLineToDetail(mainDTO);
						result.add(mainDTO);
						resultDeb.remove(mainDTO);
						break;
					} else {
						j++;
					}
				}
			}
			mainDTO = (GLVoucherMainDTO) resultCre.get(0);
			String mainLine = mainDTO.getMain_line().toString();
			String mainLineNew = new StringBuffer().append(
					MainUtil.updateMailLine(String.valueOf(mainList.size()))).append(
					mainLine.substring(mainLine.length() - 2)).toString();
			mainDTO.setMain_line(mainLineNew);
			mainLineToDetail(mainDTO);
			result.add(mainDTO);
		} else {
			return mainList;
		}
		return result;
	}

	/**
	 * Copies the row's current main line onto every detail, so it must run after setMain_line.
	 */
	private static void mainLineToDetail(GLVoucherMainDTO mainDTO) {
		List detailList = mainDTO.getVoucherDetailDTOList();
		int size = detailList.size();
		String mainLine = mainDTO.getMain_line();
		for (int i = 0; i < size; i++) {
			((GLVoucherDetailDTO) detailList.get(i)).setMain_line(mainLine);

		}

	}

	/**
	 * Returns the rows' as_code values passed through MainUtil.sort. Callers walk this array and
	 * match each code back to a row.
	 */
	private static String[] getMainLineStrs(List mainList) {
		GLVoucherMainDTO mainDTO = null;
		String[] strs = new String[mainList.size()];
		for (int i = 0; i < mainList.size(); i++) {
			mainDTO = (GLVoucherMainDTO) mainList.get(i);
			strs[i] = mainDTO.getAs_code();
		}
		return MainUtil.sort(strs);
	}

}
