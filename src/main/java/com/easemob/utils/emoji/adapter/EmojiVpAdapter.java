/*
 * Builds a paged emoji keyboard. The constructor splits a fixed code-point table into pages of
 * PAGE_SIZE strings and appends a del marker to each page. instantiateItem renders a page as a
 * 7-column grid, and a click passes the cell's string, either an emoji or "del", to the
 * OnEmojiClickListener. setupWithPagerPoint draws one dot per page and keeps the highlighted dot
 * in step with the pager.
 */
package com.easemob.utils.emoji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：每页 3 行 7 列，最后一格是删除键（点击回调 "del"），下方圆点指示当前页
 */
public class EmojiVpAdapter extends PagerAdapter {

    /**
     * Emojis per page. With the del marker added, each page holds 21 cells, exactly three rows of
     * the 7-column grid.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Marker stored as the last item of each page. It is shown as a fixed glyph but sent as-is to
     * the click listener, which must tell it apart from emoji strings.
     */
    private static final String DEL = "del";

    /**
     * Sixty code points, which the constructor splits into three pages of 20.
     */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F610, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618,
            0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625,
            0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635,
            0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F44C, 0x1F4AA, 0x1F64F, 0x1F525, 0x1F389, 0x1F339,
            0x2764, 0x1F494, 0x1F4A9, 0x1F37A, 0x1F382, 0x1F381, 0x2600, 0x1F319, 0x2B50, 0x1F3C6};

    private Context context;
    private List<List<String>> pages = new ArrayList<>();
    private OnEmojiClickListener onEmojiClickListener;

    public EmojiVpAdapter(Context context) {
        this.context = context;
        List<String> page = null;
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            // A new page starts at every multiple of PAGE_SIZE, so indices 0-19, 20-39 and 40-59
            // form the three pages. A table whose length is not a multiple of 20 would leave a
            // shorter last page.
            if (i % PAGE_SIZE == 0) {
                page = new ArrayList<>();
                pages.add(page);
            }
            // Character.toChars gives one char for a code point in the basic plane and a surrogate
            // pair for a higher one, so each string holds one full code point.
            page.add(new String(Character.toChars(EMOJI_CODES[i])));
        }
        // The marker is appended after all emojis are placed, so it is always the final cell, even
        // on a short last page.
        for (List<String> p : pages) {
            p.add(DEL);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }

    /**
     * 按页数生成圆点，翻页时高亮当前页的圆点
     */
    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointContainer) {
        pointContainer.removeAllViews();
        // Dot diameter is 6dp converted to pixels and truncated. Each side margin is half that, so
        // neighbouring dots are one diameter apart.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < getCount(); i++) {
            View point = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            // The first highlight reflects the pager's current item at the time of this call.
            point.setBackground(createPoint(i == viewPager.getCurrentItem()));
            pointContainer.addView(point, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is redrawn with a fresh drawable: the one at the selected position
                // dark, the rest light.
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    pointContainer.getChildAt(i).setBackground(createPoint(i == position));
                }
            }
        });
    }

    private GradientDrawable createPoint(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
        return drawable;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid view itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<String> page = pages.get(position);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        // simple_list_item_1 inflates a plain TextView, which getView restyles and, for the del
        // cell, gives a fixed glyph instead of the marker text.
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, page) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(22);
                textView.setText(DEL.equals(page.get(position)) ? "\u232B" : page.get(position));
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onEmojiClickListener != null) {
                    // Passes the raw page string, so the delete cell arrives as "del".
                    onEmojiClickListener.onClick(page.get(position));
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the grid view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    public interface OnEmojiClickListener {
        void onClick(String emoji);
    }
}
