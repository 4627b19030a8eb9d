/*
 * Wraps the Android Bluetooth adapter for the runtime. It switches discoverability, gathers paired
 * and discovered devices into one shared set and prints them as tab-separated rows, opens RFCOMM
 * client and server sockets, and records services in ConnectionManager. listDevices fills the
 * shared devices set and getDeviceField reads it by position, so a field index only has meaning
 * against the latest listing. Discovery and discoverability run through AsyncOperation tasks that
 * are handed this object, and stopDiscovery and unregisterStateReceiver release whatever receivers
 * are held in discoveryReceiver and stateReceiver2. Service UUID arguments pass through
 * resolveAlias, so callers may give either a UUID string or an alias from the string table.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;

import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.net2.ConnectionManager;
import fr.pcsoft.wdjava.net2.ServiceDefinition;
import fr.pcsoft.wdjava.net2.ServiceKey;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Adds device listing, discoverability, socket and service operations on top of
 * BluetoothAdapterBase, whose getAdapterChecked supplies the adapter, and whose setAdapterEnabled,
 * startListening and stopListening back the state methods.
 */
public class BluetoothManager2
  extends BluetoothAdapterBase
{

  /**
   * Devices from the latest listDevices call. A HashSet keeps a device that is both paired and
   * discovered only once, and its iteration order, not insertion order, sets the indexes used by
   * listDevices rows and getDeviceField. Null before the first listing and again after
   * stopListening.
   */
  Set<BluetoothDevice> devices;
  /**
   * Non-null while a discovery receiver is held; stopDiscovery uses it to decide whether there is
   * anything to cancel and unregister.
   */
  BroadcastReceiver discoveryReceiver = null;
  /**
   * State receiver tied to the current activity, which is why unregisterStateReceiver goes through
   * that activity rather than the runtime.
   */
  BroadcastReceiver stateReceiver2 = null;
  private static BluetoothManager2 instance = null;


  /**
   * Clears the field after unregistering, so a second call does nothing and the same receiver is
   * never unregistered twice.
   */
  private void unregisterStateReceiver()
  {
    if( this.stateReceiver2 != null )
    {
      ActivityProvider.getCurrentActivity().unregisterReceiver( this.stateReceiver2 );
      this.stateReceiver2 = null;
    }
  }


  /**
   * Only the connectable-and-discoverable scan mode counts; a device that is merely connectable
   * reports false here but true from isConnectable.
   */
  public final boolean isDiscoverable()
    throws BluetoothException
  {
    return getAdapterChecked( true ).getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
  }

  /**
   * Returns true at once when the current state already matches the request. Enabling requires a
   * duration from 1 to 300, runs a DiscoverableTask and then reads its result; turning
   * discoverability off is not offered and always throws.
   */
  public final boolean setDiscoverable( boolean bActiver, int duree )
    throws BluetoothException
  {
    boolean bEtat = isDiscoverable();
    // Example: bActiver false while the adapter is not discoverable returns true without touching
    // the adapter or its receivers.
    if( bEtat == bActiver )
    {
      return true;
    }
    else if( bActiver == true )
    {
      // Durée de découvrable est comprise entre 1 et 300 seconde
      if( duree < 1 || duree > 300 )
      {
        throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[112] ) );
      }

      // Drops any state receiver left from an earlier request before the task starts; the finally
      // block repeats this, so after the call returns or throws this object holds no state
      // receiver.
      unregisterStateReceiver();
      Activity lActivity = ActivityProvider.getCurrentActivity();
      fr.pcsoft.wdjava.core.utils.AsyncOperation activateDiscoverable = new DiscoverableTask( this, duree, lActivity );
      try
      {
        activateDiscoverable.execute( 0, "", 0 );
      }
      catch( Exception e )
      {
        // Any failure of the task is wrapped in a BluetoothException that carries the original
        // message as detail.
        throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[110] ), e.getMessage() );
      }
      finally
      {
        unregisterStateReceiver();
      }

      Integer resultat = (Integer)activateDiscoverable.getResult();
      // A null or zero task result is reported as false; any other integer counts as success.
      return resultat != null && resultat != 0;
    }
    else
    {
      // Reached only when bActiver is false and the adapter is currently discoverable.
      throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[111] ) );
    }
  }

  /**
   * Synchronized so two listings cannot clear and refill the shared set at the same time. Rows are
   * joined with table entry 115, each row being index, address and name separated by tabs, with
   * six more tab-separated fields when bInfosEtendues is true.
   */
  public final synchronized String listDevices( boolean bInfosEtendues, int iDeviceType, int duree )
    throws BluetoothException
  {
    // From Marshmallow on, the permission named by table entry 116 is requested before the adapter
    // is touched; an ApplicationException from the request becomes a BluetoothException with code
    // 690010.
    if( DeviceInfo.isVersionAtLeast( AndroidVersion.MARSHMALLOW ) )
    {
      try
      {
        ApplicationRuntime2.getInstance().requestPermissions( new String[] { lookupStrings[116] } );
      }
      catch( ApplicationException e )
      {
        throw new BluetoothException( 690010, e.getMessage() );
      }
    }
    BluetoothAdapter adapterBluetooth = getAdapterChecked( true );
    // The set is reused and cleared, so indexes taken from an earlier listing no longer point at
    // the same devices.
    if( devices == null )
    {
      devices = new HashSet<>();
    }
    else
    {
      devices.clear();
    }

    // Le bit 0x40 demande les périphériques déjà appairés
    if( ( iDeviceType & 0x40 ) == 64 )
    {
      Set<BluetoothDevice> pairedDevices = adapterBluetooth.getBondedDevices();
      if( pairedDevices.size() > 0 )
      {
        for( BluetoothDevice device : pairedDevices )
        {
          devices.add( device );
        }
      }
    }

    if( iDeviceType != 64 )
    {
      // Lance la recherche des périphérique à portée
      fr.pcsoft.wdjava.core.utils.AsyncOperation initiateDiscovery = new DiscoveryTask( this, iDeviceType, adapterBluetooth );
      try
      {
        // The wait is passed in milliseconds: duree 12 gives 12000, and a negative duree is
        // clamped to 0.
        initiateDiscovery.execute( 1, "", Math.max( 0, ( duree * 1000 ) ) );
      }
      catch( Exception e )
      {
        throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[114] ), e.getMessage() );
      }
      finally
      {
        // Runs whether discovery completes or throws, cancelling adapter discovery and releasing
        // the receiver so none stays registered after the listing.
        stopDiscovery();
      }
    }
    StringBuffer res = new StringBuffer();
    int index = 0;
    // Indexes count from 0 in the set's iteration order, the same walk getDeviceField makes, so a
    // row's index can be passed straight to it.
    for( BluetoothDevice device : devices )
    {
      if( res.length() > 0 )
      {
        res.append( lookupStrings[115] );
      }
      res.append( index++ );
      res.append( "\t" );
      res.append( device.getAddress() );
      String deviceName = device.getName();
      res.append( "\t" );
      // A device with no name still gets its column, keeping every row's field count fixed for
      // callers that split on tabs.
      res.append( deviceName != null ? deviceName : "" );
      // The extended fields are, in order, the text from getDeviceType, two literal zeros, a
      // bond-state field and two further fields.
      if( bInfosEtendues )
      {
        res.append( "\t" );
        res.append( getDeviceType( device ) );
        res.append( "\t" );
        res.append( 0 );
        res.append( "\t" );
        res.append( 0 );
        res.append( "\t" );
        res.append( device.getBondState() == BluetoothDevice.BOND_BONDED ? "" : "" );
        res.append( "\t" );
        res.append( "" );
        res.append( "\t" );
        res.append( "" );
      }
    }
    return res.toString();
  }

  /**
   * Walks the shared set counting positions and keeps the device whose position equals index; a
   * negative or too-large index gives an empty string. functionInfo 0 returns the address, 1 the
   * name with null turned into an empty string, and 6 the device type text; codes other than 0, 1,
   * 6 and 64 return an empty string.
   */
  public String getDeviceField( int index, int functionInfo )
  {
    BluetoothDevice device = null;
    int scan = 0;
    for( BluetoothDevice d : devices )
    {
      if( scan++ == index )
      {
        device = d;
      }
    }

    if( device == null )
    {
      return "";
    }

    switch( functionInfo )
    {
      case 0:
        return device.getAddress();
      case 1:
        String n = device.getName();
        return n != null ? n : "";
      case 64:
        return device.getBondState() == BluetoothDevice.BOND_BONDED ? "" : "";
      case 6:
        return getDeviceType( device );
    }
    return "";
  }

  /**
   * Validates the address format before asking the adapter for the remote device, then resolves
   * the service UUID through resolveAlias. The returned socket is already connected and belongs to
   * the caller, who must close it.
   */
  public final BluetoothSocket connect( String unId, String unUuid )
    throws BluetoothException, IOException
  {
    BluetoothAdapter adapterBluetooth = getAdapterChecked( true );

    if( !BluetoothAdapter.checkBluetoothAddress( unId ) )
    {
      throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[107] ) );
    }

    BluetoothDevice device;
    device = adapterBluetooth.getRemoteDevice( unId.toUpperCase() );
    UUID uuidInstanceService;
    try
    {
      uuidInstanceService = UUID.fromString( resolveAlias( unUuid ) );
    }
    catch( IllegalArgumentException e )
    {
      // The message is formatted with the caller's raw argument, not the resolved alias, so the
      // user sees what they typed.
      throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[109], unUuid ), e.getMessage() );
    }

    BluetoothSocket socket = device.createRfcommSocketToServiceRecord( uuidInstanceService );
    try
    {
      socket.connect();
    }
    catch( IOException e )
    {
      // Repli par réflexion sur le canal RFCOMM 1
      try
      {
        // The method is looked up by the name in table entry 108 with one int parameter and
        // invoked with channel 1; the returned object replaces the first socket.
        socket = (BluetoothSocket)device.getClass().getMethod( lookupStrings[108], int.class ).invoke( device, 1 );
        socket.connect();
      }
      catch( Exception e2 )
      {
        throw e;
      }
    }
    return socket;
  }

  /**
   * The ID must be non-empty and not already registered; both checks report through
   * WDErreurManager.raiseError. A ServiceDefinition of UUID, name and option is stored under the
   * ID, any exception from registration is wrapped with table entry 105, and true is returned
   * after a successful register.
   */
  public boolean registerService( String serviceID, String serviceName, String uuidInstanceService, int option )
    throws BluetoothException
  {
    if( serviceID == null || serviceID.equals( "" ) )
    {
      WDErreurManager.raiseError( MessageFormatter.formatMessage( lookupStrings[106] ) );
    }
    if( ConnectionManager.exists( serviceID ) )
    {
      WDErreurManager.raiseError( MessageFormatter.formatMessage( lookupStrings[104], serviceID ) );
    }

    try
    {
      ConnectionManager.register( serviceID, new ServiceDefinition( uuidInstanceService, serviceName, option ) );
    }
    catch( Exception e )
    {
      throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[105] ), e.getMessage() );
    }
    return true;
  }

  /**
   * Same ID checks as registerService, but stores a ServiceKey of name and UUID, takes the object
   * lock, and formats the wrapping message with the service ID.
   */
  public final synchronized boolean registerNamedService( String serviceID, String serviceName, String uuidInstanceService )
    throws BluetoothException
  {
    if( serviceID == null || serviceID.equals( "" ) )
    {
      WDErreurManager.raiseError( MessageFormatter.formatMessage( lookupStrings[106] ) );
    }
    if( ConnectionManager.exists( serviceID ) )
    {
      WDErreurManager.raiseError( MessageFormatter.formatMessage( lookupStrings[104], serviceID ) );
    }

    try
    {
      ConnectionManager.register( serviceID, new ServiceKey( serviceName, uuidInstanceService ) );
    }
    catch( Exception e )
    {
      throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[113], serviceID ), e.getMessage() );
    }
    return true;
  }

  /**
   * Built once at class load by passing each literal through prepareKey and then decodeChars.
   * Members refer to entries only by index (messages, the permission name, the reflective method
   * name, aliases and the log tag, up to index 117), so inserting, removing or reordering an entry
   * shifts every one of those uses.
   */
  private static final String[] lookupStrings =
    {decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) ),
      decodeChars( prepareKey( "" ) )};

  /**
   * Calls the base class first, then stops discovery, releases the state receiver and discards the
   * device set so the next listDevices starts from a new set; any exception in these steps is
   * logged under table entry 117 and not rethrown, so stopping always completes for the caller.
   */
  @Override
  public void stopListening()
  {
    super.stopListening();

    try
    {
      stopDiscovery();
      unregisterStateReceiver();

      if( devices != null )
      {
        devices.clear();
        devices = null;
      }

    }
    catch( Exception e )
    {
      DebugLog.log( lookupStrings[117], e );
    }
  }

  /**
   * Does nothing when no discovery receiver is held. A BluetoothException while getting the
   * adapter or cancelling is ignored, so the receiver is still unregistered through
   * ApplicationRuntime2 and the field cleared.
   */
  final void stopDiscovery()
  {
    if( discoveryReceiver == null )
    {
      return;
    }
    try
    {
      BluetoothAdapter adapter = getAdapterChecked( false );
      adapter.cancelDiscovery();
    }
    catch( BluetoothException ignored )
    {
    }
    ApplicationRuntime2.getInstance().unregisterReceiver( discoveryReceiver );
    discoveryReceiver = null;
  }

  /**
   * Resolves the UUID the same way as connect and returns a server socket advertised under
   * instanceService; the caller accepts connections on it and closes it.
   */
  public final BluetoothServerSocket listen( String unUuid, String instanceService )
    throws BluetoothException, IOException
  {
    BluetoothAdapter adapterBluetooth = getAdapterChecked( true );
    UUID uuidInstanceService;
    try
    {
      uuidInstanceService = UUID.fromString( resolveAlias( unUuid ) );
    }
    catch( IllegalArgumentException e )
    {
      throw new BluetoothException( MessageFormatter.formatMessage( lookupStrings[109], unUuid ), e.getMessage() );
    }
    return adapterBluetooth.listenUsingRfcommWithServiceRecord( instanceService, uuidInstanceService );
  }

  /**
   * True for connectable mode with or without discoverability; only the no-scan mode and any other
   * mode give false.
   */
  public final boolean isConnectable()
    throws BluetoothException
  {
    int currentScanMode = getAdapterChecked( true ).getScanMode();
    return currentScanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE || currentScanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
  }

  /**
   * Maps the device class value from BluetoothClass to text, and a device with no class gives an
   * empty string. The cases are grouped by Android major device class: 0x100 computer, 0x200
   * phone, 0x400 audio/video, 0x700 wearable, 0x800 toy and 0x900 health. Values outside these
   * lists fall to the default branch.
   */
  private final static String getDeviceType( BluetoothDevice device )
  {
    BluetoothClass bluetoothClass = device.getBluetoothClass();
    if( bluetoothClass == null )
    {
      return "";
    }

    int iType = bluetoothClass.getDeviceClass();

    switch( iType )
    {
      case 256:
      case 260:
      case 264:
      case 268:
      case 272:
      case 276:
      case 280:
        return "";
      case 512:
      case 516:
      case 520:
      case 524:
      case 528:
      case 532:
        return "";
      case 1024:
      case 1028:
      case 1032:
      case 1040:
      case 1044:
      case 1048:
      case 1052:
      case 1056:
      case 1060:
      case 1064:
      case 1068:
      case 1072:
      case 1076:
      case 1080:
      case 1084:
      case 1088:
      case 1096:
        return "";
      case 1792:
      case 1796:
      case 1800:
      case 1804:
      case 1808:
      case 1812:
        return "";
      case 2048:
      case 2052:
      case 2056:
      case 2060:
      case 2064:
      case 2068:
        return "";
      case 2304:
      case 2308:
      case 2312:
      case 2316:
      case 2320:
      case 2324:
      case 2328:
      case 2332:
        return "";
      default:
        return "";
    }
  }

  /**
   * XORs each character in place with a key picked by position modulo 5 from 24, 106, 2, 105 and
   * 56; for example position 7 gives 7 % 5 = 2 and key 2. The passed array is changed, and the
   * result is interned so equal strings share one instance.
   */
  private static String decodeChars( char[] letters )
  {
    int keyV = 0;
    int keyCount = letters.length;
    while( keyCount > keyV )
    {
      char letter = letters[keyV];
      int key;
      switch( keyV % 5 )
      {
        case 0:
          key = 24;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 105;
          break;
        default:
          key = 56;
          break;
      }
      letters[keyV] = (char)( letter ^ key );
      ++keyV;
    }
    return new String( letters ).intern();
  }

  /**
   * A one-character string is first XORed with 0x38, and decodeChars then XORs position 0 with 24
   * (0x18), so that character's combined change is 0x38 ^ 0x18 = 0x20. Longer strings are passed
   * on unchanged.
   */
  private static char[] prepareKey( String str )
  {
    char[] textChars = str.toCharArray();
    if( textChars.length == 1 )
    {
      textChars[0] ^= 0x38;
    }
    return textChars;
  }


  /**
   * Compares the argument case-insensitively against table entries in a fixed order and returns
   * the paired entry for the first match. A null argument throws NullPointerException, which
   * connect and listen do not catch, since they only handle IllegalArgumentException.
   */
  private static final String resolveAlias( String alias )
  {
    if( alias.equalsIgnoreCase( lookupStrings[61] ) )
    {
      return lookupStrings[36];
    }
    if( alias.equalsIgnoreCase( lookupStrings[11] ) )
    {
      return lookupStrings[10];
    }
    if( alias.equalsIgnoreCase( lookupStrings[12] ) )
    {
      return lookupStrings[15];
    }
    if( alias.equalsIgnoreCase( lookupStrings[52] ) )
    {
      return lookupStrings[95];
    }
    if( alias.equalsIgnoreCase( lookupStrings[93] ) )
    {
      return lookupStrings[62];
    }
    if( alias.equalsIgnoreCase( lookupStrings[84] ) )
    {
      return lookupStrings[50];
    }
    if( alias.equalsIgnoreCase( lookupStrings[8] ) )
    {
      return lookupStrings[83];
    }
    if( alias.equalsIgnoreCase( lookupStrings[39] ) )
    {
      return lookupStrings[90];
    }
    if( alias.equalsIgnoreCase( lookupStrings[32] ) )
    {
      return lookupStrings[24];
    }
    if( alias.equalsIgnoreCase( lookupStrings[29] ) )
    {
      return lookupStrings[76];
    }
    if( alias.equalsIgnoreCase( lookupStrings[77] ) )
    {
      return lookupStrings[45];
    }
    if( alias.equalsIgnoreCase( lookupStrings[78] ) )
    {
      return lookupStrings[2];
    }
    if( alias.equalsIgnoreCase( lookupStrings[64] ) )
    {
      return lookupStrings[81];
    }
    if( alias.equalsIgnoreCase( lookupStrings[75] ) )
    {
      return lookupStrings[49];
    }
    if( alias.equalsIgnoreCase( lookupStrings[6] ) )
    {
      return lookupStrings[44];
    }
    if( alias.equalsIgnoreCase( lookupStrings[57] ) )
    {
      return lookupStrings[73];
    }
    if( alias.equalsIgnoreCase( lookupStrings[54] ) )
    {
      return lookupStrings[16];
    }
    if( alias.equalsIgnoreCase( lookupStrings[7] ) )
    {
      return lookupStrings[88];
    }
    if( alias.equalsIgnoreCase( lookupStrings[19] ) )
    {
      return lookupStrings[25];
    }
    if( alias.equalsIgnoreCase( lookupStrings[31] ) )
    {
      return lookupStrings[20];
    }
    if( alias.equalsIgnoreCase( lookupStrings[17] ) )
    {
      return lookupStrings[79];
    }
    if( alias.equalsIgnoreCase( lookupStrings[28] ) )
    {
      return lookupStrings[87];
    }
    if( alias.equalsIgnoreCase( lookupStrings[55] ) )
    {
      return lookupStrings[38];
    }
    if( alias.equalsIgnoreCase( lookupStrings[47] ) )
    {
      return lookupStrings[60];
    }
    if( alias.equalsIgnoreCase( lookupStrings[67] ) )
    {
      return lookupStrings[3];
    }
    if( alias.equalsIgnoreCase( lookupStrings[40] ) )
    {
      return lookupStrings[92];
    }
    if( alias.equalsIgnoreCase( lookupStrings[89] ) )
    {
      return lookupStrings[86];
    }
    if( alias.equalsIgnoreCase( lookupStrings[42] ) )
    {
      return lookupStrings[34];
    }
    if( alias.equalsIgnoreCase( lookupStrings[21] ) )
    {
      return lookupStrings[71];
    }
    if( alias.equalsIgnoreCase( lookupStrings[51] ) )
    {
      return lookupStrings[22];
    }
    if( alias.equalsIgnoreCase( lookupStrings[82] ) )
    {
      return lookupStrings[98];
    }
    if( alias.equalsIgnoreCase( lookupStrings[74] ) )
    {
      return lookupStrings[4];
    }
    if( alias.equalsIgnoreCase( lookupStrings[27] ) )
    {
      return lookupStrings[65];
    }
    if( alias.equalsIgnoreCase( lookupStrings[1] ) )
    {
      return lookupStrings[5];
    }
    if( alias.equalsIgnoreCase( lookupStrings[66] ) )
    {
      return lookupStrings[13];
    }
    if( alias.equalsIgnoreCase( lookupStrings[48] ) )
    {
      return lookupStrings[85];
    }
    if( alias.equalsIgnoreCase( lookupStrings[70] ) )
    {
      return lookupStrings[9];
    }
    if( alias.equalsIgnoreCase( lookupStrings[30] ) )
    {
      return lookupStrings[63];
    }
    if( alias.equalsIgnoreCase( lookupStrings[43] ) )
    {
      return lookupStrings[103];
    }
    if( alias.equalsIgnoreCase( lookupStrings[100] ) )
    {
      return lookupStrings[102];
    }
    if( alias.equalsIgnoreCase( lookupStrings[69] ) )
    {
      return lookupStrings[80];
    }
    if( alias.equalsIgnoreCase( lookupStrings[18] ) )
    {
      return lookupStrings[33];
    }
    if( alias.equalsIgnoreCase( lookupStrings[0] ) )
    {
      return lookupStrings[101];
    }
    if( alias.equalsIgnoreCase( lookupStrings[37] ) )
    {
      return lookupStrings[23];
    }
    if( alias.equalsIgnoreCase( lookupStrings[72] ) )
    {
      return lookupStrings[94];
    }
    if( alias.equalsIgnoreCase( lookupStrings[46] ) )
    {
      return lookupStrings[53];
    }
    if( alias.equalsIgnoreCase( lookupStrings[56] ) )
    {
      return lookupStrings[41];
    }
    if( alias.equalsIgnoreCase( lookupStrings[97] ) )
    {
      return lookupStrings[35];
    }
    if( alias.equalsIgnoreCase( lookupStrings[58] ) )
    {
      return lookupStrings[59];
    }
    if( alias.equalsIgnoreCase( lookupStrings[91] ) )
    {
      return lookupStrings[99];
    }
    if( alias.equalsIgnoreCase( lookupStrings[26] ) )
    {
      return lookupStrings[68];
    }
    if( alias.equalsIgnoreCase( lookupStrings[14] ) )
    {
      return lookupStrings[96];
    }
    // Unmatched input is returned as given, so a literal UUID string reaches UUID.fromString
    // unchanged and a malformed one fails there.
    return alias;
  }

  /**
   * Creates the shared instance on first call and returns that same object on every later call.
   */
  public static final BluetoothManager2 getInstance()
  {
    if( instance == null )
    {
      instance = new BluetoothManager2();
    }
    return instance;
  }

  /**
   * Passes the enable request and the integer status straight through from the inherited
   * setAdapterEnabled.
   */
  public final int setActive( boolean enabled )
    throws BluetoothException
  {
    return setAdapterEnabled( enabled );
  }

  /**
   * Registers the callback through the inherited startListening; the stopListening override above
   * is its counterpart and also tears down discovery and the device set.
   */
  public final int setStateCallback( fr.pcsoft.wdjava.core.WDCallback2 callback )
    throws BluetoothException
  {
    return startListening( callback );
  }
}
