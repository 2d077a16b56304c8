package com.daldario.statserver.datastream;

import Daldario.ComLib.TKV.TKVList;

/**
 * The BroadcastDataConsumer callback interface. An Implementation of this interface
 * listens to the data coming via broadcast stream
 *
 */

public interface BroadcastDataConsumer
{
  /**
   * Callback invoked when data arrive from stream
   *
   * @param data Data arriving on broadcast stream
   * @param stream Data stream
   */

  public void onData(BroadcastDataStream stream, TKVList data);
}
