/*
 * Displays an image whose on-screen transform is a fitting matrix followed by a user matrix that
 * holds zoom and pan. applyScaleType fits the drawable to the view, and sets the fit scale and
 * zoom limits. Touches go to a gesture detector, which calls back into translateBy, zoomTo, fling
 * and animateZoom. On release, the zoom eases back inside the limits. Every geometric query maps
 * the drawable bounds through the combined matrix, so positions, scroll state and sizes are
 * measured in view pixels.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.Point2;

/**
 * Vue Image permettant d'en calculer des positions relatives et d'interaction
 * (du touch) sur l'image.
 */
public class ZoomImageView extends ImageView {
	private static final int ANIMATION_DURATION = 50;
	private static final int DOUBLE_TAP_DURATION = 300;
	private static final int FLING_DURATION = 300;
	private static final int LONG_ANIMATION_DURATION = 800;
	private static final String SCALE_TYPE_LOG_MESSAGE = decodeString(toXorChars(""));
	protected GestureDetector gestureDetector;
	protected ZoomMode zoomMode = ZoomMode.SIMPLE;
	boolean scrollable = false;
	boolean restricted = false;
	/**
	 * With zoom disabled it stretches the drawable to the view. With zoom enabled, applyScaleType
	 * leaves it at identity.
	 */
	private Matrix baseMatrix = new Matrix();
	/**
	 * Holds the fit scale and all user zoom and pan. It is applied after baseMatrix and is
	 * recreated lazily after reset.
	 */
	private Matrix suppMatrix = new Matrix();
	private Matrix displayMatrix = null;
	protected float[] matrixValues = null;
	/**
	 * Zoom limits are factors of the user matrix scale. setMaxZoom, setMinZoom and setScale change
	 * them, and applyScaleType widens them by a step.
	 */
	protected float maxScale = 1.0F;
	protected float minScale = 0.9F;
	protected float fitScale = 0.9F;
	protected float baseScale = 1.0F;
	protected float minScaleStep = 0.1F;
	protected float maxScaleStep = 0.1F;
	protected Handler handler = null;
	protected GestureListener gestureListener = null;
	private boolean checkBounds = false;

	/**
	 * Combines base then supp (postConcat) into one reused Matrix, which avoids an allocation per
	 * call. Without suppMatrix, baseMatrix is returned as is.
	 */
	private final Matrix getDisplayMatrix() {
		Matrix result;

		if (suppMatrix == null) {
			result = baseMatrix;
		} else {
			if (displayMatrix == null) {
				displayMatrix = new Matrix(baseMatrix);
			} else {
				displayMatrix.set(baseMatrix);
			}

			displayMatrix.postConcat(suppMatrix);
			result = displayMatrix;
		}

		return result;
	}

	/**
	 * Changes a requested pan so the image edges do not move inside the view. For example, with
	 * view height 1000, image top -100, bottom 1200 and ty 300, top+ty is 200, so ty becomes 100
	 * and the top lands at 0. An axis where the image fits the view gets no translation.
	 */
	protected void clampTranslation(float tx, float ty) {
		RectF displayRect = getDisplayRect();

		if (displayRect != null) {
			int viewHeight = getViewHeight();
			int viewWidth = getWidth();

			if (displayRect.top >= 0.0F && displayRect.bottom <= viewHeight) {
				ty = 0.0F;
			}

			if (displayRect.left >= 0.0F && displayRect.right <= viewWidth) {
				tx = 0.0F;
			}

			// These checks are skipped when the image already fits vertically, because ty was set
			// to 0 above.
			if (displayRect.top + ty >= 0.0F && displayRect.bottom > viewHeight) {
				ty = (int) (0.0F - displayRect.top);
			}

			if (displayRect.bottom + ty <= viewHeight && displayRect.top < 0.0F) {
				ty = (int) (viewHeight - displayRect.bottom);
			}

			if (displayRect.left + tx >= 0.0F) {
				tx = (int) (0.0F - displayRect.left);
			}

			if (displayRect.right + tx <= viewWidth) {
				tx = (int) (viewWidth - displayRect.right);
			}

			float maxX;
			float maxY;

			if (displayRect.width() <= viewWidth) {
				maxX = 0.0F;
			} else {
				maxX = tx;
			}

			if (displayRect.height() <= viewHeight) {
				maxY = 0.0F;
			} else {
				maxY = ty;
			}

			// maxX and maxY are the translations actually applied, not limits.
			translateBy(maxX, maxY);

			if (isZoomEnabled()) {
				centerImage();
			}
		}
	}

