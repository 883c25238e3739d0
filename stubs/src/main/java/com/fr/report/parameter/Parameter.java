// Stand-in for the report engine's report parameter (com.fr.report.parameter.Parameter): a
// name and its value.
package com.fr.report.parameter;

public class Parameter {
    private String name;
    private Object value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
