/*
 * Print job handle whose start, stop, pause and resume methods have empty bodies and whose isBusy
 * always returns false. name stays null because the constructor stores neither argument.
 */
package fr.pcsoft.wdjava.print;

public class PrintJob
{
  private String             name   = null;
  private static final String tag    = decrypt(toCharArray(""));

  public PrintJob(String _name, String _appTag)
  {
  }

  /**
   * XORs each character with a mask chosen by its index modulo 5, then interns the result.
   */
  private static String decrypt(char[] chars) {
		for (int i = 0, j = chars.length; j > i; i++) {
			int mask;

			switch (i % 5) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 59;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 5;
			}

			chars[i] ^= mask;
		}

		return new String(chars).intern();
	}

	private static char[] toCharArray(String string) {
		char[] chars = string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 5;
		}

		return chars;
	}

  public final boolean isBusy()
  {
    return false;
  }

  public void start()
  {
  }

  public final void stop()
  {
  }

  public void pause()
  {
  }

  public void resume()
  {
  }
}
