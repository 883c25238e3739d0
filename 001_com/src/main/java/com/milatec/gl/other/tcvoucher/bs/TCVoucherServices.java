/*
 * Builds a commission report and turns its results into a two-sided transfer voucher.
 * getTCVoucherList loads detail rows through the DAO and groups them into a tree with treeBuild.
 * It maps each node to a TCVoucherDTO and puts a total row, summed over leaf nodes only, at the
 * top. createGLVoucherDTO fills a voucher header, and createGLVoucherMainDTOList adds one debit
 * and one credit entry, each with a main line from createMainLine and detail lines from
 * createGLVoucherDetailDTO. All services are injected through the setters and must be set before
 * any query or voucher method runs.
 */
package com.milatec.gl.other.tcvoucher.bs;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.gl.other.tcvoucher.dao.ITCVoucherAccDAO;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherDTO;
import com.milatec.gl.other.tcvoucher.dto.VoucherBaseInfoDTO;
import com.milatec.gl.other.tcvoucher.ibs.ITCVoucherServices;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCVoucherServices implements ITCVoucherServices, GLVoucherConstants{
	
	/**
	 * DAO behind both the existence check and the report query; set by the setter below.
	 */
	private ITCVoucherAccDAO tcVoucherAccDao;
	
	
	
	/**
	* 设置 tcVoucherAccDao 的值
	* @param tcVoucherAccDao tcVoucherAccDao 的值
	*/
	
	public void setTcVoucherAccDao(ITCVoucherAccDAO tcVoucherAccDao) {
		this.tcVoucherAccDao = tcVoucherAccDao;
	}
	
	
	/**
	* 设置 treeBuild 的值
	* @param treeBuild treeBuild 的值
	*/
	
	public void setTreeBuild(ITreeBuilding treeBuild) {
		this.treeBuild = treeBuild;
	}
	/**
	* 设置 elementService 的值
	* @param elementService elementService 的值
	*/
	
	public void setElementService(IElementService elementService) {
		this.elementService = elementService;
	}
	/**
	* 设置 bookService 的值
	* @param bookService bookService 的值
	*/
	
	public void setBookService(IBooksetService bookService) {
		this.bookService = bookService;
	}
	/**
	* 设置 voucherService 的值
	* @param voucherService voucherService 的值
	*/
	
	public void setVoucherService(IGLVoucher voucherService) {
		this.voucherService = voucherService;
	}
	/**
	 * 树操作类
	 */
	 protected ITreeBuilding treeBuild;

	private IElementService elementService;
	
	private IBooksetService bookService;
	
	private IGLVoucher voucherService;
	
	//查询科目表是否存在数据
	public boolean stIsset() {
		// The set ID comes from the session's user context, so a logged-in session is required
		// here.
		return tcVoucherAccDao.stIsset(SessionUtil.getUserInfoContext().getSetID());
	}
	/**
	 * @description：获取提成凭证列表
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public List getTCVoucherList(AccBookCondDTO dto) throws Exception {
		List dtolist = new ArrayList();
		
		// Totals start at 0.00 and grow only from leaf rows further down, so parent subtotals are
		// not counted twice.
		BigDecimal incomeMoneyCount = new BigDecimal("0.00");//合计-收入金额 ----- 全末级
		BigDecimal tcMoneyCount = new BigDecimal("0.00");//合计-上次累计提成 ----- 全末级
		BigDecimal payMoneyCount = new BigDecimal("0.00");//合计-支出合计 ----- 全末级
		BigDecimal thisTCMoneyCount = new BigDecimal("0.00");//合计-本次提成金额 ----- 全末级
		
		
		
		// A null result skips the tree building; the list stays empty and the total row is then
		// not added either.
		List resultSet = tcVoucherAccDao.findVouDetailBySql(dto);
		if (resultSet != null) {
			
			
			// 包装分组信息
			List groupList = CommonAccBookUtil.packGroupList(dto,TCVoucherAccBookServices.TOTAL_FIELD);

			// treeBuild turns the flat rows into ordered nodes with level, leaf flag and totals;
			// this method reads total index 0 as income, 1 as previous commission, 2 as pay and 3
			// as this commission.
			List list = treeBuild.getTreeList(resultSet, groupList);
			ElementTreeDTO data = null;
			List totalFieldList = null;
			
			for (int i = 0; list!=null && i < list.size(); i++) {
				data = (ElementTreeDTO) list.get(i);
				totalFieldList = data.getTotalFieldList();
				Map detailMap = data.getDetailInfo();
				TCVoucherDTO tcDto = new TCVoucherDTO();
				
				tcDto.setEnId(data.getId());
				tcDto.setEnCode(data.getCode());
				// The display name is indented by level, then code, a space and the name, so the
				// tree shape shows in one column.
				tcDto.setEnName(new StringBuffer().append(CommonAccBookUtil.getBlank(data.getLevel())).append(data.getCode()).append(" ").append(data.getName()).toString());
				//收入金额
				Object incomeMoney = totalFieldList.get(0);
				// Null or the string "0" becomes 0.00; any other value is parsed from its text, so
				// non-numeric text would throw NumberFormatException.
				if(!DataTools.isNull(incomeMoney) && !incomeMoney.equals("0")){
					tcDto.setIncomeMoney(new BigDecimal(incomeMoney.toString()));
				}else{
					tcDto.setIncomeMoney(new BigDecimal("0.00"));
				}
				
				//支出合计
				Object payMoney = totalFieldList.get(2);        //小计为空的情况
				if(!DataTools.isNull(payMoney) && !payMoney.equals("0")){
					tcDto.setPayMoney(new BigDecimal(payMoney.toString()));
				}else{
					tcDto.setPayMoney(new BigDecimal("0.00"));
				}
				
				// Only leaf nodes get a percentage, and for them detailMap must hold "percents",
				// or toString on null throws.
				if(data.getIs_leaf() == 1){//末级
					//提成比
					tcDto.setTcPercent(detailMap.get("percents").toString());
				}
				//上次提成金额
				Object tcMoney = totalFieldList.get(1);
				if(!DataTools.isNull(tcMoney) && !tcMoney.equals("0")){
					tcDto.setTcMoney(new BigDecimal(tcMoney.toString()));
				}else{
					tcDto.setTcMoney(new BigDecimal("0.00"));
				}
				
				//本次提成金额
				Object thisTCMoney = totalFieldList.get(3);
				if(!DataTools.isNull(thisTCMoney) && !thisTCMoney.equals("0")){
					tcDto.setThisTCMoney(new BigDecimal(thisTCMoney.toString()));
				}else{
					tcDto.setThisTCMoney(new BigDecimal("0.00"));
				}
				
				tcDto.setIs_leaf(data.getIs_leaf());
				tcDto.setLevel(data.getLevel());
				dtolist.add(tcDto);
				
				// Example: two leaves of 100 and 50 under a parent showing 150 give an income
				// total of 150, not 300.
				if(data.getIs_leaf() == 1){
					//合计金额逐行累加
					incomeMoneyCount = incomeMoneyCount.add(tcDto.getIncomeMoney());
					tcMoneyCount = tcMoneyCount.add(tcDto.getTcMoney());
					payMoneyCount = payMoneyCount.add(tcDto.getPayMoney());
					thisTCMoneyCount = thisTCMoneyCount.add(tcDto.getThisTCMoney());
				}

			}
		}
		
		//合计行
		TCVoucherDTO tcDto = new TCVoucherDTO();
		// The total row has no id or code and is flagged as non-leaf.
		tcDto.setEnName("                合计：");
		tcDto.setIncomeMoney(incomeMoneyCount);
		tcDto.setTcMoney(tcMoneyCount);
		tcDto.setPayMoney(payMoneyCount);
		tcDto.setThisTCMoney(thisTCMoneyCount);
		tcDto.setIs_leaf(0);//不是末级
		
		// The total goes to index 0 only when there are rows, so an empty query returns an empty
		// list.
		if(dtolist.size() > 0){
			dtolist.add(0,tcDto);
		}
		
		return dtolist;
	}
	
/**根据提成结果生成结转凭证
 * @throws Exception */
	public GLVoucherDTO createGLVoucherDTO(VoucherBaseInfoDTO baseDto) throws Exception {


		// Null input produces no voucher rather than an exception.
		if(baseDto == null){
			return null;
		}
		
		GLVoucherDTO voucherDto = new GLVoucherDTO();
		
		voucherDto.setVou_date(baseDto.getVou_date());
		voucherDto.setDs_id(baseDto.getType_id());//期末类业务ID
		voucherDto.setDefine_no(0);
		voucherDto.setBills(baseDto.getBills());
		voucherDto.setV_type(4);
		voucherDto.setIsadjustperiod(0);
		// Main entries are attached before fillVoucherDTO so that call sees the debit and credit
		// entries.
		voucherDto.setVoucherMainDTOList(createGLVoucherMainDTOList(baseDto));
		
		voucherService.fillVoucherDTO(voucherDto);
		
		return voucherDto;
	}
	
	
	/**
	 * @description：提成金额的正负值默认为：正值，即：全部为借，且在下一个方法中指定贷方科目
	 * @return
	 */
	private List createGLVoucherMainDTOList(VoucherBaseInfoDTO baseDto) {
		// The debit entry is built before the credit entry, and both take their amounts from the
		// same tcVoucherList, so the two sides carry equal money.
		List mainList = new ArrayList();
		
		//借方业务信息
		GLVoucherMainDTO debDto = new GLVoucherMainDTO();
		debDto.setAs_id(baseDto.getDebitID());//收入科目ID
		//借方摘要汇总，且定位到如下格式：XXXX-XX-收入科目借
		debDto.setSummary(baseDto.getDebitSummary());
		
		//借方合计
		debDto.setSum_deb_money(new Double("0"));
		
		//借方行凭证号
		debDto.setMain_line(createMainLine(debDto,1));
		
		//借方明细行
		debDto.setVoucherDetailDTOList(createGLVoucherDetailDTO(baseDto,debDto,"deb"));
		
		mainList.add(debDto);
		
		//贷方业务信息
		GLVoucherMainDTO creDto = new GLVoucherMainDTO();
		creDto.setAs_id(baseDto.getCreditID());//指定贷方 科目ID 销售费用-提成查看设置
		//贷方摘要汇总，且定位到如下格式：XXXX-XX-收入科目贷
		creDto.setSummary(baseDto.getCreditSummary());
		
		//贷方合计
		creDto.setSum_cre_money(new Double("0"));
		
		//贷方行凭证号
		creDto.setMain_line(createMainLine(creDto,0));
		
		//贷方明细行
		creDto.setVoucherDetailDTOList(createGLVoucherDetailDTO(baseDto,creDto,"cre"));
		
		mainList.add(creDto);
		
		return mainList;
	}
	
	/**
	 * type "deb" fills debit amounts; any other string goes to the credit side.
	 */
	private List createGLVoucherDetailDTO(VoucherBaseInfoDTO baseDto,GLVoucherMainDTO mainDTO,String type){
		
		String stId = SessionUtil.getUserInfoContext().getSetID();
		Map asMap = new HashMap();
		boolean isHaveEn = false;//默认不包含部门核算
		// Looks up the account's element by as_id to read its assist factor list; a null list
		// means a single summed line.
		ASElementDto asElementDto =(ASElementDto)elementService.findEleValue(stId,"AS", mainDTO.getAs_id());
		List coaList = asElementDto.getFator();
		List detailList = new ArrayList();
		
		List tcVoucherList = baseDto.getTcVoucherList();
		//没有辅助核算
		if(coaList == null){

				GLVoucherDetailDTO dto = new GLVoucherDetailDTO();
				
				//放入主信息
				dto.setVoucherMainDto(mainDTO);
				
				//填充科目信息
				dto.setAs_id(mainDTO.getAs_id());
				
				dto.setSummary(mainDTO.getSummary());
				dto.setRemark(mainDTO.getSummary());
				
				//填充凭证号信息
				dto.setMain_line(mainDTO.getMain_line());
				dto.setDetail_line(1);
				
				// Sums this-time commission over every row passed in, e.g. 30.5 and 19.5 give one
				// line of 50.0, which also becomes the entry's sum.
				double money = 0.0D;//合计
				for (int i = 0; i < tcVoucherList.size(); i++) {
					TCVoucherDTO tcDto = (TCVoucherDTO) tcVoucherList.get(i);
					money += tcDto.getThisTCMoney().doubleValue();//本次提成金额
				}
				
				if(type.equals("deb")){
					dto.setDeb_money(money);
					dto.setMoney(money);
					mainDTO.setSum_deb_money(money);
				} else {
					dto.setCre_money(money);
					dto.setMoney(money);
					mainDTO.setSum_cre_money(money);
				}
				
				detailList.add(dto);
		}else{
			
			//获取辅助属性的固定核算
			for (int m = 0; coaList!=null && m < coaList.size(); m++) {
				CoaDetailDto coaDetailDto = (CoaDetailDto) coaList.get(m); //规定的辅助核算要素
				
				System.out.println("得到的辅助核算为："+coaDetailDto.getDefaultValue()+"  "+coaDetailDto.getEleCode()+"  "+coaDetailDto.getEleName());
				
				
				String ele_id = coaDetailDto.getDefaultValue();
				String ele_source = coaDetailDto.getEleCode();
				// Factors other than EN with a fixed default value are resolved once and kept in
				// asMap, keyed by lower-case element code; EN is skipped because the department
				// comes from each row.
				if(!ele_source.equalsIgnoreCase("EN") && ele_id !=null && !ele_id.equals("")){
					
					CommonElementDto elementDto = elementService.findEleValue(stId, ele_source, ele_id);
					GLVoucherFactorDTO factorDto = new GLVoucherFactorDTO();
					factorDto.setEle_code(elementDto.getEle_code());
					factorDto.setId(elementDto.getChr_id());
					factorDto.setCode(elementDto.getChr_code());
					factorDto.setName(elementDto.getChr_name());
					asMap.put(factorDto.getEle_code().toLowerCase(), factorDto);
					
				}
				
				// An EN factor means each detail line gets its own department from the row's
				// enCode.
				if(ele_source.equalsIgnoreCase("EN")){
					isHaveEn = true;//包含部门
				}
			}
			
			//给辅助信息赋值
			for (int i = 0; i < tcVoucherList.size(); i++) {
				TCVoucherDTO tcDto = (TCVoucherDTO) tcVoucherList.get(i);
				
				Map factorMap = new HashMap();
			
				//部门0或其他先放入业务信息
				
				if(isHaveEn == true){//末级部门合并后，直接设定部门，否则不设置部门核算
					CommonElementDto elementDto = elementService.findEleValue("", "EN", tcDto.getEnCode());
					
					GLVoucherFactorDTO factorDto = new GLVoucherFactorDTO();
					factorDto.setEle_code(elementDto.getEle_code());
					factorDto.setId(elementDto.getChr_id());
					factorDto.setCode(elementDto.getChr_code());
					factorDto.setName(elementDto.getChr_name());
					factorMap.put(factorDto.getEle_code().toLowerCase(), factorDto);
					
					
					// putAll runs after the department entry, so an asMap entry with the same key
					// would replace it; EN never enters asMap.
					factorMap.putAll(asMap);
				}
				
				
				GLVoucherDetailDTO dto = new GLVoucherDetailDTO();
				
				//放入主信息
				dto.setVoucherMainDto(mainDTO);
				
				//填充科目信息
				dto.setAs_id(mainDTO.getAs_id());
				
				//放入辅助核算信息
				dto.setFactorMap(factorMap);
				dto.setDetailFactor();
				
				dto.setSummary(mainDTO.getSummary());
				dto.setRemark(mainDTO.getSummary());
				
				//填充凭证号信息
				dto.setMain_line(mainDTO.getMain_line());
				// Detail lines are numbered from 1 in the order of tcVoucherList, one per row.
				dto.setDetail_line(i + 1);
				
				// In this path the entry's sum is not updated; each line carries only its own row
				// amount.
				if(type.equals("deb")){
					dto.setDeb_money(tcDto.getThisTCMoney().doubleValue());
					dto.setMoney(dto.getDeb_money());
				} else {
					dto.setCre_money(tcDto.getThisTCMoney().doubleValue());
					dto.setMoney(dto.getCre_money());
				}
				
				detailList.add(dto);
			}
			
		}
		
		return detailList;
	}
	private String createMainLine(GLVoucherMainDTO mainDTO,int asType) {
		// The bookset's voucher format decides which main-id factory builds the line string.
		BooksetParaDTO paraDTO = bookService.getBooksetInfoDTO().getParaDTO();
		MainIdBaseFactory mainIdFactory = MainLineUtil.getMainIdFactory(paraDTO
				.getVoucherFormat());

		Map detailMainIdMap = new HashMap();

		// Example: a debit entry with summary "Sales" sends ds_id and deb_summary "Sales1"; asType
		// values other than 0 or 1 leave the map empty.
		if (asType == 1) { // 借 1
			detailMainIdMap.put("ds_id", mainDTO.getAs_id());
			detailMainIdMap.put("deb_summary", "" + mainDTO.getSummary() + asType + "");
		} else if (asType == 0) { // 贷 0
			detailMainIdMap.put("cs_id", mainDTO.getAs_id());
			detailMainIdMap.put("cre_summary", "" + mainDTO.getSummary() + asType + "");
		}

		// The cast holds because the map was created as a HashMap above.
		String mainLine = mainIdFactory.getMainLine((HashMap) detailMainIdMap,
				asType);
		return mainLine;
	}
}