	public ZoomImageView(Context context) {
		super(context);
	}

	protected RectF getDisplayRect() {
		RectF displayRect;
		RectF drawableRect = getDrawableRect();

		if (drawableRect == null) {
			displayRect = null;
		} else {
			getDisplayMatrix().mapRect(drawableRect);
			displayRect = drawableRect;
		}

		return displayRect;
	}

	/**
	 * Returns the shift that centers a smaller image or closes a gap at an edge of a larger one.
	 * For example, view width 1000, image width 600 and left 50 give x = 400/2 - 50 = 150, so the
	 * left edge moves to 200.
	 */
	final PointF getCenterOffset() {
		PointF centerOffset;
		RectF displayRect = getDisplayRect();

		if (displayRect == null) {
			centerOffset = null;
		} else {
			float height = displayRect.height();
			float width = displayRect.width();
			int viewHeight = getViewHeight();
			int viewWidth = getWidth();
			PointF centerPoint = new PointF();

			if (height < viewHeight) {
				centerPoint.y = (viewHeight - height) / 2.0F - displayRect.top;
			} else if (displayRect.top > 0.0F) {
				centerPoint.y = -displayRect.top;
			} else if (displayRect.bottom < viewHeight) {
				centerPoint.y = viewHeight - displayRect.bottom;
			}

			if (width < viewWidth) {
				centerPoint.x = (viewWidth - width) / 2.0F - displayRect.left;
			} else if (displayRect.left > 0.0F) {
				centerPoint.x = -displayRect.left;
			} else if (displayRect.right < viewWidth) {
				centerPoint.x = viewWidth - displayRect.right;
			}

			centerOffset = centerPoint;
		}

		return centerOffset;
	}

	public final void setRestricted(boolean r) {
		restricted = r;
	}

	/**
	 * Reports the scroll position in view pixels as the negated, truncated left and top of the
	 * image. The argument is left unchanged when there is no drawable.
	 */
	public final void getScrollPosition(Point scrollPosition) {
		RectF displayRect = getDisplayRect();

		if (displayRect != null) {
			scrollPosition.x = ((int) displayRect.left) * -1;
			scrollPosition.y = ((int) displayRect.top) * -1;
		}
	}

	/**
	 * Releases the matrices and gesture objects. translateBy and postScaleAt recreate suppMatrix
	 * on demand.
	 */
	public void reset() {
		setImageDrawable(null);
		baseMatrix = null;
		suppMatrix = null;
		displayMatrix = null;
		matrixValues = null;
		gestureDetector = null;
		handler = null;
		gestureListener = null;
	}

	private void centerImage() {
		PointF parameter = getCenterOffset();

		if (parameter != null) {
			if (parameter.x != 0.0F || parameter.y != 0.0F) {
				translateBy(parameter.x, parameter.y);
			}
		}
	}

	/**
	 * Reuses a 9-float buffer. An index outside 0..8 yields 0. Index 0 is the X scale.
	 */
	private float getMatrixValue(Matrix matrix, int paramInt) {
		if (matrixValues == null) {
			matrixValues = new float[9];
		}

		matrix.getValues(matrixValues);
		float value = 0.0F;

		if (paramInt >= 0 && paramInt < matrixValues.length) {
			value = matrixValues[paramInt];
		}

		return value;
	}

