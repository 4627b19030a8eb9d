package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

/**
 * Une file de `int` sans encapsulage coûteux en Integer.
 * 
 */
public class IntDeque implements Cloneable
{
	int		head		= 0;
	int		tail		= -1;
	int		data[];
	int		fillValue	= 0;

	/**
	 * Clone cette file.
	 * 
	 * @return Copie.
	 */
	public IntDeque copy()
	{
		IntDeque oLster_nu;
		try
		{
			oLster_nu = (IntDeque)clone();
			oLster_nu.data = (int[])this.data.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Aucune exception de doit remonter.
			DebugLog.logError(TAG, e);
			oLster_nu = this;
		}
		return oLster_nu;
	}

	/**
	 * Revoie la valeur de l'élement désiré, relativement au début de la file.
	 * 
	 * @param _nIndex Index de l'élement désiré dans la file.
	 * @return Valeur de l'élement désiré.
	 */
	public int get(int _nIndex)
	{
		if (_nIndex < 0 || _nIndex >= size())
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		_nIndex += head;
		return data[_nIndex];
	}

	/**
	 * @return Valeur maximale dans la file.
	 */
	public final int max()
	{
		if (size() == 0)
		{
			return 0;
		}
		int nMax_nu = Integer.MIN_VALUE;
		for (int index_nu = head; index_nu <= tail; index_nu++)
		{
			int nValue_nu = data[index_nu];
			if (nValue_nu > nMax_nu)
			{
				nMax_nu = nValue_nu;
			}
		}
		return nMax_nu;
	}

	/**
	 * @return Valeur minimale dans la file.
	 */
	public final int min()
	{
		if (size() == 0)
		{
			return 0;
		}
		int nMax_nu = Integer.MAX_VALUE;
		for (int index_nu = head; index_nu <= tail; index_nu++)
		{
			int nValue_nu = data[index_nu];
			if (nValue_nu < nMax_nu)
			{
				nMax_nu = nValue_nu;
			}
		}
		return nMax_nu;
	}

	/**
	 * Vide cette file.
	 */
	public void clear()
	{
		head = 0;
		tail = -1;
	}

	/**
	 * Convertit cette file en tableau de `int`.
	 * 
	 * @return Cette file en tableau.
	 */
	public final int[] toArray()
	{
		int[] aeOut_nu = new int[size()];
		System.arraycopy(data, head, aeOut_nu, 0, aeOut_nu.length);

		return aeOut_nu;
	}

	/**
	 * Retire et renvoie le dernier élement disponible.
	 * 
	 * @return Valeur de l'élement retiré.
	 * @see #peekLast()
	 */
	public int pollLast()
	{
		if (this.head < this.tail)
		{
			int nRet_nu = data[this.tail];
			data[this.tail--] = 0;
			return nRet_nu;
		}
		else if (this.head == this.tail)
		{
			int nRet_nu = data[this.tail];
			this.head = 0;
			this.tail = -1;
			return nRet_nu;
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Retire et renvoie le premier élement disponible.
	 * 
	 * @return Valeur de l'élement retiré.
	 * @see #peekFirst()
	 */
	public int pollFirst()
	{
		if (this.head < tail)
		{
			int nRet_nu = data[this.head];
			data[this.head++] = 0;
			return nRet_nu;
		}
		else if (this.head == tail)
		{
			int nRet_nu = data[this.head];
			this.head = 0;
			this.tail = -1;
			return nRet_nu;
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Ajoute à la fin de cette file.
	 * 
	 * @param _nValue Valeur à enregistrer dans la file.
	 */
	public void addLast(
			int _nValue)
	{
		if (tail == data.length - 1)
		{
			grow(0);
		}

		tail++;
		data[tail] = _nValue;
	}

	/**
	 * Renvoie la dernière valeur de la file sans la retirer.
	 * 
	 * @return Dernière valeur de la file.
	 * @see #pollLast()
	 */
	public int peekLast()
	{
		if (head <= tail)
		{
			return data[tail];
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Renvoie la première valeur de la file sans la retirer.
	 * 
	 * @return Première valeur de la file.
	 * @see #pollFirst()
	 */
	public int peekFirst()
	{
		if (head <= tail)
		{
			return data[head];
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Change la valeur de l'élement à l'indexe.
	 * 
	 * @param _nValue Nouvelle valeur.
	 * @param _nIndex Indexe de l'élement à changer.
	 */
	public final void set(
			int _nValue,
			int _nIndex)
	{
		if (_nIndex < 0)
		{
			throw new ArrayIndexOutOfBoundsException();
		}
		if (head + _nIndex < data.length)
		{
			_nIndex += head;
			data[_nIndex] = _nValue;
			if (_nIndex > tail)
			{
				tail = _nIndex;
			}
		}
		else
		{
			grow(Math.max(_nIndex + 1, data.length + (data.length / 2)));
			data[_nIndex] = _nValue;
			tail = _nIndex;
		}
	}

	/**
	 * Indique le nombre d'élemnt dans la file.
	 * 
	 * @return Nombre d'élements enregistré dans la file.
	 */
	public int size()
	{
		return ((tail - head) + 1);
	}

	/**
	 * Créé une file prête à l'emplois.
	 * 
	 * @param _nMinSize
	 */
	public IntDeque(
			int _nMinSize,
			int _nFillValue)
	{
		this.data = new int[Math.max(4, _nMinSize)];
		this.fillValue = _nFillValue;
		if (this.fillValue != 0)
		{
			Arrays.fill(data, 0, data.length, this.fillValue);
		}
	}

	/**
	 * Créé une file prête à l'emplois et initialisé à 0.
	 * 
	 * @param _nMinSize Minimum de données à stocker.
	 */
	public IntDeque(
			int _nMinSize)
	{
		this(_nMinSize, 0);
	}

	/**
	 * Réserve de la mémoire pour enregisrter de nouvelles valeurs. Si _nSize est nul, alors 50% d'espace sera disponible à la taille actuelle.
	 * 
	 * @param _nSize Nombre de valeurs que l'on va ajouter, 0 signifie x1.5.
	 */
	private final void grow(
			int _nSize)
	{
		if (_nSize == 0)
		{
			_nSize = size();
			_nSize += (_nSize / 2);
		}

		// Place disponible pour de nouvelles valeurs ?
		if (_nSize > data.length)
		{
			int[] aData_nu = new int[_nSize];
			System.arraycopy(data, head, aData_nu, 0, size());
			data = aData_nu;
		}
		else
		{
			System.arraycopy(data, head, data, 0, size());
		}

		tail -= head;
		head = 0;

		// Emplis avec la valeur de remplissage !
		if (fillValue != 0)
		{
			Arrays.fill(data, tail + 1, data.length, fillValue);
		}
	}

	private static String decrypt(char[] chars) {
		char cMask[] = {43, 115, 47, 33, 33};

		for (int i=0,_nSize=chars.length;_nSize>i;i++)
			chars[i] = (char)(chars[i] ^ cMask[i%cMask.length]);
		return new String(chars).intern();
	}

	private static char[] toXorChars(String _sInput) {
		char[] ___cChars = _sInput.toCharArray();
		if (___cChars.length==1)___cChars[0]^=33;
		return ___cChars;
	}

	private static final String TAG = decrypt(toXorChars(""));
}
