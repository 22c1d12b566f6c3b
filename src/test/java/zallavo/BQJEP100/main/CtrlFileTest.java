/*
 * Runs CtrlFile.main end to end on F24 files built by F24DiProva inside a JUnit temporary folder,
 * then checks the outcome through CtrlFile's static getters and the diagnostic file it writes. The
 * arguments are the input file, the diagnostic path and, optionally, a path for a signed copy. The
 * outcome lives in static state of CtrlFile, so each getter reports the most recent main call and
 * every assertion must follow the call it refers to.
 */
package zallavo.BQJEP100.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.BQJEP100.strutture.FileF24EP;
import zallavo.BQJEP100.strutture.StrErroreF24;
import zallavo.BQJEP100.utility.CheckAuth;
import zallavo.BQJEP100.utility.F24DiProva;
import zallavo.BQJEP100.utility.F24EPFactory;
import zallavo.BQJEP100.utility.F24EPValidate;

public class CtrlFileTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private String leggi(String nome) throws Exception {
		// The diagnostic is decoded as windows-1252, so the section-sign markers such as "§E#"
		// compare correctly.
		return new String(Files.readAllBytes(new File(nome).toPath()), Charset.forName("windows-1252"));
	}

	private String dgn(String nome) {
		// Only builds a path inside the temporary folder; the file need not exist yet.
		return new File(cartella.getRoot(), nome).getPath();
	}

	@Test
	public void fileCorrettoDaEsitoPositivo() throws Exception {
		String f24 = F24DiProva.salva(new F24EPFactory(F24DiProva.dati()), cartella.getRoot(), "ok.f24");
		CtrlFile.main(new String[] { f24, dgn("ok.dgn") });
		assertEquals(CtrlFile.esitoOK, CtrlFile.getEsito());
		assertEquals("", CtrlFile.getMainException());
		assertEquals(100, CtrlFile.getPercentuale().intValue());
		assertTrue(CtrlFile.restituisciRiepilogo().contains("risulta formalmente corretto"));
		String diagnostici = leggi(dgn("ok.dgn"));
		// A correct file still yields info and warning lines, but no line with the "§E#" error
		// prefix.
		assertTrue(diagnostici.contains("§I#15#"));
		assertTrue(diagnostici.contains("§W#1#M#"));
		assertFalse(diagnostici.contains("§E#"));
	}

	@Test
	public void saldoErratoDaEsitoNegativo() throws Exception {
		F24EPFactory factory = new F24EPFactory(F24DiProva.dati());
		// Overwrites the displayed total of the first payment's M record; the two rows add up to
		// 123456 + 1000 = 124456 cents, shown as 1.244,56.
		factory.setContenutoCampo(1, 0, 'M', "DISPLAY_SALDO_TOT", "9,99");
		String f24 = F24DiProva.salva(factory, cartella.getRoot(), "ko.f24");
		CtrlFile.main(new String[] { f24, dgn("ko.dgn") });
		assertEquals(CtrlFile.esitoNOK, CtrlFile.getEsito());
		String diagnostici = leggi(dgn("ko.dgn"));
		// The error line carries the field name and the wrong value, and the text below it carries
		// the expected total.
		assertTrue(diagnostici.contains("§E#5#M#0#1#0#0#DISPLAY_SALDO_TOT#9,99"));
		assertTrue(diagnostici.contains("valore atteso 1.244,56"));
	}

	@Test
	public void fileMancanteNelDiagnosticoTemp() throws Exception {
		String mancante = new File(cartella.getRoot(), "mancante.f24").getPath();
		// With a diagnostic named TEMPF24A0.DGN, the missing-file message is written into that
		// file.
		CtrlFile.main(new String[] { mancante, dgn("TEMPF24A0.DGN") });
		assertEquals(CtrlFile.esitoNOK, CtrlFile.getEsito());
		assertTrue(leggi(dgn("TEMPF24A0.DGN")).contains("File telematico '" + mancante + "' non Trovato."));
		// In modalita' ospitata il messaggio resta al chiamante e nessun diagnostico viene scritto
		CtrlFile.main(new String[] { mancante, dgn("ospite.dgn") });
		assertTrue(CtrlFile.getMainException().contains("non Trovato"));
		assertFalse(new File(dgn("ospite.dgn")).exists());
	}

	@Test
	public void copiaConformeFirmata() throws Exception {
		String f24 = F24DiProva.salva(new F24EPFactory(F24DiProva.dati()), cartella.getRoot(), "ok.f24");
		byte[] originale = Files.readAllBytes(new File(f24).toPath());
		String firmato = dgn("firmato.f24");
		CtrlFile.main(new String[] { f24, dgn("ok.dgn"), firmato });
		assertEquals(CtrlFile.esitoOK, CtrlFile.getEsito());
		// Only the third path receives the signed copy; the source file stays byte for byte the
		// same and unsigned.
		assertTrue(CheckAuth.isAutenticato(firmato));
		assertTrue(java.util.Arrays.equals(originale, Files.readAllBytes(new File(f24).toPath())));
		assertFalse(CheckAuth.isAutenticato(f24));
		// removeAutentica returns true and leaves the copy unsigned.
		assertTrue(CheckAuth.removeAutentica(firmato));
		assertFalse(CheckAuth.isAutenticato(firmato));
		// Un file troppo corto, con la firma a spazi, non risulta autenticato
		File corto = cartella.newFile("corto.f24");
		// The file holds 1900 spaces encoded as windows-1252.
		Files.write(corto.toPath(), String.format("%1900s", "").getBytes("windows-1252"));
		assertFalse(CheckAuth.isAutenticato(corto.getPath()));

		// Un file con errori non produce la copia firmata
		F24EPFactory factory = new F24EPFactory(F24DiProva.dati());
		factory.setContenutoCampo(1, 0, 'M', "DISPLAY_SALDO_TOT", "9,99");
		String ko = F24DiProva.salva(factory, cartella.getRoot(), "ko.f24");
		// The esito is NOK here, so no copy is written to the third path.
		CtrlFile.main(new String[] { ko, dgn("ko.dgn"), dgn("ko-firmato.f24") });
		assertEquals(CtrlFile.esitoNOK, CtrlFile.getEsito());
		assertFalse(new File(dgn("ko-firmato.f24")).exists());
	}

	@Test
	public void percentualeAvanzaOltre10DuranteIControlli() throws Exception {
		// This class has no @BeforeClass, so the table folder is set here before validation runs
		// directly.
		System.setProperty("PATH_RESOURCES", F24DiProva.PATH_RESOURCES);
		String f24 = F24DiProva.salva(new F24EPFactory(F24DiProva.dati()), cartella.getRoot(), "ok.f24");
		// Puts the progress at a known starting point, so the check below shows that validation
		// moved it past 11 without passing 90.
		CtrlFile.refreshPercentuale(100, 10);
		new F24EPValidate(new FileF24EP(f24)).controlla(new Vector<StrErroreF24>());
		int percentuale = CtrlFile.getPercentuale().intValue();
		assertTrue(percentuale > 11 && percentuale <= 90);
	}
}
