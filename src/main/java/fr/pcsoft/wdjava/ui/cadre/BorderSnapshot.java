package fr.pcsoft.wdjava.ui.cadre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * A control's frame as the generated code describes it: a line of a colour and thickness, rounded corners, a
 * fill colour, or an image stretched under the control. Colours are WL colours (see ColorUtils2).
 */
public class BorderSnapshot implements Cadre, RoundedBorder
{
	protected int type;
	protected int couleurCadre;
	protected int couleurOmbre;
	protected int couleurFond;
	protected double rayonX;
	protected double rayonY;
	protected int epaisseur;
	protected String image = null;

	public BorderSnapshot(int type, int couleurCadre, int couleurOmbre, int couleurFond, double rayonX, double rayonY, int epaisseur)
	{
		this.type = type;
		this.couleurCadre = couleurCadre;
		this.couleurOmbre = couleurOmbre;
		this.couleurFond = couleurFond;
		this.rayonX = rayonX;
		this.rayonY = rayonY;
		this.epaisseur = epaisseur;
	}

	BorderSnapshot(String image, int couleurFond)
	{
		this(1, -1, -1, couleurFond, 0, 0, 0);
		this.image = image;
	}

	/**
	 * @return the background that shows this frame, or null when it shows nothing
	 */
	public Drawable creerDrawable(Context context)
	{
		if (image != null && image.length() > 0)
		{
			Drawable drawable = ImageLoader.loadDrawable(context, image);
			if (drawable != null)
			{
				return drawable;
			}
		}
		boolean avecFond = !ColorUtils2.isDefault(couleurFond);
		boolean avecTrait = epaisseur > 0 && !ColorUtils2.isDefault(couleurCadre);
		if (!avecFond && !avecTrait)
		{
			return null;
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius((float) Math.max(rayonX, rayonY));
		drawable.setColor(avecFond ? ColorUtils2.convertColor(couleurFond) : 0);
		if (avecTrait)
		{
			drawable.setStroke(epaisseur, ColorUtils2.convertColor(couleurCadre));
		}
		return drawable;
	}

	/**
	 * Paints the frame on the whole view.
	 */
	public void dessiner(Canvas canvas, View vue, Path clip)
	{
		Drawable drawable = creerDrawable(vue.getContext());
		if (drawable != null)
		{
			drawable.setBounds(0, 0, vue.getWidth(), vue.getHeight());
			drawable.draw(canvas);
		}
	}

	public void draw(Canvas canvas, View vue, Path clip)
	{
		dessiner(canvas, vue, clip);
	}

	public void paint(Canvas canvas, View vue, Path clip)
	{
		dessiner(canvas, vue, clip);
	}

	@Override
	public void drawBackground(Canvas canvas, View vue, Path chemin)
	{
		if (chemin != null)
		{
			chemin.addRoundRect(new android.graphics.RectF(0, 0, vue.getWidth(), vue.getHeight()), (float) Math.max(rayonX, rayonY), (float) Math.max(rayonX, rayonY), Path.Direction.CW);
		}
		if (!ColorUtils2.isDefault(couleurFond))
		{
			GradientDrawable fond = new GradientDrawable();
			fond.setCornerRadius((float) Math.max(rayonX, rayonY));
			fond.setColor(ColorUtils2.convertColor(couleurFond));
			fond.setBounds(0, 0, vue.getWidth(), vue.getHeight());
			fond.draw(canvas);
		}
	}

	@Override
	public void drawBorder(Canvas canvas, View vue)
	{
		if (epaisseur > 0 && !ColorUtils2.isDefault(couleurCadre))
		{
			GradientDrawable bord = new GradientDrawable();
			bord.setCornerRadius((float) Math.max(rayonX, rayonY));
			bord.setStroke(epaisseur, ColorUtils2.convertColor(couleurCadre));
			bord.setBounds(0, 0, vue.getWidth(), vue.getHeight());
			bord.draw(canvas);
		}
	}

	@Override
	public boolean needsCustomDrawing()
	{
		return false;
	}

	/**
	 * Paints the frame (background and border) in a rectangle of the canvas.
	 */
	public void draw(Canvas canvas, int x, int y, int largeur, int hauteur, Path chemin)
	{
		GradientDrawable forme = new GradientDrawable();
		forme.setCornerRadius((float) Math.max(rayonX, rayonY));
		forme.setColor(ColorUtils2.isDefault(couleurFond) ? 0 : ColorUtils2.convertColor(couleurFond));
		if (epaisseur > 0 && !ColorUtils2.isDefault(couleurCadre))
		{
			forme.setStroke(epaisseur, ColorUtils2.convertColor(couleurCadre));
		}
		forme.setBounds(x, y, x + largeur, y + hauteur);
		forme.setAlpha(alpha);
		forme.draw(canvas);
	}

	public int getBorderWidth()
	{
		return epaisseur;
	}

	public int getThickness()
	{
		return epaisseur;
	}

	public int getColor()
	{
		return couleurCadre;
	}

	public void setColor(int couleur)
	{
		couleurCadre = couleur;
	}

	public void setCouleur(int couleur)
	{
		setColor(couleur);
	}

	public int getCouleurFond()
	{
		return couleurFond;
	}

	public void setCouleurFond(int couleur)
	{
		couleurFond = couleur;
	}

	public boolean isRounded()
	{
		return rayonX > 0 || rayonY > 0;
	}

	public BorderSnapshot copy()
	{
		BorderSnapshot copie = new BorderSnapshot(type, couleurCadre, couleurOmbre, couleurFond, rayonX, rayonY, epaisseur);
		copie.image = image;
		copie.alpha = alpha;
		copie.options = options;
		return copie;
	}

	public void release()
	{
		image = null;
	}

	/** Options of the frame's drawing (the dashboard's edit frame gives 204); kept with the frame. */
	protected int options = 0;

	public void setOptions(int options)
	{
		this.options = options;
	}

	public void drawInRect(Canvas canvas, android.graphics.Rect rect, Path chemin)
	{
		draw(canvas, rect.left, rect.top, rect.width(), rect.height(), chemin);
	}

	public void draw(Canvas canvas, android.graphics.Rect rect, Path chemin)
	{
		drawInRect(canvas, rect, chemin);
	}

	public void drawOnView(Canvas canvas, View vue, Path clip)
	{
		dessiner(canvas, vue, clip);
	}

	@Override
	public double getRadius()
	{
		return Math.max(rayonX, rayonY);
	}

	@Override
	public void setRadius(double rayon)
	{
		rayonX = rayon;
		rayonY = rayon;
	}

	// What the agenda and the planning draw of a frame in a rectangle (an appointment, a day)

	/** The transparency the frame is drawn with (255 opaque). */
	protected int alpha = 255;

	public int getAlpha()
	{
		return alpha;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	public int getType()
	{
		return type;
	}

	public int getBorderColor()
	{
		return getColor();
	}

	/** The border alone (no background) in a rectangle. */
	public void drawBorder(Canvas canvas, int x, int y, int largeur, int hauteur)
	{
		if (epaisseur > 0 && !ColorUtils2.isDefault(couleurCadre))
		{
			GradientDrawable bord = new GradientDrawable();
			bord.setCornerRadius((float) Math.max(rayonX, rayonY));
			bord.setStroke(epaisseur, ColorUtils2.convertColor(couleurCadre));
			bord.setBounds(x, y, x + largeur, y + hauteur);
			bord.setAlpha(alpha);
			bord.draw(canvas);
		}
	}

	public void drawBorder(Canvas canvas, android.graphics.Rect rect)
	{
		drawBorder(canvas, rect.left, rect.top, rect.width(), rect.height());
	}

	/**
	 * The background alone in a rectangle; the outline of the frame (its rounded corners) is put in
	 * chemin when one is given, for the caller to clip what it draws inside.
	 */
	public void drawBackground(Canvas canvas, android.graphics.Rect rect, Path chemin)
	{
		float rayon = (float) Math.max(rayonX, rayonY);
		if (chemin != null)
		{
			chemin.addRoundRect(new android.graphics.RectF(rect), rayon, rayon, Path.Direction.CW);
		}
		if (!ColorUtils2.isDefault(couleurFond))
		{
			GradientDrawable fond = new GradientDrawable();
			fond.setCornerRadius(rayon);
			fond.setColor(ColorUtils2.convertColor(couleurFond));
			fond.setBounds(rect);
			fond.setAlpha(alpha);
			fond.draw(canvas);
		}
	}

	public void drawBorder(Canvas canvas, View vue, Path clip)
	{
		draw(canvas, vue, clip);
	}

	public void dessiner(Canvas canvas, int x, int y, int largeur, int hauteur, Path chemin)
	{
		draw(canvas, x, y, largeur, hauteur, chemin);
	}
}
