package fr.pcsoft.wdjava.ui.graphics;

/**
 * Positions of an element in a box, as a 3x3 grid: 0 1 2 on the top row, 3 4 5 in the middle, 6 7 8 at the bottom.
 */
public final class PositionUtils
{
	private PositionUtils()
	{
	}

	/**
	 * @param position the position the code gives
	 * @param nbPositions how many positions the caller tells apart
	 * @return the grid position (the centre, 4, when the position is outside the grid)
	 */
	public static int getPosition(int position, int nbPositions)
	{
		return position >= 0 && position <= 8 && position < nbPositions ? position : 4;
	}
}
