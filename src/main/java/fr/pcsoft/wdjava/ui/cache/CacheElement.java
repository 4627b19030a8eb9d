package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of one row, drawn once from the row's view and drawn again from the bitmap until the row changes.
 */
public class CacheElement
{
	private final RepetitionCache cache;
	private Bitmap bitmap = null;
	private int largeur = 0;
	private int hauteur = 0;
	private boolean pret = false;

	CacheElement(RepetitionCache cache)
	{
		this.cache = cache;
	}

	public final boolean isReady()
	{
		return pret && bitmap != null;
	}

	public final boolean isCached()
	{
		return isReady();
	}

	public final void setSize(int largeur, int hauteur)
	{
		if (largeur != this.largeur || hauteur != this.hauteur)
		{
			this.largeur = largeur;
			this.hauteur = hauteur;
			release();
		}
	}

	/**
	 * Draws the view into the element's bitmap (while it draws, the cache is pending: the view draws its content
	 * itself).
	 */
	public final void generate(CacheableView vue)
	{
		if (cache.isPending() || largeur <= 0 || hauteur <= 0)
		{
			return;
		}
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		}
		else
		{
			bitmap.eraseColor(0);
		}
		cache.setPending(true);
		try
		{
			((View) vue).draw(new Canvas(bitmap));
			pret = true;
		}
		finally
		{
			cache.setPending(false);
		}
	}

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * The row changed: its picture is drawn again next time.
	 */
	public final void invalidate()
	{
		pret = false;
	}

	/**
	 * The edited cell shows over the row in that area: the picture is drawn again around it.
	 */
	public final void setBounds(Rect zone)
	{
		invalidate();
	}

	/**
	 * The edited cell no longer shows over the row.
	 */
	public final void hide()
	{
		invalidate();
	}

	public final void release()
	{
		pret = false;
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}
}
