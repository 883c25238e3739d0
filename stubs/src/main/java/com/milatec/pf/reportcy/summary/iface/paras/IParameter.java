// Stand-in for the report platform's parameter interface
// (com.milatec.pf.reportcy.summary.iface.paras.IParameter): a report or function parameter with
// its name, title, value, value source, input type and whether it shows in the query panel.
package com.milatec.pf.reportcy.summary.iface.paras;

public interface IParameter {
    String getName();
    void setName(String name);
    String getChName();
    void setChName(String chName);
    String getValue();
    void setValue(String value);
    String getSource();
    void setSource(String source);
    String getInputType();
    void setInputType(String inputType);
    boolean isShowInAdvanced();
    void setShowInAdvanced(boolean showInAdvanced);
}
