/*
 * Lays out a string character by character with an Android Paint and draws each glyph at its
 * computed spot, over an optional background layer held in a StickerItem. Each setter that changes
 * geometry (text, size, typeface, alignment, layer) calls relayout, which rebuilds the line list,
 * the placed per-character rects, the overall text bounds, the unplaced glyph bounds and then the
 * background bounds. draw pairs the two rect arrays by index to turn each placed rect back into a
 * drawText origin. Color and alpha change only the paint and need no relayout.
 */
package photoeditor.filterra.squareimage.sticker.text.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;

public class TextSticker {
    private Paint paint;
    private Context context;
    private Rect textBounds;
    /**
     * Lines from splitLines, including empty ones for trailing newlines; only measureBounds reads
     * them.
     */
    private String[] lines;
    private boolean multiline;
    private String text = "";
    /**
     * baseRects hold each glyph's bounds relative to its own origin, and layoutRects hold the same
     * characters placed in the sticker; both skip newlines and share index order, which draw
     * relies on.
     */
    private Rect baseRects[], layoutRects[];
    private int color = Color.WHITE, selection = -1, fontIndex;
    private Alignment alignment = Alignment.LEFT;
    private StickerItem sticker;
    private int letterSpacing = 0, lineSpacing = 0;
    private Typeface typeface;

    /**
     * text must not be null, since relayout calls methods on it; relayout runs last so both rect
     * arrays exist before the first draw.
     */
    public TextSticker(Context context, String text) {
        this.context = context;
        this.textBounds = new Rect();
        this.text = text;
        this.sticker = new StickerItem();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.typeface = Typeface.DEFAULT;
        this.paint.setColor(color);
        this.paint.setTypeface(typeface);
        relayout();
    }

    /**
     * Each character is measured alone, so its rect is relative to its own origin and ignores
     * kerning with its neighbours.
     */
    private Rect[] measureChars(String line) {
        ArrayList<Rect> rectArrayList = new ArrayList<>();
        for (char ch : line.toCharArray()) {
            Rect rect = new Rect();
            paint.getTextBounds(ch + "", 0, 1, rect);
            rectArrayList.add(rect);
        }
        return rectArrayList.toArray(new Rect[rectArrayList.size()]);
    }

    // Positions each character of the line, offset by the bounds of the whole text.
    private Rect[] measureLine(String line) {
        // Offsets come from the whole text, not this line, so every line shifts alike and the
        // highest glyph top in the text lands at y 0.
        Rect before = new Rect();
        this.getPaint().getTextBounds(this.getText(), 0, this.getText().length(), before);
        float dx = -before.left, dy = -before.top;

        char[] charArray = line.toCharArray();
        Rect[] rects = new Rect[(charArray.length)];

        Rect rect = new Rect();
        int offx = (int) dx;
        for (int i = 0; i < charArray.length; i++) {
            paint.getTextBounds(charArray[i] + "", 0, 1, rect);
            rects[i] = new Rect(rect.left + offx, (int) dy + rect.top, rect.left + offx + rect.width(), (int) dy + rect.bottom);
            // The next character starts at the advance of the first i+2 chars minus the advance of
            // char i+1 alone, so kerning between them counts; for "AB" measuring 20, with "B"
            // alone at 9 and dx 2, B starts at 13.
            if (i + 1 < charArray.length)
                offx = (int) paint.measureText(line, 0, i + 2) + (int) dx
                        - (int) paint.measureText(line, i + 1, i + 2);
        }
        return rects;
    }

    /**
     * Order matters: measureBounds reads lines, and the sticker's updateBounds reads textBounds
     * through its layer, so each is set before its reader runs.
     */
    private void relayout() {
        this.lines = splitLines();
        this.layoutRects = buildLayoutRects();
        this.textBounds = measureBounds();
        this.baseRects = buildBaseRects();
        this.sticker.updateBounds();
    }

    /**
     * Newlines are skipped so indices match buildLayoutRects and draw; split drops trailing empty
     * lines, which hold no characters anyway.
     */
    private Rect[] buildBaseRects() {
        ArrayList<Rect> rectArrayList = new ArrayList<>();
        if (text.contains("\n")) {
            String[] lines = text.split("\n");
            for (String line : lines) {
                Rect[] rects = measureChars(line);
                for (Rect rect : rects) {
                    rectArrayList.add(rect);
                }
            }
        } else {
            Rect[] rects = measureChars(text);
            for (Rect r : rects)
                rectArrayList.add(r);
        }
        return rectArrayList.toArray(new Rect[rectArrayList.size()]);
    }

