/*
 * Checks that GUIParms.refresh reads GUI.ini from the folder named by the PATH_RESOURCES system
 * property. Valid entries are applied, and settings whose entries fail to parse keep their
 * previous values.
 */
package talvalix.BQJAA000.models;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GUIParmsTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void leggeGuiIniEMantieneIDefaultPerIValoriErrati() throws Exception {
		// Values before refresh, for comparison afterwards: TXT_FONT_COLOR has a non-numeric
		// component and LBL_FONT_TYPE is not a number, so both settings must stay unchanged.
		Color txtPrima = GUIParms.txtForeground;
		Font lblPrima = GUIParms.lblFont;
		String ini = "APPL_BKG_COLOR=10,20,30\n" + "APPL_FONT_NAME=Monospaced\nAPPL_FONT_TYPE=2\nAPPL_FONT_SIZE=11\n"
				+ "TXT_FONT_COLOR=10,x,30\n" + "LBL_FONT_NAME=Serif\nLBL_FONT_TYPE=uno\nLBL_FONT_SIZE=12\n";
		Files.write(new File(cartella.getRoot(), "GUI.ini").toPath(), ini.getBytes("ISO-8859-1"));
		String path = System.getProperty("PATH_RESOURCES");
		// PATH_RESOURCES is given with a trailing separator, and its previous value is put back in
		// finally.
		System.setProperty("PATH_RESOURCES", cartella.getRoot().getPath() + File.separator);
		try {
			GUIParms.refresh();
		}
		finally {
			if (path != null)
				System.setProperty("PATH_RESOURCES", path);
		}
		assertEquals(new Color(10, 20, 30), GUIParms.ApplBackground);
		// APPL_FONT_TYPE=2 matches Font.ITALIC.
		assertEquals(new Font("Monospaced", Font.ITALIC, 11), GUIParms.ApplFont);
		assertEquals(txtPrima, GUIParms.txtForeground);
		assertEquals(lblPrima, GUIParms.lblFont);
	}
}
