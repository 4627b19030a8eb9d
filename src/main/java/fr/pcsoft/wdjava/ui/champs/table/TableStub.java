/*
 * Package-private class with no fields and an empty constructor; it holds no behaviour.
 */
package fr.pcsoft.wdjava.ui.champs.table;

class TableStub
{
	TableStub()
	{
	}
}
