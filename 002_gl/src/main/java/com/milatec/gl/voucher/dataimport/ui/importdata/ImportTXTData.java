/*
 * Reads a delimited text file line by line and turns each line, from a configured start row
 * onward, into a map of database field names to values. Each configured field takes a 1-based
 * column of the line, or one of three special values: the file name, a date built from the file
 * name, or the current row number. Any failure is shown in a message box and the method then
 * returns null. The reader is always closed in the finally block.
 */
package com.milatec.gl.voucher.dataimport.ui.importdata;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportFieldDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportTXTConfigDTO;
import com.milatec.pf.util.XMLData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImportTXTData implements IImportData {

    @Override
    public List importData(ImportConfigDTO configDTO) throws Exception {
        
        if (null == configDTO)
            return null;
        
        // TXT 的返回的数据类型
        ImportTXTConfigDTO txtConfigDTO = (ImportTXTConfigDTO) configDTO;
        // These are declared outside the try so the finally block can close the reader even when
        // reading fails.
        File f = null;
        BufferedReader bf = null;
        try {
            if (!configDTO.getImportMessage()) {
                return null;
            }
            // 数据处理
            List result = new ArrayList();
            f = txtConfigDTO.getFile();
            bf = new BufferedReader(new FileReader(f));
            
            // Without a field list divData has nothing to map, so the import is stopped before any
            // line is read.
            if (null == txtConfigDTO.getImportFieldDTOList())
                throw new Exception("请联系开发人员检查配置文件");
            
            int detailStartIndex = txtConfigDTO.getDetailStartIndex();
            int nowRow = 0;

            String s = bf.readLine();
            Map map = null;
            // An empty or missing first line is taken to mean the file holds no usable data.
            if (DataTools.isNull(s)) {
                throw new Exception("文本数据不全");
            }
            
            while (null != s) {
                nowRow++;
                // 不是从头行导入数据
                if (nowRow >= detailStartIndex) {
                    try {
                        map = divData(txtConfigDTO,s,nowRow);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception(new StringBuffer().append("导入文本")
                                .append(nowRow).append("行")
                                .append(e.getMessage()).toString());
                    }
                    result.add(map);
                }
                s = bf.readLine();
            }

            // A file that ends before the start row would otherwise return an empty list silently,
            // so it is reported as an error.
            if (nowRow < detailStartIndex) {
                throw new Exception("文件的行数不满足配置文件的开始行");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            BookUIUtil.getMessageBox("导入异常",
                    new StringBuffer().append("异常：").append(e.getMessage())
                            .toString()).setVisible(true);
        } finally {
            if (bf != null)
                bf.close();// 关闭文件打开
        }
        return null;

    }

    /**
     * 提取对应行的信息转换成 XMLData 返回
     * 
     * @param configDTO
     * @param line
     *            行消息数据
     * @param nowRow
     *            所在行次
     * @return XMLData 的对象
     * @throws Exception 
     */
    private HashMap divData(ImportConfigDTO configDTO, String line,int nowRow) throws Exception {
        // The map is created as an XMLData so that the cast to HashMap on return succeeds.
        Map row = new XMLData();
        // 获取截取数据的标志
        String vidStr = ((ImportTXTConfigDTO) configDTO).getDivStr();
        // If no separator is configured, tab is used. split treats the separator as a regular
        // expression.
        if (DataTools.isNull(vidStr))
            vidStr = "\t";
        
        // 截取数据
        String[] currentStr = line.split(vidStr);
        String fileName = "";
        try{
           String fileNameAll = ((ImportTXTConfigDTO) configDTO).getFile().getName();
           // The part of the file name before the first match of ".txt" is used, so 12345678.txt
           // gives 12345678.
           fileName = fileNameAll.split(".txt")[0];
        }catch (Exception e) {
                throw new Exception("文本文件名称不符合规范！请选择txt文件");
        }
        ImportFieldDTO ifDto = null;
        Iterator it = configDTO.getImportFieldDTOList().iterator();
        while (it.hasNext()) {
            ifDto = (ImportFieldDTO) it.next();

            try {
                // Position 0 means the field is not filled. The negative positions are special
                // values, and any other position is a 1-based column index.
                if(ifDto.getPosition() == 0)
                    continue;
                if(ifDto.getPosition() == -1){//取文件名称
                    row.put(ifDto.getField_DBName(), fileName);
                    continue;
                }
                if(ifDto.getPosition() == -2){//由文件名称转换日期
                    row.put(ifDto.getField_DBName(), transformDate(fileName));
                    continue;
                }
                if(ifDto.getPosition() == -3){//取所在行次
                    row.put(ifDto.getField_DBName(), String.valueOf(nowRow));
                    continue;
                }
                // An empty column falls back to the field's default value. A position beyond the
                // columns of the line throws, and the error is reported with that position.
                if (!DataTools.isNull(currentStr[ifDto.getPosition() - 1])) {
                    if (!DataTools.isNull(ifDto.getField_DBName()))
                        row.put(ifDto.getField_DBName(), currentStr[ifDto
                                .getPosition() - 1]);
                }else{
                    if (!DataTools.isNull(ifDto.getField_DBName()))
                        row.put(ifDto.getField_DBName(), ifDto.getDefaultValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception(new StringBuffer().append(ifDto.getPosition()).append("列数据有问题,原因：").append(e.getMessage()).toString());
            }
        }
        return (HashMap) row;
    }

    /**
     * The file name must be exactly 8 characters, read as 4 year, 2 month and 2 day characters.
     * For example, 12345678 becomes 1234-56-78. The parts are not checked for being numbers or
     * valid dates.
     */
    private String transformDate(String fileName) throws Exception {
        if(fileName.length()!=8)
            throw new Exception("文件名的长度不是8位");
        String year = fileName.substring(0,4);
        String month = fileName.substring(4,6);
        String date = fileName.substring(6,8);
        String time=year;
        if(month.length()==1)
            time+="-0"+month;
        else
            time+="-"+month;
        if(date.length()==1)
            time+="-0"+date;
        else
            time+="-"+date;
        return time;
    }


}
