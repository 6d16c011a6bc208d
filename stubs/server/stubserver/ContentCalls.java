package stubserver;

/** Calls of the web-service stand-in: to be written. */
class ContentCalls {

	static void register(ServiceStub stub) {
	}
}
