/*
 * Draws the index letters in equal-height cells down the view and maps a touch to the letter under
 * the finger. That letter is shown in the attached TextView and, when the adapter finds a group
 * for it, the attached list selects that group. Each of the three collaborators is optional; a
 * missing one only skips its step.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.adapter.CityAllAdapter;

/**
 * 说明 :右侧 A-Z 索引, 触摸的字母显示在浮动 TextView 中, 列表跳到该字母的分组
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textView;
    private ExpandableListView listView;
    private CityAllAdapter adapter;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    public void setAdapter(CityAllAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch's share of the height picks a cell: on a 540 px view a touch at y 100 gives
        // 100 / 540 * 27 = 5, the letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling only hides the letter bubble; the list does not move.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        if (index >= 0 && index < LETTERS.length) {
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            // A negative group, from a missing adapter or a letter with no group, leaves the list
            // where it is.
            int group = adapter == null ? -1 : adapter.getPositionForSection(LETTERS[index]);
            if (group >= 0 && listView != null) {
                listView.setSelectedGroup(group);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter sits at the center of its cell; subtracting half of descent plus ascent
            // centers the glyphs vertically instead of on their baseline.
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * i + height / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
