/*
 * Measures time with start and stop calls that can be nested. Each start raises a counter, and
 * only the stop that brings the counter back to zero adds the elapsed span, in milliseconds, to
 * the accumulated total. The lifetime runs from construction, and getActiveTime subtracts the
 * accumulated spans from it. A timer can belong to one ProfileTimerGroup: setParent sets that link
 * and detach clears it.
 */
package fr.pcsoft.wdjava.tlm;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class ProfileTimer
{
  private long _timeStart; // nanotime
  private long _cumul; // ms
  private int _count;
  private ProfileTimerGroup _group;
  private long _creationTime; // nanotime

  public ProfileTimer()
  {
    this._timeStart = 0L;
    this._cumul = 0L;
    this._count = 0;
    this._group = null;
    this._creationTime = System.nanoTime();
  }
  
  public void stop()
  {
    // A stop with no matching start is ignored, so the counter never goes below zero.
    if (0 == this._count)
    {
      return;
    }
    this._count -= 1;
    if (0 == this._count)
    {
      // Example: a first start at 0 ns and a last stop at 2,500,000 ns adds 2 ms, because the
      // integer division drops the part below a millisecond on each span.
      this._cumul += (System.nanoTime() - this._timeStart) / 1000000L;
      this._timeStart = 0L;
    }
  }
  
  public final long getActiveTime()
  {
    return getLifetime() - this._cumul;
  }
  
  public final long getLifetime()
  {
    return (System.nanoTime() - this._creationTime) / 1000000L;
  }
  
  public void detach()
  {
    if (this._group != null)
    {
      // The timer leaves the group's list before the link is cleared, so the group's later
      // startAll or stopAll calls no longer reach it.
      this._group.removeChild(this);
      this._group = null;
    }
  }
  
  public ProfileTimerGroup getParent()
  {
    return this._group;
  }
  
  public void start()
  {
    // _timeStart is zero only while no span is open, so nested starts keep the earliest start
    // time.
    if (0L == this._timeStart)
    {
      DebugLog.assertEquals(this._count, 0L, s_name);
      this._timeStart = System.nanoTime();
    }
    ++this._count;
  }
  
  public final long getAccumulated()
  {
    return this._cumul;
  }
  
  public void setParent(final ProfileTimerGroup group)
  {
    this._group = group;
  }
  


  private static final String s_name = decodeChars(toChars(""));
  
  private static String decodeChars(final char[] array) {
    final int length = array.length;
    for (int i = 0; length > i; ++i) {
      // Each char is XORed with one of five constants, chosen by its index modulo 5, and the
      // result is interned.
      array[i] ^= ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 102 : 109) : 58) : 25) : 32);
    }
    return new String(array).intern();
  }
  
  private static char[] toChars(final String str) {
    final char[] array = str.toCharArray();
    if (1 == array.length)
    {
      final char[] array2 = array;
      array2[0] ^= 0x66;
    }
    return array;
  }
}
