package stubserver;

/** Calls of the web-service stand-in: to be written. */
class PaymentGatewayStub {

	static void register(ServiceStub stub) {
	}
}
