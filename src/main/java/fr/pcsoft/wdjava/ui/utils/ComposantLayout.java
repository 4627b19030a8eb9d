package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Drawing helpers of the controls' views.
 */
public final class ComposantLayout
{
	private ComposantLayout()
	{
	}

	/**
	 * Draws an arrow pointing down (a combo's button) in a square of the given size.
	 *
	 * @param epaisseur unused: the arrow is a filled triangle
	 */
	public static void drawArrow(Canvas canvas, int x, int y, int taille, int epaisseur, int couleur, Paint peinture)
	{
		peinture.setColor(couleur);
		peinture.setStyle(Paint.Style.FILL);
		peinture.setAntiAlias(true);
		Path fleche = new Path();
		fleche.moveTo(x, y + taille / 3F);
		fleche.lineTo(x + taille, y + taille / 3F);
		fleche.lineTo(x + taille / 2F, y + taille * 2F / 3F);
		fleche.close();
		canvas.drawPath(fleche, peinture);
	}

	/** Tints a drawable (nothing when it is null). */
	public static void applyTint(android.graphics.drawable.Drawable drawable, int couleur)
	{
		if (drawable != null)
		{
			drawable.mutate().setTint(couleur);
		}
	}

	/**
	 * Draws a text in a rectangle.
	 * @param marge space kept inside the rectangle
	 * @param alignH 0 left, 1 centre, 2 right
	 * @param alignV 0 top, 1 centre, 2 bottom
	 * @param multiligne true to wrap the text in the rectangle's width
	 */
	public static void drawText(Canvas canvas, String texte, android.graphics.Rect rect, int marge, int alignH, int alignV, android.text.TextPaint peinture, boolean multiligne)
	{
		int largeur = Math.max(0, rect.width() - 2 * marge);
		android.text.Layout.Alignment alignement = alignH == 1 ? android.text.Layout.Alignment.ALIGN_CENTER : alignH == 2 ? android.text.Layout.Alignment.ALIGN_OPPOSITE : android.text.Layout.Alignment.ALIGN_NORMAL;
		CharSequence ligne = multiligne ? texte : android.text.TextUtils.ellipsize(texte, peinture, largeur, android.text.TextUtils.TruncateAt.END);
		android.text.StaticLayout layout = android.text.StaticLayout.Builder.obtain(ligne, 0, ligne.length(), peinture, largeur).setAlignment(alignement).build();
		int libre = rect.height() - 2 * marge - layout.getHeight();
		canvas.save();
		canvas.translate(rect.left + marge, rect.top + marge + (alignV == 1 ? libre / 2 : alignV == 2 ? libre : 0));
		layout.draw(canvas);
		canvas.restore();
	}

	/**
	 * @return the drawables painted one over the other, the first at the bottom
	 */
	public static android.graphics.drawable.Drawable createLayerDrawable(android.graphics.drawable.Drawable[] couches)
	{
		return new android.graphics.drawable.LayerDrawable(couches);
	}

	private int largeur;
	private int hauteur;

