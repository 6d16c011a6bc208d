package stubserver;

/** Placeholder media files that the stand-in serves under /media/: to be written. */
class Media {

	static byte[] file(String name) {
		return new byte[0];
	}

	static String type(String path) {
		return "application/octet-stream";
	}
}
