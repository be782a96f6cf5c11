package com.ixdedor.worldcup.bridge.core;

public abstract class ApiContext
{

	public ApiContext()
	{
	}

}
