package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Image control: shows the image its value names (see ImageLoader), scaled as its display mode says; a tap runs
 * its click event.
 */
public class WDChampImage extends ChampBase2 implements ChampImage
{
	protected ZoomImageView imageView;
	ViewGroup container;
	AsyncTask loadingTask = null;
	Object imageMemoire = null;
	int clickMode = 0;
	private String image = "";

	public WDChampImage()
	{
		super();
		initVue();
	}

	/**
	 * The control of an image column of a table.
	 */
	public WDChampImage(fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi colonne)
	{
		super(colonne);
		initVue();
	}

	private void initVue()
	{
		container = (ViewGroup) getCompConteneur();
		imageView = createView();
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView);
	}

	/** The view of the image (the chart control draws in its own). */
	protected ZoomImageView createView()
	{
		return (ZoomImageView) createView(ActivityProvider.getCurrentActivity());
	}

	protected View createView(Context context)
	{
		return new ZoomImageView(context);
	}

	@Override
	public View getCompPrincipal()
	{
		return imageView;
	}

	@Override
	public String getNomType()
	{
		return "Image";
	}

	static void applyLoadedDrawable(WDChampImage champ, Drawable drawable)
	{
		champ.imageView.setImageDrawable(drawable);
	}

	static void applyNextDrawable(WDChampImage champ, Drawable drawable)
	{
		applyLoadedDrawable(champ, drawable);
	}

	boolean updateImageMemoire(boolean effacer)
	{
		return false;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setImage(valeur.getString());
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(image);
	}

	@Override
	public void setImage(String image)
	{
		this.image = image != null ? image : "";
		if (loadingTask != null)
		{
			loadingTask.cancel(false);
			loadingTask = null;
		}
		if (chargementEnTacheDeFond && this.image.length() > 0)
		{
			// the image comes later; a wheel turns meanwhile
			applyLoadedDrawable(this, null);
			ProgressBarTask tache = new ProgressBarTask(this, null);
			loadingTask = tache;
			tache.execute(this.image);
			return;
		}
		applyLoadedDrawable(this, ImageLoader.loadDrawable(imageView.getContext(), this.image));
	}

	@Override
	public WDObjet getImage()
	{
		return new WDChaine(image);
	}

	/**
	 * @param mode display mode in its low byte (1 centred, 2 stretched, 4 and 6 proportional, 5 and 8 proportional
	 *        filling the control)
	 */
	public void setParamImage(int mode, int alignement, boolean hauteQualite, int opacite)
	{
		ImageView.ScaleType type;
		switch (mode & 0xFF)
		{
			case 0:
			case 1:
				type = ImageView.ScaleType.CENTER;
				break;
			case 2:
				type = ImageView.ScaleType.FIT_XY;
				break;
			case 5:
			case 8:
				type = ImageView.ScaleType.CENTER_CROP;
				break;
			default:
				type = ImageView.ScaleType.FIT_CENTER;
				break;
		}
		imageView.setScaleType(type);
		imageView.setImageAlpha(Math.max(0, Math.min(255, opacite * 255 / 100)));
	}

	public void setTransparence(int transparence)
	{
	}

	public void setSymetrie(int symetrie)
	{
	}

	public void setZoneClicage(boolean zoneClicage)
	{
		clickMode = zoneClicage ? 0 : 1;
	}

	public void setPCodeMultitouch(boolean multitouch)
	{
	}

	/**
	 * @param tacheDeFond the images load in the background
	 */
	public void setChargementEnTacheDeFond(boolean tacheDeFond)
	{
		chargementEnTacheDeFond = tacheDeFond;
	}

	private boolean chargementEnTacheDeFond = false;

	public void setOrientationExif(boolean exif)
	{
	}

	public void setParamAnimation(int type, int sens, boolean boucle, int duree, boolean active, boolean inverse)
	{
	}

	public void setAnimationInitiale(boolean animation)
	{
	}

	@Override
	public void activerEcouteurClic()
	{
		imageView.setOnClickListener(new ImageClickListener(this));
		activerEcouteurAppui(imageView);
	}

	@Override
	public void release()
	{
		if (loadingTask != null)
		{
			loadingTask.cancel(false);
			loadingTask = null;
		}
		super.release();
		imageView = null;
		container = null;
		imageMemoire = null;
	}

	/**
	 * Lets the image held in memory go (the view keeps showing what it drew until it is set again).
	 */
	@Override
	public void libererImageMemoire()
	{
		imageMemoire = null;
	}
}
