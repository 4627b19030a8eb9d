package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.BitSelection;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.color.ColorInfo;

import java.util.Arrays;

public abstract class WDAbstractZRRenderer
{
	private static final String CHAINE_ENCODEE = decodeChars( toEncodedChars("") );
	public AbstractZoneRepetee controle = null;
	/** the control, as the renderers and their views also name it */
	public final AbstractZoneRepetee zone;
	public StickyRuptureLayout conteneurRuptures = null;
	public Drawable fondDrawable = null;
	static final int[] ETATS_DEPLIE = {android.R.attr.state_expanded};

	public final void postRefresh()
	{
		if (conteneurRuptures != null)
		{
			ThreadUtils.getHandler().post(new ListViewLayoutUpdater(this));
		}
	}

	protected void dessinerDecoration(Canvas canvas, int largeur, int hauteur)
	{
		// A redéfinir selon les besoins
	}

	protected void dessinerFondCellule(Canvas canvas, int indiceItem, int couleur, boolean estPlat, int largeur,
			int hauteur)
	{
		boolean elementSlide = controle.isSwippingItem(indiceItem);
		if (elementSlide)
			estPlat = false;

		if (!estPlat)
		{
			boolean fondFaitParCanvas = true;
			// -9999 et 0 : pas de couleur de fond propre à la cellule
			if (couleur != -9999 && couleur != 0)
			{
				canvas.drawColor(couleur);
				fondFaitParCanvas = false;
			}

			BorderSnapshot bordure = controle.getCellBackgroundBorder();
			// Contour de la cellule
			if (bordure != null)
			{
				bordure.dessiner(canvas, 0, 0, largeur, hauteur, null);
				fondFaitParCanvas = false;
			}

			// Sans couleur ni contour, un item qui glisse prend la couleur de fond du champ
			if (fondFaitParCanvas && elementSlide)
			{
				int bgColor = controle.getBackgroundColor();
				if (bgColor != 0)
					canvas.drawColor(bgColor);
			}
		}
		else
		{
			if (fondDrawable != null)
			{
				// Cellule en cours d'édition : le drawable est ajusté à la zone de l'éditeur
				if (controle.isEditingCell(indiceItem)
						&& (controle.getEditor()).getModeHauteur() == 2)
				{
					canvas.drawColor(couleur);
					Rect boundRect = new Rect();
					(controle.getEditor()).getZoneDessin(boundRect);
					fondDrawable.setBounds(boundRect);
				}
				else
				{
					fondDrawable.setBounds(0, 0, largeur, hauteur);
				}

				fondDrawable.draw(canvas);
			}
		}

		controle.drawGrip(canvas, largeur, hauteur);

	}

	public final void setFondDrawable(Drawable drawable)
	{
		this.fondDrawable = drawable;
	}

	public final Drawable getFondDrawable()
	{
		return this.fondDrawable;
	}

	public final void dessinerSeparateurHorizontal(Canvas canvas, int largeur, int hauteur)
	{
		Paint separateurPaint = controle.getPaintHorizontalSeparator();
		if (separateurPaint != null)
		{
			// Décaler la valeur Y selon la largeur du pinceau
			int xPos = (int) Math.max(1.0f, separateurPaint.getStrokeWidth() / 2.0f);
			// La ligne est situé en bas du canvas, il faut déplacer le trait pour toujours être visible
			xPos = hauteur - xPos;
			canvas.drawLine(0, xPos, largeur, xPos, separateurPaint);
		}
	}

	protected void dessinerSeparateurVertical(Canvas canvas, int largeur, int hauteur)
	{
		Paint separateurPaint = controle.getPaintVerticalSeparator();
		if ((controle.getNbColonneZR() > 1) && (separateurPaint != null))
		{
			// Décaler la valeur X selon la largeur du pinceau
			float xPos = (int) Math.max(1.0f, separateurPaint.getStrokeWidth() / 2.0f);
			// La ligne est situé à droite du canvas, il faut déplacer le trait pour toujours être visible
			xPos = largeur - xPos;
			canvas.drawLine(xPos, 0, xPos, hauteur, separateurPaint);
		}
	}

