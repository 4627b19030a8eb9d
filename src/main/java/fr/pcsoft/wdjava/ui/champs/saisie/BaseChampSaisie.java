package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

/**
 * Base of the edit controls: the text the user types is the control's value; a change by the user runs the
 * modification event, taking and losing the focus the entry and exit events.
 */
public abstract class BaseChampSaisie extends ChampBase2
{
	protected EditText editText;
	boolean temporarilyDetached = false;
	boolean programmaticChange = false;
	boolean emptyValueAllowed = true;
	boolean contextMenuEnabled = true;
	boolean clearFocusOnBack = false;
	int valueType = 0;
	BorderSnapshot backgroundPainter = null;
	protected int typeSaisie = 0;
	protected WDObjet masqueSaisie = null;
	private boolean ecouteModification = false;

	public BaseChampSaisie()
	{
		super();
		creerVue();
	}

	public BaseChampSaisie(ColumnApi colonne)
	{
		super(colonne);
		creerVue();
	}

	private void creerVue()
	{
		Context context = ActivityProvider.getActivity();
		editText = new SaisieEditText(this, context);
		((android.view.ViewGroup) getCompConteneur()).addView(editText);
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int debut, int nb, int apres)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int debut, int avant, int nb)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (!programmaticChange && ecouteModification)
				{
					onModifChamp();
					appelPCode(PCODE_MODIFICATION);
				}
			}
		});
	}

	@Override
	public View getCompPrincipal()
	{
		return editText;
	}

	@Override
	public String getNomType()
	{
		return "Saisie";
	}

	public boolean isChampSaisieMultiLigne()
	{
		return false;
	}

	boolean isTagInputEnabled()
	{
		return false;
	}

	/**
	 * The edit view took or lost the focus: the entry or exit event runs once the window is open.
	 */
	void handleFocusChange(boolean focus)
	{
		if (!isReleased() && focusLock == 0 && fenetre != null && fenetre.getFinOuverture())
		{
			appelPCode(focus ? PCODE_ENTREE : PCODE_SORTIE);
		}
	}

	/**
	 * Paints, under the edit view, what its own background does not show: its frames are in its container.
	 */
	void dessinerCadre(View vue, Canvas canvas)
	{
	}

	@Override
	protected void appliquerCadreInterne(BorderSnapshot cadre)
	{
		backgroundPainter = cadre;
		editText.setBackground(null);
		editText.invalidate();
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(editText.getText().toString());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		boolean etaitProgramme = programmaticChange;
		programmaticChange = true;
		try
		{
			editText.setText(valeur.getString());
		}
		finally
		{
			programmaticChange = etaitProgramme;
		}
	}

	@Override
	public WDObjet getValeurAffichee()
	{
		return getValeur();
	}

	/**
	 * @param type the kind of value typed (0 text)
	 */
	public void setTypeSaisie(int type)
	{
		typeSaisie = type;
	}

	public void setMasqueSaisie(WDObjet masque)
	{
		masqueSaisie = masque;
	}

	@Override
	public void activerEcouteurModification()
	{
		ecouteModification = true;
	}
}
