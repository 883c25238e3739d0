/*
 * Keeps a per-bookset cache of bookset details and reads and writes the bookset parameter set,
 * which is stored as an XML document in a configuration row of type CONFIG_ID. A cache read goes
 * from getBooksetInfoDTO to getStBooksetInfoDTO. On a miss, initBooksetCache builds the entry from
 * bookSet, from coa (for the chart-of-accounts element list) and from loadBooksetPara, which
 * parses the stored XML with parseXmlToParaDto. The save paths run validateDataForSave first, then
 * parseParaDtoToXml, then hand a GlConfigManage row to accDAO; copyInfo follows the same steps to
 * copy one bookset's parameters to another bookset and year. The injected collaborators (dao,
 * accDAO, bookSet, coa) must be set through their setters before any of these methods run.
 */
package com.milatec.gl.core.server.bookset.bs;

import com.milatec.gl.configmanage.accset.dao.AccDAO;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.server.bookset.dao.BooksetServiceDAO;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBookset;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements both the bookset service and the span-year service; copyInfo is the span-year entry
 * point that carries parameters into a target bookset and year.
 */
public class BooksetServiceBO implements IBooksetService, ISpanYearService {
    //查询账套参数集 配置管理对象 －> 账套参数设置 类型
    private static final String CONFIG_ID = "4";
    //查询账套参数集 配置管理对象 －> 账套参数设置 名称
    private static final String CONFIG_NAME = "账套参数设置";
    /**
     * Data access for periods and chart-of-accounts elements; it is used by loadPeriod and
     * getAsCoaElement.
     */
    private BooksetServiceDAO dao;
    /**
     * Reads and writes the configuration rows that hold the parameter XML, always queried with
     * CONFIG_ID as the kind.
     */
    private AccDAO accDAO;
    /**
     * Supplies the base BooksetInfoDTO that initBooksetCache enriches before caching it.
     */
    private IBookset bookSet;
    /**
     * Resolves a COA id to its CoaDto, whose detail list becomes the bookset's COA elements.
     */
    private ICoaOperService coa;
    /**
     * Maps getKey(stId) to a BooksetInfoDTO; initBooksetCache returns this same map, so
     * reassigning it after a load keeps the same instance.
     */
    private HashMap booksetCache = new HashMap();
    
    /**
     * Name of the document root element written by parseParaDtoToXml.
     */
    public static final String ROOT = "ROOT" ;
    /**
     * Tag of the element that holds every parameter; the parser finds it by this tag together with
     * the ID attribute.
     */
    public static final String BooksetParaSetValue = "BooksetParaSet" ;
    public static final String Name = "Name" ;
    public static final String NameValue = "账套参数设置" ;
    /**
     * ID and IDValue are written as an attribute on the parameter-set element, and
     * parseXmlToParaDto looks the element up by the same pair, so changing either side alone makes
     * reads fall back to an empty DTO.
     */
    public static final String ID = "ID" ;
    public static final String IDValue = "4" ;
    //配置节点常量
    public static final String VoucherFormatValue = "voucherFormat" ;
    public static final String VoucherFormatName = "凭证样式" ;
    public static final String AS_SHOW_LEVEL = "asShowLevel";
    public static final String AS_SHOW_LEVEL_NAME = "凭证会计科目级次显示";
    public static final String GEN_BAL = "genBalRule";
    public static final String GEN_BAL_NAME = "生成额度规则";
    public static final String GEN_BILLNO = "genBillNoRule";
    public static final String GEN_BILLNO_NAME = "生成拨款单号规则";
    public static final String CON_ADJUST = "containAdjustPeriod";
    public static final String CON_ADJUST_NAME = "统计时包含调整期";
    public static final String IEN_PRE = "incomeEnNoPre";
    public static final String IEN_PRE_NAME = "收款人单位编号范围";

    public static final String SHOW_VOUNO = "showVouNo";
    public static final String SHOW_VOUNO_NAME = "新增凭证时显示凭证号" ;

    public static final String HIDE_VOUTREE = "hideVouTree";
    public static final String HIDE_VOUTREE_NAME = "新增凭证时隐藏凭证树" ;

    public static final String MAINLINE_NUM = "mainLineNum";
    public static final String MAINLINE_NUM_NAME = "新增凭证初始分录行数" ;

