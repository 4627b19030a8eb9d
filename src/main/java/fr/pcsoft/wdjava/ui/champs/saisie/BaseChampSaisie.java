package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.source.HFSource;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;
import fr.pcsoft.wdjava.ui.masque.Masque;
import fr.pcsoft.wdjava.ui.masque.MasqueDateHeure;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagManager;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagSpan;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base of the edit controls: the text the user types is the control's value; a change by the user runs the
 * modification event, taking and losing the focus the entry and exit events.
 */
public abstract class BaseChampSaisie extends ChampBase2 implements SaisieMasquable
{
	protected EditText editText;
	boolean temporarilyDetached = false;
	boolean programmaticChange = false;
	boolean emptyValueAllowed = true;
	boolean contextMenuEnabled = true;
	boolean clearFocusOnBack = false;
	int valueType = 0;
	/** the suggestions drop down once the text is long enough (or always, when forced) */
	boolean dropDownEnabled = true;
	boolean dropDownForced = false;
	BorderSnapshot backgroundPainter = null;
	protected int typeSaisie = 0;
	protected Masque masqueSaisie = null;
	private boolean ecouteModification = false;
	/** the tokens of the edit in token mode (PROP_JETON...) */
	final TagManager tagManager = new TagManager(new TagManager.Listener()
	{
		@Override
		public void onTagsChanged(TagManager tags)
		{
			if (!ajoutEnCours)
			{
				afficherJetons();
			}
		}
	});
	private boolean jetonsActifs = false;
	/** tokens are being added from the typed text, which then shows again */
	private boolean ajoutEnCours = false;
	private String separateursJetons = ";";
	/** the length of the text that shows the tokens, before the text being typed */
	private int longueurJetons = 0;

	public BaseChampSaisie()
	{
		super();
		creerVue(new SaisieEditText(this, ActivityProvider.getActivity()));
	}

	public BaseChampSaisie(ColumnApi colonne)
	{
		super(colonne);
		creerVue(new SaisieEditText(this, ActivityProvider.getActivity()));
	}

