package com.daldario.statserver.datastream;

/**
 * The BroadcastSubscriber callback interface. An Implementation of this interface
 * listens to the broadcast data streams notifications
 *
 */

public interface BroadcastSubscriber
{
  /**
   * Callback invoked when new broadcast data stream has been opened
   * and passes the data stream registered
   *
   * @param stream Data stream
   */

  public void onStreamOpened(BroadcastDataStream stream);

  /**
   * Callback invoked when broadcast data stream has been closed
   * and passes the data stream being closed
   *
   * @param stream Data stream
   */

  public void onStreamClosed(BroadcastDataStream stream);

}
