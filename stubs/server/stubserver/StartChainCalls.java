package stubserver;

/** Calls of the web-service stand-in: to be written. */
class StartChainCalls {

	static void register(ServiceStub stub) {
	}
}
