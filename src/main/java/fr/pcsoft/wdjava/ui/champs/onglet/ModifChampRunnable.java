/*
 * When run, notifies the tab of a change, calls its code with 17 and 10, then calls the child
 * object's code with 17 if a child exists.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

class ModifChampRunnable implements Runnable
{
   final WDOnglet onglet;

   ModifChampRunnable( WDOnglet onglet )
   {
      this.onglet = onglet;
   }

   @Override
   public void run()
   {
      this.onglet.onModifChamp();
      this.onglet.appelPCode_TLM( 17 , 10 ) ;
      if( this.onglet.objetFils != null )
      {
         ( (fr.pcsoft.wdjava.ui.ObjetFils) this.onglet.objetFils )
               .appelPCode( 17 ) ;
      }
   }
};
