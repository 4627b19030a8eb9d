/*
 * Lays out a list of cells in a single row or column on an Android LinearLayout and resizes the
 * field itself to fit them. Cells arrive through ajouterCellule, and orientation, alignment, size
 * mode and spacing come from setParamDisposition. terminerInitialisation may wrap the LinearLayout
 * in a scroll view before the first pass. Size or spacing changes call requestLayoutCells, which
 * either runs layoutCells at once or posts a LayoutRunnable, and layoutState keeps passes from
 * overlapping or being posted twice. Child lookup, visiting, saving and restoring go to a
 * DispositionManager.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.ConteneurManager;
import fr.pcsoft.wdjava.ui.champs.FilsListable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.ChampZML;
import fr.pcsoft.wdjava.ui.scroll.HorizontalScrollView2;
import fr.pcsoft.wdjava.ui.scroll.ScrollContainer;
import fr.pcsoft.wdjava.ui.scroll.VerticalScrollView;
import fr.pcsoft.wdjava.ui.FilsManager;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WDChampDisposition extends ChampEtatAbstrait implements FilsListable
{
	/**
	 * Placement axis: MODE_WIDTH lines the cells up in a row, and setParamDisposition treats any
	 * other value as a vertical column.
	 */
	static private final int MODE_WIDTH = 0;
	static private final int MODE_HEIGHT = 1;

	/**
	 * SIZE_SCROLL makes terminerInitialisation wrap the content in a scroll view; SIZE_FIXED and
	 * SIZE_WRAP select how layoutCells lets the field's own size follow its cells.
	 */
	static private final int SIZE_SCROLL = 1;
	static private final int SIZE_FIXED = 2;
	static private final int SIZE_WRAP = 3;

	/**
	 * ALIGN_END pushes the group to the bottom or right edge and puts each cell's spacing margin
	 * on its top or left side; ALIGN_START does the opposite.
	 */
	static final int ALIGN_START = 0;
	static final int ALIGN_END = 1;
		
	static final int GRAVITY_START = 0;
	static final int GRAVITY_END = 1;

	private static final int ORIENTATION_VERTICAL = 1;

	/**
	 * LinearLayout holding the cell views; it is the main component unless terminerInitialisation
	 * nests it in scrollView, and it is null after release.
	 */
	private LayoutView layoutView = null;

	// Paramétrage de la disposition
	/**
	 * Mode de placement défini par {@link #MODE_WIDTH} et {@link #MODE_HEIGHT}.
	 */
	private int layoutMode = MODE_HEIGHT;
	/**
	 * Mode de dimensionnement défini par {@link #SIZE_SCROLL}, {@link #SIZE_FIXED} et {@link #SIZE_WRAP}.
	 */
	private int sizeMode = SIZE_WRAP;

	/**
	 * Mode d'alignement défini par {@link #ALIGN_START} et {@link #ALIGN_END}.
	 */
	private int alignment = ALIGN_START;

	// Liste des cellules
	private List<WDCellule> cellules = null;
	
	/**
	 * Created in the constructor and set to null by release.
	 */
	protected FilsManager filsManager = null;
	/**
	 * Spacing between cells in pixels; it is added once per gap when layoutCells sums cell sizes,
	 * and it is used as a margin when a cell is added.
	 */
	private int margeInterCellules = 0;

	/**
	 * Created on the first deferred request and then reused, so removeCallbacks can cancel an
	 * earlier post of the same object.
	 */
	private Runnable layoutRunnable = null;

	/**
	 * Set only in SIZE_SCROLL mode by terminerInitialisation; while it is set, getCompPrincipal
	 * returns it instead of layoutView.
	 */
	private ScrollContainer scrollView = null;

	private int layoutState = EMPTY;

	/**
	 * Zero-based index of the cell that takes the leftover space after a pass, or -1 for none.
	 */
	private int indiceCelluleAncree = -1;

	/**
	 * Set by adaptSize or by the ancestor walk in layoutCells, and cleared at the end of a pass
	 * that had cells. While it is true, a pass may shrink the field to its cells, may grow it in
	 * SIZE_FIXED, and may grow it past its initial size in SIZE_SCROLL.
	 */
	private boolean anchoredToContent = false;
	/**
	 * Only ever switched on, by setParamDisposition; like anchoredToContent, it lets a pass shrink
	 * the field to its cells.
	 */
	private boolean fixedSize = false;

	/**
	 * EMPTY means no pass is queued or running, LAYOUT_PENDING means a LayoutRunnable is posted,
	 * and LAYOUT_RUNNING means layoutCells is executing, so nested calls return at once.
	 */
	static private final int EMPTY = 0;
	static private final int LAYOUT_PENDING = 1;
	static private final int LAYOUT_RUNNING = 2;

	/**
	 * Message templates for error reports and the type name, picked by index in get, getValeur,
	 * setValeur and getNomType.
	 */
	private static final String[] messages = {
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars(""))
	};

	/**
	 * Décode les caractères et retourne la chaine internée.
	 * @param chars tableau de caractères encodés au préalable via {@link #prepareChars(String)}
	 * @return la chaine décryptée.
	 */
	private static String decodeChars(char[] chars) {
		for(int n=0,_max=chars.length;_max>n;n++) {
			chars[n]^=(n%5)==0?98:(n%5)==1?90:(n%5)==2?101:(n%5)==3?100:22;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] _chars = s.toCharArray();
		if(_chars.length==1) {
			_chars[0]^=22;
		}
		return _chars;
	}
	
	/**
	 * Must run after the constructor because it configures layoutView. Only MODE_WIDTH gives a
	 * horizontal row, and any other mode is vertical. Gravity pushes the cells to the end of the
	 * axis for ALIGN_END and to the start otherwise. Call it before ajouterCellule, since the side
	 * of each cell's margin depends on the mode and alignment stored here.
	 */
	protected void setParamDisposition(int layoutMode, int alignment, int sizeMode, int margeInterCellules, boolean fixedSize) {
		if(layoutMode!=MODE_WIDTH) {
			layoutView.setOrientation(ORIENTATION_VERTICAL);
			if(alignment==ALIGN_END) {
				layoutView.setGravity(Gravity.BOTTOM);
			}
			else {
				layoutView.setGravity(Gravity.TOP);
			}
		}
		else {
			layoutView.setOrientation(LinearLayout.HORIZONTAL);
			if(alignment==ALIGN_END) {
				layoutView.setGravity(Gravity.RIGHT);
			}
			else {
				layoutView.setGravity(Gravity.LEFT);
			}
		}
		
		this.alignment = alignment;
		this.layoutMode = layoutMode;

		this.sizeMode = sizeMode;

		this.margeInterCellules = UnitConverter.toPixels(margeInterCellules,2);

		// A false argument leaves an earlier true value in place.
		if(fixedSize) {
			this.fixedSize = true;
		}
	}

	/**
	 * Runs one pass. It sizes each visible cell along the axis, works out how much the field must
	 * grow or shrink, asks the parent or itself how much of that change is allowed, clamps the
	 * result to the min and max sizes, resizes, then stretches the anchored cell into any leftover
	 * space. It does nothing while another pass runs or after release, and the finally block
	 * resets layoutState to EMPTY, even after the early return when there are no cells.
	 */
	final void layoutCells() {
		if(layoutState!=LAYOUT_RUNNING && !isReleased()) {
			layoutState = LAYOUT_RUNNING;
			try {
				if(getCellCount()==0) {
					return;
				}
				
				// The available size is read once, before any resize, and given to every cell in
				// step 1.
				final int _largeurDispo = EditTextUtils.getViewWidth(layoutView);
				final int _hauteurDispo = EditTextUtils.getViewHeight(layoutView);

				int sommeTaille = 0;
				// etape 1: calcul de la taille totale des cellules dans leur mode naturel
				int nbVisible = 0;
				for(Iterator<WDCellule> iterator=cellules.iterator();iterator.hasNext();) {
					WDCellule cellule = iterator.next();
					// Hidden cells get no size and count neither in the total nor in the gaps.
					if(!cellule.isVisible()) {
						continue;
					}
					nbVisible++;
					switch(layoutMode) {
					// Width example: preferred widths 100, 60 and 40 with a 10 pixel gap give 200
					// plus 2 gaps, so 220; each cell also gets the full available height.
					case MODE_WIDTH:
						sommeTaille+=cellule.getPreferredWidth();
						// en largeur, on donne une hauteur fixe
						cellule.setSize(cellule.getPreferredWidth(), _hauteurDispo,1);
						break;
					case MODE_HEIGHT:
						sommeTaille+=cellule.getPreferredHeight();
						// en hauteur, on donne une largeur fixe
						cellule.setSize(_largeurDispo, cellule.getPreferredHeight(),1);
						break;
					}
				}
				// The field hides itself when no cell is visible and shows itself otherwise.
				if(nbVisible==0) {
					setVisibleInternal(false);
				}
				else {
					setVisibleInternal(true);
				}
				
				// Used by the default size mode; the scroll mode asks getPere instead.
				ChampBase containerParent = getParentOfType(ChampBase.class);

				// ajoute les marges s'il besoin
				sommeTaille+=(nbVisible-1)*margeInterCellules;
				
				
				int deltaTaille;

				switch(layoutMode) {
				case MODE_WIDTH:
					// Walks up the ChampBase ancestors; the first one that accepts width-anchored
					// children, such as a width-mode disposition, marks this pass as anchored.
					ChampBase current = containerParent;
					while(current!=null) {
						if(current.canHandleWidthAnchoredToContentChildren()) {
							anchoredToContent = true;
							break;
						}
						current = current.getParentOfType(ChampBase.class);
					}

					// Positive means the cells need more room than the view offers, and negative
					// means room is left over; 220 needed in 180 available gives 40.
					deltaTaille = sommeTaille-_largeurDispo;
					
					switch(sizeMode) {
					// SIZE_FIXED asks itself: growth survives only when anchored, and shrinking
					// only when anchored or fixedSize.
					case SIZE_FIXED:
						deltaTaille = adjustChildWidthChange(this, deltaTaille);
						if((deltaTaille>0 && !anchoredToContent) || (deltaTaille<0 && (!anchoredToContent && !fixedSize))) {
							deltaTaille = 0;
						}
						break;
					// SIZE_WRAP and any other mode let the container parent limit the change;
					// growth survives, and shrinking only when anchored or fixedSize.
					default:
						deltaTaille = containerParent.adjustChildWidthChange(this, deltaTaille);
						if(deltaTaille<0 && (!anchoredToContent && !fixedSize)) {
							deltaTaille = 0;
						}
						break;
					case SIZE_SCROLL:
						// Viewport width, that is the scroll view's width minus its horizontal
						// padding.
						final int scrollWidth = EditTextUtils.getViewWidth((View) scrollView)-(((View) scrollView).getPaddingLeft()+((View) scrollView).getPaddingRight());
						// The content is never narrower than the viewport; content wider than it
						// scrolls.
						EditTextUtils.setViewSize(layoutView,Math.max(sommeTaille, scrollWidth),-1);
						// Content narrower than the viewport shrinks the field only when anchored
						// or fixedSize.
						if(sommeTaille<scrollWidth && (anchoredToContent || fixedSize)) {
							deltaTaille = ((ChampBase)getPere()).adjustChildWidthChange(this, sommeTaille-scrollWidth);
						}
						else if(sommeTaille>scrollWidth) {
							deltaTaille = sommeTaille-scrollWidth;
							// Unless anchored, growth stops at the initial width: at width 200,
							// initial 250 and 80 more needed, the change becomes 50.
							deltaTaille = !anchoredToContent && _getLargeur() + deltaTaille > _getLargeurInitiale() ? _getLargeurInitiale() - _getLargeur() : deltaTaille;
							deltaTaille = ((ChampBase)getPere()).adjustChildWidthChange(this, deltaTaille);
						}
						else {
							deltaTaille = 0;
						}
						break;
					}
					
					// Clamped to largeurMin..largeurMax: at width 200, max 250 and a change of
					// +80, the new width is 250 and the change 50; a field already over the max
					// gets 0 rather than a shrink.
					if(deltaTaille!=0) {
						final int _largeur = _getLargeur();
						int _nouvelleLargeur = _largeur+deltaTaille;
						if(_nouvelleLargeur>largeurMax) {
							_nouvelleLargeur = largeurMax;
							deltaTaille = Math.max(0,_nouvelleLargeur-_largeur);
						}
						else if(_nouvelleLargeur<largeurMin) {
							_nouvelleLargeur = largeurMin;
							deltaTaille = Math.min(0, _nouvelleLargeur - _largeur);
						}
						// The resize goes through this class's setTailleChamp, which on a real
						// change posts a follow-up pass through requestLayoutCells(false).
						makeRoom(0, deltaTaille);
						setTailleChamp(_largeur+deltaTaille,_getHauteur(),2);
					}
					
					// Read again after the resize, so the leftover space reflects the new width.
					final int _nouvelleLargeurDispo = EditTextUtils.getViewWidth(layoutView);
					// Leftover space goes to the anchored cell: with 300 available, a total of 220
					// and a preferred width of 80, the cell becomes 160 wide.
					if(sommeTaille<_nouvelleLargeurDispo && indiceCelluleAncree>=0) {
						WDCellule lastCell = cellules.get(indiceCelluleAncree);
						if(lastCell.isVisible()) {
							lastCell.setSize(lastCell.getPreferredWidth()+(_nouvelleLargeurDispo-sommeTaille), lastCell.getHeight(),1);
						}
					}
					break;
				case MODE_HEIGHT:
					// Same ancestor walk as in width mode, for height-anchored children.
					current = containerParent;
					while(current!=null) {
						if(current.canHandleHeightAnchoredToContentChildren()) {
							anchoredToContent = true;
							break;
						}
						current = current.getParentOfType(ChampBase.class);
					}

					// The height branch mirrors the width branch on the vertical axis, with the
					// same rules and the same kind of numbers.
					deltaTaille = sommeTaille-_hauteurDispo;
					int hauteur;
					switch (sizeMode) {
					case SIZE_FIXED:
						deltaTaille = adjustChildHeightChange(this, deltaTaille);
						if((deltaTaille>0 && !anchoredToContent) || (deltaTaille<0 && (!anchoredToContent && !fixedSize))){
							deltaTaille = 0;
						}
						break;
					default:
						deltaTaille = containerParent.adjustChildHeightChange(this,deltaTaille);
						if(deltaTaille<0 && (!anchoredToContent && !fixedSize)) {
							deltaTaille = 0;
						}
						break;
					case SIZE_SCROLL:
						final int scrollHeight = EditTextUtils.getViewHeight((View) scrollView)-(((View) scrollView).getPaddingTop()+((View) scrollView).getPaddingBottom());
						EditTextUtils.setViewSize(layoutView,-1,Math.max(sommeTaille, scrollHeight));
						if(sommeTaille<scrollHeight && (anchoredToContent || fixedSize)) {
							deltaTaille = ((ChampBase)getPere()).adjustChildHeightChange(this, sommeTaille-scrollHeight);
						}
						else if(sommeTaille>scrollHeight) {
							deltaTaille = sommeTaille-scrollHeight;
							// Unless anchored, growth stops at the initial height.
							deltaTaille = !anchoredToContent && _getHauteur() + deltaTaille > _getHauteurInitiale() ? _getHauteurInitiale() - _getHauteur() : deltaTaille;
							deltaTaille = ((ChampBase)getPere()).adjustChildHeightChange(this, deltaTaille);
						}
						else {
							deltaTaille = 0;
						}
						break;
					}
					// Clamped to hauteurMin..hauteurMax in the same way as the width.
					if(deltaTaille!=0) {
						hauteur = _getHauteur();
						int _nouvelleHauteur = hauteur+deltaTaille;
						if(_nouvelleHauteur>hauteurMax) {
							_nouvelleHauteur = hauteurMax;
							deltaTaille = Math.max(0, _nouvelleHauteur-hauteur);
						}
						else if(_nouvelleHauteur<hauteurMin) {
							_nouvelleHauteur = hauteurMin;
							deltaTaille = Math.min(0, _nouvelleHauteur-hauteur);
						}
						
						makeRoom(0, deltaTaille);
						setTailleChamp(_getLargeur(), hauteur+deltaTaille,2);
					}
					
					final int _nouvelleHauteurDispo = EditTextUtils.getViewHeight(layoutView);
					
					if(sommeTaille<_nouvelleHauteurDispo && indiceCelluleAncree>=0) {
						WDCellule lastCell = cellules.get(indiceCelluleAncree);
						if(lastCell.isVisible()) {
							lastCell.setSize(lastCell.getWidth(), lastCell.getPreferredHeight()+(_nouvelleHauteurDispo-sommeTaille),1);
						}
					}
					break;
				}
				// The flag holds for this pass only; adaptSize or the next ancestor walk sets it
				// again.
				anchoredToContent = false;
			}
			finally {
				layoutState = EMPTY;
			}
		}
	}

	@Override
	public Iterator getLstFils() {
		return filsManager.iterator();
	}

	/**
	 * With immediate true, the pass runs now only when none is running and the parent window's
	 * initial size is fixed; a pending post is removed first so its work is not done twice.
	 * Otherwise a LayoutRunnable is posted to layoutView, at most once while one is pending. With
	 * immediate false the window is never consulted.
	 */
	public void requestLayoutCells(boolean immediate) {
		if(!(immediate && (layoutState==LAYOUT_RUNNING || !((WDFenetre)getFenetreMere()).isTailleInitialeFixee())) && immediate) {
			if(layoutState==LAYOUT_PENDING && layoutRunnable!=null) {
				layoutView.removeCallbacks(layoutRunnable);
			}
			layoutCells();
		}
		else {
			if(layoutState==LAYOUT_PENDING) {
				return;
			}
			if(layoutRunnable==null) {
				layoutRunnable = new LayoutRunnable(this);
			}
			layoutState = LAYOUT_PENDING;
			layoutView.post(layoutRunnable);
		}
	}

	@Override
	public WDObjet get(int nParam) {
		// Positions are one-based; the error reports the range 1 to the cell count.
		int nbCell = getCellCount();
		
		if(nParam<0 || nParam>nbCell) {
			WDErreurManager.signalerErreur(new String[]{
					MessageFormatter.format(messages[4], String.valueOf(nParam)),
					MessageFormatter.format(messages[5], getName(), String.valueOf(1), String.valueOf(nbCell))});
		}
		
		return cellules.get(ValueConverter.decrementIfPositive(nParam));
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// In scroll mode the scroll view takes over layoutView's layout params and visibility and
		// becomes the main component. layoutView is forced visible inside it, so visibility is
		// driven only at the outer level.
		if(sizeMode==SIZE_SCROLL) {
			if(layoutMode!=MODE_WIDTH) {
				scrollView = new VerticalScrollView(layoutView.getContext());
				scrollView.setFillViewport(true);
			}
			else {
				scrollView = new HorizontalScrollView2(layoutView.getContext());
				scrollView.setFillViewport(true);
			}

			// The outer border goes on whichever view is outermost.
			if(cadreExterieur!=null) {
				scrollView.setCadre(cadreExterieur);
			}
			final ViewGroup compPrincipal = (ViewGroup) scrollView;
			
			compPrincipal.setLayoutParams(layoutView.getLayoutParams());
			// Both sizes are -1, LayoutParams.MATCH_PARENT, so the content fills the viewport.
			compPrincipal.addView(layoutView,-1, -1);
			compPrincipal.setVisibility(layoutView.getVisibility());
			layoutView.setVisibility(View.VISIBLE);
		}
		else {
			if(cadreExterieur!=null) {
				layoutView.setCadre(cadreExterieur);
			}
		}
		// The first pass is always deferred to the message queue.
		requestLayoutCells(false);
	}

	@Override
	public void release() {
		// The posted task is removed before layoutView is dropped, because removeCallbacks is
		// called on that view; layoutCells also checks isReleased.
		super.release();
		if(layoutRunnable!=null) {
			layoutView.removeCallbacks(layoutRunnable);
			layoutRunnable = null;
		}
		if(layoutView!=null) {
			layoutView.clearCadre();
			layoutView = null;
		}
		if(filsManager!=null) {
			filsManager.destroy();
			filsManager = null;
		}
		if(scrollView!=null) {
			scrollView.destroy();
			scrollView = null;
		}
	}

	@Override
	public boolean restaurerValeur() {
		return filsManager.restoreValue();
	}

	@Override
	public boolean isConteneur()
	{
		return true;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public void removeObjAPCode(ObjetFils objetFils) {
		filsManager.removeFils(objetFils);
	}
	
	/**
	 * Needs a current activity from ActivityProvider as the view context; setParamDisposition and
	 * ajouterCellule rely on the objects created here.
	 */
	public WDChampDisposition() {
		Activity _activite = ActivityProvider.getActivity();
		cellules = new ArrayList<>();
		layoutView = new LayoutView(this,_activite);
		filsManager = new DispositionManager(this);
	}

	@Override
	public boolean isChampFocusable() {
		return false;
	}

	/**
	 * Any real size change schedules a deferred pass; layoutCells itself resizes through this
	 * method.
	 */
	@Override
	public boolean setTailleChamp(int width, int height,int unite) {
		boolean largeurHauteurModifiees = super.setTailleChamp(width, height,unite);
		if(largeurHauteurModifiees) {
			requestLayoutCells(false);
		}
		return largeurHauteurModifiees;
	}

	@Override
	public void installerChamp(ChampInstallable installable) {}

	/**
	 * Makes this field the cell's parent and appends its view with the view's minimum size as the
	 * initial size. The margin uses the current margeInterCellules and goes on the leading side
	 * for ALIGN_END and the trailing side otherwise, so the mode and alignment must be set first.
	 */
	protected final void ajouterCellule(WDCellule cellule) {
		cellule.setPere(this);
		cellules.add(cellule);
		cellule.attachDisposition(this);
		final CellView c = cellule.getCellView();
		int largeur = ViewCompat.getMinimumWidth(c);
		int hauteur = ViewCompat.getMinimumHeight(c);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(largeur, hauteur);
		switch(layoutMode) {
		case MODE_WIDTH:
			if(alignment==ALIGN_END) {
				lp.leftMargin = margeInterCellules;
			}
			else {
				lp.rightMargin = margeInterCellules;
			}
			break;
		case MODE_HEIGHT:
			if(alignment==ALIGN_END) {
				lp.topMargin = margeInterCellules;
			}
			else {
				lp.bottomMargin = margeInterCellules;
			}
			break;
		}
		layoutView.addView(c, lp);
	}

	@Override
	protected void adaptSizeFromChildSizeChange(int largeur, int hauteur) {
	}

	@Override
	protected void appliquerTransparent() {}

	@Override
	public void appliquerAncrage(int ancHaut, int ancBas, int ancDroite, int ancGauche, int ancrageSource) {}

	@Override
	public void adapterHauteurPourZML(ChampZML champ, int hauteur) {
		// Resizes only the first cell that contains the given field to the new height and keeps
		// its width.
		final int nbCellule = cellules.size();
		for(int i=0;i<nbCellule;i++) {
			if(cellules.get(i).containsCell((ChampBase) champ)) {
				cellules.get(i).setSize(cellules.get(i).getWidth(), hauteur,0);
				break;
			}
		}
	}

	@Override
	public void appliquerVisibilite(boolean visible) {
		// Visibility is read before super changes it, so only a change from hidden to visible
		// requests an immediate pass.
		boolean visibiliteCourante = getCompConteneur().getVisibility()==View.VISIBLE;
		super.appliquerVisibilite(visible);
		if(visible && !visibiliteCourante) {
			requestLayoutCells(true);
		}
	}

	@Override
	public void sourceToScreen(String nomVar) {
		super.sourceToScreen(nomVar);
		filsManager.applySourceToScreen(nomVar);
	}

	@Override
	public void screenToSource(String nomVar) {
		super.screenToSource(nomVar);
		filsManager.applyScreenToSource(nomVar);
	}

	@Override
	public WDObjet getElement(String nomElement, boolean bRechercheGlobale) {
		// Direct children are searched before the inherited lookup.
		WDObjet res = getFilsDirect(nomElement);
		if(res==null) {
			res = super.getElement(nomElement, bRechercheGlobale);
		}
		return res;
	}

	@Override
	public WDObjet getValeur() {
		// This field has no value: reading it reports an error and returns null, and setValeur
		// only reports an error.
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[7], getNomType())+"\n"+MessageFormatter.format(messages[6], getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet wdObjet) {
		WDErreurManager.signalerErreur(MessageFormatter.format(messages[3], getNomType())+"\n"+MessageFormatter.format(messages[2], getName(), getNomType())+" "+MessageFormatter.format(messages[1], new String[0]));
	}

	@Override
	public void sauverValeur() {
		filsManager.saveValue();
	}

	public final int getLayoutMode() {
		return layoutMode;
	}

	@Override
	public void parcourirChamp(ChampVisitor visiteur, boolean parcourirSousFils) {
		filsManager.visitChamp(visiteur, parcourirSousFils);
	}

	@Override
	protected void postInit() {
		super.postInit();
		filsManager.initFils();
		filsManager.postInitFils();
	}

	@Override
	protected void appliquerCouleur(int couleur) {}

	public final int getCellCount() {
		return cellules.size();
	}

	@Override
	public ObjetFils getFils(long ident) {
		return filsManager.findFils(ident, true);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatNoArgs(messages[0],new String[0]);
	}

	@Override
	public void setMargeInterCellules(int marge)
	{
		// Negative values become 0, and a pass is requested only when the pixel value changes.
		int _marge = UnitConverter.toPixels(marge,getDisplayUnit());
		if(_marge<0) {
			_marge = 0;
		}
		if(_marge!=margeInterCellules) {
			margeInterCellules = _marge;
			requestLayoutCells(false);
		}
	}

	@Override
	public WDObjet getMargeInterCellules() {
		// Converted back from pixels into the field's display unit.
		return new WDEntier4(UnitConverter.fromPixels(margeInterCellules,1,getDisplayUnit()));
	}
	
	@Override
	public void ajouter(String name, ObjetFils wdFils) {
		filsManager.addFils(name, wdFils);
	}

	@Override
	public ConteneurManager getConteneurManager() {
		return filsManager;
	}

	@Override
	public View getCompConteneur() {
		return getCompPrincipal();
	}

	@Override
	public ObjetFils getFils(String nom) {
		return filsManager.findFils(nom, true);
	}

	@Override
	public ObjetFils getFilsDirect(String nom) {
		return filsManager.findFils(nom,false);
	}

	@Override
	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean parcourirSousFils) {
		filsManager.visitObjetAPCode(visiteur,parcourirSousFils);
	}

	/**
	 * Makes the next pass anchored, so it may shrink the field to its cells and, in SIZE_FIXED,
	 * grow it.
	 */
	public final void adaptSize() {
		anchoredToContent = true;
		requestLayoutCells(false);
	}

	@Override
	public boolean canHandleWidthAnchoredToContentChildren() {
		// A width-mode disposition lets nested dispositions resize in width during their ancestor
		// walk in layoutCells.
		return getLayoutMode()==MODE_WIDTH;
	}

	@Override
	public boolean canHandleHeightAnchoredToContentChildren() {
		return getLayoutMode()==MODE_HEIGHT;
	}

	@Override
	public WDEntier4 getHauteur() {
		// A pending height-mode pass is forced first so the height reflects the cells; if the
		// conditions for an immediate pass in requestLayoutCells do not hold, the post stays
		// queued.
		if(layoutState==LAYOUT_PENDING && layoutMode==MODE_HEIGHT) {
			requestLayoutCells(true);
		}
		return  (WDEntier4) super.getHauteur();
	}

	@Override
	public WDEntier4 getLargeur() {
		// Same as getHauteur, for a pending width-mode pass.
		if(layoutState==LAYOUT_PENDING && layoutMode==MODE_WIDTH) {
			requestLayoutCells(true);
		}
		return (WDEntier4) super.getLargeur();
	}
	
	@Override
	public void majPlan(int indicePlan) {
		super.majPlan(indicePlan);
		filsManager.majPlan(indicePlan);
	}

	@Override
	public final View getCompPrincipal() {
		// The scroll view, when present, is the outermost view.
		if(scrollView!=null)	{
			return (View) scrollView;
		}
		return layoutView;
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(getCellCount());
	}

	protected final void setIndiceCelluleAncree(int i) {
		// Takes a one-based position; 0 or a negative value clears the anchor to -1.
		this.indiceCelluleAncree = i>0?ValueConverter.decrementIfPositive(i):-1;
	}

}
