package fr.pcsoft.wdjava.core.context;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The call-context manager shared by the main thread and the threads that fall back on it. */
public class WDContexteManagerTest {

	/** A context whose creation takes a while, as a context that opens what it holds. */
	public static class SlowContext implements WDContexteBase {
		public static final WDContexteFactory<SlowContext> CREATOR = () -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new SlowContext();
		};

		@Override
		public void release() {
		}

		@Override
		public WDContexteBase derive(boolean partage) {
			return this;
		}
	}

	@Test
	public void aThreadAndTheMainThreadAskingTogetherGetTheSameContext() throws Exception {
		SlowContext[] fromThread = new SlowContext[1];
		Thread worker = new Thread(() -> fromThread[0] = WDContexteManager.findContexte(SlowContext.class, false));
		worker.start();
		Thread.sleep(50);
		SlowContext fromMain = WDContexteManager.getInstance().getOrCreate(SlowContext.class);
		worker.join();
		assertSame(fromMain, fromThread[0]);
	}
}
