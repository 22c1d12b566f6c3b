/*
 * Tests MakeDgn, which turns a diagnostic file written by CtrlFile into a .wri report or prints a
 * list of errors to a stream. Report files are read as windows-1252, the charset that decodes the
 * accented text checked here.
 */
package zallavo.BQJEP100.generale;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.BQJEP100.main.CtrlFile;
import zallavo.BQJEP100.strutture.StrErroreF24;
import zallavo.BQJEP100.utility.F24DiProva;
import zallavo.BQJEP100.utility.F24EPFactory;

public class MakeDgnTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private String leggi(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), Charset.forName("windows-1252"));
	}

	@Test
	public void reportDaDiagnostico() throws Exception {
		// Saves the sample F24 data, runs CtrlFile to write ok.dgn, then MakeDgn writes ok.wri
		// beside it under the same base name.
		String f24 = F24DiProva.salva(new F24EPFactory(F24DiProva.dati()), cartella.getRoot(), "ok.f24");
		File dgn = new File(cartella.getRoot(), "ok.dgn");
		CtrlFile.main(new String[] { f24, dgn.getPath() });
		MakeDgn.main(new String[] { dgn.getPath() });
		String report = leggi(new File(cartella.getRoot(), "ok.wri"));
		assertTrue(report.startsWith("********************************************************************************\r\n"));
		assertTrue(report.contains("*=================> ESITO DEI CONTROLLI : VALIDAZIONE OK! <====================*"));
		// The sample passes, but its payment date is before today, so the report carries a warning
		// next to the OK outcome.
		assertTrue(report.contains("+>ATTENZIONE!>'DATA PRECEDENTE ALLA DATA ODIERNA'"));
	}

	@Test
	public void fileNonDiagnostico() throws Exception {
		// A file that is not a diagnostic still yields a .wri, holding a message saying so, and
		// main does not throw.
		File altro = cartella.newFile("altro.dgn");
		Files.write(altro.toPath(), "testo\r\n".getBytes("windows-1252"));
		MakeDgn.main(new String[] { altro.getPath() });
		assertTrue(leggi(new File(cartella.getRoot(), "altro.wri")).contains("non è un diagnostico F24"));
	}

	@Test
	public void stampaSuStream() throws Exception {
		Vector<StrErroreF24> errori = new Vector<StrErroreF24>();
		// Un '#' nel valore non sposta i campi del diagnostico
		errori.addElement(new StrErroreF24('E', 5, 'M', "DISPLAY_SALDO_TOT", "9#99"));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// printMessages writes to any OutputStream. It turns the field code DISPLAY_SALDO_TOT into
		// its label and the error kind into its text, and quotes the value "9#99" unchanged.
		MakeDgn.printMessages(errori, os);
		String stampa = os.toString("windows-1252");
		assertTrue(stampa.contains("+>ERRORE!>'VALORE NON ATTESO' per il campo 'SALDO TOTALE A DEBITO'"));
		assertTrue(stampa.contains("> con '9#99'"));
	}
}
