/*
 * Repaints the owner every 30 ms until stopped or until the level's victory is done. In that case
 * it calls finishLevel and exits.
 */
package unnamed;

public class RepaintThread
extends Thread
{
	private final GameCanvas owner;
	/**
	 * Volatile so that a stop set by the UI thread is seen by the loop.
	 */
	private volatile boolean stopRequested;

	public RepaintThread(GameCanvas owner)
	{
		this.owner = owner;
		stopRequested = false;
	}

	public void requestStop()
	{
		stopRequested = true;
	}

	public void run()
	{
		while (!stopRequested)
		{
			if (owner.getLevel().isVictoryDone())
			{
				owner.finishLevel();
				break;
			}

			owner.repaint();

			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
