/*
 * Configures log4j once, in a static initializer, from props/exchange_log.properties. It then
 * returns the logger named DownloadFileImportLogger. If that resource cannot be resolved to a file
 * path, the IOException is only printed, and getExchangeFileLogger returns null.
 */
package com.milatec.gl.other.quartz.util;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class ExchangeFileLogger {
	private static Logger logger = null;
	 static{
	   Resource res = new ClassPathResource("props/exchange_log.properties");
	   try {
		   String configPath =res.getFile().getPath();
		   PropertyConfigurator.configure(configPath);
		   logger = Logger.getLogger("DownloadFileImportLogger");
	    } catch (IOException e) {
			e.printStackTrace();
	    }
	 }
	 public static Logger getExchangeFileLogger(){
	  return logger;
	 }
}
