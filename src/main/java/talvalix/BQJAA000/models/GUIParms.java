/*
 * Holds the Swing look as shared static colors and fonts for the application, labels, text fields,
 * panels, buttons and grids. At class load the defaults are set, and then refresh reads GUI.ini
 * and overrides each setting whose keys parse. A later call to refresh lays the file over the
 * current values without restoring the defaults, so a key removed from the file keeps its last
 * value. txtDisabledBK, grdFont and the two final colors are never read from the file.
 */
package talvalix.BQJAA000.models;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import talvalix.BQJAA000.utility.Stringhe;

public class GUIParms {

	public final static Color ColoreRosso = new Color(255, 0, 0);;
	public final static Color ColoreBianco = new Color(255, 255, 255);;

	// Generali dell'applicazione
	public static Color ApplBackground = new Color(227, 224, 254);
	public static Color ApplForeground = new Color(0, 0, 205);
	public static Font ApplFont = new Font("serif", Font.BOLD, 18);
	// Generali delle labels
	public static Color lblForeground = new Color(150, 0, 0);
	public static Font lblFont = new Font("serif", Font.BOLD, 14);;
	// Generali delle textfields
	public static Color txtDisabledBK = SystemColor.lightGray;
	public static Color txtBkgLocked = new Color(230, 230, 255);
	public static Color txtBackground = new Color(255, 255, 255);
	public static Color txtForeground = new Color(0, 0, 150);
	public static Font txtFont = new Font("serif", Font.BOLD, 14);
	// Generali dei pannelli
	public static Color pnlBackground = new Color(239, 237, 254);
	public static Color pnlForeground = new Color(0, 0, 220);
	public static Font pnlFont = new Font("serif", Font.BOLD, 14);
	// Generali dei Bottoni
	public static Color btnBackground = new Color(227, 224, 254);
	public static Color btnForeground = new Color(0, 0, 130);
	public static Font btnFont = new Font("serif", Font.BOLD, 14);
	public static Font grdFont = new Font("Courier New", Font.BOLD, 14);

	static {
		// Generali dell'applicazione
		ApplBackground = new Color(227, 224, 254);
		ApplForeground = new Color(0, 0, 205);
		ApplFont = new Font("serif", Font.BOLD, 18);
		// Generali delle labels
		lblForeground = new Color(150, 0, 0);
		lblFont = new Font("serif", Font.BOLD, 14);
		// Generali delle textfields
		txtDisabledBK = SystemColor.lightGray;
		txtBkgLocked = new Color(230, 230, 255);
		txtBackground = new Color(255, 255, 255);
		txtForeground = new Color(0, 0, 150);
		txtFont = new Font("serif", Font.BOLD, 14);
		// Generali dei pannelli
		pnlBackground = new Color(239, 237, 254);
		pnlForeground = new Color(0, 0, 220);
		pnlFont = new Font("serif", Font.BOLD, 14);
		// Generali dei Bottoni
		btnBackground = new Color(227, 224, 254);
		btnForeground = new Color(0, 0, 130);
		btnFont = new Font("serif", Font.BOLD, 14);
		grdFont = new Font("Courier New", Font.BOLD, 14);

		// Must come after the default assignments above so that file values replace them; static
		// initializers run in textual order.
		GUIParms.refresh();
	}

