/*
 * Turns a bill, given as a master map whose "detailList" holds detail maps, into a GLVoucherDTO
 * made of main records, each holding voucher entries. Each detail with a nonzero amount gives one
 * debit entry (type 1, account ds_id) and one credit entry (type 0, account cs_id), each placed in
 * the main record whose id the bookset's MainIdBaseFactory computes; matching entries may be
 * merged into one. Subclasses create the voucher and entry objects, while this class fills them,
 * builds factor maps from each account's chart definition, checks the result against the voucher
 * type, and finally lets MainLineUtil reorder the main records. The four service fields are used
 * throughout and must be injected through the setters before any conversion runs.
 */
package com.milatec.gl.core.server.voucher.bs;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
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
import com.milatec.gl.core.server.voucher.ibs.VoucherContants;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *         凭单→凭证转换
 */
public abstract class GLVoucherBuild implements VoucherContants {
    /**
     * Looks up element values for the session's set id: accounts under "AS" and the factor
     * elements named by a chart definition.
     */
    protected IElementService eleFactory;

    /**
     * Loads the chart definition (CoaDto) whose detail list names the factor elements attached to
     * an account.
     */
    protected ICoaOperService coaService;

    /**
     * Supplies the bookset parameters; the voucher format from them picks the main-line factory,
     * the type check and the final ordering.
     */
    protected IBooksetService booksetService;
    /**
     * Loads the voucher type whose show style decides which type restrictions checkVoucherType
     * applies.
     */
    protected ITypeService typeService;
    
    /**
     * Setter injection; each service is used by the conversion methods without a null check, so
     * all four must be set first.
     */
    public void setBooksetService(IBooksetService booksetService) {
        this.booksetService = booksetService;
    }

    public void setCoaService(ICoaOperService coaService) {
        this.coaService = coaService;
    }

    public void setEleFactory(IElementService eleFactory) {
        this.eleFactory = eleFactory;
    }

    public void setTypeService(ITypeService typeService) {
        this.typeService = typeService;
	}

