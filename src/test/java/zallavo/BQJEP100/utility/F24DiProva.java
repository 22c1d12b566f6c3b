/*
 * Builds the shared test data: one supplier and one payment with two rows, and saves it through
 * F24EPFactory. The no-argument dati() uses a payment date, contributor tax code and CIN that the
 * tests treat as correct; the overload lets a test change one of them to trigger a single error.
 */
package zallavo.BQJEP100.utility;

import java.io.File;
import java.text.SimpleDateFormat;

import zallavo.BQJEP100.strutture.DatiF24EP;
import zallavo.BQJEP100.strutture.DatiPagamentoEP;
import zallavo.BQJEP100.strutture.RigaF24EP;

/**
 * Dati di prova: un fornitore e un pagamento corretto con due righe, in una data passata.
 */
public class F24DiProva {

	/**
	 * The path is resolved from the working directory, so the tables are found only when tests run
	 * from a folder containing zallavo/BQJEP100/Resources.
	 */
	public static final String PATH_RESOURCES = System.getProperty("user.dir") + File.separator + "zallavo"
			+ File.separator + "BQJEP100" + File.separator + "Resources" + File.separator;

	/**
	 * The debit is in cents; an empty ente or rate is passed through as is.
	 */
	public static RigaF24EP riga(String tributo, String ente, String rate, int anno, long debito) {
		RigaF24EP riga = new RigaF24EP();
		riga.setCodTributo(tributo);
		riga.setCodEnte(ente);
		riga.setRateFormatoT(rate);
		riga.setAnnoRif(anno);
		riga.setDebito(debito);
		return riga;
	}

	public static DatiF24EP dati(String dataVersamento, String cfContribuente, String cin) throws Exception {
		DatiF24EP dati = new DatiF24EP();
		dati.setTemporaneo(false);
		dati.getAnagraficaFornitore().setCodiceFiscale("00743110157");
		dati.getAnagraficaFornitore().setDenominazione("FORNITORE SPA");
		DatiPagamentoEP pagamento = new DatiPagamentoEP();
		pagamento.getAnagraficaContribuente().setCodiceFiscale(cfContribuente);
		pagamento.getAnagraficaContribuente().setDenominazione("COMUNE DI ESEMPIO");
		pagamento.setCONTO_CC("98");
		pagamento.setCONTO_CIN(cin);
		pagamento.setCONTO_ABI("01000");
		pagamento.setCONTO_CAB("03245");
		pagamento.setCONTO_NUMERO("000000012345");
		// The date must be dd-MM-yyyy, or parse throws.
		pagamento.setDataVersamento(new SimpleDateFormat("dd-MM-yyyy").parse(dataVersamento));
		// The rows' debits add to 124456 cents, the 1.244,56 total the tests expect.
		pagamento.addRiga(riga("100E", "", "0012", 2024, 123456));
		pagamento.addRiga(riga("381R", "08", "0012", 2024, 1000));
		dati.addPagamento(pagamento);
		return dati;
	}

	public static DatiF24EP dati() throws Exception {
		return dati("16-01-2025", "01114601006", "C");
	}

	public static String salva(F24EPFactory factory, File cartella, String nome) throws Exception {
		String nomeFile = new File(cartella, nome).getPath();
		// The file is written through the factory's F24EP; the path is returned so callers can
		// pass it to CtrlFile or reread it.
		factory.getF24EP().salva(nomeFile);
		return nomeFile;
	}
}
