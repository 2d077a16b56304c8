package com.daldario.statserver.extensibility;

import java.util.Hashtable;

/** Top level class for external user extensions.
 */
public abstract class Extension
{
    /**
     * Logging is off until setLog turns it on, and the flag is shared by every extension instance.
     */
    private static boolean logOn=false;
    
    private static void setLog(boolean value){
        logOn = value;
    }
    
    /**
     * Stays 0 until set outside Java code, and is passed unchanged to every native log call.
     */
    private long native_ref=0;
    
    private Hashtable parameters = new Hashtable();
    
    /**
     * Private, so only code outside ordinary Java access can fill the table; a later put of the
     * same name replaces the earlier value.
     */
    private void setParameter(String aParameter, String aValue){
        parameters.put(aParameter, aValue);
    }
    
    /** Logs a message through all configured output.
     *
     * @param messageText some text to be written to log file.
     */
    protected final synchronized void log(String messageText)
    {
        
        // When logging is off the message is dropped and nothing native is called. The caller's
        // thread group goes along with the text.
        if (logOn)    logInt(native_ref,messageText,Thread.currentThread().
                getThreadGroup());
    }
    
    private native void logInt(long native_ref,String messageText, ThreadGroup tg);
    
    /** Logs a message together with a throwable through all configured output.
     *
     * @param mess some text to be written to log file.
     * @param ex throwable to be logged
     */
    protected final synchronized void log(java.lang.String mess, java.lang.Throwable ex)
    {
        if (logOn)    logInt(native_ref,mess,ex,Thread.currentThread().getThreadGroup());
    }
    
    private native void logInt(long native_ref, java.lang.String mess,
            java.lang.Throwable ex, ThreadGroup tg);
    
    /** Returns name of this extension.
     *
     * @return extension name
     */
    public abstract String getName();
    
    /** Returns the value of an option passed to this extension.
     *
     * @param paramName option name
     * @return parameter value
     */
    protected String getParameter(String paramName){
        // Returns null for an option that was never set, since Hashtable.get gives null for a
        // missing key.
        return (String) parameters.get(paramName);
    }
    
    /** StatServer calls this method right after loading a 
     * Java extension.
     */
    protected abstract void init();
    
    /** StatServer calls this method before unloading a 
     * Java extension.
     */
    protected abstract void shutdown();
    
    /** This method is invoked by StatServer each time a new user
     * extension is loaded.
     *
     * @param instance extension just loaded
     */
    protected void onLoadExtension(Extension instance){}
    
    /** This method is invoked by StatServer each time a user extension
     * is going to be unloaded.
     *
     * @param instance extension about to unload
     */
    protected void onUnloadExtension(Extension instance){}
}
