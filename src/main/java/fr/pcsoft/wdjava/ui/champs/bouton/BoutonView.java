package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.graphics.PositionUtils;
import fr.pcsoft.wdjava.ui.graphics.animation.ListenableAnimationDrawable;
import fr.pcsoft.wdjava.ui.utils.ShapeUtils;

/**
 * Button view that paints its owner's frame, icon and text. All appearance state is read from
 * owner, so the view holds nothing of its own.
 */
class BoutonView extends Button
{
	final WDBouton owner;
	
	BoutonView(WDBouton inParent, Context inContext)
  {
		super(inContext);
		owner = inParent;
  }

	/**
	 * Translates the canvas to the icon's top-left corner for the given alignment, then draws the
	 * drawable at its own bounds. The save/restore in finally keeps the translation from leaking
	 * into the text drawing.
	 */
	private void drawIcon(Canvas inCanvas, Drawable inDrawable, int inAlignement) {
		int paddingLeft = getCompoundPaddingLeft();
		int paddingTop = getCompoundPaddingTop();
		int paddingRight = getCompoundPaddingRight();
		int paddingBottom = getCompoundPaddingBottom();

		int scrollX = getScrollX();
		int scrollY = getScrollY();

		int right = getRight();
		int left = getLeft();
		int bottom = getBottom();
		int top = getTop();

		int hauteurWidget = bottom - top;

		// Space left inside the compound paddings. Example: height 100, top 10, bottom 20 gives
		// 70; a 30 px icon centred vertically then sits at 10 + (70 - 30) / 2 = 30.
		int hauteurDispo = hauteurWidget - paddingBottom - paddingTop;

		int largeurDispo = right - left - paddingRight - paddingLeft;

		// Sans libellé affiché, l'icône est centrée
		boolean seulementIcone = !(owner.afficheLibelle && !owner.libelle.equals(""));
		if(seulementIcone) {
			// 4 matches no case, so an icon-only button falls into the centred default branch.
			inAlignement = 4;
		}

		inCanvas.save();
		try {
			int x = 0;
			int y = 0;
			switch(inAlignement) {
				case 3:
					x = scrollX + getPaddingLeft();
					y = scrollY + paddingTop
						+ (hauteurDispo - inDrawable.getBounds().height()) / 2;
					inCanvas.translate(x, y);
					break;
				case 5:
					x = scrollX + right - left - getPaddingRight()
						- inDrawable.getBounds().width();
					y = scrollY + paddingTop
						+ (hauteurDispo - inDrawable.getBounds().height()) / 2;
					inCanvas.translate(x, y);
					break;
				case 1:
					x = scrollX + paddingLeft
						+ (largeurDispo - inDrawable.getBounds().width()) / 2;
					y = scrollY + getPaddingTop();
					inCanvas.translate(x, y);
					break;
				case 7:
					x = scrollX + paddingLeft + (largeurDispo - inDrawable.getBounds().width()) / 2;
					// scrollY is not added here; it is applied at the translate below.
					y = hauteurWidget - getPaddingBottom() - inDrawable.getBounds().height();
					Layout layout = getLayout();
					// Despite its name this holds the line count. It is 0 before the layout
					// exists, and then the icon stays against the bottom padding.
					int hauteurOptimal = layout != null ? layout.getLineCount() : 0;
					if(hauteurOptimal > 0) {
						int bottomText = layout.getLineBottom(hauteurOptimal - 1) + getPaddingTop();

						bottomText += WDBouton.ESPACEMENT_VERTICAL;

						bottomText += (hauteurDispo - bottomText - inDrawable.getBounds()
							.height()) / 2;

						// on ajoute le padding
						bottomText += getCompoundPaddingTop();

						// The icon may move up under the text but never below its bottom-aligned
						// position.
						y = Math.min(y, bottomText);
					}
					inCanvas.translate(x, scrollY + y);
					break;
				default:
					// Icon and text are centred as one group, and x is the group's left edge.
					// Example: 200 px available, a 40 px icon and 100 px of text give x =
					// paddingLeft + (200 - 140 - ESPACEMENT_HORIZONTAL) / 2.
					if(owner.imageAvecTexte) {
						// Il s'agit d'un bouton texte/image.
						// Si le texte n'est pas affiché, l'image est centrée
						// par rapport au bouton
						int largeurBouton = inDrawable.getBounds().width();
						if(!seulementIcone) {
							// On calcule la taille réelle du texte
							// bouton
							int largeurTexteBouton = (int) Math.ceil(getPaint().measureText(
								getText().toString()));
							largeurBouton += largeurTexteBouton + WDBouton.ESPACEMENT_HORIZONTAL;
						}
						x = scrollX + paddingLeft
							+ (largeurDispo - largeurBouton) / 2;
						y = scrollY + paddingTop
							+ (hauteurDispo - inDrawable.getBounds().height()) / 2;
						inCanvas.translate(x, y);
					} else {
						x = scrollX + paddingLeft
							+ (largeurDispo - inDrawable.getBounds().width()) / 2;
						y = scrollY + paddingTop
							+ (hauteurDispo - inDrawable.getBounds().height()) / 2;
						inCanvas.translate(x, y);
					}
					break;
			}
			inDrawable.draw(inCanvas);
		} finally {
			inCanvas.restore();
		}
	}