	public WDAbstractZRRenderer(AbstractZoneRepetee parent)
	{
		controle = parent;
		zone = parent;
	}

	public void onInit()
	{
		// A redéfinir selon les besoins
	}

	public void onRefresh()
	{
		// A redéfinir selon les besoins
	}

	public void onProprieteChanged(ChampBase champ, EWDPropriete propriete, WDObjet valeur)
	{
		// A redéfinir selon les besoins
	}

	public void onDebutDefilement(int debut, int fin)
	{
		if (conteneurRuptures != null)
		{
			conteneurRuptures.setActif(true);
		}
	}

	public void onFinDefilement(int debut, int fin)
	{
		postRefresh();
	}

	public void onCellChanged(int indiceCelluleView)
	{
		if (conteneurRuptures != null)
		{
			conteneurRuptures.setActif(false);
		}
	}

	public void onCellRemoved(int indiceCelluleView)
	{
		if (conteneurRuptures != null)
		{
			conteneurRuptures.setActif(false);
		}
	}

	public void onCellInserted(int indiceCelluleView)
	{
		if (conteneurRuptures != null)
		{
			conteneurRuptures.setActif(false);
		}
	}

	public void onItemChanged(int indiceCelluleView, int index, boolean estActif_p)
	{
		// A redéfinir selon les besoins
	}

	public void onPause()
	{
		if (conteneurRuptures != null)
		{
			conteneurRuptures.setActif(false);
		}
	}

	public void onDeselect()
	{
		// A redéfinir selon les besoins
	}

	public void onVisibiliteChanged(boolean estVisible)
	{
		// A redéfinir selon les besoins
	}

	public void release()
	{
		controle = null;
		fondDrawable = null;
		if (conteneurRuptures != null)
		{
			conteneurRuptures.liberer();
			conteneurRuptures = null;
		}
	}

	public final boolean hasRuptures()
	{
		return this.conteneurRuptures != null;
	}

	public void hideRuptures()
	{
		if (conteneurRuptures != null)
			conteneurRuptures.setActif(false);
	}

	public void updateCellVisibility(int indiceItem)
	{
		RuptureHeaderView vueRupture = (conteneurRuptures != null) ? conteneurRuptures
				.findRowView(indiceItem, 1) : null;
		int idxLigneRupture = 1;

		while (vueRupture != null)
		{
			controle.getPosition(ValueConverter.incrementIfNonNegative(indiceItem));
			RepetitionItem infoItemAttache = controle.getItemAt(indiceItem);
			if (infoItemAttache != null)
			{
				int idxRupture = conteneurRuptures.getRuptureIndex(vueRupture);
				boolean estDeplie = !infoItemAttache.isRuptureEnroulee(idxRupture);
				vueRupture.setExpanded(estDeplie);
			}

			vueRupture = (conteneurRuptures != null) ? conteneurRuptures.findRowView(indiceItem,
					++idxLigneRupture) : null;
		}
	}

	protected abstract StickyRuptureLayout creerConteneurRuptures(Context context, int[] zrRupturesVisibles);

	public void creerVueRuptures()
	{
		// S'il y a des ruptures
		if (controle.isAvecRupture())
		{
			int nbRuptures = controle.getNbLiaisonsRupture();
			// Recherche celles qui sont toujours visibles

			int[] tmp = new int[nbRuptures];
			int cpt = 0;
			for (int i = 0; i < nbRuptures; ++i)
			{
				WDRuptureZR rupture = controle.getLiaisonRuptureAt(i).getRuptureHaut();
				if (rupture != null && rupture.isAlwayVisible())
					tmp[cpt++] = i;
			}

			// Y a au moins une rupture visible
			if (cpt > 0)
			{
				// Liste des ruptures visibles
				int[] visibles = tmp;

				if (tmp.length != cpt)
					visibles = Arrays.copyOfRange(tmp, 0, cpt);
				// S'il existe au moins une rupture visible, il faut créer une vue
				// qui va contenir toutes les ruptures visibles
				View rootView = controle.getCompConteneur();
				conteneurRuptures = creerConteneurRuptures(rootView.getContext(), visibles);
				((ViewGroup) rootView).addView(conteneurRuptures);
				conteneurRuptures.initialiser(conteneurRuptures.getContext());
			}
		}
	}

