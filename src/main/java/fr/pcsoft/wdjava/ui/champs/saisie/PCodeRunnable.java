/*
 * Runnable that, when run, calls appelPCode( 1139 ) on the champ of the EditorActionHandler it was
 * built with.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

class PCodeRunnable implements Runnable
{
   final EditorActionHandler handler;

   @Override
   public void run()
   {
      handler.champ.appelPCode( 1139 );
   }

   PCodeRunnable( EditorActionHandler a_editorActionHandler )
   {
      handler = a_editorActionHandler;
   }
}
