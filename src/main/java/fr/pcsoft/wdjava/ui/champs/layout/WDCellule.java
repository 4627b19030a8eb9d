/*
 * Models one cell of a layout container. The cell owns an Android CellView, keeps the fields
 * placed in it, and listens to those fields so it can resize or hide itself when they change.
 * Sizes are held in pixels: the minimum is stored on the view, while the maximum and preferred
 * sizes are stored here. setSize clamps to both bounds, re-anchors each field by the size delta
 * and asks the owning disposition to lay out its cells again. Fields are added with ajouterChamp,
 * and attachDisposition must run before any path that reads the disposition, such as the size
 * properties and the change callbacks.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampObservable;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.LinkedList;

/**
 * Cellule d'un champ disposition
 */
public class WDCellule extends ObjetFils implements ChampListener {
	/**
	 * Liste des champs situés dans cette cellule
	 */
	protected LinkedList<ChampBase> cells = null;

	/**
	 * Disposition
	 */
	private WDChampDisposition disposition = null;

	/**
	 * Conteneur Android représentant cette cellule
	 */
	private CellView cellView = null;
	/**
	 * Largeur initiale de la cellule (par défaut = 0)
	 */
	protected int initialWidth = 0;

	/**
	 * Hauteur initiale de la cellule (par défaut = 0)
	 */
	protected int initialHeight = 0;

	/**
	 * Upper height bound in pixels; Integer.MAX_VALUE means unbounded, which is what setTailleMax
	 * stores for a negative height.
	 */
	private int maxHeight = Integer.MAX_VALUE;

	private int maxWidth = Integer.MAX_VALUE;

	/**
	 * Width last applied by setSize without the anchoring flag, or else the initial width; exposed
	 * by getPreferredWidth.
	 */
	private int preferredWidth = 0;

	private int preferredHeight = 0;

	/**
	 * Raw colour last given to setCouleurFond, returned unchanged by getCouleurFond even when the
	 * view background was cleared instead.
	 */
	private int backgroundColor = Color.WHITE;

	private boolean visibleInitial = true;
	/**
	 * Requested state only; the view's real visibility also depends on the fields, see
	 * updateVisibility.
	 */
	private boolean visible = true;

