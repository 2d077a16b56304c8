package com.daldario.statserver.datastream;

import Daldario.ComLib.TKV.TKVList;

import java.io.IOException;

/**
 * This class represents an open bidirectional unicast
 * data stream.
 * <p>
 * Notes:
 * <ul>
 * <li> In contrast to remote data stream peers treat each other as equals
 * <li> Methods are synchronized since send and receive can be called from different threads
 * (native therads for receive and thread invoked java extensions for data send)
 * </ul>
 */

public final class UnicastDataStream extends RemoteDataStream
{
  /**
   * Status moves from CLOSED to INITIALIZED (not yet accepted) to ESTABLISHED.
   */
  private static int STATUS_CLOSED = 0;
  private static int STATUS_INITIALIZED = 1;
  private static int STATUS_ESTABLISHED = 2;

  private long pNativeRef = 0;
  private int nStatus = STATUS_CLOSED;

  UnicastDataStream(String data_source, DataProtocol protocol)
  {
    super(data_source, protocol);
  }

/**
 * Send data through the stream.
 *
 * @param data Data to be sent
 */

  public synchronized void sendData(TKVList data)
      throws IOException
  {
    // A stream with no handle or in CLOSED status rejects sends; an INITIALIZED stream may still
    // send.
    if ((0 == pNativeRef) || (STATUS_CLOSED == nStatus))
      throw new IOException("Stream is closed");

    // A null data list is silently ignored and sends nothing.
    if (null != data)
    {
      try
      {
        this.sendDataInt(data.pack_kv_list(), pNativeRef);
      }
      catch (Exception exp)
      {
        // Any packing or native failure is reported as IOException, and the original exception is
        // not chained.
        throw new IOException("Error sending data using data stream");
      }
    }
  }

/**
 * Close data stream
 */

  public synchronized void close()
      throws IOException
  {
    if ((0 == pNativeRef) || (STATUS_CLOSED == nStatus))
      throw new IOException("Stream is closed");

    // Only an ESTABLISHED stream may be closed; an INITIALIZED one must be accepted first.
    if (STATUS_INITIALIZED == nStatus)
      throw new IOException("Stream is not accepted yet");

    // nStatus is not changed here.
    closeInt(pNativeRef);
  }

  private native void sendDataInt(byte[] bytes, long pNativeRef) throws IOException;

  private native void closeInt(long pNativeRef) throws IOException;

}
