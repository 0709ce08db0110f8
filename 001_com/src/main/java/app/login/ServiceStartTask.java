package app.login;

/**
 * Runnable that calls MiguAuthApiImpl.access$14700 on the owner it was given.
 */
final class ServiceStartTask implements Runnable {

	private MiguAuthApiImpl owner;

	ServiceStartTask(MiguAuthApiImpl instance) {
		owner = instance;
	}

	@Override
	public final void run() {
		MiguAuthApiImpl.access$14700(owner);
	}

}
