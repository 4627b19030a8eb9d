package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.activite.ActivityLifecycleListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterneHolder;

class NfcActivityListener
  implements ActivityLifecycleListener, FenetreInterneListener
{
  
  private static final String[] decodedStrings = new String[4];
  static
  {
    String[] ds = decodedStrings;
    ds[0] = decodeChars(toCharBuffer(""));
    ds[1] = decodeChars(toCharBuffer(""));
    ds[2] = decodeChars(toCharBuffer(""));
    ds[3] = decodeChars(toCharBuffer(""));
  }
  /**
   * Adaptateur NFC utilisé
   */
  private NfcAdapter nfcAdapter;
  /**
   * Callback de traitement de l'arrivée d'un TAG
   */
  private WDCallback callback;
  /**
   * Drapeau positionné à true dès l'instant ou le dispatch foreground NFC est activé (afin d'éviter de déclencher un tour activate
   * NFC plusieurs fois)
   */
  private boolean foregroundEnabled = false;
  /**
   * Fenêtre parente
   */
  private WDFenetre window;
  
  /**
   * Pour permettre la lecture dès qu'un TAG est scanné, le Dispatching Foreground à besoin que l'activity
   * appelante soit active.
   * <br/><br/>
   * Ainsi, l'appel à cette méthode va déclencher le dispatching foreground si l'activity de la fenêtre est active mais
   * également tenir compte de l'active de la fenêtre (relié à l'appel asynchrone de l'ouverture de la fenêtre)
   *
   * @param callback Callback
   */
  public final void activate(WDCallback2 callback)
    throws NfcException
  {
    // Récupérion de l'adapter et mémorisation de callback
    nfcAdapter = WDNFCManager.getNfcAdapter();
    this.callback = WDCallback.getCallback2(callback, -1);
    try
    {
      // Avec l'asynchronisme, il est possible que l'activité ne soit pas encore active ce qui généréra une EXCEPTION
      Activity activity = window.getActivite();
      try
      {
        if (!foregroundEnabled)
        {
          PendingIntent mPendingIntent = PendingIntent.getActivity(activity,
                                                                   0,
                                                                   new Intent(activity,
                                                                              activity.getClass()).addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING),
                                                                   0);
          IntentFilter action = new IntentFilter(decodedStrings[0]);
          nfcAdapter.enableForegroundDispatch(activity, mPendingIntent, new IntentFilter[]
          {
            action
          }, null);
          foregroundEnabled = true;
        }
      }
      catch (IllegalStateException badstate)
      {
        throw badstate;
      }
    }
    catch (IllegalStateException illegalstate)
    {
      /*
         L'activity n'est pas active alors on attend son active grâce à la méthode onResume
         ...Et au drapeau foregroundEnabled
       */
    }
    // Ecouter les évènements de l'activité de la fenêtre
    window.ajouterEcouteurActivite(this);
    // Puis écouter la fenêtre interne si le contexte courant en dépend
    ObjetFils obFils = WDAppelContexte.getContexte()
                                      .getObjetFils();
    if (obFils != null)
    {
      WDFenetreInterneHolder wdfenetreinterneholder = obFils.checkType(WDFenetreInterneHolder.class);
      if (wdfenetreinterneholder != null)
      {
        try
        {
          wdfenetreinterneholder.addListener(this);
        }
        catch (IllegalStateException illegalstate)
        {
          throw illegalstate;
        }
      }
    }
  }
  
  NfcActivityListener(WDFenetre pere)
  {
    window = pere;
  }
  
  @Override
  public void onRelease(WDFenetreInterneHolder pere)
  {
    // Dés le départ du contexte en cours, on désactive le dispatching foreground (si activation intervenue...)
    disableNfcDispatch();
    pere.removeListener(this);
  }
  
  @Override
  public void onPause(Activity activity)
  {
    try
    {
      if (foregroundEnabled)
      {
        nfcAdapter.disableForegroundDispatch(activity);
        foregroundEnabled = false;
      }
    }
    catch (IllegalStateException illegalstate)
    {
      throw illegalstate;
    }
  }
  
  @Override
  public void onNewIntent(Activity activity, Intent tagIntent)
  {
    if (tagIntent != null)
    {
      String action;
      try
      {
        action = tagIntent.getAction();
        if (!decodedStrings[2].equals(action))
          if (!decodedStrings[3].equals(action))
            if (!decodedStrings[0].equals(action))
              return;
      }
      catch (IllegalStateException illegalstate)
      {
        throw illegalstate;
      }
      Tag tag = ((Tag) tagIntent.getParcelableExtra(decodedStrings[1]));
      new TagReadTask(this).execute(new Tag[]
      {
        tag
      });
    }
  }
  
  @Override
  public void onResume(Activity activity)
  {
    try
    {
      if (!foregroundEnabled)
      {
        PendingIntent mPendingIntent = PendingIntent.getActivity(activity,
                                                                 0,
                                                                 new Intent(activity,
                                                                            activity.getClass()).addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING),
                                                                 0);
        IntentFilter action = new IntentFilter(decodedStrings[0]);
        nfcAdapter.enableForegroundDispatch(activity, mPendingIntent, new IntentFilter[]
        {
          action
        }, null);
        foregroundEnabled = true;
      }
    }
    catch (IllegalStateException illegalstate)
    {
      throw illegalstate;
    }
  }
  
  private void disableNfcDispatch()
  {
    try
    {
      if (nfcAdapter != null)
      {
        if (foregroundEnabled)
        {
          nfcAdapter.disableForegroundDispatch(window.getActivite());
          foregroundEnabled = false;
        }
        window.supprimerEcouteurActivite(this);
      }
    }
    catch (IllegalStateException illegalstate)
    {
      throw illegalstate;
    }
  }
  
  // Accès au callback depuis TagReadTask
  static WDCallback getCallback(NfcActivityListener listener)
  {
    return listener.callback;
  }
  
  // Accès à la désactivation du dispatching depuis TagReadTask
  static void releaseDispatch(NfcActivityListener listener)
  {
    listener.disableNfcDispatch();
  }
  
  @Override
  public void onFinish(Activity activity)
  {
    disableNfcDispatch();
  }
  
  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onDestroy(Activity activity)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onSaveInstanceState(Activity activity, Bundle outState)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onStart(Activity activity)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onLowMemory(Activity activity)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onStop(Activity activity)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onConfigurationChanged(Activity activity, Configuration newConfig)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onLoad(WDFenetreInterneHolder pere)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onFinInit(WDFenetreInterneHolder pere)
  {
    // Rien à faire ici
  }
  
  @Override
  public void onSelectOption(Activity activity, MenuItem item)
  {
    // Rien à faire ici
  }
  
  @Override
  public boolean onBackPressed()
  {
    // Rien à faire ici
    return false;
  }
  private static String decodeChars(char[] cryptedString) {
    for (int i = 0, n = cryptedString.length; n > i; ++i) {
      char c = cryptedString[i];
      int charType = i % 5;
      char cryptChar = 67;
      switch (charType) {
        case 0 :
          cryptChar = 5;
          break;
        case 1 :
          cryptChar = 79;
          break;
        case 2 :
          cryptChar = 76;
          break;
        case 3 :
          cryptChar = 13;
          break;
      }
      cryptedString[i] = (char) (c ^ cryptChar);
    }
    return (new String(cryptedString)).intern();
  }
  
  private static char[] toCharBuffer(String strToCrypt) {
    char[] mBuffer = strToCrypt.toCharArray();
    // Chaîne courte : masque appliqué au premier caractère
    if (mBuffer.length == 1) {
      mBuffer[0] = (char) (mBuffer[0] ^ 67);
    }
    return mBuffer;
  }
}
