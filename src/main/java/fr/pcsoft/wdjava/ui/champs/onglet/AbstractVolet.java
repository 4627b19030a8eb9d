/*
 * Common base for tab panes: it stores the pane's caption, current and initial visibility, image
 * path, index and owning tab, and builds the pane's name, full name and project element from that
 * tab. setOnglet and setIndice must be called before the name lookups return the tab-based form,
 * and ajouterFils needs the tab already set. Reading or writing the value raises an error.
 * Subclasses decide how an image is shown, and release drops the references.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.FocusableChamp;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.image.DrawableUtils;

/**
 * Class which defines some default behaviors for a {@link Volet}.<br>
 */
public abstract class AbstractVolet extends FocusableChamp implements Volet
{
   /**
    * Texts passed to MessageFormatter for the type name and the two error messages, built once
    * when the class loads.
    */
   private static final String[]       STRINGS        = { decode( toChars( "" ) ), decode( toChars( "" ) ),
         decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ),
         decode( toChars( "" ) ) };

   protected WDOnglet                  onglet         = null ;
   /**
    * Stays -1 until setIndice is called; the name lookups add one, so index 0 shows as 1.
    */
   protected int                       indiceVolet     = -1 ;
   protected String                    libelle        = "" ;
   /**
    * visible is the current state and visibleInitial is the state given at creation;
    * setVisibleInitial sets both, while getVisible reads only visible.
    */
   protected boolean                   visible         = true;
   protected boolean                   visibleInitial  = true;
   protected String                    image          = null ;

   @Override
   public ElementProjet getElementProjet()
   {
      // Without an owning tab there is no project element, so null is returned.
      return this.onglet != null ? this.onglet.getElementProjet() : null ;
   }

   @Override
   public boolean isEvaluable()
   {
      return false;
   }

   @Override
   public void ajouterFils( String nomSession , ChampBase fils )
   {
      // Delegates to the owning tab, so setOnglet must have been called first.
      this.onglet.ajouter( nomSession, fils ) ;
   }

   @Override
   public void setLibelle( String libelle )
   {
      this.libelle = libelle ;
   }

   @Override
   public void setVisibleInitial( boolean visible )
   {
      this.visible = visible ;
      this.visibleInitial = visible ;
   }

   @Override
   public WDBooleen getVisible()
   {
      return new WDBooleen( this._isVisible() ) ;
   }

   @Override
   public boolean isVoletOnglet()
   {
      return true;
   }

   @Override
   public WDBooleen getVisibleInitial()
   {
      return new WDBooleen( this.visibleInitial ) ;
   }

   /**
    * Method getOnglet. return the linked tab control
    * <p>
    * @return {@link WDOnglet} the tab control
    */
   public final WDOnglet getOnglet()
   {
      return this.onglet ;
   }

   @Override
   public String getName()
   {
      // Gives the tab's name followed by the one-based pane index, so index 2 gives the tab name
      // then 3; with no tab, the fallback literal is returned.
      return ( this.onglet != null ) ? this.onglet.getName() + "" + ( this.indiceVolet + 1 ) + "" : "" ;
   }

   @Override
   public WDChaine getNomComplet()
   {
      return ( this.onglet != null ) ? new WDChaine( this.onglet.getNomComplet().getString() + "" + ( this.indiceVolet + 1 ) + "" ) : new WDChaine( "" ) ;
   }

   @Override
   public WDChaine getLibelle()
   {
      return new WDChaine( this._getLibelle() ) ;
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage( STRINGS[5], new String[0] ) ;
   }

   @Override
   public WDObjet getValeur()
   {
      // Reading raises an error whose text joins two formatted messages built with the type name,
      // separated by a line break; null is returned if raiseError comes back.
      WDErreurManager.raiseError( MessageFormatter.formatMessage( STRINGS[4], getNomType() ) + "\n" + MessageFormatter.formatMessage( STRINGS[3], getNomType() ) ) ;
      return null ;
   }

   @Override
   public void setValeur( WDObjet valeur )
   {
      // Writing raises a similar error that also uses the pane name; the given value is ignored.
      WDErreurManager.raiseError( MessageFormatter.formatMessage( STRINGS[2], getNomType() ) + "\n" + MessageFormatter.formatMessage( STRINGS[0], getName() , getNomType() ) + " " + MessageFormatter.formatMessage( STRINGS[1], new String[0] ) ) ;
   }

   @Override
   public WDChaine getImage()
   {
      return new WDChaine( DrawableUtils.resolveImagePath( this.image ) ) ;
   }

   protected abstract void appliquerImageVolet( String image );

   @Override
   public void setImage( String image )
   {
      // The path is stored before the subclass applies it, so getImage already returns the new
      // path during appliquerImageVolet.
      this.image = image ;
      appliquerImageVolet( this.image );
   }

   @Override
   public final void setIndice( int i )
   {
      this.indiceVolet = i ;
   }

   public void setOnglet( WDOnglet onglet )
   {
      this.onglet = onglet ;
   }

   /**
    * Method _getLibelle.
    * <p>
    * @return libelle d'onglet.
    */
   public final String _getLibelle()
   {
      return this.libelle ;
   }

   @Override
   public void release()
   {
      // The superclass is released first; afterwards getName and getElementProjet take their
      // no-tab fallbacks and _getLibelle returns null.
      super.release() ;
      this.onglet = null ;
      this.libelle = null ;
      this.image = null ;
   }

   public final boolean _isVisible()
   {
      return this.visible ;
   }

   /**
    * Method  getIndiceVolet.
    * <p></p>
    * @return indice du volet
    */
   public final int getIndiceVolet()
   {
      return this.indiceVolet ;
   }

   // Décodage des chaînes encodées
   private static String decode( char[] cs )
   {
      int length = cs.length;
      // XORs each character in place with one of five constants, chosen by its index modulo 5,
      // then interns the result.
      for( int i = 0; length > i; i++ )
      {
         char c = cs[i];
         int i1 = i % 5;
         cs[i] = (char) ( c ^ ( i1 != 0 ? i1 != 1 ? i1 != 2 ? i1 != 3 ? 24 : 69 : 29 : 119 : 8 ) );
      }
      return new String( cs ).intern();
   }

   private static char[] toChars( String s )
   {
      char[] cs = s.toCharArray();
      // A one-character input gets an extra XOR with 0x18 before decode; longer inputs pass
      // through unchanged.
      if( cs.length == 1 )
      {
         cs[0] ^= 0x18;
      }
      return cs;
   }

}
