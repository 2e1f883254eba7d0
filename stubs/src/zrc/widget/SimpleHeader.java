// Stand-in for the ZrcListView library (zrc.widget.SimpleHeader), written for this project.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Pull-to-refresh header of a ZrcListView: a spinning circle while refreshing, a text line otherwise. */
public class SimpleHeader extends LinearLayout {
    final Circle circle;
    final TextView text;

    public SimpleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(dp(48));
        circle = new Circle(context);
        addView(circle, new LayoutParams(dp(24), dp(24)));
        text = new TextView(context);
        text.setSingleLine(true);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setCircleColor(int color) {
        circle.paint.setColor(color);
        circle.invalidate();
    }

    /** Shows the spinner (loading) or the given text without it. */
    void show(boolean loading, String message) {
        circle.setVisibility(loading ? VISIBLE : GONE);
        text.setText(message);
        text.setVisibility(message == null || message.length() == 0 ? GONE : VISIBLE);
    }

    int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A turning arc, redrawn while it is on screen. */
    static class Circle extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Circle(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            paint.setColor(0xFF3399FF);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = paint.getStrokeWidth(), size = Math.min(getWidth(), getHeight()) - w;
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(new RectF(w, w, size, size), start, 270, false, paint);
            postInvalidateDelayed(30);
        }
    }
}