    /**
     * 将凭单转成业务系统的统一凭证格式，格式如下： 凭证主记录 [[凭证表体] [凭证表体]] ... 主体行号 需要提供行号算法，按照主体行号进行组合
     * 
     * @param masterMap
     *            凭单主记录
     * 
     * @param detailComb
     *            分录合并标记 true，合并分录； false，不合并分录
     * 
     * @return GLVoucherDTO
     * @throws Exception
     */
    protected GLVoucherDTO translateBillToVoucherDTO(HashMap masterMap, boolean detailComb)
            throws Exception {
        // A null or empty master map yields no voucher rather than an error.
        if (masterMap == null) {
            return null;
        }
        if (masterMap.isEmpty()) {
            return null;
        }

        HashMap detailMap = null;
        List detailList = null;

        /**
         * 当前生成的凭证
         */
        GLVoucherDTO curVoucher = null;

        if (masterMap != null) {
            // The voucher format read here is used three times: to choose the main-line id
            // factory, to decide whether checkVoucherType applies, and to reorder main lines at
            // the end.
            BooksetParaDTO paraDTO=booksetService.getBooksetInfoDTO().getParaDTO();
            MainIdBaseFactory mainIdFactory=MainLineUtil.getMainIdFactory(paraDTO.getVoucherFormat());
            int j;
            String bill_detail_money=null;
            // Counts details skipped for a null or zero amount; if every detail is skipped, the
            // whole voucher is dropped.
            int isZero=0;
//          获取明细集合
            detailList = (List) masterMap.get("detailList");
            // With no detail list or an empty one, curVoucher stays null and null is returned
            // without any type check.
            if (detailList != null && detailList.size() > 0) {
//              如果没有创建凭证，则创建，并填充
                if (curVoucher == null) {
                    // The voucher header is created and filled once, before the first detail is
                    // read, so every entry joins the same voucher.
                    curVoucher = newVoucherDTO(masterMap);
                    fillVoucherDTO(curVoucher, masterMap);
                }
                for (j = 0; j < detailList.size(); j++) {
                    detailMap = (HashMap) detailList.get(j);
                    if (detailMap != null) {
                        // The "bill_detail_money" key must be present, since toString is called on
                        // its value.
                        bill_detail_money=detailMap.get("bill_detail_money").toString();
                        // The zero test is textual, so only the exact string "0" (or a value
                        // DataTools treats as null) skips the detail.
                        if(DataTools.isNull(bill_detail_money)||"0".equalsIgnoreCase(bill_detail_money)){
                            //金额为0/null的话，就不要此分录
                            isZero++;
                            continue;
                        }
                        // Main records are appended to this list by dealDetailMap, so it has to
                        // exist before the first call.
                        if (curVoucher.getVoucherMainDTOList() == null) {
                            curVoucher.setVoucherMainDTOList(new ArrayList());
                        }
//                      处理借方明细
                        dealDetailMap(mainIdFactory,curVoucher, detailMap, detailComb,1);
//                      处理贷方明细
                        dealDetailMap(mainIdFactory,curVoucher, detailMap, detailComb,0);
                    }
                }
                // Example: three details whose amounts are all "0" give isZero 3, equal to the
                // size, so the voucher built above is discarded and null returned.
                if(isZero==detailList.size()){
                    return null;//如果所有分录的金额都是0/null，就跟表头表体都不要了
                }
                // The type check runs before reordering, on main lines as produced by the factory,
                // because it relies on their "-1" suffix.
                checkVoucherType(paraDTO,curVoucher);
                // The reordered voucher returned by MainLineUtil replaces the one built here.
                curVoucher= MainLineUtil.rangeMainLine(paraDTO.getVoucherFormat(),curVoucher);
            }
            return curVoucher;
        } else {
            throw new Exception("没有数据！");
        }
    }
    /**
     * 生成凭证归账后，要检查这个凭证是否限制了特殊的凭证类型。
     * <li>如果限制了支出传票，贷方只允许一个表体，且其各分录的辅助项须相同，否则不支持。
     * <li>如果限制了收入传票，借方只允许一个表体，且其各分录的辅助项须相同，否则不支持。 <li>特殊的凭证类型是指：
     *            收入传票和支出传票。普通传票不限。
     * 
     * @param paraDTO
     * @param voucherDTO
     * @throws Exception
     */
    private void checkVoucherType(BooksetParaDTO paraDTO,GLVoucherDTO voucherDTO)
           throws Exception{
        // Only the "按类别" voucher format (compared case-insensitively) is checked; any other format
        // returns at once.
        if(!"按类别".equalsIgnoreCase(paraDTO.getVoucherFormat())){
            return;
        }
        // ds_id is converted to an int to load the type; show style 3 returns, and styles other
        // than 1 or 2 pass through the split below without any error.
        VoucherTypeDTO typeDTO=typeService.loadVoucherTypeById(DataTools.toint(voucherDTO.getDs_id()));
        if(typeDTO.getShowStyle()==3){
            //普通传票，借贷方可以随便多一级科目多个明细
            return;
        }

        GLVoucherMainDTO mainDTO=null;
        //表体集合
        List mainList=voucherDTO.getVoucherMainDTOList();
        int size=mainList.size();
        List resultCre=new ArrayList();
        List resultDeb=new ArrayList();
        // A main record counts as debit when its main_line ends with "-1" and as credit otherwise,
        // so this split depends on the id format the main-line factory produces.
        for(int i=0;i<size;i++){
            mainDTO=(GLVoucherMainDTO)mainList.get(i);
            if(mainDTO.getMain_line().endsWith("-1")){
                //借方凭证
                resultDeb.add(mainDTO);
            }else{
                //贷方凭证
                resultCre.add(mainDTO);
            }
        }
        //如果为支出传票，检查贷方的科目类型辅助项是否唯一
        if(typeDTO.getShowStyle()==2){
            //支出传票
            size=resultCre.size();
            // With exactly one credit main record its entries are compared; with none the check
            // passes silently.
            if(size==1){
                //说明只有一个贷方表体,再检查其明细
                checkOneMainDTO(resultCre,"支出凭证不支持贷方有多条明细！");
            }else if(size>1){
                // Two or more credit main records are rejected outright.
                throw new Exception("支出凭证不支持多贷！");
            }
        }else if(typeDTO.getShowStyle()==1){
            size=resultDeb.size();
            if(size==1){
                //说明只有一个借方表体,再检查其明细
                checkOneMainDTO(resultDeb,"收入凭证不支持借方有多条明细！");
            }else if(size>1){
                // Mirror of the payment rule: two or more debit main records are rejected for a
                // receipt type.
                throw new Exception("收入凭证不支持多借！");
            }
        }
    }
    /**
     * 如果只有一个表体，要检查该表体下各分录的辅助项是否相同？相同：不抛异常；不同：抛出异常，不支持。
     * @param result
     * @param message
     * @throws Exception
     */
    private void checkOneMainDTO(List result,String message)
            throws Exception{
        // Callers pass a list holding exactly one main record.
        GLVoucherMainDTO mainDTO=(GLVoucherMainDTO)result.get(0);
        ASElementDto asDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", mainDTO.getAs_id());
        // An account without a chart id has no factors to compare, so the check passes.
        if(asDTO==null||DataTools.isNull(asDTO.getCoa_id())){
            return;
        }
        List detailListDTO=mainDTO.getVoucherDetailDTOList();
        //检查显示在会计科目上辅助项，其第一个分录的辅助项
        int size=detailListDTO.size();
        // A single entry cannot differ from itself, so no comparison is needed.
        if(size==1){
            return;
        }
        //查询科目关联辅助项定义的信息
        List factor=asDTO.getFator();
        GLVoucherDetailDTO detailDTO=null;
        String factorStr="";
        // The first entry's factor key is the reference; the first later entry whose key differs
        // case-insensitively throws the given message. Example: "#D1#P1" then "#D1#P2" throws.
        for(int i=0;i<size;i++){
            detailDTO=(GLVoucherDetailDTO)detailListDTO.get(i);
            if(i==0){
                factorStr=getFactorStr(factor,detailDTO.getFactorMap());
            }else{
                if(!factorStr.equalsIgnoreCase(getFactorStr(factor,detailDTO.getFactorMap()))){
                    throw new Exception(message);
                }
            }
        }
    }
    /**
     * Builds a comparison key by appending "#" and the factor id for each chart element, in chart
     * order, that the entry's map holds under its lowercase code. Example: chart [DEPT, PRJ] with
     * only "dept" id D1 in the map gives "#D1"; a null map gives "".
     */
    private String getFactorStr(List factor,Map facorMap){
        if(facorMap==null){
            return "";
        }
        CoaDetailDto coaDetailDto=null;
        String factorStr="";
        for(int j=0;j<factor.size();j++){
            coaDetailDto=(CoaDetailDto)factor.get(j);
            if(facorMap.containsKey(coaDetailDto.getEleCode().toLowerCase())){
                factorStr+="#"+((GLVoucherFactorDTO)facorMap.get(coaDetailDto.getEleCode().toLowerCase())).getId();
            }
        }
        return factorStr;
    }
    /**
     * 处理凭单明细
     * @param mainIdFactory
     * @param voucherDTO
     * @param detailMap
     * @param detailComb
     * @param type
     * @throws Exception
     */
    protected void dealDetailMap(MainIdBaseFactory mainIdFactory,GLVoucherDTO voucherDTO,HashMap detailMap,
                 boolean detailComb,int type)
                 throws Exception{
        // The factory derives the main-line id from the detail and the direction, so details with
        // equal ids land in the same main record.
        String mainId = mainIdFactory.getMainLine(detailMap, type);

//      获取当前需要处理的凭证主单对象
//      一个凭单明细获得一个凭证分录，得到其对应的凭证主记录
//      对于贷方，取 单据科目编码及科目名称；对于借方，取 对应科目编码及科目名称
        GLVoucherMainDTO curMain = getVoucherMainDTO(voucherDTO, mainId);
        // The first detail for an id creates its main record, appended in the order ids are first
        // seen; the voucher's main list must already exist.
        if (curMain == null) {
//          创建此明细所在的主单记录
            curMain = newVoucherMain(detailMap,type, mainId);
            voucherDTO.getVoucherMainDTOList().add(curMain);
        }
//      处理当前凭证分录 合并，根据参数组合规则
        dealDetail(curMain, detailMap,detailComb,type);
    }
    /**
     * 创建凭证对象，具体的业务方法
     * 
     * @return
     */
    protected abstract GLVoucherDTO newVoucherDTO(HashMap masterMap);

