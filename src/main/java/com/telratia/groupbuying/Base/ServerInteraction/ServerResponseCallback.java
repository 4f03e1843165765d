package com.telratia.groupbuying.Base.ServerInteraction;

public class ServerResponseCallback
{
	public void onStart()
	{
		
	}
	
	public void onFinish()
	{
		
	}
	
	//return true to skip parsing the content into the response, default is false
	public boolean onResult(String content)
	{
		return false;
	}
	
	public void onResponse(ServerResponse response)
	{
		
	}
}
