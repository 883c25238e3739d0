/*
 * Runs one import of the people's bank income files. downLoadeRHFile stores the server path, loads
 * or creates the configuration, downloads the queued files from the exchange center into the
 * accept directory, then parses every file found there. Each file whose header data type matches
 * becomes GlPbImportdataDTO records through XPath and reflection. Those records are enriched with
 * the local income subject and inserted in one batch per file. Parsed files move to the backup
 * path, and files that throw move to the mistake path.
 */
package com.milatec.gl.other.quartz.bs;

import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.other.quartz.dao.PeopleBankEarningImportDAO;
import com.milatec.gl.other.quartz.dto.ExchangeCenterConfigDTO;
import com.milatec.gl.other.quartz.dto.GlPbImportdataDTO;
import com.milatec.gl.other.quartz.util.ExchangeFileLogger;
import com.milatec.gl.other.quartz.util.FileOperate;
import com.milatec.gl.other.quartz.util.XMLParse;
import com.milatec.pf.exchange.client.DataExchangeManager;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Node;

public class PeopleBankEarningImportServices
{
    /**
     * Prefix for every configured directory. It must be set before the configuration is first
     * loaded, because checkConfigIsExist prepends it at that point.
     */
    private String serverPath;

    public void setDao (PeopleBankEarningImportDAO dao)
    {
        this.dao = dao;
    }

    public void setElementService (IElementService elementService)
    {
        this.elementService = elementService;
    }

    public void setConfigService (IConfigManage configService)
    {
        this.configService = configService;
    }

    private PeopleBankEarningImportDAO dao;

    private IElementService elementService;

    private IConfigManage configService;

    /**
     * Progress is logged at fatal level, which log4j passes unless the logger is turned off.
     */
    private Logger logger = ExchangeFileLogger.getExchangeFileLogger ();

    /**
     * Loaded once and then reused; its directory paths already include serverPath.
     */
    private ExchangeCenterConfigDTO configDto;
    

    /**
     * 人行数据导入：下载并解析数据文件
     */
    public void downLoadeRHFile (String serverPath)
    {
        // Stored first because getConfigDto, called next, builds the directory paths from it.
        this.serverPath = serverPath;
        logger.fatal ("人行数据导入开始！");
        logger.fatal ("服务器的路径为：" + serverPath);
        StringBuffer log = new StringBuffer ();
        // 取得配置信息
        getConfigDto ();
        // 从数据中心下载数据文件
        downloadFileMethod (log);
        logger.fatal (log);
        // 解析数据文件
        getParseFilePath (configDto.getAcceptFilePath ());
        logger.fatal ("人行数据导入结束！");
    }

    /**
     * @category 取得配置信息
     */
    public void getConfigDto ()
    {
        // Only the first successful load counts. A null result leaves the field null so the next
        // call tries again, and once a configuration is cached a later serverPath is ignored.
        if (configDto == null)
            configDto = checkConfigIsExist ();
    }

    /**
     * @category 检测配置信息是否存在，不存在时保存默认配置
     * @return 配置信息，路径已加上服务器路径
     */
    public ExchangeCenterConfigDTO checkConfigIsExist ()
    {
        // This local shadows the field; the caller stores the result.
        ExchangeCenterConfigDTO configDto = null;
        GlConfigManage configManager = null;
        try
        {
            List list = configService.getOptionList ("人行收入数据导入配置001");
            if (list != null && list.size () > 0 && !list.isEmpty ())
            {
                // Only the first stored configuration is used when several exist.
                configManager = (GlConfigManage) list.get (0);
            }
            else
            {
                ExchangeCenterConfigDTO dto;
                dto = (ExchangeCenterConfigDTO) configService.getDefaultDTO ();
                // With no stored configuration the default one is saved and used, so the first run
                // creates it.
                configManager = configService.saveOption (dto);
                
            }
        }
        catch (Exception e)
        {
            // Errors are printed and swallowed, leaving configManager null, so the method returns
            // null.
            e.printStackTrace ();
        }
        if (configManager != null)
        {
            // Each directory is prefixed by plain concatenation: serverPath "C:/app/" and
            // "/test/accept/" give "C:/app//test/accept/".
            configDto = (ExchangeCenterConfigDTO) configManager.getObject ();
            /** 路径= 服务器路径 + 配置路径 */
            configDto.setAcceptFilePath (serverPath
                    + configDto.getAcceptFilePath ());
            configDto.setAcceptEncryptFilePath (serverPath
                    + configDto.getAcceptEncryptFilePath ());
            configDto.setBackupFilePath (serverPath
                    + configDto.getBackupFilePath ());
            configDto.setMistakeFilePath (serverPath
                    + configDto.getMistakeFilePath ());
        }
        return configDto;
    }

