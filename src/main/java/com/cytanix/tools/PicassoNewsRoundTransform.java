package com.cytanix.tools;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角变换（新闻列表图，按图宽取圆角）
 */
public class PicassoNewsRoundTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		float radius = Math.min(source.getWidth(), source.getHeight()) / 12f;
		Bitmap result = PicassoRoundTransform.roundCorner(source, radius);
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		return "newsRound";
	}
}
