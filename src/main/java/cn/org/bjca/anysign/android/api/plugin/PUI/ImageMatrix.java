/*
 * Wraps an Android Matrix and mirrors its scale and translation in plain fields, so callers can
 * read them without decomposing the matrix. setPivotAndScale fixes a home offset and base scale,
 * and reset rebuilds the matrix there; the other mutators post changes onto the matrix and update
 * the tracked scale. x and y record only translations, so a scale about a point moves the image
 * without changing them.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.graphics.Matrix;

public class ImageMatrix {

	private Matrix matrix;

	private float scale = 1f;

	private float x, y;

	private float pivotX, pivotY;

	public float centerX;
	public float centerY;

	private float baseScale = 1;

	public ImageMatrix(Matrix matrix) {
		this.x = 0f;
		this.y = 0f;
		this.pivotX = 0f;
		this.pivotY = 0f;
		this.matrix = matrix;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Scales first and translates second, so the pivot acts as an unscaled screen offset.
	 */
	public void reset() {
		Matrix m = matrix;
		this.x = this.pivotX;
		this.y = this.pivotY;
		this.scale = this.baseScale;
		m.reset();
		m.postScale(scale, scale);
		m.postTranslate(x, y);
	}

	public void setPivotAndScale(float pivotX, float pivotY,
			float initialScale) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		// Multiplies instead of assigning, so calls compound: two calls with 0.5 leave 0.25.
		this.baseScale *= initialScale;
		reset();
	}

	public boolean postTranslate(float x, float y) {
		this.x += x;
		this.y += y;
		return matrix.postTranslate(x, y);
	}

	public void zoomAt(float s, float centerX, float centerY) {
		this.scale *= s;
		matrix.postScale(s, s, centerX, centerY);
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void setScaleAt(float newScale, float centerX, float centerY) {
		// Turns an absolute target into a ratio on the current matrix: at scale 2, a newScale of 1
		// posts a scale of 0.5.
		float s = newScale / this.scale;
		matrix.postScale(s, s, centerX, centerY);
		this.scale = newScale;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void scaleBy(float scale) {
		this.scale *= scale;
		matrix.postScale(scale, scale);
	}

	public float getScaleFactor() {
		return scale;
	}

	public float getRelativeScale() {
		return scale / baseScale;
	}

	public float getBaseScale() {
		return baseScale;
	}

	public float getY() {
		return y;
	}

	public float getX() {
		return x;
	}

	public float getPivotY() {
		return pivotY;
	}

	public float getPivotX() {
		return pivotX;
	}
}
