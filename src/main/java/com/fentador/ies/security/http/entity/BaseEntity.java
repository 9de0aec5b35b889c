/*
 * Gson-filled reply envelope: status code, message and typed payload.
 */
package com.fentador.ies.security.http.entity;

public class BaseEntity<T> {
	public int code;
	public String msg;
	public T data;
}
