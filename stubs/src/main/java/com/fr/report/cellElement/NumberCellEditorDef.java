// Stand-in for the report engine's number cell editor definition
// (com.fr.report.cellElement.NumberCellEditorDef): the cell takes a number with at most the given
// integer and decimal digits.
package com.fr.report.cellElement;

public class NumberCellEditorDef {
    private int maxIntegerLength = -1;
    private int maxDecimalLength = -1;

    public int getMaxIntegerLength() { return maxIntegerLength; }
    public void setMaxIntegerLength(int n) { maxIntegerLength = n; }
    public int getMaxDecimalLength() { return maxDecimalLength; }
    public void setMaxDecimalLength(int n) { maxDecimalLength = n; }

    /** True when the text is a number within the digit limits (a limit below 0 is none). */
    public boolean accepts(String text) {
        String t = text.trim();
        if (!t.matches("-?\\d*(\\.\\d*)?") || t.equals("-") || t.equals(".")) {
            return false;
        }
        int dot = t.indexOf('.');
        String ip = (dot < 0 ? t : t.substring(0, dot)).replace("-", "");
        String dp = dot < 0 ? "" : t.substring(dot + 1);
        return (maxIntegerLength < 0 || ip.length() <= maxIntegerLength)
                && (maxDecimalLength < 0 || dp.length() <= maxDecimalLength);
    }
}