    /**
     * @category 从数据中心下载数据文件
     */
    public void downloadFileMethod (StringBuffer log)
    {
        String ip = configDto.getIp ();
        int port = configDto.getPort ();
        String userName = configDto.getUserName ();
        String password = configDto.getPassWord ();
        String appCode = configDto.getAppCode ();
        SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy");
        // The current year, formatted as four digits and parsed, selects which year's queue is
        // listed and downloaded.
        int setYear = Integer.parseInt (dateFormat.format (new Date ()));

        try
        {

            // A new exchange client is created on each run from the configured host and port.
            DataExchangeManager dataExchangeManager = new DataExchangeManager (
                    ip, port);

            List list = dataExchangeManager.getDownloadFileList (userName,
                    password, setYear, appCode, 0);

            System.out.println (userName + "得到队列数" + list.size ());

            log.append ("【开始下载文件，");
            if (configDto.getAcceptFileIsEncrypt ())
            {
                log.append ("文件是加密文件，即将下载到:"
                        + configDto.getAcceptEncryptFilePath () + " 目录下;");
            }
            else
            {
                log.append ("文件是明文文件，即将下载到:"
                        + configDto.getAcceptFilePath () + " 目录下;");
            }

            log.append ("需要下载 " + list.size () + " 个文件;");

            int count = 0;
            for (int i = 0; list != null && i < list.size (); i++)
            {
                XMLData xmldata = (XMLData) list.get (i);
                // The remote file name comes from the data_url field of each queue entry, trimmed.
                String file = String.valueOf ((Object) xmldata.get ("data_url")).trim ();

                if (configDto.getAcceptFileIsEncrypt ())
                {
                    // 下载数据文件
                    String acceptEncryptFilePath = configDto
                            .getAcceptEncryptFilePath ();
                    // Encrypted files are first downloaded into the encrypted directory.
                    // notEncryptedFile then decrypts them from there into the accept directory,
                    // which is the one parsed afterwards.
                    dataExchangeManager.downloadFile (userName, password,
                            acceptEncryptFilePath, file, setYear, appCode, true);
                    // 解密数据文件
                    String acceptFilePath = configDto.getAcceptFilePath ();
                    dataExchangeManager.notEncryptedFile (
                            acceptEncryptFilePath, acceptFilePath);
                }
                else
                {
                    String acceptFilePath = configDto.getAcceptFilePath ();
                    // Plain files go straight into the accept directory.
                    dataExchangeManager.downloadFile (userName, password,
                            acceptFilePath, file, setYear, appCode, false);
                }
                // count only advances for files that downloaded without throwing. The first
                // exception ends the loop, skips the success summary and appends the error text
                // instead.
                count++;
                System.out.println (file + "文件已经下载");
            }
            log.append ("成功下载 " + count + " 个文件;】");
        }
        catch (Exception e)
        {
            log.append ("连接数据中心时取得下载文件列表出错！");
            e.printStackTrace ();
        }
    }

