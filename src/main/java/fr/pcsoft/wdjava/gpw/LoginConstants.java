/*
 * Interface fields are implicitly public static final; the names, texts and numeric codes here are
 * shared by classes that implement this interface.
 */
package fr.pcsoft.wdjava.gpw;

public abstract interface LoginConstants {

	String colBaas = "COL_BAAS";
	int modeOne = 2;
	String emptyText = "";
	int flagOne = 1;
	int flagZero = 0;
	int modeThree = 3;
	int modeTwo = 2;
	int modeFour = 4;
	int modeFive = 5;
	String fenLogin = "FEN_GPU_WM_Login";
 	int countFour = 4;
	int levelFour = 4;
	int levelOne = 1;
	int levelThree = 3;
	int levelOneAlt = 1;
	String emptyTextAlt = "";

}
