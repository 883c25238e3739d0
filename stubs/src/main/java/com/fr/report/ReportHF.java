// Stand-in for the report engine's page header or footer (com.fr.report.ReportHF): left, centre
// and right parts, each a run of texts, dates, page numbers and page counts with their fonts.
package com.fr.report;

import com.fr.base.FRFont;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportHF {
    public static final int LEFT = 0, CENTER = 1, RIGHT = 2;
    private static final int TEXT = 0, DATE = 1, PAGE_NUMBER = 2, NUMBER_OF_PAGES = 3;

    /** One piece of a part. */
    private static class Piece {
        final int kind;
        final String text;
        final FRFont font;
        final DateFormat format;

        Piece(int kind, String text, FRFont font, DateFormat format) {
            this.kind = kind;
            this.text = text;
            this.font = font;
            this.format = format;
        }
    }

    private final List[] parts = {new ArrayList(), new ArrayList(), new ArrayList()};

    private void add(int part, int kind, String text, FRFont font, DateFormat format) {
        parts[part].add(new Piece(kind, text, font, format));
    }

    public void addLeftText(String text, FRFont font) { add(LEFT, TEXT, text, font, null); }
    public void addCenterText(String text, FRFont font) { add(CENTER, TEXT, text, font, null); }
    public void addRightText(String text, FRFont font) { add(RIGHT, TEXT, text, font, null); }
    public void addLeftDate(FRFont font, DateFormat format) { add(LEFT, DATE, null, font, format); }
    public void addCenterDate(FRFont font, DateFormat format) { add(CENTER, DATE, null, font, format); }
    public void addRightDate(FRFont font, DateFormat format) { add(RIGHT, DATE, null, font, format); }
    public void addLeftPageNumber(FRFont font) { add(LEFT, PAGE_NUMBER, null, font, null); }
    public void addCenterPageNumber(FRFont font) { add(CENTER, PAGE_NUMBER, null, font, null); }
    public void addRightPageNumber(FRFont font) { add(RIGHT, PAGE_NUMBER, null, font, null); }
    public void addLeftNumberOfPage(FRFont font) { add(LEFT, NUMBER_OF_PAGES, null, font, null); }
    public void addCenterNumberOfPage(FRFont font) { add(CENTER, NUMBER_OF_PAGES, null, font, null); }
    public void addRightNumberOfPage(FRFont font) { add(RIGHT, NUMBER_OF_PAGES, null, font, null); }

    public boolean isEmpty() {
        return parts[LEFT].isEmpty() && parts[CENTER].isEmpty() && parts[RIGHT].isEmpty();
    }

    /** The part's text for the given page (1-based) of the given count. */
    public String getText(int part, int page, int pages) {
        return build(part, String.valueOf(page), String.valueOf(pages));
    }

    /** The part's text with the page number and count written as the given codes (for Excel: "&P", "&N"). */
    public String getText(int part, String pageCode, String pagesCode) {
        return build(part, pageCode, pagesCode);
    }

    /** The font of the part's first piece, or null when the part is empty. */
    public FRFont getFont(int part) {
        return parts[part].isEmpty() ? null : ((Piece) parts[part].get(0)).font;
    }

    private String build(int part, String page, String pages) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts[part].size(); i++) {
            Piece p = (Piece) parts[part].get(i);
            if (p.kind == TEXT) {
                sb.append(p.text == null ? "" : p.text);
            } else if (p.kind == DATE) {
                sb.append(p.format.format(new Date()));
            } else if (p.kind == PAGE_NUMBER) {
                sb.append(page);
            } else {
                sb.append(pages);
            }
        }
        return sb.toString();
    }
}
