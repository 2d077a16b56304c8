package com.daldario.statserver.datastream;

import com.daldario.statserver.UnboundThreadException;

import java.io.IOException;

/**
 * This class represents an open broadcast data stream.
 */

public final class BroadcastDataStream extends RemoteDataStream
{
  /**
   * Zero means the stream has no native handle, and every operation treats that as closed.
   */
  private long pNativeRef = 0;

  BroadcastDataStream(String data_source, DataProtocol protocol)
  {
    // pNativeRef stays 0 after construction, so the stream counts as closed until a handle is
    // assigned.
    super(data_source, protocol);
  }

/**
 * Add broadcast data consumer - entity that will
 * listen to the data coming to the stream from StatServer.
 * Note that several consumers can be added to a single stream.
 *
 * @param consumer Data consumer
 */

  public synchronized void addConsumer(BroadcastDataConsumer consumer)
      throws IOException, UnboundThreadException
  {
    // Checked under the instance lock, so it cannot race with another synchronized call on this
    // stream.
    if (0 == pNativeRef)
      throw new IOException("Stream is closed");

    // The caller's thread group is passed to the native side, which may throw
    // UnboundThreadException when the thread is not bound.
    addConsumerInt(consumer, pNativeRef, Thread.currentThread().getThreadGroup());
  }

/**
 * Removes broadcast data consumer - entity that used to listen to the data 
 * coming to the stream from StatServer.
 *
 * @param consumer Data consumer to be removed
 */

  public synchronized void removeConsumer(BroadcastDataConsumer consumer)
      throws IOException, UnboundThreadException
  {
    if (0 == pNativeRef)
      throw new IOException("Stream is closed");

    // Checked the same way as addConsumer: a closed stream throws before the native call.
    removeConsumerInt(consumer, pNativeRef, Thread.currentThread().getThreadGroup());
  }

  private native void addConsumerInt(BroadcastDataConsumer consumer, long pNativeRef, java.lang.ThreadGroup stat_server_group)
      throws IOException;

  private native void removeConsumerInt(BroadcastDataConsumer consumer, long pNativeRef, java.lang.ThreadGroup stat_server_group)
      throws IOException;

}
