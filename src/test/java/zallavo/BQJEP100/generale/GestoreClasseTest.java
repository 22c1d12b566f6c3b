/*
 * Checks that GestoreClasse maps a file type and a function letter to a record length and an
 * owning class name. For F24EP, C gives 1900 and CtrlFile, and D gives 102 and MakeDgn. An unknown
 * type gives 0 and an empty owner, and an empty function also gives length 0.
 */
package zallavo.BQJEP100.generale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GestoreClasseTest {

	@Test
	public void lunghezzaEClassePerFunzione() {
		GestoreClasse g = new GestoreClasse("F24EP", "C");
		assertEquals(1900, g.getLunghezza());
		assertEquals("zallavo.BQJEP100.main.CtrlFile", g.getOwner());
		g = new GestoreClasse("F24EP", "D");
		assertEquals(102, g.getLunghezza());
		assertEquals("zallavo.BQJEP100.generale.MakeDgn", g.getOwner());
		g = new GestoreClasse("F24XX", "C");
		assertEquals(0, g.getLunghezza());
		assertEquals("", g.getOwner());
		g = new GestoreClasse("F24EP", "");
		assertEquals(0, g.getLunghezza());
	}
}
