/*
 * Turns business rows from the DAO into saved bills and then moves workflow data. Each row is an
 * XMLData map that is changed in place. It is tagged with bill_type and coa_id by its as_id, and
 * gets element values and bank-account details from its second ccid. Next it gets element values
 * from its first ccid, with bs or in_bs possibly taken from the second ccid. It is then converted
 * to a NoBudgetPayDTO with a ccid from the voucher service and saved. The DAO, voucher service and
 * element service come through setters and must be set before moveBusiData runs.
 */
package com.milatec.gl.other.datamove.bs;

import com.milatec.gl.core.server.dictionary.dto.BACElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.other.datamove.dao.IDataMoveDAO;
import com.milatec.gl.other.datamove.dto.DataMoveDTO;
import com.milatec.gl.other.datamove.ibs.IDataMove;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataMoveImpl implements IDataMove {

    private IDataMoveDAO dataMoveDao = null;

    private IVoucherService voucher;

    private IElementService dic = null;

    public void setDataMoveDao(IDataMoveDAO dataMoveDao) {
        this.dataMoveDao = dataMoveDao;
    }

    public void setVoucher(IVoucherService voucher) {
        this.voucher = voucher;
    }

    public void setDic(IElementService dic) {
        this.dic = dic;
    }

    /**
     * Throws when asCoaMap is null or empty. Bills are saved inside arrageMoveData before workflow
     * data moves. The method returns null.
     */
    public List moveBusiData(DataMoveDTO moveDto) throws Exception {
        if (moveDto.getAsCoaMap() == null || moveDto.getAsCoaMap().isEmpty()) {
            throw new Exception("配置文件中没有配置会计科目和拨款单类型对应的配置文件.");
        }
        arrageMoveData(moveDto);
        moveWFData(moveDto);
        return null;
    }

    /**
     * Each as_id key of asTypeMap gives a bill_type, and the coa_id under the same key in
     * asCoaMap. For example, with {A1→T1} and {A1→C9}, every row with as_id A1 gets bill_type T1
     * and coa_id C9, and rows with other as_ids stay unchanged.
     */
    private List arrageMoveData(DataMoveDTO moveDto) throws Exception {
        XMLData tmpData;
        String bill_type = "";
        String asId = "";
        String coa_id = "";
        Map typeMap = moveDto.getAsTypeMap();
        Map coaMap = moveDto.getAsCoaMap();
        Iterator iterator = typeMap.keySet().iterator();
        List data = null;
        List result = null;
        data = dataMoveDao.getMoveData();
        // 对数据进行整理，加上bill_type,coa_id字段
        while (iterator.hasNext()) {
            asId = (String) iterator.next();
            bill_type = (String) typeMap.get(asId);
            coa_id = (String) coaMap.get(asId);
            for (int i = 0; data != null && i < data.size(); i++) {
                tmpData = (XMLData) data.get(i);
                // A row with no as_id makes this call throw a NullPointerException.
                if (tmpData.get("as_id").equals(asId)) {
                    tmpData.put("bill_type", bill_type);
                    tmpData.put("coa_id", coa_id);
                }
            }
        }
        // This order matters: setEleInfo runs afterwards, so for element keys present in both
        // charts the first-ccid values overwrite the ones written here.
        setPayAccountData(data); // 设置转账信息
        setEleInfo(data);
        result = createNewCCID(data);
        System.out.println("result size is " + result.size());
        // The empty code argument has no effect, because saveBill takes the code from the session
        // set's ST element.
        saveBill(result, 0, "");
        return result;
    }

    /**
     * For each row, the elements of coa_id2 are copied from the rows found for ccid2. Key names
     * are the lowercased element code plus a suffix, so ele_code EN gives en_id, en_code and
     * en_name. The AS element is skipped. If ccid2 matches several rows, the last one's values
     * remain.
     */
    private void setPayAccountData(List data) throws Exception {
        XMLData tempData;
        XMLData tmp;
        String coa_id2;
        String ccid2;
        String ele_code;
        String element_id;
        String element_code;
        String element_name;
        for (int i = 0; data != null && i < data.size(); i++) {
            tempData = (XMLData) data.get(i);
            ccid2 = (String) tempData.get("ccid2");
            coa_id2 = (String) tempData.get("coa_id2");
            List tmpList = dataMoveDao.getDataByCcid(ccid2);
            for (int j = 0; tmpList != null && j < tmpList.size(); j++) {
                tmp = (XMLData) tmpList.get(j);
                // 根据coa_id取的会计科目的元素信息
                List coaList = dataMoveDao.getDataByCoaId(coa_id2);
                for (int k = 0; coaList != null && k < coaList.size(); k++) {
                    XMLData coaData = (XMLData) coaList.get(k);
                    ele_code = (String) coaData.get("ele_code");
                    element_id = ele_code.toLowerCase() + "_id";
                    element_code = ele_code.toLowerCase() + "_code";
                    element_name = ele_code.toLowerCase() + "_name";
                    if (!ele_code.toLowerCase().equals("as")) {
                        tempData.put(element_id, tmp.get(element_id.toLowerCase()));
                        tempData.put(element_code, tmp.get(element_code.toLowerCase()));
                        tempData.put(element_name, tmp.get(element_name.toLowerCase()));
                        // For the BAC element, the account is looked up in the element dictionary
                        // by its id. Its name, number, bank and chr_id are then stored as the
                        // pay_account_* fields.
                        if (ele_code.toLowerCase().equals("bac")) {
                            System.out.print("element_id.toUpperCase() is " + element_id.toUpperCase() + "" +
                                    (String) tmp.get(element_id.toLowerCase()));
                            BACElementDto bacDto = (BACElementDto) dic.findEleValue("", "BAC", (String) tmp.get(element_id.
                                    toLowerCase()));
                            tempData.put("pay_account_name".toLowerCase(), bacDto.getAccount_name());
                            tempData.put("pay_account_no".toLowerCase(), bacDto.getAccount_no());
                            tempData.put("pay_account_bank".toLowerCase(), bacDto.getBank_name());
                            tempData.put("pay_account_id".toLowerCase(), bacDto.getChr_id());
                        }
                    }
                }
            }

        }
    }

    //创建新的ccid
    private List createNewCCID(List data) throws Exception {
        XMLData tempData;
        List paySet = new ArrayList();
        for (int i = 0; data != null && i < data.size(); i++) {
            tempData = (XMLData) data.get(i);
            NoBudgetPayDTO payDto = (NoBudgetPayDTO) PropertiesUtil.getData(tempData, NoBudgetPayDTO.class);
            if (payDto.getCoa_id() != null && !payDto.getCoa_id().equals("")) {
                String ccid = voucher.getCCID(payDto);
                payDto.setCcid(ccid);
            }
            paySet.add(payDto);
        }
        return paySet;
    }

    /**
     * For each row, the elements of coa_id1 are filled from the first row returned for ccid1,
     * replacing values set by setPayAccountData. When that chart contains bs or in_bs, the flag is
     * cleared, and the bs or in_bs value is then copied from ccid2 after the element loop.
     */
    private void setEleInfo(List data) throws Exception {
        XMLData tempData;
        XMLData tmp;
        String coa_id1;
        String coa_id2;
        String ccid1;

        String ele_code;
        String element_id;
        String element_code;
        String element_name;

        String ccid2;
        boolean isExistBsOrInBS = true;
        for (int i = 0; data != null && i < data.size(); i++) {
            tempData = (XMLData) data.get(i);
            coa_id1 = (String) tempData.get("coa_id1");
            ccid1 = (String) tempData.get("ccid1");
            List coaList = dataMoveDao.getDataByCoaId(coa_id1);
            List tmpList = dataMoveDao.getDataByCcid(ccid1);

            for (int j = 0; coaList != null && j < coaList.size(); j++) {
                XMLData coaData = (XMLData) coaList.get(j);
                ele_code = (String) coaData.get("ele_code");
                element_id = ele_code.toLowerCase() + "_id";
                element_code = ele_code.toLowerCase() + "_code";
                element_name = ele_code.toLowerCase() + "_name";
                if (tmpList == null || tmpList.isEmpty()) {
                    System.out.println("fdfd");
                }
                // Only the first row of the ccid1 result is used.
                tmp = (XMLData) tmpList.get(0);
                tempData.put(element_id, tmp.get(element_id));
                tempData.put(element_code, tmp.get(element_code));
                tempData.put(element_name, tmp.get(element_name));
                if ((ele_code.toLowerCase().equals("bs") || ele_code.toLowerCase().equals("in_bs")) && isExistBsOrInBS) {
                    isExistBsOrInBS = false;
                }
            }

            if (!isExistBsOrInBS) {
                coa_id2 = (String) tempData.get("coa_id2");
                ccid2 = (String) tempData.get("ccid2");
                List coa2List = dataMoveDao.getDataByCoaId(coa_id2);
                List ccid2List = dataMoveDao.getDataByCcid(ccid2);
                setBsOrInBsVal(coa2List, ccid2List, tempData);
            }

        }
    }

    /**
     * Finds which of bs or in_bs the second chart contains; if both appear, the later one in the
     * list wins. It then copies that element's id, code and name from the ccid2 rows into the row,
     * with the last ccid2 row's values remaining.
     */
    private void setBsOrInBsVal(List coa2List, List ccid2List, XMLData data) {
        String ele_code = "";
        XMLData coaData;
        String code;
        for (int i = 0; coa2List != null && i < coa2List.size(); i++) {
            coaData = (XMLData) coa2List.get(i);
            code = (String) coaData.get("ele_code");
            if (code.toLowerCase().equals("bs")) {
                ele_code = code.toLowerCase();
            } else if (code.toLowerCase().equals("in_bs")) {
                ele_code = code.toLowerCase();
            }
        }
        for (int i = 0; ccid2List != null && i < ccid2List.size(); i++) {
            XMLData tmp = (XMLData) ccid2List.get(i);

            String element_id = ele_code + "_id";
            String element_code = ele_code + "_code";
            String element_name = ele_code + "_name";
            data.put(element_id, tmp.get(element_id));
            data.put(element_code, tmp.get(element_code));
            data.put(element_name, tmp.get(element_name));
        }
    }

    /**
     * The stCode argument is not used. The code sent to the DAO is the chr_code of the ST element
     * looked up by the current session's set ID, and the DAO's result is returned unchanged.
     */
    public List saveBill(List noBudgetPayBills, int stParam, String stCode) throws Exception {
        CommonElementDto commonDto = dic.findEleValue("", "ST", SessionUtil.getUserInfoContext().getSetID());
        return dataMoveDao.saveBill(noBudgetPayBills, stParam, commonDto.getChr_code());
    }

    public void moveWFData(DataMoveDTO moveDto) throws Exception {
        // The whole DTO is passed to the DAO, which decides what workflow data moves.
        dataMoveDao.moveWFData(moveDto);
    }

    public void moveVouBillRelation(DataMoveDTO moveDto) throws Exception {
        // Delegates directly to the DAO with the same DTO.
        dataMoveDao.moveVouBillRelation(moveDto);
    }

}
