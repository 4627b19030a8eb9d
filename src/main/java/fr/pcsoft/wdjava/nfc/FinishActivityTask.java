package fr.pcsoft.wdjava.nfc;

import android.app.Activity;

class FinishActivityTask
        implements Runnable
{
    final NdefPushCompleteListener owner;
    
    @Override
    public void run()
    {
        // On ne termine l'activité que si elle n'est pas déjà en cours de fermeture
        if (!owner.activity.isFinishing())
        {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        }
    }
    
    FinishActivityTask(NdefPushCompleteListener ndefpushcompletelistener)
    {
        owner = ndefpushcompletelistener;
    }
}