	/**
	 * Pushes the view's drawable state into the icon. If the icon now shows an animation, it is
	 * restarted for the new state instead of triggering an invalidate.
	 */
	void updateIconState()
	{
		boolean lInvalidate;
		if((owner.icone != null)) {
			final int[] drawableState = getDrawableState();
			lInvalidate = owner.icone.setState(drawableState);

			Drawable subDrawable;
			if(owner.icone instanceof StateListDrawable) {
				StateListDrawable stateListDrawable = (StateListDrawable) owner.icone;
				subDrawable = stateListDrawable.getCurrent();
			} else {
				subDrawable = owner.icone;
			}

			if(subDrawable instanceof AnimationDrawable) {
				// L'animation de l'icône est relancée pour le nouvel état
				owner.etatInterne = owner.calculerEtatInterne(owner._getEtat());
				// Every AnimationDrawable used as an icon must be a ListenableAnimationDrawable,
				// otherwise this cast throws.
				ListenableAnimationDrawable drawable = (ListenableAnimationDrawable) subDrawable;
				drawable.setStartedManually(false);
				drawable.setAnimationListener(null);
				((AnimationDrawable) subDrawable).start();
				lInvalidate = false;
			}
		} else {
			lInvalidate = false;
		}
		// Pressed and hover frames are painted in draw(), not by a background. A state change must
		// therefore redraw the whole button whenever there is no background.
		if((((getBackground() == null) && ((owner.cadreEnfonce != null) || (owner.cadreSurvol != null)))
			|| lInvalidate) && (owner.vueBouton != null)) {
			// Comme il se peut qu'on est le seul background, il est
			// nécessaire d'appeler un invalidate globale lorsque le
			// bouton change d'état
			owner.vueBouton.invalidate();
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		// The view's constructor changes its state before its owner is known.
		if(owner == null || owner.isReleased()) {
			return;
		}

		// Redémarre l'animation du fond lorsque son état courant change.
		Drawable aDrawable = null;
		// The current background child is read before super updates the state, so that a change
		// can be detected afterwards.
		Drawable aOld = null;
		if(DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
			// vueBouton is assumed non-null here.
			aDrawable = owner.vueBouton.getBackground();
			if(aDrawable instanceof StateListDrawable) {
				aOld = aDrawable.getCurrent();
			}
		}

		super.drawableStateChanged();

		if(aOld != null) {
			Drawable aNew = aDrawable.getCurrent();
			if(aOld != aNew) {
				if(aNew instanceof AnimationDrawable) {
					((AnimationDrawable) aNew).start();
				}
			}
		}
		
		if(owner.icone != null) {
			Drawable subDrawable;
			if(owner.icone instanceof StateListDrawable) {
				StateListDrawable stateListDrawable = (StateListDrawable) owner.icone;
				subDrawable = stateListDrawable.getCurrent();
			} else {
				subDrawable = owner.icone;
			}

			if(subDrawable instanceof ListenableAnimationDrawable) {
				ListenableAnimationDrawable drawable = (ListenableAnimationDrawable) subDrawable;
				int nouvelEtat = owner.calculerEtatInterne(owner._getEtat());
				// Only an actual change of internal state acts on the animation. A one-shot
				// animation that was not started manually, with state other than 3, is chained if
				// running, started if not yet finished, and otherwise left finished. In every
				// other case it is stopped.
				if(nouvelEtat != owner.etatInterne) {
					owner.etatInterne = nouvelEtat;
					if(!drawable.isStartedManually() && drawable.isOneShot() && nouvelEtat != 3) {
						if(drawable.isRunning()) {
							if(!drawable.isFinished() && (drawable.getAnimationListener() == null)) {
								// At most one listener is installed; when it fires, the animation
								// restarts through startAnimation.
								drawable.setAnimationListener(new AnimationStartListener(this));
							}
						} else if(!drawable.isFinished()) {
							startAnimation(drawable);
						} else {
							updateIconState();
						}
					} else {
						drawable.setAnimationListener(null);
						drawable.stop();
						updateIconState();
					}
				}
			} else {
				updateIconState();
			}
		} else {
			updateIconState();
		}
	}

	@Override
	public void draw(Canvas inCanvas) {
		// Frame priority: pressed or held down uses cadreEnfonce, then hover uses cadreSurvol, and
		// otherwise cadre.
		Cadre lFond = owner.cadre;
		if((isPressed() || owner.enfonce)) {
			if(owner.cadreEnfonce != null) {
				lFond = owner.cadreEnfonce;
			}
		} else if(isHovered() && (owner.cadreSurvol != null)) {
			lFond = owner.cadreSurvol;
		}

		// Si le bouton possède un background, le cadre n'est dessiné
		// que s'il nécessite un dessin personnalisé.
		if((getBackground() != null) && (lFond != null) && !lFond.needsCustomDrawing()) {
			lFond = null;
		}

		if(lFond != null) {
			if(owner.cheminFond != null) {
				// The path is cleared before drawBackground refills it, so outlines from earlier
				// frames do not add up.
				owner.cheminFond.rewind();
			}
			lFond.drawBackground(inCanvas, this, owner.cheminFond);
		}

		if(owner.cheminFond != null) {
			// Le contenu du bouton est dessiné dans le chemin du fond.
			inCanvas.save();
			inCanvas.clipPath(owner.cheminFond);
			super.draw(inCanvas);
			inCanvas.restore();
		} else {
			super.draw(inCanvas);
		}

		// Borders are drawn last so they stay above the clipped content.
		if(lFond != null) {
			// Maintenant on dessine les bordures.
			lFond.drawBorder(inCanvas, this);
		}
	}

	@Override
	protected void onDraw(Canvas inCanvas) {
		if(owner.icone != null) {
			final int typeAlignement = PositionUtils.getPosition(owner.positionImage,
				16);

			drawIcon(inCanvas, owner.icone, typeAlignement);

			// Décalage du texte pour laisser la place à l'icône
			int decalageTranslate = 0;
			// Shifts the text away from a side icon. Example: with a 40 px icon and centred
			// gravity, the text moves 20 px right for alignment 3 and 20 px left for 5. With left
			// gravity and alignment 3 it moves 43 px.
			if((typeAlignement == 3) || (typeAlignement == 5)) {
				int largeurIcone = owner.icone.getBounds().width();
				int gravite = owner.vueBouton.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
				if(gravite == Gravity.CENTER_HORIZONTAL) {
					decalageTranslate = largeurIcone / 2 * ((typeAlignement == 5) ? -1 : 1);
				} else if((gravite == Gravity.LEFT) && (typeAlignement == 3)) {
					decalageTranslate = largeurIcone + 3;
				} else if((gravite == Gravity.RIGHT) && (typeAlignement == 5)) {
					decalageTranslate = -(largeurIcone + 3);
				}
			} else if(owner.imageAvecTexte) {
				// Matches the group centring in drawIcon: the text moves by half of the icon
				// width plus the spacing.
				decalageTranslate = (owner.icone.getBounds().width() + WDBouton.ESPACEMENT_HORIZONTAL) / 2;
			}

			if(decalageTranslate != 0) {
				inCanvas.save();
				try {
					inCanvas.translate(decalageTranslate, 0);
					super.onDraw(inCanvas);
				} finally {
					inCanvas.restore();
				}
			} else {
				super.onDraw(inCanvas);
			}
		} else {
			super.onDraw(inCanvas);
		}
	}

	/**
	 * Méthode appelée lorsque la vue s'attache à la hiérarchie.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Avant Android 4.3, un cadre dessiné de façon personnalisée
		// nécessite de désactiver l'accélération matérielle de la vue.
		if(((owner.cadre != null) && owner.cadre.needsCustomDrawing())
				|| ((owner.cadreEnfonce != null) && owner.cadreEnfonce.needsCustomDrawing())
				|| ((owner.cadreSurvol != null) && owner.cadreSurvol.needsCustomDrawing())) {
			if(!DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2) && isHardwareAccelerated()) {
				HardwareLayerManager.getInstance().disableHardwareAcceleration(this);
			}
		}

		if(DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP) && owner.isMaterialDesign()) {
			// Suppression du StateListAnimator à partir
			// de Lollipop
			owner.vueBouton.setStateListAnimator(null);
		}
	}

  @Override
	public boolean dispatchKeyEvent(KeyEvent inKeyEvent) {
		if(owner._getEtat() == 1) {
			// Dans cet état, on ne lève jamais l'évènement sur le clavier
			return false;
		}
  	return super.dispatchKeyEvent(inKeyEvent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(owner._getEtat() == 1) {
			// Dans cet état, on ne lève jamais l'évènement sur le toucher
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {	  
	  // The flag is true only while super.onKeyUp runs, which is where a key release performs the
	  // click. finally clears it even if that throws.
	  owner.relachementTouche = true;
	  try {
		  return super.onKeyUp(keyCode, event);
	  }finally {
	  	owner.relachementTouche = false;
	  }
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// A disabled button never shows the held-down state. The view's constructor asks before its owner is known.
		if(owner != null && owner.garderEtatEnfonce && owner.enfonce && isEnabled()) {
			// Le bouton maintenu enfoncé s'affiche avec l'état enfoncé
			return Button.PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET;
		}
		return super.onCreateDrawableState(extraSpace);
	}

	/**
	 * The manual flag stops drawableStateChanged from restarting this run. AnimationEndListener
	 * clears the flag when the run ends.
	 */
	void startAnimation(ListenableAnimationDrawable inAnimationDrawable) {
		inAnimationDrawable.setAnimationListener(new AnimationEndListener(this));
		inAnimationDrawable.setStartedManually(true);
		inAnimationDrawable.start();
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);

		if(owner.isFormePersonnalisee()) {
			// A custom shape depends on the view size, so it is rebuilt on every resize.
			owner.majForme();
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// La méthode est appelée lorsque la vue
		// demande à mettre à jour un dessin qui a été
		// modifié. On gère uniquement l'icone du bouton.
		return (super.verifyDrawable(who) || (owner != null && who == owner.icone));
	}

	/**
	 * On redéfinit l'évènement pour pouvoir vérifier si les coordonnées sont incluses
	 * dans la partie graphique. C'est-à-dire qu'avec la forme des boutons, il peut
	 * arriver que les coordonnées envoyées à la méthode soit en dehors de la forme
	 * alors qu'elles sont dans la vue.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent inMotionEvent) {
		if(!owner.isFormePersonnalisee() || ShapeUtils.isInsideShape((int) inMotionEvent.getX(),
				(int) inMotionEvent.getY(), this)) {
			return super.onTouchEvent(inMotionEvent);
		}
		// A touch outside the shape is not consumed, so it sets no pressed state and fires no
		// click.
		return false;
	}
}