    /**
     * @category 解析文件
     */
    public void getParseFilePath (String acceptFilePath)
    {
        StringBuffer log = new StringBuffer ();

        // Every file in the accept directory is parsed, including any left there by an earlier
        // run.
        List parseFileList = FileOperate.getLocalFilesName (acceptFilePath);
        log.append ("【开始解析文件" + "，需要解析 "
                + parseFileList.size () + " 个文件,文件所在路径："
                + acceptFilePath + ";");

        int sucessCount = 0;
        int errotCount = 0;
        for (int i = 0; i < parseFileList.size (); i++)
        {
            // A file counts as a success only if it yields at least one record. A type mismatch, a
            // parse error, or a matching file with no records all count as failures.
            List dtoList = parseXML (parseFileList.get (i).toString ());
            if (dtoList != null && dtoList.size () > 0)
            {
                sucessCount++;
                // Records are saved file by file. saveRecordToDataBase catches nothing, so an
                // error there leaves this method and the remaining files stay unparsed.
                saveRecordToDataBase (dtoList);
            }
            else
            {
                errotCount++;
            }
        }
        log.append ("解析成功 " + sucessCount + " 个文件,"
                + "解析失败 " + errotCount + " 个文件】");
        logger.fatal (log);
    }

    /**
     * @category 解析原始文件，返回dtoList。
     * @return
     */
    public List parseXML (String filepath)
    {
        // Stays null when the data type does not match or parsing throws; the caller counts both
        // as failures.
        List dtoList = null;
        try
        {
            XMLParse parse = new XMLParse ();
            Document document = parse.read (filepath);
            Map relationMap = configDto.getXMLAndDTORelationMap ();

            System.out.println ("解析文件的路径：" + document.getName ());

            // Both header nodes are read once per file, and their text is copied into every
            // record.
            Node dataTypeNode = document.selectSingleNode (configDto
                    .getDataTypeXpath ());
            Node sendTimeNode = document.selectSingleNode (configDto
                    .getSendTimeXpath ());

            // 数据文件类型正确时，开始解析
            if (dataTypeNode != null
                    && dataTypeNode.getText () != null
                    && dataTypeNode.getText ()
                            .equals (configDto.getDataTypeValue ()))
            {
                // Each node the record XPath selects becomes one DTO.
                String xpath = configDto.getXmlXpath ();
                List list = document.selectNodes (xpath);
                System.out.println ("符合记录的条数：" + list.size ());

                dtoList = new ArrayList ();
                Iterator it = list.iterator ();
                Node node = null, n = null;
                while (it.hasNext ())
                {
                    node = (Node) it.next ();
                    GlPbImportdataDTO dto = new GlPbImportdataDTO ();

                    dto.setDataType (dataTypeNode.getText ());
                    dto.setSendTime (sendTimeNode.getText ());
                    Iterator ite = relationMap.keySet ().iterator ();
                    while (ite.hasNext ())
                    {
                        // 将记录的属性值赋予DTO对象
                        String key_attribute = (String) ite.next ();
                        // Looks for the child attribute element named by the mapping key; an
                        // attribute absent from a record leaves that property unset.
                        n = node.selectSingleNode ("attribute[@name='"
                                + key_attribute + "']");
                        // 如果找到记录的属性值，则给dto赋值
                        if (n != null)
                        {
                            System.out.println (n.getText ());
                            // Null text is stored as an empty string.
                            String value = n.getText () == null ? "" : n
                                    .getText ();
                            // The mapping value names the DTO property whose setter ReflectionUtil
                            // invokes with the text.
                            ReflectionUtil.invokeSetMethod (dto, relationMap
                                    .get (key_attribute).toString (),
                                    new Object[] { value });
                        }
                    }
                    dtoList.add (dto);
                }

                // 如果解析文件的同时备份解析文件，则备份原始文件到指定的路径
                if (configDto.getParseFileIsBackUp ())
                {
                    // Only files of the expected data type are moved out. A file of another type
                    // stays in the accept directory and is read again on the next run.
                    String backupFilePath = configDto.getBackupFilePath ();
                    backParseFile (filepath, backupFilePath);
                }
            }
        }
        catch (Exception e)
        {
            // 记录解析原始文件失败的备份
            String backupFilePath = configDto.getMistakeFilePath ();
            // Any failure while reading or mapping moves the file to the mistake directory, so it
            // is not parsed again.
            backParseFile (filepath, backupFilePath);
            e.printStackTrace ();
        }
        return dtoList;
    }

