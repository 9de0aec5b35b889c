/*
 * Lookup reply payload; Gson fills both codes by field name, with no setters.
 */
package com.fentador.ies.security.http.entity;

public class InfoEntity {
	private String eleCode;
	private String registrationCode;

	public String getEleCode() { return eleCode; }

	public String getRegistrationCode() { return registrationCode; }
}