	/**
	 * Créer la vue de la cellule en fonction des spécificités du renderer
	 * 
	 * @param centre
	 *           {@code true} si la vue doit être centrée
	 */
	public abstract AbstractRepetitionView creerVue(Context context, boolean centre);

	public abstract class AbstractRepetitionView extends RelativeLayout
	{
		/**
		 * Position de la cellule dans la répétition
		 */
		protected int position = -1;
		/**
		 * Détermine si cette ligne est une ligne centrée
		 */
		public boolean centre;

		public AbstractRepetitionView(Context context, boolean centre_p)
		{
			super(context);
			centre = centre_p;
			// Indique un arrière-plan transparent
			setBackgroundDrawable(null);
			construireVue(context);
		}

		protected final RepetitionItem getCurrentItem()
		{
			return position >= 0 ? controle.getItemAt(position) : null;
		}

		public void setPosition(int position_p)
		{
			position = position_p;
		}

		public final int getPosition()
		{
			return position;
		}

		protected final int getCellBackgroundColor(RepetitionItem infositem_p)
		{
			if (infositem_p.hasEtat(16))
				return controle.getFullScreenModeCellBackgroundColor();

			ColorInfo infoscouleur = (ColorInfo) infositem_p.getAttribut(3);
			if (infoscouleur == null)
			{
				final int isOdd = position % 2;
				if (isOdd == 0)
					return controle.getEvenCellBackgroundColor();
				else
					return controle.getOddCellBackgroundColor();
			}
			else
			{
				return infoscouleur.getCouleur();
			}
		}

		protected final boolean isItemSelected()
		{
			if (centre)
				return false;

			BitSelection selection = controle.getSelectionModel();
			int typeSelection = selection.getModeSelection();

			switch (typeSelection)
			{
				case 3:
				case 4:
					return selection.isSelectionne(controle.convertirIndiceModeleVersVue(position));
				case 99 :
					return isPressed() || isSelected();
			}

			return false;
		}

		protected abstract ViewGroup creerGroupe(Context context);

		public ViewGroup getCellGroup()
		{
			for (int i = 0, nb = getChildCount(); i < nb; ++i)
			{
				View child = getChildAt(i);
				if (child instanceof RepetitionMarker)
				{
					return (ViewGroup) child;
				}
			}
			return null;
		}

		public boolean setVisible(boolean visible)
		{
			View cell = getCellGroup();
			final int visibilityInt = visible ? VISIBLE : GONE;
			if (cell.getVisibility() != visibilityInt)
			{
				cell.setVisibility(visibilityInt);
				return true;
			}
			return false;
		}

		/**
		 * Créer la vue associée à la rupture indiquée
		 * 
		 * @param context
		 *           Le contexte Android
		 * @param rupture
		 *           La rupture associée
		 * @return La vue de groupe correspondant à la cellule de rupture
		 */
		protected abstract ViewGroup creerGroupeRupture(Context context, WDRuptureZR rupture);

		@Override
		public boolean hasExplicitFocusable()
		{
			return false;
		}

		@Override
		public boolean hasFocusable()
		{
			return false;
		}

