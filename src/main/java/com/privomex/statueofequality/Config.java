package com.privomex.statueofequality;

/**
 * Shared keys and the address of the server that receives the GCM registration ID.
 */
public interface Config {

	// used to share GCM regId with application server - using php app server
	String APP_SERVER_URL = "http://192.168.1.17/gcm/gcm.php?shareRegId=1";

	String MESSAGE_KEY = "Content";

}
