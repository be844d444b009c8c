/*
 * Draws a vertical list of strings with the selected one in the middle row, larger and black, and
 * lets a drag change the selection. onTouchEvent turns finger movement into whole-row steps, moves
 * selected through the clamping select and keeps the leftover pixels in offset. onDraw shifts
 * every row by that offset, selecting fires on each step, and endSelect fires when the gesture
 * ends.
 */
package com.dalrevex.framework.common.ui.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 说明 :上下滑动选择的文字列表, 选中项居中; 松手时回调 endSelect(序号, 文字)
 */
public class ScrollerNumberTimePicker extends View {

    private static final int SHOWN = 5;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<String>();
    private int selected;
    private float offset;
    private float lastY;
    private OnSelectListener listener;

    public ScrollerNumberTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text sizes are multiplied by scaledDensity, so 14 and 18 follow the user's font scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(14 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Keeps the old selection if it still fits, otherwise moves it to the last row: selected 7
        // with a new 3-item list becomes 2, and an empty list gives 0.
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public String getSelectedText() {
        return selected < data.size() ? data.get(selected) : "";
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so twice the selected text size serves as row height and
        // avoids dividing by zero.
        return getHeight() > 0 ? getHeight() / (float) SHOWN : selectedPaint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Casting truncates toward zero, so only whole rows count: with 40 px rows an
                // offset of 95 gives 2 steps, a downward drag moves the selection 2 rows toward
                // the start, and 15 px stay in offset.
                int steps = (int) (offset / itemHeight());
                if (steps != 0) {
                    select(selected - steps);
                    offset -= steps * itemHeight();
                    if (listener != null) {
                        listener.selecting(selected, getSelectedText());
                    }
                }
                invalidate();
                break;
            // Up, cancel and every other action end the drag here; dropping the partial offset
            // snaps the selected row back to the center.
            default:
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.endSelect(selected, getSelectedText());
                }
                break;
        }
        return true;
    }

    private void select(int index) {
        selected = Math.max(0, Math.min(data.size() - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = itemHeight();
        float centerY = getHeight() / 2f + offset;
        // Covers three rows above and below the selection, one more each side than fit, so rows
        // sliding in during a drag are already painted; the bounds are clipped to the list.
        for (int i = Math.max(0, selected - SHOWN / 2 - 1); i < Math.min(data.size(), selected + SHOWN / 2 + 2); i++) {
            Paint paint = i == selected ? selectedPaint : normalPaint;
            // Subtracting half of descent plus ascent puts the text's vertical middle, not its
            // baseline, on the row center.
            float y = centerY + (i - selected) * height - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(i), getWidth() / 2f, y, paint);
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