		/**
		 * Créer la vue et l'associe à la vue courante
		 */
		protected void construireVue(Context context)
		{
			ViewGroup cellGroup = creerGroupe(context);
			if (centre)// c'est une ligne spéciale
			{
				// le groupe contient les vues de la ligne
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// On l'associe par rapport au parent (la vue contenant ce item)
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				cellGroup.setLayoutParams(lp);
				addView(cellGroup);
			}
			else if (!controle.isAvecRupture())
			{
				// le groupe contient les vues de la ligne
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// On l'associe par rapport au parent (la vue contenant ce item)
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				cellGroup.setLayoutParams(lp);
				addView(cellGroup);
			}
			else // Il faut attacher les ruptures
			{
				int nbRuptures = controle.getNbLiaisonsRupture();
				// le groupe contient les vues de la ligne
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// On l'associe en dessous de la dernière rupture d'en-tête (id nbRuptures)
				lp.addRule(RelativeLayout.BELOW, nbRuptures);
				cellGroup.setLayoutParams(lp);
				cellGroup.setId(nbRuptures + 1);
				addView(cellGroup);

				int cptRupture;
				int nbEnfant = 0; // Indicateur arbitraire d'index de vue
				for (int i = 0; i < nbRuptures; ++i)
				{
					WDRuptureZR ruptureCorante = controle.getLiaisonRuptureAt(i).getRuptureHaut();
					// Créer la vue d'une rupture
					ViewGroup groupRupture = creerGroupeRupture(context, ruptureCorante);
					// Fixe l'apparence de la vue de rupture
					groupRupture.setMinimumHeight(ruptureCorante.getHauteurRupture());
					groupRupture.setVisibility(View.GONE);
					// On l'associe par rapport aux précédentes
					lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					if (nbEnfant == 0) // donc pour la première rupture
						// doit se positionner en haut du parent
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					else
						// On les associes avec les précédentes
						lp.addRule(RelativeLayout.BELOW, nbEnfant /* Puisque l'id de la vue est son index+1 */);

					groupRupture.setLayoutParams(lp);
					groupRupture.setId(++nbEnfant);
					// On ajoute la vue avec son index explicite
					addView(groupRupture, nbEnfant - 1);

				}

				// On décompte les ruptures en fin de cellule
				cptRupture = 0;
				for (int i = nbRuptures - 1; i >= 0; --i, ++cptRupture)
				{
					WDRuptureZR ruptureCorante = controle.getLiaisonRuptureAt(i).getRuptureBas();
					// Créer la vue d'une rupture
					ViewGroup groupRupture = creerGroupeRupture(context, ruptureCorante);
					// Fixe l'apparence de la vue de rupture
					groupRupture.setMinimumHeight(ruptureCorante.getHauteurRupture());
					groupRupture.setVisibility(View.GONE);
					// On l'associe par rapport aux précédentes
					lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					// On les associes avec les précédentes
					lp.addRule(RelativeLayout.BELOW, nbRuptures + cptRupture + 1 /* Puisque l'id de la vue est son index+1 */);
					groupRupture.setLayoutParams(lp);
					groupRupture.setId(nbRuptures + cptRupture + 2);
					addView(groupRupture);
				}
			}
		}

		/**
		 * Créer le champ de la colonne répétée indiquée
		 */
		public abstract ChampBase creerChamp(int indiceColonne, int indiceVue);

		protected abstract void onRecycle();

		public final boolean isCentre()
		{
			return centre;
		}

		/**
		 * Lie l'item à la vue
		 * 
		 * @param item
		 *           L'item à lier
		 */
		public abstract void lierItem(RepetitionItem item);

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Largeur prédéfinie de la cellule
			int largeurCell = controle.getCellWidth();
			// -1 : la largeur mesurée est conservée
			setMeasuredDimension(largeurCell == -1 ? getMeasuredWidth() : largeurCell, getMeasuredHeight());
		}

		public void setRowExpanded(int rowIndex, boolean state)
		{
			// Trouve la vue
			RuptureHeaderView headerRupture = (RuptureHeaderView) getChildAt(rowIndex);
			if (headerRupture != null)
			{
				headerRupture.updateVisibility(true);
				if (controle.isAvecBtnEnrouleDeroule())
					headerRupture.setExpanded(!state);
			}
		}

