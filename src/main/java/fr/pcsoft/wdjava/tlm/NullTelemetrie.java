/*
 * Does-nothing telemetry: start and stop have no effect, it never reports itself active, and its
 * refresh interval is zero.
 */
package fr.pcsoft.wdjava.tlm;

final class NullTelemetrie
  extends WDTelemetrie
{
  @Override
  public void start(final String sServeurUrl) {
  }
  
  @Override
  public void stop() {
  }
  
  @Override
  public boolean isActive() {
    return false;
  }
  
  @Override
  public int getRefreshInterval() {
    return 0;
  }
}
