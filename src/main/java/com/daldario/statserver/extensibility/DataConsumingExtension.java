package com.daldario.statserver.extensibility;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.datastream.UnicastDataStream;

/** This type of extension can exchange any data with listeners.
 */
public abstract class DataConsumingExtension extends Extension
{
    /** This method will be called by StatServer each time a new listener
     * has subscribed to data notifications.
     *
     * @param stream stream object
     * @return true if subscription is accepted; false in other case
     */
    protected abstract boolean accept(UnicastDataStream stream);
    
    /** This method will be called by StatServer each time a listener
     * has asked to close the output stream.
     *
     * @param stream stream
     */
    protected abstract void onStreamClosed(UnicastDataStream stream);
    
    
    /** Called when new data arrives from listener client.
     *
     * @param stream stream
     * @param data data
     */
    protected abstract void onData(UnicastDataStream stream, TKVList data);
}