	private ComposantLayout(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	/**
	 * The size a text takes in a view's font (TexteLargeur / TexteHauteur).
	 *
	 * @param options 2: one line per line break; 6 (2|4): the text also wraps in the view's width
	 */
	public static ComposantLayout mesurer(android.view.View vue, String texte, int options)
	{
		android.text.TextPaint peinture = new android.text.TextPaint(Paint.ANTI_ALIAS_FLAG);
		int largeurMax = Integer.MAX_VALUE / 2;
		if (vue instanceof android.widget.TextView)
		{
			peinture.set(((android.widget.TextView) vue).getPaint());
			if ((options & 4) != 0 && vue.getWidth() > 0)
				largeurMax = vue.getWidth() - vue.getPaddingLeft() - vue.getPaddingRight();
		}
		String t = texte == null ? "" : texte;
		int l = (int) Math.ceil(android.text.Layout.getDesiredWidth(t, peinture));
		android.text.StaticLayout layout = android.text.StaticLayout.Builder.obtain(t, 0, t.length(), peinture, Math.max(1, Math.min(l, largeurMax))).build();
		int largeur = 0;
		for (int i = 0; i < layout.getLineCount(); i++)
			largeur = Math.max(largeur, (int) Math.ceil(layout.getLineWidth(i)));
		return new ComposantLayout(largeur, layout.getHeight());
	}

	public int getLargeur()
	{
		return largeur;
	}

	public int getHauteur()
	{
		return hauteur;
	}

	/**
	 * @return the drawable drawn in a bitmap of the given size (null when the size is empty)
	 */
	public static android.graphics.Bitmap toBitmap(android.graphics.drawable.Drawable drawable, int largeur, int hauteur)
	{
		if (largeur <= 0 || hauteur <= 0)
		{
			return null;
		}
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(largeur, hauteur, android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Rect bornes = drawable.copyBounds();
		drawable.setBounds(0, 0, largeur, hauteur);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bornes);
		return bitmap;
	}

	/** The size a text takes. */
	public static final class TextSize
	{
		public final int width;
		public final int height;

		TextSize(int width, int height)
		{
			this.width = width;
			this.height = height;
		}
	}

	/** The size of a text in a text view's font, wrapped in the view's width, on maxLignes lines at most. */
	public static TextSize measureText(android.widget.TextView vue, String texte, int maxLignes)
	{
		android.text.TextPaint peinture = vue.getPaint();
		int largeur = Math.max(1, vue.getWidth() - vue.getPaddingLeft() - vue.getPaddingRight());
		android.text.StaticLayout layout = android.text.StaticLayout.Builder.obtain(texte, 0, texte.length(), peinture, largeur).setMaxLines(maxLignes).build();
		int hauteur = layout.getLineTop(Math.min(maxLignes, layout.getLineCount()));
		return new TextSize(largeur, hauteur);
	}

	/**
	 * The description of an image (InfoBitmap): its pieces separated by tabs, in this order, as the flags ask them:
	 * 1 its format (PNG, JPEG...), 2 its width and height in pixels, 4 its colour depth in bits.
	 *
	 * @param image a packaged image's name or a file's path
	 * @return null when the image cannot be read
	 */
	public static String getImageInfo(String image, int infos)
	{
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.content.Context context = fr.pcsoft.wdjava.core.application.ApplicationRuntime2.getInstance().getContext();
		int id = fr.pcsoft.wdjava.ui.image.ImageLoader.getIdRessource(context, image);
		if (id != 0)
		{
			android.graphics.BitmapFactory.decodeResource(context.getResources(), id, options);
		}
		else
		{
			android.graphics.BitmapFactory.decodeFile(image, options);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}
		java.util.List<String> pieces = new java.util.ArrayList<String>();
		if ((infos & 1) != 0)
		{
			String type = options.outMimeType != null ? options.outMimeType : "";
			pieces.add(type.substring(type.indexOf('/') + 1).toUpperCase(java.util.Locale.ROOT));
		}
		if ((infos & 2) != 0)
		{
			pieces.add(String.valueOf(options.outWidth));
			pieces.add(String.valueOf(options.outHeight));
		}
		if ((infos & 4) != 0)
		{
			android.graphics.Bitmap.Config config = options.outConfig;
			pieces.add(String.valueOf(config == android.graphics.Bitmap.Config.RGB_565 ? 16 : config == android.graphics.Bitmap.Config.ALPHA_8 ? 8 : 32));
		}
		return android.text.TextUtils.join("\t", pieces);
	}

	/**
	 * @param mode 1 flips the image upside down, 2 left to right, 3 both
	 * @return the flipped copy (the image itself for any other mode)
	 */
	public static android.graphics.Bitmap transform(android.graphics.Bitmap image, int mode)
	{
		if (mode < 1 || mode > 3)
		{
			return image;
		}
		android.graphics.Matrix matrice = new android.graphics.Matrix();
		matrice.setScale((mode & 2) != 0 ? -1 : 1, (mode & 1) != 0 ? -1 : 1);
		return android.graphics.Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrice, false);
	}

	/**
	 * @param angle the rotation in degrees
	 * @param largeur the width of the result (Integer.MIN_VALUE: the rotated image's)
	 * @param hauteur the height of the result (Integer.MIN_VALUE: the rotated image's)
	 * @param filtrage 1 smooths the image
	 * @return the image turned and sized so (the image itself when nothing changes)
	 */
	public static android.graphics.Bitmap transformBitmap(android.graphics.Bitmap image, int angle, int largeur, int hauteur, int filtrage)
	{
		android.graphics.Matrix matrice = new android.graphics.Matrix();
		matrice.setRotate(angle);
		android.graphics.RectF bords = new android.graphics.RectF(0, 0, image.getWidth(), image.getHeight());
		matrice.mapRect(bords);
		if (largeur != Integer.MIN_VALUE && hauteur != Integer.MIN_VALUE && bords.width() > 0 && bords.height() > 0)
		{
			matrice.postScale(largeur / bords.width(), hauteur / bords.height());
		}
		if (matrice.isIdentity())
		{
			return image;
		}
		return android.graphics.Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrice, filtrage == 1);
	}
}
