/*
 * Checks that F24EPFactory builds records from DatiF24EP, saves them and reads them back from a
 * path or a stream. It also checks that reading rejects records after Z, that only a file without
 * grave errors yields a corrected F24EP, and that signing fills HASH_CODE_CONTR. The tables folder
 * is set once for the whole class.
 */
package zallavo.BQJEP100.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.BQJEP100.strutture.CtrlSysException;
import zallavo.BQJEP100.strutture.DatiF24EP;
import zallavo.BQJEP100.strutture.DatiPagamentoEP;
import zallavo.BQJEP100.strutture.FileF24EP;
import zallavo.BQJEP100.strutture.RigaF24EP;

public class F24EPFactoryTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@BeforeClass
	public static void tabelle() {
		System.setProperty("PATH_RESOURCES", F24DiProva.PATH_RESOURCES);
	}

	@Test
	public void componeSalvaERilegge() throws Exception {
		F24EPFactory factory = new F24EPFactory(F24DiProva.dati());
		assertTrue(factory.getRiepilogo().contains("formalmente corretto"));
		// Record A and record Z hold zero-padded counters; the M total is formatted with Italian
		// separators and padded, hence trim().
		assertEquals("001", factory.getContenutoCampo(0, 0, 'A', "NUM_INVII_TELEM"));
		assertEquals("000000001", factory.getContenutoCampo(0, 0, 'Z', "N_REC_V"));
		assertEquals("1.244,56", factory.getContenutoCampo(1, 0, 'M', "DISPLAY_SALDO_TOT").trim());

		// Round trip: the saved file is parsed by the path constructor and compared field by field
		// with the input data.
		DatiF24EP riletti = new F24EPFactory(F24DiProva.salva(factory, cartella.getRoot(), "f.f24")).getDatiF24();
		assertEquals("00743110157", riletti.getAnagraficaFornitore().getCodiceFiscale());
		assertEquals(1, riletti.getNumPagamenti());
		DatiPagamentoEP pagamento = riletti.getPagamento(1);
		assertEquals("01114601006", pagamento.getAnagraficaContribuente().getCodiceFiscale());
		assertEquals("COMUNE DI ESEMPIO", pagamento.getAnagraficaContribuente().getDenominazione());
		assertEquals("03245", pagamento.getCONTO_CAB());
		assertEquals(124456, pagamento.getSaldoFinale());
		assertEquals(2, pagamento.getRigheF24EP().size());
		RigaF24EP riga = pagamento.getRigheF24EP().elementAt(1);
		// The row string is tributo (4), ente padded to 4 as "08  ", rate (4), year (4) and the
		// debit in 15 zero-padded digits: 4+4+4+4+15 = 31 characters.
		assertEquals("381R08  00122024000000000001000", riga.getString().substring(0, 31));
	}

	@Test
	public void rileggeDaStreamERifiutaRecordDopoZ() throws Exception {
		String nome = F24DiProva.salva(new F24EPFactory(F24DiProva.dati()), cartella.getRoot(), "f.f24");
		byte[] file = Files.readAllBytes(Paths.get(nome));
		// Uno stream che consegna pochi byte per volta
		InputStream lento = new FilterInputStream(new ByteArrayInputStream(file)) {
			// Caps each read at 100 bytes, and available() returns 0, so the parser must loop
			// until the stream ends.
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 100));
			}

			public int available() {
				return 0;
			}
		};
		assertEquals(1, new F24EPFactory(new FileF24EP(lento)).getDatiF24().getNumPagamenti());
		// Un pagamento dopo il record Z
		Files.write(Paths.get(nome), Arrays.copyOfRange(file, 1900, 5700), StandardOpenOption.APPEND);
		try {
			new F24EPFactory(nome);
			fail("record dopo il record Z accettati");
		}
		catch (CtrlSysException e) {
			assertTrue(e.getMessage().contains("RECORD Z"));
		}
	}

	@Test
	public void fileCorrettoSoloSenzaErroriGravi() throws Exception {
		F24EPFactory factory = new F24EPFactory(F24DiProva.dati());
		// Checks a single character at index 1711 of record A in the corrected file.
		assertEquals("1", factory.getF24EPCorretto().getRecA().substring(1711, 1712));
		// The tax code ends in 7 instead of 6, so its check digit fails and the error counts as
		// grave.
		factory = new F24EPFactory(F24DiProva.dati("16-01-2025", "01114601007", "C"));
		try {
			factory.getF24EPCorretto();
			fail("file con errori accettato");
		}
		catch (CtrlSysException e) {
			assertTrue(e.getMessage().contains("errori di tipo grave"));
		}
	}

	@Test
	public void firmaValorizzaHashCodeContr() throws Exception {
		F24EPFactory factory = new F24EPFactory(F24DiProva.dati());
		// The field holds eight spaces before signing and eight uppercase hex digits after.
		assertEquals("        ", factory.getContenutoCampo(0, 0, 'A', "HASH_CODE_CONTR"));
		factory.firma();
		assertTrue(factory.getContenutoCampo(0, 0, 'A', "HASH_CODE_CONTR").matches("[0-9A-F]{8}"));
	}
}
