/*
 * Imports automatic voucher generation rules from an XML file. The file is loaded as a DOM
 * document and parsed into a list of rules, using the shared element service and the current set
 * id from Global.
 */
package com.milatec.gl.core.util.io;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.xml.AutoVoucherRulesXMLParse;
import com.milatec.pf.util.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * 凭证自动生成规则导入器
 *
 */
public class AutoVouSetImporter extends XMLImporter {
    /**
     * Fetched once when the class loads and shared by every instance.
     */
    private static IElementService elementService =
            (IElementService) BusinessFactory.getElementService();

    public AutoVouSetImporter(String fileName) {
        super(fileName);
    }

    public AutoVouSetImporter(String fileName, String filePath) {
        super(fileName, filePath);
    }

    protected List writeFileToObject(File file, Class calzz) {
		// Any load or parse exception is printed, and an empty list is returned.
		List result = new ArrayList();
		try {
			Document doc = XMLUtil.loadFile(file);
			result = AutoVoucherRulesXMLParse.parseFromXML(doc, elementService, Global.getSetId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
