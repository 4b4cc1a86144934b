package it.ralletix.apriliaBlueDash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.ByteBuffer;

/**
 * Log files of DataLog: rootFolder/circuitFolder/<base>_<n>.txt with a header line, one line per
 * write, and, while a circuit is selected, rootFolder/circuitFolder/<base>_<n>_track.txt with the
 * "coord;speed" track lines. n is the first number not used yet in that folder and becomes
 * LAPTAG, the tag of the lap that file records.
 */
public class FileManager {

	public static double LAPTAG = -1;

	private Writer logWriter;
	private Writer trackWriter;

	public synchronized void createNewFile(String fileBaseName, String headerLine, String circuitFolder, String rootFolder, boolean trackStatus) {
		closeLogFile();
		File folder = new File(rootFolder, circuitFolder);
		folder.mkdirs();
		int n = 0;
		while (new File(folder, fileBaseName + "_" + n + ".txt").exists()) n++;
		try {
			logWriter = new FileWriter(new File(folder, fileBaseName + "_" + n + ".txt"));
			logWriter.write(headerLine + "\n");
			logWriter.flush();
			if (trackStatus) trackWriter = new FileWriter(new File(folder, fileBaseName + "_" + n + "_track.txt"));
			LAPTAG = n;
		} catch (IOException e) {
			System.out.println("[FileManager]: cannot create log file in " + folder + ": " + e.getMessage());
			closeLogFile();
		}
	}

	/**
	 * trackLine "0" means the track position has not moved, so nothing goes to the track file.
	 */
	public synchronized void writeLine(String line, String trackLine) {
		try {
			if (logWriter != null) {
				logWriter.write(line + "\n");
				logWriter.flush();
			}
			if (trackWriter != null && !trackLine.equals("0")) {
				trackWriter.write(trackLine + "\n");
				trackWriter.flush();
			}
		} catch (IOException e) {
			System.out.println("[FileManager]: write failed: " + e.getMessage());
		}
	}

	public synchronized void closeLogFile() {
		try {
			if (logWriter != null) logWriter.close();
			if (trackWriter != null) trackWriter.close();
		} catch (IOException e) {
			System.out.println("[FileManager]: close failed: " + e.getMessage());
		}
		logWriter = null;
		trackWriter = null;
	}

	/**
	 * The whole stream as a buffer whose array() is exactly its bytes; length is the expected
	 * size.
	 */
	public static ByteBuffer readAllBytes(InputStream in, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 32));
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) out.write(chunk, 0, n);
		return ByteBuffer.wrap(out.toByteArray());
	}
}
