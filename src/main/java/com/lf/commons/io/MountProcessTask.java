package com.lf.commons.io;

class MountProcessTask implements Runnable {

	final String[] command;
	final String mountPoint;
	final String password;
	final LoopMounter mounter;

	MountProcessTask(final LoopMounter mounter, final String[] command, final String mountPoint, final String password) {
		this.mounter = mounter;
		this.command = command;
		this.mountPoint = mountPoint;
		this.password = password;
	}

	/**
	 * waitFor blocks until expect exits. The message is printed whatever the exit status.
	 */
	@Override
	public void run() {

		// Execute mount process
		Process process = null;
		try {

			// Start process; the password goes through its environment, not its arguments
			final ProcessBuilder builder = new ProcessBuilder(this.command);
			builder.environment().put("LOOPMOUNTER_PASSWORD", this.password);
			process = builder.start();

			// Wait until the process has finished
			process.waitFor();

			// Successful
			System.out.println("Mounted loop directory " + this.mountPoint);

		} catch (Exception e) {
			try {
				// If exec itself failed, process is null, and the resulting exception is
				// swallowed.
				process.destroy();
			} catch (Exception e_) {
				// Do nothing
			}
		}
	}

}
