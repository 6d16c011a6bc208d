package stubserver;

/** Calls of the web-service stand-in: to be written. */
class MembershipCalls {

	static void register(ServiceStub stub) {
	}
}
