/*
 * Runnable that calls wrapSizeToContent on the field given at construction each time it runs.
 */
package fr.pcsoft.wdjava.ui.champs;

class WrapSizeRunnable implements Runnable
{
    final ChampBase champBase;

    @Override
    public void run()
    {
        champBase.wrapSizeToContent();
    }

    WrapSizeRunnable(ChampBase champBaseParent)
    {
        champBase = champBaseParent;
    }
}
