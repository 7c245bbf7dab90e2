/*
 * Vertical A–Z index bar. Drawing splits the height into 26 equal slots and centres each letter in
 * its slot. The pressed letter is drawn red and bold, the rest grey. Touches map the finger's y
 * position to a slot. The listener hears about a letter only when it changes, and lifting the
 * finger clears the highlight.
 */
package custem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排画出 A-Z，手指按到或滑到哪个字母就把它报给 OnCitySelectListener
 */
public class CitySelect extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private OnCitySelectListener listener;
    /** 当前按着的字母下标，没按时为 -1 */
    private int chosen = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnCitySelectListener {
        void onCitySelected(int index, String letter);
    }

    public CitySelect(Context context) {
        super(context);
    }

    public CitySelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 520 px tall view gives 20 px per letter.
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of the slot height but never more than 14 sp, so a tall bar keeps readable
        // letters.
        float maxSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(Math.min(itemHeight * 0.8f, maxSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.GRAY);
            paint.setFakeBoldText(i == chosen);
            // 每个字母在自己那一格里竖直居中
            float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y = 130 on a 520 px view gives 130 / 520 × 26 = 6.5, truncated to 6,
                // which is "G".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamped because a drag can go above or below the view, giving negative or
                // too-large indexes.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // 只在换了字母时才报告
                if (index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onCitySelected(index, LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset to -1 so no letter stays highlighted, and the next press reports even the
                // same letter again.
                chosen = -1;
                invalidate();
                break;
        }
        // Returning true for every action, including ACTION_DOWN, makes the view receive the MOVE
        // and UP events that follow.
        return true;
    }
}
