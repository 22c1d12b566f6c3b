/*
 * Holds one payment: its contributor, its F24 rows, a payment date, bank-account fields and a
 * running total of the rows' debit amounts. Every setter marks the object as changed only when the
 * value differs. addRiga, replaceAllRow and reCalc keep the total in step with the rows.
 */
package zallavo.BQJEP100.strutture;

import java.util.Date;
import java.util.Vector;

/**
 * Dati relativi al singolo pagamento
 */

public class DatiPagamentoEP
{
	private boolean modificato = false;
	private AnagPNF _contribuente = new AnagPNF();
	private Vector<RigaF24EP>_righeF24EP = new Vector<RigaF24EP>();


	/**
	 * Defaults to the moment the object is created.
	 */
	private java.util.Date _dataVersamento = new java.util.Date();
	private long _saldoFinale = 0;

    private String _CONTO_PAESE = "";
    private String _CONTO_CC = "";
    private String _CONTO_CIN = "";
    private String _CONTO_ABI = "";
    private String _CONTO_CAB = "";
    private String _CONTO_NUMERO = "";

	public AnagPNF getAnagraficaContribuente(){
		return _contribuente;
	}

	public java.util.Vector<RigaF24EP>getRigheF24EP(){
		return _righeF24EP;
	}


	public java.util.Date getDataVersamento(){
		return _dataVersamento;
	}
	public long getSaldoFinale(){
		return _saldoFinale;
	}
	
	public String getCONTO_PAESE(){
		return _CONTO_PAESE;
	}
	
	public String getCONTO_CC(){
		return _CONTO_CC;
	}
	
	public String getCONTO_CIN(){
		return _CONTO_CIN;
	}
	
	public String getCONTO_ABI(){
		return _CONTO_ABI;
	}
	
	public String getCONTO_CAB(){
		return _CONTO_CAB;
	}
	
	public String getCONTO_NUMERO(){
		return _CONTO_NUMERO;
	}


	public void setDataVersamento(Date newDataVersamento){
		// Compared by reference, so an equal Date held in a new object still marks a change.
		if(_dataVersamento != newDataVersamento)
			setModificato(true);
			_dataVersamento = newDataVersamento;
	}
	
	public void setCONTO_PAESE(String paese){
		if(!_CONTO_PAESE.equals(paese))
			setModificato(true);
		_CONTO_PAESE = paese;
	}
	
	public void setCONTO_CC(String cc){
		if(!_CONTO_CC.equals(cc))
			setModificato(true);
		_CONTO_CC = cc;
	}
	
	public void setCONTO_CIN(String cin){
		if(!_CONTO_CIN.equals(cin))
			setModificato(true);
		_CONTO_CIN = cin;
	}
	
	public void setCONTO_ABI(String abi){
		if(!_CONTO_ABI.equals(abi))
			setModificato(true);
		_CONTO_ABI = abi;
	}
	
	public void setCONTO_CAB(String cab){
		if(!_CONTO_CAB.equals(cab))
			setModificato(true);
		_CONTO_CAB = cab;
	}
	
	public void setCONTO_NUMERO(String numero){
		if(!_CONTO_NUMERO.equals(numero))
			setModificato(true);
		_CONTO_NUMERO = numero;
	}



	public void addRiga(RigaF24EP row){
	      if(row == null)
	         return;
	      // getDebito must hold a plain integer string, since Long.parseLong throws otherwise and
	      // the row is then not added; null rows are ignored.
	      _saldoFinale += Long.parseLong(row.getDebito());
	      _righeF24EP.addElement(row);
	      setModificato(true);
	}

	public void replaceAllRow(Vector righeF24EP){
	      _righeF24EP.removeAllElements();
	      _saldoFinale = 0;

	      // Elements that aren't RigaF24EP are skipped, and addRiga rebuilds the total from zero.
	      for(int r = 0 ; r < righeF24EP.size() ; r++)
	         if(righeF24EP.elementAt(r) instanceof RigaF24EP)
	            addRiga((RigaF24EP)righeF24EP.elementAt(r));

	      setModificato(true);
	}

	public void reCalc(){
	      long oldSaldo = _saldoFinale;
	      _saldoFinale = 0;

	      // Rows past MAX_ROWS_x_M are dropped before summing, so the total counts only the kept
	      // rows. Either a truncation or a changed total sets the flag.
	      if(_righeF24EP.size() > F24EPStruttura.MAX_ROWS_x_M){   // massimo numero di righe
	         _righeF24EP.setSize(F24EPStruttura.MAX_ROWS_x_M);
	         setModificato(true);
	      }

	      for(int r = 0 ; r < _righeF24EP.size() ; r++){
	         _saldoFinale += Long.parseLong(_righeF24EP.elementAt(r).getDebito());
	         }
	         if(oldSaldo != _saldoFinale)
	            setModificato(true);
	}

	/**
	 * Only this flag and the contributor are checked here, not the rows themselves.
	 */
	public boolean isModificato(){
		if(modificato)
			return true;
		if(getAnagraficaContribuente().isModificato())
			return true;
		return false;
	}
	public void setModificato(boolean newModificato){
		modificato = newModificato;
		if(newModificato == false)
			(getAnagraficaContribuente()).setModificato(false);
	}

}
