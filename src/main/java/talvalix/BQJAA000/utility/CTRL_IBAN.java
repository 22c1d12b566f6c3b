package talvalix.BQJAA000.utility;

/**
 * Controllo formale di un IBAN italiano: lunghezza, paese, CIN e cifre di controllo (mod 97).
 * L'esito inizia con '0' se l'IBAN e' corretto, altrimenti con '1' seguito dal motivo.
 */
public class CTRL_IBAN {

	private static final String ALFABETO = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	// Valori delle cifre e delle lettere in posizione dispari per il calcolo del CIN
	private static final int[] DISPARI = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16,
			10, 22, 25, 24, 23 };

	public CTRL_IBAN() {
		super();
	}

	/**
	 * Returns "0", or "1" followed by the reason. A null input is reported as a wrong length. The
	 * input is upper-cased first, so lowercase letters pass.
	 */
	public String isCorrect(String iban) {
		if (iban == null || iban.length() != 27)
			return "1lunghezza errata, attesi 27 caratteri";
		iban = iban.toUpperCase();
		if (!iban.startsWith("IT"))
			return "1codice paese errato, atteso 'IT'";
		for (int i = 0; i < iban.length(); i++)
			if (Character.digit(iban.charAt(i), 36) == -1)
				return "1carattere non ammesso a posizione " + (i + 1);
		// Characters 3-4 and 6-15 must be digits. The account part, characters 16-27, may hold
		// letters.
		if (!Stringhe.isNumeric(iban.substring(2, 4)) || !Stringhe.isNumeric(iban.substring(5, 15)))
			return "1codice di controllo, ABI e CAB devono essere numerici";

		// CIN: somma dei valori di ABI, CAB e conto (dispari/pari) modulo 26
		String bban = iban.substring(5);
		int somma = 0;
		for (int i = 0; i < bban.length(); i++) {
			// Digits keep their value and letters map A=0 ... Z=25. Characters at even indexes
			// (1st, 3rd, ...) are weighted through DISPARI.
			int v = Character.isDigit(bban.charAt(i)) ? bban.charAt(i) - '0' : ALFABETO.indexOf(bban.charAt(i));
			somma += (i % 2 == 0) ? DISPARI[v] : v;
		}
		// The remainder mod 26 picks a letter that must equal the fifth character.
		if (ALFABETO.charAt(somma % 26) != iban.charAt(4))
			return "1CIN errato, atteso '" + ALFABETO.charAt(somma % 26) + "'";

		// Cifre di controllo: le prime 4 in coda, lettere convertite in numeri, resto 1
		String riordinato = iban.substring(4) + iban.substring(0, 4);
		int resto = 0;
		for (int i = 0; i < riordinato.length(); i++) {
			int v = Character.digit(riordinato.charAt(i), 36);
			// A letter becomes 10-35, two digits, so the remainder shifts by 100. Reducing mod 97
			// at each step keeps the value well inside int range.
			resto = (v > 9 ? resto * 100 : resto * 10) + v;
			resto %= 97;
		}
		if (resto != 1)
			return "1codice di controllo errato";
		return "0";
	}
}
