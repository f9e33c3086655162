/*
 * Plots a line chart of earnings over time. Both setters copy points into mData, drop nulls, sort
 * by time and invalidate. onDraw finds the value range, padding it when every value is equal. It
 * reserves margins sized from the label text, draws three grid lines, the max and min labels and a
 * zero line when zero lies inside the range. It then draws the line with points spaced evenly by
 * index, a dot on the last point, and the first and last dates underneath.
 */
package com.zallaro.bitan.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.chart.bean.YieldCurve;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 收益折线图：按时间顺序把给定的点连成一条线，
 * 左侧标出最高/最低收益，底部标出首尾日期，收益区间跨过 0 时画一条灰色的 0 轴。
 */
public class UseYieldCurveView extends View {

    /**
     * After each setter this list is sorted ascending by time and holds no nulls. onDraw relies on
     * that, taking indices 0 and size-1 as the first and last dates.
     */
    private final List<YieldCurve> mData = new ArrayList<>();
    /**
     * The pattern handed to SimpleDateFormat in onDraw; setTimeFormat ignores null or empty
     * values.
     */
    private String timeFormat = "yyyy-MM-dd";

    private final Paint linePaint;
    private final Paint gridPaint;
    private final Paint textPaint;
    private final Paint pointPaint;
    private final float density;

    public UseYieldCurveView(Context context) {
        this(context, null);
    }

    public UseYieldCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UseYieldCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#FF0174FF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.parseColor("#FFDDDDDD"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#FF6F6F6F"));
        textPaint.setTextSize(11 * density);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.parseColor("#FF0174FF"));
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 底部日期的格式，例如 "yyyy年MM月dd日"
     */
    public void setTimeFormat(String timeFormat) {
        if (timeFormat != null && timeFormat.length() > 0) {
            this.timeFormat = timeFormat;
            invalidate();
        }
    }

    /**
     * 替换全部数据并重画
     */
    public void setDataAndInvalidate(ArrayList<YieldCurve> data) {
        // The list is cleared first, so passing null empties the chart.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        sortByTime();
        invalidate();
    }

    /**
     * 追加一页数据（同一时间的点以新数据为准）并重画
     */
    public void loadMoreTimeSharingData(ArrayList<YieldCurve> data) {
        if (data != null) {
            // Each non-null point replaces the stored point with the same time or is appended.
            // Example: stored times 1,2 plus incoming 2,3 give 1, the new 2, and 3. A later
            // duplicate in the same batch replaces the earlier one.
            for (YieldCurve item : data) {
                if (item == null) {
                    continue;
                }
                boolean replaced = false;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).time == item.time) {
                        mData.set(i, item);
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    mData.add(item);
                }
            }
        }
        sortByTime();
        invalidate();
    }

    public List<YieldCurve> getData() {
        // A new list is returned, so callers cannot reorder or resize mData. The YieldCurve
        // objects themselves are shared.
        return new ArrayList<>(mData);
    }

    private void sortByTime() {
        // Nulls are removed from the end backwards, so the remaining indices stay valid while
        // removing.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i) == null) {
                mData.remove(i);
            }
        }
        Collections.sort(mData, new Comparator<YieldCurve>() {
            @Override
            public int compare(YieldCurve o1, YieldCurve o2) {
                return Long.compare(o1.time, o2.time);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 220 dp, limited by an AT_MOST spec or replaced by an EXACTLY one.
        // The width takes the parent's size under either mode.
        int defaultHeight = (int) (220 * density);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        double max = mData.get(0).earnings;
        double min = max;
        for (YieldCurve item : mData) {
            max = Math.max(max, item.earnings);
            min = Math.min(min, item.earnings);
        }
        // 只有一个值时上下各留出一点空间，线画在中间
        if (max == min) {
            // Example: if all earnings are 50, the pad is 5, giving a range of 45..55 with the
            // line in the middle. If all are 0, the pad is 1, giving -1..1, which also draws the
            // zero line. This keeps max - min nonzero for valueToY.
            double pad = Math.abs(max) > 0 ? Math.abs(max) * 0.1 : 1;
            max += pad;
            min -= pad;
        }

        String maxText = CommonUtil2.getMarketInfoAdapterString(max);
        String minText = CommonUtil2.getMarketInfoAdapterString(min);
        float textHeight = textPaint.getFontSpacing();
        // The left margin fits the wider of the two value labels plus 6 dp. The top margin keeps
        // one text line for the max label, and the bottom margin keeps a text line plus 6 dp for
        // the dates.
        float left = getPaddingLeft() + Math.max(textPaint.measureText(maxText), textPaint.measureText(minText)) + 6 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight - 6 * density;
        // When padding and labels leave no plot area, nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }

        // 网格：上、中、下三条横线
        for (int i = 0; i <= 2; i++) {
            // Produces i = 0 at the top, 1 in the middle and 2 at the bottom. The top and bottom
            // lines match max and min.
            float y = top + (bottom - top) * i / 2f;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        // Dropping the baseline a third of the line height puts the label roughly level with its
        // grid line.
        canvas.drawText(maxText, getPaddingLeft(), top + textHeight / 3, textPaint);
        canvas.drawText(minText, getPaddingLeft(), bottom + textHeight / 3, textPaint);

        // 0 轴
        if (max > 0 && min < 0) {
            // Example: with max 20, min -10, top 0 and bottom 100, zeroY = 100 - 10/30 × 100 ≈
            // 66.7.
            float zeroY = valueToY(0, max, min, top, bottom);
            // A copy is used so gridPaint keeps its lighter colour for the next draw.
            Paint zeroPaint = new Paint(gridPaint);
            zeroPaint.setColor(Color.parseColor("#FFAAAAAA"));
            canvas.drawLine(left, zeroY, right, zeroY, zeroPaint);
            canvas.drawText("0", getPaddingLeft(), zeroY + textHeight / 3, textPaint);
        }

        Path path = new Path();
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            // Points are spaced by index, not by time. Example: 3 points with left 0 and right 200
            // land at x = 0, 100 and 200. A single point is centred.
            float x = size == 1 ? (left + right) / 2f : left + (right - left) * i / (size - 1f);
            float y = valueToY(mData.get(i).earnings, max, min, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (size == 1 || i == size - 1) {
                canvas.drawCircle(x, y, 3 * density, pointPaint);
            }
        }
        canvas.drawPath(path, linePaint);

        // 底部首尾日期
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String first = sdf.format(new Date(mData.get(0).time));
        canvas.drawText(first, left, getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
        if (size > 1) {
            String last = sdf.format(new Date(mData.get(size - 1).time));
            float lastWidth = textPaint.measureText(last);
            // The last date is right-aligned to the plot edge and drawn only if it clears the
            // first date by 8 dp.
            if (right - lastWidth > left + textPaint.measureText(first) + 8 * density) {
                canvas.drawText(last, right - lastWidth, getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
            }
        }
    }

    private float valueToY(double value, double max, double min, float top, float bottom) {
        // Maps values linearly so that min lands on bottom and max on top. It relies on onDraw
        // having made max differ from min.
        return (float) (bottom - (value - min) / (max - min) * (bottom - top));
    }
}
