package stubserver;

/** Calls of the web-service stand-in: to be written. */
class PollCalls {

	static void register(ServiceStub stub) {
	}
}
