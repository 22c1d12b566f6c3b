/*
 * Tests F24Interm, a file of submissions each made of an M and a V record. Submissions are built
 * in memory, saved and reopened, and the header A and trailer Z fields written on save are
 * checked. A second test checks that apri rejects a wrong extension and records out of sequence,
 * leaving the object CLOSED.
 */
package talvalix.BQJAA000.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class F24IntermTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/**
	 * A blank 1898-character string, used as the starting content of every M and V record.
	 */
	private static String spazi() {
		return String.format("%1898s", "");
	}

	/**
	 * Adds a submission with blank M and V records, then fills its fields using getNRecM as the
	 * submission number. The second index picks the record inside the submission: 0 for M, 1 for
	 * V.
	 */
	private void addInvio(F24Interm f, String cf, String denom, String saldo) throws Exception {
		InvioF24 invio = new InvioF24(1898);
		invio.setRecM(spazi());
		invio.setRecV(1, spazi());
		f.addInvio(invio);
		int n = f.getNRecM();
		f.setContenutoCampo(n, 0, 'M', "TP_REC", "M");
		f.setContenutoCampo(n, 0, 'M', "CONTR_CF", cf);
		f.setContenutoCampo(n, 0, 'M', "FLAG_VERS", "0");
		f.setContenutoCampo(n, 0, 'M', "CONTR_DENOM", denom);
		f.setContenutoCampo(n, 0, 'M', "DT_VERSAMENTO", "16-01-2025");
		f.setContenutoCampo(n, 0, 'M', "DISPLAY_SALDO_TOT", saldo);
		f.setContenutoCampo(n, 1, 'V', "TP_REC", "V");
	}

	@Test
	public void nuovoSalvaERiapri() throws Exception {
		F24Interm f = new F24Interm();
		f.nuovo();
		addInvio(f, "01114601006", "COMUNE DI ESEMPIO", "123456");
		addInvio(f, "00743110157", "ALTRO", "5");
		addInvio(f, "00000000000", "DA TOGLIERE", "100");
		// removeInvio uses the same one-based numbering, so removeInvio(2) drops "ALTRO", not "DA
		// TOGLIERE". The remaining totals, 123456 + 100 cents, give the 123556 checked after
		// renumerate.
		f.removeInvio(2);
		f.renumerate();
		assertEquals(123556, f.SaldoTotale);
		String nome = new File(cartella.getRoot(), "invii.F24").getPath();
		f.salva(nome);

		F24Interm riaperto = new F24Interm();
		riaperto.apri(nome);
		assertEquals(F24Interm.SAVED, riaperto.getStato());
		assertEquals(2, riaperto.getNRecM());
		// On save the header gets the submission count 002 and the code F24A0, and the trailer
		// gets the V count. Each V record gets its progressive number, and the second total is
		// rewritten from 100 cents as "1,00" padded to the field width.
		assertEquals("002", riaperto.getContenutoCampo(0, 0, 'A', "NUM_INVII_TELEM"));
		assertEquals("F24A0", riaperto.getContenutoCampo(0, 0, 'A', "COD_FORN"));
		assertEquals("000000002", riaperto.getContenutoCampo(0, 0, 'Z', "N_REC_V"));
		assertEquals("00000002", riaperto.getContenutoCampo(2, 1, 'V', "PROG_MOD"));
		assertEquals("1,00           ", riaperto.getContenutoCampo(2, 0, 'M', "DISPLAY_SALDO_TOT"));

		Vector righe = riaperto.getRowsForGrid();
		assertEquals(2, righe.size());
		ItemGrid riga = (ItemGrid) righe.elementAt(0);
		// A grid row holds an empty first column, the contributor code plus .F24, the name, the
		// date, the formatted amount and an empty last column. Its hidden object is the
		// F24Properties holding the amount in cents.
		assertEquals("[, 01114601006.F24, COMUNE DI ESEMPIO, 16-01-2025, 1.234,56, ]", riga.getVisibleRow().toString());
		F24Properties props = (F24Properties) riga.getHideObject();
		assertEquals(123456, props.getImportoCent());
		assertEquals("Contribuente", props.getDescrVersante());
		assertEquals(123556, riaperto.SaldoTotale);
	}

	@Test
	public void apriRifiutaEstensioneESequenzaErrate() throws Exception {
		F24Interm f = new F24Interm();
		// The extension is checked first; this .txt file does not even exist, and the message is
		// about the file type.
		try {
			f.apri(new File(cartella.getRoot(), "invii.txt").getPath());
			fail("estensione accettata");
		}
		catch (Exception e) {
			assertEquals("Apri F24: Tipo file non congruente", e.getMessage());
		}
		f.nuovo();
		addInvio(f, "01114601006", "COMUNE DI ESEMPIO", "100");
		f.renumerate();
		// apri accepts .T24 as well as .F24, so the following failures come from the contents, not
		// the name.
		String nome = new File(cartella.getRoot(), "invii.T24").getPath();
		f.salva(nome);
		// Prima un invio (M e V) dopo il record Z, poi anche il record V al posto del record M
		byte[] dopoZ = Files.readAllBytes(Paths.get(nome));
		// The offsets show records of 1900 bytes each (A at 0, M at 1900, V at 3800, Z at 5700),
		// so copying bytes 1900 to 5700 appends a whole submission after the Z trailer.
		Files.write(Paths.get(nome), Arrays.copyOfRange(dopoZ, 1900, 5700), StandardOpenOption.APPEND);
		// After the first failure, the record type byte of the first M record at offset 1900 is
		// overwritten with 'V', so the second pass fails earlier with the same message. The state
		// is CLOSED after each failure.
		for (int volta = 0; volta < 2; volta++) {
			try {
				f.apri(nome);
				fail("sequenza accettata");
			}
			catch (Exception e) {
				assertEquals("Apri F24: Record Fuori Sequenza.", e.getMessage());
			}
			assertEquals(F24Interm.CLOSED, f.getStato());
			RandomAccessFile raf = new RandomAccessFile(nome, "rw");
			raf.seek(1900);
			raf.write('V');
			raf.close();
		}
	}
}
