// Stand-in for the report engine's page settings (com.fr.report.ReportSettings): paper, margins,
// orientation (0 portrait, 1 landscape) and whether row heights shrink to fit their text.
package com.fr.report;

/**
 * Holds paper, margin, orientation and row shrinking, A4 portrait by default; clone gives the copy
 * the margin's own clone.
 */
public class ReportSettings implements Cloneable {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;

    private PaperSize paperSize = PaperSize.PAPERSIZE_A4;
    private Margin margin = new Margin();
    private int orientation = PORTRAIT;
    private boolean shrinkRowHeightToFitContent;

    public PaperSize getPaperSize() { return paperSize; }
    public void setPaperSize(PaperSize paperSize) { this.paperSize = paperSize; }
    public Margin getMargin() { return margin; }
    public void setMargin(Margin margin) { this.margin = margin; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public boolean isShrinkRowHeightToFitContent() { return shrinkRowHeightToFitContent; }
    public void setShrinkRowHeightToFitContent(boolean b) { shrinkRowHeightToFitContent = b; }

    public Object clone() {
        try {
            ReportSettings s = (ReportSettings) super.clone();
            s.margin = (Margin) margin.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
