/*
 * Carries out the actions behind the voucher import dialog. chooseConfigFile stores an XML file in
 * configFile, and confirm later reads that field, so a file must be chosen before confirming.
 * confirm parses the file into an ImpConfigDTO and starts an ImportThread. The thread shows a
 * progress dialog and loops over the book sets, falling back to the current one. For each set,
 * importDataBySt queries the source database through a GlJdbcTemplate and hands the rows to the
 * server-side IVouImport service. The messages the service returns are joined into one summary,
 * shown when every set has finished.
 */
package com.milatec.gl.other.dataimport.ui.action;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.conn.ConnctionFactory;
import com.milatec.gl.core.base.conn.GlJdbcTemplate;
import com.milatec.gl.core.base.msg.GMessageBoxEx;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.other.dataimport.dto.ImpConfigDTO;
import com.milatec.gl.other.dataimport.ibs.IVouImport;
import com.milatec.pf.util.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.w3c.dom.Document;

public class VouImportAction
{
    private static final String VOU_IMPORT_SERVICE = "gl.vouImportService";
    /**
     * The import service is looked up by bean name once, when the action is created.
     */
    private IVouImport vouImport = (IVouImport) BeanUtil.getServerBean(VOU_IMPORT_SERVICE);
    
    private File configFile;

