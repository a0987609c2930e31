/*
 * Custom view that counts a number up from zero. setTextAndDigit stores the target as text,
 * setDuration configures the inner animation and startAnimation runs it. Each animation frame
 * writes the shared count field and requests a redraw, and onDraw centres count in the bounds that
 * onMeasure recorded. The text must parse as a float, or the first frame throws
 * NumberFormatException.
 */
package com.cytanix.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RuningNumView extends View {
	
	private MyAnimation anim;
	
	private String text;
	
	private Paint textPaint;
	private float count;
	private RectF frameRectangle = new RectF();
	private int textSize;
	public RuningNumView(Context context) {
        super(context);
        init();
    }

    public RuningNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RuningNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public void init(){
    	text="0";
    	anim=new MyAnimation();
    	float sc = getContext().getResources().getDisplayMetrics().density;
    	// Text size is 40 dp rounded to pixels; density 2.0 gives (int)(80 + 0.5) = 80 px.
    	textSize = (int) ((sc * 40) + 0.5f);
    	textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    	textPaint.setFakeBoldText(true);
    	textPaint.setColor(Color.WHITE);
    	textPaint.setStyle(Style.FILL_AND_STROKE);
    	textPaint.setTextSize(textSize);
    }
    

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
    	// count is a float, so it is drawn with a decimal part, for example "125.0".
    	String textStr=count+"";
    	Rect bounds = new Rect();
    	textPaint.getTextBounds(textStr, 0, textStr.length(), bounds);
    	// x subtracts half the measured width from the centre. Adding half the glyph bounds'
    	// height to the centre y puts the baseline so the digits sit about mid-view.
    	canvas.drawText(textStr, 
    			frameRectangle.centerX() - textPaint.measureText(textStr)
                        / 2, frameRectangle.centerY() + bounds.height() / 2,
                        textPaint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        frameRectangle.set(0, 0, widthSize, heightSize);
    }
    
    public RuningNumView setTextAndDigit(String text){
    	this.text = text;
    	return this;
    }
    
    public RuningNumView setDuration(long durationMillis){
    	anim.setDuration(durationMillis);
    	return this;
    }
    
    public void startAnimation(){
    	this.startAnimation(anim);
    }
    
    public class MyAnimation extends Animation{

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Before the last frame the target is scaled by progress and truncated, so "250" at
			// 0.5 gives 125. The last frame sets the exact parsed value, fractional part included.
			if(interpolatedTime < 1.0f){
				count = (int)((Float.parseFloat(text))*interpolatedTime);
			}else{
				count = Float.parseFloat(text.trim());
			}
			postInvalidate();
		}
    }
}
