// Stand-in for the report engine's text cell editor definition
// (com.fr.report.cellElement.TextCellEditorDef): the cell is edited as free text.
package com.fr.report.cellElement;

public class TextCellEditorDef {
}
