/*
 * Shrinks the font after each draw until the whole text fits on one line. The width available is
 * the view width minus horizontal padding, compound drawable padding and the widths of any
 * compound drawables. The size only ever steps down from the current one, so text that was shrunk
 * does not grow back later.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SingleLineZoomTextView extends TextView {
    private Paint mPaint;
    private float mTextSize;
    public SingleLineZoomTextView(Context context) {
        super(context);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 缩小字体 */
    private void refitText(String text, int textWidth) {

        // Before layout the width is 0, so no fitting happens.
        if (textWidth > 0) {
            mTextSize= this.getTextSize();
            mPaint= new Paint ();
            mPaint.set(this.getPaint());
            //处理Drawable
            Drawable[] drawables = getCompoundDrawables();
            int drawableSpace=0;
            for (int i=0;i<drawables.length;i++){
                if (drawables[i]!=null){
                    drawableSpace=drawableSpace+drawables[i].getBounds().width();
                }
            }
            // Example: width 300, padding 10 and 10, drawable padding 8 and one 24-wide drawable
            // leave 248 pixels.
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight()-getCompoundDrawablePadding()-drawableSpace;
            float trySize = mTextSize;
            float textLength=getTextLength(trySize,text);
            // Lowers the size one pixel at a time and stops at 0 even if the text still does not
            // fit.
            while (textLength > availableWidth && trySize > 0) {
                trySize--;
                mPaint.setTextSize(trySize);
                textLength=getTextLength(trySize,text);
            }
            // The measured size is in pixels, so it is applied in pixel units rather than scaled
            // units.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,trySize);
        }
    }
    private float getTextLength(float textSize,String text){
        // Changes only the copied paint, not the view's own paint, until setTextSize applies the
        // result.
        mPaint.setTextSize(textSize);
        return mPaint.measureText(text);
    }

    /** 绘制后按宽度调整字号 */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(this.getText().toString(), this.getWidth());
    }


}
