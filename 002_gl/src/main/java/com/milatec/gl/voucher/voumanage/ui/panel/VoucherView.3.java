package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Voucher entry panel whose getData turns the date, number, attachments and entries table into a
 * GLVoucherDTO, or returns null after showing a message.
 */
public class VoucherView extends BaseVoucherView implements IVoucherView {
    /**
     * 凭证日期
     */
    private FTimeChooser compVoucherDate = new FTimeChooser();
    /**
     * 凭证号
     */
    private FTextField compVoucherNo;
    /**
     * 附单据张数
     */
    private FTextField compBills;
    /**
     * 分录表
     */
    private FTable compEntriesTable = new FTable();
    /**
     * 特殊凭证，调整期凭证
     */
    private JCheckBox isSepcialVoucher = new JCheckBox("调整期凭证");

    /**
     * 是否自动平衡
     */
    private JCheckBox isAutoBalanceCheckBox = new JCheckBox("金额自动平衡");

    /**
     * 转换稳定的分录数据
     */
    private List entriesList;

    /**
     * 会计要素服务接口
     */
    private IElementService eleService = (IElementService) BusinessFactory
            .getElementService();

    /**
     * COA服务接口
     */
    private ICoaOperService coaService = (ICoaOperService) BusinessFactory
            .getCoaService();
    /**
     * 账套服务接口
     */
    IBooksetService bookset = (IBooksetService) BusinessFactory
            .getOuterIBooksetService();

