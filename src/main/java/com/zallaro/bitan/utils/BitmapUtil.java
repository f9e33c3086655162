package com.zallaro.bitan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 截取 ScrollView 的全部内容 (also the part scrolled out of sight). A view that was never laid
     * out (e.g. in a popup not shown yet) is measured at the screen width first.
     */
    public static Bitmap screenShot(ScrollView scrollView) {
        // The first child is the scrolled content. Without one there is nothing to size or draw.
        if (scrollView.getChildCount() == 0) {
            throw new IllegalArgumentException("ScrollView has no content");
        }
        View content = scrollView.getChildAt(0);
        // A width of 0 or a content height of 0 means no layout pass has run yet. The UNSPECIFIED
        // height lets the content take its full height instead of the visible height.
        if (scrollView.getWidth() == 0 || content.getHeight() == 0) {
            int screenWidth = scrollView.getResources().getDisplayMetrics().widthPixels;
            scrollView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
            content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        // Bitmap.createBitmap throws on a zero width or height, so both are kept at least 1.
        int width = Math.max(1, content.getWidth());
        int height = 0;
        // Sums the heights of all children, although a ScrollView holds only one.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        height = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is drawn first so that transparent parts of the content come out on the
        // background, or on white when there is none.
        Drawable background = scrollView.getBackground();
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // The child is drawn in its own coordinates, so the current scroll position does not matter.
        content.draw(canvas);
        return bitmap;
    }
}
