package fr.pcsoft.wdjava.beacon;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ApplicationStateListener;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.MessageDispatcher;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.altbeacon.beacon.AltBeaconParser;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BleNotAvailableException;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

/**
 * Manager des beacons.
 * C'est la classe qu'il faut utiliser pour lancer la detection des beacons/des groupes de beacons.
 *
 */
public final class WDBeaconManager {
   private final static String ACTIVE_PREF_KEY = decodeString(decodeChars(""));

   /** Constantes. */
   private final static String MONITOR_TAG = decodeString(decodeChars(""));
   private final static String RANGE_TAG = decodeString(decodeChars(""));

   /** Nom du fichier de cache contenant les beacons a detecter. */
   public final static String CACHE_FILE_NAME = decodeString(decodeChars(""));

   private static final String [] lookupStrings;

   static {
      String[] lookup = new String[12];
      lookup[0] = decodeString(decodeChars(""));
      lookup[1] = decodeString(decodeChars(""));
      lookup[2] = decodeString(decodeChars(""));
      lookup[3] = decodeString(decodeChars(""));
      lookup[4] = decodeString(decodeChars(""));
      lookup[5] = decodeString(decodeChars(""));
      lookup[6] = decodeString(decodeChars(""));
      lookup[7] = decodeString(decodeChars(""));
      lookup[8] = decodeString(decodeChars(""));
      lookup[9] = decodeString(decodeChars(""));
      lookup[10] = decodeString(decodeChars(""));
      lookup[11] = decodeString(decodeChars(""));
      lookupStrings = lookup;
   }

   /** Le service Android qui s'occupe de l'ecoute des beacons. */
   static BeaconDetectionService detectionService = null;

   /** Demarreur du service de detection. */
   static BeaconScanner scanner = null;

   /** Les groupes de beacons (zones) a surveiller. */
   final static Map<String,BeaconRegion> regionsById = new HashMap<String, BeaconRegion>();

   /** Groupe de beacons (zone) en cours de recherche quand on est en mode ranging (estimation de la distance d'un beacon par rapport a l'utilisateur). */
   private static BeaconRegion rangingRegion = null;

   /** Chargement des groupes de beacons sauvegardes. */
   static {
      loadRegions();
   }

   /**
    * Demarre la detection de groupes de beacons.
    * <p>
    * @param groups Les groupes de beacons a detecter.
    * @param callback Le callback contenant le traitement a executer en cas de detection d'un beacon dans un des groupes
    * a detecter.
    */
   public final static void startMonitoring(List<WDBeaconGroupe> groups, WDCallback2 callback)
         throws BeaconException {
      WDCallback cb = WDCallback.getCallbackWithFlags(callback,-1,3);
      BeaconDetectionService service = getDetectionService();
      BeaconManager manager = service.getBeaconManager();
      checkBluetooth(manager);
      BeaconRegion region;
      boolean dejaSurveille;
      int nCpt = 0;
      String strNomRegion;
      try {
         for (WDBeaconGroupe group : groups) {
            strNomRegion = lookupStrings[11]+(++nCpt)+""+System.nanoTime();
            synchronized (regionsById) {
               region = group.createRegion(strNomRegion);
               dejaSurveille = false;
               for (BeaconRegion regionTmp : regionsById.values()) {
                  if (regionTmp.hasSameIdentifiers(region)) {
                     dejaSurveille = true;
                     break;
                  }
               }
               region.setCallback(cb);
               if (!dejaSurveille) {
                  manager.startMonitoringBeaconsInRegion(region);
                  regionsById.put(strNomRegion,region);
               }
            }
         }
         saveRegions();
         if (!regionsById.isEmpty()) {
            ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
            SharedPreferences.Editor editor = runtime.getDefaultPreferences().edit();
            editor.putBoolean(lookupStrings[0], true);
            editor.commit();
         }
      }
      catch (RemoteException e) {
         throw new BeaconException(lookupStrings[9],e.getMessage());
      }
   }