    public static final String ShowBalanceValue = "isShowBalance";
    public static final String ShowBalanceName = "凭证维护时实时显示科目余额" ;
    public static final String ChargeValue ="isCharge";
    public static final String ChargeName = "统计时含未记账" ;
    public static final String RedShowValue ="isRedShow";
    public static final String RedShowName = "凭证维护时负数金额红字显示" ;
    public static final String ModifyBaseInfoValue ="isModifyBaseInfo";
    public static final String ModifyBaseInfoName ="机制凭证时是否修改基本信息";
    public static final String ModifySubjectEleValue ="isModifySubjectEle";
    public static final String ModifySubjectEleName ="机制凭证时是否修改会计科目及辅助核算信息";
    public static final String ModifyVouMoneyValue ="isModifyVouMoney";
    public static final String ModifyVouMoneyName ="机制凭证时是否修改凭证金额";
    public static final String AddVouMainLineValue ="addVouMainLine";
    public static final String AddVouMainLineName ="机制凭证时是否增加凭证分录";
    public static final String ShowByCodeValue ="isShowByCode";
    public static final String ShowByCodeName ="凭证明细显示时是否按基础数据编码排序";
    
    public static final String AuditMyVoucherValue ="isAuditMyVoucher";
    public static final String AuditMyVoucherName ="是否可以审核自己录入的凭证";
    public static final String ModOrDelGeneratedVoucherValue ="isModOrDelGeneratedVoucher";
    public static final String ModOrDelGeneratedVoucherName ="是否可以修改/删除他人录入的凭证";
    public static final String SortVoucherAfterDelValue ="isSortVoucherAfterDel";
    public static final String SortVoucherAfterDelName ="是否凭证删除时凭证号自动排序";
    
    public static final String VoucherStartRelValue ="isVouStartRel";
    public static final String VoucherStartRelName ="是否凭证维护时启用关联关系";
    
    public static final String GENCCID_VALUE ="genCcid";
    public static final String GENCCID_NAME ="生成凭证时生成CCID";
   
    public static final String moneyNameValue = "moneyName";
    public static final String moneyCName = "本位币名称";
    public static final String moneyUnitValue = "moneyUnit";
    public static final String moneyUnitName = "本位币单位";
    public static final String startMoneyFluxValue = "startMoneyFlux"; //启动现金流量表
    public static final String startMoneyFluxName = "启动现金流量表";
    /**
     * Attribute name that carries the human-readable label on every parameter element.
     */
    public static final String CName = "CName" ;
    
    public static final String EN_ISCLASSIFIED_OF_INCOME = "isClassifiedOfIncome";

    public static final String CN_ISCLASSIFIED_OF_INCOME = "是否收入分类按类别区分";

    public static final String EN_ISCLASSIFIED_OF_FUNCTION = "isClassifiedOfIncome";

    public static final String CN_ISCLASSIFIED_OF_FUNCTION = "是否功能分类按类别区分";

    public ICoaOperService getCoa() {
        return coa;
    }

    public void setCoa(ICoaOperService coa) {
        this.coa = coa;
    }

    public IBookset getBookSet() {
        return bookSet;
    }

    public void setBookSet(IBookset bookSet) {
        this.bookSet = bookSet;
    }

    public BooksetServiceDAO getDao() {
		return dao;
	}
	public void setDao(BooksetServiceDAO dao) {
		this.dao = dao;
	}
	
	public void setAccDao(AccDAO accDAO){
		this.accDAO = accDAO;
	}

	public AccDAO getAccDao(){
		return accDAO;
	}

    /**
     * GetBooksetInfoDTO. 此方法用于帐套级的缓存信息获取 ...
     * <p>
     * @return 当前会话账套的缓存信息
     * @see BooksetInfoDTO
     */
    public BooksetInfoDTO getBooksetInfoDTO() {
        // The bookset id comes from the session user context, so this only works inside a request
        // that has that context.
        return getStBooksetInfoDTO(
                SessionUtil.getUserInfoContext().getSetID());
    }

    /**
     * Returns the cached entry, loading it on the first request; it returns null when the bookset
     * cannot be loaded, because nothing is cached in that case.
     */
    public BooksetInfoDTO getStBooksetInfoDTO(String stId) {
        BooksetInfoDTO booksetInfoDTO = null;
        
        // A miss triggers a full load; since a failed load caches nothing, every later call
        // retries the load.
        if (booksetCache.get(getKey(stId)) == null) {
            booksetCache = initBooksetCache(booksetCache, stId);
        }
        booksetInfoDTO = (BooksetInfoDTO) booksetCache.get( getKey(stId));

        return booksetInfoDTO;
    }

    /**
     * Refreshes an entry only if it is already cached; an uncached bookset is left for the next
     * lazy read to load.
     */
    public void updateBooksetCache(String stId) {
        if (booksetCache.get(getKey(stId)) != null) {
            // The old entry is removed before reloading, so if the reload fails the stale entry is
            // not served and the key stays absent.
            booksetCache.remove(getKey(stId));
            booksetCache = initBooksetCache(booksetCache, stId);
        }
    }
    

