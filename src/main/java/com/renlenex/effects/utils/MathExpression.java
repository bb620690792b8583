/*
 * Recursive-descent parser in which sum() handles + and -, product() handles * and /, and factor()
 * reads a unary minus, parentheses or a number, so * and / bind tighter and both levels run left
 * to right: "2-3-4" gives -5.
 */
package com.renlenex.effects.utils;

/**
 * Evaluates an arithmetic formula of numbers, + - * / and parentheses, e.g. "4*5000+16".
 */
public class MathExpression {

    private final String text;
    private int pos;

    private MathExpression(String text) {
        // Spaces are stripped first, so positions in error messages count the text without them.
        this.text = text.replace(" ", "");
    }

    public static double eval(String expression) {
        MathExpression parser = new MathExpression(expression);
        double value = parser.sum();
        // Leftover text makes the formula invalid; for example, "2)" stops after 2 and throws on
        // ')'.
        if (parser.pos != parser.text.length()) {
            throw new IllegalArgumentException("unexpected '" + parser.text.charAt(parser.pos) + "' in " + expression);
        }
        return value;
    }

    private boolean take(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private double sum() {
        double value = product();
        while (true) {
            if (take('+')) value += product();
            else if (take('-')) value -= product();
            else return value;
        }
    }

    private double product() {
        double value = factor();
        while (true) {
            if (take('*')) value *= factor();
            else if (take('/')) value /= factor();
            else return value;
        }
    }

    private double factor() {
        // The recursion lets minus signs stack: "--3" gives 3.
        if (take('-')) return -factor();
        if (take('(')) {
            double value = sum();
            if (!take(')')) throw new IllegalArgumentException("missing ')' in " + text);
            return value;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        if (start == pos) throw new IllegalArgumentException("number expected at " + start + " in " + text);
        // A run such as "1.2.3" passes the scan and then fails here with NumberFormatException.
        return Double.parseDouble(text.substring(start, pos));
    }
}