	public static void refresh() {
		// When PATH_RESOURCES is unset, the concatenation gives "null", so the path becomes
		// "nullGUI.ini".
		String ConfigFileName = System.getProperty("PATH_RESOURCES")
				+ "GUI.ini";
		// The property is joined with no separator, so it must end with one; for example,
		// "/opt/res/" gives "/opt/res/GUI.ini".
		File f = new File(ConfigFileName);
		// A missing or unreadable file leaves every current value as it is and prints nothing.
		if (f.exists() && f.canRead()) {
			Properties p = new Properties();
			FileInputStream is = null;
			try {
				is = new FileInputStream(f);
				p.load(is);
				// Closing here and nulling the reference means the finally block closes the stream
				// only when an exception came before this point.
				is.close();
				is = null;

				Color color = null;
				Font font = null;

				// APPL_BKG_COLOR
				color = getColor(p.getProperty("APPL_BKG_COLOR"));
				// Each key is applied on its own: a missing or malformed value makes getColor
				// return null and keeps the current color.
				if ((color != null))
					ApplBackground = color;

				// APPL_FORECOLOR
				color = getColor(p.getProperty("APPL_FORECOLOR"));
				if ((color != null))
					ApplForeground = color;

				// APPL_FONT (name, type, size)
				font = getFont(p.getProperty("APPL_FONT_NAME"),
						p.getProperty("APPL_FONT_TYPE"),
						p.getProperty("APPL_FONT_SIZE"));
				if ((font != null))
					ApplFont = font;


				//------------------------------------------------
				// LBL_FONT (name, type, size)
				font = getFont(p.getProperty("LBL_FONT_NAME"),
						p.getProperty("LBL_FONT_TYPE"),
						p.getProperty("LBL_FONT_SIZE"));
				if ((font != null))
					lblFont = font;


				// LBL_FONT_COLOR
				color = getColor(p.getProperty("LBL_FONT_COLOR"));
				if ((color != null))
					lblForeground = color;

				//------------------------------------------------
				// TXT_FONT (name, type, size)
				font = getFont(p.getProperty("TXT_FONT_NAME"),
						p.getProperty("TXT_FONT_TYPE"),
						p.getProperty("TXT_FONT_SIZE"));
				if ((font != null))
					txtFont = font;

				// TXT_FONT_COLOR
				color = getColor(p.getProperty("TXT_FONT_COLOR"));
				if ((color != null))
					txtForeground = color;

				// TXT_BKG_COLOR
				color = getColor(p.getProperty("TXT_BKG_COLOR"));
				if ((color != null))
					txtBackground = color;

				// LOCKED_BKG_COLOR
				color = getColor(p.getProperty("LOCKED_BKG_COLOR"));
				if ((color != null))
					txtBkgLocked = color;

				//------------------------------------------------
				// PNL_FONT (name, type, size)
				font = getFont(p.getProperty("PNL_FONT_NAME"), p
						.getProperty("PNL_FONT_TYPE"), p
						.getProperty("PNL_FONT_SIZE"));
				if ((font != null))
					pnlFont = font;

				// PNL_FONT_COLOR
				color = getColor(p.getProperty("PNL_FONT_COLOR"));
				if ((color != null))
					pnlForeground = color;

				// PNL_BKG_COLOR
				color = getColor(p.getProperty("PNL_BKG_COLOR"));
				if ((color != null))
					pnlBackground = color;

				//------------------------------------------------
				// BTN_FONT (name, type, size)
				font = getFont(p.getProperty("BTN_FONT_NAME"), p
						.getProperty("BTN_FONT_TYPE"), p
						.getProperty("BTN_FONT_SIZE"));
				if ((font != null))
					btnFont = font;

				// BTN_FONT_COLOR
				color = getColor(p.getProperty("BTN_FONT_COLOR"));
				if ((color != null))
					btnForeground = color;

				// BTN_BKG_COLOR
				color = getColor(p.getProperty("BTN_BKG_COLOR"));
				if ((color != null))
					btnBackground = color;
				//------------------------------------------------ 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable t) {
				// Any exception lands here, including IllegalArgumentException from the Color
				// constructor for a numeric component outside 0 to 255. Keys read before the
				// failure stay applied, and keys after it are skipped.
				t.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
						is = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			p = null;
		}
		f = null;
	}

	/**
	 * Expects "r,g,b" as exactly three comma-separated tokens, each passing Stringhe.isNumeric;
	 * for example, "255,0,0" gives red. A null value, an empty value or a value like "255,,0",
	 * which yields only two tokens, returns null.
	 */
	private static Color getColor(String colore) {
		Color c = null;
		if ((colore != null) && (colore.length() > 0)) {
			StringTokenizer st = new StringTokenizer(colore, ",");
			if (st.countTokens() == 3) {
				String r = st.nextToken();
				String g = st.nextToken();
				String b = st.nextToken();
				if ((Stringhe.isNumeric(r)) && (Stringhe.isNumeric(g))
						&& (Stringhe.isNumeric(b)))
					c = new Color(Integer.parseInt(r), Integer.parseInt(g),
							Integer.parseInt(b));
			}
		}
		return c;
	}

	/**
	 * All three keys must be present. Type is the int style passed to Font (0 plain, 1 bold, 2
	 * italic, 3 bold italic) and size is in points. Any parse or constructor failure is swallowed
	 * and returns null, so the caller keeps the old font; "serif", "1", "18" rebuilds the
	 * application default.
	 */
	private static Font getFont(String family, String type, String size) {
		Font f = null;
		if ((family != null) && (type != null) && (size != null)) {
			try {
				f = new Font(family, Integer.parseInt(type), Integer
						.parseInt(size));
			} catch (Throwable t) {
			}
		}
		return f;
	}
}
