package zallavo.BQJEP100.generale;

import zallavo.BQJEP100.strutture.StrErroreF24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Turns an F24EP diagnostic file into a printable report, in fixed-width lines, both written in
 * windows-1252.
 */
public class MakeDgn {

	public static final int lRecDgn = 102;
	public static final String SPAZI = "                                                                                ";
	public static final String ASTER = "********************************************************************************";
	public static final String MINUS = "*-------------------------------------------------------------------------------";

	private static boolean creaFile(String inFile, String outFile) {

		/**
		 * Metodo che crea il file di diagnostico (WRI).
		 * 
		 * @param inFile
		 *            String
		 * @param outFile
		 *            String
		 * @return boolean
		 */

		FileInputStream fileIn = null;
		FileOutputStream fileOut = null;

		try {
			fileIn = new FileInputStream(new File(inFile));
			fileOut = new FileOutputStream(new File(outFile));
			return creaFile(fileIn, fileOut);
		} catch (Throwable t) {
			t.printStackTrace();
			return false;
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
			}
			fileOut = null;
			try {
				if (fileIn != null) {
					fileIn.close();
				}
			} catch (IOException e) {
			}
			fileIn = null;
		}
	}

	private static boolean creaFile(InputStream fileIn, OutputStream fileOut) throws Exception {

		/**
		 * Metodo che crea il file di diagnostico (WRI). I parametri sono gli Stream di input e
		 * output sul/dal quale saranno copiati i dati.
		 * 
		 * @param fileIn
		 *            InputStream
		 * @param fileOut
		 *            OutputStream
		 * @return boolean
		 * @exception Exception
		 */

		boolean rc = false;
		Vector<StrErroreF24> vErr = null;
		InputStreamReader is = null;
		OutputStreamWriter os = null;

		try {
			is = new InputStreamReader(fileIn, "windows-1252");
			os = new OutputStreamWriter(fileOut, "windows-1252");

			String line = getLine(is);
			String versione = "";

			if (line != null) {
				if (line.length() >= 15) {
					versione = line.substring(0, 15);
				}
			}

			String VERSMIN = "  F24EP v.0.0.0";

			// This is a plain string comparison, so any header sorting at or after "  F24EP
			// v.0.0.0" is accepted.
			if (versione.compareTo(VERSMIN) >= 0) {
				vErr = new Vector<StrErroreF24>();
				String riga = "";

				// A line starting with '§' opens a new record, and lines without it are appended
				// to the current one; the last record is flushed after the loop.
				while ((line = getLine(is)) != null) {
					if (riga.length() > 0) {
						if (line.charAt(0) == '§') {
							vErr.addElement(StrErroreF24.parse(riga));
							riga = "";
						}
					}
					riga += line;
				}
				if (riga.length() > 0) {
					vErr.addElement(StrErroreF24.parse(riga));
					riga = "";
				}

				StrErroreF24 errore = null;
				int oldPagam = 0;
				String oldSezione = "";
				int oldRiga = 0;
				int nErrors = vErr.size();

				for (int i = 0; i < nErrors; i++) {
					errore = vErr.elementAt(i);
					// A new payment resets section and row, so the first error of each payment
					// prints its section header again.
					if (oldPagam != errore.getProgPagam()) {
						oldSezione = "";
						oldRiga = 0;
					}
					// The sections are compared with != rather than equals, so the header is
					// printed whenever the reference changes, even for equal text.
					if (oldSezione != errore.getCodSezione()) {
						write(os, errore.toPrinterString(true, true));
						oldSezione = errore.getCodSezione();
						oldRiga = errore.getProgRiga();
					} else if (oldRiga != errore.getProgRiga()) {
						write(os, errore.toPrinterString(false, true));
						oldRiga = errore.getProgRiga();
					} else {
						write(os, errore.toPrinterString(false, false));
					}
				}
			} else {
				if (versione.startsWith("  F24EP")) {
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
					write(os,
							"* Il file selezionato non è compatibile alla presente versione del software    *\r\n");
					write(os, new StrErroreF24('I', 1).toPrinterString(false, false));
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
				} else {
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
					write(os,
							"* Il file selezionato non è un diagnostico F24.                                *\r\n");
					write(os, new StrErroreF24('I', 0).toPrinterString(false, false));
				}
			}
			rc = true;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return rc;
	}

	/**
	 * Reads one character at a time up to '\n' and drops every '\r'; it returns null only at end
	 * of stream with nothing read, so a trailing empty line is also null.
	 */
	private static String getLine(InputStreamReader is) throws IOException {

		/**
		 * Metodo che getLine.
		 * 
		 * @param is
		 *            InputStreamReader
		 * @return String
		 * @exception IOException
		 */

		String line = "";
		int c = 0;

		while ((c = is.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line += ((char) c);
			}
		}
		if (c == -1 && line.equals("")) {
			return null;
		} else {
			return line;
		}
	}

	/**
	 * With esistenza false it deletes an existing file and reports true only if the file is then
	 * gone; a directory of that name gives false.
	 */
	private static boolean isFile(String nome, boolean esistenza) {

		/**
		 * Metodo che stabilisce se nome è un file esistente( esistenza = TRUE ) o meno( esistenza
		 * = FALSE ) del sistema locale.
		 * 
		 * @param nome
		 *            String
		 * @param esistenza
		 *            boolean
		 * @return boolean
		 */

		boolean rc = true;
		File f = new File(nome);

		if (esistenza) {
			if (!(f.exists() && f.isFile())) {
				rc = false;
			}
		} else {
			if (f.exists()) {
				if (f.isFile()) {
					rc = f.delete();
					if (f.exists())
						rc = false;
				} else
					rc = false;
			}
		}
		f = null;
		return rc;
	}

	public static void main(String[] args) {

		/**
		 * Metodo che main. Poichè questa applicazione viene talvolta invocata in modo automatico
		 * dal programma di ELEP, da questo metodo si possono rilevare gli errori riportati dalla
		 * JVM.
		 * 
		 * Args[0] = Nome File di Input.
		 * 
		 * @param args
		 *            String[]
		 */

		String inFile = "";
		String outFile = "";

		if (args.length > 0 && args[0] != null) {
			if (isFile(args[0], true)) {
				inFile = args[0];
				// Replaces the last three characters of the input name, so "x.dgn" becomes
				// "x.wri".
				outFile = inFile.substring(0, inFile.length() - 3) + "wri";
				creaFile(inFile, outFile);
			} else {
				System.out.println("'File di Input' non Trovato.");
			}
		} else {
			System.out.println("Parametro 'Nome File di Input' Obbligatorio.");
		}
	}

	public static String alignToRight(String s, int len) {

		/**
		 * Metodo che allinea a destra
		 * 
		 * @param s
		 *            String
		 * @param len
		 *            int
		 * @return String
		 */

		String out = s;

		// Pads with 80 spaces at a time and then keeps the rightmost len characters, so longer
		// input is cut on the left.
		while (out.length() < len) {
			out = SPAZI + out;
		}
		out = out.substring(out.length() - len);
		return out;
	}

	public static String alignToLeft(String s, int len) {

		/**
		 * Metodo che allinea a sinistra.
		 * 
		 * @param s
		 *            String
		 * @param len
		 *            int
		 * @return String
		 */

		String out = s;

		// Pads on the right, then truncates to len, so longer input loses its tail.
		while (out.length() < len) {
			out += SPAZI;
		}
		out = out.substring(0, len);
		return out;
	}

	public static void saveErrors(Vector<StrErroreF24> v, String fn) {

		/**
		 * Metodo che save errors.
		 * 
		 * @param v
		 *            Vector
		 * @param fn
		 *            String
		 */

		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(new File(fn));
			saveErrors(v, fileOut);
		} catch (Throwable e) {
			System.out.println("Errore:" + e);
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void saveErrors(Vector<StrErroreF24> v, OutputStream fileOut) {

		/**
		 * Metodo che save errors.
		 * 
		 * @param v
		 *            Vector
		 * @param fileOut
		 *            OutputStream
		 */

		if (v.size() == 0)
			return;

		OutputStreamWriter os = null;
		try {
			os = new OutputStreamWriter(fileOut, "windows-1252");

			StrErroreF24 errore = null;
			int nErrors = v.size();
			// The padding suffixes supply defaults for a missing or short property: an unset
			// APPL_VERS becomes "000000", that is "0.0.0".
			String appl_vers = System.getProperty("APPL_VERS", "") + "000000";
			String appl_data = System.getProperty("APPL_DATA", "") + "01011900";
			// For example "010203" gives "1.2.3", and a date of "31122020" gives "31-12-2020".
			appl_vers = "" + Integer.parseInt(appl_vers.substring(0, 2)) + "."
					+ Integer.parseInt(appl_vers.substring(2, 4)) + "."
					+ Integer.parseInt(appl_vers.substring(4, 6));
			appl_data = appl_data.substring(0, 2) + "-" + appl_data.substring(2, 4) + "-" + appl_data.substring(4, 8);
			String riga = "  F24EP v." + appl_vers + " del " + appl_data;
			write(os, splitMessage(riga));

			for (int i = 0; i < nErrors; i++) {
				errore = v.elementAt(i);
				riga = errore.toCodeString();
				write(os, splitMessage(riga));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Cuts msg into 100-character lines, each ending in CRLF, padding the last one with spaces; a
	 * message that is only blanks gives "".
	 */
	private static String splitMessage(String msg) {

		/**
		 * Utility che effettua lo split di una stringa di caratteri in più righe di 100 caratteri.
		 * 
		 * @param msg
		 *            String
		 * @return String
		 */

		String appo = "";
		while (msg.trim().length() > 0) {
			if (msg.length() < 100) {
				msg += "                                                                      "
						+ "                                                                             "
						+ "                                                                ";
			}
			appo += msg.substring(0, 100) + '\r' + '\n';
			msg = msg.substring(100);
		}
		return appo;
	}

	private static void write(OutputStreamWriter os, String record) throws Exception {

		/**
		 * Metodo write.
		 * 
		 * @param os
		 *            OutputStreamWriter
		 * @param record
		 *            String
		 * @exception Exception
		 */

		os.write(record);
		// Each record is flushed right away, so the output holds everything written so far even if
		// a later step fails.
		os.flush();
	}

	/**
	 * Builds the diagnostic in memory and then formats it into os, so the same code serves both
	 * the file and the direct print.
	 */
	public static void printMessages(Vector<StrErroreF24> v, OutputStream os) {

		/**
		 * Metodo che print messages.
		 * 
		 * @param v
		 *            Vector
		 * @param os
		 *            OutputStream
		 */

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		saveErrors(v, baos);
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		try {
			MakeDgn.creaFile(bais, os);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