	private void creerVue(EditText vue)
	{
		editText = vue;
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
				if (programmaticChange)
				{
					return;
				}
				if (jetonsActifs)
				{
					saisieJetons(s);
					return;
				}
				if (masqueSaisie != null)
				{
					// the mask shapes the text once the change is over
					String texte = s.toString();
					String formate = masqueSaisie.formater(texte);
					ThreadUtils.post(new FormattedTextUpdater(BaseChampSaisie.this, formate.equals(texte) ? null : formate, false));
				}
				else
				{
					fireValueModified();
				}
			}
		});
		editText.setOnEditorActionListener(new EditorActionHandler(this, 0));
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
		return jetonsActifs;
	}

	/**
	 * The edit view took or lost the focus: the entry or exit event runs once the window is open.
	 */
	void handleFocusChange(boolean focus)
	{
		if (!isReleased() && focusLock == 0 && fenetre != null && fenetre.getFinOuverture())
		{
			appelPCode(focus ? PCODE_ENTREE : PCODE_SORTIE);
			if (!focus)
			{
				ThreadUtils.post(new RefreshRunnable(this));
			}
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

	/**
	 * @return the typed text, or the value it gives through the input mask
	 */
	@Override
	public WDObjet getValeur()
	{
		String texte = editText.getText().toString();
		return masqueSaisie != null ? masqueSaisie.getValeur(texte) : new WDChaine(texte);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		boolean etaitProgramme = programmaticChange;
		programmaticChange = true;
		try
		{
			boolean blanc = miseABlancSiZero && valeur.isNumerique() && valeur.getDouble() == 0;
			editText.setText(blanc ? "" : masqueSaisie != null ? masqueSaisie.afficher(valeur) : valeur.getString());
		}
		finally
		{
			programmaticChange = etaitProgramme;
		}
		refreshValue();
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

	public WDEntier4 getTypeSaisie()
	{
		return new WDEntier4(typeSaisie);
	}

	/**
	 * The input mask (its text), for the kind of value set by setTypeSaisie. A date or a time is picked in a
	 * dialog when the edit is tapped.
	 */
	public void setMasqueSaisie(WDObjet masque)
	{
		masqueSaisie = Masque.creer(typeSaisie, masque != null ? masque.getString() : null);
		if (masqueSaisie instanceof MasqueDateHeure)
		{
			editText.setFocusable(false);
			editText.setOnClickListener(new PickerClickListener(this));
		}
		refreshValue();
	}

	@Override
	public boolean isAvecMasqueDeSaisie()
	{
		return masqueSaisie != null;
	}

	/**
	 * Shows a text shaped by the mask in place of the typed one (the cursor goes to its end).
	 */
	final void setTexteFormate(String texte)
	{
		boolean etaitProgramme = programmaticChange;
		programmaticChange = true;
		try
		{
			editText.setText(texte);
			editText.setSelection(texte.length());
		}
		finally
		{
			programmaticChange = etaitProgramme;
		}
	}

	/**
	 * The mask follows the text shown.
	 */
	final void refreshValue()
	{
		if (masqueSaisie != null)
		{
			masqueSaisie.setTexte(editText.getText().toString());
		}
	}

	final boolean isProgrammaticallyChanged()
	{
		return programmaticChange;
	}

	/**
	 * The user changed the value: the modification event runs when listened to.
	 */
	final void fireValueModified()
	{
		if (ecouteModification)
		{
			onModifChamp();
			appelPCode(PCODE_MODIFICATION);
		}
	}

	final void notifierModification()
	{
		fireValueModified();
	}

	/**
	 * Turns the text being typed into a token (token mode only).
	 */
	void addTagFromText()
	{
		String texte = getSaisieEnCours().trim();
		if (jetonsActifs && texte.length() > 0)
		{
			ajouterJeton(texte);
			afficherJetonsEtSaisie("");
		}
	}

	private void ajouterJeton(String texte)
	{
		ajoutEnCours = true;
		try
		{
			tagManager.addTag(new Tag2(texte, false));
		}
		catch (TagException e)
		{
			// the same token twice, refused
		}
		finally
		{
			ajoutEnCours = false;
		}
	}

	/**
	 * @return the text typed after the tokens
	 */
	final String getSaisieEnCours()
	{
		String texte = editText.getText().toString();
		return jetonsActifs ? texte.substring(Math.min(longueurJetons, texte.length())) : texte;
	}

	/**
	 * The user typed in token mode: a separator ends a token; erasing into the tokens removes the last one.
	 */
	private void saisieJetons(Editable s)
	{
		if (s.length() < longueurJetons)
		{
			Tag2 dernier = tagManager.getTag(tagManager.getTagCount() - 1);
			if (dernier != null && tagManager.isDeletable())
			{
				tagManager.removeTag(dernier);
			}
			else
			{
				afficherJetons();
			}
			return;
		}
		String saisie = getSaisieEnCours();
		int fin = -1;
		for (int i = 0; i < saisie.length(); i++)
		{
			if (separateursJetons.indexOf(saisie.charAt(i)) >= 0)
			{
				String jeton = saisie.substring(fin + 1, i).trim();
				if (jeton.length() > 0)
				{
					ajouterJeton(jeton);
				}
				fin = i;
			}
		}
		if (fin >= 0)
		{
			afficherJetonsEtSaisie(saisie.substring(fin + 1));
		}
	}

	/**
	 * Shows the tokens as chips, then the text being typed.
	 */
	final void afficherJetons()
	{
		afficherJetonsEtSaisie(jetonsActifs ? getSaisieEnCours() : "");
	}

	private void afficherJetonsEtSaisie(String saisie)
	{
		android.text.SpannableStringBuilder texte = new android.text.SpannableStringBuilder();
		for (int i = 0; i < tagManager.getTagCount(); i++)
		{
			int debut = texte.length();
			texte.append(tagManager.getTag(i).getText());
			texte.setSpan(new TagSpan(0xFFE0E0E0), debut, texte.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			texte.append(' ');
		}
		longueurJetons = texte.length();
		texte.append(saisie);
		boolean etaitProgramme = programmaticChange;
		programmaticChange = true;
		try
		{
			editText.setText(texte);
			editText.setSelection(texte.length());
		}
		finally
		{
			programmaticChange = etaitProgramme;
		}
	}

	/**
	 * The token properties: doubles allowed, tokens deletable, the separators that end a token, the text being
	 * typed, the tokens, the token mode.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (SaisiePropertyMap.propertyOrdinals[propriete.ordinal()])
		{
			case 1:
				return new WDBooleen(tagManager.isDuplicateAllowed());
			case 2:
				return new WDBooleen(tagManager.isDeletable());
			case 3:
				return new WDChaine(separateursJetons);
			case 4:
				return new WDChaine(getSaisieEnCours());
			case 5:
				return new TagCollection(this);
			case 6:
				return new WDBooleen(jetonsActifs);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (SaisiePropertyMap.propertyOrdinals[propriete.ordinal()])
		{
			case 1:
				tagManager.setDuplicateAllowed(valeur.getBoolean());
				break;
			case 2:
				tagManager.setDeletable(valeur.getBoolean());
				break;
			case 3:
				separateursJetons = valeur.getString();
				break;
			case 4:
				afficherJetonsEtSaisie(valeur.getString());
				break;
			case 6:
				jetonsActifs = valeur.getBoolean();
				afficherJetons();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void activerEcouteurModification()
	{
		ecouteModification = true;
	}

	// ---- assisted input ----

	/** 1: the suggestions come from a data file (db), else from the values given */
	private int modeSaisieAssistee = 0;
	HFSource db = null;

	int getModeSaisieAssistee()
	{
		return modeSaisieAssistee;
	}

	/**
	 * Assisted input: as the user types, the control suggests the values of an item of a data file (source), or else
	 * the values given. The edit view becomes one that drops the suggestions down (set it up before the other settings).
	 */
	public void setSaisieAssistee(HFSource source, String... valeurs)
	{
		modeSaisieAssistee = source != null ? 1 : 0;
		db = source;
		Context context = editText.getContext();
		((android.view.ViewGroup) getCompConteneur()).removeView(editText);
		SaisieAutoCompleteText vue = new SaisieAutoCompleteText(this, context);
		vue.setLayoutParams(editText.getLayoutParams());
		creerVue(vue);
		vue.setAdapter(new SuggestionAdapter(this, context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(Arrays.asList(valeurs))));
	}

	private boolean miseABlancSiZero = false;

	/**
	 * A numeric value 0 shows as an empty text (a table column's option).
	 */
	public void setMiseABlancSiZero(boolean blanc)
	{
		miseABlancSiZero = blanc;
	}
}
