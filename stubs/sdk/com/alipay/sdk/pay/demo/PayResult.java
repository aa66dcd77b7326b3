// Replacement for Alipay's PayResult: parses a result "resultStatus={...};memo={...};result={...}".
package com.alipay.sdk.pay.demo;

public class PayResult {
	private static final String STATUS = "resultStatus={";
	private String resultStatus;

	/**
	 * Keeps only resultStatus; Alipay's demo also keeps memo and result.
	 */
	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			if (param.startsWith(STATUS) && param.endsWith("}")) {
				resultStatus = param.substring(STATUS.length(), param.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
