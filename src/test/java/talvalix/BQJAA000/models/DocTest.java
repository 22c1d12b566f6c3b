/*
 * Tests the input-field document models by attaching each to a JTextField and typing text piece by
 * piece, as a form would. The tests cover euro and lire amounts, IBAN and date masks, digit-only
 * fields and fields limited to listed characters. They also cover length limits and the change
 * tracking that compares the current text with the value loaded by setText.
 */
package talvalix.BQJAA000.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Modelli dei campi di input, usati come li usa una maschera: testo digitato in un JTextField.
 */
public class DocTest {

	/**
	 * Attaches the document to a new field and inserts each string at the end with
	 * replaceSelection, so every piece goes through the document's insert handling separately,
	 * like separate keystrokes.
	 */
	private JTextField digita(Document doc, String... testi) {
		JTextField campo = new JTextField();
		campo.setDocument(doc);
		for (String testo : testi) {
			campo.setCaretPosition(campo.getText().length());
			campo.replaceSelection(testo);
		}
		return campo;
	}

	@Test
	public void valutaInEuroEInLire() {
		// Typed digits are shown with thousands dots and a decimal comma, while getText returns
		// only the digits: "1", "23", "456" gives "1.234,56" on screen and "123456" stored. Typing
		// "12", ",", "34" gives the same display as typing 1234.
		ValutaDoc euro = new ValutaDoc(14, ValutaDoc.TIPO_EURO);
		JTextField campo = digita(euro, "1", "23", "456");
		assertEquals("1.234,56", campo.getText());
		assertEquals("123456", euro.getText());
		assertEquals("12,34", digita(new ValutaDoc(14, ValutaDoc.TIPO_EURO), "12", ",", "34").getText());

		// Lire have no decimals, so seven digits show as "1.234.567".
		ValutaDoc lire = new ValutaDoc(9, ValutaDoc.TIPO_LIRE);
		assertEquals("1.234.567", digita(lire, "1234567").getText());
	}

	@Test
	public void ibanDataENumerico() {
		IbanDoc iban = new IbanDoc();
		// The IBAN mask upper-cases input and inserts dashes after country, check digits, CIN, ABI
		// and CAB. The trailing "99" is dropped once 27 characters are reached, and getText
		// returns those 27 characters without dashes.
		assertEquals("IT-60-X-05428-11101-000000123456", digita(iban, "it60x0542811101", "000000123456", "99").getText());
		assertEquals("IT60X0542811101000000123456", iban.getText());

		DataDoc data = new DataDoc();
		// The date mask keeps only digits, adds slashes after day and month and ignores the typed
		// dash: "01/02/2020" is shown and "01022020" stored.
		assertEquals("01/02/2020", digita(data, "01", "0", "2-2020").getText());
		assertEquals("01022020", data.getText());

		// NumericoDoc(5) drops letters and stops at five digits. By default leading zeros are
		// removed, so "0007" shows as "7"; passing false as the second argument keeps them.
		NumericoDoc numero = new NumericoDoc(5);
		assertEquals("12345", digita(numero, "12a34567").getText());
		assertEquals("7", digita(new NumericoDoc(5), "0007").getText());
		assertEquals("0007", digita(new NumericoDoc(5, false), "0007").getText());
		// Un carattere non numerico e' ignorato, non diventa uno zero
		assertEquals("12", digita(new NumericoDoc(5), "1", "a", "2").getText());
	}

	@Test
	public void stringaELunghezzaMassima() {
		// With true, input is upper-cased and only A, B and space are kept: "c", "x" and "1" are
		// dropped and "ab", " ba" become "AB BA". With false and no list, lower-case text is kept
		// as typed.
		StringaDoc stringa = new StringaDoc(10, true, new String[] { "A", "B", " " });
		assertEquals("AB BA", digita(stringa, "ab", "c", " ba", "x1").getText());
		assertEquals("abc", digita(new StringaDoc(10, false), "abc").getText());

		// BaseDoc(3) rejects an insert that would exceed three characters as a whole, so "cd" is
		// not partly added after "ab".
		BaseDoc base = new BaseDoc(3);
		assertEquals("ab", digita(base, "ab", "cd").getText());
		// The first setText fixes the reference value, so isChanged is false. A later setText with
		// different text counts as a change, and here resetChange leaves isChanged true.
		base.setText("xyz");
		assertFalse(base.isChanged());
		base.setText("xy");
		assertTrue(base.isChanged());
		base.resetChange();
		assertTrue(base.isChanged());
	}

	@Test
	public void modificaRispettoAlValoreIniziale() throws Exception {
		// Loading a formatted amount with setText sets the reference value, so the document counts
		// as unchanged until a digit is typed.
		ValutaDoc euro = new ValutaDoc(14, ValutaDoc.TIPO_EURO);
		euro.setText("1.234,56");
		assertFalse(euro.isChanged());
		digita(euro, "7");
		assertTrue(euro.isChanged());

		DataDoc data = new DataDoc();
		data.setText("01/02/2020");
		assertFalse(data.isChanged());
		// getTextConSeparatori returns the loaded date with its slashes.
		assertEquals("01/02/2020", data.getTextConSeparatori());

		// setText fuori da un JTextField non lascia il documento bloccato per gli altri thread
		final DataDoc caricata = new DataDoc();
		caricata.setText("01022020");
		Thread altro = new Thread() {
			public void run() {
				try {
					caricata.remove(0, caricata.getLength());
				}
				catch (BadLocationException e) {}
			}
		};
		altro.setDaemon(true);
		altro.start();
		// The other thread's remove must finish within five seconds. If setText left the document
		// lock held, the thread would block, stay alive and fail the assertion. As a daemon, a
		// blocked thread cannot keep the JVM running.
		altro.join(5000);
		assertFalse(altro.isAlive());
		assertEquals("", caricata.getText());
	}
}
