/*
 * Builds the whole face panel once, at construction: every inner list of pageFaceList becomes a
 * GridView page, and a PagerAdapter serves those pages while a row of dots in layoutPoint follows
 * the selected page. Each grid shows its faces plus one trailing delete cell, so a page of n faces
 * has n+1 cells. A face goes in at the cursor through FaceConversionUtil, and a delete removes a
 * whole replaced span when the cursor sits right after one. The listener, if there is one, is told
 * after the EditText has changed.
 */
package com.normelin.royal.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.FaceBean;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The face panel of the chat input: pages of faces in a ViewPager with a dot per page. A tapped
 * face is inserted into the input at the cursor; the last cell of a page deletes backwards. The
 * context is told too when it is an {@link OnCorpusSelectedListener}.
 */
public class FaceLayout {

    public interface OnCorpusSelectedListener {
        void onCorpusSelected(FaceBean emoji);

        void onCorpusDeleted();
    }

    /**
     * Seven cells per row, so with the trailing delete cell a page of 20 faces fills exactly three
     * rows (21 cells).
     */
    private static final int COLUMNS = 7;

    private final Context context;
    private final EditText editText;
    private final LinearLayout layoutPoint;
    /**
     * One dot per page, in page order, so a page index is also an index into this list.
     */
    private final List<ImageView> points = new ArrayList<>();
    private OnCorpusSelectedListener listener;

    public FaceLayout(Context context, ViewPager viewPager, List<List<FaceBean>> pageFaceList, EditText editText, LinearLayout layoutPoint) {
        this.context = context;
        this.editText = editText;
        this.layoutPoint = layoutPoint;
        // Only a context that implements the listener gets callbacks; otherwise listener stays
        // null and only the EditText changes.
        if (context instanceof OnCorpusSelectedListener) {
            listener = (OnCorpusSelectedListener) context;
        }
        // All pages are created up front and kept, so instantiateItem re-adds the same view
        // instances instead of building new ones. A null pageFaceList gives zero pages and zero
        // dots.
        final List<View> pages = new ArrayList<>();
        if (pageFaceList != null) {
            for (List<FaceBean> page : pageFaceList) {
                pages.add(createPage(page));
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is returned as its own key object, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Dots are built after the adapter is set, and the first dot starts selected to match the
        // pager's first page.
        initPoints(pages.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    private View createPage(final List<FaceBean> faces) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(dp(8));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell after the faces is the delete key.
                return faces.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < faces.size() ? faces.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell may have shown either a face or the delete glyph, so every
                // attribute is set again each time.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(24);
                tv.setPadding(0, dp(4), 0, dp(4));
                tv.setText(position < faces.size() ? faces.get(position).getEmoji() : "\u232B");
                return tv;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < faces.size()) {
                    selectFace(faces.get(position));
                } else {
                    deleteFace();
                }
            }
        });
        return gridView;
    }

    private void selectFace(FaceBean face) {
        if (editText != null) {
            // getSelectionStart returns -1 when there is no selection, so it is clamped to 0 and
            // the face then goes at the start of the text.
            int start = Math.max(editText.getSelectionStart(), 0);
            editText.getText().insert(start, FaceConversionUtil.getInstace().addFace(context, face.getCharacter()));
        }
        if (listener != null) {
            listener.onCorpusSelected(face);
        }
    }

    /**
     * Deletes the face or character before the cursor.
     */
    private void deleteFace() {
        if (editText != null) {
            Editable text = editText.getText();
            // Only the selection start is used, so with a range selected, deleting works backwards
            // from its start instead of removing the range.
            int end = editText.getSelectionStart();
            if (end > 0) {
                // When the characters before the cursor are drawn by a ReplacementSpan that ends
                // at the cursor, the whole span is deleted. For example, with a span over 3..7 and
                // the cursor at 7, the range 3..7 is removed rather than 6..7. Spans that overlap
                // but end later are ignored.
                ReplacementSpan[] spans = text.getSpans(end - 1, end, ReplacementSpan.class);
                int start = end - 1;
                for (ReplacementSpan span : spans) {
                    if (text.getSpanEnd(span) == end) {
                        start = Math.min(start, text.getSpanStart(span));
                    }
                }
                text.delete(start, end);
            } else {
                // At offset 0 there is nothing before the cursor, so a DEL key press is passed to
                // the EditText instead.
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
        // onCorpusDeleted fires on every delete tap, even when nothing was removed.
        if (listener != null) {
            listener.onCorpusDeleted();
        }
    }

    private void initPoints(int count) {
        if (layoutPoint == null) {
            return;
        }
        layoutPoint.removeAllViews();
        points.clear();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            layoutPoint.addView(point, params);
            points.add(point);
        }
        selectPoint(0);
    }

    private void selectPoint(int index) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(i == index ? R.drawable.dot_sel : R.drawable.dot_nosel);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: dp(3) at density 1.5 gives 4.5, plus
     * 0.5 makes 5.0, which truncates to 5.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
