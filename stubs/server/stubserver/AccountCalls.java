package stubserver;

/** Calls of the web-service stand-in: to be written. */
class AccountCalls {

	static void register(ServiceStub stub) {
	}
}