    /**
     * 填充凭证主记录的属性 vou_date, bills, bill_create_user, ds_id, status, isadjustperiod
     */
    protected void fillVoucherDTO(GLVoucherDTO voucherDTO, HashMap masterMap) {
        // 凭证日期
        voucherDTO.setVou_date((String) masterMap.get("bill_date"));
        // 单据数
        String bills=String.valueOf(masterMap.get("bills"));
        // String.valueOf turns a missing "bills" value into "null", which becomes 0 here.
        if("".equalsIgnoreCase(bills)||bills==null||"null".equalsIgnoreCase(bills)){
            bills="0";
        }
        // Non-numeric text in "bills" makes parseInt throw NumberFormatException.
        voucherDTO.setBills(Integer.parseInt(bills));
        // 制单用户
        voucherDTO.setBill_create_user((String) masterMap.get("bill_create_user"));
        // 传票类别编号
        voucherDTO.setDs_id((String) masterMap.get("dsId"));
        // 状态默认0
        voucherDTO.setStatus(0);
        //特殊凭证-0无、1-可调整期间
        String special=(String) masterMap.get("special");
        // Only the text "1" sets the adjust-period flag; any other value leaves it as the voucher
        // object had it.
        if(String.valueOf(1).equalsIgnoreCase(special)){
            voucherDTO.setIsadjustperiod(1);
        }
    }

