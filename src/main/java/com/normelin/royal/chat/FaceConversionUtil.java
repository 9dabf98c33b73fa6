/*
 * Turns chat text into displayable text by replacing each known face code, a short bracketed tag,
 * with its emoji through a ReplacementSpan, and groups the same faces into fixed-size pages for a
 * face panel. A single lazily built instance holds a map from code to emoji, filled from the FACES
 * table in table order, and the page list built from that map by ParseData. getExpressionString
 * and addFace read only the map, so they work whether or not ParseData has run; getPageFaceList is
 * empty until ParseData has been called.
 */
package com.normelin.royal.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.normelin.royal.chat.bean.FaceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces: a message carries a face as its code ("[微笑]"); on screen the code is drawn
 * as its emoji. Also splits the faces into the pages of the face panel.
 */
public class FaceConversionUtil {

    /**
     * Faces on one page of the panel; the page's last cell is the delete key.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Each row is a code and the emoji drawn for it; the row order is the order of the panel. With
     * 40 rows and PAGE_SIZE 20, ParseData builds exactly two full pages.
     */
    private static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[呲牙]", "\uD83D\uDE01"}, {"[偷笑]", "\uD83D\uDE0A"},
            {"[可爱]", "\uD83D\uDE0B"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[得意]", "\uD83D\uDE0E"},
            {"[害羞]", "\uD83D\uDE33"}, {"[调皮]", "\uD83D\uDE1C"}, {"[疑问]", "\uD83E\uDD14"}, {"[惊讶]", "\uD83D\uDE2E"},
            {"[难过]", "\uD83D\uDE1E"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE21"},
            {"[尴尬]", "\uD83D\uDE05"}, {"[睡]", "\uD83D\uDE34"}, {"[晕]", "\uD83D\uDE35"}, {"[酷]", "\uD83D\uDE0F"},
            {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"},
            {"[胜利]", "\u270C\uFE0F"}, {"[抱拳]", "\uD83D\uDE4F"}, {"[OK]", "\uD83D\uDC4C"}, {"[鼓掌]", "\uD83D\uDC4F"},
            {"[爱心]", "\u2764\uFE0F"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[凋谢]", "\uD83E\uDD40"},
            {"[礼物]", "\uD83C\uDF81"}, {"[红包]", "\uD83E\uDDE7"}, {"[蛋糕]", "\uD83C\uDF82"}, {"[咖啡]", "\u2615"},
            {"[啤酒]", "\uD83C\uDF7A"}, {"[太阳]", "\u2600\uFE0F"}, {"[月亮]", "\uD83C\uDF19"}, {"[炸弹]", "\uD83D\uDCA3"},
    };

    /**
     * Matches a '[' followed by one to four characters that are not brackets and then a ']', so a
     * code longer than four characters inside the brackets is never replaced.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private static FaceConversionUtil instance;

    /**
     * A LinkedHashMap keeps the FACES order for the pages; a repeated code would keep its first
     * position but take the later emoji.
     */
    private final Map<String, String> faceMap = new LinkedHashMap<>();
    private final List<List<FaceBean>> pageFaceList = new ArrayList<>();

    private FaceConversionUtil() {
        for (String[] face : FACES) {
            faceMap.put(face[0], face[1]);
        }
    }

    public static FaceConversionUtil getInstace() {
        if (instance == null) {
            synchronized (FaceConversionUtil.class) {
                if (instance == null) {
                    instance = new FaceConversionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the panel's pages once.
     */
    public void ParseData(Context context) {
        if (!pageFaceList.isEmpty()) {
            return;
        }
        List<FaceBean> page = new ArrayList<>();
        for (Map.Entry<String, String> entry : faceMap.entrySet()) {
            page.add(new FaceBean(entry.getKey(), entry.getValue()));
            // A page is closed as soon as it holds PAGE_SIZE faces, e.g. the 20th face closes page
            // one and the 21st starts page two.
            if (page.size() == PAGE_SIZE) {
                pageFaceList.add(page);
                page = new ArrayList<>();
            }
        }
        // Adds a last, shorter page when the face count is not a multiple of PAGE_SIZE; with 40
        // faces nothing is left here.
        if (!page.isEmpty()) {
            pageFaceList.add(page);
        }
    }

    /**
     * Returns the list held by this instance, so callers see the pages ParseData builds into it.
     */
    public List<List<FaceBean>> getPageFaceList() {
        return pageFaceList;
    }

    /**
     * The text with each known face code drawn as its emoji.
     */
    public SpannableString getExpressionString(Context context, String str) {
        SpannableString spannable = new SpannableString(str == null ? "" : str);
        Matcher matcher = FACE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            String emoji = faceMap.get(matcher.group());
            // A bracketed tag that is not in the map stays as plain text, e.g. "[abc]" is found by
            // the pattern but gets no span.
            if (emoji != null) {
                spannable.setSpan(new EmojiSpan(emoji), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * One face code, drawn as its emoji, to insert into an input.
     */
    public SpannableString addFace(Context context, String character) {
        // Goes through the same matching as a whole message, so a character that is not a known
        // code comes back without a span.
        return getExpressionString(context, character);
    }

    /**
     * Draws the replaced text as an emoji in the text's own paint.
     */
    private static class EmojiSpan extends ReplacementSpan {
        private final String emoji;

        EmojiSpan(String emoji) {
            this.emoji = emoji;
        }

        /**
         * Copies the paint's own font metrics into fm so a line holding an emoji keeps the height
         * of the surrounding text; the width is the emoji's measured width rounded to whole
         * pixels.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                fm.ascent = metrics.ascent;
                fm.descent = metrics.descent;
                fm.top = metrics.top;
                fm.bottom = metrics.bottom;
            }
            return Math.round(paint.measureText(emoji));
        }

        /**
         * Draws the emoji at the text baseline y in place of the hidden code characters.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.drawText(emoji, x, y, paint);
        }
    }
}
