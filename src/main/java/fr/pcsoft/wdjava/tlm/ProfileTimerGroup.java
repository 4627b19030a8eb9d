/*
 * A ProfileTimer that also holds a list of child timers and a budget value set at construction.
 * startAll and stopAll start or stop the group's own timer and then each child, and pause and
 * resume just call them. addChild links a child in both directions. detach detaches each child and
 * then drops the list, so later calls to addChild add nothing and getBudget returns zero.
 * setParent throws and getParent returns null, so a group never has a parent.
 */
package fr.pcsoft.wdjava.tlm;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.LinkedList;

public class ProfileTimerGroup
  extends ProfileTimer
{
  private LinkedList<ProfileTimer> _children;
  private long _budget;
  
  public final void addChild(final ProfileTimer pt)
  {
    DebugLog.assertNull(pt.getParent(), strings[1]);
    // After detach the list is null, and the child is neither added nor linked.
    DebugLog.assertNotNull(this._children, strings[0]);
    if (this._children != null)
    {
      this._children.add(pt);
      pt.setParent(this);
    }
  }
  
  @Override
  public void detach()
  {
    super.detach();
    if (this._children != null)
    {
      // The loop runs over a copy because each child's detach calls removeChild, which changes
      // _children while the loop is running.
      for (final ProfileTimer pt : new LinkedList<ProfileTimer>(this._children)) {
        pt.detach();
      }
      this._children.clear();
      this._children = null;
    }
    // Resetting the budget means a detached group reports zero.
    this._budget = 0L;
  }
  
  public void stopAll()
  {
    stop();
    if (this._children != null)
    {
      // Each child gets one stop, matching the one start that startAll gave it. A child that was
      // also started somewhere else keeps running until its own counter reaches zero.
      for (final ProfileTimer pt : this._children) {
        pt.stop();
      }
    }
  }
  
  public ProfileTimerGroup(final long budget)
  {
    this._children = new LinkedList<ProfileTimer>();
    this._budget = budget;
  }
  
  public void startAll()
  {
    super.start();
    if (this._children != null)
    {
      for (ProfileTimer pt : this._children) {
        pt.start();
      }
    }
  }
  
  public final void removeChild(final ProfileTimer pt)
  {
    if (this._children != null) {
      this._children.remove(pt);
    }
  }
  
  @Override
  public void setParent(final ProfileTimerGroup group)
  {
    // A group can never have a parent, including when addChild calls setParent on it.
    throw new IllegalStateException();
  }
  
  public final long getBudget()
  {
    return this._budget;
  }
  
  @Override
  public ProfileTimerGroup getParent()
  {
    return null;
  }

  private static final String[] strings = {decodeChars(toChars("")), decodeChars(toChars(""))};
  
  private static String decodeChars(final char[] array) {
    final int length = array.length;
    for (int i = 0; length > i; ++i) {
      // Each char is XORed with one of five constants, chosen by its index modulo 5, and the
      // result is interned.
      array[i] ^= ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 13 : 64) : 18) : 126) : 91);
    }
    return new String(array).intern();
  }
  
  private static char[] toChars(final String str) {
    final char[] array = str.toCharArray();
    if (1 == array.length)
    {
      final char[] array2 = array;
      array2[0] ^= 0xD;
    }
    return array;
  }

  /** Suspends the measure (a modal dialog shows). */
  public void pause()
  {
    stopAll();
  }

  public void resume()
  {
    startAll();
  }
}