    public void chooseConfigFile(JTextField textField)
    {
        this.configFile = FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame,
                "xml");
        // The chooser yields null when no file is picked; the field is then cleared so the shown
        // path matches configFile.
        if (this.configFile != null)
            textField.setText(this.configFile.getAbsolutePath());
        else
            textField.setText("");
    }

    public void confirm()
    {
        if (this.configFile == null)
        {
            JOptionPane.showMessageDialog(Global.mainFrame, "迁移配置文件为空，不能进行数据迁移！");
        }
        else
        {
            try
            {
                // A load or parse failure is only printed to the console; the user gets no dialog
                // for it.
                Document doc = XMLUtil.loadFile(this.configFile);
                ImpConfigDTO config = (ImpConfigDTO) XMLParser.parseDocToObject(doc);
                if (config == null)
                {
                    JOptionPane.showMessageDialog(Global.mainFrame,
                            "迁移配置文件为空，不能进行数据迁移！");
                }
                else
                {
                    // The import runs on its own thread, so the listener that called confirm
                    // returns without waiting for it.
                    new ImportThread(config).start();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void cancel(JDialog dialog)
    {
        dialog.dispose();
    }

    /**
     * A non-static inner class, so run can call the enclosing importDataBySt and use its vouImport
     * service.
     */
    class ImportThread extends Thread
    {
        private ImpConfigDTO config;

        public ImportThread(ImpConfigDTO config)
        {
            this.config = config;
        }

        @Override
        public void run()
        {
            ProgressDialog proDialog = null;
            try
            {
                // The progress dialog starts before any work and is stopped after the try block,
                // whether the import succeeded or an exception was caught.
                proDialog = new ProgressDialog("数据量较大，可能需要几分钟时间，请耐心等待...");
                proDialog.start();

                // 数据库信息设置在JdbcTemplate中，要把其复制一份
                // 防止因为copy属性导致将数据源也覆盖
                ImpConfigDTO configClone = new ImpConfigDTO();
                // Only the mapping settings are copied and the data source is left out;
                // configClone goes to the service, while the original config keeps building the
                // SQL.
                configClone.setCodeGroupId(this.config.getCodeGroupId());
                configClone.setOldStField(this.config.getOldStField());
                configClone.setNeedCodeTrans(this.config.isNeedCodeTrans());
                configClone.setUserCodeRelation(this.config.getUserCodeRelation());
                configClone.setVouRelationField(this.config.getVouRelationField());
                configClone.setRemainfieldRelation(this.config.getRemainfieldRelation());
                configClone.setVoufieldRelation(this.config.getVoufieldRelation());
                configClone.setBillTypeRelation(this.config.getBillTypeRelation());
                
                // All reads for every book set go through this one template, built from the
                // configured data source.
                GlJdbcTemplate jdbcTemplate = ConnctionFactory.getJdbcTemplate(this.config.getDataSource());
                ArrayList bookSet = this.config.getBookSetImport();
                String hint = "";
                // With no book sets configured, only the current global set id is imported.
                if (bookSet == null || bookSet.isEmpty())
                {
                    bookSet = new ArrayList();
                    bookSet.add(Global.getSetId());
                }
                for (int i = 0; i < bookSet.size(); i++)
                {
                    String stId = bookSet.get(i).toString();
                    // Each set's messages are appended in list order; an exception in any set
                    // stops the loop and skips the success box.
                    hint = hint + importDataBySt(this.config, configClone, jdbcTemplate, stId);
                }
                GMessageBoxEx mbx = new GMessageBoxEx("数据导入成功！",hint);
                mbx.setVisible(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(Global.mainFrame, "导入数据失败！原因：" + e.getMessage());
            }
            proDialog.stopProgress();
        }
    }

    /**
     * 按账套导入凭证、期初数和凭证关联关系，返回导入信息
     */
    private String importDataBySt(ImpConfigDTO config, ImpConfigDTO configClone, GlJdbcTemplate jdbcTemplate,String stId) throws Exception
    {
        // The same global business year is used for every book set.
        String setYear =  Global.getSetYear();
        List data = null;
        // Looks up the "ST" element for the set id; its code feeds the SQL builders, and its code
        // and name head the message.
        CommonElementDto dto = ((IElementService) BusinessFactory.getElementService()).findEleValue("", "ST", stId);
        String setCode = dto.getChr_code();
        
        String hint = dto.getChr_code()+" "+dto.getChr_name()+"导入信息：\n";
        
        // An empty or missing month field means the whole year is read in one query; otherwise
        // twelve monthly queries run.
        if (config.getOldMonthField() == null || config.getOldMonthField().equalsIgnoreCase(""))
        {
            // 全年导入
            data = jdbcTemplate.findBySql(config.getWholeVouSql(setCode,setYear));
            // In the whole-year branch the result goes to importVou even when the query returns no
            // rows.
            hint = hint + vouImport.importVou(data, configClone,stId,setYear);
        }
        else
        {
        	hint = hint+"凭证导入信息：\n";
            // 按月导入
            int i = 1;
            for (; i <= 12; i++)
            {
                // Months 1 to 12 are queried one by one; months with no rows are not sent to the
                // service, but each month still prints a completion line.
                data = jdbcTemplate.findBySql(config.getMonthVouSql(setCode,setYear,i));
                if (data != null && !data.isEmpty())
                {
                    hint = hint + vouImport.importVou(data, configClone,stId,setYear);
                }
                System.out.println(dto.getChr_code()+" "+dto.getChr_name()+" "+i + "月完成！");
            }
           
        }
        // 导入期初数
        if(config.getRemainSql()!=null && !config.getRemainSql().equalsIgnoreCase("")){
        	// Opening balances are imported only when the remain SQL is set; the query itself
        	// comes from getWholeRemainSql for this set code and year.
        	hint = hint+"\n 期初数导入信息： \n";
        	data = jdbcTemplate.findBySql(config.getWholeRemainSql(setCode,setYear));
        	hint = hint + vouImport.importRemain(data, configClone,stId,setYear);
        }
        
        // 导入凭证关联关系
        if(config.getVouRelationSql()!=null && !config.getVouRelationSql().equalsIgnoreCase("")){
        	// Voucher relations follow the same rule: they run only when the relation SQL is
        	// non-empty, using the query from getWholeVouRelationSql.
        	hint = hint+"\n 关联关系导入信息： \n";
        	data = jdbcTemplate.findBySql(config.getWholeVouRelationSql(setCode,setYear));
        	hint = hint + vouImport.importVouRelation(data, configClone,stId,setYear);
        }
        
        return hint;
    }
}
