/*
 * Supplies and reads back the stored settings for the people's bank income import. getDefaultDTO
 * builds a default ExchangeCenterConfigDTO with connection details, working directories, header
 * XPaths and a record XPath. buildOption pins each stored row's st_id and set_year to "1".
 * getOptionList loads rows for the fixed option name with those same two values, turns each row
 * into a GlConfigManage and attaches its saved DTO.
 */
package com.milatec.gl.other.quartz.bs;

import com.milatec.gl.core.server.configmanage.bs.ConfigManageImpl;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.other.quartz.dto.ExchangeCenterConfigDTO;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeCenterConfigServices extends ConfigManageImpl
{
    @Override
    protected String getOptionInfo (Object infoDTO)
    {
        // This literal is the only option name getOptionList will load, and
        // PeopleBankEarningImportServices asks for it by the same text, so all three must stay
        // equal.
        return "人行收入数据导入配置001";
    }

    @Override
    protected int getOptionType ()
    {
        return 9;
    }

    @Override
    public void checkDTO (Object condDTO) throws Exception
    {
    }

    @Override
    public void checkIsExistTheSameCodeOrName (Object condDTO) throws Exception
    {
    }

    @Override
    public Object getDefaultDTO () throws Exception
    {
        ExchangeCenterConfigDTO dto = new ExchangeCenterConfigDTO ();

        /**
         * 连接数据中心的配置, 文件路径, 文档对象中的xpath
         */
        dto.setIp ("10.147.32.248");
        dto.setPort (7755);
        dto.setUserName ("800001");
        dto.setPassWord ("PASSWORD_PLACEHOLDER");
        dto.setAppCode ("601");
        dto.setDataTypeValue ("313");
        dto.setAcceptFileIsEncrypt (false);
        dto.setParseFileIsBackUp (true);
        dto.setBackupFileIsEncrypt (false);
        dto.setAcceptFilePath ("/test/accept/");
        dto.setAcceptEncryptFilePath ("/test/acceptEncrypt/");
        dto.setBackupFilePath ("/test/back/");
        dto.setMistakeFilePath ("/test/mistake/");
        // parseXML reads these XPaths: a file is parsed only when the dataType node text equals
        // the data type value set above, and the sendTime text is copied into every record.
        dto.setDataTypeXpath ("/root/header/dataType");
        dto.setSendTimeXpath ("/root/header/sendTime");

        String xpath = "/root/body/object[@name='nrbudget']/record/object[@name='nrbudgetbill']/record";
        dto.setXmlXpath (xpath);

        // Keys are XML attribute names looked up under each record; values are the DTO property
        // names whose setters parseXML calls by reflection. Here every attribute maps to a
        // property of the same name.
        Map map = new HashMap ();
        map.put ("taxorgcode", "taxorgcode");
        map.put ("trecode", "trecode");
        map.put ("budgettype", "budgettype");
        map.put ("budgetlevelcode", "budgetlevelcode");
        map.put ("budgetsubjectcode", "budgetsubjectcode");
        map.put ("budgetsubjectname", "budgetsubjectname");
        map.put ("dayamt", "dayamt");
        map.put ("monthamt", "monthamt");
        map.put ("yearamt", "yearamt");
        dto.setXMLAndDTORelationMap (map);
        return dto;
    }

    @Override
    protected GlConfigManage buildOption (Object obj) throws Exception
    {
        GlConfigManage glConfigManage = super.buildOption (obj);
        // Fixed to "1" so that stored rows match the "1", "1" filter that getOptionList passes to
        // loadOptionList.
        glConfigManage.setSt_id ("1");
        glConfigManage.setSet_year ("1");
        return glConfigManage;
    }

    @Override
    public List getOptionList (String optionInfo) throws Exception
    {
        List dataSet = null;
        if ("人行收入数据导入配置001".equals (optionInfo))
        {
            dataSet = this.getConfigDAO ().loadOptionList (
                    getOptionType (), optionInfo, "1", "1");
        }

        List result = null;
        // An unmatched option name, or no rows, yields null rather than an empty list;
        // checkConfigIsExist treats both cases as a reason to save the default.
        if (dataSet != null)
        {
            int length = dataSet.size ();
            if (length > 0)
            {
                result = new ArrayList ();
                for (int i = 0; i < length; i++)
                {
                    try
                    {
                        result
                                .add (PropertiesUtil
                                        .getData (
                                                (XMLData) dataSet.get (i),
                                                GlConfigManage.class));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace ();
                        // A single row that fails to convert discards all rows converted so far
                        // and makes the method return null.
                        return null;
                    }
                    // Index i is valid because each earlier pass added exactly one entry.
                    GlConfigManage glConfigManage = (GlConfigManage) result
                            .get (i);
                    glConfigManage.setObject (getOptionByID (glConfigManage
                            .getConfig_id ()));
                }
            }
        }
        return result;
    }
}
