/*
 * Horizontal bar drawn in three parts: a blue reached bar, the percent text right after it, then a
 * gray unreached bar filling the rest. max is fixed at 100.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 说明 :带百分比数字的进度条
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so 150 shows as 100 and -5 shows as 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the spec size in any mode; height is 1.5 times the text size, e.g. 18 px for
        // 12 px text.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (textPaint.getTextSize() * 1.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        // The text width is held out of the bar length so the label fits at the end. A 300 px view
        // with 30 px text has 270 px of bar, and at progress 37 the reached part is 99.9 px.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reached = width * progress / max;
        float centerY = getHeight() / 2f;
        float barHeight = getHeight() / 8f;
        float left = getPaddingLeft();
        canvas.drawRect(left, centerY - barHeight, left + reached, centerY + barHeight, reachedPaint);
        canvas.drawText(text, left + reached, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawRect(left + reached + textWidth, centerY - barHeight, left + width + textWidth, centerY + barHeight, unreachedPaint);
    }
}