    /**
     * initBooksetCache.
     * <p>
     * @param booksetCache HashMap
     * @param stId 账套id
     * @return HashMap
     * @see HashMap
     */
    private HashMap initBooksetCache(HashMap booksetCache,String stId) {
        String coaId = "";
        List eleList = null;
        CoaDto coaDto = null;
        BooksetInfoDTO booksetDto = null;
        BooksetParaDTO paraDto = null;

        // Any exception during loading is printed and swallowed; the map is returned without a new
        // entry, so the caller sees a null result rather than an error.
        try {
            //step 加载Bookset 数据Dto
            booksetDto = bookSet.loadBookset(stId);

            // A null bookset from loadBookset leaves the cache untouched.
            if (booksetDto != null) {
                //step Dto不为空,的情况下
                coaId = booksetDto.getCoaId();
                //step coaid 不为空 ,加载COA数据
                if ( (coaId != null) && !coaId.equals("")) {
                    coaDto = coa.getCoabyID(coaId);
                    if (coaDto != null) {
                        eleList = coaDto.getCoaDetailList();
                    }
                }
                booksetDto.setCoaElements(eleList);
                
    
                // The parameters are loaded without passing stId, using the accDAO kind query; a
                // parse failure there (for example a non-numeric level) aborts caching this
                // bookset.
                paraDto = loadBooksetPara();
                if (paraDto == null) {
                    paraDto = BooksetParaDTO.getDefaultDto();
                }
                booksetDto.setParaDTO(paraDto);
                
                // Because the key includes the session year, the same stId is cached separately
                // for each set year.
                booksetCache.put(getKey(stId), booksetDto);
            }
        }
        catch (Exception e) {
             e.printStackTrace();
        }

        return booksetCache;
    }

    /**
     * Returns the periods of the bookset in the current session.
     */
    public List loadPeriod() {
        String stId = SessionUtil.getUserInfoContext().getSetID();
        return dao.findPeriod(stId);
    }
    
    /**
     * Reads the first configuration row of kind CONFIG_ID and parses its XML into a DTO; with no
     * row it returns BooksetParaDTO.getDefaultDto().
     */
    public BooksetParaDTO loadBooksetPara() throws Exception{
        BooksetParaDTO paraDto = null ;
        List configList = accDAO.findGlAccByAccKind(true, CONFIG_ID);
        if (configList != null && !configList.isEmpty()) {
            // The stored bytes are decoded with the platform default charset through new
            // String(byte[]).
            StringBuffer paraConfig = new StringBuffer(new String(((GlConfigManage) configList.get(0)).getConfig_xml()));
            paraDto = parseXmlToParaDto(paraConfig);
        }
        // This is null only when no row was found, because parseXmlToParaDto always returns a DTO.
        if (paraDto == null ) {
            paraDto = BooksetParaDTO.getDefaultDto();
        }
        return paraDto ;
    }

    /**
     * Validates, serializes and saves the parameters for the session bookset. Invalid input throws
     * instead of returning false, and false comes back only when serialization yields null. The
     * cache is not refreshed here; call updateBooksetCache to see the change.
     */
    public boolean saveBooksetPara(BooksetParaDTO paraDto) throws Exception{
        boolean result = false ;
        GlConfigManage configManage = new GlConfigManage();
        if (validateDataForSave(paraDto)){
            StringBuffer paraConfig = parseParaDtoToXml(paraDto);
            if (paraConfig != null) {
                // Encoded with the platform default charset, which matches the decoding in
                // loadBooksetPara.
                byte[] configXml = paraConfig.toString().getBytes();
                List configList = accDAO.findGlAccByAccKind(true, CONFIG_ID);
                // The id of the existing first row is copied onto the new object so saveGlAcc
                // receives it; with no existing row the id is left unset.
                if (configList != null && !configList.isEmpty()) {
                    configManage.setConfig_id(((GlConfigManage) configList.get(0)).getConfig_id());
                }
                configManage.setConfig_info(CONFIG_NAME);
                // The type is the numeric form of CONFIG_ID, so "4" becomes 4.
                configManage.setConfig_type(Integer.parseInt(CONFIG_ID));
                configManage.setConfig_xml(configXml);
                // The set year is taken from the session and converted with DataTools.toint.
                configManage.setSet_year(DataTools.toint(SessionUtil
                    .getUserInfoContext().getSetYear()));
                configManage.setSt_id(SessionUtil.getUserInfoContext().getSetID());
                accDAO.saveGlAcc(configManage);
                result = true ;
            }
        }
        return result ;
    }

