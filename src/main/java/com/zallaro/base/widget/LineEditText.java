/*
 * An AppCompatEditText that draws a hairline underline in the divider color across its bottom, on
 * top of whatever the base class drew.
 */
package com.zallaro.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.zallaro.base.R;

public class LineEditText extends AppCompatEditText {

    private Paint paint = null;

    public LineEditText(Context context, AttributeSet attrs) {
        super( context, attrs );

        paint = new Paint();
        paint.setStyle( Paint.Style.STROKE );
        paint.setColor( ContextCompat.getColor( context, R.color.xc_group_divider ) );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        // The line sits 2 pixels above the bottom edge; for a 100 by 40 view it runs from (0, 38)
        // to (98, 38).
        canvas.drawLine( 0, getHeight() - 2, getWidth() - 2, getHeight() - 2, paint );
    }
}
