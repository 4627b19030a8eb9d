/*
 * Calls appelPCode with 12 and then 16 on the listener's champBase, which is read when run rather
 * than at construction.
 */
package fr.pcsoft.wdjava.ui.champs;

class RefreshRunnable implements Runnable
{
    final FocusChangeListener focusChangeListener;

    @Override
    public void run()
    {
        focusChangeListener.champBase.appelPCode(12);
        focusChangeListener.champBase.appelPCode(16);
    }

    RefreshRunnable(FocusChangeListener aFocusChangeListener)
    {
        focusChangeListener = aFocusChangeListener;
    }
}
