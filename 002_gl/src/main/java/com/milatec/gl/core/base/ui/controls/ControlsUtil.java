/*
 * Static factory helpers that build Swing components (text, integer and decimal fields, and
 * JPanels) and apply an optional border, size, colour, layout and children in one call. Null
 * dimensions, borders, layouts and children are skipped, leaving the component's defaults. The
 * isSetSize flag chooses between a fixed setSize and setPreferredSize, which layout managers
 * consult. The last createJPanel lays its children out with RowPreferedLayout and gives each one a
 * TableConstraints built from a per-child row share.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import javax.swing.JPanel;

public class ControlsUtil {
  public ControlsUtil() {
  }

  /**
   * The tooltip text goes to the FTextField constructor. When isSetSize is true the dimension is
   * applied with setSize, when it is false with setPreferredSize, and a null dimension skips both.
   * The colour is applied even when it is null, unlike in the panel helpers.
   */
  public static com.milatec.pf.control.FTextField createFTextField(String toolTipText,
                                            java.awt.Dimension dimension,
                                            boolean isSetSize,
                                            javax.swing.border.Border border,
                                            java.awt.Color color) {
    com.milatec.pf.control.FTextField fTextField = new com.milatec.pf.control.FTextField(toolTipText);
    if (border != null)
      fTextField.setBorder(border);
    if (isSetSize) {
      if (dimension != null)
        fTextField.setSize(dimension);
    }
    else {
      if (dimension != null)
        fTextField.setPreferredSize(dimension);
    }
    fTextField.setBackground(color);
    return fTextField;
  }
  /**
   * Follows the same steps as createFTextField, for an FIntegerField.
   */
  public static FIntegerField createFIntegerField(String toolTipText,
                                                  java.awt.Dimension dimension,
                                                  boolean isSetSize,
                                                  javax.swing.border.Border border,
                                                  java.awt.Color color) {
    FIntegerField fIntegerField = new FIntegerField(toolTipText);
    if (border != null)
      fIntegerField.setBorder(border);
    if (isSetSize) {
      if (dimension != null)
        fIntegerField.setSize(dimension);
    }
    else {
      if (dimension != null)
        fIntegerField.setPreferredSize(dimension);
    }
    fIntegerField.setBackground(color);
    return fIntegerField;
  }
  /**
   * Follows the same steps for FDecimalField, which resolves from this package because it is not
   * imported.
   */
  public static FDecimalField createFDecimalField(String toolTipText,
                                                  java.awt.Dimension dimension,
                                                  boolean isSetSize,
                                                  javax.swing.border.Border border,
                                                  java.awt.Color color) {
    FDecimalField fDecimalField = new FDecimalField(toolTipText);
    if (border != null)
      fDecimalField.setBorder(border);
    if (isSetSize) {
      if (dimension != null)
        fDecimalField.setSize(dimension);
    }
    else {
      if (dimension != null)
        fDecimalField.setPreferredSize(dimension);
    }
    fDecimalField.setBackground(color);
    return fDecimalField;
  }
  /**
   * Builds a panel with at most one child; layout and colour are set only when they are non-null,
   * so a null keeps JPanel's defaults.
   */
  public static JPanel createJPanel(java.awt.LayoutManager layoutManager,
                                    java.awt.Dimension dimension,
                                    boolean isSetSize,
                                    java.awt.Color color,
                                    java.awt.Component ctrl) {
    JPanel jPanel = new JPanel();
    if (layoutManager != null)
      jPanel.setLayout(layoutManager);
    if (isSetSize) {
      if (dimension != null)
        jPanel.setSize(dimension);
    }
    else {
      if (dimension != null)
        jPanel.setPreferredSize(dimension);
    }
    if (color != null)
      jPanel.setBackground(color);
    if (ctrl != null)
      jPanel.add(ctrl);
    return jPanel;
  }
  /**
   * Adds the elements of ctrls in array order; a null array adds nothing, while a null element is
   * passed on to add unchecked.
   */
  public static JPanel createJPanel(java.awt.LayoutManager layoutManager,
                                    java.awt.Dimension dimension,
                                    boolean isSetSize, java.awt.Color color,
                                    java.awt.Component ctrls[]) {
    JPanel jPanel = new JPanel();
    if (layoutManager != null)
      jPanel.setLayout(layoutManager);
    if (isSetSize) {
      if (dimension != null)
        jPanel.setSize(dimension);
    }
    else {
      if (dimension != null)
        jPanel.setPreferredSize(dimension);
    }
    if (color != null)
      jPanel.setBackground(color);
    if (ctrls != null)
      for (int i = 0; i < ctrls.length; i++) {
        jPanel.add(ctrls[i]);
      }
    return jPanel;
  }
  /**
   * ctrlRowShare[i] supplies the second TableConstraints argument for ctrls[i], so it needs at
   * least as many entries as ctrls, or the loop throws ArrayIndexOutOfBoundsException.
   */
  public static JPanel createJPanel(java.awt.Dimension dimension,
                                    boolean isSetSize,
                                    java.awt.Color color,
                                    java.awt.Component ctrls[],
                                    int ctrlRowShare[],
                                    int rowShare,
                                    int columnWidth,
                                    int columnGap,
                                    int rowHeight,
                                    int rowGap) {

    JPanel jPanel = new JPanel();

    RowPreferedLayout rowPreferedLayout = new RowPreferedLayout(rowShare);

    int DEFAULT_COLUMN_GAP = 2;

    // The gap is set to 2 and then to 3, so 3 remains unless columnGap overrides it below.
    rowPreferedLayout.setColumnGap(DEFAULT_COLUMN_GAP);
    rowPreferedLayout.setColumnGap(3);

    // Each spacing argument is applied only when it is above -1. For example, a columnWidth of -1
    // leaves the layout's width untouched, while 0 sets it to zero.
    if (columnWidth > -1) {
      rowPreferedLayout.setColumnWidth(columnWidth);
    }

    if (columnGap > -1) {
      rowPreferedLayout.setColumnGap(columnGap);
    }

    if (rowHeight > -1) {
      rowPreferedLayout.setRowHeight(rowHeight);
    }

    if (rowGap > -1) {
      rowPreferedLayout.setRowGap(rowGap);
    }
    jPanel.setLayout(rowPreferedLayout);

    if (isSetSize) {
      if (dimension != null)
        jPanel.setSize(dimension);
    }
    else {
      if (dimension != null)
        jPanel.setPreferredSize(dimension);
    }
    if (color != null)
      jPanel.setBackground(color);
    if (ctrls != null)
      for (int i = 0; i < ctrls.length; i++) {
        jPanel.add(ctrls[i], new TableConstraints(1, ctrlRowShare[i]));
      }
    return jPanel;

  }
}
