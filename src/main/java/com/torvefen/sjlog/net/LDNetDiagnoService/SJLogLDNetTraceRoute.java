/*
 * Loads the same native tracepath library when the class is initialised and declares
 * startJNICTraceRoute, a native method that takes an ip string.
 */
package com.torvefen.sjlog.net.LDNetDiagnoService;

public class SJLogLDNetTraceRoute {
	static
	{
		try
		{
			// Load errors are swallowed, so a missing library surfaces only as
			// UnsatisfiedLinkError when startJNICTraceRoute is called.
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
	
	private static SJLogLDNetTraceRoute instance = null;
	
	private SJLogLDNetTraceRoute()
	{}
	
	public void release()
	{
		if(instance!=null)
		{
			instance=null;
		}
	}

	/**
	 * 由C++代码来实现traceroute功能
	 */
	public native void startJNICTraceRoute(String ip);
}
