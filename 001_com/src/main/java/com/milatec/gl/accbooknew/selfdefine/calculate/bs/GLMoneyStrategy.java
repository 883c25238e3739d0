/*
 * Fills in the values of GLMONEY-type report cells (cells whose function implements IGLFunction)
 * from general-ledger data in batches. execute first filters the cells and looks up their ST
 * codes. It then turns the report parameters into an AccQueryCondDTO and groups the cells into
 * QueryDTOs, keyed by whether each cell has a period and an ST argument. For each group,
 * moneyDAO.beginJob is called with one view name per execute call. queryData then runs once per
 * factor and level, the rows are keyed the same way as the cell arguments, and each cell gets its
 * amount divided by the money unit, or 0. endJob follows every beginJob that succeeded, and
 * exceptions are printed rather than thrown.
 */
package com.milatec.gl.accbooknew.selfdefine.calculate.bs;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.selfdefine.calculate.dao.IGLMoneyStrategyDAO;
import com.milatec.gl.accbooknew.selfdefine.calculate.dto.QueryDTO;
import com.milatec.gl.accbooknew.selfdefine.function.ibs.IGLFunction;
import com.milatec.gl.accbooknew.selfdefine.util.SelfdefineUtil;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.functionm.ibs.IFunStrategy;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 取总账在资产负债类函数时的执行策略
 * <p/>
 * 内审函数 GLMONEY
 */

public class GLMoneyStrategy implements IFunStrategy {
    /**
     * Both services are looked up by bean name when the strategy object is created. moneyDAO is
     * driven through beginJob, queryData and endJob, all with the same view name.
     */
    private IGLMoneyStrategyDAO moneyDAO =
            (IGLMoneyStrategyDAO) SessionUtil.getServerBean("gl.selfdefine.GLMoneyStrategyDAO");
    /**
     * Used only by filterCell, to turn an ST code into its element chr_id.
     */
    private IElementService eleService =
            (IElementService) SessionUtil.
                    getServerBean("gl.ElementServiceImpService");