    /**
     * 根据界面内容和分录表组装凭证，校验不通过时返回 null。
     *
     * @return 组装好的凭证
     */
    public GLVoucherDTO getData() {
        /**
         * 失去焦点
         */
        compEntriesTable.stopEditing();
        // 自动平衡
        if (!balanceCheck()) {
            // When balanceCheck fails, auto-balance is switched on and nothing is assembled. A
            // null result always means the voucher was not built.
            isAutoBalanceCheckBox.setSelected(true);
            return null;
        }
        // 重新统计借方贷方合计
        countDetailTable();
        // Counted again so that amounts changed by auto-balance are included.
        loadVoucherBalance();// 再次统计，兼容自动平衡后的保存
        // An existing voucher is updated in place; a new one is made only when none is loaded.
        if (null == voucher) {
            voucher = new GLVoucherDTO();
        }

        // 日期
        String date = ((JTextField) compVoucherDate.getEditor()).getText();
        // The editor text is checked before the chooser value is read. An invalid date resets the
        // chooser to the current date.
        if (!VoucherUILogic.isDateValidate(date)) {
            VoucherUILogic.getMessageBox("日期内容不正确，日期应采用“2008年01月01日”的形式",
                    null).show();
            compVoucherDate.setValue(DataTools.Now());
            return null;
        }
        voucher.setVou_date((String) compVoucherDate.getValue());
        if (DataTools.isNull(voucher.getVou_date())) {
            VoucherUILogic.getMessageBox("日期不能为空值", null).show();
            return null;
        }
        // The first four characters of the date must equal the business year from
        // Global.getSetYear().
        if (!voucher.getVou_date().substring(0, 4).equals(Global.getSetYear())) {
            VoucherUILogic.getMessageBox("不能录入其他业务年度凭证",
                    null).show();
            return null;
        }

        // 是否调整期凭证
        if (isSepcialVoucher.isSelected()) {
            // The adjustment-period flag is stored as 1 or 0.
            voucher.setIsadjustperiod(1);
        } else {
            voucher.setIsadjustperiod(0);
        }
        // 附单据张数
        if (!VoucherUILogic.compile((String) compBills.getValue())) {
            VoucherUILogic.getMessageBox("附件张数不是数字", null).show();
            return null;
        }
        // bills must fit 0 to 999999. A value that toint cannot convert gets the same message.
        int bills = 0;
        try {
            bills = DataTools.toint(compBills.getValue());
            if (bills > 999999) {
                VoucherUILogic.getMessageBox("附件张数范围应在0-999999之间！",
                        null).show();
                return null;
            }
        } catch (Exception e) {
            VoucherUILogic.getMessageBox("附件张数范围应在0-999999之间！",
                    null).show();
            return null;
        }

        voucher.setBills(bills);

        // 凭证号
        if (!DataTools.isNumber(compVoucherNo.getValue())) {
            VoucherUILogic.getMessageBox("凭证号不是数字", null).show();
            return null;
        }
        // The voucher number must be numeric before it is converted.
        voucher.setVoucher_no(DataTools.toint(compVoucherNo.getValue()));

        // 凭证分录
        int entriesTableRows = compEntriesTable.getRowCount();
        entriesList = compEntriesTable.getData();

        int details = 0;
        CoaDto coa = null;
        CoaDetailDto coaDetail = null;
        int coaDetails = 0;

        XMLData data = null;

        ASElementDto asEleDto = null;

        // The counters and the comma-terminated lists (for example "a,b,") are read only by
        // getOtherAs, and only when cash flow is enabled.
        int creCounter = 0;
        int debCounter = 0;
        String creOtherAsId = "";
        String debOtherAsId = "";
        String creOtherAsCode = "";
        String debOtherAsCode = "";
        // Replacing the list on every call keeps repeated calls from adding the entries twice to a
        // reused voucher.
        voucher.setVoucherMainDTOList(new ArrayList<>());
        BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
        // 取出凭证格式
        MainIdBaseFactory mainIdFactory = MainLineUtil.getMainIdFactory(paraDTO
                .getVoucherFormat());
        Map detailMainIdMap = null;
        // 是否借方科目
        int asType = 1;
        String mainLine = null;
        for (int i = 0; i < entriesTableRows; i++) {
            data = (XMLData) entriesList.get(i);
            // The first row with no account and zero amounts ends the scan, and every row after it
            // is ignored. A row with no account but a nonzero amount rejects the voucher.
            if (DataTools.isNull(data.get("as_id"))) {
                if (DataTools.todouble(data
                        .get("deb_money")) != 0
                        || DataTools
                        .todouble(data.get("cre_money")) != 0) {
                    VoucherUILogic.getMessageBox(
                            "第" + (i + 1) + "条分录会计科目为空，不能保存！", null)
                            .setVisible(true);
                    return null;
                } else {// 如果是金额为0，科目为空，则为最后一空行，跳出循环
                    break;
                }
            }

            /**
             * 主体分录
             */
            detailMainIdMap = new HashMap<>();
            GLVoucherMainDTO mainDto = new GLVoucherMainDTO();
            mainDto.setAs_id((String) data.get("as_id"));
            mainDto.setSum_deb_money(DataTools.todouble(data
                    .get("deb_money")));
            mainDto.setSum_cre_money(DataTools.todouble(data
                    .get("cre_money")));
            // 主体分录的摘要
            mainDto.setSummary((String) data.get("summary"));
            mainDto.setVoucherDetailDTOList(new ArrayList<>());
            asEleDto = (ASElementDto) eleService.findEleValue(
                    Global.getSetId(), "AS", mainDto.getAs_id());
            // 如果借方金额不为空
            if (DataTools.todouble(data.get("deb_money")) != 0) {
                // 如果为负值，则判断为贷方科目
                if (DataTools.todouble(data.get("deb_money")) < 0) {
                    creCounter++;
                    creOtherAsId = creOtherAsId
                            + asEleDto.getChr_id() + ",";
                    creOtherAsCode = creOtherAsCode
                            + asEleDto.getChr_code() + ",";
                } else {
                    debCounter++;
                    debOtherAsId = debOtherAsId
                            + asEleDto.getChr_id() + ",";
                    debOtherAsCode = debOtherAsCode
                            + asEleDto.getChr_code() + ",";
                }
                detailMainIdMap.put("ds_id", mainDto.getAs_id());
                // Appending the row index keeps the key distinct when rows share a summary. For
                // example, "付款" on row 2 becomes "付款2".
                detailMainIdMap.put("deb_summary", mainDto.getSummary() + i);

                asType = 1;
                mainLine = mainIdFactory.getMainLine(
                        (HashMap) detailMainIdMap, asType);
            } else {// 贷方
                if (DataTools.todouble(data.get("cre_money")) < 0) {
                    debCounter++;
                    debOtherAsId = debOtherAsId
                            + asEleDto.getChr_id() + ",";
                    debOtherAsCode = debOtherAsCode
                            + asEleDto.getChr_code() + ",";
                } else {
                    creCounter++;
                    creOtherAsId = creOtherAsId
                            + asEleDto.getChr_id() + ",";
                    creOtherAsCode = creOtherAsCode
                            + asEleDto.getChr_code() + ",";
                }
                detailMainIdMap.put("cs_id", mainDto.getAs_id());
                detailMainIdMap.put("cre_summary", mainDto.getSummary() + i);

                asType = 0;
                mainLine = mainIdFactory.getMainLine(
                        (HashMap) detailMainIdMap, asType);
            }

            if (null == asEleDto) {
                break;
            } else if (null == asEleDto.getCoa_id()
                    || "".equals(asEleDto.getCoa_id())
                    || "null".equals(asEleDto.getCoa_id())) {
                // An account without a COA ("null" as text counts as missing) gets exactly one
                // detail line. That line carries the row's own amounts and an empty factor map.
                GLVoucherDetailDTO detailDto = new GLVoucherDetailDTO();
                detailDto.setMain_line(mainLine);
                detailDto.setDetail_line(1);
                detailDto.setSummary(mainDto.getSummary());
                detailDto.setFactorMap(new HashMap());
                detailDto.setAs_id(asEleDto.getChr_id());
                detailDto.setAs_code(asEleDto.getChr_code());
                detailDto.setAs_name(asEleDto.getChr_name());
                detailDto.setDeb_money(DataTools.todouble(data
                        .get("deb_money")));
                detailDto.setCre_money(DataTools.todouble(data
                        .get("cre_money")));
                mainDto.getVoucherDetailDTOList().add(detailDto);

            } else if (null == data.get("detail_list")) {
                // An account with a COA must carry its details in detail_list; without them the
                // voucher is rejected.
                VoucherUILogic.getMessageBox(
                        "操作异常",
                        "会计科目"
                                + data.get("as_code")
                                + " "
                                + data.get("as_name")
                                + "所在的凭证分录缺少凭证明细").show();
                return null;
            } else {
                /**
                 * 具体分录明细项在明细表之中
                 */
                List detailList = (List) data.get("detail_list");
                details = detailList.size();
                // 是否继续（需要再次确认）
                boolean isContinue = false;
                // 辅助要素
                CommonElementDto elementDto = null;
                for (int j = 0; j < details; j++) {
                    GLVoucherDetailDTO detailDto = new GLVoucherDetailDTO();
                    // From here on, data holds the current detail row, not the entry row; the
                    // entry row's values are read only through mainDto, asEleDto and mainLine.
                    data = (XMLData) detailList.get(j);

                    // 明细摘要取主体摘要
                    detailDto.setSummary(mainDto.getSummary());
                    // 备注为空时填充主体摘要
                    if (DataTools.isNull(data
                            .get("remark"))) {
                        // An empty remark is filled with the entry summary.
                        detailDto.setRemark(mainDto.getSummary());
                    } else {
                        detailDto.setRemark((String) data
                                .get("remark"));
                    }
                    detailDto
                            .setDeb_money((DataTools.todouble(data
                                            .get("deb_money"))));
                    detailDto
                            .setCre_money((DataTools.todouble(data
                                    .get("cre_money"))));
                    detailDto
                            .setForeign_deb((DataTools.todouble(data
                                    .get("foreign_deb"))));
                    detailDto
                            .setForeign_cre((DataTools.todouble(data
                                    .get("foreign_cre"))));
                    detailDto
                            .setUnit_deb((DataTools.todouble(data
                                    .get("unit_deb"))));
                    detailDto
                            .setUnit_cre((DataTools.todouble(data
                                    .get("unit_cre"))));

                    // 查询科目的COA
                    try {
                        // The COA is fetched again for every detail row, although the account's
                        // coa_id does not change within the loop. A failure ends assembly with
                        // null.
                        coa = coaService
                                .getCoabyID(asEleDto.getCoa_id());
                    } catch (Exception e) {
                        VoucherUILogic
                                .getMessageBox(
                                        "操作异常",
                                        "查询会计科目"
                                                + data
                                                .get("as_code")
                                                + " "
                                                + data
                                                .get("as_name")
                                                + "的COA出现异常："
                                                + e.getMessage()).show();

                        return null;
                    }
                    coaDetails = coa.getCoaDetailList().size();

                    // 辅助要素
                    detailDto.setFactorMap(new HashMap());
                    for (int m = 0; m < coaDetails; m++) {
                        GLVoucherFactorDTO factorDto = new GLVoucherFactorDTO();
                        coaDetail = (CoaDetailDto) coa.getCoaDetailList()
                                .get(m);

                        // FM and UNIT entries of the COA never appear in the factor map.
                        if ("FM".equalsIgnoreCase(coaDetail.getEleCode())
                                || "UNIT".equalsIgnoreCase(coaDetail
                                .getEleCode())) {
                            continue;
                        }

                        factorDto.setEle_code(coaDetail.getEleCode());

                        // vouhold is read from a key equal to the lower-cased element code. Every
                        // other element is read from "<code>_id", so "ABC" is read from "abc_id".
                        if ("vouhold".equalsIgnoreCase(coaDetail.getEleCode()
                                .toLowerCase())) {
                            factorDto.setId((String) data.get(coaDetail.getEleCode().toLowerCase()));
                        } else {
                            factorDto.setId((String) data.get(factorDto
                                    .getEle_code().toLowerCase()+"_id"));
                            // 如果要素值辅助值不为空
                            if (!DataTools.isNull(factorDto.getId())) {
                                elementDto = eleService
                                        .findEleValue("", factorDto
                                                .getEle_code(),
                                                factorDto.getId());
                                // 如果ID有效，则要素值同ID
                                if (null != elementDto) {
                                    factorDto.setId(elementDto.getChr_id());
                                    factorDto.setCode(elementDto.getChr_code());
                                    factorDto.setName(elementDto.getChr_name());
                                } else {
                                    // "-1" with empty code and name marks a factor whose ID does
                                    // not resolve. The check below gives the same marker to an
                                    // empty ID.
                                    factorDto.setId("-1");
                                    factorDto.setCode("");
                                    factorDto.setName("");
                                }
                            }
                        }
                        if (DataTools.isNull(factorDto.getId())) {
                            factorDto.setId("-1");
                            factorDto.setCode("");
                            factorDto.setName("");
                        }

                        detailDto.getFactorMap().put(factorDto.getEle_code(),
                                factorDto);
                        // 辅助要素值为空时提示一次是否继续
                        if (!isContinue && "-1".equals(factorDto.getId())) {
                            MessageBox message = new MessageBox(
                                    "会计科目["
                                            + asEleDto.getChr_code()
                                            + " "
                                            + asEleDto.getChr_name()
                                            + "]所在分录的第"
                                            + (j + 1)
                                            + "条明细辅助要素值为空，是否继续？",
                                    2,
                                    3);
                            message.setVisible(true);
                            // 如果选择了否
                            if (2 == message.result) {
                                return null;
                            }
                            isContinue = true;
                        }
                    }

                    detailDto.setMain_line(mainLine);
                    // Detail lines are numbered from 1 within each main entry.
                    detailDto.setDetail_line(j + 1);

                    detailDto.setAs_id(asEleDto.getChr_id());
                    detailDto.setAs_code(asEleDto.getChr_code());
                    detailDto.setAs_name(asEleDto.getChr_name());

                    mainDto.getVoucherDetailDTOList().add(detailDto);
                }

            }
            voucher.getVoucherMainDTOList().add(mainDto);
        }
        // Matching of opposite accounts happens only when the book set has cash flow enabled;
        // otherwise the voucher is returned as built.
        if (paraDTO.isStartMoneyFlux()) {// 启用了现金流量表
            return getOtherAs(voucher, creCounter, debCounter, creOtherAsId,
                    debOtherAsId, creOtherAsCode, debOtherAsCode);
        } else {
            return voucher;
        }
    }

