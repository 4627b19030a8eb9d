/*
 * Each option's state lives in its view: checking, the caption and the checked value all read or
 * write the CompoundButton built once in the constructor, while the returned value is kept apart.
 * The view that creerOption returns must also implement OptionInputHandler, since setCheckedEx,
 * dispatchTouchEventEx, dispatchKeyEventEx and onDrawEx cast it to that type to reach its default
 * behaviour.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.dessin.peintre.Releasable;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * An option of a group of options (radio button, check box, switch): its view, its caption, its checked state
 * and the value it returns. Its view hands drawing, touches and keys back to it (the ...Ex methods).
 */
public abstract class CheckOption extends FocusableChamp
{
	protected CompoundButton composant;
	OptionGroup groupe = null;
	OptionPopup popup = null;
	boolean popupEnabled = false;
	boolean releaseOnDetach = false;
	Releasable releasable = null;
	private WDObjet valeurRenvoyee = new WDChaine("");
	private int hauteurOption = 0;

	public CheckOption()
	{
		// This runs inside the constructor, before any subclass field initialisers, so a
		// subclass's creerOption cannot rely on its own fields being set yet.
		composant = creerOption();
	}

	/**
	 * @return the option's view
	 */
	protected abstract CompoundButton creerOption();

	public CompoundButton getComposant()
	{
		return composant;
	}

	void setCheckedEx(CompoundButton vue, boolean coche)
	{
		((OptionInputHandler) vue).setActif(coche);
	}

	boolean dispatchTouchEventEx(CompoundButton vue, MotionEvent event)
	{
		// A touch reaches the view only when both the option and its group have state 0; an option
		// not yet added to a group (groupe null), or one whose group has another state, returns
		// false and ignores the touch.
		return _getEtat() == 0 && groupe != null && groupe._getEtat() == 0 && ((OptionInputHandler) vue).dispatchTouchEventDefault(event);
	}

	boolean dispatchKeyEventEx(CompoundButton vue, KeyEvent event)
	{
		return ((OptionInputHandler) vue).onKeyEvent(event);
	}

	void onDrawEx(CompoundButton vue, Canvas canvas)
	{
		((OptionInputHandler) vue).onDrawDefault(canvas);
	}

	/**
	 * Shows the option's background.
	 */
	void appliquerFond(Drawable fond)
	{
		composant.setBackground(fond);
	}

	public void setValeur(boolean coche)
	{
		// For a NativeSwitchOption, setChecked comes back through setCheckedEx and then setActif
		// on the same view.
		composant.setChecked(coche);
	}

	public boolean isSelectionnee()
	{
		return composant.isChecked();
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDBooleen(isSelectionnee());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getBoolean());
	}

	@Override
	public void setLibelle(String libelle)
	{
		composant.setText(libelle);
	}

	@Override
	public WDObjet getLibelle()
	{
		return new WDChaine(composant.getText().toString());
	}

	@Override
	public void setValeurRenvoyee(WDObjet valeur)
	{
		valeurRenvoyee = valeur.getClone();
	}

	@Override
	public WDObjet getValeurRenvoyee()
	{
		return valeurRenvoyee;
	}

	/**
	 * @param hauteur height of the option (0: the group shares its height between its rows)
	 */
	public void setHauteurOption(int hauteur)
	{
		hauteurOption = hauteur;
	}

	int getHauteurOption()
	{
		return hauteurOption;
	}

	public void setStyleLibelleOption(int couleur, FontImpl police)
	{
		if (police != null)
		{
			police.applyToTextView(composant);
		}
		if (!ColorUtils2.isDefault(couleur))
		{
			composant.setTextColor(ColorUtils2.convertColor(couleur));
		}
	}

	@Override
	protected void applyState(int etat)
	{
		// States 1 and 4 both disable the view, and only state 4 also calls griserOption; any
		// other state leaves the view enabled.
		composant.setEnabled(etat != 4 && etat != 1);
		if (etat == 4)
		{
			griserOption();
		}
	}

	/**
	 * The option became greyed.
	 */
	public void griserOption()
	{
	}

	public boolean isCaseACocher()
	{
		return false;
	}

	@Override
	public String getNomType()
	{
		return "Option";
	}

	@Override
	public void release()
	{
		// The links to the group and the popup are dropped only after the base release has run.
		super.release();
		groupe = null;
		popup = null;
	}
}
