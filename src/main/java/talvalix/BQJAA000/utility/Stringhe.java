package talvalix.BQJAA000.utility;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Funzioni di utilita' sulle stringhe: controlli numerici, date, partita IVA e
 * formattazione degli importi.
 */
public class Stringhe {

	/**
	 * Vero solo per una stringa non vuota composta dalle sole cifre 0-9.
	 */
	public static boolean isNumeric(String valore) {
		if (valore == null || valore.length() == 0)
			return false;
		for (int i = 0; i < valore.length(); i++)
			if (valore.charAt(i) < '0' || valore.charAt(i) > '9')
				return false;
		return true;
	}

	/**
	 * Sostituisce ogni occorrenza di cerca con sostituto.
	 */
	public static String replace(String testo, String cerca, String sostituto) {
		// An empty cerca is returned unchanged; indexOf("", da) would otherwise match at da
		// forever.
		if (testo == null || cerca == null || cerca.length() == 0)
			return testo;
		StringBuffer sb = new StringBuffer();
		int da = 0;
		int idx;
		while ((idx = testo.indexOf(cerca, da)) != -1) {
			sb.append(testo.substring(da, idx)).append(sostituto);
			// The scan resumes after the match, so inserted text is never rescanned: "aaaa" with
			// "aa" to "a" gives "aa".
			da = idx + cerca.length();
		}
		return sb.append(testo.substring(da)).toString();
	}

	/**
	 * Elimina i soli caratteri '0' iniziali: "000" da "", "0012" da "12".
	 */
	public static String removeHeadingZeroes(String valore) {
		// A null value is not accepted here.
		int i = 0;
		while (i < valore.length() && valore.charAt(i) == '0')
			i++;
		return valore.substring(i);
	}

	/**
	 * Importo in centesimi reso con i separatori delle migliaia e due decimali: 123456 da
	 * "1.234,56"; null per un importo negativo.
	 */
	public static String formattaEuro(long centesimi) {
		// A negative value gives a leading '-', which isNumeric rejects, hence null.
		return formattaEuro(Long.toString(centesimi));
	}

	/**
	 * Come formattaEuro(long) per le cifre memorizzate nei record ("000000000123456"); null se
	 * la stringa non e' numerica.
	 */
	public static String formattaEuro(String centesimi) {
		if (!isNumeric(centesimi))
			return null;
		String cifre = removeHeadingZeroes(centesimi);
		// The digits are padded to at least three so one integer digit always remains: "5" gives
		// "0,05" and "000" gives "0,00".
		while (cifre.length() < 3)
			cifre = "0" + cifre;
		return migliaia(cifre.substring(0, cifre.length() - 2)) + "," + cifre.substring(cifre.length() - 2);
	}

	/**
	 * Inserisce il punto delle migliaia: "1234567" da "1.234.567".
	 */
	public static String migliaia(String cifre) {
		StringBuffer sb = new StringBuffer(cifre);
		// The dots are inserted from the right, and i > 0 prevents a leading dot: "123" stays
		// "123", "123456" gives "123.456".
		for (int i = cifre.length() - 3; i > 0; i -= 3)
			sb.insert(i, '.');
		return sb.toString();
	}

	/**
	 * Controllo del carattere di controllo della partita IVA (codice fiscale di PNF, 11 cifre).
	 */
	public static boolean checkPartIVA(String piva) {
		if (piva == null || piva.length() != 11 || !isNumeric(piva))
			return false;
		int somma = 0;
		// Only the first ten digits are summed, with the second, fourth and later digits doubled.
		// A sum of 23 requires the eleventh digit to be 7.
		for (int i = 0; i < 10; i++) {
			int c = piva.charAt(i) - '0';
			// Le cifre in posizione pari (2a, 4a, ...) vengono raddoppiate
			if (i % 2 == 1) {
				c *= 2;
				if (c > 9)
					c -= 9;
			}
			somma += c;
		}
		return (10 - somma % 10) % 10 == piva.charAt(10) - '0';
	}

	/**
	 * Verifica una data nel formato indicato (GG giorno, MM mese, AAAA anno, gli altri caratteri
	 * sono letterali). Con lavorativo sono esclusi sabato, domenica e le festivita' nazionali.
	 */
	public static boolean isDateOk(String data, String formato, boolean lavorativo) {
		// The lengths must match exactly, so "1/2/2020" fails against "GG/MM/AAAA".
		if (data == null || formato == null || data.length() != formato.length())
			return false;
		String gg = "", mm = "", aaaa = "";
		for (int i = 0; i < formato.length(); i++) {
			char f = formato.charAt(i);
			char c = data.charAt(i);
			if (f == 'G' || f == 'M' || f == 'A') {
				if (c < '0' || c > '9')
					return false;
				if (f == 'G')
					gg += c;
				else if (f == 'M')
					mm += c;
				else
					aaaa += c;
			}
			else if (f != c)
				return false;
		}
		if (gg.length() == 0 || mm.length() == 0 || aaaa.length() == 0)
			return false;
		GregorianCalendar cal = new GregorianCalendar();
		// The calendar is non-lenient, so a date like 31/04 is rejected only when getTime computes
		// the fields and throws.
		cal.setLenient(false);
		cal.clear();
		cal.set(Integer.parseInt(aaaa), Integer.parseInt(mm) - 1, Integer.parseInt(gg));
		try {
			cal.getTime();
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		if (!lavorativo)
			return true;
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY)
			return false;
		String ggmm = gg + "/" + mm;
		// Holidays are matched as "dd/mm" substrings of this list, which lines up only with
		// two-digit GG and MM.
		if ("01/01,06/01,25/04,01/05,02/06,15/08,01/11,08/12,25/12,26/12".indexOf(ggmm) != -1)
			return false;
		// Lunedi' dell'Angelo: il giorno dopo la Pasqua (calcolo gregoriano)
		int a = cal.get(Calendar.YEAR);
		// Gregorian Easter. For 2024: g=10, c=20, h=4, i=4, j=1, l=3, giving month 3, day 31, so
		// Easter Monday is 1 April.
		int g = a % 19, c = a / 100, h = (c - c / 4 - (8 * c + 13) / 25 + 19 * g + 15) % 30;
		int i = h - (h / 28) * (1 - (h / 28) * (29 / (h + 1)) * ((21 - g) / 11));
		int j = (a + a / 4 + i + 2 - c + c / 4) % 7;
		int l = i - j;
		int mesePasqua = 3 + (l + 40) / 44;
		int giornoPasqua = l + 28 - 31 * (mesePasqua / 4);
		// mesePasqua is 3 or 4 counting from 1, hence the -1 for the calendar's zero-based month.
		GregorianCalendar pasquetta = new GregorianCalendar(a, mesePasqua - 1, giornoPasqua);
		// add rolls over the month end: 31 March becomes 1 April.
		pasquetta.add(Calendar.DAY_OF_MONTH, 1);
		return !(pasquetta.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
				&& pasquetta.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Le sole cifre di un importo visualizzato: "1.234,56" da "123456", "0" se non ve ne sono.
	 */
	public static String rimuoviFormato(String valore) {
		// Only the digits survive, so '-' is dropped: "-1,00" gives "100". An empty result gives
		// "0", and null is not accepted.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < valore.length(); i++)
			if (valore.charAt(i) >= '0' && valore.charAt(i) <= '9')
				sb.append(valore.charAt(i));
		return sb.length() == 0 ? "0" : sb.toString();
	}
}