   /**
    * Demarre la detection d'un beacon pour estimer sa distance avec l'utilisateur.
    * <p>
    * @param group Le groupe contenant le beacon dont il faut evaluer la distance avec l'utilisateur.
    * @param callback Le callback contenant le traitement a executer en cas de modification de distance de l'utilisateur
    * par rapport au beacon recherche. Ce callback recoit une collection de {@link WDBeaconInfoDetection}
    * contenant les beacons correspondants au groupe qui ont ete detectes.
    * <p>
    * Voir {@link #startMonitoring(List, WDCallback2)}.
    */
   public final static void startRanging(WDBeaconGroupe group, WDCallback2 callback)
         throws BeaconException {
      try {
         WDCallback cb = WDCallback.getCallbackWithFlags(callback,-1,3);
         BeaconDetectionService service = getDetectionService();
         BeaconManager manager = service.getBeaconManager();
         try {
            checkBluetooth(manager);
            if (rangingRegion != null) {
               manager.stopRangingBeaconsInRegion(rangingRegion);
               rangingRegion.release();
            }
         }
         catch (RemoteException e) {
            throw e;
         }
         BeaconRegion region = group.createRegion(lookupStrings[10]+System.nanoTime());
         region.setCallback(cb);
         manager.startRangingBeaconsInRegion(region);
         rangingRegion = region;
      }
      catch (BeaconException e) {
         throw e;
      }
      catch (RemoteException e) {
         throw new BeaconException(MessageFormatter.getMessage(lookupStrings[9], new String[0]),e.getMessage());
      }
   }

   /**
    * Arrete la detection des beacons qui appartiennent aux groupes a detecter passes en parametres.
    * <p>
    * @param wdGroupes Les groupes de beacons a arreter. Si ce parametre est null, la detection est interrompue sur
    * tous les groupes de beacons.
    * Voir {@link #startMonitoring(List, WDCallback2)}.
    */
   public final static void stopMonitoring(List<WDBeaconGroupe> wdGroupes) throws BeaconException{
      if(!regionsById.isEmpty()) {
         BeaconDetectionService service = getDetectionService();
         BeaconManager manager = service.getBeaconManager();
         BeaconRegion region;
         if(wdGroupes==null) {
            synchronized (regionsById) {
               Iterator<BeaconRegion> iterator = regionsById.values().iterator();
               while (iterator.hasNext()) {
                  region = iterator.next();
                  iterator.remove();
                  try {
                     manager.stopMonitoringBeaconsInRegion(region);
                  }
                  catch (RemoteException e) {
                     throw new BeaconException(MessageFormatter.getMessage(lookupStrings[1], new String[0]),e.getMessage());
                  }
               }
            }
         }
         else {

            for (WDBeaconGroupe wdGroupe : wdGroupes) {
               synchronized (regionsById) {
                  region = wdGroupe.createRegion("");
                  Iterator<BeaconRegion> iterator = regionsById.values().iterator();
                  while (iterator.hasNext()) {
                     BeaconRegion surveillee = iterator.next();
                     if(surveillee.hasSameIdentifiers(region)){
                        iterator.remove();
                        try {
                           manager.stopMonitoringBeaconsInRegion(surveillee);
                        }
                        catch (RemoteException e) {
                           throw new BeaconException(MessageFormatter.getMessage(lookupStrings[1], new String[0]),e.getMessage());
                        }
                        break;
                     }
                  }
               }
            }
         }
         saveRegions();
         if(regionsById.isEmpty()) {
            if(rangingRegion==null) {
               service.stopSelf();
            }
            ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
            SharedPreferences.Editor editor = runtime.getDefaultPreferences().edit();
            editor.putBoolean(lookupStrings[0], false);
            editor.commit();
         }
      }
   }

   /**
    * Stop la recherche des beacons en utilisant le ranging.
    * <p>
    * @see #stopMonitoring(List)
    */
   public final static void stopRanging() throws BeaconException {
      if(rangingRegion!=null) {
         BeaconDetectionService service = getDetectionService();
         BeaconManager manager = service.getBeaconManager();
         try {
            manager.stopRangingBeaconsInRegion(rangingRegion);
         }
         catch (RemoteException e) {
            throw new BeaconException(e.getMessage());
         }
         rangingRegion.release();
         rangingRegion = null;
         if(regionsById.isEmpty()) {
            service.stopSelf();
            detectionService = null;
         }
      }
   }

