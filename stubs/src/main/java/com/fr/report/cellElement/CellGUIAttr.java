// Stand-in for the report engine's cell GUI attributes (com.fr.report.cellElement.CellGUIAttr):
// whether a cell is editable, visible and printed, its tooltip and its editor. A sheet uses one
// for its own editability too.
package com.fr.report.cellElement;

public class CellGUIAttr {
    private boolean editable = true;
    private boolean visible = true;
    private boolean printContent = true;
    private int editableState;
    private String tooltipText;
    private Object cellEditorDef;

    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isPrintContent() { return printContent; }
    public void setPrintContent(boolean printContent) { this.printContent = printContent; }
    public int getEditableState() { return editableState; }
    public void setEditableState(int editableState) { this.editableState = editableState; }
    public String getTooltipText() { return tooltipText; }
    public void setTooltipText(String tooltipText) { this.tooltipText = tooltipText; }
    public Object getCellEditorDef() { return cellEditorDef; }
    public void setCellEditorDef(Object cellEditorDef) { this.cellEditorDef = cellEditorDef; }
}
