/*
 * Stores and checks a CRC32 checksum kept inside the file it covers, in an 8-byte field at offset
 * 1712 that holds the checksum as uppercase hex. The checksum covers the whole file, with that
 * field counted as 8 blanks so the stored value does not affect itself. makeAutentica writes the
 * version fields and flag bytes, blanks the field, computes the hash, then writes it.
 * isAutenticato recomputes the hash and compares it with the stored bytes, and removeAutentica
 * clears the status byte and the field. computeHash returns eight spaces on every failure, and
 * callers detect this with trim().
 */
package zallavo.BQJEP100.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public class CheckAuth {
	
	/**
	 * Values for makeAutentica's PackType: they select where the version number and date go and
	 * which value goes in byte 1787.
	 */
	public static final String PackType_COMPILAZIONE = "COMPILAZIONE";
	public static final String PackType_CONTROLLI = "CONTROLLI";
	

	/* ReadHash */
	private static String readHash(String filename) {

		// Stays "" unless all 8 bytes are read, so a file too short to reach the field can never
		// match a computed hash.
		String hashCode = new String("");
		RandomAccessFile RAF = null;
		boolean RAFOpened = false;
		try {
			byte[] crc = new byte[8];
			RAF = new RandomAccessFile(filename, "r");
			RAFOpened = true;
			RAF.seek(1712);
			int nBytesRead = RAF.read(crc);
			if (nBytesRead == crc.length)
				hashCode = new String(crc);

			RAF.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(RAF!=null && RAFOpened) RAF.close();
			} catch (Throwable e) {}
		}
		return hashCode;
	}

	/* Compute Hash */
	private static String computeHash(String filename) {

		// Eight spaces is the failure result; callers test for it with trim().length().
		String CRCHex = new String("        ");

		File in = new File(filename);
		if (!in.exists()) {
			System.out.println("Attenzione! Il file '" + filename + "' non esiste.");
			return CRCHex;
		}
		if (!in.canRead()) {
			System.out.println("Attenzione! Il file '" + filename + "' non può essere letto.");
			return CRCHex;
		}
		int size = (int) in.length();
		if (size == 0) {
			System.out.println("Attenzione! Il file '" + filename + "' è vuoto.");
			return CRCHex;
		}
		// Files under 7600 bytes are rejected before any hashing.
		if (size < 7600) {
			System.out.println("Attenzione! Il file '" + filename + "' non è un 'File/Flusso di F24 Telematico/i'.");
			return CRCHex;
		}
		
		CRC32 crc = new CRC32();
		crc.reset();
		FileInputStream fin = null;
		boolean finOpened = false;
		try {
			fin = new FileInputStream(in);
			finOpened = true;
			byte[] b1 = new byte[1712];
			byte[] b3 = new byte[65335];
			int bytes_letti = 0;
			while (bytes_letti < size) {
				int bytes_scritti = 0;
				// The first pass hashes the 1712 bytes before the field, reads past the 8 stored
				// bytes and feeds 8 blanks in their place; the rest of the file follows in chunks
				// of up to 65335 bytes.
				if (bytes_letti == 0) {
					bytes_scritti = fin.read(b1);
					bytes_letti += bytes_scritti;
					crc.update(b1, 0, bytes_scritti);
					// the 8 bytes of the stored hash are replaced by blanks
					bytes_scritti = fin.read(b1, 0, 8);
					bytes_letti += bytes_scritti;
					crc.update("        ".getBytes(), 0, 8);
				}
				bytes_scritti = fin.read(b3);
				bytes_letti += bytes_scritti;
				if (bytes_letti <= size)
					crc.update(b3, 0, bytes_scritti);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return CRCHex;
	    } finally {
	    	try {
				if(fin!=null && finOpened) fin.close();
			} catch (IOException e) {}
	    }

		// Pads and keeps the last 8 characters so the result always fills the field: a CRC of
		// 0x1A2B becomes "000000001A2B", then "00001A2B".
		CRCHex = "00000000" + Long.toHexString(crc.getValue()).toUpperCase();
		CRCHex = CRCHex.substring(CRCHex.length() - 8);
		return CRCHex;
	}

	/* isAutenticato */
	public static boolean isAutenticato(String fileName) {
		String hashFile = computeHash(fileName);
		String hashAutentica = readHash(fileName);
		// Un hash a spazi indica che il calcolo non e' stato possibile
		return (hashFile.trim().length() > 0 && hashFile.equals(hashAutentica));
	}


	/* makeAutentica */
	public static boolean makeAutentica(String fileName, boolean soloENTRATEL, String PackType, String numeroVersione, String dataVersione) {
		boolean rc = false;
		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(fileName, "rw");
			
			// With any other PackType no version bytes are written and byte 1787 below is left
			// untouched; writeBytes writes one byte per char with no length check, so the caller's
			// strings decide how many bytes change.
			if(PackType.equals(PackType_COMPILAZIONE)) {
				RAF.seek(440);
				RAF.writeBytes(numeroVersione);
				RAF.seek(446);
				RAF.writeBytes(dataVersione);
			} else if(PackType.equals(PackType_CONTROLLI)) {
				RAF.seek(1697);
				RAF.writeBytes(numeroVersione);
				RAF.seek(1703);
				RAF.writeBytes(dataVersione);
			}

			// stato di ACTIVE
			RAF.seek(1711);
			RAF.writeBytes("1");
			// hash - provvisorio = stringa vuota
			RAF.seek(1712);
			// If hashing fails below, the field is left blank, and isAutenticato then returns
			// false.
			RAF.writeBytes("        ");
			// pacchetto per solo Entratel o no
			RAF.seek(1786);
			if (soloENTRATEL)
				RAF.writeBytes("1");
			else
				RAF.writeBytes("0");
			// pacchetto di Controlli o di Compilazione
			RAF.seek(1787);
			if(PackType.equals(PackType_CONTROLLI)) {
				RAF.writeBytes("1");
			} else if(PackType.equals(PackType_COMPILAZIONE)) {
				RAF.writeBytes("0");
			}
			RAF.close();

			// Hash
			String hashCode = computeHash(fileName);
			// On the blank failure result, returns false with the field still blank.
			if (hashCode.trim().length() == 0)
				return rc;

			RAF = new RandomAccessFile(fileName, "rw");
			RAF.seek(1712);
			RAF.writeBytes(hashCode);
			RAF.close();

			rc = true;

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				// Also runs after the close above; if the constructor threw, RAF is null and the
				// resulting exception is swallowed here.
				RAF.close();
			} catch (Throwable e) {}
		}
		return rc;
	}

	/* removeAutentica */
	public static boolean removeAutentica(String fileName) {
		boolean rc = false;
		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(fileName, "rw");
			// Stato = 0 => Non Autentica
			RAF.seek(1711);
			// After this, isAutenticato returns false, because eight blanks never equal an 8-digit
			// hex hash.
			RAF.writeBytes("0");
			// Hash = stringa vuota
			RAF.seek(1712);
			RAF.writeBytes("        ");
			RAF.close();
			rc = true;

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				RAF.close();
			} catch (Throwable e) {}
		}
		return rc;
	}

}