    private Rect[] buildLayoutRects() {
        ArrayList<Rect> rectArrayList = new ArrayList<>();
        if (text.contains("\n")) {
            String[] lines = text.split("\n");
            // Each branch steps line i down by i times font spacing plus line spacing; an empty
            // line adds no rects but still advances the step.
            switch (alignment) {
                case LEFT:
                    Rect[][] leftRects = new Rect[lines.length][];
                    for (int i = 0; i < lines.length; i++)
                        leftRects[i] = measureLine(lines[i]);
                    int offy = 0;
                    for (Rect[] line : leftRects) {
                        for (Rect r : line) {
                            r.top += offy;
                            r.bottom += offy;
                            rectArrayList.add(r);
                        }
                        offy += (int) paint.getFontSpacing() + getLineSpacing();
                    }
                    break;
                case RIGHT:
                    Rect[][] rightRects = new Rect[lines.length][];
                    int[] linewidths = new int[lines.length];
                    int maxlinewidth = 0;
                    int idx = 0;
                    for (String line : lines) {
                        Rect bounds = new Rect();
                        paint.getTextBounds(line, 0, line.length(), bounds);
                        int w = bounds.right - bounds.left;
                        int ls = getLetterSpacing();
                        w += ls * line.length() - 1;
                        linewidths[idx] = w;
                        if (maxlinewidth < w)
                            maxlinewidth = w;
                        idx++;
                    }
                    for (int i = 0; i < lines.length; i++)
                        rightRects[i] = measureLine(lines[i]);

                    offy = 0;
                    idx = 0;
                    for (Rect[] line : rightRects) {
                        // Each line is pushed right by its shortfall from the widest line; with
                        // widths 100 and 60 the second line moves 40.
                        int lw = maxlinewidth - linewidths[idx];
                        int dx = lw;
                        for (Rect r : line) {
                            r.left += dx;
                            r.right += dx;
                            r.top += offy;
                            r.bottom += offy;
                            rectArrayList.add(r);
                        }
                        offy += (int) paint.getFontSpacing() + getLineSpacing();
                        idx++;
                    }
                    break;
                case CENTER:
                    Rect[][] rects = new Rect[lines.length][];
                    int[] linew = new int[lines.length];
                    int maxlw = 0;
                    int ix = 0;
                    for (String line : lines) {
                        Rect bounds = new Rect();
                        paint.getTextBounds(line, 0, line.length(), bounds);
                        int w = bounds.right - bounds.left;
                        int ls = getLetterSpacing();
                        w += ls * line.length() - 1;
                        linew[ix] = w;
                        if (maxlw < w)
                            maxlw = w;
                        ix++;
                    }
                    for (int i = 0; i < lines.length; i++)
                        rects[i] = measureLine(lines[i]);

                    offy = 0;
                    ix = 0;
                    for (Rect[] line : rects) {
                        int lw = maxlw - linew[ix];
                        // Half the shortfall centres the line: with widths 100 and 60 the shorter
                        // line moves 20.
                        int dx = lw / 2;
                        for (Rect r : line) {
                            r.left += dx;
                            r.right += dx;
                            r.top += offy;
                            r.bottom += offy;
                            rectArrayList.add(r);
                        }
                        offy += (int) paint.getFontSpacing() + getLineSpacing();
                        ix++;
                    }
                    break;
            }
        } else {
            // A single line ignores alignment and keeps measureLine's positions.
            Rect[] rects = measureLine(text);
            for (Rect r : rects) {
                rectArrayList.add(r);
            }
        }
        return rectArrayList.toArray(new Rect[rectArrayList.size()]);
    }

    /**
     * Also sets the multiline flag. Multi-line height is the line count times font spacing plus
     * line spacing, counting trailing empty lines, and width is the widest line; a single line
     * takes its glyph bounds height instead.
     */
    private Rect measureBounds() {
        Rect bounds = new Rect();
        if (text.contains("\n")) {
            multiline = true;
            int width = 0, height = 0;
            for (String line : getLines()) {
                Rect rect = new Rect();
                paint.getTextBounds(line, 0, line.length(), rect);
                int w = rect.right - rect.left;
                int ls = getLetterSpacing();
                w += ls * (line.length() - 1);
                if (width < w) width = w;
                height = (int) (height + paint.getFontSpacing() + getLineSpacing());
            }
            bounds.set(0, 0, width, height);
        } else {
            multiline = false;
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            int ls = getLetterSpacing();
            ls *= (text.length() - 1);
            bounds.set(0, 0, rect.right - rect.left + ls, rect.height());
        }
        return bounds;
    }

