/*
 * Validates and normalizes request strings, and turns each failed check into an
 * OnlineResponseException with BAD_REQUEST status; the trim and lowercase helpers delegate to
 * these checks and return the normalized value.
 */
package welnobex.cashregister.utils;

import welnobex.cashregister.OnlineResponseException;
import welnobex.cashregister.ws.Response;

public class StringUtils {

	public static String throwExIfStringIsNullOrEmpty(String value, String errorMsg) throws OnlineResponseException{
		if(value == null || value.isEmpty()){
			throw new OnlineResponseException(Response.Status.BAD_REQUEST, OnlineResponseException.NONE, errorMsg);
		}
		
		return value;
	}
	
	public static String throwExIfStringIsNull(String value, String errorMsg) throws OnlineResponseException{
		if(value == null){
			throw new OnlineResponseException(Response.Status.BAD_REQUEST, OnlineResponseException.NONE, errorMsg);
		}
		
		return value;
	}
	
	/**
	 * Trimming happens before the emptiness check, so a blanks-only value is rejected.
	 */
	public static String trimExForNullOrEmpty(String value, String errorMsg) throws OnlineResponseException{
		return throwExIfStringIsNullOrEmpty(value == null ? null : value.trim(), errorMsg);
	}
	
	/**
	 * Unlike trimExForNullOrEmpty, this trims after the check, so "  " passes and comes back as an
	 * empty string.
	 */
	public static String trimExForNull(String value, String errorMsg) throws OnlineResponseException{
		return throwExIfStringIsNull(value, errorMsg).trim();
	}

	/**
	 * Lowercasing uses the default locale.
	 */
	public static String trimToLowerExForNullOrEmpty(String value, String errorMsg) throws OnlineResponseException{
		return trimExForNullOrEmpty(value, errorMsg).toLowerCase();
	}
	
	public static String trimToLowerExForNull(String value, String errorMsg) throws OnlineResponseException{
		return trimExForNull(value, errorMsg).toLowerCase();
	}
	
	/**
	 * This is the inverse check: only null or "" pass, and the value is returned unchanged.
	 */
	public static String throwExForNotNullAndNotEmpty(String value, String errorMsg) throws OnlineResponseException{
		if(value != null && !value.isEmpty()){
			throw new OnlineResponseException(Response.Status.BAD_REQUEST, OnlineResponseException.NONE, errorMsg);
		}
		return value;
	}
	
	/**
	 * Strips a leading uppercase "RO", then every space, so "RO 123 45" becomes "12345"; a
	 * lowercase "ro" is kept, and a null cif throws NullPointerException.
	 */
	public static String getCifWithoutRoAndBlanks(String cif){
		if(cif.startsWith("RO")){			
			cif = cif.substring(2, cif.length());
		}		
		cif = cif.replace(" ", "");
		return cif;
	}
}
