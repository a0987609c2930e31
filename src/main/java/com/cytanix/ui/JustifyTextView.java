/*
 * TextView that draws its own text with a private Paint and breaks lines at whichever character
 * would overflow the width, not at spaces. The constructor copies textSize and textColor from the
 * layout attributes into that Paint. onDraw then splits the text with autoSplit and draws each
 * line from the left edge.
 */
package com.cytanix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

import com.cytanix.R;

public class JustifyTextView extends TextView {
	private Paint mPaint = new Paint();
	private int mLineY;
	private int mViewWidth;
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint.setAntiAlias(true);
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[]{
				android.R.attr.textSize,
				android.R.attr.textColor});

		int N = a.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			switch (attr) {
			// The indices are positions in the requested attribute array: 0 is textSize, which
			// defaults to 24 px, and 1 is textColor.
			case 0:
				int textSize = a.getDimensionPixelSize(attr, 24);
				mPaint.setTextSize(textSize);
				break;

			case 1:
				mPaint.setColor(a.getColor(attr, R.color.text_color1));
				break;
			}
		}
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		FontMetrics fm = mPaint.getFontMetrics();
		float textHeight =  fm.bottom - fm.top;
		// This reduces to textHeight - descent. With top -20, bottom 6 and descent 5, the first
		// baseline is at 21, and each later line moves down by that amount plus leading.
		float textBaseY = textHeight / 2 - fm.descent + (fm.bottom - fm.top)
				/ 2;
		float lineY = textBaseY;
		float lineX = 0;
		String str = (String) getText();
		// The cast requires the text to be a plain String, and 5 px are kept free on the right.
		String[] texts = autoSplit(str, mPaint, getWidth()-5);
		for (String s : texts) {
			canvas.drawText(s, lineX, lineY, mPaint);
			lineY += (textBaseY + fm.leading);
		}

	}

	private String[] autoSplit(String content, Paint p, float width) {
		int length = content.length();
		float textWidth = p.measureText(content);
		if (textWidth <= width) {
			String[] a = new String[1];
			a[0] = content;
			return a;
		}
		// The window [start,end) grows one char at a time. When it becomes too wide, end backs off
		// one char and a line is emitted. With room for three chars, "abcdefg" yields "abc", "def"
		// and "g".
		int start = 0, end = 1, i = 0;
		int lines = length + 1;
		String[] lineTexts = new String[lines];

		while (start < length) {
			p.measureText(content, start, end);
			if (p.measureText(content, start, end) > width) {
				end--;
				lineTexts[i++] = content.substring(start, end);

				start = end;
			}
			if (end == length) {
				lineTexts[i] = content.substring(start, end);
				break;
			}
			end += 1;
		}

		return Arrays.copyOf(lineTexts, i + 1);
	}

}
