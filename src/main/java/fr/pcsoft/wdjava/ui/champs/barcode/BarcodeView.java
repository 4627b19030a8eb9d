/*
 * FrameLayout that shows a WDChampCodeBarres barcode. It holds a centred indeterminate progress
 * bar over a full-size image view, and the three show/clear methods keep at most one of them
 * visible. BarcodeBitmapTask switches between them while rendering. A one-shot layout listener
 * starts the first render once the view has its size, and clicks are forwarded to the owner's
 * click procedure.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

class BarcodeView extends FrameLayout implements View.OnClickListener {

   	private ProgressBar progressBar = null;
   	private ImageView   imageView = null;

	WDChampCodeBarres owner = null;
	
	BarcodeView(WDChampCodeBarres pOwner, Context pContext) {
		super(pContext);
		
		owner = pOwner;
		
		// The progress bar is built on the current activity rather than on pContext, unlike the
		// image view below.
		progressBar = new ProgressBar(ActivityProvider.getCurrentActivity(),null,android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		LayoutParams pb = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		pb.gravity = Gravity.CENTER;
		this.addView(progressBar,pb);
		this.progressBar.setVisibility(View.GONE);
		imageView = new ImageView(pContext);
		// CENTER draws the bitmap unscaled; BarcodeRenderTask renders it at this view's own width
		// and height, so it fills the view.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		this.addView(imageView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		imageView.setVisibility(View.GONE);

		this.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeLayoutListener(this,pOwner));
						
		this.setBackgroundColor(Color.WHITE);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the field blocks touch events, and the procedure runs only when
		// _getEtat() returns 0.
		if( owner.isBloqueTouchEvent() ) {
			return;
		}
		if (owner._getEtat() == 0) {
			owner.appelPCode(18);
		}
	}

	private final void recycleBitmap() {
		Drawable d = imageView.getDrawable();
		if (d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			// Recycling frees the bitmap's pixels, so the drawable must not be drawn again;
			// clearBitmap detaches it right after.
			b.recycle();
		}
	}

	public final void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
	}

	public final void clearBitmap() {
		recycleBitmap();
		imageView.setImageDrawable(null);
		imageView.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
	}

	public final void showProgress() {
		imageView.setVisibility(View.GONE);
		imageView.setImageDrawable(null);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Recycles the current bitmap but, unlike clearBitmap, leaves the image view's drawable and
	 * visibility as they are.
	 */
	public final void releaseBitmap() {
		recycleBitmap();
	}
}
