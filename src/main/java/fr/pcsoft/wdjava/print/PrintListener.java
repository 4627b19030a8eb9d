/*
 * Callback registered through PrintEngine.setCallback, with a single onFinished notification.
 */
package fr.pcsoft.wdjava.print;

public interface PrintListener
{
  void onFinished();
}