    /**
     * Gives each main entry the accounts of the opposite side in other_as_id and other_as_code. It
     * needs exactly one account on at least one side; otherwise it shows a message and returns
     * null.
     */
    private GLVoucherDTO getOtherAs(GLVoucherDTO voucher, int creCounter,
                                    int debCounter, String creOtherAsId, String debOtherAsId,
                                    String creOtherAsCode, String debOtherAsCode) {
        // The counts include sign-flipped rows. If one side has exactly one account and the other
        // has none, no branch below matches and the voucher is returned unchanged.
        if (creCounter == 1 || debCounter == 1) {
            List mainDTOList = voucher.getVoucherMainDTOList();
            int size = mainDTOList.size();
            GLVoucherMainDTO mainDTO = null;
            for (int i = 0; i < size; i++) {
                mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
                // For example, with one credit "c1," and debits "d1,d2,", the debit-only rows get
                // "c1," and the credit row gets "d1,d2,".
                if (creCounter == 1 && debCounter > 1) // 一贷多借
                {
                    if (mainDTO.getSum_deb_money() != 0
                            && mainDTO.getSum_deb_money() > 0
                            && mainDTO.getSum_cre_money() == 0
                            && !DataTools.isNull(creOtherAsId)) {
                        mainDTO.setOther_as_id(creOtherAsId);
                        mainDTO.setOther_as_code(creOtherAsCode);
                    } else {
                        mainDTO.setOther_as_id(debOtherAsId);
                        mainDTO.setOther_as_code(debOtherAsCode);
                    }
                } else if (creCounter > 1 && debCounter == 1) // 一借多贷
                {
                    if (mainDTO.getSum_deb_money() == 0
                            && mainDTO.getSum_cre_money() != 0
                            && mainDTO.getSum_cre_money() > 0
                            && !DataTools.isNull(debOtherAsId)) {
                        mainDTO.setOther_as_id(debOtherAsId);
                        mainDTO.setOther_as_code(debOtherAsCode);
                    } else {
                        mainDTO.setOther_as_id(creOtherAsId);
                        mainDTO.setOther_as_code(creOtherAsCode);
                    }
                } else if (creCounter == 1 && debCounter == 1) // 一借一贷
                {
                    // Here && binds before ||. A row with only a positive debit, or only a
                    // negative credit (counted as debit above), gets the credit list. All other
                    // rows get the debit list.
                    if (mainDTO.getSum_deb_money() != 0
                            && mainDTO.getSum_deb_money() > 0
                            && mainDTO.getSum_cre_money() == 0
                            && !DataTools.isNull(creOtherAsId)
                            || mainDTO.getSum_cre_money() != 0
                            && mainDTO.getSum_cre_money() < 0
                            && mainDTO.getSum_deb_money() == 0
                            && !DataTools.isNull(creOtherAsId)) {
                        mainDTO.setOther_as_id(creOtherAsId);
                        mainDTO.setOther_as_code(creOtherAsCode);
                    } else {
                        mainDTO.setOther_as_id(debOtherAsId);
                        mainDTO.setOther_as_code(debOtherAsCode);
                    }
                }
            }
            return voucher;
        } else {
            VoucherUILogic
                    .getMessageBox(
                            "由于启用现金流量表,数据无法匹配!请不选择启用现金流量表或者生成一借一贷凭证!",
                            null).show();
            return null;
        }

    }

}
