/*
 * Stand-in for the PDS label library: a PDS3 (ODL) label read into a flat list of entries in
 * document order.  OBJECT, END_OBJECT, GROUP, END_GROUP and END are statements like any other;
 * blank lines and comment lines are entries of their own (PDSElement.mType 3 and 4).  Reading
 * stops at the END statement, so data attached after a label is never read.
 *
 * Values: "text" and 'symbol' lose their quotes, (a, b) and {a, b} give one value per member
 * (nested ones flattened), and a unit <UNIT> after a value is kept apart (units(i)).  A single
 * value of a pointer keeps its unit appended, e.g. ^TABLE = 12 <BYTES> gives value(0) "12<BYTES>",
 * which is how the pointer readers tell a byte offset from a record number.
 */
package pds.label;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PDSLabel {

    private final List<PDSElement> m_elements = new ArrayList<PDSElement>();

    public PDSLabel() {
    }

    /** Reads the label in the local file sPath, adding its entries to this label. */
    public void parse(String sPath) throws PDSException, IOException {
        try (Reader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(sPath), StandardCharsets.ISO_8859_1))) {
            new Scanner(in, sPath).run();
        }
    }

    public PDSElement getElement(PDSItem item) {
        return m_elements.get(item.mStart);
    }

    /** The entry after the start of item (the first one inside an OBJECT); invalid past the end. */
    public PDSItem nextItem(PDSItem item) {
        return item(item.mStart + 1);
    }

    /** The first statement with the keyword, or an invalid item. */
    public PDSItem findItem(String sKeyword) {
        for (int i = 0; i < m_elements.size(); i++) {
            if (m_elements.get(i).mKeyword.equals(sKeyword)) return item(i);
        }
        return new PDSItem();
    }

    /** The first OBJECT = sName through its END_OBJECT, or an invalid item. */
    public PDSItem findObject(String sName) {
        for (int i = 0; i < m_elements.size(); i++) {
            PDSElement el = m_elements.get(i);
            if (!el.mKeyword.equals("OBJECT") || el.valueSize() != 1 || !el.value(0).equals(sName)) {
                continue;
            }
            PDSItem item = item(i);
            int nDepth = 0;
            for (int j = i; j < m_elements.size(); j++) {
                String sKey = m_elements.get(j).mKeyword;
                if (sKey.equals("OBJECT")) nDepth++;
                if (sKey.equals("END_OBJECT")) nDepth--;
                item.mEnd = j;
                if (nDepth == 0) break;
            }
            return item;
        }
        return new PDSItem();
    }

    /** Puts the entries of other, without its END, after the last entry of item. */
    public void insertAfter(PDSItem item, PDSLabel other) {
        List<PDSElement> add = new ArrayList<PDSElement>(other.m_elements);
        if (!add.isEmpty() && add.get(add.size() - 1).mKeyword.equals("END")) {
            add.remove(add.size() - 1);
        }
        m_elements.addAll(item.mEnd + 1, add);
    }

    public void remove(PDSItem item) {
        for (int i = item.mEnd; i >= item.mStart; i--) m_elements.remove(i);
    }

    private PDSItem item(int i) {
        PDSItem item = new PDSItem();
        if (i >= 0 && i < m_elements.size()) {
            item.mStart = i;
            item.mEnd = i;
        }
        return item;
    }

    /** Reads ODL text one character at a time. */
    private class Scanner {
        private final Reader m_in;
        private final String m_sSource;
        private int m_nLine = 1;
        private int m_cPeeked = -2;
        private StringBuilder m_text = null;   // receives the characters read, while set

        Scanner(Reader in, String sSource) {
            m_in = in;
            m_sSource = sSource;
        }

        int peek() throws IOException {
            if (m_cPeeked == -2) m_cPeeked = m_in.read();
            return m_cPeeked;
        }

        int next() throws IOException {
            int c = peek();
            m_cPeeked = -2;
            if (c == '\n') m_nLine++;
            if (m_text != null && c != -1) m_text.append((char) c);
            return c;
        }

        PDSException error(String sMsg) {
            return new PDSException(m_sSource + " line " + m_nLine + ": " + sMsg);
        }

        void run() throws IOException, PDSException {
            while (true) {
                skipBlanks();
                int c = peek();
                if (c == -1) return;
                if (c == '\n') {
                    next();
                    m_elements.add(new PDSElement(3, ""));
                } else if (c == '/') {
                    PDSElement el = new PDSElement(4, "");
                    el.m_sText = comment();
                    m_elements.add(el);
                    skipBlanks();
                    if (peek() == '\n') next();
                } else {
                    PDSElement el = statement();
                    m_elements.add(el);
                    if (el.mKeyword.equals("END")) return;
                }
            }
        }

        PDSElement statement() throws IOException, PDSException {
            StringBuilder sb = new StringBuilder();
            for (int c = peek(); c != -1 && c != '=' && !Character.isWhitespace(c); c = peek()) {
                sb.append((char) next());
            }
            String sKey = sb.toString();
            if (!sKey.matches("\\^?[A-Za-z][A-Za-z0-9_:]*")) {
                throw error("keyword expected, found '" + sKey + "'");
            }
            PDSElement el = new PDSElement(0, sKey);
            if (sKey.equals("END")) return el;
            skipBlanks();
            if (peek() != '=') {
                if (!sKey.startsWith("END_")) throw error("'=' expected after " + sKey);
                endOfLine();
                return el;
            }
            next();
            skipSpace();
            m_text = new StringBuilder();
            int c = peek();
            if (c == '(' || c == '{') {
                el.mType = (c == '(') ? 1 : 2;
                sequence(el);
            } else {
                scalar(el);
            }
            el.m_sText = m_text.toString().trim();
            m_text = null;
            endOfLine();
            if (sKey.charAt(0) == '^' && el.mType == 0 && !el.units(0).equals("")) {
                el.m_values.set(0, el.value(0) + "<" + el.units(0) + ">");
            }
            return el;
        }

        void scalar(PDSElement el) throws IOException, PDSException {
            int c = peek();
            String sVal;
            if (c == '"' || c == '\'') {
                sVal = quoted();
            } else {
                StringBuilder sb = new StringBuilder();
                for (c = peek(); c != -1 && !Character.isWhitespace(c) && ",(){}<>\"'".indexOf(c) < 0;
                        c = peek()) {
                    sb.append((char) next());
                }
                sVal = sb.toString();
                if (sVal.isEmpty()) throw error("value expected after " + el.mKeyword);
            }
            String sUnit = "";
            skipBlanks();
            if (peek() == '<') {
                next();
                StringBuilder sb = new StringBuilder();
                for (c = next(); c != '>'; c = next()) {
                    if (c == -1 || c == '\n') throw error("unterminated unit in " + el.mKeyword);
                    sb.append((char) c);
                }
                sUnit = sb.toString().trim();
            }
            el.m_values.add(sVal);
            el.m_units.add(sUnit);
        }

        String quoted() throws IOException, PDSException {
            int cQuote = next();
            int nLine = m_nLine;
            StringBuilder sb = new StringBuilder();
            for (int c = next(); c != cQuote; c = next()) {
                if (c == -1) {
                    throw new PDSException(m_sSource + " line " + nLine + ": unterminated "
                            + (char) cQuote + "-quoted text");
                }
                if (c != '\r') sb.append((char) c);
            }
            return sb.toString();
        }

        void sequence(PDSElement el) throws IOException, PDSException {
            int cClose = (next() == '(') ? ')' : '}';
            skipSpace();
            if (peek() == cClose) {
                next();
                return;
            }
            while (true) {
                skipSpace();
                int c = peek();
                if (c == '(' || c == '{') sequence(el);
                else scalar(el);
                skipSpace();
                c = next();
                if (c == cClose) return;
                if (c != ',') {
                    throw error("',' or '" + (char) cClose + "' expected in " + el.mKeyword);
                }
            }
        }

        /** Skips spaces and tabs (not line ends). */
        void skipBlanks() throws IOException {
            for (int c = peek(); c != -1 && c != '\n' && Character.isWhitespace(c); c = peek()) next();
        }

        /** Skips white space, line ends and comments inside a value. */
        void skipSpace() throws IOException, PDSException {
            while (true) {
                int c = peek();
                if (c == '/') comment();
                else if (c != -1 && Character.isWhitespace(c)) next();
                else return;
            }
        }

        String comment() throws IOException, PDSException {
            next();
            if (next() != '*') throw error("'/*' expected");
            int nLine = m_nLine;
            StringBuilder sb = new StringBuilder();
            for (int c = next(); ; c = next()) {
                if (c == -1) throw new PDSException(m_sSource + " line " + nLine + ": unterminated comment");
                if (c == '*' && peek() == '/') {
                    next();
                    return sb.toString().trim();
                }
                sb.append((char) c);
            }
        }

        /** After a statement only a comment may follow on its line. */
        void endOfLine() throws IOException, PDSException {
            skipBlanks();
            if (peek() == '/') {
                comment();
                skipBlanks();
            }
            int c = peek();
            if (c == '\n') next();
            else if (c != -1) throw error("unexpected '" + (char) c + "' after the value");
        }
    }
}
