/*
 * Imports account subjects from an Excel sheet. It hands ImportData a fixed list of column ids,
 * marks the sheet as having a title row, and returns the rows ImportData collects.
 */
package com.milatec.gl.core.util.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccSubjectImporter extends ExcelImporter {


    public AccSubjectImporter(String fileName) {
        super(fileName);
    }

    public AccSubjectImporter(String fileName, String filePath) {
        super(fileName, filePath);
    }

    /**
     * Column ids passed to ImportData, in this order.
     */
    String[] AS_ELE_ID = {"chr_code", "chr_name", "sub_type_name", "debit_name",
            "sub_kind_name", "help_code", "analy_code", "elements", "remark", "foreign_mon", "unit_num"};

    /**
     * 对Excel对象导入处理:使用ImportData类
     *
     * @param file 所要导入的Excel文件对象
     */
    protected List writeFileToObject(File file, Class calzz) {
        // Starts as an empty list, so when an exception is printed and swallowed the caller gets
        // an empty list rather than null.
        List importList = new ArrayList();
        try {
            ImportData importdata = new ImportData();
            importdata.addColumnId(AS_ELE_ID);
            importdata.setSheetWithTitle(true);
            importdata.importFromFile(file);
            importList = importdata.getAsData();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return importList;
    }

}
