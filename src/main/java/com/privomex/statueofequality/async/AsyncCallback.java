/*
 * Receives a service response string from an async task when it finishes.
 */
package com.privomex.statueofequality.async;

public interface AsyncCallback {

	String serviceRes(String res);

}
