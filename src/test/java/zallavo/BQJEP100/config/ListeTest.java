/*
 * Tests the lookup lists for regions, provinces, municipalities, tributo codes and local bodies,
 * read from the test tables folder. Each list offers lookup by code, Item vectors for combo boxes,
 * and findIndex over a ComboBoxDoc built from those vectors.
 */
package zallavo.BQJEP100.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import talvalix.BQJAA000.models.ComboBoxDoc;
import talvalix.BQJAA000.models.Item;
import zallavo.BQJEP100.utility.F24DiProva;

public class ListeTest {

	/**
	 * Runs once before the tests so that every list reads its tables from the test resource
	 * folder.
	 */
	@BeforeClass
	public static void tabelle() {
		System.setProperty("PATH_RESOURCES", F24DiProva.PATH_RESOURCES);
	}

	@Test
	public void regioniEProvince() throws Exception {
		assertEquals("Lazio", ListaRegioni.getRegione("08").getDescrizione());
		assertEquals("Lazio", ListaRegioni.getItemRegione("08").toString());
		ComboBoxDoc cmb = new ComboBoxDoc(ListaRegioni.getVRegioni());
		// findIndex returns the position of the code in the combo list (7 for "08", Lazio) and -1
		// when the code is absent.
		assertEquals(7, ListaRegioni.findIndex(cmb, "08"));
		assertEquals("Lazio", cmb.getElementAt(7).toString());
		assertEquals(-1, ListaRegioni.findIndex(cmb, "99"));

		assertEquals("Roma (RM)", ListaProvincie.getProvRisco("RM").getDescrizione());
		// PS e FO solo come province di nascita, piu' le voci aggiunte
		assertNull(ListaProvincie.getProvRisco("PS"));
		assertEquals("Pesaro (PS)", ListaProvincie.getProvNasc("PS").getDescrizione());
		// Each province list has its own members: PS is absent from the getProvRisco list yet
		// found by getProvNasc, and FU is not a residence province while EE is.
		assertNull(ListaProvincie.getProvResid("FU"));
		assertEquals("Stato Estero (EE)", ListaProvincie.getProvResid("EE").getDescrizione());
		Vector<Item> nascita = ListaProvincie.getVProvNasc();
		String voci = "";
		for (Item i : nascita)
			voci += i + ";";
		assertTrue(voci.endsWith("* Fiume;* Pola;* Zara;** Stato Estero **;"));
		assertTrue(ListaProvincie.getStrProvRisco().contains("[RM]"));
		// findIndex on a ComboBoxDoc agrees with the position of the Item that getItem returns for
		// the same code.
		assertEquals(nascita.indexOf(ListaProvincie.getItem("RM")),
				ListaProvincie.findIndex(new ComboBoxDoc(nascita), "RM"));
	}

	@Test
	public void tabelleDallaCartellaDiLavoroSenzaPathResources() throws Exception {
		// Without PATH_RESOURCES the tables are looked for under user.dir. refresh reloads them so
		// the change takes effect, and finally restores both properties and reloads again so that
		// later tests see the normal tables.
		String dir = System.getProperty("user.dir");
		System.clearProperty("PATH_RESOURCES");
		System.setProperty("user.dir", new java.io.File(F24DiProva.PATH_RESOURCES).getPath());
		ListaRegioni.refresh();
		try {
			assertEquals("Lazio", ListaRegioni.getRegione("08").getDescrizione());
		}
		finally {
			System.setProperty("user.dir", dir);
			tabelle();
			ListaRegioni.refresh();
		}
	}

	@Test
	public void comuniTributiEdEnti() throws Exception {
		assertEquals("ROMA", ListaComuni.getComune("H501").getDescrizione());
		assertEquals("TORINO", ListaComuni.getComuneXGruppo("G", "L219").getDescrizione());
		// getComuneXGruppo finds L219 only under group G and returns null for H.
		assertNull(ListaComuni.getComuneXGruppo("H", "L219"));
		Vector<Item> milano = ListaComuni.getVComuXProv("MI");
		// findIndex for municipalities matches both the code and the name.
		assertEquals(0, ListaComuni.findIndex(new ComboBoxDoc(milano), "F205", "MILANO"));

		// getSezione returns the section letter, here the same as the last character of the code,
		// and getRateazione gives "00T2" for 110L.
		assertEquals("R", ListaTributiEP.getTributo("381R").getSezione());
		assertEquals("L", ListaTributiEP.getTributo("385L").getSezione());
		assertEquals("00T2", ListaTributiEP.getTributo("110L").getRateazione());
		Vector sezioni = ListaTributiEP.getVSezioni();
		assertEquals("[, * Tutti *, Erario, Regioni, Enti Locali]", sezioni.toString());
		ComboBoxDoc tributi = new ComboBoxDoc(ListaTributiEP.getVTributi("R"));
		// In the list for section R, 390R sits at index 1.
		assertEquals(1, ListaTributiEP.findIndex(tributi, "390R"));

		assertEquals("0001 - Ente locale di esempio", ListaEntiLocali.getItem("0001").toString());
		assertEquals(1, ListaEntiLocali.findIndex(new ComboBoxDoc(ListaEntiLocali.getVEnti()), "0002"));
		assertEquals("Ente territoriale di esempio", ListaEntiT3.getEnte("T301").getDescrizione());
		assertEquals(0, ListaEntiT3.findIndex(new ComboBoxDoc(ListaEntiT3.getVEnti()), "T301"));
	}
}
