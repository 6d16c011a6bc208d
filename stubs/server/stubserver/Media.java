package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Placeholder media files that the stand-in serves under /media/ in place of the service's
 * photos, videos, audios, documents and linked pages: made in code by the name's extension (a
 * small coloured PNG, half a second of silent WAV, a one-page PDF, an MP4 without tracks, an
 * HTML page).
 */
class Media {

	private static final int[] COLOURS = { 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00897B };

	/**
	 * Unlike the service's stored photos, videos, audios, documents and pages, the bytes here are
	 * made afresh from the name alone, so every request for one name gets the same placeholder
	 * content (for a PNG, only the colour varies, picked by the name's hash).
	 */
	static byte[] file(String name) throws Exception {
		switch (extension(name)) {
		case "png":
			return png(COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
		case "wav":
			return wav();
		case "pdf":
			return pdf("Placeholder document " + name);
		case "mp4":
			return mp4();
		case "html":
			return ("<html><body><h1>Placeholder page</h1><p>" + name + "</p></body></html>")
					.getBytes(StandardCharsets.UTF_8);
		default:
			throw new FileNotFoundException(name);
		}
	}

	static String type(String path) {
		switch (extension(path)) {
		case "png":
			return "image/png";
		case "wav":
			return "audio/wav";
		case "pdf":
			return "application/pdf";
		case "mp4":
			return "video/mp4";
		case "html":
			return "text/html; charset=utf-8";
		default:
			return "application/octet-stream";
		}
	}

	private static String extension(String name) {
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}

	/** A 64x64 image in one colour with a white diagonal band. */
	private static byte[] png(int colour) throws Exception {
		int size = 64;
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			pixels.write(0);
			for (int x = 0; x < size; x++) {
				int c = Math.abs(x - y) < 6 ? 0xFFFFFF : colour;
				pixels.write(c >> 16);
				pixels.write(c >> 8 & 0xFF);
				pixels.write(c & 0xFF);
			}
		}
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(packed, new Deflater());
		deflater.write(pixels.toByteArray());
		deflater.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
				.put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(out, "IDAT", packed.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
		out.writeBytes(name);
		out.writeBytes(body);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Half a second of silence: 8 kHz, mono, 8 bit. */
	private static byte[] wav() {
		int samples = 4000;
		ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
				.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		while (wav.hasRemaining()) {
			wav.put((byte) 0x80);
		}
		return wav.array();
	}

	/** One page that shows the text in one line. */
	private static byte[] pdf(String text) {
		String content = "BT /F1 12 Tf 20 90 Td (" + text + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 320 180] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start)
				.append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** An MP4 file of one second with no tracks: the ftyp box and a movie header. */
	private static byte[] mp4() {
		ByteBuffer mp4 = ByteBuffer.allocate(20 + 116);
		mp4.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
				.put("isom".getBytes(StandardCharsets.US_ASCII));
		mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
		mp4.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
				.putInt(1000).putInt(1000).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
		for (int m : new int[] { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 }) {
			mp4.putInt(m);
		}
		mp4.put(new byte[24]).putInt(1);
		return mp4.array();
	}
}
