/*
 * JUnit tests for DBAnagInterm, run against files in a temporary folder. A helper builds a new
 * store with one record keyed by a 16-character code (PF) and one keyed by an 11-digit code (PNF),
 * both flagged for the grid. The first test saves, reopens and checks fields, grid models and
 * tree, then edits and removes a record. The second checks that a failing formal check stops the
 * save.
 */
package talvalix.BQJAA000.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBAnagIntermTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private static final String PF = "RSSMRA80A01H501U";
	private static final String PNF = "00743110157";

	/**
	 * Creates the store with nuovo and fills both records field by field, each keyed by its own
	 * code; after this the PF grid model is expected to hold one row.
	 */
	private DBAnagInterm nuovoDB(String nome) throws Exception {
		DBAnagInterm db = new DBAnagInterm();
		db.nuovo(new File(cartella.getRoot(), nome).getPath());
		db.setContenutoCampo(PF, "INTERM_CF", PF);
		db.setContenutoCampo(PF, "INTERM_COGN", "ROSSI");
		db.setContenutoCampo(PF, "INTERM_NOME", "MARIO");
		db.setContenutoCampo(PF, "INTERM_SESSO", "M");
		// Stored as "187", the postcode reads back as "00187" from the reopened store, zero-padded
		// to five digits.
		db.setContenutoCampo(PF, "INTERM_CAP_RESID", "187");
		db.setContenutoCampo(PF, "SELEZIONATO", "ADD_TO_GRID");
		db.setContenutoCampo(PNF, "INTERM_CF", PNF);
		db.setContenutoCampo(PNF, "INTERM_DENOM", "INTERMEDIARIO SPA");
		db.setContenutoCampo(PNF, "SELEZIONATO", "ADD_TO_GRID");
		return db;
	}

	@Test
	public void nuovoSalvaERiapri() throws Exception {
		DBAnagInterm db = nuovoDB("anag");
		// nuovo adds the .DB extension to the given name, so later paths point to anag.DB.
		assertEquals(new File(cartella.getRoot(), "anag.DB").getPath(), db.getNomeFile());
		assertEquals(1, db.getModelloXGriglia(DBAnagInterm.GRID_TYPE_SELECT_PF).getRowCount());
		db.setSelezionato(PNF);
		// salva reports success with an empty string and moves the state to SAVED; the error case
		// in the second test returns text starting with "1".
		assertEquals("", db.salva());
		assertEquals(DBAnagInterm.SAVED, db.getStato());

		DBAnagInterm riaperto = new DBAnagInterm();
		riaperto.apri(db.getNomeFile());
		assertEquals(DBAnagInterm.OPENED, riaperto.getStato());
		assertEquals(2, riaperto.getNumCF());
		assertEquals(PNF, riaperto.getSelezionato());
		assertEquals("00187", riaperto.getContenutoCampo(PF, "INTERM_CAP_RESID"));
		GridModel pf = riaperto.getModelloXGriglia(DBAnagInterm.GRID_TYPE_SELECT_PF);
		assertEquals(1, pf.getRowCount());
		assertEquals("ROSSI MARIO", pf.getValueAt(0, 1));
		assertEquals(PF, pf.getItemRow(0).getHideObject());
		GridModel pnf = riaperto.getModelloXGriglia(DBAnagInterm.GRID_TYPE_SELECT_PNF);
		assertEquals("INTERMEDIARIO SPA", pnf.getValueAt(0, 1));

		TreeModel albero = riaperto.getModello();
		Object radice = albero.getRoot();
		assertEquals(2, albero.getChildCount(radice));
		// Index 1 of the root is the PNF category; its first child is the <nuovo> placeholder, and
		// the record chosen with setSelezionato is labelled "(Predefinito)".
		Object categPNF = albero.getChild(radice, 1);
		assertEquals("<nuovo>", albero.getChild(categPNF, 0).toString());
		assertEquals(PNF + " (Predefinito)", albero.getChild(categPNF, 1).toString());

		// Aggiornamento della riga in griglia
		riaperto.setContenutoCampo(PF, "INTERM_NOME", "LUIGI");
		// Setting ADD_TO_GRID again for a record already in the grid updates its row in place: the
		// count stays at 1 and the name column becomes "ROSSI LUIGI".
		riaperto.setContenutoCampo(PF, "SELEZIONATO", "ADD_TO_GRID");
		assertEquals(1, pf.getRowCount());
		assertEquals("ROSSI LUIGI", pf.getValueAt(0, 1));

		// Removing the PF record drops the count to 1 and leaves the first tree category with a
		// single child.
		riaperto.removeAgagrafica(PF);
		assertEquals(1, riaperto.getNumCF());
		assertEquals(1, albero.getChildCount(riaperto.getModello().getChild(riaperto.getModello().getRoot(), 0)));
	}

	@Test
	public void controllaRifiutaValoriFuoriRange() throws Exception {
		// This name already ends in .DB. The sex code "X" makes controlla return false, and salva
		// then returns an error starting with "1" without creating the file.
		DBAnagInterm db = nuovoDB("errato.DB");
		db.setContenutoCampo(PF, "INTERM_SESSO", "X");
		assertEquals(false, db.controlla());
		assertTrue(db.salva().startsWith("1Errore durante il controllo formale"));
		assertEquals(false, new File(db.getNomeFile()).exists());
	}
}