	@Override
	public final boolean canScrollHorizontally(int scrollDirection) {
		boolean result = false;

		if (scrollable) {
			RectF rect = getDisplayRect();

			// A negative direction asks whether content lies past the left edge, and a positive
			// one whether it lies past the right edge.
			if (rect != null && (scrollDirection < 0 && ((int) rect.left) < 0 || scrollDirection > 0 && ((int) rect.right) > getWidth())) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With checkBounds set, touches outside the view's content area are ignored entirely and
		// not passed to super.
		if (checkBounds && !EditTextUtils.containsPoint((int) event.getX(), (int) event.getY(), this)) {
			return false;
		}

		if (!isGestureDisabled() && gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}

		// On finger release, a zoom below minScale plus its step is animated back up. The 50
		// passed here becomes the step count of animateZoom.
		if (isActionUp(event) && isZoomEnabled()) {
			float tempos = getCurrentScale();

			if (tempos < minScale + minScaleStep) {
				animateScale(minScale + minScaleStep, 50);
			} else if (baseScale > maxScale - maxScaleStep) {
				animateScale(maxScale - maxScaleStep, 50);
			}
		}

		return super.onTouchEvent(event);
	}

	public final int getViewHeight() {
		return EditTextUtils.getContentHeight(this);
	}

	/**
	 * Reads the user matrix's X scale, which includes the fit scale set by applyScaleType. Without
	 * a user matrix, it is 1.
	 */
	final float getCurrentScale() {
		float currentScale;

		if (suppMatrix != null) {
			currentScale = getMatrixValue(suppMatrix, 0);
		} else {
			currentScale = 1.0F;
		}

		return currentScale;
	}

	/**
	 * Converts a percentage to a factor, never below 1: 250 gives 2.5, and 50 gives 1.0.
	 */
	public final void setMaxZoom(int zoom) {
		maxScale = (float) Math.max(100, zoom) / 100;
	}

	/**
	 * Example: a view of 1000x500 and an image of 2000x500 give factors of 0.5 and 1.0. Type 5 or
	 * 72 picks 0.5 (whole image visible), 7 or 8 picks 1.0 (fills and crops), and 9 or 10 picks
	 * 0.5 but never above 1. Types 67 and 78 keep 1, and unknown types log and also keep 1.
	 */
	public final void applyScaleType(int wScaleType) {
		baseMatrix.reset();

		if (suppMatrix != null) {
			suppMatrix.reset();
		}

		if (isZoomEnabled()) {
			RectF imageRect = getDrawableRect();

			if (imageRect != null) {
				float widthFactor = (float) getViewWidth() / imageRect.width();
				float heightFactor = (float) getViewHeight() / imageRect.height();

				float scale = 1.0F;

				switch (wScaleType) {
					case 5: {
						scale = Math.min(widthFactor, heightFactor);
						break;
					}

					case 7:
					case 8: {
						scale = Math.max(widthFactor, heightFactor);
						break;
					}

					case 9:
					case 10: {
						scale = Math.min(widthFactor, heightFactor);
						scale = Math.min(1.0F, scale);
						break;
					}

					case 67:
						break;

					case 72:
						scale = Math.min(widthFactor, heightFactor);
						break;

					case 78:
						break;

					default: {
						DebugLog.logMessage(SCALE_TYPE_LOG_MESSAGE);
						break;
					}
				}

				// The fit scale goes into the user matrix, scaled from the origin. It is then
				// centered: with 0.5 above, the offsets are (1000-1000)/2 = 0 and (500-250)/2 =
				// 125.
				postScaleAt(scale, 0.0F, 0.0F);
				translateBy((getViewWidth() - imageRect.width() * scale) / 2.0F, (getViewHeight() - imageRect.height() * scale) / 2.0F);
				baseScale = scale;
				fitScale = baseScale;
				// Steps are 10% of the current limits. For example, minScale 0.9 and maxScale 2.5
				// give steps of 0.09 and 0.25, which makes minScale = fit - 0.09 and maxScale =
				// 2.75.
				minScaleStep = 10.0F * minScale / 100.0F;
				maxScaleStep = 10.0F * maxScale / 100.0F;
				minScale = fitScale - minScaleStep;
				maxScale = maxScale + maxScaleStep;
			}
		} else {
			// Without zoom, the drawable is stretched to exactly the view content size, ignoring
			// its aspect ratio.
			baseMatrix.setRectToRect(getDefaultRect(), getViewRect(), Matrix.ScaleToFit.FILL);
		}

		setImageMatrix(getDisplayMatrix());
	}

	public final void translateBy(float dx, float dy) {
		if (dx != 0.0F || dy != 0.0F) {
			if (suppMatrix == null) {
				suppMatrix = new Matrix();
			}

			// postTranslate moves in view pixels after any scaling already in the matrix.
			suppMatrix.postTranslate(dx, dy);
			setImageMatrix(getDisplayMatrix());
		}
	}

	protected void fling(float velocityX, float velocityY, int duration) {
		long startTime = System.currentTimeMillis();
		getHandler().post(new FlingRunnable(this, duration, startTime, velocityX, velocityY));
	}


	/**
	 * Clamps the target into the limits, then scales by the ratio to the current scale so the
	 * result equals the target. For example, current 2 and target 3 give a factor of 1.5 about the
	 * focal point.
	 */
	protected void zoomTo(float targetZoom, float focalX, float focalY) {
		float param = Math.min(maxScale, Math.max(minScale, targetZoom));
		postScaleAt(param / getCurrentScale(), focalX, focalY);
		onScaleChanged(param);
		centerImage();
	}

	private final RectF getDrawableRect() {
		RectF drawableRect;
		Drawable drawable = getDrawable();

		if (drawable == null) {
			drawableRect = null;
		} else {
			int intrinsicWidth = drawable.getIntrinsicWidth();
			int intrinsicHeight = drawable.getIntrinsicHeight();
			drawableRect = new RectF(0.0F, 0.0F, intrinsicWidth, intrinsicHeight);
		}

		return drawableRect;
	}

	public final GestureListener getGestureListener() {
		return gestureListener;
	}

	/**
	 * Takes the position in image units times baseScale and moves the image's left and top there.
	 * For example, baseScale 2, dx 100 and left -50 give tx = -200 + 50 = -150, which puts left at
	 * -200.
	 */
	public final void scrollImageTo(int dx, int dy) {
		float scaleFactor = baseScale;
		RectF displayRect = getDisplayRect();
		translateBy(scaleFactor * dx * -1 - displayRect.left, scaleFactor * dy * -1 - displayRect.top);
	}

	public final boolean isScrollable() {
		return scrollable;
	}

	/**
	 * A scale outside the limits widens that limit by 10% beyond it: 4 against maxScale 2.75 sets
	 * maxScale to 4.4. It then zooms about the current image center, and needs a drawable.
	 */
	public void setScale(float scale) {
		RectF displayRect = getDisplayRect();

		if (scale < minScale) {
			minScale = scale - 10.0F * scale / 100.0F;
		} else if (scale > maxScale) {
			maxScale = scale + 10.0F * scale / 100.0F;
		}

		zoomTo(scale, displayRect.centerX(), displayRect.centerY());
	}

	protected RectF getViewRect() {
		return new RectF(0.0F, 0.0F, getViewWidth(), getViewHeight());
	}

	public final Handler obtainHandler() {
		if (handler == null) {
			handler = new Handler();
		}

		return handler;
	}

	/**
	 * Splits the change into equal steps, for example current 1, target 2 and 50 steps give 0.02
	 * per step. The steps run on the view's own handler, not the one from obtainHandler.
	 */
	protected void animateZoom(float targetZoom, float focalX, float focalY, int numberOfSteps) {
		float currentZoom = getCurrentScale();
		float totalZoomDelta = targetZoom - currentZoom;
		float targetZoomDelta = totalZoomDelta / numberOfSteps;
		long startTime = System.currentTimeMillis();
		getHandler().post(new ZoomRunnable(this, numberOfSteps, startTime, currentZoom, targetZoomDelta, focalX, focalY));
	}

	public void disableZoom() {
		zoomMode = ZoomMode.AUCUN;
	}

	public final int getViewWidth() {
		return EditTextUtils.getContentWidth(this);
	}

	public final boolean isZoomEnabled() {
		return zoomMode != ZoomMode.AUCUN;
	}

	private void postScaleAt(float scaleFactor, float focalX, float focalY) {
		if (suppMatrix == null) {
			suppMatrix = new Matrix();
		}

		suppMatrix.postScale(scaleFactor, scaleFactor, focalX, focalY);
		setImageMatrix(getDisplayMatrix());
	}
	
	private void animateScale(float targetScale, int duration) {
		animateZoom(targetScale, (float)getViewWidth() / 2, (float)getViewHeight() / 2, duration);
	}

	/**
	 * A gesture detector is created only when a mode other than AUCUN is set. Turning zoom off
	 * does not remove an existing detector.
	 */
	public void setZoomMode(ZoomMode mode) {
		zoomMode = mode;

		if (isZoomEnabled()) {
			initGestureDetector();
		}
	}

	public final void getDisplaySize(Point2 displaySize) {
		RectF displayRect = getDisplayRect();

		if (displayRect != null) {
			displaySize.x = (int) Math.ceil(displayRect.width());
			displaySize.y = (int) Math.ceil(displayRect.height());
		}
	}

	public final float getBaseScale() {
		return baseScale;
	}

	public void initGestureDetector() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this), null);
		}
	}

	@Override
	public final boolean canScrollVertically(int scrollDirection) {
		boolean result = false;

		if (scrollable) {
			RectF rect = getDisplayRect();

			if (rect != null && (scrollDirection < 0 && ((int) rect.top) < 0 || scrollDirection > 0 && ((int) rect.bottom) > getViewHeight())) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Converts a percentage to a factor, never above 1: 50 gives 0.5, and 150 gives 1.0.
	 */
	public final void setMinZoom(int zoom) {
		minScale = (float) Math.min(100, zoom) / 100;
	}

	public void setScrollable(boolean scroll) {
		scrollable = scroll;

		if (scrollable) {
			initGestureDetector();
		}
	}

	protected boolean isActionUp(MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_UP;
	}

	/**
	 * Default single-touch mode. Subclasses may override it, like isActionUp and
	 * isGestureDisabled.
	 */
	protected int getTouchMode(MotionEvent event) {
		return 1;
	}

	protected RectF getDefaultRect() {
		return getDrawableRect();
	}

	public final ZoomMode getZoomMode() {
		return zoomMode;
	}

	public final void setCheckBounds(boolean checkBounds) {
		this.checkBounds = checkBounds;
	}

	protected void onScaleChanged(float wScale) {
	}

	public final void setGestureListener(GestureListener listen) {
		gestureListener = listen;
	}

	/**
	 * Standard cubic ease-out: with time t, start b, change c and duration d, at t = d/2 it
	 * returns b + 0.875c.
	 */
	private float easeOutCubic(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
		return paramFloat3 * ((paramFloat1 = paramFloat1 / paramFloat4 - 1.0F) * paramFloat1 * paramFloat1 + 1.0F) + paramFloat2;
	}

	protected boolean isGestureDisabled() {
		return false;
	}

	/**
	 * XORs each char in place with a key chosen by its position modulo 5, then interns the
	 * resulting string.
	 */
	private static String decodeString(char[] encodedChars) {
		int length = encodedChars.length;

		for (int i = 0; length > i; i++) {
			int c = 72;

			switch (i % 5) {
				case 0: {
					c = 50;
					break;
				}

				case 1: {
					c = 44;
					break;
				}

				case 2: {
					c = 8;
					break;
				}

				case 3: {
					c = 101;
					break;
				}
			}

			encodedChars[i] ^= c;
		}

		return new String(encodedChars).intern();
	}

	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();

		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 72);
		}

		return chars;
	}
}
