/*
 * Groups a supplier record and an ordered list of payments, numbered from 1 in every accessor, and
 * reports changes across the whole tree. isModificato checks its own flag, the supplier and each
 * payment, and setModificato(false) clears all of them.
 */
package zallavo.BQJEP100.strutture;

/**
 * Dati relativi al modello F24EP
 */

public class DatiF24EP
{
	private boolean modificato = false;
	private boolean _temporaneo = true;
	private AnagPNF _fornitore = new AnagPNF();
	private java.util.Vector<DatiPagamentoEP> _pagamenti = new java.util.Vector<DatiPagamentoEP>();

	public boolean isTemporaneo(){
		return _temporaneo;
	}

	public AnagPNF getAnagraficaFornitore(){
		return _fornitore;
	}

	/**
	 * Positions outside 1..size give null rather than an exception.
	 */
	public DatiPagamentoEP getPagamento(int nP){
		if(nP >= 1 && nP <= _pagamenti.size())
			return _pagamenti.elementAt(nP - 1);
			return null;
	}

	public int getNumPagamenti(){
		return _pagamenti.size();
	}

	public void setTemporaneo(boolean newTemporaneo){
		_temporaneo = newTemporaneo;
	}
	public void setPagamentoAt(DatiPagamentoEP pagam, int nP){
		// Old and new payments are compared by reference, and an index outside 1..size throws from
		// Vector.
		if(pagam != _pagamenti.elementAt(nP - 1))
			setModificato(true);
			_pagamenti.setElementAt(pagam, nP - 1);
	}
	public void addPagamento(DatiPagamentoEP pagam){
		_pagamenti.addElement(pagam);
		setModificato(true);
	}
	public void removePagamento(int nP){
		if(nP >= 1 && nP <= _pagamenti.size()){
			_pagamenti.remove(nP - 1);
			setModificato(true);
		}
	}

	public boolean isModificato(){
		if(modificato)
			return true;
		if(getAnagraficaFornitore().isModificato())
			return true;
		for(int nP = 0 ; nP < _pagamenti.size() ; nP++)
			if(_pagamenti.elementAt(nP).isModificato())
				return true;
		return false;
	}
	public void setModificato(boolean newModificato){
		modificato = newModificato;
	// Only clearing cascades; setting true marks this object alone.
	if(newModificato == false){
		(getAnagraficaFornitore()).setModificato(false);
		for(int nP = 0 ; nP < _pagamenti.size() ; nP++){
			_pagamenti.elementAt(nP).setModificato(false);
		}
	}
}
}
