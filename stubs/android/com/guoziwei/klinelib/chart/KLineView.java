// Stand-in for KLineLib's KLineView (guoziwei, customised fork). A stand-in: the library is not served by any registry here. A plain view
// that draws the series it is given: a price line for time-sharing data or candles for K-line
// data, volume bars, the limit line and a few date labels.
package com.guoziwei.klinelib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.guoziwei.klinelib.model.HisData;
import com.guoziwei.klinelib.util.ChartColors;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Draws the whole series in one onDraw pass on a single canvas. The top three quarters of the area
 * above the date labels show the price: a connected close line for time-sharing data, or candles
 * for K-line data, whose wick uses high and low unless both are zero, then the open and close.
 * Below sit volume bars scaled to the largest volume, then a dashed limit line, the min and max
 * prices and up to labelCount date labels. Unlike the MPAndroidChart-based KLineLib view, it has
 * no indicator sub-charts, and it does not zoom, scroll or highlight on touch.
 */
public class KLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<HisData> data = new ArrayList<>();
    private boolean candles;
    private double limitLine = Double.NaN;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private int labelCount = 5;

    public KLineView(Context context) {
        this(context, null);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
    }

    /** setDateFormat(format, labelCount) for the date labels under the chart. */
    public void setDateFormat(String format, int labelCount) {
        this.dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        this.labelCount = Math.max(2, labelCount);
        invalidate();
    }

    /** addData: appends the point, or updates the last one when it falls in the same slot. */
    public List<HisData> addData(HisData point) {
        if (point != null) {
            int n = data.size();
            HisData last = n > 0 ? data.get(n - 1) : null;
            long slot = n > 1 ? last.getDate() - data.get(n - 2).getDate() : 0;
            if (last != null
                    && (point.getDate() <= last.getDate() || point.getDate() < last.getDate() + slot)) {
                last.setClose(point.getClose());
                last.setVol(point.getVol());
                if (last.getHigh() != 0 || last.getLow() != 0) {
                    last.setHigh(Math.max(last.getHigh(), point.getClose()));
                    last.setLow(Math.min(last.getLow(), point.getClose()));
                }
            } else {
                data.add(point);
            }
            invalidate();
        }
        return data;
    }

    /** initData: K-line (candle) data. */
    public void initData(List<HisData> list) {
        data = list != null ? new ArrayList<>(list) : new ArrayList<HisData>();
        candles = true;
        invalidate();
    }

    /** initTimeData: time-sharing (line) data. */
    public void initTimeData(List<HisData> list) {
        data = list != null ? new ArrayList<>(list) : new ArrayList<HisData>();
        candles = false;
        invalidate();
    }

    /** refresh. */
    public void refresh() {
        invalidate();
    }

    /** The series shown (test hook). */
    public List<HisData> getData() {
        return data;
    }

    /** The limit line's value, NaN when none is set (test hook). */
    public double getLimitLine() {
        return limitLine;
    }

    public void setLimitLine(double value) {
        limitLine = value;
        invalidate();
    }

    private double high(HisData p) {
        if (!candles) {
            return p.getClose();
        }
        return p.getHigh() != 0 || p.getLow() != 0 ? p.getHigh() : Math.max(p.getClose(), p.getOpen());
    }

    private double low(HisData p) {
        if (!candles) {
            return p.getClose();
        }
        return p.getHigh() != 0 || p.getLow() != 0 ? p.getLow() : Math.min(p.getClose(), p.getOpen());
    }

    private static String price(double value) {
        return new BigDecimal(value).round(new MathContext(6)).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        float w = getWidth();
        float h = getHeight();
        if (n == 0 || w <= 0 || h <= 0) {
            return;
        }
        float pad = 4 * density;
        float labelBand = 14 * density;
        float priceTop = pad + textPaint.getTextSize();
        float priceBottom = (h - labelBand) * 0.75f;
        float volTop = priceBottom + pad * 2;
        float volBottom = h - labelBand;
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        float maxVol = 0;
        for (HisData p : data) {
            max = Math.max(max, high(p));
            min = Math.min(min, low(p));
            maxVol = Math.max(maxVol, p.getVol());
        }
        if (!Double.isNaN(limitLine)) {
            max = Math.max(max, limitLine);
            min = Math.min(min, limitLine);
        }
        double range = max - min == 0 ? 1 : max - min;
        float step = w / n;
        Path line = new Path();
        for (int i = 0; i < n; i++) {
            HisData p = data.get(i);
            float x = (i + 0.5f) * step;
            double previous = i > 0 ? data.get(i - 1).getClose() : p.getClose();
            boolean rising = candles ? p.getClose() >= p.getOpen() : p.getClose() >= previous;
            paint.setColor(rising ? ChartColors.INCREASING_COLOR : ChartColors.DECREASING_COLOR);
            paint.setStyle(Paint.Style.FILL);
            if (maxVol > 0) {
                float top = volBottom - (volBottom - volTop) * p.getVol() / maxVol;
                canvas.drawRect(x - step * 0.35f, top, x + step * 0.35f, volBottom, paint);
            }
            float yClose = (float) (priceBottom - (p.getClose() - min) / range * (priceBottom - priceTop));
            if (candles) {
                float yOpen = (float) (priceBottom - (p.getOpen() - min) / range * (priceBottom - priceTop));
                float yHigh = (float) (priceBottom - (high(p) - min) / range * (priceBottom - priceTop));
                float yLow = (float) (priceBottom - (low(p) - min) / range * (priceBottom - priceTop));
                paint.setStrokeWidth(Math.max(1, density));
                canvas.drawLine(x, yHigh, x, yLow, paint);
                canvas.drawRect(x - step * 0.35f, Math.min(yOpen, yClose), x + step * 0.35f,
                        Math.max(Math.max(yOpen, yClose), Math.min(yOpen, yClose) + 1), paint);
            } else if (i == 0) {
                line.moveTo(x, yClose);
            } else {
                line.lineTo(x, yClose);
            }
        }
        if (!candles) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(0xFF3F7FE0);
            canvas.drawPath(line, paint);
        }
        if (!Double.isNaN(limitLine)) {
            float y = (float) (priceBottom - (limitLine - min) / range * (priceBottom - priceTop));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.GRAY);
            paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
            canvas.drawLine(0, y, w, y, paint);
            paint.setPathEffect(null);
        }
        canvas.drawText(price(max), pad, priceTop - pad, textPaint);
        canvas.drawText(price(min), pad, priceBottom + textPaint.getTextSize(), textPaint);
        int labels = Math.min(labelCount, n);
        for (int k = 0; k < labels; k++) {
            int i = labels == 1 ? 0 : k * (n - 1) / (labels - 1);
            String text = dateFormat.format(new Date(data.get(i).getDate()));
            float tw = textPaint.measureText(text);
            float x = Math.max(0, Math.min((i + 0.5f) * step - tw / 2, w - tw));
            canvas.drawText(text, x, h - pad, textPaint);
        }
    }
}
