// Stand-in for the ZrcListView library (zrc.widget.SimpleFooter), written for this project.
package zrc.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/** Load-more footer of a ZrcListView: a spinning circle shown while more rows can be loaded. */
public class SimpleFooter extends LinearLayout {
    final SimpleHeader.Circle circle;

    public SimpleFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(0, size / 2, 0, size / 2);
        circle = new SimpleHeader.Circle(context);
        addView(circle, new LayoutParams(size, size));
    }

    public void setCircleColor(int color) {
        circle.paint.setColor(color);
        circle.invalidate();
    }
}
