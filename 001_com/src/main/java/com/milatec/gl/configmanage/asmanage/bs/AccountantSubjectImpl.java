/*
 * Manages a bookset's accounting subjects (科目). It validates, saves, updates and deletes them,
 * loads them grouped by subject type, imports spreadsheet rows and copies one year's subjects into
 * the next. Saves go through validateDataForSaveOrUpdate, assembleDataForSave, the dictionary
 * insert or update, modifyAsChild and then the element caches. saveChildAs joins a dashed code and
 * saves it, and exchangeTwoAs runs when that save creates a parent's first child. Subject code
 * rules are held to exactly five levels by loadAsCodeRule, and checkSubjectCode and
 * getParentCodeByRule both use that normalized rule. The instance field importValue carries state
 * between saveAs and importStData.
 */
package com.milatec.gl.configmanage.asmanage.bs;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.asmanage.dao.IAccountantSubjectDAO;
import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.gl.configmanage.asmanage.dto.AsListDTO;
import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.configmanage.bookfator.bs.ElementImpl;
import com.milatec.gl.configmanage.bookfator.dao.IElementDAO;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.server.bookset.dao.ICommonDAO;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dao.ISummaryDAO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现IAccountantSubject接口的功能
 *
 */
public class AccountantSubjectImpl implements IAccountantSubject,
        IDefine, ISpanYearService, BooksetConstant
{
    //固定
    private static final String FOREIGN_MON_NAME = "外币";
    /**
     * Display name for the pseudo-element that getAssList appends next to the foreign currency
     * entry.
     */
    private static final String UNIT_NUM_NAME = "数量单位";
    /**
     * FM and UNIT are the element codes used to look up currency and unit names in
     * assembleDataForLoad, and to tag the two pseudo entries built in getAssList.
     */
    private static final String FOREIGN_MON_ID = "FM";
    private static final String UNIT_NUM_ID = "UNIT";
    /**
     * level_num given to the two pseudo entries appended in getAssList.
     */
    private static final String DEFALT_LEVEL = "-1";
    /**
     * Key of the slot in the assembleDataForLoad map that collects every kept subject; loadAs
     * exposes it as the all-subjects list.
     */
    private static final String ALL_AS_ID = "0";
    /**
     * assembleDataForSave writes ENABLED and IS_DELETED into every record it builds, so a new
     * subject starts enabled and not deleted.
     */
    private static final String ENABLED = "1";
    private static final String IS_DELETED = "0";
    // 要素接口
    private IElement element;

    private IEleAccountantSubject subject;

    //私有属性，通过set方法注入
    private IAccountantSubjectDAO accountantsubject;

    private IBookset bookset;

    private IDictionary dic;

    private ICommonDAO commonDAO;

    /**
     * Injected element service, used by assembleDataForLoad, importStData, packEleNameToCode and
     * the grandparent lookup in isClearFatherAsCoaId; several other methods fetch their own
     * instance from SessionUtil instead.
     */
    private com.milatec.gl.core.server.dictionary.ibs.IElementService eleService;

    /**
     * Only copyInfo uses eleDAO, to copy special-subject (coa) rows into the next year.
     */
    private IElementDAO eleDAO;

    /**
     * Maps chr_code to the chr_id that dic.insertValue returned. saveAs adds an entry on every
     * insert and importStData clears the map first, so a child row can find a parent inserted
     * earlier in the same import. Because it is an instance field, the same object carries it
     * between calls.
     */
    private Map importValue = new HashMap();

    // 使用另一组科目类型名称的账套类型
    private static final String BUILDING_BOOKSET = "52";

    /**
     * Setter injection; eleDAO stays null until this is called, and copyInfo needs it.
     */
    public void setEleDAO(IElementDAO eleDAO)
    {
        this.eleDAO = eleDAO;
    }

    //公有方法
    public IDictionary getDic()
    {
        return dic;
    }

    public void setDic(IDictionary dic)
    {
        this.dic = dic;
    }

    public IBookset getBookset()
    {
        return bookset;
    }

    public void setBookset(IBookset bookset)
    {
        this.bookset = bookset;
    }

    public IAccountantSubjectDAO getAccountantsubject()
    {
        return accountantsubject;
    }

    public void setAccountantsubject(IAccountantSubjectDAO accountantsubject)
    {
        this.accountantsubject = accountantsubject;
    }

    /**
     * @return Returns the element.
     */
    public IElement getElement()
    {
        return element;
    }

    /**
     * @param element
     *            The element to set.
     */
    public void setElement(IElement element)
    {
        this.element = element;
    }

    /**
     * @return Returns the subject.
     */
    public IEleAccountantSubject getSubject()
    {
        return subject;
    }

    /**
     * @param subject
     *            The subject to set.
     */
    public void setSubject(IEleAccountantSubject subject)
    {
        this.subject = subject;
    }

    public IElementService getEleService()
    {
        return eleService;
    }

    public void setEleService(IElementService eleService)
    {
        this.eleService = eleService;
    }

    /**
     * 功能说明：保存新增的会计科目(包括一级科目和下级科目)
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return boolean ：返回新增是否成功
     */
    public boolean saveAs(AccountantSubjectDTO dto) throws Exception
    {
        // 不为空，有效数据放入XMLData中
        if (validateDataForSaveOrUpdate(dto))
        {
            // 组织要存储的数据
            XMLData dataAs = assembleDataForSave(dto);
            if (dataAs != null)
            {
                String as_name = (String) dataAs.get("chr_name");
                // Single quotes are refused in both name and remark before anything is looked up
                // or written.
                if (as_name != null && as_name.indexOf("'") != -1)
                {
                    throw new Exception("科目名称里面存在单引号");
                }
                String remark = (String) dataAs.get("remark");
                if (remark != null && remark.indexOf("'") != -1)
                {
                    throw new Exception("备注里面存在单引号");
                }
            }
            // Duplicate check by code within the target bookset; st_id was resolved by
            // assembleDataForSave from the dto or, failing that, the session.
            List asList = accountantsubject.isAsExist(dto.getAsCode(), (String) dataAs.get("st_id"));
            if (asList != null && asList.size() > 0)
            {
                throw new Exception("会计科目编号为" + dto.getAsCode()
                    + "的科目已经存在会计科目树中！");
            }

            // 如果保存数据中有需要新增的要素值，先保存
            ElementDTO eleDTO = element.getCoaOperater(dto.getElement(), SessionUtil.getUserInfoContext().getSetID());
            String coaId = "";
            if (eleDTO != null)
            {
                XMLData eleData = eleDTO.getCoa();
                if (eleData != null)
                {
                    coaId = (String) eleData.get("coa_id");
                }
            }
            // coa_id is always written, as an empty string when no element was set, so the stored
            // record never keeps a stale association from this path.
            if (!DataTools.isNull(coaId))
            {
                dataAs.put("coa_id", coaId);
            }
            else
            {
                dataAs.put("coa_id", "");
            }

            try
            {
                // If isAsExist found no row but getAsByCode still returns one for this code, that
                // row is reused: its chr_id replaces any in dataAs and is_deleted is reset to 0,
                // so the record is revived by an update instead of a new insert.
                XMLData dataGetByCode = accountantsubject.getAsByCode(dto.getAsCode(), (String)dataAs.get("st_id"));
                if (dataGetByCode != null && !dataGetByCode.isEmpty())
                {
                    String chrId = (String)dataGetByCode.get("chr_id");
                    dataAs.put("chr_id", chrId);
                    dataAs.put("is_deleted", "0");
                    dic.updateEleValue("AS", chrId, dataAs);
                    //修改下级标志
                    accountantsubject.modifyAsChild(dataAs);
                }
                else
                {
                    Map map = dic.insertValue("AS", dataAs);
                    // Records the new id under the subject code so importStData can attach later
                    // child rows to it.
                    importValue.put(dataAs.get("chr_code"), map.get("chr_id"));
                    //修改下级标志
                    accountantsubject.modifyAsChild(dataAs);
                }
                //缓存使用
                IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
                // The cache entry is built from the dto's chr_id and code, not from the id that
                // the insert just returned.
                ASElementDto aElementDto = new com.milatec.gl.core.server.dictionary.dto.ASElementDto();
                aElementDto.setEle_code("AS");
                aElementDto.setChr_id(dto.getChrId());
                aElementDto.setChr_code(dto.getAsCode());

                // 刷新缓存并添加新科目
                eleService.refreshElement(SessionUtil.getUserInfoContext().getSetID(), "AS");
                // The whole AS element set is reloaded first and then the entry is added for the
                // session's bookset.
                eleService.addCache(SessionUtil.getUserInfoContext().getSetID(), aElementDto);

                // The coa cache is refreshed only when the subject is linked to a coa.
                if (!DataTools.isNull(coaId))
                {
                	ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
                    coaService.refreshCoaCache(coaId);
                }
            }
            catch (Exception e)
            {
                // The stack trace is printed and the cause's message is appended to a new
                // exception, so callers see only the text.
                e.printStackTrace();
                throw new Exception("新增会计科目异常，" + e.getMessage());
            }

        }

        // validateDataForSaveOrUpdate either returns true or throws, so every call that does not
        // throw returns true.
        return true;
    }

    /**
     * 功能说明：保存为新增下级科目
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return boolean : 返回保存是否成功
     *
     */
    public boolean saveChildAs(AccountantSubjectDTO dto) throws Exception
    {
        // 保存自身
        if (saveAs(assembleDataForSaveChild(dto)))
        {
            // assembleDataForSaveChild has already joined the dashed code, so asCode here is the
            // plain numeric code, e.g. 1001-01 becomes 100101.
            String asCode = dto.getAsCode();
            String parent_id = dto.getParentId();
            String strFatherCode = "";
            XMLData data = null;
            // This runs after the child was saved, because exchangeTwoAs reloads the new child by
            // its code; the swap is done only when the new code is the parent's first child.
            if (isFirstChild(asCode, parent_id))
            {
                data = accountantsubject.getAsById(parent_id);
                // 对于父对象不为空的情况，进行处理
                if (data != null && !data.isEmpty())
                {
                    strFatherCode = (String) data.get("chr_code");
                    if (exchangeTwoAs(strFatherCode, asCode))
                    {
                        return true;
                    }
                }
            }
        }
        else
        {
            return false;
        }
        return true;

    }

    /**
     * 功能说明：更新会计科目
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return boolean ：返回更新是否成功
     */
    public boolean updateAs(AccountantSubjectDTO dto) throws Exception
    {
        // 不为空，有效数据放入XMLData中
        if (validateDataForSaveOrUpdate(dto))
        {
            // 组织要存储的数据
            XMLData dataAs = assembleDataForUpdateOrDelete(dto);
            // 设置启用会计要素参照对象
            dto.getElement().setRelationObject("AS");
            // Ties the element to this subject's code under the AS relation before getCoaOperater
            // saves it.
            dto.getElement().setChrCode(dto.getAsCode());
            // 保存会计要素
            ElementDTO eleDTO = element.getCoaOperater(dto.getElement(), SessionUtil.getUserInfoContext().getSetID());

            String coaId = "";
            if (eleDTO != null)
            {
                coaId = (String) eleDTO.getCoa().get("coa_id");
            }
            // chr_id comes from the dto's own data map, so the dto must already carry the id of
            // the subject being updated.
            String chrId = (String) dataAs.get("chr_id");
            // 将会计要素的ID放入数据集合中
            if (!DataTools.isNull(coaId))
            {
                // coa_id is overwritten only when a non-blank one came back; otherwise dataAs
                // keeps whatever coa_id the dto's data already held.
                dataAs.put("coa_id", coaId);
            }

            try
            {
                // 更新操作
                dic.updateEleValue("AS", chrId, dataAs);
                //修改下级标志
                accountantsubject.modifyAsChild(dataAs);
                // Unlike saveAs, only this one cache entry is updated, with no full refresh of the
                // AS set.
                IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
                ASElementDto aElementDto = new com.milatec.gl.core.server.dictionary.dto.ASElementDto();
                aElementDto.setEle_code("AS");
                aElementDto.setChr_id(dto.getChrId());
                aElementDto.setChr_code(dto.getAsCode());

                // 更新缓存
                eleService.updateCache(SessionUtil.getUserInfoContext().getSetID(), aElementDto);

                if (!DataTools.isNull(coaId))
                {
                	ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
                    coaService.refreshCoaCache(coaId);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The cause is only printed; the thrown message does not include it.
                throw new Exception("更新会计科目异常");
            }
        }

        return true;
    }

    /**
     * 功能说明：删除会计科目
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return boolean ：返回删除是否成功
     */
    public boolean deleteAs(AccountantSubjectDTO dto) throws Exception
    {
        // validateDataForDelete throws for every blocked case, so this branch is taken whenever it
        // returns.
        if (validateDataForDelete(dto))
        {
            // 组织要更新的数据
            XMLData dataAs = assembleDataForUpdateOrDelete(dto);
            // The record is deleted first, then the parent's leaf information is adjusted using
            // the same chr_id.
            try
            {
                // 删除会计科目
                accountantsubject.deleteAsById((String) dataAs.get("chr_id"));
                //修改父会计科目的末级信息
                accountantsubject.modifyAsAfterDelete((String) dataAs.get("chr_id"));
            }
            catch (Exception e)
            {
                throw new Exception("删除会计科目异常");
            }
            // The cache entry is removed only after both DAO calls succeed, because a failure
            // above throws before reaching here.
            IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
            ASElementDto aElementDto = new com.milatec.gl.core.server.dictionary.dto.ASElementDto();
            aElementDto.setEle_code("AS");
            aElementDto.setChr_id(dto.getChrId());
            aElementDto.setChr_code(dto.getAsCode());
            eleService.deleteCache(SessionUtil.getUserInfoContext().getSetID(), aElementDto);
        }

        return true;
    }

    /**
     * 批量删除为一级会计科目
     *
     * @param dtoFirst
     *            AccountantSubjectDTO
     *
     * @return boolean
     *
     */
    public boolean deleteAsAll(AccountantSubjectDTO dtoFirst) throws Exception
    {
        AccountantSubjectDTO dto = null;
        XMLData data = null;
        // The subjects to remove come from getAllChild for the given code; every one of them is
        // validated before any is deleted.
        List list = accountantsubject.getAllChild(dtoFirst.getAsCode());
        int listSize = list.size();
        boolean isCanDelete = false;
        // validateDataForDelete throws on the first blocked subject, so one blocked subject stops
        // the batch before anything is removed.
        for (int i = 0; i < listSize; i++)
        {
            dto = new AccountantSubjectDTO();
            data = new XMLData();
            data = (XMLData) list.get(i);
            dto.setChrId((String) data.get("chr_id"));
            dto.setAsCode((String) data.get("chr_code"));
            dto.setAsName((String) data.get("chr_name"));
            if (validateDataForDelete(dto))
            {
                isCanDelete = true;
            }
            else
            {
                isCanDelete = false;
                return false;
            }
        }
        // isCanDelete becomes true only when at least one subject was validated; with an empty
        // list nothing is deleted and true is returned.
        if (isCanDelete)
        {
            for (int i = 0; i < listSize; i++)
            {
                XMLData dataAs = (XMLData) list.get(i);
                try
                {
                    // 删除会计科目
                    accountantsubject.deleteAsById((String) dataAs.get("chr_id"));
                    //修改父会计科目的末级信息
                    accountantsubject.modifyAsAfterDelete((String) dataAs.get("chr_id"));
                    // Each removed subject's cache entry uses that row's own id and code, not
                    // those of the dto that was passed in.
                    IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
                    ASElementDto aElementDto = new com.milatec.gl.core.server.dictionary.dto.ASElementDto();
                    aElementDto.setEle_code("AS");
                    aElementDto.setChr_id((String) dataAs.get("chr_id"));
                    aElementDto.setChr_code((String) dataAs.get("chr_code"));
                    eleService.deleteCache(SessionUtil.getUserInfoContext()
                            .getSetID(), aElementDto);
                }
                catch (Exception e)
                {
                    throw new Exception("删除会计科目异常");
                }
            }
        }
        return true;

    }

    /**
     * 读取所有的会计科目
     *
     * @param stId
     *            String --账套ID
     *
     * @return AsListDTO: 返回 各类别 和 所有类别的会计科目列表
     */
    public AsListDTO loadAs(String stId) throws Exception
    {
        List asList = new ArrayList();
        XMLData dataAsList = new XMLData();
        AsListDTO dto = new AsListDTO();
        // 从数据库中取得所有科目
        if (!DataTools.isNull(stId))
        {
            asList = getAccountantsubject().loadAs(stId, 0);
            // A null DAO result becomes an empty list, so the grouping below still produces one
            // empty list per type.
            if (asList == null)
            {
                asList = new ArrayList();
            }
        }

        // 根据账套类型决定科目类型的显示名称
        BooksetInfoDTO dataBookset = new BooksetInfoDTO();
        // The bookset type selects which set of type names assembleDataForLoad uses.
        dataBookset = bookset.loadBookset(stId);
        String booksetType = dataBookset.getSetType();
        // 对于数据集，根据 各会计科目，组成一个Map
        dataAsList = assembleDataForLoad(asList, booksetType);
        // allAs is the list under key 0, while subAs is the whole map, including key 0.
        dto.setAllAs((List) dataAsList.get(ALL_AS_ID));
        dto.setSubAs(dataAsList);
        return dto;
    }

    /**
     * 创建新增会计科目时上传数据的聚合函数(若是新增下级科目，新增自身时也调用此函数)
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return XMLData ：返回装配的数据
     */
    private XMLData assembleDataForSave(AccountantSubjectDTO dto)
    {
        // 将数据项装配，放在数据集中
        XMLData dataAs = new XMLData();

        // Copies the dto fields into the dictionary column names that dic.insertValue and
        // updateEleValue take.
        dataAs.put("chr_code", dto.getAsCode());
        dataAs.put("chr_name", dto.getAsName());
        dataAs.put("subject_type", dto.getAsType());
        dataAs.put("subject_kind", dto.getAsKind());
        dataAs.put("analy_code", dto.getAnalyCode());
        dataAs.put("help_code", dto.getHelpCode());
        dataAs.put("is_debit", dto.getIsDebit());
        dataAs.put("remark", dto.getRemark());
        dataAs.put("parent_id", dto.getParentId());
        dataAs.put("foreign_mon", dto.getForeignMon());
        dataAs.put("unit_num", dto.getUnitNum());
        dataAs.put("is_spread", dto.getIsSpread());
        dataAs.put("enabled", ENABLED);
        dataAs.put("is_deleted", IS_DELETED);

        // set_year always comes from the session, never from the dto.
        dataAs.put("set_year",
                SessionUtil.getUserInfoContext().getSetYear());

        // An explicit bookset id on the dto wins; otherwise the session's bookset is used.
        if (dto.getStId() != null && !dto.getStId().equals(""))
        {
            dataAs.put("st_id", dto.getStId());
        }
        else
        {
            dataAs.put("st_id",
                    SessionUtil.getUserInfoContext().getSetID());
        }

        // 如果有chrId，放进数据集合中是修改操作，否则为保存操作
        if (dto.getChrId() != null && !dto.getChrId().equals(""))
        {
            // chr_id is put only when the dto has one; saveAs may later replace it with the id of
            // an existing row that has the same code.
            dataAs.put("chr_id", dto.getChrId());
        }

        return dataAs;
    }

    /**
     * 创建新增下级科目时上传数据的聚合函数
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return AccountantSubjectDTO ： 返回新修改后的数据传输对象
     */
    private AccountantSubjectDTO assembleDataForSaveChild(AccountantSubjectDTO dto)
            throws Exception
    {
        String strAsCode = dto.getAsCode();
        String strAsCodeTemp = "";

        // A null or blank code fails here, before the split.
        if (DataTools.isNull(strAsCode))
        {
            throw new Exception("科目代码为空");
        }
        // Each dash-separated segment must be non-blank and numeric, and the segments are joined
        // in order: 1001-01 gives 100101, while 1001--01 has an empty segment and throws.
        String[] strAsCodeGroup = strAsCode.split("-");
        for (int i = 0; i < strAsCodeGroup.length; i++)
        {
            // 以‘-’分割的一段编码为空
            if (DataTools.isNull(strAsCodeGroup[i]))
            {
                throw new Exception("科目代码为空");
            }
            // 转换不成数字，格式非法
            if (!DataTools.isNumber(strAsCodeGroup[i]))
            {
                throw new Exception("科目代码不是数字");
            }
            // 将将编码合并
            strAsCodeTemp = strAsCodeTemp + strAsCodeGroup[i];
        }
        dto.setAsCode(strAsCodeTemp);
        // Keeps the element's code equal to the joined subject code, so the element saved by
        // saveAs refers to it.
        dto.getElement().setChrCode(strAsCodeTemp);
        return dto;
    }

    /**
     * 创建修改或删除会计科目时上传数据的聚合函数
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return XMLData ：返回 装配的数据
     */
    private XMLData assembleDataForUpdateOrDelete(AccountantSubjectDTO dto)
    {
        // Replaces the dto's bookset id with the session's before handing back the dto's data map.
        dto.setStId(SessionUtil.getUserInfoContext().getSetID());

        return dto.getDataAs();
    }

    /**
     * 判断该数据传输对象是否合法(判断是否为空、是否为数字及长度和格式。 注：传入0，不为空)
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return boolean ：返回验证成功或失败
     *
     * @exception Exception
     *                验证异常
     */
    private boolean validateDataForSaveOrUpdate(AccountantSubjectDTO dto)
            throws Exception
    {
        if (dto == null)
        {
            throw new Exception("传入的对象为空");
        }

        if (DataTools.isNull(dto.getAsCode()))
        {
            throw new Exception("会计科目编码为空");
        }

        if (DataTools.isNull(dto.getAsName()))
        {
            throw new Exception("会计科目名称为空");
        }

        if (DataTools.isNull(dto.getAsType()))
        {
            throw new Exception("会计科目类型为空");
        }

        if (DataTools.isNull(dto.getAsKind()))
        {
            throw new Exception("会计科目类别为空");
        }

        if (DataTools.isNull(dto.getIsDebit()))
        {
            throw new Exception("会计科目借贷方向为空");
        }

        // Code, type, kind and debit direction must all pass DataTools.isNumber, after the blank
        // checks above.
        if (!DataTools.isNumber(dto.getAsCode()))
        {
            throw new Exception("会计科目编码数据类型出错");
        }
        if (!DataTools.isNumber(dto.getAsType()))
        {
            throw new Exception("会计科目类型数据类型出错");
        }
        if (!DataTools.isNumber(dto.getAsKind()))
        {
            throw new Exception("会计科目类别数据类型出错");
        }
        if (!DataTools.isNumber(dto.getIsDebit()))
        {
            throw new Exception("会计科目借贷方向数据类型出错");
        }

        // The remark must be non-null here and at most 60 characters.
        if (dto.getRemark().length() > 60)
        {
            throw new Exception("会计科目备注长度过长");
        }

        String asName = dto.getAsName();
        String helpCode = dto.getHelpCode();

        // Name and help code lengths are counted in bytes of the platform default encoding, not in
        // characters, so a multi-byte character counts more than once. The name must be 2 to 60
        // bytes and the help code at most 42.
        if ((asName.getBytes().length >= 2) && (asName.getBytes().length <= 60))
        {
            if (!DataTools.compile(asName))
            {
                throw new Exception("会计科目名称格式不符合规范！");
            }
            if (helpCode.getBytes().length > 42)
            {
                throw new Exception("会计科目助记码长度不能超出 0-42 个字符！");
            }
            // The help code must be non-null; it may be empty, since the pattern uses *, but
            // otherwise may hold only ASCII letters and digits.
            if (!helpCode.matches("[A-Za-z0-9]*"))
            {
                throw new Exception("会计科目助记码格式不符合规范，只能为英文字母、数字！");
            }
        }
        else
        {
            throw new Exception("会计科目名称长度不能超出 2-60 个字符！");
        }

        return true;
    }

    /**
     * 判断该科目是否可以删除(是否存在凭证、期初数，是否为非底级科目，是否在凭证摘要中使用)
     *
     * @param dto
     *            AccountantSubjectDTO
     *
     * @return boolean ：返回验证成功或失败
     *
     * @exception Exception
     *                验证异常
     */
    private boolean validateDataForDelete(AccountantSubjectDTO dto)
            throws Exception
    {
        // The checks run in this order: vouchers, opening balances, whether the subject has
        // children, and use in voucher summaries. The first one that fails throws.
        boolean result = true;
        try
        {
            // 判断是否有凭证
            result = commonDAO.isVoucherExistInAs(dto.getChrId());
            // This exception is thrown inside the try, so the catch below rewraps it and the
            // caller sees the read-error prefix in front of the "has vouchers" message. The
            // opening-balance check works the same way.
            if (result)
            {
                throw new Exception("科目[" + dto.getAsName() + "]有凭证发生，不能删除");
            }

        }
        catch (Exception e)
        {
            throw new Exception("读取科目与凭证的关联出错，" + e.getMessage());
        }

        // 判断是否有期初数
        try
        {
            result = commonDAO.isRemainExistInAs(dto.getChrId());
            if (result)
            {
                throw new Exception("科目[" + dto.getAsName() + "]有期初数发生，不能删除");
            }
        }
        catch (Exception e)
        {
            throw new Exception("读取科目与期初数的关联出错，" + e.getMessage());
        }

        //判断是否为非底级科目，为非底级科目则不能删除
        if (accountantsubject.isFather(dto.getAsCode()))
        {
            // Only leaf subjects can be deleted; isFather is checked by code, not by id.
            throw new Exception("科目[" + dto.getAsName() + "]是非底级科目，不能删除");
        }

        // The summary DAO is fetched from the server on each call, not injected.
        ISummaryDAO dao = (ISummaryDAO) SessionUtil.getServerBean("gl.core.summarydao");
        // 判断科目是否在凭证摘要维护中存在
        if (dao.isAsInSummary(dto.getChrId()))
        {
            throw new Exception("科目["+dto.getAsName()+"]在凭证摘要维护中存在，不能删除");
        }

        return true;
    }

    /**
     * 创建读取时返回数据的聚合函数
     *
     * @param list
     *            List --取出的所有会计科目信息列表
     * @param booksetType
     *            String --账套类型
     *
     * @return XMLData ：返回 各类别 和 所有类别 组成的Map
     */
    private XMLData assembleDataForLoad(List list, String booksetType)
            throws Exception
    {
        XMLData subAsMap = new XMLData();
        XMLData dataAs = new XMLData();

        ElementDTO elementDto = new ElementDTO();

        CommonElementDto commonDto = null;

        int listSize = list.size();

        int subType = -1;      // 科目类别取出来的子类别

        String debitName = ""; // 借贷方向代码的名称
        String subTypeName = "";   // 科目类型代码的名称
        String subKindName = "";   // 科目类别代码的名称
        String coaId = "";         // 特殊科目标识Id
        // Type names come from one of two constant groups; bookset type 52 switches to the other
        // group.
        String[] subTypeNamesGroup = AS_SUB_TYPE_NAME_GROUP;

        if (BUILDING_BOOKSET.equals(booksetType))
        {
            subTypeNamesGroup = AS_SUB_TYPE_NAMES_OTHER_GROIP;
        }

        // One list is kept per type name; index 0 also collects every kept subject, which is why
        // loadAs reads key 0 as the full list.
        List listAs[] = new ArrayList[subTypeNamesGroup.length];
        for (int i = 0; i < subTypeNamesGroup.length; i++)
        {
            listAs[i] = new ArrayList();
        }
        // 遍历传入的科目
        for (int j = 0; j < listSize; j++)
        {
            // 定义一些变量，记录列表的中间结果
            String foreignMonName = "";
            String unitNumName = "";
            String foreignMonCode = "";
            String unitNumCode = "";

            dataAs = (XMLData) list.get(j);

            // subject_type is used directly as an array index, so a kept row needs fewer than 6 as
            // its type and the name group needs an entry at that index.
            subType = DataTools.toint(dataAs.get("subject_type"));
            // 只取类型小于6的科目，其余不放到集合中
            if (subType < 6)
            {
                // 取得元素的名称
                debitName = AS_IS_DEBIT_NAMES[DataTools.toint(dataAs
                        .get("is_debit"))];
                subTypeName = subTypeNamesGroup[subType];
                subKindName = AS_SUB_KIND_NAMES[DataTools.toint(dataAs
                        .get("subject_kind"))];

                // The raw currency and unit codes are read before the same keys are overwritten
                // with display names below; the codes move to foreign_mon_code and unit_num_code.
                foreignMonCode = (String) dataAs.get("foreign_mon");
                unitNumCode = (String) dataAs.get("unit_num");
                //根据代码获得外币和数量单位的名称
                if (foreignMonCode != null)
                {
                    // Code-to-name lookup against the session bookset's FM and UNIT elements; if
                    // nothing is found the name stays empty.
                    commonDto = eleService.findEleValue(SessionUtil
                            .getUserInfoContext().getSetID(),
                            FOREIGN_MON_ID, foreignMonCode);
                    if (commonDto != null)
                    {
                        foreignMonName = commonDto.getChr_name();
                    }
                }
                if (unitNumCode != null)
                {
                    commonDto = eleService.findEleValue(SessionUtil
                            .getUserInfoContext().getSetID(),
                            UNIT_NUM_ID, unitNumCode);
                    if (commonDto != null)
                    {
                        unitNumName = commonDto.getChr_name();
                    }
                }

                // 获取特殊科目
                coaId = (String) dataAs.get("coa_id");
                // A fresh ElementDTO for each row stops one row's element from leaking into a row
                // that has no coa_id.
                elementDto = new ElementDTO();    // 重新new一个对象
                if (!DataTools.isNull(coaId))
                {
                    try
                    {
                        // 重新从特殊科目表中读取内容
                        elementDto = getElement().loadCoaByCoaId(coaId);
                        // The loaded element is tagged with the AS relation and this row's code,
                        // so the edit screen sees the same fields that updateAs sets.
                        elementDto.setRelationObject("AS");
                        elementDto.setChrCode((String) dataAs.get("chr_code"));
                    }
                    catch (Exception e)
                    {
                        // A read failure names the subject by code and name and stops the whole
                        // load.
                        throw new Exception("读取["
                                + dataAs.get("chr_code")
                                + " "
                                + dataAs.get("chr_name")
                                + "]科目启用要素出错：" + e.getMessage());
                    }

                }

                // 装配
                dataAs.put("debit_name", debitName);
                dataAs.put("sub_type_name", subTypeName);
                dataAs.put("sub_kind_name", subKindName);
                dataAs.put("foreign_mon_code", foreignMonCode);
                dataAs.put("unit_num_code", unitNumCode);
                dataAs.put("foreign_mon", foreignMonName);
                dataAs.put("unit_num", unitNumName);

                // The element's fields are flattened into dotted keys on the row, so the edit
                // screen can show element details.
                dataAs.put("element.chrCode", elementDto.getChrCode());

                /* 编辑会计科目画面需要显示要素明细 */
                dataAs.put("element.coa", elementDto.getCoa());
                dataAs.put("element.coaElement", elementDto.getCoaElement());
                dataAs.put("element.relationObject",elementDto.getRelationObject());

                dataAs.put("elements", ElementImpl.getElementsName(elementDto.getCoaElement()));

                // analy_code is blanked in every loaded row.
                dataAs.put("analy_code", "");
                // 放入不同的数据列表中
                listAs[subType].add(dataAs);
                // Every kept row goes into its type list and also into list 0.
                listAs[0].add(dataAs);
            }

        }

        // 不同种类的科目字符串数组
        for (int i = 0; i < subTypeNamesGroup.length; i++)
        {
            // Map keys are the type indexes as strings, from 0 up to one less than the group
            // length.
            subAsMap.put(String.valueOf(i), listAs[i]);
        }

        return subAsMap;
    }

    // 根据编码规则判断新增科目是否为父科目的第一个下级科目
    private boolean isFirstChild(String asCode, String parent_id) throws Exception
    {
        String fatherCode = "";
        XMLData data = null;

        // 判断该科目的编码是否符合编码规则
        String rule = loadAsCodeRule();

        if (DataTools.isNull(asCode))
        {
            throw new Exception("科目编码为空");
        }
        if (!DataTools.isNumber(asCode))
        {
            throw new Exception("科目编码不是数字");
        }

        // A code no longer than the first-level width is a top-level code and never a first child.
        // With rule 3-2-2-2-2, a 3-digit code gives 3 < 4 and returns false.
        if (asCode.length() < Integer.parseInt(rule.split("-")[0]) + 1)
        {
            return false;
        }

        // The parent's code is looked up by id; it stays empty when the parent row is missing, and
        // the DAO check then runs with the empty code.
        data = accountantsubject.getAsById(parent_id);
        if (data != null && !data.isEmpty())
        {
            fatherCode = (String) data.get("chr_code");
        }

        return this.getAccountantsubject().isFirstChild(fatherCode);
    }

    // 判断是否清除父科目的特殊科目标识
    private boolean isClearFatherAsCoaId(String asCode) throws Exception
    {
        String rule = loadAsCodeRule();

        if (DataTools.isNull(rule))
        {
            throw new Exception("会计科目编码规则为空");
        }
        if (DataTools.isNull(asCode))
        {
            throw new Exception("会计科目编码为空");
        }
        //父科目编码
        String fatherCode = getParentCodeByRule(asCode, rule);
        // A code with no parent by the rule, meaning a first-level code, always clears the coa_id.
        if (DataTools.isNull(fatherCode))
        {
            return true;
        }
        //父科目特殊标识ID
        IElementService eleService = (IElementService) SessionUtil.getServerBean("gl.ElementServiceImp");
        // Decides from the parent's cached AS entry; a blank coa_id on the parent means clear.
        ASElementDto asElementDto = (ASElementDto) eleService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", fatherCode);
        String fatherCoaId = asElementDto.getCoa_id();
        //父科目特殊标识ID  为空
        if (DataTools.isNull(fatherCoaId))
        {
            return true;
        }

        //父父科目编码
        String grandFatherCode = getParentCodeByRule(fatherCode, rule);
        // The result is false only when both the parent and the grandparent carry a coa_id. With
        // rule 4-2-2-2-2 and child 10010101, that means both 100101 and 1001 have one.
        if (DataTools.isNull(grandFatherCode))
        {
            return true;
        }
        //父父科目特殊标识ID
        String grandFatherCoaId = ((ASElementDto) this.getEleService().findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", grandFatherCode)).getCoa_id();
        if (DataTools.isNull(grandFatherCoaId))
        {
            return true;
        }

        return false;
    }

    // 父科目新增第一个下级科目时交换父子科目
    public boolean exchangeTwoAs(String strFatherCode, String strChildCode)
            throws Exception
    {
        // Both rows are loaded by code in the session's bookset, before any of the writes below.
        XMLData dataFather = accountantsubject.getAsByCode(strFatherCode, SessionUtil.getUserInfoContext().getSetID());
        XMLData dataChild = accountantsubject.getAsByCode(strChildCode, SessionUtil.getUserInfoContext().getSetID());

        // 取得父科目属性
        if (String.valueOf(dataFather.get("help_code")).equals("null"))
            dataFather.put("help_code", "");
        // String.valueOf turns a missing value into the text null, so an absent help_code or
        // remark becomes an empty string before it is copied to the other record.
        if (String.valueOf(dataFather.get("remark")).equals("null"))
            dataFather.put("remark", "");
        // 取得子科目属性
        if (String.valueOf(dataChild.get("help_code")).equals("null"))
            dataChild.put("help_code", "");
        if (String.valueOf(dataChild.get("remark")).equals("null"))
            dataChild.put("remark", "");

        String strFatherId = (String) dataFather.get("chr_id");
        strFatherCode = (String) dataFather.get("chr_code");
        String strFatherName = (String) dataFather.get("chr_name");
        String strFatherDispCode = (String) dataFather.get("disp_code");
        String strFatherParentID = (String) dataFather.get("parent_id");
        String strFatherCoaId = (String) dataFather.get("coa_id");
        String strFatherForeignMon = (String) dataFather.get("foreign_mon");
        String strFatherUnitNum = (String) dataFather.get("unit_num");
        String strFatherRemark = (String) dataFather.get("remark");
        String strFatherHelpCode = (String) dataFather.get("help_code");

        String strChildId = (String) dataChild.get("chr_id");
        strChildCode = (String) dataChild.get("chr_code");
        String strChildName = (String) dataChild.get("chr_name");
        String strChildDispCode = (String) dataChild.get("disp_code");
        String strChildRemark = (String) dataChild.get("remark");
        String strChildHelpCode = (String) dataChild.get("help_code");
        String strChildCoaId = (String) dataChild.get("coa_id");

        // 对于UPDATE可能会有问题的字段，例如chr_code，在单独的语句中更改，其它字段在下述语句中修改
        XMLData dataFatherTemp = new XMLData();
        // The two records trade roles. The row with the child's id takes on the parent's name,
        // parent and text fields, and the row with the original parent's id takes on the child's
        // code and name and becomes a leaf under it. Example: parent 1001 has id F and new child
        // 100101 has id C; afterwards C holds 1001 and F holds 100101 with parent C.
        XMLData dataChildTemp = new XMLData();

        // 更新父科目中要变化的属性
        dataFatherTemp.put("chr_id", strChildId);
        // 先使用临时编码，避免与子科目编码冲突
        dataFatherTemp.put("chr_code", "000000000000");
        // The temporary code frees the child's code, so the second write can give it to record F
        // while F's old code is left free for the third write. No two rows share a code between
        // the writes.
        dataFatherTemp.put("chr_name", strFatherName);

        dataFatherTemp.put("disp_code", strFatherDispCode);
        // The promoted row keeps the original parent's own parent, so it stays where the parent
        // was in the tree.
        dataFatherTemp.put("parent_id", strFatherParentID);
        // 检查 科目编码1001被改成100101的时候 把特殊科目表中原来1001对应的内容删除
        if (isClearFatherAsCoaId(strChildCode))
        {
            // When isClearFatherAsCoaId says so, the promoted parent gets an empty coa_id instead
            // of the parent's old one.
            dataFatherTemp.put("coa_id", "");
        }
        else
        {
            dataFatherTemp.put("coa_id", strFatherCoaId);
        }
        dataFatherTemp.put("help_code", strFatherHelpCode);
        dataFatherTemp.put("remark", strFatherRemark);
        // Currency and unit are blanked on the promoted parent; the parent's values move to the
        // leaf at foreign_mon and unit_num below.
        dataFatherTemp.put("foreign_mon", "");
        dataFatherTemp.put("unit_num", "");

        // 更新子科目中要变化的属性
        dataChildTemp.put("chr_id", strFatherId);
        // Record F now points at record C as its parent and is marked as a leaf.
        dataChildTemp.put("parent_id", strChildId);
        dataChildTemp.put("chr_code", strChildCode);
        dataChildTemp.put("chr_name", strChildName);

        dataChildTemp.put("disp_code", strChildDispCode);
        dataChildTemp.put("is_leaf", "1");
        dataChildTemp.put("coa_id", strChildCoaId);
        dataChildTemp.put("help_code", strChildHelpCode);
        dataChildTemp.put("remark", strChildRemark);
        dataChildTemp.put("foreign_mon", strFatherForeignMon);
        dataChildTemp.put("unit_num", strFatherUnitNum);

        // 更新要素表的父子科目字段
        dic.updateEleValue("AS", strChildId, dataFatherTemp);
        // This order matters: record C gets the temporary code first, then record F gets the
        // child's code, and the write below gives C the parent's real code.
        dic.updateEleValue("AS", strFatherId, dataChildTemp);

        // 将父科目的编码由临时编码改回原编码
        dataFatherTemp = new XMLData();
        // The third write on record C carries only code, name, display code, parent and text
        // fields.
        dataFatherTemp.put("chr_id", strChildId);
        dataFatherTemp.put("chr_code", strFatherCode);
        dataFatherTemp.put("chr_name", strFatherName);
        dataFatherTemp.put("disp_code", strFatherDispCode);
        dataFatherTemp.put("parent_id", strFatherParentID);
        dataFatherTemp.put("help_code", strFatherHelpCode);
        dataFatherTemp.put("remark", strFatherRemark);
        dic.updateEleValue("AS", strChildId, dataFatherTemp);

        // 更新数据库中的科目信息
        accountantsubject.updateAsCode(strFatherId);

        //刷新要素缓存
        refreshElementCache();

        // The coa caches for both the parent's old coa_id and the child's coa_id are refreshed, if
        // each is non-blank.
        if(!DataTools.isNull(strFatherCoaId))
        {
        	ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
            coaService.refreshCoaCache(strFatherCoaId);
        }
        if(!DataTools.isNull(strChildCoaId))
        {
			ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
			coaService.refreshCoaCache(strChildCoaId);
        }

        return true;
    }

    public ICommonDAO getCommonDAO()
    {
        return commonDAO;
    }

    public void setCommonDAO(ICommonDAO commonDAO)
    {
        this.commonDAO = commonDAO;
    }

    // 最上结点，或者父科目的coaId没有使用的情况，允许编辑要素
    public boolean canEditElements(AccountantSubjectDTO dto) throws Exception
    {
        XMLData data = null;

        // 取得父科目
        data = getAccountantsubject().loadAsById(dto.getParentId(), 0);
        // With no parent row, for example at the top level, elements are always editable.
        if (data == null || data.isEmpty()) // 如果父科目不存在
        {
            return true;
        }
        // Elements are editable under a parent that has no coa_id; if the parent has one, editing
        // is refused.
        if (data.get("coa_id") == null
                || DataTools.isNull(data.get("coa_id")))
        {
            return true;
        }
        return false;
    }

    /**
     * 根据给定的科目编码获取科目信息
     *
     * @param asCode
     *            String
     * @throws Exception
     * @return AccountantSubjectDTO
     */
    public AccountantSubjectDTO loadAsByCode(String asCode) throws Exception
    {
        AccountantSubjectDTO dto = new AccountantSubjectDTO();
        dto.setDataAs(getAccountantsubject().loadAsByCode(asCode, 0));
        // 会计科目 和 要素
        Object coaId = dto.getDataAs().get("coa_id");
        // The element is loaded only for a non-blank coa_id; otherwise the dto keeps its default
        // element.
        if (coaId != null && !DataTools.isNull(coaId))
        {
            dto.setElement(getElement().loadCoaByCoaId(coaId.toString()));
        }
        return dto;
    }

    /**
     * 根据给定的科目ID获取科目信息
     *
     * @param asId
     *            String
     * @throws Exception
     * @return AccountantSubjectDTO
     */

    public AccountantSubjectDTO loadAsById(String asId) throws Exception
    {
        AccountantSubjectDTO dto = new AccountantSubjectDTO();
        dto.setDataAs(getAccountantsubject().loadAsById(asId, 0));
        // 会计科目 和 要素
        Object coaId = dto.getDataAs().get("coa_id");
        // Same rule as loadAsByCode: the element is loaded only when coa_id is non-blank.
        if (coaId != null && !DataTools.isNull(coaId))
        {
            dto.setElement(getElement().loadCoaByCoaId(coaId.toString()));
        }
        return dto;
    }

    // 从excel往DB中导入科目
    // 此函数可一次性导入多条数据
    public void importStData(List list, String stId) throws Exception
    {
        // Clears the code-to-id map left over from earlier calls before this import starts filling
        // it through saveAs.
        importValue.clear();
        if ((list == null) || list.isEmpty() || (list.size() == 0))
        {
            return;
        }

        String parentCode = "";
        // Maps from display names back to index strings, built once and used for every row.
        Map isDebit = this.getIsDebit();
        Map subTypeNameGroup = this.getSubType();
        Map subKindName = this.getSubKind();
        AccountantSubjectDTO dto = null;
        CommonElementDto parentEle = null;
        for (int i = 0; i < list.size(); i++)
        {
            dto = new AccountantSubjectDTO();
            // 将list中的每一行数据映射到AccountantSubjectDTO
            dto.setDataAs((XMLData) list.get(i));
            // Spreadsheet cells can hold the text null; these fields are reset to empty strings so
            // validateDataForSaveOrUpdate does not fail on them.
            if (dto.getHelpCode() == null || dto.getHelpCode().equals("null"))
                dto.setHelpCode("");
            if (dto.getRemark() == null || dto.getRemark().equals("null"))
                dto.setRemark("");
            if (dto.getIsSpread() == null || dto.getIsSpread().equals("null"))
                dto.setIsSpread("");

            // 将科目编码的格式转换为标准的数字格式
            DecimalFormat nf = new DecimalFormat("0");
            // Spreadsheet codes can arrive in floating form; parsing as a double and formatting
            // with pattern 0 turns 100101.0 into 100101. It also drops leading zeros, so 0101
            // becomes 101.
            double asCodeDouble = Double.parseDouble(dto.getAsCode());
            String asCode = nf.format(asCodeDouble);

            dto.setStId(stId);
            dto.setAsCode(asCode);
            // 科目已经存在时抛出异常

            List asList = accountantsubject.isAsExist(dto.getAsCode(), stId);
            // A code that already exists in the target bookset stops the import at this row; rows
            // saved earlier stay saved.
            if (asList != null && asList.size() > 0)
            {
                throw new Exception("会计科目编号为" + dto.getAsCode()
                    + "的科目已经存在会计科目树中！");
            }
            // Direction, type and kind cells hold names; a name that is missing from its map makes
            // get return null, and the toString call then fails.
            dto.setIsDebit(isDebit.get(
                    dto.getDataAs().get(AS_ELE_ID[3]).toString().trim())
                        .toString());
            dto.setAsType(subTypeNameGroup.get(
                    dto.getDataAs().get(AS_ELE_ID[2]).toString().trim())
                        .toString());
            dto.setAsKind(subKindName.get(
                    dto.getDataAs().get(AS_ELE_ID[4]).toString().trim())
                        .toString());

            // 将外币和数量单位的名称转换为编码
            dto.setForeignMon(packEleNameToCode("FM", dto.getForeignMon()
                    .trim()));
            // Currency and unit names are turned into codes; a name with no match becomes an empty
            // string.
            dto.setUnitNum(packEleNameToCode("UNIT", dto.getUnitNum().trim()));
            String assName0 = (String) dto.getDataAs().get("elements");
            // The elements cell lists element names; an empty or missing cell leaves the dto's
            // default element.
            if (!"".equalsIgnoreCase(assName0) && (assName0 != null))
            {
                dto.getElement().setCoaElement(getAssList(assName0, stId));
                dto.getElement().setRelationObject("AS");
                dto.getElement().setCoa(new XMLData());
                dto.getElement().setChrCode(
                        dto.getDataAs().get(AS_ELE_ID[0]).toString().trim());
            }
            //判断是否为下级科目：有需要与上级科目相联系。
            String rule = this.loadAsCodeRule();
            // A code longer than the first-level width is treated as a child. With rule 4-2-2-2-2,
            // 100101 has length 6 > 4, must match a level length, and its parent code is 1001.
            if (asCode.length() > Integer.parseInt(rule.split("-")[0]))
            {
                //构成用下级科目
                if (!checkSubjectCode(asCode, rule))
                {
                    throw new Exception("导入文件中科目编码 [" + asCode + "] 不符合编码规则：" + rule);
                }
                parentCode = this.getParentCodeByRule(dto.getAsCode(), rule);
                // The parent is looked up in the session bookset's cached AS elements.
                parentEle = eleService.findEleValue(
                        SessionUtil.getUserInfoContext().getSetID(),
                        "AS", parentCode);
                // A parent inserted earlier in this import is taken from importValue first, so
                // input rows must put parents before their children unless the parent already
                // exists.
                if (importValue.get(parentCode) == null
                        || importValue.get(parentCode).equals("")
                        || importValue.get(parentCode).equals("null"))
                {
                    if (parentEle == null)
                    {
                        throw new Exception("[" + dto.getAsCode() + "-"
                                + dto.getAsName() + "]不能作为一级科目");
                    }
                    else
                    {
                        dto.setParentId(parentEle.getChr_id());
                    }
                }
                else
                {
                    // The parent id is the chr_id that dic.insertValue returned for the parent row
                    // earlier in this import.
                    dto.setParentId((String) importValue.get(parentCode));
                }
                // 保存下级科目
                saveAs(dto);

            }
            else
            {
                //一级科目
                dto.setParentId("");
                // First-level subjects get an empty parent id.
                saveAs(dto);

            }
        }

    }

    /**
     * Inverse of the type-name array used by assembleDataForLoad: each name maps to its index as a
     * string, and the name group is chosen by the session bookset's type.
     */
    public Map getSubType() throws Exception
    {
        Map subTypeNameGroup = new HashMap();
        // 获取当前的账套类别
        BooksetInfoDTO book = bookset.loadBookset(SessionUtil
                .getUserInfoContext().getSetID());

        // Bookset type 52 uses the other name group, as in assembleDataForLoad.
        if (BUILDING_BOOKSET.equals(book.getSetType()))
        {
            for (int i = 0; i < AS_SUB_TYPE_NAMES_OTHER_GROIP.length; i++)
                subTypeNameGroup.put(AS_SUB_TYPE_NAMES_OTHER_GROIP[i], String
                        .valueOf(i));
        }
        else
        {
            for (int i = 0; i < AS_SUB_TYPE_NAME_GROUP.length; i++)
                subTypeNameGroup.put(AS_SUB_TYPE_NAME_GROUP[i], String
                        .valueOf(i));
        }

        return subTypeNameGroup;

    }

    /**
     * Maps each debit direction name to its array index as a string, for import.
     */
    public Map getIsDebit() throws Exception
    {
        Map isDebit = new HashMap();

        for (int i = 0; i < AS_IS_DEBIT_NAMES.length; i++)
            isDebit.put(AS_IS_DEBIT_NAMES[i], String.valueOf(i));

        return isDebit;

    }

    /**
     * Maps each subject kind name to its array index as a string, for import.
     */
    public Map getSubKind() throws Exception
    {
        Map subKindName = new HashMap();
        for (int i = 0; i < AS_SUB_KIND_NAMES.length; i++)
            subKindName.put(AS_SUB_KIND_NAMES[i], String.valueOf(i));
        return subKindName;
    }

    /**
     * @param eleNames
     *            String 要素名称链
     * @param st_id
     *            String
     * @throws Exception
     * @return List
     */
    private List getAssList(String eleNames, String st_id) throws Exception
    {
        int k = 0;
        // Names are split on the full-width comma.
        String[] assNameList = eleNames.split("，");
        XMLData fieldData = null;

        // Currency and unit are appended as extra candidates at level -1, so the import can name
        // them next to the bookset's own elements.
        List assList = accountantsubject.loadAss(st_id);
        fieldData = new XMLData();
        fieldData.put("ele_name", FOREIGN_MON_NAME);
        fieldData.put("default_value", "");
        fieldData.put("level_num", DEFALT_LEVEL);
        fieldData.put("coa_detail_id", "");
        fieldData.put("ele_code", FOREIGN_MON_ID);
        assList.add(fieldData);
        fieldData = new XMLData();
        fieldData.put("ele_name", UNIT_NUM_NAME);
        fieldData.put("default_value", "");
        fieldData.put("level_num", DEFALT_LEVEL);
        fieldData.put("coa_detail_id", "");
        fieldData.put("ele_code", UNIT_NUM_ID);
        assList.add(fieldData);
        List assListImp = new ArrayList();
        XMLData xmlData = null;
        // The result follows the order of the input names. Matching ignores case, the first match
        // wins, and a name with no match is skipped. Each matched entry is marked isCheck true.
        for (int j = 0; j < assNameList.length; j++)
        {
            String assNameIn = assNameList[j];
            for (int m = 0; m < assList.size(); m++)
            {
                xmlData = (XMLData) assList.get(m);
                String assName = (String) xmlData.get("ele_name");
                if (assNameIn.equalsIgnoreCase(assName))
                {
                    xmlData.put("isCheck", "true");
                    // k always equals the list's current size, so this add appends.
                    assListImp.add(k, xmlData);
                    k++;
                    break;
                }
            }
        }
        return assListImp;

    }

    // 将要素值名称转换为要素值编码
    // 未找到时返回空串
    public String packEleNameToCode(String ele_code, String chr_name)
            throws Exception
    {
        List elementData = null;
        CommonElementDto commonEleDTO = null;
        String chrCode = "";
        // A blank element code or name returns an empty code without a lookup.
        if ((ele_code == null) || ele_code.equals("") || (chr_name == null)
                || chr_name.equals(""))
        {
            return chrCode;
        }

        elementData = eleService.findEleSet(SessionUtil.getUserInfoContext()
                .getSetID(), ele_code);

        if ((elementData == null) || (elementData.size() == 0))
        {
            return chrCode;
        }
        int size = elementData.size();

        // The first value whose name matches exactly, with case counted, gives the code.
        for (int i = 0; i < size; i++)
        {
            commonEleDTO = (CommonElementDto) elementData.get(i);

            if (commonEleDTO.getChr_name().equals(chr_name))
            {
                chrCode = commonEleDTO.getChr_code();
                break;
            }
        }
        return chrCode;
    }

    public List getAllLeafAsByCode(String asCode) throws Exception
    {
        return accountantsubject.getAllLeafAsByCode(asCode);
    }

    // 根据某个字段来返回会计科目Map对象
    public Map loadAsMap(String key) throws Exception
    {
        // 获取所用科目
        Map result = new HashMap();
        // Built from the session bookset's grouped load, so only subjects with a type below 6 are
        // included.
        String stId = SessionUtil.getUserInfoContext().getSetID();
        List list = loadAs(stId).getAllAs();
        XMLData data = new XMLData();
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            data = (XMLData) list.get(i);
            // 如果该字段为空，则返回null
            if (DataTools.isNull(data.get(key)))
            {
                // If any subject lacks a value for the key, the whole result is null, not a
                // partial map.
                return null;
            }
            // Subjects that share a key value overwrite each other, and the last one wins.
            result.put(data.get(key), data);
        }
        return result;
    }

    // 根据科目的ID判断当前科目是否存在凭证
    public boolean isVoucherExistInAs(String chrId) throws Exception
    {
        return commonDAO.isVoucherExistInAs(chrId);
    }

    /**
     * 获取统一的科目编码规则，始终返回5级规则：规则超过5级时截去末尾的级次，
     * 不足5级时用最后一级的位数补齐；未设置规则时返回默认规则3-2-2-2-2
     */
    public String loadAsCodeRule()
    {
        String indexStr = "";
        // Worked cases: 4-3-2-2-2-2-2 has seven levels, and trimming two from the end gives
        // 4-3-2-2-2. 4-2 repeats its last width to give 4-2-2-2-2. A five-level rule runs the loop
        // zero times and is returned unchanged.
        String rule = accountantsubject.loadAsCodeRule();
        //如果没有设置规则，返回默认的规则3-2-2-2-2
        if (rule == null || rule.equals(""))
        {
            rule = "3-2-2-2-2";
        }
        else
        {
            int length = rule.split("-").length;
            if (length > 5)
            {
                //如果规则的长度大于5，剪去末尾的位数直到其等于5
                for (int i = 0; i < length - 5; i++)
                {
                    rule = rule.substring(0, rule.lastIndexOf("-"));
                }
            }
            //如果规则的长度小于5，则填充末尾的位数直到其等于5
            else
            {
                indexStr = rule.split("-")[length - 1];
                for (int i = 0; i < 5 - length; i++)
                {
                    rule = rule + "-" + indexStr;
                }
            }
        }
        return rule;
    }

    /**
     * 验证某个科目是否满足设定的编码规则
     */
    private boolean checkSubjectCode(String asCode, String rule)
    {
        // The cumulative widths give the valid code lengths. With 4-2-2-2-2 these are 4, 6, 8, 10
        // and 12, so 100101 (length 6) passes and 10010 fails. The rule may have at most five
        // levels, which loadAsCodeRule guarantees.
        String[] ruleLevel = rule.split("-");
        String[] sumLevel = new String[5];
        int addLevel = 0;
        for (int i = 0; i < ruleLevel.length; i++)
        {
            addLevel += Integer.parseInt(ruleLevel[i]);
            sumLevel[i] = String.valueOf(addLevel);
        }
        for (int j = 0; j < sumLevel.length; j++)
        {
            //如果科目是某级科目，就表示满足条件
            if (asCode.length() == Integer.parseInt(sumLevel[j]))
                return true;
        }
        return false;
    }

    /**
     * 根据科目的长度和科目的编码规则得到父科目的编码
     */
    private String getParentCodeByRule(String asCode, String rule)
    {
        // The code's level is found from its length in the cumulative widths, and that level's
        // width is removed. With 4-2-2-2-2, 10010101 has length 8, which is level 3, so 2 digits
        // are removed to give 100101. A level-1 code gives an empty parent; a length that matches
        // no level leaves level at 0, and the index level - 1 then fails.
        String parentCode = "";
        String[] ruleLevel = rule.split("-");
        String[] sumLevel = new String[5];
        int addLevel = 0;
        int level = 0;
        for (int i = 0; i < ruleLevel.length; i++)
        {
            addLevel += Integer.parseInt(ruleLevel[i]);
            sumLevel[i] = String.valueOf(addLevel);
        }
        for (int j = 0; j < sumLevel.length; j++)
        {
            if (asCode.length() == Integer.parseInt(sumLevel[j]))
            {
                level = j + 1;
                break;
            }
        }
        if (level == 1)
            parentCode = "";
        else
            parentCode = asCode.substring(0, asCode.length()
                    - Integer.parseInt(ruleLevel[level - 1]));
        return parentCode;
    }

    //刷新要素缓存
    public void refreshElementCache()
    {
        //缓存使用
        IElementService eleService = (IElementService)SessionUtil.getServerBean("gl.ElementServiceImp");
        // Reloads the whole AS element set for the session bookset, not one entry.
        eleService.refreshElement(SessionUtil.getUserInfoContext().getSetID(), "AS");
    }

    // 将上一年的会计科目复制到指定年度
    public void copyInfo(String st_id_old, String st_id, String set_year)
        throws Exception
    {
        // 取得上一年的科目
        int nextYear = Integer.parseInt(set_year);
        // set_year is the target year; the subjects are read from the year before it in the old
        // bookset.
        int nowYear = nextYear - 1;
        List asList = accountantsubject.loadAsForNextYear(st_id_old, nowYear);
        // When the source year has no subjects, nothing is copied and the final key fixes are
        // skipped.
        if (asList == null || asList.size() < 1)
        {
            return;
        }
        int size = asList.size();
        HashMap asMap = null;
        String coa_id = "";
        for (int i = 0; i < size; i++)
        {
            asMap = (HashMap) asList.get(i);
            // Each subject row is saved into the target year before its coa link, if any, is
            // handled.
            coa_id = (String) asMap.get("coa_id");
            // 保存所有的科目信息
            accountantsubject.saveAsByYear(asMap, st_id, nextYear);

            // 判断特殊科目
            if (!DataTools.isNull(coa_id))
            {// 存在特殊科目
                // 判断当前年度是否启用当前科目的特殊科目
                List coaList = eleDAO.getNowYearCoaByCoaId(coa_id);

                if (coaList != null && coaList.size() > 0)
                {// 存在特殊科目，首先将外键设置成当前year的coaId
                    HashMap coaMap = (HashMap) coaList.get(0);
                    // 判断代码是否存在, 如果存在，不往下走
                    String coa_code = (String) coaMap.get("coa_code");
                    // A coa code that already exists in the target year aborts the copy with an
                    // exception; rows saved before it stay saved.
                    if (eleDAO.isCoaExist(coa_code, nextYear))
                    {
                        throw new Exception("会计科目" + coa_code
                                + "已经生成要素！");
                    }
                    String coa_id_new = eleDAO.setNextYearCoa(coaMap, nextYear);
                    // 获得新的coa_id，在更新
                    if (coa_id_new == null || "".equalsIgnoreCase(coa_id_new))
                    {
                        // If no new coa id comes back, the detail copy and the relink for this
                        // subject are skipped.
                        continue;
                    }

                    // 组织coa_detail
                    List coaDetailList = eleDAO
                            .getNowYearCoaDetailByCoaId(coa_id);
                    eleDAO.setNextYearCoaDetail(coaDetailList, coa_id_new,
                            nextYear);
                    // The new subject row is found by its code and given the new coa id; after the
                    // loop, the DAO resets the subject ids and the parent links for the target
                    // year.
                    accountantsubject.refushCoaIdByYear(st_id, Integer
                            .parseInt(set_year), coa_id_new, (String) asMap
                            .get("chr_code"));
                }
            }
        }

        // 维护外键 指定下级年度新科目id
        accountantsubject.refushAsByYear(st_id, nextYear);
        // 维护parent_id
        accountantsubject.refushASParentByYear(st_id, nextYear);
    }

    // 删除某一年的会计科目
    public void deleteAccountSub(String st_id, String set_year)
        throws Exception
    {
        // The year string is passed through to the DAO as given.
        accountantsubject.deleteAsByStId(st_id, set_year);
    }
}
