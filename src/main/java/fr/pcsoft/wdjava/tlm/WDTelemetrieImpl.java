/*
 * Runs telemetry through a TelemetryClient. start works out the server URL, then gathers a source
 * identifier kept across launches, the bytes of a key resource and details of the device, locale,
 * screen and theme, and then builds the client. When that succeeds, start marks the object active,
 * stores the URL and the client's refresh interval, and registers a ConnectivityReceiver so that
 * network changes are recorded through reportConnection. reportConnection turns the active network
 * into a numeric code and records it on the client. start, stop and isActive are synchronized on
 * the instance and share _bActif and _client.
 */
package fr.pcsoft.wdjava.tlm;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.LocaleCharsetMapper;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.TelemetryClient;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.net.UrlUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class WDTelemetrieImpl
  extends WDTelemetrie
{
  /**
   * This flag is set only after the client is created and cleared only after stop closes it
   * without error. start and stop check it to avoid opening twice or closing twice.
   */
  private boolean _bActif;
  private String _sServeurUrl;
  private int _refreshInterval;

  public WDTelemetrieImpl()
  {
    this._bActif = false;
    this._sServeurUrl = null;
    // This interval holds until a successful start replaces it with the value queried from the
    // client.
    this._refreshInterval = 1000;
    
    // Building this object throws IllegalStateException when the native helper reports that it is
    // unavailable.
    if (!WDJNIHelper.isAvailable())
    {
      throw new IllegalStateException();
    }
  }

  @Override
  public final synchronized void start(String sUrl)
  {
    // An empty URL, or one equal to a fixed marker, falls back to the link set in the TLM config
    // section.
    if( StringUtils.isEmpty( sUrl ) || sUrl.equals( strings[13] )) {
      String sLinkWindevMobile = AppConfig.getString(ConfigSection.TLM, strings[10], "");
      String sIp = UrlUtils.extractUrlParts( sLinkWindevMobile, 1 );
      if( !StringUtils.isEmpty( sIp ) ) {
        // The code cuts off the extracted part and three more characters. For example, an 8-char
        // part leaves the text from index 11. If what is left starts with neither of the two
        // accepted prefixes, the whole configured link is used.
        sUrl = sLinkWindevMobile.substring( sIp.length() + 3 ); // Partie qui suit le préfixe et son séparateur
        if( !sUrl.toLowerCase().startsWith( strings[2] ) && !sUrl.toLowerCase().startsWith( strings[6] ) ) {
          sUrl = sLinkWindevMobile;
        }
      }
      else {
        sUrl = sLinkWindevMobile;
      }
    }
    // A restart with the same URL, ignoring case, returns at once. A different URL closes the
    // current client first.
    if( this._bActif ) {
      if( sUrl.equalsIgnoreCase( this._sServeurUrl ) ) {
        return;
      }
      stop();
    }
    
    String sNomApplication = AppConfig.getString(ConfigSection.TLM, strings[8], "");
    SharedPreferences prefPerso = ApplicationRuntime2.getInstance().getDefaultPreferences();
    String sSourceIdentifier = prefPerso.getString(strings[3], null);
    // The identifier is generated once and committed to the default preferences, so later launches
    // reuse it.
    if (StringUtils.isEmpty(sSourceIdentifier))
    {
      sSourceIdentifier = RandomUtils.generateId(0);
      SharedPreferences.Editor edit = prefPerso.edit();
      edit.putString(strings[3], sSourceIdentifier);
      edit.commit();
    }
    
    byte[] byFichierClef = null;
    try
    {
      InputStream is = getClass().getClassLoader().getResourceAsStream(strings[1]);
      if (null != is) {
        byFichierClef = StreamUtils.readAllBytes(is);
      } else {
        // A missing resource gives an empty array. Only an IOException leaves the array null, and
        // then start ends without activating.
        byFichierClef = new byte[0];
      }
    }
    catch (IOException localIOException1) {}
    DebugLog.assertNotNull(byFichierClef, strings[0]);
    if (byFichierClef == null) {
      return;
    }
    String sInfoCompte = StringUtils.format(strings[5], new String[] { Build.MANUFACTURER, Build.MODEL });
    ApplicationRuntime2 appli = ApplicationRuntime2.getInstance();
    String sInfoSupInitiale = StringUtils.format(strings[9], new String[] { DeviceInfo.getOsName(), DeviceInfo.getOsVersion() });
    String sNumeroVersion = AppConfig.getString(ConfigSection.SYSTEM, strings[12], "");
    // The memory total is divided by 1048576, so 2147483648 gives 2048.
    int memory = (int)(DeviceInfo.getTotalMemory() / 1048576L);
    Locale locale = Locale.getDefault();
    int iLocaleNumber = LocaleCharsetMapper.toLocaleId(locale);
    String sLocaleCountry = locale.getCountry();
    int themeId = appli.getThemeId();
    
    HardwareLayerManager hl = HardwareLayerManager.getInstance();
    Point ptSize = hl.getScreenSize(true);
    
    int iScreenRatio = UnitConverter.getScreenRatio();
    try
    {
      // Any exception while creating the client is logged and leaves telemetry inactive. The URL
      // and the interval change only after creation succeeds.
      initTelemetrie(sUrl, sNomApplication, byFichierClef, sSourceIdentifier, sInfoCompte, sInfoSupInitiale, sNumeroVersion, memory, iLocaleNumber, sLocaleCountry, themeId, ptSize.x, ptSize.y, iScreenRatio);
      this._bActif = true;
      this._sServeurUrl = sUrl;
      this._refreshInterval = queryRefreshInterval();
    }
    catch (Exception e)
    {
      DebugLog.logError(strings[11], e);
      this._bActif = false;
    }
    if (this._bActif) {
      try
      {
        // If the permission check throws, no receiver is registered, and connection code 0 is
        // recorded once instead.
        appli.checkPermission(strings[4]);
        // The receiver calls reportConnection on every broadcast that matches this filter.
        appli.getContext().registerReceiver(new ConnectivityReceiver( this ), new IntentFilter(strings[14]));
        reportConnection(); // Force l'envoi avec l'etat courant de la connexion
      }
      catch (ApplicationException e)
      {
        try
        {
          setConnectionType(0);
        }
        catch (WDJNIException e2)
        {
          DebugLog.logError(strings[7], e2);
        }
      }
    }
  }
  
  @Override
  public final synchronized void stop()
  {
    // If close fails, the error is logged and _bActif stays true. Because closeTelemetrie had
    // already dropped the client, a later stop finds no client and just clears the flag.
    if (!this._bActif) {
      return;
    }
    try
    {
      closeTelemetrie();
      this._bActif = false;
    }
    catch (WDJNIException e)
    {
      DebugLog.logError(strings[17], e);
    }
  }
  
  @Override
  public final synchronized boolean isActive()
  {
    return this._bActif;
  }
  
  @Override
  public final int getRefreshInterval()
  {
    // This getter is not synchronized. It reads the value from the last successful start, or 1000
    // if start has never succeeded.
    return this._refreshInterval;
  }

  /**
   * Transmet le type de la connexion courante.
   */
  final void reportConnection()
  {
    ConnectivityManager conManager = (ConnectivityManager)ApplicationRuntime2.getInstance().getSystemService( strings[15] );
    NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
    // When no network is connected, nothing is recorded.
    if( networkInfo != null && networkInfo.isConnected() ) {
      // On a une connexion.
      int type = networkInfo.getType();
      // Codes: 1 for Ethernet; 2 for Wi-Fi or WiMAX; 4, 5 and 6 for 2G, 3G and LTE mobile; 3 for
      // other mobile network types. Other connection types, and mobile with no telephony service,
      // stay 0.
      int connection = 0;
      switch( type ) {
        case ConnectivityManager.TYPE_ETHERNET:
          connection = 1;
          break;
        case ConnectivityManager.TYPE_WIFI:
        case ConnectivityManager.TYPE_WIMAX:
          connection = 2;
          break;
        case ConnectivityManager.TYPE_MOBILE:
        case ConnectivityManager.TYPE_MOBILE_MMS:
        case ConnectivityManager.TYPE_MOBILE_SUPL:
        case ConnectivityManager.TYPE_MOBILE_DUN:
        case ConnectivityManager.TYPE_MOBILE_HIPRI:
          TelephonyManager telManager = (TelephonyManager)ApplicationRuntime2.getInstance().getSystemService( strings[16] );
          if( telManager != null ) {
            switch( telManager.getNetworkType() ) {
              case TelephonyManager.NETWORK_TYPE_EHRPD:
              case TelephonyManager.NETWORK_TYPE_HSPA:
              case TelephonyManager.NETWORK_TYPE_HSDPA:
              case TelephonyManager.NETWORK_TYPE_HSUPA:
              case TelephonyManager.NETWORK_TYPE_EVDO_0:
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
              case TelephonyManager.NETWORK_TYPE_EVDO_B:
              case TelephonyManager.NETWORK_TYPE_UMTS:
              case TelephonyManager.NETWORK_TYPE_HSPAP:
                connection = 5; // 3G
                break;
              case TelephonyManager.NETWORK_TYPE_LTE:
                connection = 6; // 4G
                break;
              case TelephonyManager.NETWORK_TYPE_1xRTT:
              case TelephonyManager.NETWORK_TYPE_EDGE:
              case TelephonyManager.NETWORK_TYPE_GPRS:
              case TelephonyManager.NETWORK_TYPE_CDMA:
              case TelephonyManager.NETWORK_TYPE_IDEN:
                connection = 4; // 2G
                break;
              default:
                connection = 3;
            }
          }
          break;
        default:
          break;
      }
      try
      {
        setConnectionType( connection );
      }
      catch( WDJNIException e ) {
        DebugLog.logError( strings[7], e );
      }
    }
  }

  /** The telemetry session the native library keeps (its stand-in). */
  private TelemetryClient _client;

  private void initTelemetrie(String sUrl, String sNomApplication, byte[] byFichierClef, String sSourceIdentifier, String sInfoCompte, String sInfoSupInitiale, String sNumeroVersion, int memory, int iLocaleNumber, String sLocaleCountry, int themeId, int largeur, int hauteur, int iScreenRatio) throws WDJNIException
  {
    // The client gets only the length of the key array, not its bytes.
    this._client = new TelemetryClient(sUrl, sNomApplication, byFichierClef.length, sSourceIdentifier, sInfoCompte, sInfoSupInitiale, sNumeroVersion, memory, iLocaleNumber, sLocaleCountry, themeId, largeur, hauteur, iScreenRatio);
  }

  private void closeTelemetrie() throws WDJNIException
  {
    if (this._client != null) {
      // The field is cleared before close is called, so even if close throws, this instance no
      // longer holds a client.
      TelemetryClient client = this._client;
      this._client = null;
      client.close();
    }
  }

  private int queryRefreshInterval()
  {
    // Returns zero when no client exists.
    return this._client != null ? this._client.getRefreshInterval() : 0;
  }

  private void setConnectionType(int type) throws WDJNIException
  {
    // With no client, the value is not recorded and no error is raised.
    if (this._client != null) {
      this._client.record("connexion", type);
    }
  }

  @Override
  TelemetryClient getClient()
  {
    return this._client;
  }

  private static final String[] strings = {decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars("")), decodeChars(toChars(""))};
  
  private static String decodeChars(final char[] array) {
    final int length = array.length;
    for (int i = 0; length > i; ++i) {
      // Each char is XORed with one of five constants, chosen by its index modulo 5, and the
      // result is interned.
      array[i] ^= ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 36 : 88) : 40) : 46) : 5);
    }
    return new String(array).intern();
  }
  
  private static char[] toChars(final String str) {
    final char[] array = str.toCharArray();
    if (1 == array.length)
    {
      final char[] array2 = array;
      array2[0] ^= 0x24;
    }
    return array;
  }

}