    /**
     * Results are written onto the CellFunction objects themselves and nothing is returned. Any
     * failure is printed and not propagated, so cells that were not reached keep whatever value
     * they had before.
     */
    public void execute(List cellFuns, Parameter[] reportParams) {
        // The name is taken once, up front, so that every DAO call of this run refers to the same
        // view.
        String viewName = newViewName();

        try {
            // Keeps only the IGLFunction cells. It also sets their ST parameter values to element
            // IDs.
            cellFuns = filterCell(cellFuns);
            if (cellFuns == null || cellFuns.isEmpty()) {
                return;
            }

            AccQueryCondDTO conditionDTO = null;
            Map glMap = null;

            // A failure while reading the report parameters or while grouping ends the run before
            // any cell is given a value.
            try {
                conditionDTO = tranlateToConditionDTO(reportParams);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                glMap = tranlateToMap(cellFuns);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (glMap == null || glMap.isEmpty() || conditionDTO == null) {
                return;
            }

            Iterator it = glMap.keySet().iterator();
            QueryDTO queryDTO = null;
            List dataList = null;
            Map dataMap = null;

            while (it.hasNext()) {

                Object key = it.next();
                queryDTO = (QueryDTO) glMap.get(key);

                // beginJob gets conditionDTO.clone() for each group, not the shared object. If
                // beginJob returns false, the group is skipped and endJob is not called for it.
                if (moneyDAO.beginJob(viewName, (AccQueryCondDTO) conditionDTO.clone(),
                        queryDTO)) {
                    try {
                        // Each group is split further into factor keys and, under each factor,
                        // level keys that map to lists of cells. One query is issued for each
                        // non-empty list.
                        Iterator itQueryDTO = queryDTO.getcondKeyIterator();
                        while (itQueryDTO.hasNext()) {

                            String factorKey = (String) itQueryDTO.next();

                            Map factorValue = queryDTO.getCondLevelMap(factorKey);

                            Iterator itLevel = factorValue.keySet().iterator();
                            while (itLevel.hasNext()) {
                                String levelKey = (String) itLevel.next();
                                List levelValue = (List) factorValue.get(levelKey);

                                if (levelValue != null && !levelValue.isEmpty()) {
                                    dataList = moneyDAO.queryData(viewName, factorKey, levelKey,
                                            levelValue, queryDTO.getStId(), queryDTO.getPeriod());
                                    // Row keys are built from the parameter names of the first
                                    // cell only. setCellFuntion builds each cell's lookup key from
                                    // that cell's own parameters, so a cell finds its row only if
                                    // its parameter names come in the same order.
                                    dataMap = getDataMap(dataList,
                                            SelfdefineUtil
                                                    .getIParameter((CellFunction) levelValue.get(0)));

                                    // When there are no rows, getDataMap returns null and the
                                    // cells in this list are left unset rather than set to 0.
                                    if (dataMap != null) {
                                        setCellFuntion(dataMap, factorKey, levelKey, levelValue,
                                                conditionDTO.getUnitMoney(), queryDTO.getPeriod());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This line is also reached after the catch above, so a job is ended even when
                    // one of its queries failed. If endJob itself throws, the outer catch stops
                    // all remaining groups.
                    moneyDAO.endJob(viewName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤CellFunction,只保留GLMoney函数，并把解析对照（环境参数要素编码转化到要素相应的ID）
     *
     * @param cellFuns
     * @return
     */
    private List filterCell(List cellFuns) {
        // Returns null rather than an empty list, and execute treats null as nothing to do.
        if (cellFuns == null || cellFuns.isEmpty()) {
            return null;
        }

        List result = new ArrayList();
        int size = cellFuns.size();
        CellFunction cell;
        IGLFunction function = null;
        IParameter[] param = null;
        CommonElementDto eleDTO = null;

        for (int i = 0; i < size; i++) {
            cell = (CellFunction) cellFuns.get(i);

            // Cells whose function is not an IGLFunction are dropped from the result.
            if (cell.getFunction() instanceof IGLFunction) {
                result.add(cell);

                function = (IGLFunction) cell.getFunction();
                param = function.getParameters();
                int sizeP = param.length;
                // Only the first parameter named ST (compared without regard to case) is handled.
                // The loop breaks after it whether or not it had a value.
                for (int j = 0; j < sizeP; j++) {
                    if ("ST".equalsIgnoreCase(param[j].getName())) {
                        if (DataTools.isNull(param[j].getValue())) {
                            break;
                        }
                        String stId = (String) param[j].getValue();
                        // The ST value is looked up as an ST element code. If an element is found,
                        // the parameter's value becomes that element's chr_id; otherwise the code
                        // is kept as written.
                        eleDTO = eleService.findEleValue("", "ST", stId);

                        if (eleDTO != null) {
                            param[j].setValue(eleDTO.getChr_id());
                        }
                        break;
                    }
                }
            }
        }

        return result;
    }


    /**
     * 生成查询条件的Map
     * <p/>
     * 参数：
     * 根据第一个参数中的参数，根据name(原始参数名称加"#true"或"#false"）为Key;Value值
     * 为QueryDTO。根据，期间（period）和套帐（STID）对CellFuntion列表进行分类；
     * <p/>
     * 例如：function=GLMONEY(\"@RStCode;#{#GLPeriod M#}\",\"HR.1\",",B5#")
     *
     * @param cellFuns
     * @return
     */
    private Map tranlateToMap(List cellFuns) throws Exception {
        // Example: a cell with period=3 and an empty ST gets the key "period#true#stID#false#". A
        // cell with neither parameter gets the key "".
        Map glMap = new HashMap();

        int size = cellFuns.size();
        CellFunction cell;
        String periodValue = "";    //期间
        String stIddValue = "";     //套帐
        String key = "";            //条件的关键字
        QueryDTO queryDTO;
        IParameter[] params;

        for (int i = 0; i < size; i++) {
            cell = (CellFunction) cellFuns.get(i);
            params = SelfdefineUtil.getIParameter(cell);

            key = "";
            periodValue = "";
            stIddValue = "";
            boolean isPeriodOver = false; //表示当前已经找过期间的参数，找下面的循环会省略期间
            boolean isStIdOver = false;   //表示当前已经找过套帐的参数，找下面的循环会省略套帐


            // The key records only whether period and ST are present and non-empty, not their
            // values. The pieces are appended in parameter order, so a cell that lists ST before
            // period lands in a different group. A repeated name counts again only if it appears
            // before the other name has been seen.
            for (int j = 0; j < params.length; j++) {

                if ("period".equalsIgnoreCase(params[j].getName())) {
                    isPeriodOver = true; //表示当前已经找过期间的参数，找下面的循环会省略期间
                    if (DataTools.isNull(params[j].getValue())) {  //找不到PERIOD时，默认为本月
                        periodValue = "";
                        key += "period#false#";
                    } else {
                        periodValue = (String) params[j].getValue();

                        key += "period#true#";
                    }
                }

                if ("ST".equalsIgnoreCase(params[j].getName())) {
                    isStIdOver = true;   //表示当前已经找过套帐的参数，找下面的循环会省略套帐
                    if (DataTools.isNull(params[j].getValue())) {//找不到套帐时，默认为本套帐
                        stIddValue = "";
                        key += "stID#false#";
                    } else {
                        stIddValue = (String) params[j].getValue();
                        key += "stID#true#";
                    }
                }

                if (isPeriodOver && isStIdOver) {
                    break;
                }
            }

            if (!glMap.containsKey(key)) {
                queryDTO = new QueryDTO();

                glMap.put(key, queryDTO);
            }

            queryDTO = (QueryDTO) glMap.get(key);
            // The actual period and ST values are joined per group with StringUtil.addString using
            // "#" as the separator. Empty values are passed in as well.
            queryDTO.setPeriod(StringUtil.addString(queryDTO.getPeriod(), periodValue, "#"));
            queryDTO.setStId(StringUtil.addString(queryDTO.getStId(), stIddValue, "#"));

            // Within this class, addCond is the only call that puts cells into the factor and
            // level maps that execute later reads.
            queryDTO.addCond(cell);
        }

        return glMap;
    }

    /**
     * 生成临时表的时间戳后辍
     *
     * @return
     */
    private String newViewName() {
        // Every group of one execute call uses this name. It varies only with what
        // DateUtil.getCurDate() returns.
        return "temp_gl_" + DateUtil.getCurDate();
    }

    /**
     * 把系统环境的REPORTPARAMS转化为AccQueryCondDTO
     *
     * @param reportParams
     * @return
     */
    private AccQueryCondDTO tranlateToConditionDTO(Parameter[] reportParams) throws Exception {
        // A null reportParams causes a NullPointerException on length, which execute catches,
        // ending the run.
        AccQueryCondDTO conditionDTO = new AccQueryCondDTO();

        int size = reportParams.length;

        for (int i = 0; i < size; i++) {
            // vou_status and vou_adjust become true only for the value "1". Any other value,
            // including null, sets false.
            if ("vou_status".equalsIgnoreCase(reportParams[i].getName())) { //是否包含未记账凭证
                conditionDTO.setContainNoKeepVou("1".equalsIgnoreCase((String) reportParams[i].getValue()));
            } else if ("vou_adjust".equalsIgnoreCase(reportParams[i].getName())) {//是否包含调整期
                conditionDTO.setContainAdjustPeriod("1".equalsIgnoreCase((String) reportParams[i].getValue()));
            } else if ("start_date".equalsIgnoreCase(reportParams[i].getName())) {//开始期间
                if (!DataTools.isNull(reportParams[i].getValue())) {
                    conditionDTO.setStartDate((String) reportParams[i].getValue());
                }
            } else if ("end_date".equalsIgnoreCase(reportParams[i].getName())) { //结束期间
                if (!DataTools.isNull(reportParams[i].getValue())) {
                    conditionDTO.setEndDate((String) reportParams[i].getValue());
                }
            } else if ("unit".equalsIgnoreCase(reportParams[i].getName())) { //单位
                if (!DataTools.isNull(reportParams[i].getValue())) {
                    conditionDTO.setUnitMoney((String) reportParams[i].getValue());
                }
            } else if ("period".equalsIgnoreCase(reportParams[i].getName())) {
                // Parameters are applied in order, so period overrides any earlier start_date or
                // end_date and a later one overrides period. For set year Y and value 03, the
                // range is Y-03-01 to Y-03-31. The end day is always 31, and the value is used
                // exactly as given.
                conditionDTO.setStartDate(SessionUtil.getUserInfoContext().getSetYear() + "-"
                        + reportParams[i].getValue() + "-01");
                conditionDTO.setEndDate(SessionUtil.getUserInfoContext().getSetYear() + "-"
                        + reportParams[i].getValue() + "-31");
            } else if ("ff".equalsIgnoreCase(reportParams[i].getName())) {
                // Unlike the date and unit parameters, ff is stored even when its value is empty
                // or null.
                conditionDTO.setFf_code((String) reportParams[i].getValue());
            }
        }

        return conditionDTO;
    }

    /**
     * 根据查询条件为CellFuntionList中的相应的值赋
     *
     * @param dataMap         查询的结果集
     * @param factorKey       查询相关的关键字
     * @param levelKey        查询相关的关键字
     * @param cellFuntionList
     * @param moneyUnit       金钱单位
     * @param period          期间
     * @throws Exception
     */
    private void setCellFuntion(Map dataMap, String factorKey, String levelKey,
                                List cellFuntionList, String moneyUnit, String period) throws Exception {
        String valueStr = "";

        int size = cellFuntionList.size();
        CellFunction cell;
        IParameter[] params;
        Map dataLine;
        IMoney money;

        // An empty unit means 1, so amounts pass through unchanged. For example, 2500 with unit
        // 1000 gives 2.5.
        if (DataTools.isNull(moneyUnit)) {
            moneyUnit = "1";
        }
        double cellMoney = 0;

        for (int i = 0; i < size; i++) {
            valueStr = "";
            cell = (CellFunction) cellFuntionList.get(i);
            params = SelfdefineUtil.getIParameter(cell);

            // When the group has no period string, each cell's key is built the same way
            // getDataMap builds row keys. It uses the period value (or empty), the ST value or the
            // session set ID if that is blank, and every other parameter's value, each followed by
            // "#". For example, ACTYPE=HR.1, a blank period and a blank ST with session set ID S
            // give "HR.1##S#".
            if (DataTools.isNull(period)) {
                for (int j = 0; j < params.length; j++) {
                    if ("period".equalsIgnoreCase(params[j].getName())) {
                        if (!DataTools.isNull(params[j].getValue())) {
                            String param_period = (String) params[j].getValue();
                            valueStr += param_period + "#";
                        } else {
                            valueStr += "#";
                        }
                    } else if ("ST".equalsIgnoreCase(params[j].getName())) {
                        String param_stId;
                        if (DataTools.isNull(params[j].getValue())) {
                            param_stId = SessionUtil.getUserInfoContext().getSetID();
                        } else {
                            param_stId = (String) params[j].getValue();
                        }
                        valueStr += param_stId + "#";
                    } else {
                        valueStr += DataTools.formatNull((String) params[j].getValue()) + "#";
                    }
                }

                // A missing row, or any exception while getting or parsing the amount or the unit,
                // sets the cell to 0.
                dataLine = (Map) dataMap.get(valueStr);
                if (dataLine != null) {
                    try {
                        money = SelfdefineUtil.getIMoney(cell);
                        cellMoney =
                                Double.parseDouble(money.getMoney(dataLine)) /
                                        Double.
                                                parseDouble(moneyUnit);
                        this.setCellValue(cell, cellMoney);
                    } catch (Exception ex) {
                        cell.setValue(new Double(0));
                    }
                } else {
                    cell.setValue(new Double(0));
                }

            } else {
                // When a period is present, row matching is left to IMoney.getDataMoney, which
                // receives the whole map and the cell's parameters.
                try {
                    money = SelfdefineUtil.getIMoney(cell);
                    this.setCellValue(cell,
                            Double.parseDouble(money.getDataMoney(dataMap, params)) /
                                    Double
                                            .parseDouble(moneyUnit));
                } catch (Exception ex) {
                    cell.setValue(new Double(0));
                }

            }

        }
    }

    private void setCellValue(CellFunction cell, double cellMoney) {
        // Amounts with an absolute value below 0.01 are stored as 0, for example 0.004 or -0.009.
        // A value of exactly 0.01 is kept.
        if (Math.abs(cellMoney) < 0.01) {
            cell.setValue(new Double(0));
        } else {
            cell.setValue(new Double(cellMoney));
        }
    }

    /**
     * 把查询的结果集转化为Map
     *
     * @param dataList 查询出来的结果集，包含所有的查询条件值(要素值，日期，套帐)
     * @param params   查询条件；
     *                 例：{ACTYPE,PERIOD,ST，STCODE}
     * @return 此Map中，key为，{ACTYPE 的值#PERIOD 的值#ST 的值#STCODE 的值}
     *         value为数据集列表，包含其它相关值
     */
    private Map getDataMap(List dataList, IParameter[] params) {
        // Returns null when there are no rows, and execute reads that as leaving the cells
        // untouched.
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }

        Map result = new HashMap();

        int dataSize = dataList.size();
        Map dataMap;
        String dataValue;

        for (int i = 0; i < dataSize; i++) {
            dataMap = (Map) dataList.get(i);

            dataValue = "";

            // Key parts follow the order of params: the period column, the st_id column, or the
            // column named after the lower-cased parameter name plus _code. For example, ACTYPE,
            // PERIOD, ST on a row with actype_code HR.1, period 5 and st_id 7 give "HR.1#5#7#".
            for (int j = 0; j < params.length; j++) {
                if ("period".equalsIgnoreCase(params[j].getName())) {
                    dataValue += DataTools.formatNull((String) dataMap
                            .get("period")) + "#";
                } else if ("ST".equalsIgnoreCase(params[j].getName())) {
                    dataValue += DataTools.formatNull((String) dataMap
                            .get("st_id")) + "#";
                } else {
                    dataValue += DataTools
                            .formatNull((String) dataMap.get(params[j]
                                    .getName().toLowerCase()
                                    + "_code"))
                            + "#";
                }
            }

            // Rows that produce the same key overwrite each other, so only the last such row in
            // dataList is kept.
            result.put(dataValue, dataMap);
        }

        return result;
    }
}
