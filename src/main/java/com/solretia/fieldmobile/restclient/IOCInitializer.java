/*
 * Static factory that returns the service client implementations behind their interfaces. Some of
 * these classes are package-private, so code outside the package reaches them only through these
 * methods. Each call returns a new instance, and nothing is cached or shared between calls.
 */
package com.solretia.fieldmobile.restclient;

import com.solretia.fieldmobile.restclient.model.client.ActivityServiceClientInterface;
import com.solretia.fieldmobile.restclient.model.client.AuthServiceClientInterface;
import com.solretia.fieldmobile.restclient.model.client.HttpRequestClientInterface;
import com.solretia.fieldmobile.restclient.model.client.MessageServiceClientInterface;
import com.solretia.fieldmobile.restclient.model.client.RegistrationServiceClientInterface;
import com.solretia.fieldmobile.restclient.model.client.VersionsServiceClientInterface;

public class IOCInitializer
{
	public static void setupContainer()
	{
	}

	public static AuthServiceClientInterface injectAuthService()
	{
		return new AuthServiceClientImpl();
	}

	public static RegistrationServiceClientInterface injectRegistrationService()
	{
		return new RegistrationServiceClientImpl();
	}

	public static ActivityServiceClientInterface injectActivityService()
	{
		return new ActivityServiceClientImpl();
	}

	public static MessageServiceClientInterface injectMessageService()
	{
		return new MessageServiceClientImpl();
	}

	public static VersionsServiceClientInterface injectVersionsService()
	{
		return new VersionsServiceClientImpl();
	}
	/**
	 * Each HttpRequestClientImpl fetches its SSLContext when it is created, so every call here
	 * repeats that lookup.
	 */
	public static HttpRequestClientInterface injectHttpRequestClient() { return new HttpRequestClientImpl(); }
}
