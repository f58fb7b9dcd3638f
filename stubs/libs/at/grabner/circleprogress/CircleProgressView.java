package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Circle-Progress-View library (not served): a ring of blocks, the first
 * value/max of them filled, clockwise from the top.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int maxValue = 100;
    private int value;
    private int blockCount = 1;
    private float blockScale = 1f;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = Math.max(1, blockCount);
        invalidate();
    }

    public void setBlockScale(float blockScale) {
        this.blockScale = blockScale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        ring.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float block = 360f / blockCount;
        float filled = maxValue <= 0 ? 0 : 360f * Math.max(0, Math.min(value, maxValue)) / maxValue;
        for (int i = 0; i < blockCount; i++) {
            // The colours are fixed here and attrs go only to View, so the library's bar and rim
            // colour attributes have no effect.
            paint.setColor(i * block < filled ? Color.rgb(0x00, 0x96, 0x88) : Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawArc(ring, -90 + i * block, block * blockScale, false, paint);
        }
    }
}
