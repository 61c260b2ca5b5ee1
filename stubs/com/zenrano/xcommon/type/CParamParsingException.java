// Stands in for the test agent's error on a missing configuration parameter.
package com.zenrano.xcommon.type;

public class CParamParsingException extends Exception {

	public CParamParsingException(String message) {
		super(message);
	}
}
