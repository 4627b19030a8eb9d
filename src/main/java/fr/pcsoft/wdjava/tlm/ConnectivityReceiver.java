/*
 * Broadcast receiver that, for every intent it receives, makes the telemetry object it was built
 * with record the current connection type.
 */
package fr.pcsoft.wdjava.tlm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver
  extends BroadcastReceiver
{
  private WDTelemetrieImpl _tlm;


  ConnectivityReceiver( WDTelemetrieImpl tlm ){
    this._tlm = tlm;
  }

  @Override
  public void onReceive( Context context, Intent intent )
  {
    this._tlm.reportConnection();
  }
}
