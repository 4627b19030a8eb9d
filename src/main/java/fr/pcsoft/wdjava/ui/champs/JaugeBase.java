/*
 * Gauge field that holds an integer value kept between a minimum and a maximum bound, plus a
 * foreground image and a background image. Value changes go through setValue, which clamps the
 * value and calls onValueChanged. Bound changes go through setBornes, which keeps min no greater
 * than max, pulls the value back inside and calls onBoundsChanged. Subclasses build the native
 * view in createView and render images through applyProgressImage and applyBackgroundImage. Each
 * image's display options are packed into a long, so the one-argument image setters reuse the
 * options last given.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.jauge.JaugeCurseur;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.image.DrawableUtils;
import fr.pcsoft.wdjava.ui.image.ImageOptions;
import fr.pcsoft.wdjava.ui.image.drawable.FlaggedDrawable;

public abstract class JaugeBase extends ChampBase2
{
	
    protected static final int MODE_ETAT_INTERNE = 4;
	
	// bit: indique si la jauge est verticale
	private static final int BIT_VERTICAL = 1;
	protected static final int MODE_ORIENTATION_H = 2;
	
	/**
	 * Built once at class load; index 0 is passed to MessageFormatter.getMessage and index 1 is
	 * the format used when setValeurInitiale runs after the window exists.
	 */
	private static final String[] chaines = new String[]{
	    appliquerXor(convertirEnChars("")),
	    appliquerXor(convertirEnChars("")),
	};

	/**
	 * Kept apart from valeur so that raz can restore it; getValeurInitiale reports it.
	 */
	private int valeurInitiale = 0;
	/**
	 * Stays within [borneMin, borneMax] when changed through setValue or setBornes; being public,
	 * a direct write skips that clamping.
	 */
	public int valeur = 0;
	public int borneMax = 0;
	public int borneMin = 0;
	/** orientation (bit 0) */
	public int orientation = 0;
	
	/**
	 * Idenfiant de l'image initiale du champ 
	 */
	private String imageSource = null;
	/**
	 * Permet de conserver les propriétés de l'image (ratio, ...) 
	 */
	private long imageFlags = DrawableUtils.creerFlags();
	
	/**
	 * Idenfiant de l'image de fond initiale du champ 
	 */
	private String imageFondSource = null;
	/**
	 * Permet de conserver les propriétés de l'image de fond (ratio, ...) 
	 */
	private long imageFondFlags = DrawableUtils.creerFlags();

    protected abstract void applyProgressImage(Drawable drawable);
    protected abstract void applyBackgroundImage(Drawable drawable);
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setImage(final String imageId)
	
	{
		// On réappel la méthode complete en lui passant les attributs précédents
		setImage(imageId
				,DrawableUtils.combiner(DrawableUtils.getOctet(imageFlags,24),DrawableUtils.getOctet(imageFlags,16))
				,DrawableUtils.getOctet(imageFlags,8)
				,DrawableUtils.getOctet(imageFlags,0));
	}
	
    protected final int getValue()
    {
        return valeur;
    }

    protected void setBorneMin(int min)
    {
        setMinValue(min);
    }

    /**
     * Clamps the value to the current bounds, then notifies only on a real change; with controle
     * true, onValueChanged queues a ChampRafraichissement.
     */
    public final void setValue(int _value, boolean controle)
    {
        int limiteMax = getMaxValue();
        int limiteMin = getMinValue();
        // Example: bounds 0..100 and _value 150 give 100; with _value -5 the result is 0.
        if(_value < limiteMin)
        {
            _value = limiteMin;
        }
        if(_value > limiteMax)
        {
            _value = limiteMax;
        }
        // Setting the same value again fires no onValueChanged.
        if(valeur != _value)
        {
            int derniereValeur = valeur;
            valeur = _value;
            onValueChanged(derniereValeur, controle);
        }
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setImageFond(final String imageId)
	
	{
		// On réappel la méthode complete en lui passant les attributs précédents
		setImageFond(imageId
				,DrawableUtils.combiner(DrawableUtils.getOctet(imageFondFlags,24),DrawableUtils.getOctet(imageFondFlags,16))
				,DrawableUtils.getOctet(imageFondFlags,8)
				,DrawableUtils.getOctet(imageFondFlags,0));
	}
		
	
	/**
	 * A null or empty image clears imageSource to "" and passes null to applyProgressImage, so
	 * subclasses must accept null; the options are stored either way.
	 */
	public final void setImage(final String image, final int frame, final int align, final int fond)
	
	{
		Drawable _imageToSet = null;
		
		if(image != null && !image.equals("") )
		{
			imageSource = image;
			ImageOptions _optionsImage = new ImageOptions();
			_optionsImage.fond = fond;
			_optionsImage.alignement = align;
			_optionsImage.optionsActives = true;

			_imageToSet = DrawableLoader.charger(image, _optionsImage);
		}
		else
			imageSource = "";
		
		//Sauvegarde des flags dans l'attribut général
		imageFlags = DrawableUtils.setOctet(imageFlags,0,(byte)fond);
		// Each option is cast to byte before packing, so only its low 8 bits survive.
		imageFlags = DrawableUtils.setOctet(imageFlags,8,(byte)align);
		imageFlags = DrawableUtils.setOctet(imageFlags,16,(byte)DrawableUtils.getPartieBasse(frame));
		imageFlags = DrawableUtils.setOctet(imageFlags,24,(byte)DrawableUtils.getPartieHaute(frame));
		
		// Si l'image est une instance de FlaggedDrawable alors on sauvegarde les options d'alignement
		if(_imageToSet != null && _imageToSet instanceof FlaggedDrawable)
			((FlaggedDrawable)_imageToSet).setFlags(imageFlags);
		
		// Unlike setImageFond, no fallback is applied here when the drawable is null.
		applyProgressImage(_imageToSet);
	}
	
	/**
	 * Called from the JaugeBase constructors, so it runs before the subclass's own field
	 * initializers and must not rely on them.
	 */
	protected abstract View createView(Context context);
	
	public JaugeBase()
	{
		creerVue();
	}

	private final void creerVue()
	{
	    Context context = ActivityProvider.getContexte();
	    View vueNative = createView(context);
	    
	    // When the gauge belongs to a table column, the native view is not added to the field
	    // container.
	    if (colonneTable == null)
        {
	    	((ViewGroup) getCompConteneur()).addView(vueNative);
        }
	}

	public final void setImageFond(final String image,final int frame, final int align, final int fond)
	
	{
		Drawable _imageToSet = null;
		
		if(image != null && !image.equals(""))
		{
			imageFondSource = image;
			// Création des options d'affichage de l'image
			ImageOptions _optionsImage = new ImageOptions();
			_optionsImage.fond = fond;
			_optionsImage.alignement = align;
			_optionsImage.optionsActives = true;
			
			_imageToSet = DrawableLoader.charger(image, _optionsImage);
		}
		else
		{
			imageFondSource = "";
		}
		
		// Sauvegarde des flags dans l'attribut général.
		imageFondFlags = DrawableUtils.setOctet(imageFondFlags,0,(byte)fond);
		imageFondFlags = DrawableUtils.setOctet(imageFondFlags,8,(byte)align);
		imageFondFlags = DrawableUtils.setOctet(imageFondFlags,16,(byte)DrawableUtils.getPartieBasse(frame));
		imageFondFlags = DrawableUtils.setOctet(imageFondFlags,24,(byte)DrawableUtils.getPartieHaute(frame));
		
		// Si l'image est une instance de FlaggedDrawable alors on sauvegarde les options d'alignement
		if(_imageToSet != null && _imageToSet instanceof FlaggedDrawable)
			((FlaggedDrawable)_imageToSet).setFlags(imageFondFlags);
		
		// Without a loadable background image, the field's background colour couleurFond is
		// applied instead.
		if(_imageToSet != null)
			applyBackgroundImage(_imageToSet);
		else
			appliquerCouleurFond(couleurFond);
	}
	
	
	/**
	 * Indique si le jauge doit être vertical.
	 * @return
	 */
	public final boolean isVertical()
	{
		// Only bit 0 of orientation is tested; other bits do not affect the result.
		return (orientation & BIT_VERTICAL) > 0;
	}

	protected final int getMaxValue()
	{
		return borneMax;
	}

    protected final void setOrientation(boolean estVertical)
    {
        if (estVertical)
        {
            // OR and AND-NOT change only the vertical bit and leave the other orientation bits as
            // they are.
            orientation |= BIT_VERTICAL;
        }
        else
        {
            orientation &= ~BIT_VERTICAL;
        }
    }

	/*
	 * ATTRIBUTS
	 */
	@Override
	public void setValeur(int _value)
	{
		// Uses controle false, so this path never queues a refresh.
		setValue(_value, false);
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(valeurInitiale);
	}

    /**
     * Methode interne modifiant les bornes Min et Max et ramenant la valeur entre ces bornes.
     */
    private final void setBornes(int _newMin, int _newMax)
    {
        // Example: current bounds 0..100 and value 80; setBornes(50, 20) turns newMin into 20, so
        // the bounds become 20..20 and the value becomes 20.
        int max = borneMax;
        int min = borneMin;

        if(_newMin > _newMax)
        {
            _newMin = _newMax;
        }

        // Identical bounds skip the re-clamping and onBoundsChanged entirely.
        if(_newMax != max || _newMin != min)
        {
            int valeurActuelle = valeur;
            valeurActuelle = valeurActuelle > _newMax ? _newMax : valeurActuelle;
            valeur = valeurActuelle;

            // valeur is written directly, without onValueChanged, so clamping by a bound change
            // sends no value notification.
            valeur = valeurActuelle < _newMin ? _newMin : valeur;

            onBoundsChanged(_newMin, _newMax);
        }
    }

    protected final void setMinValue(int min)
    {
        setBornes(min, getMaxValue());
    }

    public JaugeBase(ColumnApi _tableColonne)
    {
        super(_tableColonne);
        creerVue();
    }

    @Override
    public void raz(boolean chargeDefaut)
    {
        // chargeDefaut is ignored; the value returns to valeurInitiale, clamped to the current
        // bounds.
        setValeur(valeurInitiale);
    }


	@Override
	public WDObjet getBorneMin()
	{
		return new WDEntier4(getMinValue());
	}
	
	@Override
	public void setValeurInitiale(int _value)
	{
		// The error is reported, but the initial value and the current value are still updated
		// afterwards.
		if(isFenetreCree())
		{
	        WDErreurManager.signalerErreur(MessageFormatter.formater(chaines[1], MessageFormatter.getMessage(chaines[0])));
		}
		valeurInitiale = _value;
		setValue(_value, false);
	}

    @Override
    protected View findViewInterceptMoveMotionEvent()
    {
        // Si le champ est modifiable, c'est à dire utilisable, et que c'est pas un curseur.
        if(_getEtat() == 0 && !(this instanceof JaugeCurseur))
            // La vue sur la quelle positionner les controles de gesture est la vue principale.
            return getCompPrincipal();

        // Gestures are intercepted on the main view only when the state is 0 and the gauge is not
        // a JaugeCurseur.
        return null;
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDChaine getImage()
	{
		return new WDChaine(DrawableUtils.versChaine(imageSource));
	}
	
	protected final void setMaxValue(int max)
	{
		setBornes(getMinValue(), max);
	}


	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(getValue());
	}

    @Override
    public void release()
    {
        super.release();

        // After release, getImage and getImageFond pass null to DrawableUtils.versChaine.
        imageSource = null;
        imageFondSource = null;
    }


    /**
     * borneMin and borneMax are stored only here, so an override that does not call super leaves
     * the stored bounds unchanged.
     */
    protected void onBoundsChanged(int _minimum, int _maximum)
    {
        // Mémorisation des nouvelles valeurs Min et Max.
        borneMin = _minimum;
        borneMax = _maximum;
    }
    
    protected void setBorneMax(int max)
    {
        setMaxValue(max);
    }


	protected final int getMinValue()
	{
		return borneMin;
	}

	@Override
	public WDObjet getBorneMax()
	{
		return new WDEntier4(getMaxValue());
	}

    @Override
    public void setBorneMin(WDObjet valeur)
    {
        setBorneMin(valeur.getInt());
    }


    @Override
    public WDBooleen getVertical()
    {
        return new WDBooleen(isVertical());
    }

    @Override
    public void setBorneMax(WDObjet valeur)
    {
        setBorneMax(valeur.getInt());
    }

    /**
     * Overrides that still want the refresh must call super.
     */
    protected void onValueChanged(int _oldValue, boolean _controle)
    {
        if (_controle)
            ThreadUtils.executer(new ChampRafraichissement(this));
    }

    @Override
    public WDChaine getImageFond()
    {
        return new WDChaine(DrawableUtils.versChaine(imageFondSource));
    }

    @Override
    public void setValeurInitiale(WDObjet valeur)
    {
        setValeurInitiale(valeur.getInt());
    }

    @Override
    public void setValeur(WDObjet valeur)
    {
        setValeur(valeur.getInt());
    }
    
    
    // Décodage des chaînes : XOR avec une clé cyclique de 5 valeurs.
    private static String appliquerXor(char[] chars)
    {
        // The key depends only on index modulo 5, so index 5 reuses the key of index 0; the result
        // is interned.
        int steps = chars.length;
        for(int i = 0;steps > i; i++)
        {
        	int k;
        	switch(i % 5)
        	{
        		case 0:
        			k = 96;
        			break;
        		case 1:
        			k = 115;
        			break;
        		case 2:
        			k = 84;
        			break;
        		case 3:
        			k = 41;
        			break;
        		default:
        			k = 108;
        			break;
        	}
        	chars[i] = (char)(chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    private static char[] convertirEnChars(final String s)
    {
        char[] data = s.toCharArray();
        // Only a one-character string gets this extra XOR with 0x6c; strings of any other length
        // come back as their unchanged characters.
        if (1 == data.length)
        {
            data[0]  ^= 0x6c;
        }             
        return data;
    }

}
