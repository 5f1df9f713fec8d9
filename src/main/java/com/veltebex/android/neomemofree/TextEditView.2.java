package com.veltebex.android.neomemofree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import com.veltebex.android.util.ErrorFormatter;
import java.util.ArrayList;

/**
 * View that wraps and draws text lines with tab and full-width space marks, selection highlight
 * and input-method composing text, and records each edit as a numbered command.
 */
public class TextEditView extends View implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Span kinds stored in SpanInfo.pageIndex by layoutLine and switched on in drawLine.
     */
    public static final int PAGE_DEFAULT = 0;
    public static final int PAGE_TAB = 2;
    public static final int PAGE_ZENKAKU_SPACE = 3;
    public static final int PAGE_COMPOSING = 9;
    protected Bitmap cursorBitmap;
    protected Bitmap cursorBitmap2;
    protected long blinkBaseTime;
    protected TextEditScrollView scrollView;
    public ScrollRefreshHandler errorHandler;
    protected float cellWidth;
    protected float wideCharWidth;
    protected String fileId = "";
    protected Handler handler = new Handler();
    protected int fontSize = 18;
    protected int lineHeight = 14;
    protected long textColor = -16777216L;
    protected long lineBreakColor = -16776961L;
    protected int tabIndentSize = 4;
    protected int ascent;
    protected boolean selectMode;
    protected boolean hasSelection;
    protected TextEditViewEventListener callback;
    protected boolean dirty2;
    protected int cursorLine, cursorCharIndex, caretColumn;
    protected float caretX;
    protected int cursorX;
    protected int cursorY;
    protected int anchorLine3;
    protected int selectStartCharIndex;
    protected int selectEndLineNo;
    protected int selectEndCharIndex;
    protected boolean selectionActive;
    protected int cursorY2, cursorRow;
    protected int anchorOffset, anchorLine;
    protected long lastTapTime;
    protected int tapCount;
    protected CharSequence composingText;
    protected boolean caretVisible2;
    protected boolean composing;
    protected boolean caretEnabled;
    protected int composeLine;
    protected int baseIndex;
    protected int composeEnd;
    protected int composeStartY;
    protected TouchState[] charStyles;
    protected boolean altSelectMode;
    protected int rightMargin;
    protected int contentWidth;
    protected int editCommandNo;
    protected EditCommandsDbHelper inputHelper;
    protected EditCommand historyEntry;
    protected int editCommandNoWhenSave;
    protected boolean historyFull;
    protected TextEditInputConnection cursorState;
    protected TextLine currentLine;
    protected Paint textPaint;
    protected Paint selectedTextPaint;
    protected Paint tabPaint;
    protected Paint highlightPaint;

    /**
     * 1行分のテキスト・タブ・全角スペース・選択範囲を描画
     */
    protected void drawLine(int lineNo, TextLine line, Canvas canvas, int x, int y, int firstRow, int rowCount,
            boolean endOfText, boolean selected, boolean selectedToLineEnd, int selStart, int selEnd) {
        // spanRows is built on first draw. This layout pass only builds spans and cached widths,
        // not the row arrays. If it still yields no spans, the text is empty and only the line-end
        // mark, the selection and cursorBitmap are drawn.
        if (line.spanRows == null) {
            layoutLine(line, textPaint, contentWidth, 0, false, lineNo == cursorLine && caretVisible2, true);
            if (line.spanRows == null) {
                //空行
                if (endOfText) {
                    // Colors are ARGB packed into a long and split into bytes for Color.argb. For
                    // lineBreakColor -16776961 (0xFF0000FF) this gives alpha 255, red 0, green 0,
                    // blue 255. textPaint is shared with the text, so its color is restored right
                    // after.
                    textPaint.setColor(Color.argb((int) (lineBreakColor >> 24 & 0xffL), (int) (lineBreakColor >> 16 & 0xffL),
                            (int) (lineBreakColor >> 8 & 0xffL), (int) (lineBreakColor & 0xffL)));
                    canvas.drawText("<", 0, "<".length(), x, ascent + y, textPaint);
                    textPaint.setColor(Color.argb((int) (textColor >> 24 & 0xffL), (int) (textColor >> 16 & 0xffL),
                            (int) (textColor >> 8 & 0xffL), (int) (textColor & 0xffL)));
                    return;
                }
                if (selected && selectedToLineEnd) {
                    canvas.drawRect(x, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                }
                if (cursorBitmap != null) {
                    canvas.drawBitmap(cursorBitmap, x, y, textPaint);
                }
                return;
            }
        } else if (line.charWidths == null) {
            float[] widths = new float[line.text.length()];
            textPaint.getTextWidths(line.text, widths);
            line.charWidths = widths;
        }
        int lastRow = getRowCount(line);
        SpanInfo span = null;
        for (int row = firstRow; row < firstRow + rowCount; row++) {
            int[] rowRange = getRowRange(line, row);
            ArrayList spans = (ArrayList) line.spanRows.get(row);
            int size = spans.size();
            int column = 0;
            int drawX = x;
            for (int k = 0; k < size; k++) {
                span = (SpanInfo) spans.get(k);
                switch (span.pageIndex) {
                    case PAGE_TAB:
                        {
                            // A tab reaches to the next tab stop. Example: tabIndentSize 4 and
                            // column 6 give 6 % 4 = 2, so the tab is Math.round(2 * cellWidth)
                            // pixels wide.
                            int tabColumn = column % tabIndentSize;
                            float tabWidth = Math.round((tabIndentSize - tabColumn) * cellWidth);
                            if (selected && span.lineIndex >= selStart && span.lineIndex < selEnd) {
                                // rowRange[1] is used as the exclusive end of the row, so
                                // rowRange[1] - 1 is its last character. A selection that runs
                                // past this row, or to the line end, is painted out to the view's
                                // right edge less rightMargin.
                                if (span.lineIndex == rowRange[1] - 1 && (selectedToLineEnd || row < getRowCount(line) - 1)) {
                                    canvas.drawRect(drawX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                } else if (span.lineIndex == rowRange[1] - 1) {
                                    canvas.drawRect(drawX, y, span.lineWidth + drawX, lineHeight + y, highlightPaint);
                                } else {
                                    canvas.drawRect(drawX, y, drawX + tabWidth, lineHeight + y, highlightPaint);
                                }
                            }
                            canvas.drawText("^", 0, 1, drawX, ascent + y, tabPaint);
                            int markX = (int) (drawX + tabWidth);
                            //連続するタブ
                            if (span.columnIndex - span.lineIndex + 1 > 1) {
                                float fullTabWidth = Math.round(tabIndentSize * cellWidth);
                                if (selected && (selStart <= span.lineIndex + 1 && selEnd > span.lineIndex + 1
                                        || selStart >= span.lineIndex + 1 && selStart <= span.columnIndex)) {
                                    int selX;
                                    if (selStart > span.lineIndex + 1) {
                                        selX = (int) (markX + (selStart - (span.lineIndex + 1)) * (tabIndentSize * cellWidth));
                                    } else {
                                        selX = markX;
                                    }
                                    if (selEnd > span.lineIndex + 1 && selStart < span.columnIndex + 1) {
                                        int from = Math.max(span.lineIndex + 1, selStart);
                                        if (span.columnIndex == rowRange[1] - 1 && (selectedToLineEnd || span.columnIndex + 1 <= selEnd)) {
                                            if (!selectedToLineEnd && row >= getRowCount(line) - 1) {
                                                canvas.drawRect(selX, y, span.lineWidth + drawX, lineHeight + y, highlightPaint);
                                            } else {
                                                canvas.drawRect(selX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                            }
                                        } else {
                                            canvas.drawRect(selX, y,
                                                    ((selEnd > span.columnIndex + 1 ? span.columnIndex + 1 : selEnd) - from)
                                                            * (tabIndentSize * cellWidth) + selX,
                                                    lineHeight + y, highlightPaint);
                                        }
                                    }
                                }
                                int tabIndex = span.lineIndex + 1;
                                while (tabIndex < span.columnIndex + 1) {
                                    canvas.drawText("^", 0, 1, markX, ascent + y, tabPaint);
                                    tabIndex++;
                                    markX = (int) (markX + fullTabWidth);
                                }
                            }
                            // A tab span always ends on a tab stop, so resetting column to 0
                            // leaves later column % tabIndentSize results unchanged.
                            column = 0;
                            drawX = (int) (drawX + span.lineWidth);
                            break;
                        }
                    case PAGE_ZENKAKU_SPACE:
                        if (selected && (selStart <= span.lineIndex && selEnd > span.lineIndex
                                || selStart >= span.lineIndex && selStart <= span.columnIndex)) {
                            int selX;
                            if (selStart > span.lineIndex) {
                                selX = (int) (drawX + (selStart - span.lineIndex) * wideCharWidth);
                            } else {
                                selX = drawX;
                            }
                            if (selEnd > span.lineIndex && selStart < span.columnIndex + 1) {
                                int from = Math.max(span.lineIndex, selStart);
                                if (span.columnIndex == rowRange[1] - 1
                                        && (selectedToLineEnd || span.columnIndex + 1 <= selEnd && row < getRowCount(line) - 1)) {
                                    canvas.drawRect(selX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                } else {
                                    canvas.drawRect(selX, y,
                                            ((selEnd > span.columnIndex + 1 ? span.columnIndex + 1 : selEnd) - from) * wideCharWidth + selX,
                                            lineHeight + y, highlightPaint);
                                }
                            }
                        }
                        // Each full-width space is drawn as the cursorBitmap2 image, not as text,
                        // and advances by wideCharWidth rounded to whole pixels.
                        for (int charIndex = span.lineIndex; charIndex < span.columnIndex + 1; charIndex++) {
                            canvas.drawBitmap(cursorBitmap2, drawX, y, tabPaint);
                            drawX += Math.round(wideCharWidth);
                        }
                        column = span.lineCount + column;
                        break;
                    // drawSpans returns the new x and column. If there is no composing text or it
                    // returns null, the method returns at once, so the remaining spans, rows and
                    // the line-end mark of this line are not drawn.
                    case PAGE_COMPOSING:
                        if (composingText != null) {
                            int[] result = drawSpans(canvas, textPaint, drawX, y, composingText, span.lineIndex,
                                    span.columnIndex + 1, charStyles, line.charWidths, column);
                            if (result != null) {
                                drawX = result[0];
                                column = result[1];
                                break;
                            }
                        }
                        return;
                    default:
                        if (selected && (selStart <= span.lineIndex && selEnd > span.lineIndex
                                || selStart >= span.lineIndex && selStart <= span.columnIndex)) {
                            int selX;
                            // When the selection starts inside this span, the unselected head is
                            // drawn first, and selX is moved past it by adding the cached width of
                            // each head character.
                            if (selStart > span.lineIndex) {
                                canvas.drawText(line.text, span.lineIndex, selStart, drawX, ascent + y, textPaint);
                                int charIndex = span.lineIndex;
                                selX = drawX;
                                for (; charIndex < selStart; charIndex++) {
                                    selX = (int) (selX + line.charWidths[charIndex]);
                                }
                            } else {
                                selX = drawX;
                            }
                            if (selEnd > span.lineIndex && selStart < span.columnIndex + 1) {
                                int from = Math.max(span.lineIndex, selStart);
                                // Only the measured width is highlighted when the span is not at
                                // the row end, or when the selection stops inside it or on the
                                // last row without reaching the line end. Otherwise the highlight
                                // runs to the view's right edge.
                                if (span.columnIndex != rowRange[1] - 1
                                        || !selectedToLineEnd && (span.columnIndex + 1 > selEnd || row >= getRowCount(line) - 1)) {
                                    int to;
                                    if (selEnd > span.columnIndex + 1) {
                                        to = span.columnIndex + 1;
                                    } else {
                                        to = selEnd;
                                    }
                                    float selWidth = 0.0F;
                                    for (int charIndex = from; charIndex < to; charIndex++) {
                                        selWidth = line.charWidths[charIndex] + selWidth;
                                    }
                                    canvas.drawRect(selX, y, selX + selWidth, lineHeight + y, highlightPaint);
                                    canvas.drawText(line.text, from, to, selX, ascent + y, selectedTextPaint);
                                    // The part of the span after the selection is drawn in the
                                    // normal paint, starting where the highlight ends.
                                    canvas.drawText(line.text, to, span.columnIndex + 1, (int) (selX + selWidth), ascent + y, textPaint);
                                } else {
                                    canvas.drawRect(selX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                                    canvas.drawText(line.text, from, span.columnIndex + 1, selX, ascent + y, selectedTextPaint);
                                }
                            } else {
                                canvas.drawText(line.text, span.lineIndex, span.columnIndex + 1, drawX, ascent + y, textPaint);
                            }
                        } else {
                            canvas.drawText(line.text, span.lineIndex, span.columnIndex + 1, drawX, ascent + y, textPaint);
                        }
                        drawX = (int) (drawX + span.lineWidth);
                        column = span.lineCount + column;
                        break;
                }
            }
            //行末の記号
            if (row == lastRow - 1) {
                if (endOfText) {
                    textPaint.setColor(Color.argb((int) (lineBreakColor >> 24 & 0xffL), (int) (lineBreakColor >> 16 & 0xffL),
                            (int) (lineBreakColor >> 8 & 0xffL), (int) (lineBreakColor & 0xffL)));
                    canvas.drawText("<", 0, "<".length(), drawX, ascent + y, textPaint);
                    textPaint.setColor(Color.argb((int) (textColor >> 24 & 0xffL), (int) (textColor >> 16 & 0xffL),
                            (int) (textColor >> 8 & 0xffL), (int) (textColor & 0xffL)));
                } else {
                    // Fills the area after the last span when the selection begins just past the
                    // line's last character and runs to the line end.
                    if (selectedToLineEnd && span != null && span.columnIndex == selStart - 1) {
                        canvas.drawRect(drawX, y, scrollView.viewWidth - rightMargin, lineHeight + y, highlightPaint);
                    }
                    if (cursorBitmap != null) {
                        canvas.drawBitmap(cursorBitmap, drawX, y, textPaint);
                    }
                }
            }
            // Each wrapped row is drawn one lineHeight below the one before.
            y += lineHeight;
        }
    }

    protected void saveEdit(int kind, boolean b,
            int sc, int offset,
            int mc, int mo,
            int ec, int eo,
            int cc, int co,
            String text, String cutText) {
        try {
            //コマンド番号がセーブポイントより前のときフラグを立てる
            if (this.editCommandNo < this.editCommandNoWhenSave)
                this.historyFull = true;

            //コマンドを保存
            this.historyEntry.commandKind = kind;
            // historyEntry is a single shared object, and all of its fields are overwritten on
            // every call before it goes to saveCommand.
            this.historyEntry.baseText = text;
            this.historyEntry.replaceText = cutText;
            this.historyEntry.textSelected = b;
            this.historyEntry.startLineNo = sc;
            this.historyEntry.startLineCharIndex = offset;
            this.historyEntry.cursorLineCharIndex = mc;
            this.historyEntry.resultStartLineNo = mo;
            this.historyEntry.resultEndLineNo = ec;
            this.historyEntry.resultEndCharIndex = eo;
            this.historyEntry.cursorAfterLine = cc;
            this.historyEntry.cursorAfterCharIndex = co;
            // The number is advanced before saving, so the command is stored under the new number
            // and the callback gets the one after it. Example: editCommandNo 4 is stored as 5 and
            // onCommandSaved gets 6; its flag is true unless editCommandNoWhenSave is 6.
            this.editCommandNo += 1;
            int id = this.inputHelper.saveCommand(this.fileId, this.editCommandNo, this.historyEntry);
            this.callback.onCommandSaved(id, this.editCommandNo + 1, this.editCommandNoWhenSave != this.editCommandNo + 1);
        }
        catch (Throwable e) {
            // Failures are logged, stop errorHandler and go to callback.onError instead of
            // propagating; replaceComposing and insertText do the same.
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.errorHandler.stop();
            this.callback.onError(e);
        }
    }

    /**
     * The database helper is created only on the first call and reused after that. errorHandler
     * must already be set, because it is started unconditionally. uptimeMillis is used as the
     * blink base because it does not jump when the wall clock changes.
     */
    protected void initialize(Context context) {
        if (this.inputHelper == null)
            this.inputHelper = new EditCommandsDbHelper(context);
        this.errorHandler.start();
        this.blinkBaseTime = SystemClock.uptimeMillis();
        this.resetCaretBlink();
    }

    /**
     * 行を表示幅で折り返し、各行の開始位置・幅・桁位置とspanを設定
     */
    protected void layoutLine(TextLine line, Paint textPaint, int width, int charOffset,
            boolean gapFill, boolean forGetWidth, boolean forLineBreaks) {
        // Empty or null text gets one row starting at 0 with zero width and null spanRows;
        // drawLine reads null spanRows after layout as an empty line.
        String text = line.text;
        if (text == null || text.length() == 0) {
            setLineBreaks(line, new int[1]);
            line.charWidths = null;
            line.rowWidths = new int[1];
            line.rowColumns = new int[1];
            line.spanRows = null;
            return;
        }

        int length = text.length();
        float[] charWidths;
        // gapFill forces the widths to be measured again. Otherwise the cached widths are reused
        // and measured only when missing.
        if (gapFill) {
            charWidths = new float[length];
            textPaint.getTextWidths(text, charWidths);
            line.charWidths = charWidths;
        }
        else {
            charWidths = line.charWidths;
            if (charWidths == null) {
                charWidths = new float[length];
                textPaint.getTextWidths(text, charWidths);
                line.charWidths = charWidths;
            }
        }
        char[] paras = text.toCharArray();
        ArrayList<Integer> row2byteOffsets = new ArrayList<Integer>();
        ArrayList<Integer> rowWidths = new ArrayList<Integer>();
        ArrayList<Integer> rowColumns = new ArrayList<Integer>();
        ArrayList<ArrayList<SpanInfo>> spanRows = new ArrayList<ArrayList<SpanInfo>>();
        ArrayList<SpanInfo> spans = new ArrayList<SpanInfo>();
        spanRows.add(spans);
        SpanInfo sl = null;
        row2byteOffsets.add(0);
        rowColumns.add(0);
        // Only the first row is narrowed by charOffset, and every wrap below resets maxWidth to
        // the full width. Example: width 480 and charOffset 32 give a first row of 448 pixels and
        // later rows of 480.
        int maxWidth = width - charOffset;
        int lastLineStart = 0;
        float lineAccumulated = 0;
        int columnIndex = 0;
        boolean b = false, b2 = false;
        int columnCount = 0;
        float cellWidth_ = cellWidth;
        int column = 0;
        int tabIndent;

        // indexByte indexes chars of the String, the same index used for charWidths.
        for (int indexByte = 0; indexByte < length; indexByte++) {
            switch (paras[indexByte]) {
                case '\t':
                    tabIndent = column % tabIndentSize;
                    float indentWidth = cellWidth_ * (tabIndentSize - tabIndent);
                    columnCount += tabIndentSize - tabIndent;
                    if (lineAccumulated + indentWidth > maxWidth) {
                        // When not even one cell of the tab fits, the whole tab moves to the start
                        // of the next row. There it counts as a full tabIndentSize columns, since
                        // a new row begins on a tab stop.
                        if (cellWidth_ + lineAccumulated > maxWidth) {
                            //1カラムもはみ出すとき、手前で改行
                            row2byteOffsets.add(indexByte);
                            rowWidths.add(Math.round(lineAccumulated));
                            rowColumns.add(columnIndex);
                            b = true;
                            float avail = tabIndentSize * cellWidth_;
                            columnIndex += tabIndentSize;
                            column = tabIndentSize;
                            lineAccumulated = avail;
                            spans = new ArrayList<SpanInfo>();
                            spanRows.add(spans);

                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = PAGE_TAB;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = indentWidth;
                            sl.lineCount = tabIndentSize;

                            maxWidth = width;
                            lastLineStart = indexByte;
                            continue;
                        }
                        else {
                            int avail = maxWidth - Math.round(lineAccumulated);
                            // Only whole cells that still fit are used, and cellWidth is truncated
                            // to int first. Example: maxWidth 100, lineAccumulated 86.4 (rounded
                            // 86) and cellWidth 6.5 give avail 14, 14 / 6 = 2 cells, indentWidth
                            // 13.0.
                            int diffCount = avail / (int) cellWidth_;
                            indentWidth = diffCount * cellWidth_;
                            column += tabIndentSize;
                            lineAccumulated += indentWidth;
                            //分割された場合、継続可能なSpanInfoを設定
                            if (sl != null && sl.pageIndex == PAGE_TAB) {
                                float a = sl.lineWidth;
                                sl.columnIndex = indexByte;
                                sl.lineWidth = diffCount * cellWidth_ + a;
                                sl.lineCount += tabIndentSize - tabIndent;
                            }
                            else {
                                sl = new SpanInfo();
                                spans.add(sl);
                                sl.pageIndex = PAGE_TAB;
                                sl.lineIndex = indexByte;
                                sl.columnIndex = indexByte;
                                sl.lineWidth = diffCount * cellWidth_;
                                sl.lineCount = tabIndentSize - tabIndent;
                            }
                            //改行
                            if (indexByte < length - 1) {
                                //タブの後で改行
                                columnIndex += tabIndentSize - tabIndent;
                                // A split tab ends its row, so the next row starts right after it.
                                // This is skipped when the tab is the last character, so no empty
                                // row follows it.
                                row2byteOffsets.add(indexByte + 1);
                                rowWidths.add(Math.round(lineAccumulated));
                                rowColumns.add(columnIndex);

                                lastLineStart = indexByte + 1;
                                column = 0;
                                b = true;
                                spans = new ArrayList<SpanInfo>();
                                spanRows.add(spans);
                                lineAccumulated = 0;
                                sl = null;
                                maxWidth = width;
                            }
                            else {
                                // Clearing b keeps a line that ends in a split tab from getting
                                // the extra empty row at the end.
                                b = false;
                            }
                            continue;
                        }
                    }
                    lineAccumulated += indentWidth;
                    column += tabIndentSize - tabIndent;
                    columnIndex += tabIndentSize - tabIndent;
                    b = true;
                    // Consecutive tabs share one span, and drawLine draws one mark per tab within
                    // that span's range.
                    if (sl != null && sl.pageIndex == PAGE_TAB) {
                        sl.columnIndex = indexByte;
                        sl.lineWidth += indentWidth;
                        sl.lineCount += tabIndentSize - tabIndent;
                    }
                    else {
                        sl = new SpanInfo();
                        spans.add(sl);
                        sl.pageIndex = PAGE_TAB;
                        sl.lineIndex = indexByte;
                        sl.columnIndex = indexByte;
                        sl.lineWidth = indentWidth;
                        sl.lineCount = tabIndentSize - tabIndent;
                    }
                    continue;

                default:
                    float charWidth;
                    int charColumnCount;
                    int pageIndex;
                    // U+3000 is given wideCharWidth instead of its glyph width, counts as 2
                    // columns, and gets its own span kind so drawLine can mark it.
                    if (paras[indexByte] == '\u3000') {
                        charWidth = wideCharWidth;
                        charColumnCount = 2;
                        pageIndex = PAGE_ZENKAKU_SPACE;
                    }
                    else {
                        charWidth = charWidths[indexByte];
                        // Characters in [baseIndex, composeEnd) are tagged PAGE_COMPOSING only
                        // when forGetWidth is set; otherwise they join normal spans.
                        if (forGetWidth && indexByte >= baseIndex && indexByte < composeEnd)
                            pageIndex = PAGE_COMPOSING;
                        else
                            pageIndex = PAGE_DEFAULT;

                        // Any glyph wider than one cell counts as two columns.
                        if (charWidth > cellWidth_)
                            charColumnCount = 2;
                        else
                            charColumnCount = 1;
                    }
                    if (lineAccumulated + charWidth > maxWidth) {
                        //1行に文字が1つもない場合
                        if (lastLineStart >= indexByte - 1) {
                            // 手前で改行
                            row2byteOffsets.add(indexByte);
                            rowWidths.add(Math.round(charWidth));
                            rowColumns.add(columnIndex);
                            b = false;
                            column = 0;
                            columnIndex += charColumnCount;
                            spans = new ArrayList<SpanInfo>();
                            spanRows.add(spans);
                            //新しいspanを追加
                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = pageIndex;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth;
                            sl.lineCount = charColumnCount;

                            lineAccumulated = 0;
                            lastLineStart = indexByte;
                            maxWidth = width;
                            continue;
                        }
                        // 手前で改行
                        row2byteOffsets.add(indexByte);
                        // The ended row keeps its accumulated width, and the character opens the
                        // next row with its own width and columns.
                        rowWidths.add(Math.round(lineAccumulated));
                        rowColumns.add(columnIndex);
                        b = true;
                        columnIndex += charColumnCount;
                        spans = new ArrayList<SpanInfo>();
                        spanRows.add(spans);
                        //新しいspanを追加
                        sl = new SpanInfo();
                        spans.add(sl);
                        sl.pageIndex = pageIndex;
                        sl.lineIndex = indexByte;
                        sl.columnIndex = indexByte;
                        sl.lineWidth = charWidth;
                        sl.lineCount = charColumnCount;

                        lineAccumulated = charWidth;
                        maxWidth = width;
                        column = charColumnCount;
                        lastLineStart = indexByte;
                        continue;
                    }
                    lineAccumulated += charWidth;
                    b = true;
                    column += charColumnCount;
                    columnIndex += charColumnCount;
                    //種類が変わるときはspanを分ける
                    if (pageIndex == PAGE_ZENKAKU_SPACE) {
                        if (sl != null && sl.pageIndex == PAGE_ZENKAKU_SPACE) {
                            // columnIndex holds the last character of the span, inclusive, which
                            // is why drawLine uses columnIndex + 1 as the end.
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth + sl.lineWidth;
                            sl.lineCount = charColumnCount + sl.lineCount;
                        }
                        else {
                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = pageIndex;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth;
                            sl.lineCount = charColumnCount;
                        }
                    }
                    else {
                        if (sl != null && sl.pageIndex == pageIndex) {
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth + sl.lineWidth;
                            sl.lineCount = charColumnCount + sl.lineCount;
                        }
                        else {
                            sl = new SpanInfo();
                            spans.add(sl);
                            sl.pageIndex = pageIndex;
                            sl.lineIndex = indexByte;
                            sl.columnIndex = indexByte;
                            sl.lineWidth = charWidth;
                            sl.lineCount = charColumnCount;
                        }
                    }
            }
        }
        //最終行を処理
        rowWidths.add(Math.round(lineAccumulated));
        //最終行が幅いっぱいのとき、空の行を追加
        if (b && lineAccumulated == maxWidth)
            b2 = true;

        // With forLineBreaks only spanRows is replaced, and rowStarts, rowWidths and rowColumns
        // keep their previous values. Callers that need the row arrays must pass false; drawLine
        // passes true.
        if (forLineBreaks) {
            if (b2) {
                spanRows.add(new ArrayList<SpanInfo>());
            }
            line.spanRows = spanRows;
            return;
        }
        //行幅を設定
        int n = row2byteOffsets.size() + (b2 ? 1 : 0);
        // There is one entry per row start, plus one when the last row ends exactly at maxWidth.
        // rowWidths has the same count because each break and the final row each added one width.
        int[] rowByteOffsetsArray = new int[n];
        int[] widthsArray = new int[n];
        int[] columnsArray = new int[n];
        for (int i = 0; i < row2byteOffsets.size(); i++) {
            rowByteOffsetsArray[i] = row2byteOffsets.get(i);
            widthsArray[i] = rowWidths.get(i);
            columnsArray[i] = rowColumns.get(i);
        }
        //空の最終行に対応
        if (b2) {
            // The extra empty row starts at the text length, after the last character, and has
            // zero width.
            rowByteOffsetsArray[row2byteOffsets.size()] = length;
            widthsArray[row2byteOffsets.size()] = 0;
            columnsArray[row2byteOffsets.size()] = length + columnCount;
        }
        setLineBreaks(line, rowByteOffsetsArray);
        line.rowWidths = widthsArray;
        line.rowColumns = columnsArray;

        if (b2) {
            spanRows.add(new ArrayList<SpanInfo>());
        }
        line.spanRows = spanRows;
    }

    /**
     * The array is stored as given, not copied.
     */
    protected void setLineBreaks(TextLine line, int[] rowByteOffsets) {
        line.rowStarts = rowByteOffsets;
    }

    /**
     * 変換中の文字列をテキストに反映
     */
    protected void replaceComposing(CharSequence inputText, int inputTextOffset) {
        try {
            this.resetInputState();
            this.applySpans(inputText, inputTextOffset);
            //テキスト選択時、選択範囲を置き換える
            if (this.selectionActive
                && this.comparePosition(this.anchorLine3, this.selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex) != 0) {
                //文字が設定されていないとき
                if (inputText == null || inputText.length() == 0) {
                    // An empty update over a non-empty selection leaves text and selection as they
                    // are; only the caret is hidden and composingText cleared.
                    this.caretVisible2 = false;
                    this.composingText = null;
                    return;
                }
                // A non-empty update first passes the selected range to placeCursorInternal, then
                // drops the selection, and composing goes on from the resulting cursor.
                this.placeCursorInternal(this.anchorLine3, this.selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex, -1, -1, -1, -1, true, true, true, false);
                this.selectionActive = false;
            }
            if (this.selectMode) {
                this.selectMode = false;
                this.endSelectMode();
            }
            this.selectionActive = false;
            this.refreshSelectionState();
            this.hasSelection = false;
            // The old range is copied before the branches below run, because composeEnd is
            // overwritten before replaceRange uses the previous end; passing the new value would
            // leave part of the old composing text in place.
            int aBaseIndex = this.baseIndex;
            int aComposeOff = this.composeEnd;

            int[] cp = this.toLinePosition(this.currentLine, this.cursorCharIndex);
            this.composeLine = this.cursorLine;
            int cursorPosAfterEdit = this.cursorCharIndex;

            //カーソル表示
            if (inputText.length() == 0) {
                this.caretVisible2 = false;
            }
            else {
                this.caretVisible2 = true;
            }

            int[] a;
            if (this.composingText != null) {
                // Without caretEnabled the caret ends at baseIndex, the start of the composing
                // text; when baseIndex equals cursorCharIndex that is already the case. With
                // caretEnabled the caret goes after the composed text.
                if (!this.caretEnabled) {
                    if (this.baseIndex != this.cursorCharIndex) {
                        cursorPosAfterEdit = this.baseIndex;
                    }
                    this.composeEnd = this.baseIndex + inputText.length();
                }
                else {
                    cursorPosAfterEdit = this.baseIndex + inputText.length();
                    this.composeEnd = cursorPosAfterEdit;
                }
                this.composingText = inputText;
                //テキストを差し替え
                a = this.replaceRange(this.composeLine, aBaseIndex, this.composeLine, aComposeOff, inputText.toString(), true, true);
                // On a null result the method returns before the caret, scroll and layout are
                // updated.
                if (a == null)
                    return;
            }
            else {
                //変換開始位置を保持
                this.baseIndex = this.cursorCharIndex;
                cursorPosAfterEdit = this.baseIndex + inputText.length();
                this.composeEnd = cursorPosAfterEdit;
                // composeStartY keeps the y where composing began, and cursorY goes back to it
                // whenever caretEnabled is false.
                this.composeStartY = this.cursorY;
                this.composingText = inputText;
                a = this.replaceRange(this.composeLine, this.cursorCharIndex, this.composeLine, this.cursorCharIndex, inputText.toString(), true, true);
                int[] lineStarts = this.getLineStarts(this.currentLine);
                // cp[0] is the cursor's row found before the insert, and lineStarts are the row
                // starts after it. When a[5] is one before that row's start and the cursor is not
                // at index 0, the recorded start moves up one row.
                if (this.cursorCharIndex > 0 && a[5] == lineStarts[cp[0]] - 1) {
                    this.composeStartY -= this.lineHeight;
                }
            }
            //変換文字列が空になったとき
            if (inputText.length() == 0) {
                this.composingText = null;
                this.composing = false;
            }
            this.resetComposeState();

            int[] newCharPosAfter = this.toLinePosition(this.currentLine, cursorPosAfterEdit);
            int[] rowStartCharPos = getRowExtent(this.currentLine, newCharPosAfter[0], newCharPosAfter[1]);
            this.cursorX = rowStartCharPos[0];
            this.cursorY2 = rowStartCharPos[1];

            // caretColumn and caretX follow the new caret position.
            this.cursorCharIndex = cursorPosAfterEdit;
            this.caretColumn = this.cursorCharIndex;
            this.caretX = this.cursorX;

            if (!this.caretEnabled) {
                this.cursorY = this.composeStartY;
            }
            else {
                // cursorY moves down a[3] rows. Example: a[3] of 2 adds 2 * lineHeight.
                this.cursorY = this.cursorY + a[3] * this.lineHeight;
            }
            this.notifyCursorChanged();
            //再描画・スクロール
            if (a[2] != 0) {
                // A nonzero a[2] asks for a full layout pass instead of a redraw and scroll.
                this.requestLayout();
            }
            else {
                // While composing, dirty2 and the caret blink are left unchanged.
                if (!this.composing) {
                    this.dirty2 = true;
                    this.resetCaretBlink();
                }
                this.scrollCursorIntoView(this.cursorLine, newCharPosAfter[0], this.cursorCharIndex, this.cursorY, true);
            }
        }
        catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.errorHandler.stop();
            this.callback.onError(e);
        }
    }

    /**
     * Replaces the active selection with inputText, or inserts it at the cursor when there is
     * none, and then ends select mode.
     */
    public void insertText(String inputText, boolean undoRedo) {
        this.dirty2 = true;
        this.resetCaretBlink();
        this.resetInputState();
        this.hasSelection = false;

        try {
            if (this.isSelectionActive()) {
                this.placeCursor(this.anchorLine3, this.selectStartCharIndex, this.selectEndLineNo, this.selectEndCharIndex, -1, -1, -1, -1, inputText, true, true);
                this.refreshSelectionState();
            }
            else {
                this.placeCursorAt(this.cursorLine, this.cursorCharIndex, -1, -1, -1, -1, inputText, false, true);
            }
            if (this.selectMode) {
                this.selectMode = false;
                this.endSelectMode();
            }
        }
        catch (Throwable e) {
            Log.e("NeoMemo Free", ErrorFormatter.format(e));
            this.errorHandler.stop();
            this.callback.onError(e);
        }
    }

    /**
     * Selects the word around the cursor on the current line. Equal boundaries mean there is no
     * word, so nothing changes. An end of -1 makes the selection stop at the cursor.
     */
    public void updateSelection(boolean selectWord) {
        int start = findWordBoundary(this.currentLine, this.cursorCharIndex, false);
        int end = findWordBoundary(this.currentLine, this.cursorCharIndex, true);
        if (start != end) {
            if (end == -1) {
                this.extendSelectionTo(this.cursorLine, start, this.cursorLine, this.cursorCharIndex);
            }
            else {
                this.extendSelectionTo(this.cursorLine, start, this.cursorLine, end);
            }
            if (selectWord) {
                this.setSelectModeProc(true);
            }
            if (this.altSelectMode) {
                this.altSelectMode = false;
                this.refreshSelection();
            }
            this.refreshSelectionState();
        }
    }
}
