/*
 * Checks the formal rules of F24EPValidate: the contributor's tax code, the bank coordinates,
 * working days for the payment date, the tributo table for single rows, and the rejection of a
 * table file whose signature no longer matches. Whole files are checked through
 * F24EPFactory.getErrori(), and rows are checked directly with isRigaOK. Each expected message is
 * matched by its code-string form.
 */
package zallavo.BQJEP100.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.BQJEP100.config.ListaRegioni;
import zallavo.BQJEP100.strutture.DatiF24EP;
import zallavo.BQJEP100.strutture.RigaF24EP;
import zallavo.BQJEP100.strutture.StrErroreF24;

public class F24EPValidateTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@BeforeClass
	public static void tabelle() {
		System.setProperty("PATH_RESOURCES", F24DiProva.PATH_RESOURCES);
	}

	/** I messaggi di errore e avvertimento della verifica, in forma di codice. */
	private String errori(DatiF24EP dati) throws Exception {
		// Keeps only error and warning entries, one code string per line, so a test can search the
		// text for one message.
		String s = "";
		for (StrErroreF24 e : new F24EPFactory(dati).getErrori())
			if (e.getTipo() == 'E' || e.getTipo() == 'W')
				s += e.toCodeString() + "\n";
		return s;
	}

	@Test
	public void partitaIvaConCifraDiControlloErrata() throws Exception {
		assertFalse(errori(F24DiProva.dati()).contains("§E#"));
		// Only the last digit differs from the valid code, so the check-digit rule alone produces
		// the error.
		assertTrue(errori(F24DiProva.dati("16-01-2025", "01114601007", "C")).contains("§E#2#M#0#1#0#0#CONTR_CF#01114601007"));
	}

	@Test
	public void ibanConCinOCodiceDiControlloErrati() throws Exception {
		// The IBAN is built as IT + check digits 98 + CIN + ABI + CAB + account, and the message
		// gives the CIN that was expected.
		assertTrue(errori(F24DiProva.dati("16-01-2025", "01114601006", "D")).contains("Coordinate Bancarie#IT98D0100003245000000012345#CIN errato, atteso 'C'"));
		DatiF24EP dati = F24DiProva.dati();
		// Changing only the check digits from 98 to 97 triggers the control-code error.
		dati.getPagamento(1).setCONTO_CC("97");
		assertTrue(errori(dati).contains("#codice di controllo errato#"));
	}

	@Test
	public void dataDiVersamentoNonLavorativa() throws Exception {
		// 19-01-2025 e' domenica, 25-12-2024 Natale, 21-04-2025 lunedi' dell'Angelo
		for (String data : new String[] { "19-01-2025", "25-12-2024", "21-04-2025" }) {
			String errori = errori(F24DiProva.dati(data, "01114601006", "C"));
			assertTrue(data, errori.contains("§E#5#M#0#1#0#0#DT_VERSAMENTO#" + data + "#indicare un giorno lavorativo"));
		}
		// A valid working day still yields a warning line on DT_VERSAMENTO, not an error.
		assertTrue(errori(F24DiProva.dati()).contains("§W#1#M#0#1#0#0#DT_VERSAMENTO#16-01-2025"));
	}

	@Test
	public void righeControllateSullaTabellaTributi() throws Exception {
		// Each case changes one field of a row; the expected text names that field (E_R01_C1 to
		// C6) and its value as it is padded in the row.
		Object[][] casi = {
				// riga, errore atteso ("" se corretta)
				{ F24DiProva.riga("100E", "", "0012", 2024, 100), "" },
				{ F24DiProva.riga("100E", "", "0012", 0, 100), "§E#4#V#0#0#0#0#E_R01_C4#0000" },
				{ F24DiProva.riga("100E", "", "0013", 2024, 100), "§E#2#V#0#0#0#0#E_R01_C3#0013" },
				{ F24DiProva.riga("100E", "", "0012", 2026, 100), "§E#5#V#0#0#0#0#E_R01_C4#2026" },
				{ F24DiProva.riga("100E", "RM", "0012", 2024, 100), "§E#3#V#0#0#0#0#E_R01_C2#RM  " },
				{ F24DiProva.riga("999E", "", "", 0, 100), "§E#5#V#0#0#0#0#E_R01_C1#999E" },
				{ F24DiProva.riga("380E", "", "0312", 2024, 100), "" },
				{ F24DiProva.riga("380E", "", "0403", 2024, 100), "§E#2#V#0#0#0#0#E_R01_C3#0403" },
				{ F24DiProva.riga("381R", "08", "0001", 2024, 100), "" },
				{ F24DiProva.riga("381R", "99", "0001", 2024, 100), "§E#5#V#0#0#0#0#E_R01_C2#99" },
				{ F24DiProva.riga("390R", "", "0008", 2024, 100), "" },
				{ F24DiProva.riga("390R", "", "0099", 2024, 100), "§E#5#V#0#0#0#0#E_R01_C3#0099" },
				{ F24DiProva.riga("110L", "RM", "00MI", 0, 100), "" },
				{ F24DiProva.riga("110L", "XX", "00ZZ", 0, 100), "§E#5#V#0#0#0#0#E_R01_C2#XX" },
				{ F24DiProva.riga("120L", "0001", "T301", 0, 100), "" },
				{ F24DiProva.riga("120L", "0009", "T399", 0, 100), "§E#5#V#0#0#0#0#E_R01_C3#T399" },
				{ F24DiProva.riga("385L", "H501", "", 0, 100), "" },
				{ F24DiProva.riga("386L", "H501", "", 2024, 100), "" },
				{ F24DiProva.riga("387L", "H501", "0102", 0, 100), "" },
				{ F24DiProva.riga("387L", "L219", "0102", 0, 100), "§E#5#V#0#0#0#0#E_R01_C2#L219" },
				{ F24DiProva.riga("385L", "H501", "", 0, 0), "§E#4#V#0#0#0#0#E_R01_C6#" },
		};
		for (Object[] caso : casi) {
			RigaF24EP riga = (RigaF24EP) caso[0];
			String atteso = (String) caso[1];
			Vector<StrErroreF24> v = new Vector<StrErroreF24>();
			// Rows are checked against the reference date 16012025 (ddMMyyyy), so year 2026 counts
			// as later than it and fails.
			boolean ok = F24EPValidate.isRigaOK(1, riga, "16012025", v);
			String messaggi = "";
			for (StrErroreF24 e : v)
				messaggi += e.toCodeString();
			// A row must pass exactly when no error is expected; an empty expected string is
			// contained in any text, so the second check holds for correct rows.
			assertEquals(riga.getString() + " " + messaggi, atteso.length() == 0, ok);
			assertTrue(riga.getString() + " " + messaggi, messaggi.contains(atteso));
		}
	}

	@Test
	public void tabellaConFirmaNonCorrispondenteRifiutata() throws Exception {
		File regioni = new File(F24DiProva.PATH_RESOURCES + ListaRegioni.fileName);
		byte[] contenuto = Files.readAllBytes(regioni.toPath());
		// Changing the third-last byte keeps the file readable but breaks the match with its
		// signature.
		contenuto[contenuto.length - 3] = 'X';
		Files.write(new File(cartella.getRoot(), ListaRegioni.fileName).toPath(), contenuto);
		// refresh() drops the loaded table so the altered copy is read on the next lookup.
		System.setProperty("PATH_RESOURCES", cartella.getRoot().getPath() + File.separator);
		ListaRegioni.refresh();
		try {
			ListaRegioni.getRegione("08");
			fail("tabella alterata accettata");
		}
		catch (IOException e) {
			assertTrue(e.getMessage().contains("risulta essere alterato"));
		}
		finally {
			// Restored in finally so the other tests see the real tables, even when the check
			// above fails.
			System.setProperty("PATH_RESOURCES", F24DiProva.PATH_RESOURCES);
			ListaRegioni.refresh();
		}
		// After restoring and refreshing, the real table is read again and region 08 resolves.
		assertEquals("Lazio", ListaRegioni.getRegione("08").getDescrizione());
	}
}
