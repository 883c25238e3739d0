/*
 * Filters a file listing down to non-directory files whose absolute path contains three configured
 * substrings: a directory, a file name and an extension; the no-argument constructor fills them
 * with fixed defaults.
 */
package com.milatec.gl.core.util;

import java.io.File;
import java.io.FileFilter;

/**
 * 只接受路径中同时包含目录、文件名和扩展名的文件
 */
public class LocalMemFileFilter implements  FileFilter
{

    String dir=null;
    String fileName=null;
    String extendFileName=null;

    public  LocalMemFileFilter()
    {

       this("C:\\memory\\FTable\\","gl_voucher_detail_table","mem");

    }

    public  LocalMemFileFilter(String dir,String fileName,String extendFileName)
    {

        this.dir=dir;
        this.fileName=fileName;
        this.extendFileName=extendFileName;

    }


    public boolean accept(File pathname) {
        if( null==pathname){
            return false;
        }

        if( pathname.isDirectory()){
            return false;
        }

        String  absolutePath = pathname.getAbsolutePath();

        // Each test is a plain substring search over the whole absolute path, so the extension may
        // match anywhere, not only at the end, and the checks could run in any order.
        if( -1 == absolutePath.indexOf( this.extendFileName))  {
            return false;
        }


        if( -1 == absolutePath.indexOf(this.dir)){
            return false;
        }

        if( -1 == absolutePath.indexOf(this.fileName)){
            return false;
        }

        return true;

    }
}
