// Stand-in for the report platform's parameter bean (com.milatec.pf.reportcy.object.ParameterBean).
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public class ParameterBean implements IParameter {
    private String name, chName, value, source, inputType;
    private boolean showInAdvanced;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getChName() { return chName; }
    public void setChName(String chName) { this.chName = chName; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getInputType() { return inputType; }
    public void setInputType(String inputType) { this.inputType = inputType; }
    public boolean isShowInAdvanced() { return showInAdvanced; }
    public void setShowInAdvanced(boolean b) { showInAdvanced = b; }
}
