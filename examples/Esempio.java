import java.text.SimpleDateFormat;

import zallavo.BQJEP100.main.CtrlFile;
import zallavo.BQJEP100.strutture.DatiF24EP;
import zallavo.BQJEP100.strutture.DatiPagamentoEP;
import zallavo.BQJEP100.strutture.RigaF24EP;
import zallavo.BQJEP100.utility.F24EPFactory;

/**
 * Esempio: compone un file F24 EP con un pagamento di due righe, lo salva e lo controlla come
 * farebbe un programma ospite. Uso: java -cp target/classes examples/Esempio.java esempio.f24
 */
public class Esempio {

	/**
	 * The first argument is the output file name and defaults to "esempio.f24". The check writes
	 * its diagnostic beside it, with ".dgn" appended.
	 */
	public static void main(String[] args) throws Exception {
		String nomeFile = args.length > 0 ? args[0] : "esempio.f24";

		DatiF24EP dati = new DatiF24EP();
		dati.setTemporaneo(false);
		dati.getAnagraficaFornitore().setCodiceFiscale("00743110157");
		dati.getAnagraficaFornitore().setDenominazione("FORNITORE DI ESEMPIO SPA");

		DatiPagamentoEP pagamento = new DatiPagamentoEP();
		pagamento.getAnagraficaContribuente().setCodiceFiscale("01114601006");
		pagamento.getAnagraficaContribuente().setDenominazione("COMUNE DI ESEMPIO");
		pagamento.setCONTO_CC("98");
		pagamento.setCONTO_CIN("C");
		pagamento.setCONTO_ABI("01000");
		pagamento.setCONTO_CAB("03245");
		pagamento.setCONTO_NUMERO("000000012345");
		// The pattern must match the literal exactly. A parse failure throws ParseException, which
		// leaves main through its throws clause.
		pagamento.setDataVersamento(new SimpleDateFormat("dd-MM-yyyy").parse("16-01-2025"));

		RigaF24EP riga = new RigaF24EP();
		riga.setCodTributo("100E");
		riga.setRateFormatoT("0012");
		riga.setAnnoRif(2024);
		riga.setDebito(123456);
		pagamento.addRiga(riga);
		riga = new RigaF24EP();
		riga.setCodTributo("381R");
		riga.setCodEnte("08");
		riga.setRateFormatoT("0012");
		riga.setAnnoRif(2024);
		riga.setDebito(1000);
		pagamento.addRiga(riga);
		dati.addPagamento(pagamento);

		// The file must be written before CtrlFile.main runs, because the check reads it back from
		// disk.
		F24EPFactory factory = new F24EPFactory(dati);
		factory.getF24EP().salva(nomeFile);

		// Il programma ospite avvia il controllo e ne legge l'esito
		CtrlFile.main(new String[] { nomeFile, nomeFile + ".dgn" });
		// Both calls are static and are read only after CtrlFile.main has returned.
		System.out.println("Esito: " + CtrlFile.getEsito());
		System.out.print(CtrlFile.restituisciRiepilogo());
	}
}