    /**
     * 按主体行号查找凭证主记录
     */
    protected GLVoucherMainDTO getVoucherMainDTO(GLVoucherDTO voucher,String mainId) {
        // Linear scan returning the first main record whose main_line equals mainId ignoring case;
        // a null voucher or list, or no match, gives null.
        GLVoucherMainDTO result = null;
        if (voucher == null)
            return result;
        List mainList = voucher.getVoucherMainDTOList();
        if (mainList != null) {
            for (int i = 0; i < mainList.size(); i++) {
                result = (GLVoucherMainDTO) mainList.get(i);
                if (result != null
                        && String.valueOf(result.getMain_line())
                                .equalsIgnoreCase(mainId)) {
                    return result;
                }
                // Reset so that a non-matching last element is not returned after the loop.
                result = null;
            }
        }
        return result;
    }

    /**
     * 创建凭证主记录，子类可以重载
     * 
     * @return
     */
    protected GLVoucherMainDTO newVoucherMain(HashMap detailMap,int type,String mainId)
            throws Exception {
        GLVoucherMainDTO voucherMainDTO = new GLVoucherMainDTO();
        try {
            // 主体行号
            voucherMainDTO.setMain_line(mainId);
            //会计科目
            ASElementDto asElementDTO=null;
            // Type 0 is the credit side and takes cs_id and the credit summary; any other type is
            // treated as debit and takes ds_id and the debit summary.
            if (type == 0) {
               voucherMainDTO.setAs_id((String) detailMap.get("cs_id"));
               voucherMainDTO.setSummary((String) detailMap.get("cre_summary"));
            } else {
                voucherMainDTO.setAs_id((String) detailMap.get("ds_id"));
                voucherMainDTO.setSummary((String) detailMap.get("deb_summary"));
            }
            // A main record needs an account; a detail without one stops the whole conversion.
            if(DataTools.isNull(voucherMainDTO.getAs_id())){
                throw new Exception("会计科目不能为空");
            }
            // Code and name are filled only when the account element is found; otherwise they stay
            // unset.
            asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", voucherMainDTO.getAs_id());
            if(asElementDTO!=null){
                voucherMainDTO.setAs_code(asElementDTO.getChr_code());
                voucherMainDTO.setAs_name(asElementDTO.getChr_name());
            }
            // Sums start at zero and the entry list starts empty, so dealDetail can add entries
            // directly.
            voucherMainDTO.setSum_foreign_deb_money(0.0);
            voucherMainDTO.setSum_unit_deb_money(0.0);
            voucherMainDTO.setSum_foreign_cre_money(0.0);
            voucherMainDTO.setSum_unit_cre_money(0.0);
            voucherMainDTO.setVoucherDetailDTOList(new ArrayList());
            return voucherMainDTO;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * 创建凭证分录对象 ,子类可以重载
     * 
     * @return
     */
    protected abstract GLVoucherDetailDTO newVoucherDetailDTO(HashMap detailMap);

    /**
     * 填充凭证分录的属性 main_line, detail_line, summary, as_id, 金额, 对方科目, remark, 辅助核算
     */
    protected void fillVoucherDetailDTO(GLVoucherDetailDTO voucherDetailDTO,
            HashMap detailMap, GLVoucherMainDTO voucherMainDTO, int type) {
        ASElementDto asElementDTO=null;
        // 主体行号
        voucherDetailDTO.setMain_line(voucherMainDTO.getMain_line());
        // 分录行号
        voucherDetailDTO.setDetail_line(voucherMainDTO.getVoucherDetailDTOList().size() + 1);
        // 贷方会计科目 、借方分录进行归集，
        if (type == 0) {
            // Credit entry: credit, foreign and unit amounts come from the detail, the debit side
            // is zeroed, and the other account is the debit account ds_id.
            voucherDetailDTO.setAs_id((String) detailMap.get("cs_id"));
            voucherDetailDTO.setSummary((String) detailMap.get("cre_summary"));
            // 单据金额
            voucherDetailDTO.setCre_money(NumberUtil.convertObjectToDouble(detailMap.get("bill_detail_money")));
            voucherDetailDTO.setMoney(voucherDetailDTO.getCre_money());
            voucherDetailDTO.setDeb_money(0.0);
            // 外币、单位币
            voucherDetailDTO.setForeign_cre(NumberUtil.convertObjectToDouble(detailMap.get("foreign_money")));
            voucherDetailDTO.setForeign_money(voucherDetailDTO.getForeign_cre());
            voucherDetailDTO.setForeign_deb(0.0);
            voucherDetailDTO.setUnit_cre(NumberUtil.convertObjectToDouble(detailMap.get("unit_money")));
            voucherDetailDTO.setUnit_money(voucherDetailDTO.getUnit_cre());
            voucherDetailDTO.setUnit_deb(0.0);
            voucherDetailDTO.setOther_as_summary((String) detailMap.get("deb_summary"));
            // The opposite account supplies other_as_id and other_as_code; detailPlus later
            // extends these as comma lists when merging.
            asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", (String) detailMap.get("ds_id"));
        } else {
            // Debit entry, the mirror of the credit branch: amounts go to the debit fields and the
            // other account is cs_id.
            voucherDetailDTO.setAs_id((String) detailMap.get("ds_id"));
            voucherDetailDTO.setSummary((String) detailMap.get("deb_summary"));
            voucherDetailDTO.setDeb_money(NumberUtil.convertObjectToDouble(detailMap.get("bill_detail_money")));
            voucherDetailDTO.setMoney(voucherDetailDTO.getDeb_money());
            voucherDetailDTO.setCre_money(0.0);
            voucherDetailDTO.setForeign_deb(NumberUtil.convertObjectToDouble(detailMap.get("foreign_money")));
            voucherDetailDTO.setForeign_money(voucherDetailDTO.getForeign_deb());
            voucherDetailDTO.setForeign_cre(0.0);
            voucherDetailDTO.setUnit_deb(NumberUtil.convertObjectToDouble(detailMap.get("unit_money")));
            voucherDetailDTO.setUnit_money(voucherDetailDTO.getUnit_deb());
            voucherDetailDTO.setUnit_cre(0.0);
            voucherDetailDTO.setOther_as_summary((String) detailMap.get("cre_summary")); 
            asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", (String) detailMap.get("cs_id"));
        }
        if(asElementDTO!=null){
            voucherDetailDTO.setOther_as_id(asElementDTO.getChr_id());
            voucherDetailDTO.setOther_as_code(asElementDTO.getChr_code());
        }
        // Code and name come from the main record, which already resolved the same account.
        voucherDetailDTO.setAs_code(voucherMainDTO.getAs_code());
        voucherDetailDTO.setAs_name(voucherMainDTO.getAs_name());
        //备注按借贷方拆分，用于区分同科目下的不同明细
        String remark = (String)detailMap.get("remark");
        // The remark stored here is compared again by getVoucherDetailDTO when deciding whether a
        // later detail merges into this entry.
        voucherDetailDTO.setRemark(getRemark(remark,type));
        // 核算信息
        Map factorMap = newFactorMap(detailMap,voucherDetailDTO.getAs_id());
        // 辅助核算
        voucherDetailDTO.setFactorMap(factorMap);
        // 辅助核算
        voucherDetailDTO.setDetailFactor();
    }
    /**
     * Returns the remark for one direction; an empty remark gives "".
     */
    private String getRemark(String remark,int type){
        if(DataTools.isNull(remark)){
            return "";
        }
        String newRemark="";
        // Only a remark containing both "cre_remark" and "deb_remark" is split; any other remark
        // is used whole for both directions.
        if(remark.indexOf("cre_remark")==-1||remark.indexOf("deb_remark")==-1){
            return remark;
        }
        //取出 cre_remark#xxx,deb_remark#yyy 中对应方向的备注
        if(type==0){
            try{
                // The credit part is taken as the text before the first comma, after its first
                // "#". Example: "cre_remark#aa,deb_remark#bb" gives "aa" for credit and "bb" for
                // debit; a part without "#" throws and gives "".
                newRemark=(String)DataTools.formatNull(remark.split(",")[0].split("#")[1]);
            }catch(Exception e){
                newRemark="";
            }
        }else{
            try{
                newRemark=(String)DataTools.formatNull(remark.split(",")[1].split("#")[1]);
            }catch(Exception e){
                newRemark="";
            }
        }
        return newRemark;
    }
    /**
     * 组织辅助项,根据会计科目对应的辅助项
     * @param detailMap
     * @param asId
     * @return
     */
    private Map newFactorMap(HashMap detailMap,String asId){
   	 // Maps each factor element of the account's chart, by lowercase code, to a
   	 // GLVoucherFactorDTO; the map returned is never null.
   	 CoaDto coaDto = null;
        CoaDetailDto coaDetailDto = null;
        CommonElementDto field = null;
        GLVoucherFactorDTO voucherFactorDTO = null;
        Map factorMap = new HashMap();
        try{
	        ASElementDto asElementDTO=null;
	        //会计科目对应科目
	        asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", asId);
	        if(asElementDTO!=null){
	            String coaId=asElementDTO.getCoa_id();
	            // An account with a null, "null" or empty chart id has no factors, so the empty
	            // map is returned.
	            if(coaId==null||"null".equalsIgnoreCase(coaId)||"".equalsIgnoreCase(coaId)){
	            	return factorMap;
	            }
	            coaDto = coaService.getCoabyID(coaId);
	            
	            //科目包含辅助项
	            for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
	                coaDetailDto = coaDto.get(i);
	                // 辅助核算
	                if ("vouhold".equalsIgnoreCase(coaDetailDto.getEleCode().toLowerCase())) {
	                	if(DataTools.isNull(detailMap.get(coaDetailDto.getEleCode().toLowerCase()))){
	                		continue;
	                	}
	                    voucherFactorDTO = new GLVoucherFactorDTO();
	                    voucherFactorDTO.setEle_code(coaDetailDto.getEleCode().toLowerCase());
	                    voucherFactorDTO.setId((String) detailMap.get(coaDetailDto.getEleCode().toLowerCase()));
	                    factorMap.put(coaDetailDto.getEleCode().toLowerCase(), voucherFactorDTO);
	                } else {
	                	// Other elements are resolved at the chart's level from the detail key
	                	// "<code>_id", falling back to the chart's default value; if neither is
	                	// found the element is left out. Example: code "DEPT" reads "dept_id" and
	                	// is stored under "dept".
	                	String fieldName = coaDetailDto.getEleCode().toUpperCase();
	                    int asLevelNum = coaDetailDto.getLevelNum();
	                	 field = eleFactory.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), fieldName.toUpperCase(),
	                             (String) detailMap.get(fieldName.toLowerCase() + "_id"),asLevelNum);
	                     if (field == null) {
	                         field = eleFactory.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(),
	                             fieldName.toUpperCase(), coaDetailDto.getDefaultValue(),asLevelNum);
	                     }
	                     if (field != null) {
	                         voucherFactorDTO = new GLVoucherFactorDTO();
	                         voucherFactorDTO.setEle_code(fieldName.toLowerCase());
	                         voucherFactorDTO.setId(field.getChr_id());
	                         voucherFactorDTO.setCode(field.getChr_code());
	                         voucherFactorDTO.setName(field.getChr_name());
	                         factorMap.put(fieldName.toLowerCase(), voucherFactorDTO);
	                     }
	                }
	            }
	        }
        }catch(Exception e){
            e.printStackTrace();
        }
        return factorMap;
    }
    /**
     * 合并相同的分录
     */
    protected void dealDetail(GLVoucherMainDTO curMain, HashMap detailMap ,boolean detailComb,int type) {
        GLVoucherDetailDTO curDetail = null;
        curDetail = getVoucherDetailDTO(curMain, detailMap,type);
        // A detail merges only when a matching entry exists and detailComb is true; otherwise it
        // gets its own entry even if a match exists.
        if (curDetail != null && detailComb) {
            // 已经有一条记录存在
            // 将相同的分录进行合并
            detailPlus(curDetail, detailMap);
        } else {
            curDetail = newVoucherDetailDTO(detailMap);
            // Filled before being added, so its detail_line counts only the earlier entries.
            fillVoucherDetailDTO(curDetail, detailMap, curMain,type);
            // The back reference links the entry to the main record it is added to.
            curDetail.setVoucherMainDto(curMain);
            // 增加到当前主体中
            if (curMain.getVoucherDetailDTOList() == null)
                curMain.setVoucherDetailDTOList(new ArrayList());
            curMain.getVoucherDetailDTOList().add(curDetail);
        }
    }
    /**
     * Returns the account's chart detail list, or null when the account, its chart id or the chart
     * is missing.
     */
    private List getCoaList(String asId){
        List result=null;
        ASElementDto asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", asId);
        CoaDto coaDto=null;
        if(asElementDTO!=null){
            String coaId=asElementDTO.getCoa_id();
            if(coaId!=null&&!"null".equalsIgnoreCase(coaId)&&!"".equalsIgnoreCase(coaId)){
                coaDto=coaService.getCoabyID(coaId);
                if(coaDto!=null){
                    result=coaDto.getCoaDetailList();
                }
            }
        }
        return result;    
    }

    /**
     * 根据当前的明细，找到一个是否已经有放置这个明细的分录 要根据辅助项、会计科目、摘要、备注，找到是否已经存在
     * 
     * @param mainDTO
     * @return
     */
    protected GLVoucherDetailDTO getVoucherDetailDTO(GLVoucherMainDTO mainDTO, HashMap detailMap,int type) {
    	// Matching works by building a text key for the incoming detail and comparing it with a
    	// key rebuilt from each existing entry.
    	List coaList =null;
    	String detailUnit ="";
    	// Remark is split by direction, as when the entry was filled, so both keys use the same
    	// part.
    	String  remark = getRemark(String.valueOf(detailMap.get("remark")),type);
    	 if(type == 0){
    		 coaList = getCoaList((String)detailMap.get("cs_id"));
    	 }else{
    		 coaList = getCoaList((String)detailMap.get("ds_id"));
    	 }
    	 if(coaList != null){
		         for (int i = 0; i < coaList.size(); i++) {
		        	 String eleId = ((CoaDetailDto)coaList.get(i)).getEleCode().toLowerCase();
		        	 // The incoming key concatenates the detail's "<code>_id" value for each chart
		        	 // element in chart order, then the account, summary and remark.
		        	 detailUnit += detailMap.get(eleId+"_id");
		         }
    	 }
    	 if(type == 0){
    		 // Example: chart [DEPT], dept_id "D1", cs_id "C9", cre_summary "pay", empty remark
    		 // give the credit key "D1C9pay".
    		 detailUnit+=detailMap.get("cs_id")+ ""+detailMap.get("cre_summary")+remark;
    	 }else{
    		 detailUnit+=detailMap.get("ds_id")+ ""+detailMap.get("deb_summary")+remark;
    	 }
        List voucherDetailList = mainDTO.getVoucherDetailDTOList();
        int detailSize = voucherDetailList.size();
        GLVoucherDetailDTO voucherDetailDTO = null;
        GLVoucherFactorDTO voucherFactorDTO = null;
        for (int m = 0; m < detailSize; m++) {
            voucherDetailDTO = (GLVoucherDetailDTO)voucherDetailList.get(m);
            Map factorMap = voucherDetailDTO.getFactorMap();
            String eleIdUnit = "";
            if(coaList != null){
	            // An entry with an empty factor map adds no factor ids to its key.
	            if(!factorMap.isEmpty()){
		            for (int i = 0; i < coaList.size(); i++) {
		            	String eleId = ((CoaDetailDto)coaList.get(i)).getEleCode().toLowerCase();
		                if (factorMap.containsKey(eleId)) {
		                	voucherFactorDTO =(GLVoucherFactorDTO)factorMap.get(eleId);
		                	eleIdUnit += voucherFactorDTO.getId();
		                }
		            }
	            }
            }
            // The entry key follows the same order as the incoming key: factor ids in chart order,
            // then account id, summary and remark.
            eleIdUnit += voucherDetailDTO.getAs_id()+voucherDetailDTO.getSummary()+voucherDetailDTO.getRemark();
            // Keys are compared ignoring case, and the first matching entry is returned; no match
            // gives null.
            if (eleIdUnit.equalsIgnoreCase(detailUnit)) {
                    return voucherDetailDTO;
                }
            }
        return null;
    }

    /**
     * 合并分录，并根据合并规则，更新科目
     * @param detail
     * @param detailMap
     */
    protected void detailPlus(GLVoucherDetailDTO detail,HashMap detailMap){
        // A null entry or null detail leaves the entry unchanged.
        if(detail==null||detailMap==null){
            return;
        }      
        ASElementDto asElementDTO=null;
        double billMoney = NumberUtil.convertObjectToDouble(detailMap.get("bill_detail_money"));
        // The side is chosen by comparing the entry's account with ds_id first, so when ds_id and
        // cs_id are the same account the amount always goes to the debit total.
        if (detail.getAs_id().equalsIgnoreCase((String)detailMap.get("ds_id"))) 
        {   
            //合并到借方上
            asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", (String) detailMap.get("cs_id"));
            // The amount is added to the debit total and money is kept equal to it; the opposite
            // account looked up is cs_id.
            detail.setDeb_money(detail.getDeb_money() + billMoney);
            detail.setMoney(detail.getDeb_money());
        } else if (detail.getAs_id().equalsIgnoreCase((String)detailMap.get("cs_id"))) 
        {
            //合并到贷方上
            detail.setCre_money(detail.getCre_money() + billMoney);
            // Credit merge: the amount adds to the credit total and the opposite account looked up
            // is ds_id.
            detail.setMoney(detail.getCre_money());
            asElementDTO=(ASElementDto)eleFactory.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", (String) detailMap.get("ds_id"));
        }
        // The opposite account is appended only when its id followed by a comma is not found in
        // the existing list plus a comma. Example: "A1" plus new "A2" gives "A1,A2"; merging "A1"
        // again leaves it unchanged.
        if(asElementDTO!=null&&(detail.getOther_as_id()+",").indexOf(asElementDTO.getChr_id()+",")==-1){
            detail.setOther_as_id(detail.getOther_as_id()+","+asElementDTO.getChr_id());
            detail.setOther_as_code(detail.getOther_as_code()+","+asElementDTO.getChr_code());
        }
    }  
}
