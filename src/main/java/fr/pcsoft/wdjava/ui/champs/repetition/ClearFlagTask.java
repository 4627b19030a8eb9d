/*
 * Runnable that, when run, sets the running flag of the CellEditor it was built with back to
 * false.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

class ClearFlagTask
  implements Runnable
{
  ClearFlagTask( CellEditor editor)
  {
    cellEditor = editor;
  }
  
  @Override
  public void run() {
    cellEditor.running = false;
  }

  final CellEditor cellEditor;
}
