/*
 * Manages the device's saved Wi-Fi configurations through the platform WifiManager: it adds a
 * network with a chosen security mode, removes or lists saved networks, connects to one by raising
 * its priority, scans for nearby access points, reports the current connection and switches Wi-Fi
 * on or off. Each public entry point gets the manager from getWifiManager and reports failures as
 * NetException, with a message formatted from the strings table. Calls share static state: the
 * callback and connection receiver installed by setCallback, the scan receiver released after each
 * scan, and the connecting flag that resetState checks. A listener is added to the application
 * runtime when the class loads.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class WifiNetwork {

  /**
   * Built once at class load by passing each entry through prepare and then decode. Code reads
   * entries by fixed index, as message formats and as security mode names compared with equals, so
   * entries must not be reordered.
   */
  private static final String[] strings = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
  };

  /**
   * Holds the wrapped callback built by setCallback; clearCallback sets it back to null.
   */
  static WDCallback callback = null;

  /**
   * Non-null only while registered with the context; setCallback and clearCallback test it so the
   * receiver is never registered or unregistered twice.
   */
  private static BroadcastReceiver connectionReceiver = null;

  /**
   * unregisterScanReceiver unregisters this receiver and nulls it; scanNetworks does that after
   * every scan, whether the scan succeeds or fails.
   */
  static BroadcastReceiver scanReceiver = null;

  /**
   * Only connect assigns this, setting it to true just before it enables the target network and
   * disables the others; resetState then calls disableAllNetworks.
   */
  private static boolean connecting = false;

  /**
   * When the next priority would exceed this, connect first renumbers every saved network from 1
   * upward.
   */
  private static final int PRIORITY_LIMIT = 99999;

  static {
    ApplicationRuntime2.getInstance().addListener(new WifiLifecycleListener());
  }

  /**
   * The ID string is parsed leniently and must match a saved configuration. The network is then
   * given the highest priority, enabled and saved, looked up again, enabled with the others
   * disabled, and reassociated. Any failing step throws. Example: if another saved network has
   * priority 12, this one gets 13.
   */
  public final static void connect(String networkID_, String passWord_)
    throws fr.pcsoft.wdjava.net.NetException {
    WifiManager wifiManager = WifiNetwork.getWifiManager();

    if (!wifiManager.isWifiEnabled()) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[5],
          new String[] {})
          );
    }
    int networkId = fr.pcsoft.wdjava.core.ValueConverter.parseLenientInt(networkID_);
    WifiConfiguration configuration = findByNetworkId(wifiManager, networkId);
    if (configuration == null) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[0],
          networkID_));
    }
    // A null or empty password keeps the stored key; otherwise the key is set in the mode inferred
    // from the configuration.
    if (passWord_ != null && !passWord_.equals("")) {
      applyPassword(configuration, null, passWord_);

      networkId = wifiManager.updateNetwork(configuration);
      if (networkId == -1) {
        throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
            new String[] {}));
      }
    }
    // The old priority is kept so the in-memory object can be restored if enabling or saving
    // fails. The id is reread from the configuration because updateNetwork's return value is only
    // checked for -1.
    int oldPriority = configuration.priority;
    networkId = configuration.networkId;

    WifiConfiguration highest = findHighestPriorityNetwork(wifiManager);
    WifiConfiguration found;
    // Since && binds tighter than ||, the priority is raised when a different object holds the
    // highest priority or when this network's priority is zero. The test compares references, not
    // network ids.
    if ((highest != null) && (highest != configuration)
        || (configuration.priority == 0)) {
      int newPriority = highest == null ? 0 : highest.priority;
      newPriority++;
      // Example: with 5 saved networks, reprioritize assigns 1 to 5 and returns 5, so the target
      // gets priority 5.
      if (newPriority > PRIORITY_LIMIT) {
        newPriority = reprioritize(wifiManager);
        // reprioritize updated and saved every network, so the target is found again by SSID and
        // BSSID, with any security type accepted.
        found = findConfiguration(wifiManager, configuration.SSID
            , configuration.BSSID, null);
        if (found == null) {
          throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
              new String[] {}));
        }
        configuration = found;
      }
      configuration.priority = newPriority;
      networkId = wifiManager.updateNetwork(configuration);
      if (networkId == -1) {
        throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
            new String[] {}));
      }
    }
    // Passing false enables this network without disabling the others.
    boolean success = wifiManager.enableNetwork(networkId, false);
    if (!success) {
      configuration.priority = oldPriority;
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
          new String[] {}));
    }
    success = wifiManager.saveConfiguration();
    if (!success) {
      configuration.priority = oldPriority;
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
          new String[] {}));
    }
    // Looked up again after saving, so the id used below comes from the saved list.
    found = findConfiguration(wifiManager, configuration.SSID
        , configuration.BSSID, null);
    if (found == null) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
          new String[] {}));
    }
    networkId = found.networkId;
    // Passing true disables every other saved network. The flag lets resetState turn them back on
    // through disableAllNetworks, which calls enableNetwork with false for each one.
    connecting = true;
    success = wifiManager.enableNetwork(networkId, true);
    if (!success) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
          new String[] {}));
    }
    success = wifiManager.reassociate();
    if (!success) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[21],
          new String[] {}));
    }
  }

  /**
   * Returns the first saved configuration that matches. The SSID is compared, ignoring case, with
   * its quoted form: "Home" is compared with "\"Home\"". A BSSID matches when either side is null,
   * when the saved one equals strings[16], or when both are equal ignoring case. A null
   * passwordMode_ accepts any security type; otherwise the type must equal getSecurityType's
   * result, ignoring case.
   */
  static final WifiConfiguration findConfiguration(WifiManager wifiManager_, String SSID_
      , String BSSID_, String passwordMode_) {
    for (WifiConfiguration configuration : wifiManager_.getConfiguredNetworks()) {
      if (configuration.SSID != null && configuration.SSID.equalsIgnoreCase(quote(SSID_)) && (
          (configuration.BSSID == null) || (BSSID_ == null) || (configuration.BSSID.equalsIgnoreCase(
              strings[16])) || (configuration.BSSID.equalsIgnoreCase(BSSID_))) && ((passwordMode_
              == null) || (getSecurityType(configuration).equalsIgnoreCase(passwordMode_)))) {
        return configuration;
      }
    }
    return null;
  }

  /**
   * An empty or null mode is inferred from the configuration's bits; password_ must be non-null.
   * Modes outside those tested below leave the configuration untouched.
   */
  private final static void applyPassword(WifiConfiguration wifiConfiguration_
      , String passwordMode_, String password_) throws fr.pcsoft.wdjava.net.NetException {
    String mode;
    if ((passwordMode_ == null) || passwordMode_.equals("")) {
      mode = getSecurityType(wifiConfiguration_);
    } else {
      mode = passwordMode_;
    }
    int length;
    if ((mode.equals(strings[9])) || (mode.equals(strings[10]))) {
      length = password_.length();
      // Example: "abcdefgh" (8 characters) is accepted and stored as "\"abcdefgh\"", while a
      // 7-character password throws strings[11].
      if ((length < 8) || (length > 63)) {
        throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[11],
            new String[] {}));
      }
      boolean isHex = StringUtils.isHexadecimal(password_);
      if ((isHex) && (length != 64)) {
        isHex = false;
      }
      wifiConfiguration_.preSharedKey = (!isHex ? quote(password_) : password_);
      return;
    }
    boolean isHex;
    if (mode.equals(strings[7])) {
      length = password_.length();
      isHex = StringUtils.isHexadecimal(password_);
      // Only hex strings of 10, 26 or 58 characters are stored raw. Example: "0123456789" goes
      // into wepKeys[0] unchanged, while "secret" is stored quoted.
      if ((isHex) && (length != 10) && (length != 26) && (length != 58)) {
        isHex = false;
      }
      wifiConfiguration_.wepKeys[0] = (!isHex ? quote(password_) : password_);
      return;
    }
    if ((mode.equals(strings[13])) || (mode.equals(strings[6]))) {
      wifiConfiguration_.preSharedKey = quote(password_);
      return;
    }
  }

  /**
   * Clears all five bit sets, then sets the bits for passwordMode_, which must be non-null. These
   * are the same bits getSecurityType reads back, so a configuration built for strings[13]
   * (key-management bit 2) is later reported as strings[13]. An unknown mode throws strings[8].
   */
  private final static void applySecurity(WifiConfiguration wifiConfiguration_
      , String passwordMode_, String password_) throws fr.pcsoft.wdjava.net.NetException {
    wifiConfiguration_.allowedAuthAlgorithms.clear();
    wifiConfiguration_.allowedGroupCiphers.clear();
    wifiConfiguration_.allowedKeyManagement.clear();
    wifiConfiguration_.allowedPairwiseCiphers.clear();
    wifiConfiguration_.allowedProtocols.clear();
    boolean hasPassword = (password_ != null) && (!password_.equals(""));
    if ((passwordMode_.equals(strings[9])) || (passwordMode_.equals(strings[10]))) {
      wifiConfiguration_.allowedGroupCiphers.set(2);
      wifiConfiguration_.allowedGroupCiphers.set(3);
      wifiConfiguration_.allowedKeyManagement.set(1);
      wifiConfiguration_.allowedPairwiseCiphers.set(2);
      wifiConfiguration_.allowedPairwiseCiphers.set(1);
      // Protocol bit 1 marks strings[10] and bit 0 marks strings[9]; getSecurityType tests them in
      // that order.
      wifiConfiguration_.allowedProtocols.set(passwordMode_.equals(strings[10]) ? 1 : 0);
      // The bits are already set when this throws, so the configuration passed in is left
      // modified.
      if (!hasPassword) {
        throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[11],
            new String[] {}));
      }
    } else if (passwordMode_.equals(strings[7])) {
      if (hasPassword) {
        int length = password_.length();
        boolean isHex = StringUtils.isHexadecimal(password_);
        if ((isHex) && (length != 10) && (length != 26) && (length != 58)) {
          isHex = false;
        }
        wifiConfiguration_.wepKeys[0] = (!isHex ? quote(password_) : password_);
      }
      wifiConfiguration_.wepTxKeyIndex = 0;
      // Key-management bit 0 plus group-cipher bits 0 and 1, without bits 2 and 3, make
      // getSecurityType return strings[7] for this configuration.
      wifiConfiguration_.allowedKeyManagement.set(0);
      wifiConfiguration_.allowedGroupCiphers.set(0);
      wifiConfiguration_.allowedGroupCiphers.set(1);
      wifiConfiguration_.allowedAuthAlgorithms.set(0);
      wifiConfiguration_.allowedAuthAlgorithms.set(1);
    } else if ((passwordMode_.equals(strings[13])) || (passwordMode_.equals(strings[6]))) {
      if (hasPassword) {
        wifiConfiguration_.preSharedKey = quote(password_);
      }
      wifiConfiguration_.allowedKeyManagement.set(passwordMode_.equals(strings[13])
          ? 2 : 3);
      wifiConfiguration_.allowedGroupCiphers.set(2);
      wifiConfiguration_.allowedGroupCiphers.set(3);
    } else if (passwordMode_.equals(strings[12])) {
      wifiConfiguration_.allowedKeyManagement.set(0);
    } else {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[8],
          passwordMode_));
    }
    // applyPassword then stores the key for the explicit mode; for strings[9] and strings[10] this
    // is where a length outside 8 to 63 is rejected.
    if (hasPassword) {
      applyPassword(wifiConfiguration_, passwordMode_, password_);
    }
  }

  /**
   * Infers the mode from the bits in a fixed order of precedence. Key-management bit 0 gives
   * strings[7] when only group-cipher bits 0 or 1 are set, or when auth bit 1 is set; otherwise it
   * gives strings[12]. Key-management bits 2 and 3 come next, then protocol bits 1 and 0. Failing
   * all of these, it logs strings[14] and falls back to strings[12].
   */
  private final static String getSecurityType(WifiConfiguration config_) {
    if (config_.allowedKeyManagement.get(0)) {
      if ((!config_.allowedGroupCiphers.get(3)) && (!config_.allowedGroupCiphers.get(2))
          && ((config_.allowedGroupCiphers.get(0)) || (config_.allowedGroupCiphers.get(1)))) {
        return strings[7];
      }

      if (config_.allowedAuthAlgorithms.get(1)) {
        return strings[7];
      }

      return strings[12];
    }

    if (config_.allowedKeyManagement.get(2)) {
      return strings[13];
    }

    if (config_.allowedKeyManagement.get(3)) {
      return strings[6];
    }

    if (config_.allowedProtocols.get(1)) {
      return strings[10];
    }

    if (config_.allowedProtocols.get(0)) {
      return strings[9];
    }

    fr.pcsoft.wdjava.core.debug.DebugLog.log(strings[14]);

    return strings[12];
  }

  /**
   * Only a strictly greater priority replaces the current best, so on ties the earliest network in
   * the list wins; returns null for an empty list.
   */
  private final static WifiConfiguration findHighestPriorityNetwork(WifiManager wifiManager_) {
    WifiConfiguration highest = null;
    for (WifiConfiguration configuration : wifiManager_.getConfiguredNetworks()) {
      if ((highest == null) || (configuration.priority > highest.priority)) {
        highest = configuration;
      }
    }
    return highest;
  }

  /**
   * A null list from the manager is treated as no match.
   */
  private final static WifiConfiguration findByNetworkId(WifiManager wifiManager_, int networkId_) {
    List<WifiConfiguration> configuredNetworks = wifiManager_.getConfiguredNetworks();
    if (configuredNetworks != null) {
      for (WifiConfiguration configuration : configuredNetworks) {
        if (configuration.networkId == networkId_) {
          return configuration;
        }
      }
    }
    return null;
  }

  /**
   * Returns the id of an existing match unchanged, without touching its security or password.
   * Otherwise it creates a hidden-SSID configuration and adds it. BSSID_ must be non-null; an
   * empty BSSID_ becomes null, so it matches any saved BSSID.
   */
  public final static int addNetwork(String SSID_, String BSSID_, String passwordMode_, String password_
      , boolean force_) throws fr.pcsoft.wdjava.net.NetException {
    WifiManager wifiManager = WifiNetwork.getWifiManager();
    if (BSSID_.equals("")) {
      BSSID_ = null;
    }
    if (!wifiManager.isWifiEnabled()) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[5],
          new String[] {}));
    }
    WifiConfiguration configuration = findConfiguration(wifiManager, SSID_, BSSID_
        , passwordMode_);
    if (configuration != null) {
      return configuration.networkId;
    }
    configuration = new WifiConfiguration();
    configuration.SSID = quote(SSID_);
    configuration.BSSID = BSSID_;
    configuration.hiddenSSID = true;
    applySecurity(configuration, passwordMode_, password_);

    int networkId = wifiManager.addNetwork(configuration);
    if (networkId >= 0) {
      // With force_, the configuration is saved and must be findable again, or strings[22] is
      // thrown; the id returned is still the one addNetwork gave.
      if (force_) {
        wifiManager.saveConfiguration();
        configuration = findConfiguration(wifiManager, SSID_, BSSID_
            , passwordMode_);
        if (configuration == null) {
          throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[22],
              new String[] {}));
        }
      }
      return networkId;
    }
    throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[22],
        new String[] {}));
  }

  public final static void removeNetwork(String networkID_)
    throws fr.pcsoft.wdjava.net.NetException {
    WifiManager wifiManager = WifiNetwork.getWifiManager();
    int networkId = fr.pcsoft.wdjava.core.ValueConverter.parseLenientInt(networkID_);

    WifiConfiguration configuration = findByNetworkId(wifiManager, networkId);
    if (configuration == null) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[0],
          networkID_));
    }
    boolean removed = wifiManager.removeNetwork(networkId);
    // Short-circuit evaluation means the configuration is saved only if the removal succeeded.
    if ((!removed) || (!wifiManager.saveConfiguration())) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[1],
          new String[] {}));
    }
  }

  /**
   * Records are separated by strings[15] and fields by tabs, in WifiPriorityComparator2 order.
   * Example record: "3\tHome\t" followed by the security type. No saved networks gives "".
   */
  public final static String listNetworks() throws fr.pcsoft.wdjava.net.NetException {
    WifiManager wifiManager = WifiNetwork.getWifiManager();

    if (!wifiManager.isWifiEnabled()) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[5],
          new String[] {}));
    }

    StringBuffer buffer = new StringBuffer();
    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
    Collections.sort(configuredNetworks, new WifiPriorityComparator2());

    for (WifiConfiguration configuration : configuredNetworks) {
      if (buffer.length() > 0) {
        buffer.append(strings[15]);
      }
      buffer.append(configuration.networkId);
      buffer.append("\t");
      buffer.append(unquote(configuration.SSID));
      buffer.append("\t");
      buffer.append(getSecurityType(configuration));
    }

    return buffer.toString();
  }

  public final static String scanNetworks(final int timeout)
    throws fr.pcsoft.wdjava.net.NetException {
    if (DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
      try {
        ApplicationRuntime2.getInstance().requestPermissions(new String[] {strings[4]});

      } catch (fr.pcsoft.wdjava.core.application.ApplicationException ex) {
        throw new fr.pcsoft.wdjava.net.NetException(690010, ex.getMessage());
      }
    }

    WifiManager wifiManager = WifiNetwork.getWifiManager();
    if (!wifiManager.isWifiEnabled()) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[5],
          new String[] {}));
    }

    AsyncOperation scanOperation = new WifiScanStarter(wifiManager);

    try {
      // The timeout is multiplied by 10 and clamped at zero. Example: 50 gives 500, and -5 gives
      // 0.
      int delay = timeout * 10;
      try {
        scanOperation.execute(3, "", Math.max(0, delay));
      } catch (Exception ex) {
        throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[3], new String[] {})
              , ex.getMessage());
      }
    } finally {
      // Runs even when the scan throws, so a scan receiver never outlives the call.
      unregisterScanReceiver();
    }

    StringBuffer buffer = (StringBuffer)scanOperation.getResult();

    // A null result from the operation gives an empty string.
    return buffer != null ? buffer.toString() : "";
  }

  /**
   * Safe to call repeatedly; after the first call the field is null and nothing is unregistered.
   */
  static final void unregisterScanReceiver() {
    if (scanReceiver != null) {
      ApplicationRuntime2.getInstance().getContext().unregisterReceiver(scanReceiver);
      scanReceiver = null;
    }
  }

  public static String getConnectionInfo(int infoToGet_)
    throws fr.pcsoft.wdjava.net.NetException {
    if (DeviceInfo.isVersionAtLeast(AndroidVersion.OREO_MR1)) {
      try {
        ApplicationRuntime2.getInstance().requestPermissions(
            new String[] {strings[4]});

      } catch (fr.pcsoft.wdjava.core.application.ApplicationException ex) {
        throw new fr.pcsoft.wdjava.net.NetException(690010, ex.getMessage());
      }
    }
    WifiManager wifiManager = WifiNetwork.getWifiManager();
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

    // A null WifiInfo counts as disconnected. Connecting or obtaining an address is accepted as
    // well as connected.
    NetworkInfo.DetailedState wifiInfoState = NetworkInfo.DetailedState.DISCONNECTED;
    if (wifiInfo != null) {
      wifiInfoState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
    }

    if (wifiInfoState
        != NetworkInfo.DetailedState.CONNECTED) {
      if ((wifiInfoState != NetworkInfo.DetailedState.CONNECTING) && (wifiInfoState != NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
        throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[20],
            new String[] {}));
      }
    }

    StringBuffer buffer = new StringBuffer();
    // Each bit of infoToGet_ selects one field, appended in fixed bit order and joined by
    // strings[15]. Example: 5 (0x1 | 0x4) gives the unquoted SSID, the separator, then the dotted
    // IP address; 0 gives "".
    if ((infoToGet_ & 0x1) == 1) {
      buffer.append(unquote(wifiInfo.getSSID()));
    }
    if ((infoToGet_ & 0x2) == 2) {
      if (buffer.length() > 0) {
        buffer.append(strings[15]);
      }
      buffer.append(wifiInfo.getBSSID());
    }
    if ((infoToGet_ & 0x4) == 4) {
      if (buffer.length() > 0) {
        buffer.append(strings[15]);
      }
      buffer.append(Formatter.formatIpAddress(wifiInfo.getIpAddress()));
    }
    if ((infoToGet_ & 0x8) == 8) {
      if (buffer.length() > 0) {
        buffer.append(strings[15]);
      }
      buffer.append(wifiInfo.getMacAddress());
    }
    if ((infoToGet_ & 0x10) == 16) {
      if (buffer.length() > 0) {
        buffer.append(strings[15]);
      }
      buffer.append(wifiInfo.getLinkSpeed());
    }
    if ((infoToGet_ & 0x20) == 32) {
      if (buffer.length() > 0) {
        buffer.append(strings[15]);
      }
      // getSSID may already be quoted; quote leaves such a value unchanged, so the lookup still
      // matches. With no saved match, an empty field is appended.
      WifiConfiguration configuration = findConfiguration(wifiManager
          , wifiInfo.getSSID(), wifiInfo.getBSSID(), null);

      buffer.append(configuration != null ? String.valueOf(configuration.networkId) : "");
    }

    return buffer.toString();
  }

  /**
   * A callback whose toString is empty removes the current one. Otherwise the new callback
   * replaces any previous one, and the connection receiver for strings[2] is registered only the
   * first time.
   */
  public final static void setCallback(final fr.pcsoft.wdjava.core.WDCallback2 cb)
    throws fr.pcsoft.wdjava.net.NetException {
    if (cb.toString().equals("")) {
      clearCallback();
    } else {
      callback = WDCallback.getCallbackWithBoolean(cb, -1, true);
      if (connectionReceiver == null) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(strings[2]);

        connectionReceiver = new IntentExtrasReceiver();
        ApplicationRuntime2.getInstance().getContext().registerReceiver(
            connectionReceiver, filter);
      }
    }
  }

  private static final void clearCallback() {
    if (connectionReceiver != null) {
      ApplicationRuntime2.getInstance().getContext().unregisterReceiver(connectionReceiver);

      connectionReceiver = null;
    }
    callback = null;
  }

  /**
   * Clears the callback and any scan receiver. If connect ran, every saved network is re-enabled.
   * Exceptions, including a NetException from getWifiManager, are ignored so the reset always
   * finishes.
   */
  static final void resetState() {
    clearCallback();
    unregisterScanReceiver();

    if (connecting) {
      try {
        WifiManager wifiManager = getWifiManager();
        disableAllNetworks(wifiManager);
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Calls enableNetwork with disableOthers set to false for each saved network; a null manager
   * does nothing.
   */
  final static void disableAllNetworks(WifiManager wifiManager_) {
    if (wifiManager_ != null) {
      for (WifiConfiguration configuration : wifiManager_.getConfiguredNetworks()) {
        wifiManager_.enableNetwork(configuration.networkId, false);
      }
    }
  }

  /**
   * Assigns priorities 1 to n in WifiPriorityComparator2 order, updates each network, saves once
   * and returns n, the highest priority assigned; an empty list returns 0.
   */
  private final static int reprioritize(WifiManager wifiManager_) {
    List<WifiConfiguration> configuredNetworks = wifiManager_.getConfiguredNetworks();
    Collections.sort(configuredNetworks, new WifiPriorityComparator2());
    int i = 0;
    for (WifiConfiguration configuration : configuredNetworks) {
      configuration.priority = (i + 1);
      wifiManager_.updateNetwork(configuration);
      i++;
    }

    wifiManager_.saveConfiguration();
    return i;
  }

  /**
   * Capabilities are upper-cased before the contains tests, which run in a fixed order. strings[7]
   * is tested first. A match on strings[9] is refined to strings[13] when any of four markers
   * appears, otherwise to strings[10] if present. The names returned come from the same set
   * getSecurityType uses.
   */
  static final String getScanSecurity(ScanResult scanResult_) {
    String capabilities = scanResult_.capabilities.toUpperCase();
    if (capabilities.contains(strings[7])) {
      return strings[7];
    }

    if (capabilities.contains(strings[9])) {
      if ((capabilities.contains(strings[13])) || (capabilities.contains(strings[17]))
          || (capabilities.contains(strings[19])) || (capabilities.contains(strings[18]))) {
        return strings[13];
      }

      if (capabilities.contains(strings[10])) {
        return strings[10];
      }

      return strings[9];
    }

    if (capabilities.contains(strings[6])) {
      return strings[6];
    }

    return strings[12];
  }

  public final static int getWifiState2() throws fr.pcsoft.wdjava.net.NetException {
    return mapWifiState(getWifiManager().getWifiState());
  }

  /**
   * Example: platform state 3 becomes 1 and state 0 becomes 3; any code other than 0 to 3 becomes
   * -1.
   */
  static int mapWifiState(int wifiState_) {
    int i = -1;
    switch (wifiState_) {
      case 0:
        i = 3;
        break;
      case 1:
        i = 4;
        break;
      case 2:
        i = 2;
        break;
      case 3:
        i = 1;
    }

    return i;
  }

  public final static int setWifiEnabled(boolean enabled_)
    throws fr.pcsoft.wdjava.net.NetException {
    WifiManager wifiManager = getWifiManager();
    int state = wifiManager.getWifiState();
    // Enabling is skipped when the state is already 3 or 2, and disabling when it is 1 or 0, so
    // repeated calls send no request. The state returned is read immediately after the request.
    if ((enabled_) && (state != 3) && (state != 2)) {
      wifiManager.setWifiEnabled(true);
    }
    if ((!enabled_) && (state != 1) && (state != 0)) {
      wifiManager.setWifiEnabled(false);
    }
    return mapWifiState(wifiManager.getWifiState());
  }

  static final WifiManager getWifiManager() throws fr.pcsoft.wdjava.net.NetException {
    WifiManager wifiManager = ApplicationRuntime2.getInstance().getContext().getSystemService(WifiManager.class);
    if (wifiManager == null) {
      throw new fr.pcsoft.wdjava.net.NetException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(strings[24],
          new String[] {}));
    }

    return wifiManager;
  }

  /**
   * Null and empty give "", and a value that already starts and ends with a quote is returned
   * as-is. Example: Home becomes "\"Home\"".
   */
  private final static String quote(String value) {
    if ((value == null) || (value.equals(""))) {
      return "";
    }

    if ((value.startsWith("\"")) && (value.endsWith("\""))) {
      return value;
    }

    return "\"" + value + "\"";
  }

  /**
   * Removes one enclosing pair of quotes. Example: "\"Home\"" becomes Home; unquoted values are
   * returned unchanged.
   */
  private final static String unquote(String value) {
    if ((value == null) || (value.equals(""))) {
      return "";
    }

    if ((value.startsWith("\"")) && (value.endsWith("\""))) {
      return value.substring(1, value.length() - 1);
    }

    return value;
  }

  // XORs each character with a key that cycles every five positions
  private static String decode(char[] buffer) {
    int len = buffer.length;

    for (int step = 0; len > step; step++) {
      int val;
      switch (step % 5) {
        case 0:
          val = 71;
          break;
        case 1:
          val = 22;
          break;
        case 2:
          val = 16;
          break;
        case 3:
          val = 63;
          break;
        case 4:
        default:
          val = 19;
      }

      buffer[step] = (char)(buffer[step] ^ val);
    }

    return new String(buffer).intern();
  }

  private static char[] prepare(String buffer) {
    char[] chars = buffer.toCharArray();

    // Only a one-character array gets this extra XOR before decode; empty and longer arrays pass
    // through unchanged.
    if (chars.length == 1) {
      chars[0] ^= 0x13;
    }

    return chars;
  }

}
