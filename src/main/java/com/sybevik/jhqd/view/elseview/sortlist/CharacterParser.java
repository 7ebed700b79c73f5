/*
 * Builds a letter key from a string. ASCII characters pass through unchanged, and every other
 * character is encoded as GB2312, turned into a packed row-and-column position, and matched
 * against ascending range starts to pick a lowercase initial. The class keeps no mutable state, so
 * the single shared instance from getInstance can serve every caller.
 */
package com.sybevik.jhqd.view.elseview.sortlist;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音（用于按字母排序分组）
 * <p>
 * 按GB2312一级汉字的区位码（按拼音排列）取每个汉字的拼音首字母，其余字符原样保留，
 * 例如"张三abc"得到"zsabc"
 */
public class CharacterParser {
    // 一级汉字各拼音首字母的起始区位码，最后一项为一级汉字的结束
    private static final int[] secPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Has one entry fewer than secPosValue, so secPosValue[i + 1] in convert never runs past the
     * end of that array.
     */
    private static final String[] firstLetter = {"a", "b", "c", "d", "e", "f", "g", "h", "j", "k", "l",
            "m", "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z"};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 汉字的区位码，不是GB2312汉字时返回-1
     */
    private int getChsPosition(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length != 2) {
                return -1;
            }
            // Each GB2312 byte minus 160 gives the row and the column, packed as row*100+column;
            // for example, bytes 0xC0,0xA5 give 32*100+5=3205.
            return ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }

    /**
     * 单个字符的拼音（首字母），不能转换时返回原字符
     */
    public String convert(char c) {
        int position = getChsPosition(c);
        // Positions outside the table, including -1, keep the original character. Otherwise the
        // loop returns the letter whose range holds the position: 3205 is first below
        // secPosValue[10]=3212 when i is 9, so the result is k.
        if (position >= secPosValue[0] && position < secPosValue[secPosValue.length - 1]) {
            for (int i = 0; i < firstLetter.length; i++) {
                if (position < secPosValue[i + 1]) {
                    return firstLetter[i];
                }
            }
        }
        return String.valueOf(c);
    }

    /**
     * 词组解析成拼音
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            if (c < 128) {
                buffer.append(c);
            } else {
                buffer.append(convert(c));
            }
        }
        return buffer.toString();
    }
}