   /**
    * Sauvegarde dans un fichier "cache" la liste des groupes a surveiller.
    */
   private static final void saveRegions() {
      synchronized (regionsById) {
         Context context = ApplicationRuntime2.getInstance().getContext();
         if(regionsById.isEmpty()) {
            context.deleteFile(CACHE_FILE_NAME);
         }
         else {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
               fos = context.openFileOutput(CACHE_FILE_NAME,Context.MODE_PRIVATE);
               oos = new ObjectOutputStream(fos);
               oos.writeObject(regionsById);
               oos.flush();
               fos.flush();
            }
            catch (IOException e) {
               DebugLog.logError(lookupStrings[5],e);
            }
            finally {
               StreamUtils.closeQuietly(fos);
               StreamUtils.closeQuietly(oos);
            }
         }
      }
   }

   /**
    * Recupere la liste des groupes de beacons a detecter.
    */
   public final static List<WDBeaconGroupe> getGroupes() {
      List<WDBeaconGroupe> liste = new LinkedList<WDBeaconGroupe>();
      synchronized (regionsById) {
         for (BeaconRegion region : regionsById.values()) {
            liste.add(new WDBeaconGroupe(region));
         }
      }
      return liste;
   }

   /**
    * Charge les groupes de beacons en cours de surveillance.
    */
   @SuppressWarnings("unchecked")
   private final static void loadRegions() {
      FileInputStream fis = null;
      ObjectInputStream ois = null;
      try {
         Context context = ApplicationRuntime2.getInstance().getContext();
         File file = context.getFileStreamPath(CACHE_FILE_NAME);
         if(file.exists()) {
            fis = context.openFileInput(CACHE_FILE_NAME);
            ois = new ObjectInputStream(fis);
            Map<String, BeaconRegion> liste = (Map<String, BeaconRegion>)ois.readObject();
            for (String strId : liste.keySet()) {
               synchronized (regionsById) {
                  regionsById.put(strId,liste.get(strId));
               }
            }
         }
      }
      catch (Exception e) {
         DebugLog.logError(lookupStrings[2],e);
      }
      finally {
         StreamUtils.closeQuietly(fis);
         StreamUtils.closeQuietly(fis);
      }
   }

   /**
    * Demarre le service de detection de beacons.
    * @throws BeaconException En cas d'erreur au lancement du service.
    */
   public final static void startService(boolean force) throws BeaconException {
      DebugLog.assertNull(detectionService,lookupStrings[8]);
      if(DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
         try {
            ApplicationRuntime2.getInstance().requestPermissions(new String[]{lookupStrings[6]});
         } catch (ApplicationException e) {
            throw new BeaconException(690010,e.getMessage());
         }
      }
      if(scanner==null) {
         scanner = new BeaconScanner();
         try {
            if(force) {
               scanner.startAsync();
            }
            else {
               scanner.start();
            }
         }
         catch(Exception e) {
            throw new BeaconException(MessageFormatter.getMessage(lookupStrings[7], new String[0]),e.getMessage());
         }
      }
      else {
         if(force) {
            return;
         }
         while(scanner!=null) {
            MessageDispatcher.processMessages();
         }
         if(detectionService==null) {
            throw new BeaconException(MessageFormatter.getMessage(lookupStrings[7], new String[0]));
         }
      }
   }

   /**
    * Recupere le service de detection de beacons.
    */
   public static final synchronized BeaconDetectionService getDetectionService() throws BeaconException {
      if (detectionService == null) {
         startService(false);
      }
      return detectionService;
   }

   /**
    * Verifie que le bluetooth est actif sur cet appareil.
    * @param manager Le manager de beacons.
    * @throws BeaconException En cas de Bluetooth non connecte sur l'appareil.
    */
   private static final void checkBluetooth(BeaconManager manager) throws BeaconException{
      try {
         if(!manager.checkAvailability()) {
            throw new BeaconException(MessageFormatter.getMessage(lookupStrings[3], new String[0]));
         }
      }
      catch (BeaconException e) {
         throw e;
      }
      catch (BleNotAvailableException e) {
         throw new BeaconException(MessageFormatter.getMessage(lookupStrings[4], new String[0]));
      }
   }

   /**
    * Service Android qui ecoute les beacons et declenche des evenements lorsqu'un
    * groupe de beacons est detecte/perdu de vue.
    */
   public static final class BeaconDetectionService extends Service implements BeaconConsumer, MonitorNotifier, RangeNotifier {

      private static final String [] lookupStrings;

      /**
       * Constantes.
       */
      public final static int REGION_STATE_INSIDE = 1;
      public final static int REGION_STATE_OUTSIDE = 0;

      /** Le manager de beacons. */
      private BeaconManager beaconManager;

      /** Le binder permettant de recuperer le manager de detection de beacons. */
      private final Binder binder = new LocalBinder(this);

      /** Le gestionnaire economique de l'android. */
      private BeaconPowerSaver powerSaver = null;

      /** Gestionnaire de cycle de vie de l'application. */
      private ApplicationStateListener lifecycleCallback = null;

      @Override
      public void onDestroy() {
         super.onDestroy();
         beaconManager.unbind(this);
         beaconManager.removeMonitorNotifier(this);
         beaconManager.removeRangeNotifier(this);
         if(powerSaver!=null) {
            ((Application)getApplicationContext()).unregisterActivityLifecycleCallbacks(powerSaver);
            powerSaver = null;
         }
         if(lifecycleCallback!=null) {
            ApplicationRuntime2.getInstance().removeStateListener(lifecycleCallback);
         }
         beaconManager = null;
      }

      @Override
      public void onCreate() {
         super.onCreate();
         beaconManager = BeaconManager.getInstanceForApplication(this);
         beaconManager.setRegionStatePersistenceEnabled(false);
         beaconManager.getBeaconParsers().clear();
         beaconManager.getBeaconParsers().add(new AltBeaconParser());
         beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(lookupStrings[3]));
         beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(lookupStrings[0]));
         beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(lookupStrings[1]));
         beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(lookupStrings[2]));
         beaconManager.bind(this);
      }

      @Override
      public void onBeaconServiceConnect() {
         beaconManager.addMonitorNotifier(this);
         beaconManager.addRangeNotifier(this);
         if(regionsById!=null && !regionsById.isEmpty()) {
            BeaconRegion region;
            for(String strId:regionsById.keySet()) {
               region = regionsById.get(strId);
               try {
                  beaconManager.startMonitoringBeaconsInRegion(region);
               }
               catch (RemoteException e) {
                  DebugLog.logError(lookupStrings[4],e);
               }
            }
         }
         powerSaver = new BeaconPowerSaver(this,this);
         boolean bSleep = ApplicationRuntime2.getInstance().isInBackground();
         beaconManager.setBackgroundMode(bSleep);
         if(!bSleep) {
            registerLifecycle();
         }
      }

      /**
       * Gestion de la detection d'un beacon.
       */
      @Override
      public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
         if(rangingRegion!=null && rangingRegion.hasSameIdentifiers(region)) {
            List<WDBeaconInfoDetection> liste = new ArrayList<WDBeaconInfoDetection>(collection.size());
            for (Beacon beacon : collection) {
               liste.add(new WDBeaconInfoDetection(beacon));
            }
            rangingRegion.onBeaconsRanged(liste);
         }
      }

      @Override
      public IBinder onBind(Intent intent) {
         return binder;
      }

      @Override
      public void didDetermineStateForRegion(int i, Region region) {
         // Ne rien executer, on se base juste sur le inside/outside.
      }

      @Override
      public void didExitRegion(Region region) {
         notifyRegion(region,REGION_STATE_OUTSIDE);
      }

      public final BeaconManager getBeaconManager() {
         return beaconManager;
      }

      /**
       * Réalise la notification de l'application contenant le traitement du groupe de beacon detecté.
       * Si l'application est en cours d'execution le traitement s'exécute directement.
       *
       * @param region La zone associée au groupe détecté.
       * @param state L'état de la zone.
       */
      final void notifyRegion(Region region, int state) {
         BeaconRegion zone = null;
         synchronized (regionsById) {
            zone = regionsById.get(region.getUniqueId());
         }
         DebugLog.assertNotNull(zone,lookupStrings[6]);
         if(zone!=null) {
            ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
            if(!runtime.isActive()) {
               Context context = runtime.getContext();
               BeaconReceiver beaconReceiver = new BeaconReceiver(this);
               boolean bDejaEnCours = ApplicationRuntime2.getInstance().isAlreadyRunning();
               Intent intent = new Intent(lookupStrings[7]);
               intent.putExtra(lookupStrings[5], region.getUniqueId());
               intent.putExtra(lookupStrings[8],state);
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
               {
                  context.registerReceiver(beaconReceiver,new IntentFilter(lookupStrings[7]), Context.RECEIVER_NOT_EXPORTED);
               }
               else
               {
                  context.registerReceiver(beaconReceiver,new IntentFilter(lookupStrings[7]));
               }
               PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent,0);
               runtime.addPendingIntent(pendingIntent);
               if(!runtime.isSuspended()) {
                  runtime.setSuspendedFlag();
                  // Si l'application est en train de tourner en arriere plan
                  // il ne faut pas relancer l'exec!
                  if(!bDejaEnCours) {
                     Intent lauchIntent = runtime.getPackageManager().getLaunchIntentForPackage(runtime.getPackageName());
                     lauchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     context.startActivity(lauchIntent);
                  }
               }
            }
            else {
               if(runtime.isReady()) {
                  try {
                     if(state==REGION_STATE_INSIDE) {
                        zone.onEnter();
                     }
                     else {
                        zone.onExit();
                     }
                  }
                  catch (WDBeaconException e) {
                     // Le traitement n'a pas pu etre execute : on arrete la detection de ce groupe
                     synchronized (regionsById) {
                        regionsById.remove(region.getUniqueId());
                     }
                  }
               }
            }
         }
      }

      @Override
      public void didEnterRegion(Region region) {
         notifyRegion(region,REGION_STATE_INSIDE);
      }

      /**
       * Enregistre le gestionnaire de cycle de vie de l'application courante.
       */
      final void registerLifecycle() {
         if(lifecycleCallback==null && beaconManager!=null) {
            lifecycleCallback = new ForegroundTracker(this);
            ApplicationRuntime2.getInstance().addStateListener(lifecycleCallback);
         }
      }

      /** Decodage de chaine. */
      private static String decodeString(final char [] value) {
         int nLen = value.length;
         for(int i=0;nLen>i;i++) {
            int nPos = i%5;
            value[i] = (char)(value[i]^(nPos==0 ? 82 : nPos==1 ? 53 : nPos==2 ? 86 : nPos==3 ? 20 : 71));
         }
         return new String(value).intern();
      }

      /** Decodage de chaine. */
      private static final char [] decodeChars(final String string) {
         char [] retour = string.toCharArray();
         if(retour.length==1) {
            retour[0] ^= 71;
         }
         return retour;
      }

      static {
         String[] lookup = new String[9];
         lookup[0] = decodeString(decodeChars(""));
         lookup[1] = decodeString(decodeChars(""));
         lookup[2] = decodeString(decodeChars(""));
         lookup[3] = decodeString(decodeChars(""));
         lookup[4] = decodeString(decodeChars(""));
         lookup[5] = decodeString(decodeChars(""));
         lookup[6] = decodeString(decodeChars(""));
         lookup[7] = decodeString(decodeChars(""));
         lookup[8] = decodeString(decodeChars(""));
         lookupStrings = lookup;
      }

   }

   /** Decodage de chaine. */
   private static String decodeString(final char [] value) {
      int nLen = value.length;
      for(int i=0;nLen>i;i++) {
         int nPos = i%5;
         value[i] = (char)(value[i]^(nPos==0 ? 121 : nPos==1 ? 33 : nPos==2 ? 63 : nPos==3 ? 77 : 40));
      }
      return new String(value).intern();
   }

   /** Decodage de chaine. */
   private static final char [] decodeChars(final String string) {
      char [] retour = string.toCharArray();
      if(retour.length==1) {
         retour[0] ^= 40;
      }
      return retour;
   }
}
