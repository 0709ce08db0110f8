package app.login;

/**
 * Runnable that calls MiguAuthApiImpl.sendInitCommand on the owner it was given.
 */
final class ServiceStartTask implements Runnable {

	private MiguAuthApiImpl owner;

	ServiceStartTask(MiguAuthApiImpl instance) {
		owner = instance;
	}

	@Override
	public final void run() {
		MiguAuthApiImpl.sendInitCommand(owner);
	}

}
