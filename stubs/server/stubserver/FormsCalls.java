package stubserver;

/** Calls of the web-service stand-in: to be written. */
class FormsCalls {

	static void register(ServiceStub stub) {
	}
}
