/*
 * Runnable that calls appelPCode(153) on the field given at construction each time it runs.
 */
package fr.pcsoft.wdjava.ui.champs;

class PCodeRunnable implements Runnable
{
    final ChampBase champBase;

    @Override
    public void run()
    {
        champBase.appelPCode(153);
    }

    PCodeRunnable(ChampBase champBaseParent)
    {
        champBase = champBaseParent;
    }
}
