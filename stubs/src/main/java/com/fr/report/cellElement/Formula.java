// Stand-in for the report engine's cell formula (com.fr.report.cellElement.Formula): a formula
// text such as "=SUM(E3:E10)", "=E5 - F5" or "=IF(E5==\"0.00\",0.00,(F5/E5) * 100)", worked out
// over a report's cells (columns by letter, rows from 1). Numbers, strings, cell references,
// ranges, + - * /, comparisons, SUM and IF are understood.
package com.fr.report.cellElement;

import com.fr.report.CellElement;
import com.fr.report.Report;

/**
 * Parses the text again by recursive descent on each evaluate: compare calls add, add calls mul,
 * mul calls unary, and unary calls primary, which reads brackets, quoted strings, numbers,
 * function calls and cell references. src, pos and report are parser state that evaluate sets and
 * puts back afterwards. Arithmetic goes through num, which reads numeric strings with commas
 * removed, Booleans as 1 or 0, and anything else as 0.
 */
public class Formula {
    private String content;
    private Object result;
    private boolean reserveExecute;
    private boolean evaluating;

    // parser state
    private String src;
    private int pos;
    private Report report;

    public Formula(String content) {
        this.content = content;
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Object getResult() { return result; }
    public void setResult(Object result) { this.result = result; }
    public boolean isReserveExecute() { return reserveExecute; }
    public void setReserveExecute(boolean reserveExecute) { this.reserveExecute = reserveExecute; }

    /**
     * Works the formula out over the report's cells and keeps the result; a formula that cannot
     * be worked out (bad text, a reference to itself) gives "#ERROR".
     */
    public Object evaluate(Report report) {
        if (evaluating) {
            throw new IllegalStateException("circular formula " + content);
        }
        evaluating = true;
        Report outer = this.report;
        String outerSrc = src;
        int outerPos = pos;
        try {
            this.report = report;
            src = content.startsWith("=") ? content.substring(1) : content;
            pos = 0;
            Object v = compare();
            skip();
            if (pos < src.length()) {
                throw new IllegalArgumentException("bad formula " + content);
            }
            result = v;
        } catch (RuntimeException e) {
            result = "#ERROR";
        } finally {
            evaluating = false;
            this.report = outer;
            src = outerSrc;
            pos = outerPos;
        }
        return result;
    }

    public String toString() {
        return content;
    }

    private void skip() {
        while (pos < src.length() && src.charAt(pos) == ' ') pos++;
    }

    private boolean eat(String s) {
        skip();
        if (src.regionMatches(true, pos, s, 0, s.length())) {
            pos += s.length();
            return true;
        }
        return false;
    }

    private Object compare() {
        Object a = add();
        String[] ops = {"==", "!=", "<>", "<=", ">=", "=", "<", ">"};
        for (int i = 0; i < ops.length; i++) {
            if (eat(ops[i])) {
                Object b = add();
                int c;
                if (isNumber(a) && isNumber(b)) {
                    c = Double.compare(num(a), num(b));
                } else {
                    c = String.valueOf(a).compareTo(String.valueOf(b));
                }
                String op = ops[i];
                boolean r = op.equals("==") || op.equals("=") ? c == 0 : op.equals("!=") || op.equals("<>") ? c != 0
                        : op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c > 0;
                return Boolean.valueOf(r);
            }
        }
        return a;
    }

    private Object add() {
        double v;
        Object a = mul();
        while (true) {
            if (eat("+")) v = num(a) + num(mul());
            else if (eat("-")) v = num(a) - num(mul());
            else return a;
            a = new Double(v);
        }
    }

    private Object mul() {
        Object a = unary();
        while (true) {
            double v;
            if (eat("*")) v = num(a) * num(unary());
            else if (eat("/")) v = num(a) / num(unary());
            else return a;
            a = new Double(v);
        }
    }

    private Object unary() {
        if (eat("-")) return new Double(-num(unary()));
        return primary();
    }

    private Object primary() {
        skip();
        if (eat("(")) {
            Object v = compare();
            expect(")");
            return v;
        }
        if (eat("\"")) {
            int end = src.indexOf('"', pos);
            String s = src.substring(pos, end);
            pos = end + 1;
            return s;
        }
        int start = pos;
        while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '.')) pos++;
        String word = src.substring(start, pos);
        if (word.length() == 0) throw new IllegalArgumentException("bad formula " + content);
        if (word.matches("[0-9.]+")) return Double.valueOf(word);
        if (eat("(")) return function(word.toUpperCase());
        int[] ref = ref(word);
        return cellValue(ref[0], ref[1]);
    }

    private Object function(String name) {
        if (name.equals("IF")) {
            Object c = compare();
            expect(",");
            Object a = compare();
            expect(",");
            Object b = compare();
            expect(")");
            return truth(c) ? a : b;
        }
        // In this stub any function other than IF and SUM throws here, so the formula gives
        // "#ERROR". The report engine's formula language, by contrast, has many more built-in
        // functions.
        if (!name.equals("SUM")) throw new IllegalArgumentException("unknown function " + name);
        double sum = 0;
        do {
            skip();
            int mark = pos;
            int start = pos;
            while (pos < src.length() && Character.isLetterOrDigit(src.charAt(pos))) pos++;
            String first = src.substring(start, pos);
            if (first.matches("[A-Za-z]+[0-9]+") && eat(":")) {
                skip();
                start = pos;
                while (pos < src.length() && Character.isLetterOrDigit(src.charAt(pos))) pos++;
                int[] a = ref(first), b = ref(src.substring(start, pos));
                for (int c = Math.min(a[0], b[0]); c <= Math.max(a[0], b[0]); c++)
                    for (int r = Math.min(a[1], b[1]); r <= Math.max(a[1], b[1]); r++)
                        sum += num(cellValue(c, r));
            } else {
                pos = mark;
                sum += num(compare());
            }
        } while (eat(","));
        expect(")");
        return new Double(sum);
    }

    private void expect(String s) {
        if (!eat(s)) throw new IllegalArgumentException("expected " + s + " in " + content);
    }

    /** "E5" as {column 4, row 4}. */
    private int[] ref(String word) {
        String w = word.toUpperCase();
        int i = 0, col = 0;
        while (i < w.length() && Character.isLetter(w.charAt(i))) col = col * 26 + (w.charAt(i++) - 'A' + 1);
        if (i == 0 || i == w.length()) throw new IllegalArgumentException("bad reference " + word);
        return new int[] {col - 1, Integer.parseInt(w.substring(i)) - 1};
    }

    private Object cellValue(int col, int row) {
        CellElement cell = report.getCellElement(col, row);
        Object v = cell == null ? null : cell.getValue();
        if (v instanceof Formula) {
            v = ((Formula) v).evaluate(report);
        }
        return v;
    }

    private static boolean truth(Object o) {
        return o instanceof Boolean ? ((Boolean) o).booleanValue() : num(o) != 0;
    }

    private static boolean isNumber(Object o) {
        if (o instanceof Number) return true;
        try {
            Double.parseDouble(String.valueOf(o).replace(",", "").trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Boolean) return ((Boolean) o).booleanValue() ? 1 : 0;
        return isNumber(o) && o != null ? Double.parseDouble(String.valueOf(o).replace(",", "").trim()) : 0;
    }
}