    /**
     * Same steps as saveBooksetPara, but the row's st_id comes from the argument; the existing-row
     * lookup and the set year still come from the kind query and the session.
     */
    public boolean saveStBooksetPara(BooksetParaDTO paraDto,String stId) throws Exception{
         boolean result = false ;
         GlConfigManage configManage = new GlConfigManage();
         if (validateDataForSave(paraDto)){
            StringBuffer paraConfig = parseParaDtoToXml(paraDto);
            if (paraConfig != null) {
                byte[] configXml = paraConfig.toString().getBytes();
               
              
                List configList = accDAO.findGlAccByAccKind(true, CONFIG_ID);
                if (configList != null && !configList.isEmpty()) {
                    configManage.setConfig_id(((GlConfigManage) configList.get(0)).getConfig_id());
                }
                configManage.setConfig_info(CONFIG_NAME);
                configManage.setConfig_type(Integer.parseInt(CONFIG_ID));
                configManage.setConfig_xml(configXml);
                configManage.setSet_year(DataTools.toint(SessionUtil
                    .getUserInfoContext().getSetYear()));
                configManage.setSt_id(stId);
                accDAO.saveGlAcc(configManage);
                result = true ;
            }
         }
         return result ;
    }
    
    
    /**
     * parseXmlToParaDto. 此方法用于解析xml时设定默认的属性值 ...
     * <p>
     * @param xmlBuffer
     * @return
     * @throws Exception
     * @see Document
     * @see BooksetParaDTO
     */
     private BooksetParaDTO parseXmlToParaDto(StringBuffer xmlBuffer) throws Exception{
        // Starts from a plain new BooksetParaDTO rather than getDefaultDto, so any field that is
        // missing or skipped below keeps the constructor's value.
        Document doc = XMLUtil.parseXmlDocument(xmlBuffer);
        //step1 . 指定默认值为默认对象
        BooksetParaDTO dto = new BooksetParaDTO();
        Element root = doc.getDocumentElement();
        //step2 . 根据节点属性名称和属性值获取节点
        Element eleBooksetParaSet = XMLUtil.getElementByEleNameAndAttr(root, BooksetParaSetValue,
            ID, IDValue);
        // If no parameter-set element with ID "4" exists, the empty DTO is returned as is, so
        // callers never reach their default fallback.
        if (eleBooksetParaSet != null) {
            //step4 . 获取根据指定的属性节点
            Element eleVoucherFormat = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,VoucherFormatValue);
            //step5 . 设置dto 对应的属性
            dto.setVoucherFormat(XMLUtil.getElementText(eleVoucherFormat));
            
            Element asShowLevel = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,AS_SHOW_LEVEL);
            String level = XMLUtil.getElementText(asShowLevel);
            // Numeric fields are overwritten only when text is present; for example, text "3"
            // gives level 3, while text like "x" makes parseInt throw NumberFormatException out of
            // this method.
            if (level != null && level != "") {
                dto.setAsShowLevel(Integer.parseInt(level));
            }
            
