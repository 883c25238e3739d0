/*
 * Builds SQL statements as strings and runs them through an injected GeneralDAO to move no-budget
 * payment data and its workflow history. Values placed inside quotes pass through esc, which
 * doubles single quotes. The temporary columns tie several methods into an order: addTableNewField
 * creates TEMP_PAY_NO and TEMP_PAYBILL_NO, updateTableNewField fills them per bill,
 * updateVouBillTbl reads temp_pay_no to remap relation rows, and dropTableNewField removes the
 * columns. The middle two need the columns to exist, so they run between the add and the drop.
 * validateBookSetConfig checks existing user/account-set links with count queries, and
 * addWorkFlowTbl writes completed-task, item, end-task and routing rows for each payment.
 */
package com.milatec.gl.other.configtool.dao;

import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoveConfigDAO implements IMoveConfigDAO {

    /**
     * The SQL-running methods all dereference this field, so setDao must be called before any of
     * them.
     */
    public GeneralDAO dao;

    /**
     * @param dao the dao to set
     */
    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public List getListBySql(String sql) {
        // The SQL text goes to findBySql unchanged.
        return dao.findBySql(sql);
    }

    /**
     * 根据sql判断某些数据是否存在
     */
    public boolean isHave(String sql) {
        boolean ishave = false;
        // Expects a count query whose first result element prints as an integer. Example: a result
        // of ["3"] gives true and ["0"] gives false. A null or empty result also gives false,
        // while non-numeric text makes parseInt throw NumberFormatException.
        List list = dao.findBySql(sql);
        if (list != null && list.size() > 0) {
            int count = Integer.parseInt(list.get(0).toString());
            if (count > 0)
                ishave = true;
        }
        return ishave;
    }

    /**
     * 将值转换为SQL字符串常量内容（单引号成对转义）
     */
    private static String esc(Object value) {
        // String.valueOf writes a null value as the text null rather than SQL NULL. Example: a'b
        // becomes a''b, which stays one literal inside the surrounding quotes.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 判断用户关系表中是否有了指定要求的记录值，
     *
     * @param st_id
     * @param userIdStr
     * @return
     */
    public boolean isHaveUserST(String st_id, String userIdStr) {
        // userIdStr goes into the IN list unchanged, so it must already be a comma-separated list
        // of quoted ids, such as the output of getMapValueStr(map, true).
        String sql = "select count(1) from sys_user_bookset where bookset_id = '"
                + esc(st_id) + "' and user_id in (" + userIdStr + ")";
        return this.isHave(sql);
    }


    /**
     * 根据配置信息中的，识别是否存在重复的情况
     * 如果存在，则给出提示信息
     *
     * @param set_year_first
     * @param bookCodeBrTblSource
     * @param userCodeUseTblSource
     * @param configCodeList
     * @return
     */
    public String validateBookSetConfig(String set_year_first,
                                        Map bookCodeBrTblSource, Map userCodeUseTblSource,
                                        List configCodeList) {
        // Messages are appended with no separator, one per account set that already has a link.
        StringBuffer message = new StringBuffer();

        //账套设置的用户与账套表中用户不允许有相同的用户成员
        Iterator newbookIte = bookCodeBrTblSource.values().iterator();
        // The outer loop walks the values of bookCodeBrTblSource, treated as account-set ids; its
        // keys are not read. userCodeUseTblSource only supplies the user ids for the count query.
        while (newbookIte.hasNext()) {
            String newBookId = newbookIte.next().toString();

            for (int i = 0; i < configCodeList.size(); i++) {
                String configCode = configCodeList.get(i).toString();  //配置代码

                //REG_001: 账套已存在用户关联关系时给出提示
                if (configCode.equals("001")) {
                    if (this.isHaveUserST(newBookId, this
                            .getMapValueStr(userCodeUseTblSource, true))) {
                        message.append("账套为：" + newBookId
                                + " 已经存在了用户与账套的关联关系！");

                    }
                }

                if (configCodeList.contains("002")) {

                }

                if (configCodeList.contains("003")) {

                }

                if (configCodeList.contains("004")) {

                }

                if (configCodeList.contains("005")) {

                }

                if (configCodeList.contains("006")) {

                }

                if (configCodeList.contains("007")) {


                }
            }
        }
        // Returns "" when no link was found, and also when either the account-set map or the code
        // list is empty.
        return message.toString();
    }

    /**
     * Joins the keys in the map's iteration order. With isSingle, each key is escaped and
     * single-quoted; otherwise keys are concatenated as plain toString text. Example: keys a and b
     * give 'a','b' with isSingle and a,b without it; an empty map gives "".
     */
    public String getMapKeyStr(Map map, boolean isSingle) {
        String keystr = "";
        Iterator ite = map.keySet().iterator();
        if (isSingle) {
            while (ite.hasNext()) {
                keystr = keystr + "'" + esc(ite.next()) + "'" + ",";
            }
        } else {
            while (ite.hasNext()) {
                keystr = keystr + ite.next() + ",";
            }
        }

        // Each appended key ends with a comma, so cutting at the last comma removes only the
        // trailing one.
        if (keystr.trim().length() > 0) {
            keystr = keystr.substring(0, keystr.lastIndexOf(","));
        }
        return keystr;
    }

    /**
     * Same as getMapKeyStr, but over the map's values. Example: {x=u1, y=u2} with isSingle gives
     * 'u1','u2'.
     */
    public String getMapValueStr(Map map, boolean isSingle) {
        String valuestr = "";
        Iterator ite = map.values().iterator();
        if (isSingle) {
            while (ite.hasNext()) {
                valuestr = valuestr + "'" + esc(ite.next()) + "'" + ",";
            }
        } else {
            while (ite.hasNext()) {
                valuestr = valuestr + ite.next() + ",";
            }
        }
        if (valuestr.trim().length() > 0) {
            valuestr = valuestr.substring(0, valuestr.lastIndexOf(","));
        }
        return valuestr;
    }


    /**
     * TEMPNO // 临时编号
     * add table fields to GL_PAY_NOBUDGET table :temp_pay_no,temp_paybill_no
     */
    public void addTableNewField() throws Exception {
        StringBuffer sb = new StringBuffer();
        // Adds the two 40-character columns that updateTableNewField writes and updateVouBillTbl
        // reads. It runs them as two separate statements, so the second runs only after the first
        // returns.
        sb.append("alter table GL_PAY_NOBUDGET add TEMP_PAY_NO varchar2(40)");
        dao.executeBySql(sb.toString());
        sb = new StringBuffer();
        sb.append("alter table GL_PAY_NOBUDGET add TEMP_PAYBILL_NO varchar2(40)");
        dao.executeBySql(sb.toString());
        System.out.println("success");
    }

    public void updateTableNewField(String bill_id, String pay_no,
                                    String pay_bill_no, NoBudgetPayDTO payDTO) throws Exception {
        // Writes the temporary pay and pay-bill numbers into the row matching bill_id, and copies
        // the print bill id, bill number and date from payDTO. payDTO must be non-null. Every
        // value is written as a quoted string, including print_date.
        StringBuffer sb = new StringBuffer();
        sb.append(" update GL_PAY_NOBUDGET ");
        sb.append(" set TEMP_PAY_NO = '" + esc(pay_no) + "',");
        sb.append(" temp_paybill_no = '" + esc(pay_bill_no) + "',");
        sb.append(" print_bill_id = '" + esc(payDTO.getBill_id()) + "',");
        sb.append(" print_bill_no = '" + esc(payDTO.getBill_no()) + "',");
        sb.append(" print_date = '" + esc(payDTO.getBill_date()) + "'");

        //where:
        sb.append(" where bill_id = '" + esc(bill_id) + "'");
        // The finished statement is printed to standard output before it runs.
        System.out.println(sb.toString());
        dao.executeBySql(sb.toString());

    }

    public void dropTableNewField() throws Exception {
        StringBuffer sb = new StringBuffer();
        // Removes the temporary columns, so it belongs after updateVouBillTbl, which still reads
        // temp_pay_no.
        sb.append("alter table GL_PAY_NOBUDGET drop column TEMP_PAY_NO");
        dao.executeBySql(sb.toString());
        sb = new StringBuffer();
        sb.append("alter table GL_PAY_NOBUDGET drop column TEMP_PAYBILL_NO");
        dao.executeBySql(sb.toString());

    }

    /**
     * 更新两个关联表 gl_vou_bill_relation & gl_vou_billdetail_relation
     *
     * @throws Exception
     */
    public void updateVouBillTbl() throws Exception {
        //1.gl_vou_bill_relation
        StringBuffer vouBillSb = new StringBuffer();
        // The update has no WHERE clause, so every row is visited. Each bill_id becomes the
        // bill_id of the gl_pay_nobudget row whose temp_pay_no equals it. Under standard SQL, a
        // row with no match receives NULL, and more than one match makes the scalar subquery fail.
        vouBillSb.append("update gl_vou_bill_relation gvbr ");
        vouBillSb.append("set bill_id = (select bill_id from gl_pay_nobudget gpn where gvbr.bill_id = gpn.temp_pay_no)");
        dao.executeBySql(vouBillSb.toString());


        //2.gl_vou_billdetail_relation
        StringBuffer vouBillDetailSb = new StringBuffer();
        vouBillDetailSb.append("update gl_vou_billdetail_relation gvbr");
        // Both SET expressions are evaluated against the row as it was before the update. So
        // bill_detail_id is matched on the old bill_id and ends up equal to the new bill_id.
        vouBillDetailSb.append(" set gvbr.bill_id = (select bill_id from gl_pay_nobudget gpn where gvbr.bill_id = gpn.temp_pay_no),");
        vouBillDetailSb.append(" gvbr.bill_detail_id  = (select bill_id from gl_pay_nobudget gpn where gvbr.bill_id = gpn.temp_pay_no)");
        dao.executeBySql(vouBillDetailSb.toString());
    }

    public void addWorkFlowTbl(List sxb, Map iparamMap) throws Exception {
        // iparamMap must hold "flowNodeIdList" (node ids in flow order), "flowNodeNameList" (names
        // at the same indexes) and "wf_id". The id list needs at least two entries, because the
        // last two ids are read.
        List nodeIdList = (List) iparamMap.get("flowNodeIdList");
        String endNodeId = "";
        String flowEndNodeId = "";
        String flowEneNodeName = "";
        String wf_id = "";
        wf_id = (String) iparamMap.get("wf_id");
        if (nodeIdList == null || nodeIdList.size() == 0) {
            throw new Exception("");
        }
        // Example: ids [n1,n2,n3,n4] give endNodeId n4 and flowEndNodeId n3.
        endNodeId = (String) nodeIdList.get(nodeIdList.size() - 1); //get the last node name

        flowEndNodeId = (String) nodeIdList.get(nodeIdList.size() - 2); // get the last node from flow

        List nodeNameList = (List) iparamMap.get("flowNodeNameList");
        if (nodeNameList == null || nodeNameList.size() == 0) {
            throw new Exception("");
        }

        // Indexed by the id list's size, so with four ids this reads the name at index 2. The name
        // list must therefore have at least as many entries as the id list minus one.
        flowEneNodeName = (String) nodeNameList.get(nodeIdList.size() - 2);

        //任务ID集合，用于生成任务路由
        List taskIdSet = new ArrayList();
        // A null sxb skips the loop, so nothing is written. Each element is cast to
        // NoBudgetPayDTO.
        for (int i = 0; ((sxb != null) && (i < sxb.size())); i++) {
            NoBudgetPayDTO payDto = (NoBudgetPayDTO) sxb
                    .get(i);

            String task_id = "";

            // Writes one completed-task row per step, stopping before the last id. Example: ids
            // [n1,n2,n3,n4] give rows n1→n2 and n2→n3; the step n3→n4 is written as the end task
            // below.
            for (int k = 0; k < nodeIdList.size() - 2; k++) {
                String cur_node = (String) nodeIdList.get(k); //当前节点
                String next_node = (String) nodeIdList.get(k + 1); // 下一个节点

                StringBuffer completeTasks = new StringBuffer();

                String nodeName = (String) nodeNameList.get(k);
                // Each row gets a fresh id generated from the sequence name SEQ_SYS_WF_TASK_ID.
                task_id = UUIDRandom.generateNumberBySeqServer("SEQ_SYS_WF_TASK_ID");
                taskIdSet.add(task_id);

                // The first step is recorded with action INPUT and later steps with NEXT;
                // otherwise both branches build the same statement. create_date fills both
                // create_date and operation_date, and the node name fills both operation_name and
                // operation_remark.
                if (k == 0) {
                    completeTasks
                            .append(" insert into sys_wf_complete_tasks ( task_id,wf_id,wf_table_name,entity_id,current_node_id,next_node_id,action_type_code,is_undo,");
                    completeTasks
                            .append("     create_user,create_date,operation_name,operation_date,operation_remark,result_money,tolly_flag,bill_type_code,ccid,set_month,update_flag) values (");
                    completeTasks
                            .append("'"
                                    + esc(task_id)
                                    + "','"
                                    + esc(wf_id)
                                    + "','GL_PAY_NOBUDGET','"
                                    + esc(payDto.getBill_id())
                                    + "','"
                                    + esc(cur_node)
                                    + "','"
                                    + esc(next_node)
                                    + "','INPUT','0','"
                                    + esc(payDto.getCreate_user())
                                    + "'");
                    completeTasks.append(",'" + esc(payDto.getCreate_date())
                            + "','" + esc(nodeName) + "','"
                            + esc(payDto.getCreate_date()) + "','" + esc(nodeName)
                            + "',");
                    completeTasks.append("'" + esc(payDto.getBill_money())
                            + "','-1','002001','" + esc(payDto.getCcid())
                            + "','-9',1)");
                    System.out.print(completeTasks.toString());
                } else {
                    completeTasks
                            .append(" insert into sys_wf_complete_tasks ( task_id,wf_id,wf_table_name,entity_id,current_node_id,next_node_id,action_type_code,is_undo,");
                    completeTasks
                            .append("     create_user,create_date,operation_name,operation_date,operation_remark,result_money,tolly_flag,bill_type_code,ccid,set_month,update_flag) values (");
                    completeTasks
                            .append("'"
                                    + esc(task_id)
                                    + "','"
                                    + esc(wf_id)
                                    + "','GL_PAY_NOBUDGET','"
                                    + esc(payDto.getBill_id())
                                    + "','"
                                    + esc(cur_node)
                                    + "','"
                                    + esc(next_node)
                                    + "','NEXT','0','"
                                    + esc(payDto.getCreate_user())
                                    + "'");
                    completeTasks.append(",'" + esc(payDto.getCreate_date())
                            + "','" + esc(nodeName) + "','"
                            + esc(payDto.getCreate_date()) + "','" + esc(nodeName)
                            + "',");
                    completeTasks.append("'" + esc(payDto.getBill_money())
                            + "','-1','002001','" + esc(payDto.getCcid())
                            + "','-9',1)");
                    System.out.print(completeTasks.toString());

                }
                dao.executeBySql(completeTasks.toString());

            }

            //insert the last flow node into complete item table:
            StringBuffer completeItem = new StringBuffer();
            // Adds one item row per payment at flowEndNodeId, carrying the payment's ccid.
            completeItem.append(" insert into sys_wf_complete_item (entity_id,node_id,status_code,ccid)");
            completeItem.append(" values('" + esc(payDto.getBill_id()) + "','"
                    + esc(flowEndNodeId) + "','002','" + esc(payDto.getCcid()) + "')");
            System.out.print(completeItem.toString());
            dao.executeBySql(completeItem.toString());

            //insert into end task table:
            StringBuffer endTasks = new StringBuffer();
            // The end task records the step flowEndNodeId→endNodeId under flowEneNodeName. Its id
            // joins taskIdSet, so the routing rows reach it.
            task_id = UUIDRandom.generateNumberBySeqServer("SEQ_SYS_WF_TASK_ID");
            taskIdSet.add(task_id);
            endTasks
                    .append(" insert into sys_wf_end_tasks (task_id,wf_id,wf_table_name,entity_id,current_node_id,next_node_id,action_type_code");
            endTasks
                    .append(",is_undo,create_user,create_date,operation_name,operation_date,operation_remark,result_money,");
            endTasks
                    .append("tolly_flag,bill_type_code,ccid,set_month,update_flag) values ");
            endTasks.append("('" + esc(task_id) + "','" + esc(wf_id) + "','GL_PAY_NOBUDGET','"
                    + esc(payDto.getBill_id()) + "','" + esc(flowEndNodeId) + "',"
                    + "'" + esc(endNodeId) + "','NEXT','0','"
                    + esc(payDto.getCreate_user()) + "'");
            endTasks.append(",'" + esc(payDto.getCreate_date()) + "','"
                    + esc(flowEneNodeName) + "','" + esc(payDto.getCreate_date())
                    + "','" + esc(flowEneNodeName) + "'");
            endTasks.append(",'" + esc(payDto.getBill_money())
                    + "','-1','002001','" + esc(payDto.getCcid())
                    + "','-9',1)");
            System.out.println(endTasks.toString());
            dao.executeBySql(endTasks.toString());


            //insert into  sys_wf_task_routing;

            for (int k = 0; k < (taskIdSet.size() - 1); k++) {
                String cur_id = (String) taskIdSet.get(k);
                String next_id = (String) taskIdSet.get(k + 1);

                StringBuffer routingSb = new StringBuffer();
                routingSb
                        .append(" insert into sys_wf_task_routing(task_id,next_task_id) values('");

                routingSb.append("" + esc(cur_id) + "','" + esc(next_id) + "')");
                dao.executeBySql(routingSb.toString());

            }

        }

    }

    public void insertData(String table_name, String valueStr) {
        // table_name and valueStr are spliced in verbatim, without esc. valueStr must be a ready
        // SQL value list in the table's column order.
        String sql = "insert " +table_name+ " values(" + valueStr + ")";
        dao.executeBySql(sql);
    }

}
