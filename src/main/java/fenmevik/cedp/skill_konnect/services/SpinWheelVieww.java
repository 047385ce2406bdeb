package fenmevik.cedp.skill_konnect.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * The prize wheel: the items of a string-array as equal wedges around a circle, each with its own
 * colour and its name, and a pointer at the top. SpinTimer turns it through setAngle and, when it
 * stops, reports the item under the pointer to the listener.
 */
public class SpinWheelVieww extends View implements SpinTimer.SpinWheelTarget {

    /** Told which item the wheel stopped on. */
    public interface OnSpinListener {
        void onRotation(String item);
    }

    /** Canvas angles run clockwise from three o'clock, so the pointer at the top sits at 270. */
    private static final float POINTER_ANGLE = 270f;

    public boolean rotating;
    public boolean spinning;
    public CountDownTimer rotationTimer;
    public OnSpinListener listener;

    private String[] items = new String[0];
    /** Where the first wedge starts, in degrees. */
    private float rotation;
    private final Paint wedgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path pointer = new Path();

    public SpinWheelVieww(Context context) {
        this(context, null);
    }

    public SpinWheelVieww(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The items, from a string-array resource. */
    public void setItems(int arrayRes) {
        items = getResources().getStringArray(arrayRes);
        invalidate();
    }

    public void setOnRotationListener(OnSpinListener l) {
        listener = l;
    }

    /** Turns the wheel clockwise by this many degrees. */
    public void setAngle(float angle) {
        rotation = (rotation + angle) % 360f;
        invalidate();
    }

    /** The item under the pointer, or null while there are none. */
    public Object getSelectedItem() {
        if (items.length == 0) {
            return null;
        }
        float sweep = 360f / items.length;
        float offset = ((POINTER_ANGLE - rotation) % 360f + 360f) % 360f;
        return items[Math.min((int) (offset / sweep), items.length - 1)];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pointerSize = Math.min(getWidth(), getHeight()) / 14f;
        float cx = getWidth() / 2f;
        float radius = Math.min(getWidth(), getHeight() - pointerSize) / 2f - linePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cy = pointerSize + radius;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = items.length == 0 ? 360f : 360f / items.length;
        for (int i = 0; i < items.length; i++) {
            float start = rotation + i * sweep;
            wedgePaint.setColor(Color.HSVToColor(new float[] {i * 360f / items.length, 0.55f, 0.95f}));
            canvas.drawArc(bounds, start, sweep, true, wedgePaint);
            canvas.drawArc(bounds, start, sweep, true, linePaint);
            // The name runs along the middle of its wedge, shrunk to fit, and is turned over on
            // the left half so that it never reads upside down.
            textPaint.setTextSize(radius / 9);
            float room = radius * 0.7f;
            float width = textPaint.measureText(items[i]);
            if (width > room) {
                textPaint.setTextSize(textPaint.getTextSize() * room / width);
            }
            float middle = ((start + sweep / 2) % 360f + 360f) % 360f;
            boolean left = middle > 90f && middle < 270f;
            canvas.save();
            canvas.rotate(left ? middle + 180f : middle, cx, cy);
            float x = left ? cx - radius * 0.58f : cx + radius * 0.58f;
            canvas.drawText(items[i], x, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            canvas.restore();
        }
        canvas.drawCircle(cx, cy, radius, linePaint);
        pointer.reset();
        pointer.moveTo(cx - pointerSize / 2, 0);
        pointer.lineTo(cx + pointerSize / 2, 0);
        pointer.lineTo(cx, pointerSize * 1.5f);
        pointer.close();
        wedgePaint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, wedgePaint);
    }
}