            Element genBal = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,GEN_BAL);
            String bal = XMLUtil.getElementText(genBal);
            if (bal != null && bal != "") {
                dto.setGenBalRule(Integer.parseInt(bal));
            }
            
            Element mainLineNum = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,MAINLINE_NUM);
            String num = XMLUtil.getElementText(mainLineNum);
            if (num != null && num != "") {
                dto.setMainlineNum(Integer.parseInt(num));
            }
            
            Element showVouNo = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,SHOW_VOUNO);
            String vouNo = XMLUtil.getElementText(showVouNo);
            if (vouNo != null && vouNo != "") {
                // Boolean.valueOf ignores case, so "TRUE" gives true and any other text, such as
                // "1" or "yes", gives false.
                dto.setShowVouNo(Boolean.valueOf(vouNo));
            }
            
            Element hideVouTree = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,HIDE_VOUTREE);
            String hideTree = XMLUtil.getElementText(hideVouTree);
            if (hideTree != null && hideTree != "") {
                dto.setHideVouTree(Boolean.valueOf(hideTree));
            }
            
            Element genNO = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,GEN_BILLNO);
            String no = XMLUtil.getElementText(genNO);
            if (no != null && no != "") {
                dto.setGenBillNoRule(Integer.parseInt(no));
            }
            
            Element conAdjust = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,CON_ADJUST);
            String adjust = XMLUtil.getElementText(conAdjust);
            if (adjust != null && adjust != "") {
                // Unlike showVouNo, this flag is converted with DataTools.toboolean, whose
                // accepted spellings are defined there.
                dto.setContainAdjustPeriod(DataTools.toboolean(adjust));
            }
            
            Element ienPre = XMLUtil.getFirstElementByTagName(eleBooksetParaSet,IEN_PRE);
            String pre = XMLUtil.getElementText(ienPre);
            if (pre != null && pre != "") {
                // The prefix is kept as raw text; its numeric rule is enforced only when saving.
                dto.setIncomeEnNoPre(pre);
            }
            
            Element eleShowBalance = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ShowBalanceValue);
            // From here the flags are set without a presence check, so a missing element passes
            // getElementText's result for an absent node straight to DataTools.toboolean.
            dto.setShowBalance(DataTools.toboolean(XMLUtil.getElementText(eleShowBalance)));

            Element eleCharge = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ChargeValue);
            dto.setCharge(DataTools.toboolean(XMLUtil.getElementText(eleCharge)));

            Element eleRedShow = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, RedShowValue);
            dto.setRedShow(DataTools.toboolean(XMLUtil.getElementText(eleRedShow)));

            Element eleModifyBaseInfo = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModifyBaseInfoValue);
            dto.setModifyInfo(DataTools.toboolean(XMLUtil.getElementText(eleModifyBaseInfo)));

            Element eleModifySubjectEle = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModifySubjectEleValue);
            dto.setModifyEle(DataTools.toboolean(XMLUtil.getElementText(eleModifySubjectEle)));

            Element eleModifyVouMoney = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModifyVouMoneyValue);
            dto.setModifyMoney(DataTools.toboolean(XMLUtil.getElementText(eleModifyVouMoney)));

            Element eleAddVouMainLine = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, AddVouMainLineValue);
            dto.setModifyMainLine(DataTools.toboolean(XMLUtil.getElementText(eleAddVouMainLine)));

            Element eleShowByCode = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ShowByCodeValue);
            dto.setShowByCode(DataTools.toboolean(XMLUtil.getElementText(eleShowByCode)));
            
            Element eleAuditMyVoucher = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, AuditMyVoucherValue);
            dto.setAuditMyVoucher(DataTools.toboolean(XMLUtil.getElementText(eleAuditMyVoucher)));
            
            Element eleModOrDelGeneratedVoucher = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, ModOrDelGeneratedVoucherValue);
            dto.setModOrDelGeneratedVoucher(DataTools.toboolean(XMLUtil.getElementText(eleModOrDelGeneratedVoucher)));

            Element eleVoucherStartRel = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, VoucherStartRelValue);
            dto.setVouStartRelation(DataTools.toboolean(XMLUtil.getElementText(eleVoucherStartRel)));
            
            Element genCcid = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, GENCCID_VALUE);
            String genCcids = XMLUtil.getElementText(genCcid);
            // genCcid is guarded, unlike its neighbours, so a missing element keeps the
            // constructor value.
            if (genCcids != null && genCcids != "") {
                dto.setGenCcid(DataTools.toboolean(genCcids));
            }
            
            Element eleSortVoucherAfterDel = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, SortVoucherAfterDelValue);
            dto.setSortVoucherAfterDel(DataTools.toboolean(XMLUtil.getElementText(eleSortVoucherAfterDel)));
            
            Element elemoneyName = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, moneyNameValue);
            // The currency name and unit are copied unconditionally and may come back null or
            // empty; validateDataForSave rejects such values on save.
            dto.setMoneyName(XMLUtil.getElementText(elemoneyName));
            
            Element elemoneyUnit = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, moneyUnitValue);
            dto.setMoneyUnit(XMLUtil.getElementText(elemoneyUnit));
            
            Element startMoneyFlux = XMLUtil.getFirstElementByTagName(eleBooksetParaSet, startMoneyFluxValue);
            dto.setStartMoneyFlux(DataTools.toboolean(XMLUtil.getElementText(startMoneyFlux)));
        }
        // The parse methods shown here never return null; an absent parameter set yields the
        // constructor-default DTO.
        return dto ;
    }
    

    /**
     * parseParaDtoToXml.
     * <p>
     * @param paraDto
     * @return
     * @throws Exception
     * @see XMLUtil
     * @see Document
     * @see Element
     * @see BooksetParaDTO
     */
    private StringBuffer parseParaDtoToXml(BooksetParaDTO paraDto) throws Exception{
        //step1 . 根据方法调用者 , 创建一个新的xml
        Document doc = XMLUtil.createDocument();
        //step5. 创建系属性 节点,并默认加入他的属性
        Element root = doc.createElement(ROOT);

        // The ID attribute written here is what the parser matches on when reading this element
        // back.
        Element booksetParaSet = doc.createElement(BooksetParaSetValue);
        XMLUtil.appendAttribute(booksetParaSet, ID, IDValue);
        XMLUtil.appendAttribute(booksetParaSet, Name, NameValue);

        // XMLUtil.appendElement creates an element with the given text but does not attach it;
        // every parameter element is attached to the parameter set further down.
        Element  voucherFormat  =  XMLUtil.appendElement(doc ,  VoucherFormatValue ,  paraDto.getVoucherFormat());
        XMLUtil.appendAttribute(voucherFormat,CName,VoucherFormatName);
        
        // Integers are written with String.valueOf, for example 3 becomes "3", which the parser
        // reads back with Integer.parseInt.
        Element asShowLevel  =  XMLUtil.appendElement(doc ,  AS_SHOW_LEVEL ,  String.valueOf(paraDto.getAsShowLevel()));
        XMLUtil.appendAttribute(asShowLevel,CName,AS_SHOW_LEVEL_NAME);

        Element  genBal  =  XMLUtil.appendElement(doc ,  GEN_BAL ,  String.valueOf(paraDto.getGenBalRule()));
        XMLUtil.appendAttribute(genBal,CName,GEN_BAL_NAME);

        Element  genNO  =  XMLUtil.appendElement(doc ,  GEN_BILLNO ,  String.valueOf(paraDto.getGenBillNoRule()));
        XMLUtil.appendAttribute(genNO,CName,GEN_BILLNO_NAME);

        // Booleans are written as "true" or "false", which both Boolean.valueOf and the parser's
        // DataTools.toboolean paths read back.
        Element  showVouNo  =  XMLUtil.appendElement(doc ,  SHOW_VOUNO ,  String.valueOf(paraDto.isShowVouNo()));
        XMLUtil.appendAttribute(showVouNo,CName,SHOW_VOUNO_NAME);

        Element  hideVouTree  =  XMLUtil.appendElement(doc ,  HIDE_VOUTREE ,  String.valueOf(paraDto.isHideVouTree()));
        XMLUtil.appendAttribute(hideVouTree,CName,HIDE_VOUTREE_NAME);
        
        Element  mainLineNum  =  XMLUtil.appendElement(doc ,  MAINLINE_NUM ,  String.valueOf(paraDto.getMainlineNum()));
        XMLUtil.appendAttribute(mainLineNum,CName,MAINLINE_NUM_NAME);
        
        Element  conAdjust  =  XMLUtil.appendElement(doc ,  CON_ADJUST ,  String.valueOf(paraDto.isContainAdjustPeriod()));
        XMLUtil.appendAttribute(conAdjust,CName,CON_ADJUST_NAME);

        // The prefix is written as given; the save paths have already required it to be numeric
        // and at least three characters long.
        Element  ienPre  =  XMLUtil.appendElement(doc ,  IEN_PRE ,  paraDto.getIncomeEnNoPre());
        XMLUtil.appendAttribute(ienPre,CName,IEN_PRE_NAME);

        Element  ShowBalance  =  XMLUtil.appendElement(doc ,  ShowBalanceValue ,  String.valueOf(paraDto.isShowBalance()));
        XMLUtil.appendAttribute(ShowBalance,CName,ShowBalanceName);

        Element  Charge  =  XMLUtil.appendElement(doc ,  ChargeValue ,  String.valueOf(paraDto.isCharge()));
        XMLUtil.appendAttribute(Charge,CName,ChargeName);

        Element  RedShow  =  XMLUtil.appendElement(doc ,  RedShowValue ,  String.valueOf(paraDto.isRedShow()));
        XMLUtil.appendAttribute(RedShow,CName,RedShowName);
      
        Element  ModifyBaseInfo  =  XMLUtil.appendElement(doc ,  ModifyBaseInfoValue ,  String.valueOf(paraDto.isModifyInfo()));
        XMLUtil.appendAttribute(ModifyBaseInfo,CName,ModifyBaseInfoName);
   
        Element  ModifySubjectEle  =  XMLUtil.appendElement(doc ,  ModifySubjectEleValue ,  String.valueOf(paraDto.isModifyEle()));
        XMLUtil.appendAttribute(ModifySubjectEle,CName,ModifySubjectEleName);
 
        Element  ModifyVouMoney  =  XMLUtil.appendElement(doc ,  ModifyVouMoneyValue ,  String.valueOf(paraDto.isModifyMoney()));
        XMLUtil.appendAttribute(ModifyVouMoney,CName,ModifyVouMoneyName);
     
        Element  AddVouMainLine  =  XMLUtil.appendElement(doc ,  AddVouMainLineValue ,  String.valueOf(paraDto.isModifyMainLine()));
        XMLUtil.appendAttribute(AddVouMainLine,CName,AddVouMainLineName);
      
        Element  ShowByCode  =  XMLUtil.appendElement(doc ,  ShowByCodeValue ,  String.valueOf(paraDto.isShowByCode()));
        XMLUtil.appendAttribute(ShowByCode,CName,ShowByCodeName);
        
        Element  isAuditMyVoucher  =  XMLUtil.appendElement(doc ,  AuditMyVoucherValue ,  String.valueOf(paraDto.isAuditMyVoucher()));
        XMLUtil.appendAttribute(isAuditMyVoucher,CName,AuditMyVoucherName);
        
        Element  ModOrDelGeneratedVoucher  =  XMLUtil.appendElement(doc ,  ModOrDelGeneratedVoucherValue ,  String.valueOf(paraDto.isModOrDelGeneratedVoucher()));
        XMLUtil.appendAttribute(ModOrDelGeneratedVoucher,CName,ModOrDelGeneratedVoucherName);
        
        Element  VoucherStartRelation  =  XMLUtil.appendElement(doc ,  VoucherStartRelValue ,  String.valueOf(paraDto.isVouStartRelation()));
        XMLUtil.appendAttribute(VoucherStartRelation,CName,VoucherStartRelName);
        
        Element  genCcid  =  XMLUtil.appendElement(doc ,  GENCCID_VALUE ,  String.valueOf(paraDto.isGenCcid()));
        XMLUtil.appendAttribute(genCcid,CName,GENCCID_NAME);

        Element  SortVoucherAfterDel  =  XMLUtil.appendElement(doc ,  SortVoucherAfterDelValue ,  String.valueOf(paraDto.isSortVoucherAfterDel()));
        XMLUtil.appendAttribute(SortVoucherAfterDel,CName,SortVoucherAfterDelName);

        // String.valueOf would write the text "null" for a null name, but every save path rejects
        // a null name first.
        Element  moneyName  =  XMLUtil.appendElement(doc ,  moneyNameValue ,  String.valueOf(paraDto.getMoneyName()));
        XMLUtil.appendAttribute(moneyName,CName,moneyCName);
        
        Element  moneyUnit  =  XMLUtil.appendElement(doc ,  moneyUnitValue ,  paraDto.getMoneyUnit());
        XMLUtil.appendAttribute(moneyUnit,CName,moneyUnitName);
        
        Element  startMoneyFlux  =  XMLUtil.appendElement(doc ,  startMoneyFluxValue ,  String.valueOf(paraDto.isStartMoneyFlux()));
        XMLUtil.appendAttribute(startMoneyFlux,CName,startMoneyFluxName); 
        
        //step7 .创建节点之间的关系
        root.appendChild(booksetParaSet);
        
        // The order in which children are appended differs from the order they were created in;
        // the parser looks elements up by tag name, so this order does not change what is read.
        booksetParaSet.appendChild(voucherFormat);
        booksetParaSet.appendChild(asShowLevel);
        booksetParaSet.appendChild(genBal);
        booksetParaSet.appendChild(genNO);
        booksetParaSet.appendChild(conAdjust);
        booksetParaSet.appendChild(ienPre);
        booksetParaSet.appendChild(ShowBalance);
        booksetParaSet.appendChild(Charge);
        booksetParaSet.appendChild(RedShow);
        
        booksetParaSet.appendChild(showVouNo);
        booksetParaSet.appendChild(hideVouTree);
        booksetParaSet.appendChild(mainLineNum);
        
        booksetParaSet.appendChild(ModifyBaseInfo);
        booksetParaSet.appendChild(ModifySubjectEle);
        booksetParaSet.appendChild(ModifyVouMoney);
        booksetParaSet.appendChild(AddVouMainLine);
        booksetParaSet.appendChild(ShowByCode);
        booksetParaSet.appendChild(isAuditMyVoucher);
        booksetParaSet.appendChild(ModOrDelGeneratedVoucher);
        booksetParaSet.appendChild(VoucherStartRelation);
        booksetParaSet.appendChild(SortVoucherAfterDel);
        booksetParaSet.appendChild(genCcid);
        booksetParaSet.appendChild(moneyName);
        booksetParaSet.appendChild(moneyUnit);
        booksetParaSet.appendChild(startMoneyFlux);

        // The root is attached to the document only after the whole tree is built.
        doc.appendChild(root);

        // Serialized with a GB2312 encoding argument; the caller then turns the buffer into bytes
        // with getBytes().
        return XMLUtil.xmlDocumentToStringBuffer(doc ,  "GB2312");

    }
    
    /**
     * Either returns true or throws an Exception whose message names the rule that failed, so
     * callers treat a thrown exception as the validation result. The null checks run first because
     * the later length and format checks dereference the same values.
     */
    private boolean validateDataForSave(BooksetParaDTO paraDto) throws Exception {
        if (paraDto == null) {
            throw new Exception("传入的对象不允许为空！");
        }
        if (DataTools.isNull(paraDto.getMoneyName())) {
            throw new Exception("本位币名称值不允许为空！");
        }
        if (DataTools.isNull(paraDto.getMoneyUnit())) {
            throw new Exception("本位币单位值不允许为空！");
        }
        // Length is measured in bytes from getBytes() with the platform default charset, so "RMB"
        // (3 bytes) passes, "A" (1 byte) fails, and one Chinese character counts as 2 or 3 bytes
        // depending on that charset.
        if (paraDto.getMoneyName().getBytes().length < 2 || 
            paraDto.getMoneyName().getBytes().length > 20) {
            throw new Exception("本位币名称值长度不允许超出 2-20 个字符范围内！");
        }
        if (paraDto.getMoneyUnit().getBytes().length < 2 || 
        	paraDto.getMoneyUnit().getBytes().length > 20) {
            throw new Exception("本位币单位值长度不允许超出 2-20 个字符范围内！");
        }
        // Which characters are allowed is decided by DataTools.compile.
        if (!DataTools.compile(paraDto.getMoneyName())) {
            throw new Exception("本位币名称值不允许该字符格式！");
        }
        if (!DataTools.compile(paraDto.getMoneyUnit())) {
            throw new Exception("本位币单位值不允许该字符格式！");
        }
        // The prefix must pass DataTools.isNumber and have at least three characters: "100"
        // passes, and "99" fails on length.
        if ((!(DataTools.isNumber(paraDto.getIncomeEnNoPre()))) || paraDto.getIncomeEnNoPre().length() < 3) {
        	throw new Exception("收款人单号编号范围必须是3位或以上的正整数！");
        }
        
        return true;
    }

    /**
     * Returns the chart-of-accounts elements for accounting sets straight from dao.
     */
    public List getAsCoaElement() throws Exception{
        return dao.getAsCoaElements();
    }

    /**
     * Copies bookset st_id_old's parameters into bookset st_id for year set_year. It reuses the
     * same validation and serialization as the save methods, but sets no config_id and writes
     * through saveGlAccByYear. A non-numeric set_year throws NumberFormatException.
     */
    public void copyInfo(String st_id_old, String st_id, String set_year)
            throws Exception {   	
    	BooksetParaDTO booksetParaDTO = loadBooksetParaForNextYear(st_id_old);
    	if(booksetParaDTO == null) return ;
    	
    	// A copied DTO that fails validation, for example one with an empty currency name, throws
    	// here and nothing is written.
    	if (validateDataForSave(booksetParaDTO)){
            StringBuffer paraConfig = parseParaDtoToXml(booksetParaDTO);
            GlConfigManage configManage = new GlConfigManage();
            if (paraConfig != null) {
                byte[] configXml = paraConfig.toString().getBytes();
                configManage.setConfig_info(CONFIG_NAME);
                configManage.setConfig_type(Integer.parseInt(CONFIG_ID));
                configManage.setConfig_xml(configXml);
                configManage.setSet_year(Integer.parseInt(set_year));
                configManage.setSt_id(st_id);
                accDAO.saveGlAccByYear(configManage,Integer.parseInt(set_year));
            }
         }
    }
    
    /**
     * Looks up the first configuration row of kind CONFIG_ID for the given bookset through the
     * next-year query, falling back to getDefaultDto when no row exists.
     */
    public BooksetParaDTO loadBooksetParaForNextYear(String st_id) throws Exception{
        BooksetParaDTO paraDto = null ;
        List configList = accDAO.findGlAccByAccKindForNextYear(true, CONFIG_ID, st_id);
        if (configList != null && !configList.isEmpty()) {
            GlConfigManage glConfigManage = (GlConfigManage) configList.get(0);
            // The stored bytes are decoded with the platform default charset, the same as in
            // loadBooksetPara.
            StringBuffer paraConfig = new StringBuffer(new String(glConfigManage.getConfig_xml()));
            paraDto = parseXmlToParaDto(paraConfig);
        }
        if (paraDto == null ) {
            paraDto = BooksetParaDTO.getDefaultDto();
        }
        
        return paraDto ;
    }
    
    // 缓存键：账套id + 当前会话年度
    private String getKey(String stID) {
        // The id and the year are concatenated with no separator, for example stId "07" and set
        // year "15" give "0715"; a null stId is appended as "null".
        return    new StringBuffer().append(stID).append(SessionUtil.getUserInfoContext().getSetYear()).toString();

    }
}