		public void collapseRow(int rowIndex)
		{
			// Trouve la vue
			RuptureHeaderView headerRupture = (RuptureHeaderView) getChildAt(rowIndex);
			if (headerRupture != null)
				headerRupture.updateVisibility(false);
		}

		public void expandReversedRow(int rowIndexReversed)
		{
			// Trouve la vue
			RuptureHeaderView headerRupture = (RuptureHeaderView) getChildAt(
					(controle.getNbLiaisonsRupture() * 2) - rowIndexReversed);
			if (headerRupture != null)
				headerRupture.updateVisibility(true);
		}

		public void collapseReversedRow(int revRowIndex)
		{
			// Trouve la vue
			RuptureHeaderView headerRupture = (RuptureHeaderView) getChildAt(
					(controle.getNbLiaisonsRupture() * 2) - revRowIndex);
			if (headerRupture != null)
				headerRupture.updateVisibility(false);
		}

		public abstract void onCellAction(int direction);

		/**
		 * @return the group that shows the row's controls
		 */
		public ViewGroup getContentView()
		{
			return getCellGroup();
		}

		public final int getRow()
		{
			return getPosition();
		}

		/**
		 * @return the renderer whose row this is (already known while the view is being built)
		 */
		public final WDAbstractZRRenderer getRenderer()
		{
			return WDAbstractZRRenderer.this;
		}

	}

	private static String decodeChars(char[] pCars)
	{
		final int[] CLES_XOR = { 67, 67, 77, 5, 8 };
		int  nbCar = pCars.length;
		for( int nIndCar=0 ; nbCar>nIndCar;nIndCar++)
		{
			char car = pCars[nIndCar];
			pCars[nIndCar]= (char)(car ^ CLES_XOR[nIndCar % 5]);
		}
		return (new String(pCars)).intern();
	}

	private static char[] toEncodedChars(String chaine)
	{
		char[] carsEncodes = chaine.toCharArray();

		if (carsEncodes.length == 1)
		{
			carsEncodes[0] ^= 8;
		}

		return carsEncodes;
	}

	// ---- what the control tells its renderer (the rows' views are shown again through the control) ----

	public void onItemInserted(int indiceVue)
	{
		onCellInserted(indiceVue);
		controle.invalidateDrawCache();
	}

	public void onItemRemoved(int indiceVue)
	{
		onCellRemoved(indiceVue);
		controle.invalidateDrawCache();
	}

	public void onItemRangeChanged(int premier, int dernier)
	{
		for (int i = premier; i <= dernier; i++)
		{
			onCellChanged(i);
		}
		onItemChanged(premier, dernier, true);
		controle.invalidateDrawCache();
	}

	public void onAllItemsRemoved()
	{
		hideRuptures();
		controle.invalidateDrawCache();
	}

	public void onDataSorted()
	{
		hideRuptures();
		controle.invalidateDrawCache();
	}

	/**
	 * The rows must show again (their values or the control's settings changed).
	 */
	public void refresh()
	{
		onRefresh();
		controle.invalidateDrawCache();
		postRefresh();
	}

	/**
	 * The list scrolled: premier is the first visible row.
	 */
	public void onScrolled(int premier)
	{
		if (conteneurRuptures != null)
		{
			conteneurRuptures.scheduleUpdate(false);
		}
	}

	public void onScrollStart(int debut, int fin)
	{
		onDebutDefilement(debut, fin);
	}

	public void onScrollEnd(int direction)
	{
		onFinDefilement(direction, direction);
	}

	/**
	 * The size of a row changed (pixels).
	 */
	public void setCellSize(int largeur, int hauteur)
	{
		onRefreshRequest(largeur, hauteur);
	}

	public void onRefreshRequest(int largeur, int hauteur)
	{
	}

	public void onChampPropertyChanged(ChampBase champ, EWDPropriete propriete, WDObjet valeur)
	{
		onProprieteChanged(champ, propriete, valeur);
	}
}
