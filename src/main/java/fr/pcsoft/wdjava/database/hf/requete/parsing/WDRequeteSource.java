/*
 * Contract for a query's origin: raw bytes whose read may throw IOException, the original SQL
 * code, an id, file and logical names, file names and aliases by index, and a release hook.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.io.IOException;

public abstract interface WDRequeteSource
{
  public abstract byte[] getExecWDR()
    throws IOException;
  
  public abstract String getCodeSQLOriginal();
  
  public abstract int getIdWDR();
  
  public abstract String getNomFichierWDR();
  
  public abstract String getNomLogique();
  
  public abstract String getNomFichier(int paramInt);
  
  public abstract String getAliasFichier(int paramInt);
  
  public abstract void release();
}
