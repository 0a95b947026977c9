/*
 * Loads the native tracepath library when the class is initialised and declares a native method,
 * startJNITelnet, that takes an ip and a port as strings.
 */
package com.torvefen.sjlog.net.LDNetDiagnoService;

public class SJLogLDNetSocket {
	static
	{
		try
		{
			// Load failures are caught and discarded, so a later native call throws
			// UnsatisfiedLinkError instead of the class failing to load.
			System.loadLibrary("tracepath");
		}
		catch(UnsatisfiedLinkError e)
		{
			String ss = "e=" + e.getMessage();
		}
		catch(Exception e)
		{
			String ss = "e=" + e.getMessage();
		}
	}
	
	private static SJLogLDNetSocket instance = null;
	
	private SJLogLDNetSocket()
	{}
	
	public void release()
	{
		if(instance!=null)
		{
			instance = null;
		}
	}

	public native void startJNITelnet(String ip,String port);
}
