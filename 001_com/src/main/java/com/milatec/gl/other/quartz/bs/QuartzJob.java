/*
 * Records the web application's real root path, with forward slashes, when the servlet context is
 * set. Each call to downLoadeRHFile passes that path to PeopleBankEarningImportServices.
 */
package com.milatec.gl.other.quartz.bs;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public class QuartzJob implements ServletContextAware
{

    private String serverPath;

    public void setServletContext (ServletContext servletContext)
    {
        // The regex matches one backslash, so "C:\app\" turns into "C:/app/".
        serverPath = servletContext.getRealPath ("\\").replaceAll ("\\\\", "/");
    }

    private PeopleBankEarningImportServices pbEarningImportSevices;

    public void setPbEarningImportSevices (
            PeopleBankEarningImportServices pbEarningImportSevices)
    {
        this.pbEarningImportSevices = pbEarningImportSevices;
    }

    public void downLoadeRHFile ()
    {
        System.out.println ("执行了自定的定时器！");
        // setServletContext must have run first, or the import receives a null server path.
        pbEarningImportSevices.downLoadeRHFile (serverPath);
    }
}
