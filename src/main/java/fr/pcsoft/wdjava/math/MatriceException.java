package fr.pcsoft.wdjava.math;

/**
 * Erreur d'une opération sur une matrice : le message et le code d'erreur (Matrice.ERR_*) rendu par matErreur.
 */
public class MatriceException extends Exception
{
	private final int code;

	public MatriceException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
