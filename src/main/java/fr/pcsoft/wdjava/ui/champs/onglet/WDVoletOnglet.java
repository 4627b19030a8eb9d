/*
 * A pane of a tab control. It owns the panel view that holds its children and that the pager shows
 * as its page. It forwards its visibility, state, image and title to the owning tab control's
 * VoletTabView, but only once the pane has an index of 0 or more. Its position is computed from
 * the tab view's mode, offset and gravity.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampAbsoluteLayout;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.image.DrawableFactory;

public class WDVoletOnglet extends AbstractVolet {
   
   private ChampAbsoluteLayout panel = null;
   
   public WDVoletOnglet() {
      super();
      // Built with the current activity; release sets it back to null.
      panel = new VoletPanel(this,ActivityProvider.getActivity());
   }

   public ViewGroup getPanel() {
      return panel;
   }

   @Override
   protected boolean isGroupable() {
      return false;
   }

   @Override
   public void ajouterFils(String identifiant, ChampBase champ) {
      super.ajouterFils(identifiant,champ);
      // Each child's container view is added to the panel, and isChampDuVolet later checks for
      // this panel as the child's parent.
      panel.addView(champ.getCompConteneur());
   }

	@Override
	public void setVisible(final boolean visible)
	{
      // An unchanged visibility is skipped only once the tab control's window exists; before that,
      // the value is applied again.
      if (this.visible == visible && onglet.isFenetreCree()) {
         return;
      }
      boolean newVisible = visible;
      // A pane in state 4 stays hidden even when asked to show.
      if (newVisible && etat == 4) {
         newVisible = false;
      }
      this.visible = newVisible;
      if (indiceVolet >= 0) {
         ((VoletTabView) onglet.getCompPrincipal()).setTabVisible(newVisible, indiceVolet);
      }
	}

   @Override
   protected void applyState(int etat) {
      if (indiceVolet >= 0) {
         ((VoletTabView) onglet.getCompPrincipal()).setTabState(etat, indiceVolet);
      } 
   }
   
   public Drawable getDrawable() {
      if (!StringUtils.isEmpty(image)) {
         return DrawableFactory.load(image);
      } else {
         return null;
      }
   }

   @Override
   public int[] getPositionVolet() {
      VoletTabView voletTabView = (VoletTabView) onglet.getCompPrincipal();
      int x = 0;
      // x is the tab offset unless the tab mode is 16. y takes x only when the gravity is 256, and
      // the returned x is always 0. For example, mode 0, offset 40 and gravity 256 give {0, 40}.
      if (voletTabView.getTabMode()!=16) {
         x = voletTabView.getTabOffset();
      }
      int y = 0;
      if (voletTabView.getTabGravity()==256) {
         y = x;
      }
      return new int[]{0,y};
   }

   @Override
   protected void appliquerImageVolet(String image) {
      if (indiceVolet>=0) {
         ((VoletTabView)onglet.getCompPrincipal()).refreshTab(this);
      }
   }

   public boolean isChampDuVolet(ChampBase champ) {
      // Membership is decided by the view tree: the child's container view must have this panel as
      // its direct parent.
      return champ.getCompConteneur().getParent() == getPanel();
   }

   @Override
   public void setLibelle(String libelle) {
      super.setLibelle(libelle);
      // The title sent to the tab view is this.libelle, as set by the base class.
      if (indiceVolet>=0) {
         ((VoletTabView) onglet.getCompPrincipal()).setTitle(this.libelle,indiceVolet);
      }
   }

   @Override
   public void release() {
      super.release();
      panel = null;
   }
   
}