    /**
     * @category 将文件dtoList保存到表中
     * @param dtoList
     */
    public void saveRecordToDataBase (List dtoList)
    {
        // The set id comes from the current session's user context and scopes the income subject
        // lookup.
        String stID = SessionUtil.getUserInfoContext ().getSetID ();
        // 按预算科目编码查找本地收入科目，找到时写入其ID和名称
        for (int i = 0; i < dtoList.size (); i++)
        {
            GlPbImportdataDTO dto = (GlPbImportdataDTO) dtoList.get (i);
            // Looks up the IN_BS element whose code equals the record's budget subject code.
            CommonElementDto commonDto = elementService.findEleValue (stID, "IN_BS",
                    dto.getBudgetsubjectcode ());
            // Each record gets a fresh id and the current time before saving.
            dto.setId (UUIDRandom.generate ());
            dto.setCreateDate (new Date ());
            // The local code is always copied from the budget subject code; the id and name are
            // filled only when a matching element exists.
            if (commonDto != null)
            {
                dto.setLocalInBsId (commonDto.getChr_id ());
                dto.setLocalInBsCode (dto.getBudgetsubjectcode ());
                dto.setLocalInBsName (commonDto.getChr_name ());
            }
            else
            {
                dto.setLocalInBsCode (dto.getBudgetsubjectcode ());
            }
        }
        // All records of one file are inserted together after enrichment.
        dao.addByList (dtoList);
    }

    /**
     * @category 备份解析完成或解析出错的文件数据到指定路径的文件中
     * @param filename
     *            原始文件
     * @param backupFilePath
     *            备份路径
     */
    public void backParseFile (String filename, String backupFilePath)
    {
        // 备份文件，保持文件名不变
        File file = new File (filename);
        String backupFileName = file.getName ();

        String backupFile = "";
        // A separator is added only when needed: "/bak" with "a.xml" and "/bak/" with "a.xml" both
        // give "/bak/a.xml".
        if (!backupFilePath.endsWith ("/"))
        {
            backupFile = backupFilePath + "/" + backupFileName;
        }
        else
        {
            backupFile = backupFilePath + backupFileName;
        }

        // With encrypted backup, the original is encrypted into the backup path and then deleted;
        // otherwise it is moved there. Either way it leaves the source directory.
        if (configDto.getBackupFileIsEncrypt ())
        {
            String ip = configDto.getIp ();
            int port = configDto.getPort ();

            DataExchangeManager dataExchangeManager = new DataExchangeManager (
                    ip, port);
            // 加密文件备份到备份路径
            dataExchangeManager.encryptedFile (filename, backupFile);

            // 删除原始文件
            FileOperate fo = new FileOperate ();
            fo.delFile (filename);
        }
        else
        // 移动文件到备份路径
        {
            FileOperate fo = new FileOperate ();
            fo.moveFile (filename, backupFile);
        }
    }

    /**
     * Prints the names of the files in a fixed local directory; it does not run an import.
     */
    public static void main (String arg[]) throws Exception
    {
        new PeopleBankEarningImportServices ();

         String acceptFilePath =
         "D:/JavaServer/tomcat5.0.28";

        //显示文件下所有的文件
        List list = FileOperate.getLocalFilesName (acceptFilePath);
        for (int i = 0; i < list.size (); i++)
        {
            System.out.println (list.get (i));
        }

    }
}
