/*
 * Groups the numeric error codes the server can return, one enum per service area, each in its own
 * block of a hundred: authentication 1xx, registration 2xx, common 3xx, message responses 4xx,
 * messages 5xx, plugins 6xx, activity monitoring 7xx and versions 8xx. Every block starts with
 * NoError at x00. Callers compare a received int against getCode(). Two enums add a static helper
 * that decides from an int whether the item should be discarded.
 */
package com.solretia.fieldmobile.restclient;

public class ErrorCodes
{
	public enum AuthenticationErrorCode
	{
		NoError(100),
		InvalidLoginCredentials(101),
		InvalidLoginRequestFormat(102),
		FailedToLoadLoginMessage(103),
		UsernameNullOrEmpty(104),
		PasswordNullOrEmpty(105),
		CompanyNullOrEmpty(106),
		DeviceIDNullOrEmpty(107);

		/**
		 * Each constant's code is fixed by its constructor argument and never reassigned. The name
		 * NoError recurs in every enum with a different value.
		 */
		private int m_code;
		private AuthenticationErrorCode(int code) 
		{
			this.m_code = code;            
		}
		public final int getCode() 
		{
			return m_code;
	    }
	}

	/**
	 * 203 and 204 have the same names as 404 and 405 in MessageResponseErrorCode but different
	 * values, so compare against the right enum.
	 */
	public enum ErrorRegistrationCode
	{
		NoError(200),
		InvalidRegistrationRequestFormat(201),
		FailedToLoadRegistrationMessage(202),
		InvalidUserIDNumberFormat(203),
		OverflowUserIDFormat(204),
		MultipleDeviceAuthenticationFound(205),
		DeviceIDNullOrEmpty(206),
		FcmIDNullOrEmpty(207),
		UserIDNotFound(208);

		private int m_code;
		private ErrorRegistrationCode(int code)
		{
			this.m_code = code;
		}
		public final int getCode()
		{
			return m_code;
	    }
	}

	public enum CommonErrorCode
	{
		NoError(300),
		DatabaseConnectionError(301),
		InvalidXmlFormat(302),
		InvalidRequestFormat(303),
		ServerUnknownError(304);

		private int m_code;
		private CommonErrorCode(int code)
		{
			this.m_code = code;
		}
		public final int getCode()
		{
			return m_code;
	    }
	}

	public enum MessageResponseErrorCode
	{
		NoError(400),
		InvalidUserID(401),
		InvalidMessageID(402),
		InvalidResponseContent(403),
		InvalidUserIDNumberFormat(404),
		OverflowUserIDFormat(405),
		InvalidMessageIDNumberFormat(406),
		OverflowMessageIDFormat(407),
		DeviceLocked(408);

		private int m_code;
		private MessageResponseErrorCode(int code)
		{
			this.m_code = code;
		}
		public final int getCode()
		{
			return m_code;
	    }
		
		/**
		 * Returns true for the seven codes 401 to 407. NoError (400), DeviceLocked (408) and any
		 * number outside the enum give false. For example, shouldDiscard(403) is true and
		 * shouldDiscard(408) is false.
		 */
		public static boolean shouldDiscard(int errorCode)
		{
			if (errorCode == InvalidMessageID.getCode()
					|| errorCode==InvalidUserID.getCode()
					|| errorCode==InvalidResponseContent.getCode()
					|| errorCode==InvalidUserIDNumberFormat.getCode()
					|| errorCode==OverflowUserIDFormat.getCode()
					|| errorCode==InvalidMessageIDNumberFormat.getCode()
					|| errorCode==OverflowMessageIDFormat.getCode())
			{
				return true;
			}
			return false;
		}
	}
	public enum MessageErrorCode
	{
		NoError(500),
		InvalidMessageID(501),
		MessageIDNotFound(502),
		InvalidUserID(503),
		NoFcmIDFound(504),
		NoUnprocessMessages(505),
		InvalidChildAppID(506);

		private int m_code;
		
		private MessageErrorCode(int code)
		{
			this.m_code = code;
		}
		
		public final int getCode()
		{
			return m_code;
	    }
		
		/**
		 * Returns true for every MessageErrorCode except NoError, that is 501 to 506. Both 500 and
		 * any unrelated number give false.
		 */
		public static boolean shouldDiscardMessage(int errorCode)
		{
			if (errorCode == InvalidMessageID.getCode()
					|| errorCode==MessageIDNotFound.getCode()
					|| errorCode==InvalidUserID.getCode()
					|| errorCode==NoFcmIDFound.getCode()
					|| errorCode==NoUnprocessMessages.getCode()
					|| errorCode==InvalidChildAppID.getCode())
			{
				return true;
			}
			
			return false;
		}
	}
	
	public enum PluginErrorCode
	{
		NoError(600),
		UnableToLoadPlugin(601),
		UnableToSelectPlugin(602),
		NoPluginFound(603);

		private int m_code;
		private PluginErrorCode(int code)
		{
			this.m_code = code;
		}
		public final int getCode()
		{
			return m_code;
	    }
	}
	
	public enum ActivityMonitorErrorCode
	{
		NoError(700),
		FailedWithExceptionLog(701),
		InvalidDate(702),
		ConvertDateException(703);

		private int m_code;
		private ActivityMonitorErrorCode(int code)
		{
			this.m_code = code;
		}
		public final int getCode()
		{
			return m_code;
	    }
	}
	
	public enum VersionsServiceErrorCode
	{
		NoError(800),
		FailedWithExceptionLog(801);

		private int m_code;
		private VersionsServiceErrorCode(int code)
		{
			this.m_code = code;
		}
		public final int getCode()
		{
			return m_code;
	    }
	}
}
