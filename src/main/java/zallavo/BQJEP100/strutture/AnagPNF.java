/*
 * Holds a taxpayer's or supplier's fiscal code, name and e-mail, and records whether any setter
 * changed them. The flag stays true until setModificato(false) is called, which DatiF24EP and
 * DatiPagamentoEP do when clearing their own state.
 */
package zallavo.BQJEP100.strutture;

/**
 * Dati relativi al contribuente/Fornitore
 */

public class AnagPNF
{
	private boolean modificato = false;

	
	private String codiceFiscale = "";
	private String denominazione = "";
	private String eMail = "";

	

    public String getTipoSoggetto(){
        return "14";
    }

/**
 * Restituisce il codice fiscale del contribuente o del fornitore.
 */
   public String getCodiceFiscale(){
	   return codiceFiscale.trim();
   }


   /**
    * The argument is trimmed before comparing, so values differing only in spaces don't mark a
    * change; a null argument throws on trim.
    */
   public void setCodiceFiscale(String newCodiceFiscale){
	      newCodiceFiscale = newCodiceFiscale.trim();
	      if(!codiceFiscale.equals(newCodiceFiscale)) setModificato(true);
	      codiceFiscale = newCodiceFiscale;
	  }

  public String getDenominazione(){
	   return denominazione.trim();
   }


   public void setDenominazione(String newDenominazione){
	      if(newDenominazione == null)
	            newDenominazione = "";
	         // Semicolons become commas, so the stored name never contains ';'.
	         newDenominazione = newDenominazione.replace(';', ',');
	         if(!denominazione.equals(newDenominazione)) setModificato(true);
	         denominazione = newDenominazione;
   }
	
   public String getEMail(){
	   return eMail.trim();
   }
   

   public void setEMail(String newEMail){
      newEMail = newEMail.trim();
      if(!eMail.equals(newEMail)) setModificato(true);
      eMail = newEMail;
  }

   public boolean isModificato(){
      return modificato;
   }

   public void setModificato(boolean newModificato){
      modificato = newModificato;
   }

}