	/**
	 * Message texts by index: 6 gives the type name, 2 and 1 are reported on reading the value, 5,
	 * 4 and 3 on writing it, and 0 when a property cannot be set.
	 */
	private static final String[] messagesErreur = new String[]{decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")),
			decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars(""))};
	private static String decryptChars(char[] data) {
		for (int iM = 0, i = 0, is = data.length; is > i; ++i, iM = i%5) {
			data[i] = (char)(data[i] ^ (iM==0?51:(iM==1?35:(iM==2?12:(iM==3?42:116)))));
		}
		return new String(data).intern();
	}
	private static char[] stringToChars(String value) {
		char [] data = value.toCharArray();
		if (data.length == 1) {
			data[0] ^= 't';
		}
		return data;
	}
	

	public WDCellule() {
		super();
		iFlag = 127;
		cells = new LinkedList<ChampBase>();

		// The view is built against whichever activity is current at construction time.
		cellView = new CellView(this, ActivityProvider.getCurrentActivity());
	}

	/**
	 * Permet d'indiquer l'objet composition qui contient cette cellule de composition
	 * @param dispo
	 */
	final void attachDisposition(WDChampDisposition dispo) {
		disposition = dispo;

		// Fields added before the disposition was known are registered with it by name here;
		// ajouterChamp does not call disposition.ajouter itself.
		for (ChampBase c : cells) {
			disposition.ajouter(c.getName(), c);
		}
	}

	protected void setTailleInitiale(int width, int height) {
		// Initial and preferred sizes start equal; both are converted to pixels from unit 2.
		initialWidth = preferredWidth = UnitConverter.convertToPixels(width, 2);
		initialHeight = preferredHeight = UnitConverter.convertToPixels(height, 2);

		// The initial size becomes the view's minimum, so setSize will not shrink the cell below
		// it unless setLargeurMin or setHauteurMin later changes that minimum.
		cellView.setMinimumWidth(initialWidth);
		cellView.setMinimumHeight(initialHeight);
	}
	
	protected void setTailleMax(int width, int height) {
		// A negative value means no limit, for example setTailleMax(-1, 50) caps only the height.
		maxWidth = (width>=0? UnitConverter.convertToPixels(width, 2):Integer.MAX_VALUE);
		maxHeight = (height>=0? UnitConverter.convertToPixels(height, 2):Integer.MAX_VALUE);
	}

	boolean containsCell(ChampBase champ) {
		return cells.contains(champ);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(messagesErreur[6], new String[0]);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public WDObjet getValeur() {
		// A cell has no value of its own, so reading one reports an error and yields null.
		WDErreurManager.signalerErreur(MessageFormatter.formatMessage(WDCellule.messagesErreur[2], getNomType()) + "\n"
				+MessageFormatter.formatMessage(WDCellule.messagesErreur[1], getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet nouvelleValeur) {
		WDErreurManager.signalerErreur(MessageFormatter.formatMessage(WDCellule.messagesErreur[5], getNomType()) + "\n"
				+MessageFormatter.formatMessage(WDCellule.messagesErreur[4], getName(), getNomType()) + " " 
				+ MessageFormatter.formatMessage(WDCellule.messagesErreur[3], new String[] {}));
	}

	@Override
	public void onModification(ChampObservable source) {
	}

	@Override
	public void onSizeChanged(ChampObservable source, int oldWidth, int oldHeight, int flags) {
	}

	/**
	 * Appelé à chaque fois qu'un champ de la cellule a besoin de recalculer son affichage
	 */
	@Override
	public boolean onPreferredSizeChanged(ChampObservable source, int axe8, int axe7) {
		// Reacts only when the changed axis matches the layout mode and the field carries the
		// matching anchor option. For example, in a mode other than 0 with initialHeight 80 and a
		// height delta of 20 from the fields, the cell is resized to 100 high.
		if(((axe8 != 0) && hasAnchorOption8(source)) ||
				((axe7 != 0) && hasAnchorOption7(source)) ){

			int largeur, hauteur;

			boolean sizeChanged = false;


			// A mode other than 0 grows the height from its initial value and keeps the current
			// width; mode 0 does the opposite.
			if (disposition.getLayoutMode() != 0) {
				largeur = this.getWidth();
				hauteur = this.initialHeight;

				int diff = EditTextUtils.computeHeightDelta(cells, true);
				if (diff != 0) {
					hauteur +=diff;
					sizeChanged = true;
				}
			} else {
				largeur = this.initialWidth;
				hauteur = this.getHeight();

				int diff = EditTextUtils.computeWidthDelta(cells, true);
				if (diff != 0) {
					largeur +=diff;
					sizeChanged = true;
				}
			}

			if (sizeChanged) {
				// Flag 2 makes setSize measure deltas from the initial size rather than the
				// current one.
				setSize(largeur, hauteur, 2);
			}
			// True as soon as the axis and anchor test passes, even when no size changed.
			return true;
		}
		return false;
	}
	private boolean hasAnchorOption7(ChampObservable source) {
		// Each helper is false outside its own layout mode, so in any mode only one axis can
		// trigger a resize.
		if (disposition.getLayoutMode() == 1) {
			return BitUtils.hasFlag(source.getAnchorOptions(), 7);
		}
		return false;
	}
	private boolean hasAnchorOption8(ChampObservable source) {
		if (disposition.getLayoutMode() == 0) {
			return BitUtils.hasFlag(source.getAnchorOptions(), 8);
		}
		return false;
	}

	@Override
	public void onPositionChanged(ChampObservable source, int oldX, int oldY, int flags) {
	}

	@Override
	public void onVisibilityChanged(ChampObservable source, boolean etat) {
		updateVisibility();
	}

	/**
	 * Ajoute un champ à cette cellule
	 * 
	 * @param champ le champ à ajouter
	 */
	protected final void ajouterChamp(ChampBase champ) {
		// The field is stored, observed, then its container view is added to the cell view, so its
		// visibility counts in updateVisibility.
		cells.add(champ);
		champ.addChampListener(this);
		cellView.addView(champ.getCompConteneur());
	}

	@Override
	public void setVisible(boolean visible) {
		// Only a real change triggers updateVisibility and a possible relayout.
		if (this.visible != visible) {
			this.visible = visible;
			updateVisibility();
		}
	}

	@Override
	public WDObjet getElement(String nom, boolean propriete) {
		// recherche d'un champ de la cellule
		for (ChampBase c : cells) {
			// Fields of the cell are matched by name before the inherited lookup runs.
			if (StringUtils.compare(c.getName(), nom, 20)==0) {
				return c;
			}
		}
		return super.getElement(nom, propriete);
	}

	@Override
	public ElementProjet getElementProjet() {
		return disposition!=null?disposition.getElementProjet():null;
	}

	public final boolean isVisible() {
		// Reflects the view, so it can be false while the visible flag is true, for example when
		// every field is hidden.
		return cellView.getVisibility() == View.VISIBLE;
	}
	public final int getPreferredHeight() {
		return preferredHeight;
	}
	public final int getPreferredWidth() {
		return preferredWidth;
	}

	@Override
	public void release() {
		super.release();
		// The field list and the view are dropped here, so the cell cannot be used for layout
		// afterwards.
		if (cells!=null) {
			cells.clear();
			cells = null;
		}

		if (cellView != null) {
			cellView.reset();
			cellView = null;
		}
	}

	/**
	 * Signale une erreur pour la propriété HauteurInitiale
	 */
	@Override
	public void setHauteurInitiale(int hauteurInitiale) {
		WDErreurManager.signalerErreur(MessageFormatter.formatMessage(messagesErreur[0], EWDPropriete.PROP_HAUTEURINITIALE.getNom()));
	}
	/**
	 * Signale une erreur pour la propriété LargeurInitiale
	 */
	@Override
	public void setLargeurInitiale(int largeurInitiale) {
		WDErreurManager.signalerErreur(MessageFormatter.formatMessage(messagesErreur[0], EWDPropriete.PROP_LARGEURINITIALE.getNom()));
	}

	@Override
	public void setLargeurMax(int largeurMax) {
		// Negative or unchanged values are ignored. A maximum below the minimum is raised to it;
		// for example, with min 40 and a request of 30, the maximum becomes 40 and a cell 60 wide
		// shrinks to 40.
		largeurMax = UnitConverter.convertToPixels(largeurMax, disposition.getDisplayUnit());

		if (largeurMax != maxWidth && largeurMax >= 0) {
			int minWidth = getMinWidth();

			if (minWidth > largeurMax) {
				largeurMax = minWidth;
			}
			maxWidth = largeurMax;
			if (getWidth() > largeurMax) {
				setSize(largeurMax, getHeight(), 0);
			}
		}
	}

	@Override
	public void setHauteurMax(int hauteurMax) {
		// Same rules as setLargeurMax, applied to the height.
		hauteurMax = UnitConverter.convertToPixels(hauteurMax, disposition.getDisplayUnit());

		if (hauteurMax != maxHeight && hauteurMax >= 0) {
			int minHeight = getMinHeight();

			if (minHeight > hauteurMax) {
				hauteurMax = minHeight;
			}
			maxHeight = hauteurMax;
			if (getHeight() > hauteurMax) {
				setSize(getWidth(), hauteurMax, 0);
			}
		}
	}
	
	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Visibility is settled once the fields exist, because it depends on them.
		updateVisibility();
	}

	private void updateVisibility() {
		boolean newVisibility = visible;

		// si visible et que la cellule contient des champs, elle n'est visible que si au moins un champ l'est
		if (cells.isEmpty()==false && visible) {
			// Example: three fields with one visible give tot 1, so the cell shows; with none
			// visible it becomes GONE. An empty cell simply follows its flag.
			int tot = 0;
			for (ChampBase c : cells) {
				if (c.getCompConteneur().getVisibility() == View.VISIBLE) {
					++tot;
				}
			}
			newVisibility = tot>0;
		}

		// GONE rather than INVISIBLE, so a hidden cell takes no space in the layout.
		int nVis = newVisibility?View.VISIBLE:View.GONE;
		if (nVis != cellView.getVisibility()) {
			cellView.setVisibility(nVis);

			// The disposition is asked to lay out only when the view's state actually changed.
			if (disposition != null) {
				disposition.requestLayoutCells(false); 
			}
		}
	}

	@Override
	public void setCouleurFond(int couleurFond) {
		backgroundColor = couleurFond;
		// White and black are not painted; they clear the background so it becomes transparent.
		if (couleurFond!=Color.WHITE && couleurFond != Color.BLACK) {
			cellView.setBackgroundColor(ColorUtils2.toAndroidColor(couleurFond));
		} else {
			// on le remet en transparent
			if (DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN)) {
				cellView.setBackground(null);
			} else {
				cellView.setBackgroundDrawable(null);
			}
		}
	}

	public final int getMinHeight() {
		return ViewCompat.getMinimumHeight(cellView);
	}

	public final int getMinWidth() {
		return ViewCompat.getMinimumWidth(cellView);
	}

	public final int getHeight() {
		return EditTextUtils.getHeight(cellView);
	}

	public final int getWidth() {
		return EditTextUtils.getWidth(cellView);
	}

	public final void setSize(int width, int height, int flags) {
		// Clamps to the minimum first, then to the maximum. For example, with min 40 and max 200,
		// a width of 30 becomes 40 and 250 becomes 200.
		final int minWidth = getMinWidth();
		final int minHeight = getMinHeight();

		// On commence par vérifier que l'on arrive pas en dessous des tailles minimum
		if (width < minWidth) {
			width = minWidth;
		}			
		if (height < minHeight) {
			height = minHeight;
		}

		final boolean anchoring = (flags&1) != 0;
		final boolean changementRacine = ((flags&2)>0);

		// puis au-dessus des tailles maximum
		if (anchoring || (flags&2) >= 0) {
			if (width > maxWidth) {
				width = maxWidth;
			}
			if (height > maxHeight) {
				height = maxHeight;
			}
		}

		final int oldWidth;
		final int oldHeight;

		// With flag 2 the children are anchored against the initial size using flags 15. For
		// example, an initial width of 100 resized to 150 moves each field by 50, whatever the
		// current width.
		if (changementRacine) {
			oldWidth = initialWidth;
			oldHeight = initialHeight;
			flags = 15;
		} else {
			flags = 0;
			oldWidth = getWidth();
			oldHeight = getHeight();
		}

		// on redimensionne la vue si besoin
		boolean resizeRequired = EditTextUtils.resize(cellView, width, height);
		
		if (resizeRequired) {
			for (ChampBase c : cells) {
				c.ancrer(width - oldWidth, height - oldHeight, 0, 0, flags);
			}

			// Anchoring-driven resizes leave the preferred size untouched and do not trigger a
			// relayout.
			if (!anchoring) {
				preferredWidth = width;
				preferredHeight = height;
				disposition.requestLayoutCells(true);
			}
		}
	}

	@Override
	public WDEntier4 getHauteur() {
		// Pixel values are converted to the disposition's display unit, so these getters need an
		// attached disposition.
		return new WDEntier4(UnitConverter.convert(getHeight(), 1, disposition.getDisplayUnit()));
	}
	@Override
	public void setHauteur(int hauteur) {
		hauteur = UnitConverter.convertToPixels(hauteur, disposition.getDisplayUnit());
		setSize(getWidth(), hauteur, 0);
	}

	@Override
	public WDEntier4 getHauteurMax() {
		return new WDEntier4(UnitConverter.convert(maxHeight, 1, disposition.getDisplayUnit()));
	}
	@Override
	public WDEntier4 getHauteurMin() {
		return new WDEntier4(UnitConverter.convert(getMinHeight(), 1, disposition.getDisplayUnit()));
	}
	@Override
	public void setHauteurMin(int hauteurMin) {
		hauteurMin = UnitConverter.convertToPixels(hauteurMin, disposition.getDisplayUnit());

		// Negative or unchanged values are ignored, and a minimum above the maximum is lowered to
		// it. A cell smaller than the new minimum is then grown.
		if (hauteurMin != getMinHeight() && hauteurMin >= 0) {
			int maxHeight = this.maxHeight;

			if (maxHeight < hauteurMin) {
				hauteurMin = maxHeight;
			}

			cellView.setMinimumHeight(hauteurMin);
			if (getHeight() < hauteurMin) {
				setSize(getWidth(), hauteurMin, 0);
			}
		}
	}
	@Override
	public WDEntier4 getHauteurInitiale() {
		return new WDEntier4(UnitConverter.convert(initialHeight, 1, disposition.getDisplayUnit()));
	}
	@Override
	public WDBooleen getVisible() {
		return new WDBooleen(visible);
	}
	@Override
	public WDBooleen getVisibleInitial() {
		return new WDBooleen(visibleInitial);
	}

	@Override
	public WDEntier4 getLargeur() {
		return new WDEntier4(UnitConverter.convert(getWidth(), 1, disposition.getDisplayUnit()));
	}
	@Override
	public void setLargeur(int largeur) {
		largeur = UnitConverter.convertToPixels(largeur, disposition.getDisplayUnit());
		setSize(largeur, getHeight(), 0);
	}
	@Override
	public WDEntier4 getLargeurMax() {
		return new WDEntier4(UnitConverter.convert(maxWidth, 1, disposition.getDisplayUnit()));
	}
	@Override
	public WDEntier4 getLargeurMin() {
		return new WDEntier4(UnitConverter.convert(getMinWidth(), 1, disposition.getDisplayUnit()));
	}
	@Override
	public void setLargeurMin(int largeurMin) {
		largeurMin = UnitConverter.convertToPixels(largeurMin, disposition.getDisplayUnit());

		// Same rules as setHauteurMin, applied to the width.
		if (largeurMin != getMinWidth() && largeurMin >= 0) {
			int maxWidth = this.maxWidth;

			if (maxWidth < largeurMin) {
				largeurMin = maxWidth;
			}

			cellView.setMinimumWidth(largeurMin);

			if (getWidth() < largeurMin) {
				setSize(largeurMin, getHeight(), 0);
			}
		}
	}
	@Override
	public WDEntier4 getLargeurInitiale() {
		return new WDEntier4(UnitConverter.convert(initialWidth, 1, disposition.getDisplayUnit()));
	}
	@Override
	public WDEntier4 getCouleurFond() {
		return new WDEntier4(backgroundColor);
	}
	@Override
	public void setVisibleInitial(boolean b) {
		// Once the window is created an error is reported, after which the value is still stored
		// and applied through setVisible.
		if (disposition!=null && disposition.isFenetreCree()) {
			WDErreurManager.signalerErreur(MessageFormatter.formatMessage(messagesErreur[0], EWDPropriete.PROP_VISIBLEINITIAL.getNom()));
		}
		visibleInitial = b;
		setVisible(b);
	}
	public final CellView getCellView() {
		return cellView;
	}
}