    // Splits the text into lines, keeping the empty lines left by trailing newlines.
    private String[] splitLines() {
        // For "a\n\n", split gives ["a"], two trailing newlines are counted, and copyOf pads to
        // three slots whose nulls become "", giving ["a", "", ""].
        String[] lines = getText().split("\n");
        char[] textChars = getText().toCharArray();
        int trailingEmptyLines = 0;
        for (int i = textChars.length - 1; i >= 0; i--) {
            if (textChars[i] == '\n') trailingEmptyLines++;
            else break;
        }
        lines = Arrays.copyOf(lines, lines.length + trailingEmptyLines);
        for (int i = 0; i < lines.length; i++)
            if (lines[i] == null) lines[i] = "";
        return lines;
    }

    public enum Alignment {
        LEFT,
        RIGHT,
        CENTER
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public void setTextSize(float textSize) {
        this.paint.setTextSize(textSize);
        relayout();
    }

    /**
     * Paint.setColor also sets alpha from the colour, so a later setColor replaces this value.
     */
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void draw(Canvas canvas, int offx, int offy) {
        // The background is drawn first so the glyphs land on top of it.
        this.sticker.draw(canvas, offx, offy);

        Rect[] layoutRects = getLayoutRects();
        Rect[] baseRects = getBaseRects();
        String text = getText();
        if (text.contains("\n")) {
            String[] lines = text.split("\n");
            ArrayList<Character> chars = new ArrayList<>();
            ArrayList<Integer> linePoints = new ArrayList<>();
            int idx = 0;
            for (String line : lines) {
                // Characters are collected in the same order as both rect arrays, with newlines
                // left out.
                for (char ch : line.toCharArray())
                    chars.add(ch);
                if (line.length() == 0)
                    continue;
                linePoints.add(idx);
                idx += line.length();
                linePoints.add(idx - 1);
            }
            for (int i = 0; i < chars.size(); i++) {
                // Subtracting the glyph's own bounds from its placed rect gives the drawText
                // origin: x is the pen start, and y is the baseline, which is the whole text's
                // negated top plus the line offset, so a text top of -30 puts the first baseline
                // at 30 plus offy.
                int xx = layoutRects[i].left + offx - baseRects[i].left;
                int yy = layoutRects[i].top + offy - baseRects[i].top;
                canvas.drawText(chars.get(i) + "", xx, yy, this.getPaint());
            }
        } else {
            char[] line = text.toCharArray();
            for (int i = 0; i < line.length; i++) {
                int xx = layoutRects[i].left + offx - baseRects[i].left;
                int yy = layoutRects[i].top + offy - baseRects[i].top;
                canvas.drawText(line[i] + "", xx, yy, this.getPaint());
            }
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.paint.setTypeface(this.typeface);
        relayout();
    }

    public void setText(String text) {
        this.text = text;
        relayout();
    }

    /**
     * setPart ignores a null layer, but relayout still runs and re-measures the current one.
     */
    public void setLayer(StickerItem.DrawableLayer drawableLayer) {
        this.sticker.setPart(drawableLayer);
        relayout();
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        relayout();
    }

    public int getColor() {
        return this.paint != null ? this.color : Color.WHITE;
    }

    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(this.color);
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public void setFontIndex(int index) {
        this.fontIndex = index;
    }

    public int getFontIndex() {
        return this.fontIndex;
    }

    public void setStickerOpacity(int alpha) {
        this.sticker.setOpacity(alpha);
    }

    public Context getContext() {
        return context;
    }

    public void setBackgroundIndex(int backgroundIndex) {
        this.sticker.setBackgroundIndex(backgroundIndex);
    }

    public String getText() {
        return text;
    }

    public Alignment getAlignment() {
        return this.alignment;
    }

    public Rect[] getLayoutRects() {
        return layoutRects;
    }

    public Rect[] getBaseRects() {
        return baseRects;
    }

    public Paint getPaint() {
        return paint;
    }

    public Rect getTextBounds() {
        return this.textBounds;
    }

    public String[] getLines() {
        return this.lines;
    }

    /**
     * Widens the text size on both sides for a background that reaches past the text. The smaller
     * of the left inset and the right overhang, if negative, is added twice; with 100 px text and
     * layer bounds from 10 to 110, right is -10, so the width becomes 120, and height works the
     * same way.
     */
    public Rect getClipBounds() {
        int left = sticker.getBounds().left;
        int top = sticker.getBounds().top;

        int right = textBounds.right - sticker.getBounds().right;
        int bottom = textBounds.bottom - sticker.getBounds().bottom;

        left = left < right ? left : right;
        top = top < bottom ? top : bottom;

        int w = textBounds.width();
        int h = textBounds.height();

        if (left < 0) w += left * -2;
        if (top < 0) h += top * -2;
        return new Rect(0, 0, w, h);
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getStickerOpacity() {
        return this.sticker.getOpacity();
    }

    /**
     * Drops the background layer and zeroes its bounds; the text stays drawable.
     */
    public void release() {
        this.sticker.release();
    }

    public int getBackgroundIndex() {
        return this.sticker.getBackgroundIndex();
    }
}
